/*
 * Checks two start-up paths against the CloudStandIn server, which is started once for the whole
 * class. The first test checks that the Application set up Parse on the configured server and that
 * start-up carried on with no push token. The second checks that the hub's foreground service
 * posts its notification on the app's channel. The first test reads Parse's private server field
 * by reflection. The second drains the hub's started-service queue until it finds the service's
 * intent, then builds the service from that intent.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.parse.Parse;
import com.parse.ParseInstallation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.CloudStandIn;

/** The Application's push set-up at start (Parse) and the hub's foreground service. */
@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {

    /**
     * Runs once before any test, so every request in the class reaches the same running server.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    @Test
    public void parseStartsOnTheSettingsServerAndTheStartGoesOnWithoutIt() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationJarvis);
        assertNotNull(Parse.getApplicationContext());
        // Parse keeps its server URL in a private static field, so reflection is the only way to
        // read it; get(null) works because the field is static.
        Field server = Class.forName("com.parse.ParseRESTCommand").getDeclaredField("server");
        server.setAccessible(true);
        assertEquals(BuildConfig.parseServerUrl, server.get(null).toString());
        // The installation id is a 36-character string, and it must equal the id Parse itself
        // holds for the current installation.
        assertEquals(36, ApplicationJarvis.idInstallation.length());
        assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(), ApplicationJarvis.idInstallation);
        assertNull("no push server gave a device token", ApplicationJarvis.deviceToken);
        // A non-null session shows that start-up went on past the missing device token.
        assertNotNull("the start went on", ApplicationJarvis.session);
    }

    @Test
    public void theHubsForegroundServiceShowsItsNotificationOnTheServiceChannel() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        hub.startService(); // nothing in the program calls it (see README)
        Intent started;
        // The hub may start other services first. Each call pops the next started intent, so the
        // loop skips those until ForegroundService; if it never started, started becomes null and
        // the loop throws.
        do {
            started = shadowOf(hub).getNextStartedService();
        } while (!ForegroundService.class.getName().equals(started.getComponent().getClassName()));
        // After create and one start command (flags 0, start id 1), the shadow holds the
        // notification the service went to the foreground with.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(ApplicationJarvis.CHANNEL_ID, shown.getChannelId());
        assertEquals(hub.getString(R.string.message_persistent_notif), shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
