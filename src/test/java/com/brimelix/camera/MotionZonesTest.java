/*
 * Drives the two motion-zone editors that the camera settings screen opens, under Robolectric,
 * with CloudStandIn and StreamServer answering requests. Each test opens one camera's settings
 * from the live screen, clicks the motion-detection button and keeps the intent that click
 * started. It opens the editor with that intent, edits and saves, and polls the camera's settings
 * until the saved value appears. It then opens the same intent a second time to check that the
 * editor reads the saved values back. openGrid and openZones hand over the live surface and
 * release network answers in the order a device does; each editor builds its zones only after that
 * has happened.
 */
package com.brimelix.camera;

import static com.brimelix.camera.SettingsScreens.fromLiveScreen;
import static com.brimelix.camera.SettingsScreens.hub;
import static com.brimelix.camera.SettingsScreens.next;
import static com.brimelix.camera.SettingsScreens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.ByteBuffer;

import standin.CloudStandIn;
import standin.StreamServer;

/** Motion zones from the camera settings: the grid (MotionDetectionActivity) and the four rectangles (MotionDetectionJarvisActivity). */
@RunWith(RobolectricTestRunner.class)
public class MotionZonesTest {

    /**
     * CloudStandIn runs once for the whole class and is stopped in the AfterClass method.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    /**
     * Runs before every test, so LiveHub.streamToADecoder is called again for each test and not
     * only once for the class.
     */
    @Before
    public void startStream() throws Exception {
        LiveHub.streamToADecoder();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // Both servers are stopped once, after the last test in the class.
        StreamServer.stop();
        CloudStandIn.stop();
    }

    /**
     * Builds a one-pointer event whose down time and event time are equal, and sends it through
     * dispatchTouchEvent so the view's own listeners and onTouchEvent handle it; the event comes
     * from a pool, so it is recycled once dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Opens the grid screen, hands the live view its surface as Android does, and waits for the zones. */
    private static MotionDetectionActivity openGrid(Intent intent) {
        MotionDetectionActivity m = Robolectric.buildActivity(MotionDetectionActivity.class, intent).setup().get();
        // texture11 is static, so the wait polls it until the activity has installed its listener;
        // the callback then hands over a 176x144 surface, as the platform does once the
        // TextureView is attached.
        LiveHub.waitFor(() -> MotionDetectionActivity.texture11.getSurfaceTextureListener() != null);
        MotionDetectionActivity.texture11.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 176, 144);
        // The grid is ready only once it is attached and holds cells; before that, getChildAt in
        // the tests would find nothing to touch.
        LiveHub.waitFor(() -> m.gridView.getParent() != null && m.gridView.getChildCount() > 0);
        return m;
    }

    /**
     * Opens the rectangles' screen with its requests held until the first layout, then lets them through: on a
     * device the network answers after the first frame, and the zones are placed on the laid-out live frame.
     */
    private static MotionDetectionJarvisActivity openZones(Intent intent) {
        // AsyncTasks started while the activity is set up are queued on this paused executor and
        // do not run yet.
        PausedExecutorService network = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(network);
        MotionDetectionJarvisActivity z = Robolectric.buildActivity(MotionDetectionJarvisActivity.class, intent).setup().get();
        // Setting the executor back to null before running the queue means tasks started later,
        // such as the save, no longer wait on this executor.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Runs the held requests only after setup() has laid out the views, so their answers place
        // the zones on a sized live frame.
        network.runAll();
        return z;
    }

    @Test
    public void gridCellsAreEditedClearedAndSavedWithTheSensitivityThenReadBack() {
        hub();
        Camera_settings_Activity s = CameraSettingsTest.open(fromLiveScreen("2002"));
        s.findViewById(R.id.imgbtnmotiondetection).performClick();
        // The intent the settings screen started is kept, so the editor can be opened a second
        // time with the same extras.
        Intent toGrid = next(s);
        MotionDetectionActivity m = openGrid(toGrid);
        TextView sensitivity = m.findViewById(R.id.tv_sensitivity);
        // Before any edit, camera 2002's sensitivity is expected to show as 2.
        assertEquals("2", sensitivity.getText().toString());

        m.findViewById(R.id.edit_motion).performClick();
        View cell = m.gridView.getChildAt(13);
        // The touch point is the cell's centre in gridView's own coordinates, taken from the
        // cell's bounds; for example, a cell with left 100 and width 50 is touched at x = 125.
        touch(m.gridView, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
        touch(m.gridView, MotionEvent.ACTION_UP, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
        // The touch on cell 13 must set rectInfo[2][2] to 1, and the clear below must set it back
        // to 0. After the clear, cell 26 is the only cell touched before the save.
        assertEquals(1, m.rectInfo[2][2]);
        m.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, m.rectInfo[2][2]);
        cell = m.gridView.getChildAt(26);
        touch(m.gridView, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
        touch(m.gridView, MotionEvent.ACTION_UP, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
        // Raises the sensitivity from 2 to 3 before the save, which the label must then show.
        m.findViewById(R.id.tvplus).performClick();
        m.findViewById(R.id.save_motion).performClick();
        assertEquals("3", sensitivity.getText().toString());
        // The save is asynchronous, so the test polls. Any exception, for example while
        // rectMatrixInfo is still missing, counts as not yet saved.
        LiveHub.waitFor(() -> {
            try {
                return settings("2002").getString("rectMatrixInfo").endsWith(":60");
            } catch (Exception e) {
                return false;
            }
        });

        // Close must finish the activity; the check below builds a new instance instead of
        // resuming this one.
        m.findViewById(R.id.imgbtnclose).performClick();
        assertTrue(m.isFinishing());

        // A fresh editor opened with the same intent must show sensitivity 3, with
        // tempRectInfo[2][2] set and tempRectInfo[1][1] clear.
        MotionDetectionActivity again = openGrid(toGrid);
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_sensitivity)).getText().toString());
        assertEquals(1, again.tempRectInfo[2][2]);
        assertEquals(0, again.tempRectInfo[1][1]);
    }

    /** On a phone-sized screen (the default one is smaller than the rectangles' start positions). */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void fourRectanglesAreAddedMovedDeletedAndSavedThenReadBack() throws Exception {
        hub();
        // Camera 2007 is set to create default motion zones and not a default grid zone before its
        // settings are opened.
        SettingsScreens.setCameraSetting("2007", "createDefaultGridZone", false);
        SettingsScreens.setCameraSetting("2007", "createDefaultMotionZones", true);
        Camera_settings_Activity s = CameraSettingsTest.open(fromLiveScreen("2007"));
        s.findViewById(R.id.imgbtnmotiondetection).performClick();
        Intent toZones = next(s);
        MotionDetectionJarvisActivity z = openZones(toZones);
        TextView sensitivity = z.findViewById(R.id.sensitivity_tv);
        // The sensitivity comes from a network answer, so the test waits for it instead of reading
        // it at once.
        LiveHub.waitFor(() -> "3".equals(sensitivity.getText().toString()));
        // Zone 0 starts hidden; add 1 and add 2 show two rectangles, and delete 2 removes the
        // second, so only the first should be saved.
        assertFalse(z.drawview1.check_zone_visibility(0));

        z.findViewById(R.id.ic_add_1).performClick();
        z.findViewById(R.id.ic_add_2).performClick();
        z.findViewById(R.id.ic_delete_2).performClick();
        // A finger inside the rectangle, away from its corner balls, drags the whole rectangle.
        Rect before = z.drawview1.getrect_shape1();
        // Worked example: the press is at (left+10, top+10) and the finger moves to (left+40,
        // top+30), a move of (30, 20). A rectangle at left 100, top 200 should therefore end at
        // left 130, top 220.
        touch(z.drawview1, MotionEvent.ACTION_DOWN, before.left + 10, before.top + 10);
        touch(z.drawview1, MotionEvent.ACTION_MOVE, before.left + 40, before.top + 30);
        touch(z.drawview1, MotionEvent.ACTION_UP, before.left + 40, before.top + 30);
        Rect moved = z.drawview1.getrect_shape1();
        assertEquals(before.left + 30, moved.left);
        assertEquals(before.top + 20, moved.top);
        // The save is polled until rect1_info no longer starts with "NaN"; the deleted second zone
        // must still be saved as a value starting with "NaN".
        z.findViewById(R.id.tv_save).performClick();
        LiveHub.waitFor(() -> {
            try {
                return !settings("2007").getString("rect1_info").startsWith("NaN");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(settings("2007").getString("rect2_info").startsWith("NaN"));

        // The reopened editor loads zones from its network answers, so the test waits for zone 0
        // to show before checking that zone 1 stays hidden.
        MotionDetectionJarvisActivity again = openZones(toZones);
        LiveHub.waitFor(() -> again.drawview1.check_zone_visibility(0));
        assertTrue(again.drawview1.check_zone_visibility(0));
        assertFalse(again.drawview1.check_zone_visibility(1));
        Rect read = again.drawview1.getrect_shape1();
        // Left and top may each differ from the moved rectangle by up to 2 pixels; on failure the
        // message prints both rectangles.
        assertTrue(read + " vs " + moved, Math.abs(read.left - moved.left) <= 2 && Math.abs(read.top - moved.top) <= 2);
    }
}
