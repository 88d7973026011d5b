/*
 * Serves a fixed refusal from a JDK HttpServer on a loopback port and calls
 * OpenSession.doInBackground directly on the test thread. The refusal has status 401 and a JSON
 * "errors" body. The test checks that the returned map still holds the code and message from that
 * body.
 */
package com.fenvato.camera.request;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

/**
 * A refused login comes back with an HTTP error status and an "errors" body; OpenSession still
 * reads its code and message, which Login_Activity branches on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenSessionErrorReplyTest {

    @Test
    public void refusalSentWithErrorStatusGivesCodeAndMessage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/SPECIFIC_V1/openSession", exchange -> {
            byte[] reply = "{\"errors\":{\"code\":2,\"message\":\"refused\"}}".getBytes(UTF_8);
            // The case under test: an error status that still carries a JSON body of the exact
            // length sent.
            exchange.sendResponseHeaders(401, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            // Called directly rather than through execute, so it runs synchronously and needs no
            // AsyncTask threading.
            HashMap<String, String> map = new OpenSession(activity, "user@example.org", "wrong", "English", false, false, false)
                    .doInBackground("http://127.0.0.1:" + server.getAddress().getPort() + "/SPECIFIC_V1/openSession");
            assertEquals("2", map.get("code"));
            assertEquals("refused", map.get("message"));
        } finally {
            server.stop(0);
        }
    }
}
