/*
 * Drives the surveillance-position screen through Robolectric, starting from the hub. The settings
 * screen is opened as from My cameras, and its recorded intent is used to build
 * CameraPositionActivity. The texture listener is then fired by hand so the live view can come up.
 * The test enters edit mode, nudges the camera right with a down/up touch pair and saves. It then
 * waits for the queued PTZ requests to drain and reads the stored home position back with a direct
 * HTTP call. CloudStandIn is shared by the whole class, while LiveHub restarts the stream before
 * each test.
 */
package com.brimelix.camera;

import static com.brimelix.camera.SettingsScreens.fromMyCameras;
import static com.brimelix.camera.SettingsScreens.hub;
import static com.brimelix.camera.SettingsScreens.next;
import static com.brimelix.camera.SettingsScreens.sessionId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.CloudStandIn;
import standin.StreamServer;

/** Surveillance position (CameraPositionActivity): live, PTZ and saving the home position. */
@RunWith(RobolectricTestRunner.class)
public class CameraPositionTest {

    /**
     * Started once for the class, so every test talks to the same cloud, which keeps its state
     * between tests.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    /**
     * Runs before each test so that test's live view has a stream to decode.
     */
    @Before
    public void startStream() throws Exception {
        LiveHub.streamToADecoder();
    }

    /**
     * Both servers are stopped only after every test in the class has run.
     */
    @AfterClass
    public static void stopStandIns() throws Exception {
        StreamServer.stop();
        CloudStandIn.stop();
    }

    /**
     * Dispatches one touch at (1,1) with no meta state, its down and event times both set to now.
     * The event comes from MotionEvent's pool, so it is recycled once dispatched.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The camera's home position as the cloud keeps it: where "home" sends the camera. */
    private static JSONObject home() throws Exception {
        // Asks the cloud for camera 2001's "home" command in the current session by POSTing the
        // JSON body {cameraId, cmdName}. The reply's "data" object holds the stored position. A
        // failing HTTP status makes getInputStream throw, which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + sessionId()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("cameraId", "2001").put("cmdName", "home").toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    @Test
    public void theCameraIsLiveMovedAndItsHomePositionSaved() throws Exception {
        hub();
        // The hub shows another camera live (picked in My cameras) when Settings -> My cameras opens Garden.
        EspaceClientActivity.pos_site = 1;
        EspaceClientActivity.indexCamera = 1;
        Camera_settings_Activity settings = CameraSettingsTest.open(fromMyCameras("2001"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_surv_pos).getVisibility());
        settings.findViewById(R.id.imgbtn_surv_pos).performClick();
        // performClick only records the intent; next(settings) takes it so the activity can be
        // built from it here.
        CameraPositionActivity p = Robolectric.buildActivity(CameraPositionActivity.class, next(settings)).setup().get();
        assertEquals("2001", CameraPositionActivity.myCamera.getCameraId());
        assertEquals(View.VISIBLE, p.findViewById(R.id.ptzcontroller_layout).getVisibility());
        // The listener is attached asynchronously, so the test waits for it before firing it.
        LiveHub.waitFor(() -> CameraPositionActivity.texture11.getSurfaceTextureListener() != null);
        // No surface is ever created under Robolectric, so the availability callback is called
        // directly with a 176x144 size, which lets the live start.
        CameraPositionActivity.texture11.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 176, 144);
        LiveHub.waitFor(() -> CameraPositionActivity.acDisplay[0].statusLive.isLiveAvailable());
        assertTrue("live", CameraPositionActivity.acDisplay[0].statusLive.isLiveAvailable());

        TextView yes = p.findViewById(R.id.yes_btn);
        // The first tap enters edit mode, which is shown by the button now reading the save label.
        yes.performClick();
        assertEquals(p.getString(R.string.save_btn), yes.getText().toString());
        View right = p.findViewById(R.id.move_right);
        // A down followed by an up on move_right makes one step to the right.
        touch(right, MotionEvent.ACTION_DOWN);
        touch(right, MotionEvent.ACTION_UP);
        // The second tap saves the position, and the label turns to update.
        yes.performClick();
        assertEquals(p.getString(R.string.update), yes.getText().toString());
        // The PTZ requests run one after another on AsyncTask's serial executor: wait for them.
        CountDownLatch sent = new CountDownLatch(1);
        // The countDown is queued behind the PTZ tasks on the same serial executor, so it runs
        // only after they have finished. The wait is bounded at 30 s.
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        assertTrue(sent.await(30, TimeUnit.SECONDS));
        // One step right from the start leaves pan at 1 in the saved home.
        assertEquals(1, home().getInt("pan"));
        assertTrue(p.findViewById(R.id.message_layout).getVisibility() == View.VISIBLE);
    }
}
