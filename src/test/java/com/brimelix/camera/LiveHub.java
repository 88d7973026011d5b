package com.brimelix.camera;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.fenvato.camera.entity.CameraPar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;
import standin.StreamServer;

/**
 * Test helper: logs in through Login_Activity against the cloud stand-in and builds the hub
 * EspaceClientActivity it starts.
 */
final class LiveHub {
    private LiveHub() {}

    static EspaceClientActivity loggedInHub() {
        return loggedInHub(CloudStandIn.LOGIN, CloudStandIn.PASSWORD).get();
    }

    /** As loggedInHub(), for another of the stand-in's seeded accounts; the hub's controller (for host events). */
    static ActivityController<EspaceClientActivity> loggedInHub(String email, String password) {
        return Robolectric.buildActivity(EspaceClientActivity.class, loggedIn(email, password)).setup();
    }

    static Intent loggedIn() {
        return loggedIn(CloudStandIn.LOGIN, CloudStandIn.PASSWORD);
    }

    /** Logs in through Login_Activity, which keeps the login in the session; returns the Intent of the hub it starts. */
    static Intent loggedIn(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_auto_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * The intent VideoPlayerFragment's events (eventsBtn) and clips (btnvideoclip) buttons start for
     * the selected camera: a "bundle" with the camera list, its index, name, id and MAC address.
     */
    static Intent cameraScreen(Class<?> screen, String id, String name, String mac) {
        CameraPar camera = new CameraPar();
        camera.setCameraId(id);
        camera.setName(name);
        camera.setCameraMacAddress(mac);
        ArrayList<CameraPar> cameras = new ArrayList<>();
        cameras.add(camera);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("listcameras", cameras);
        bundle.putInt("indexCamera", 0);
        bundle.putString("cameraname", name);
        bundle.putString("cameraId", id);
        bundle.putString("cameraMacAdress", mac);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
    }

    /**
     * Waits until the hub shows the live screen with its first tile's play session opened (the
     * fragment's fields are static: a live screen of an earlier test leaves them set).
     */
    static void waitForLive(EspaceClientActivity hub) {
        waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.frame_content) instanceof VideoPlayerFragment
                && VideoPlayerFragment.selectedCamera0.getCameraSessionPlayId() != null);
    }

    /**
     * The stream stand-in, started once the test's security providers are in place so that its TLS
     * is theirs (see AcDisplayLiveTest), and the device's H.264 decoder as Android offers it.
     */
    static void streamToADecoder() throws Exception {
        StreamServer.start();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> in.position(in.limit())));
    }

    /** Runs the main looper (AsyncTask results land there) until done() holds, 30 s at most. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }
}
