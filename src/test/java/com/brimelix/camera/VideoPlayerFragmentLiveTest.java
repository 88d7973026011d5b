package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

/**
 * After log-in the hub opens VideoPlayerFragment on the first camera the way
 * EspaceClientActivity does (camera list, index, class names, base URL), and that camera's play
 * session (SDK_V2/cameraGetSettings, then play/openPlaySession) is opened at the cloud stand-in.
 * Pending: assumes CloudStandIn.start()/stop() and CloudStandIn.isPlaySessionOpen(id).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentLiveTest {
    @BeforeClass public static void up() throws Exception { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    @Test
    public void hubOpensFirstCameraLive() {
        VideoPlayerFragment.clickedSessionPlayId = "";
        EspaceClientActivity hub = LiveHub.loggedInHub();
        LiveHub.waitFor(() -> !"".equals(VideoPlayerFragment.clickedSessionPlayId));

        Fragment shown = hub.getFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(shown instanceof VideoPlayerFragment);
        String playId = VideoPlayerFragment.selectedCamera0.getCameraSessionPlayId();
        assertEquals(VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexCamera).getCameraId(),
                VideoPlayerFragment.selectedCamera0.getCameraId());
        assertEquals(playId, VideoPlayerFragment.clickedSessionPlayId);
        assertTrue("play session open at the stand-in", CloudStandIn.isPlaySessionOpen(playId));
    }
}
