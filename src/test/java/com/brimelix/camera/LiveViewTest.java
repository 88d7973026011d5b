/*
 * Drives the live camera screen end to end under Robolectric: each test logs in through LiveHub,
 * waits for the first camera's live view, then presses the controls and checks both the UI and the
 * requests CloudStandIn logged or the bytes StreamServer received. The helpers play the host's
 * part (surfaceShown, turned, touch) or read CloudStandIn directly (cmds, pan). The controls and
 * most of the screen's state are static fields of VideoPlayerFragment. Each test reads them only
 * after live() has returned. Tests that use the second account or another camera wait for the new
 * camera id and its play session before reading anything.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import standin.CloudStandIn;
import standin.StreamServer;

/**
 * The live screen the hub opens after log-in (first site's first camera, "Garden", a PTZ camera of
 * the model whose arrows send Panel/PTZCommand on a long press; for lee.park "Dock", a C6T whose
 * arrows send SDK_V2/PTZCommand on a tap), against the cloud and stream stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Stopping before starting discards whatever an earlier test left in CloudStandIn, so a get(0)
     * on one of its call lists always refers to a request made in this test.
     */
    @Before public void standIns() throws Exception {
        CloudStandIn.stop();                  // each test starts from the stand-in's seed, with its own request log
        CloudStandIn.start();
        StreamServer.start();                 // TLS set up after Robolectric's providers
    }
    @AfterClass public static void down() throws Exception { CloudStandIn.stop(); StreamServer.stop(); }

    /**
     * Logs in with CloudStandIn's default account and blocks until the hub's live view is up. It
     * returns the controller rather than the activity so a test can still drive configuration
     * changes through it.
     */
    private static ActivityController<EspaceClientActivity> live() {
        ActivityController<EspaceClientActivity> hub = LiveHub.loggedInHub(CloudStandIn.LOGIN, CloudStandIn.PASSWORD);
        LiveHub.waitForLive(hub.get());
        return hub;
    }

    /** The host's part: Android hands the tile's surface to the player once the view is drawn. */
    private static void surfaceShown(TextureView view) {
        // Calls the listener the player installed, passing a 176 × 144 size and a texture on name
        // 0. If no listener were set yet this would throw, so it is only called after live().
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 176, 144);
    }

    /** The activity's configuration turned to this orientation, as a device's rotation changes it. */
    private static Configuration turned(EspaceClientActivity hub, int orientation) {
        // Starts from a copy so the activity's own configuration is left untouched, then swaps the
        // dp width and height: a 360 × 640 portrait screen becomes 640 × 360, which is what a real
        // rotation reports alongside the new orientation.
        Configuration c = new Configuration(hub.getResources().getConfiguration());
        c.orientation = orientation;
        c.screenWidthDp = hub.getResources().getConfiguration().screenHeightDp;
        c.screenHeightDp = hub.getResources().getConfiguration().screenWidthDp;
        return c;
    }

    private static void touch(View v, int action) {
        // Down time and event time are both now, at (1, 1) with no meta keys, so a DOWN and an UP
        // sent back to back form a touch with no length.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /**
     * Reduces each logged request for the path to its cmdName value: a body such as
     * {"cameraId":"2001","cmdName":"left"} yields left. A request without cmdName does not match
     * the pattern and is kept whole, so it still counts toward the list's size.
     */
    private static List<String> cmds(String path) {
        List<String> l = new CopyOnWriteArrayList<>();
        for (String c : CloudStandIn.calls(path)) l.add(c.replaceAll(".*\"cmdName\":\"([^\"]*)\".*", "$1"));
        return l;
    }

    @Test
    public void liveStreamsToTheDecoderIsKeptAliveAndClosedOnLeave() {
        // The codec callback adds to this list while waitFor reads it, hence the copy-on-write
        // list.
        List<byte[]> decoded = new CopyOnWriteArrayList<>();
        // Registers an H.264 decoder with 64 KiB input and output buffers. Its callback copies
        // each input buffer's remaining bytes into decoded, so the test sees exactly what the
        // player queued.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                (in, out) -> { byte[] d = new byte[in.remaining()]; in.get(d); decoded.add(d); }));
        EspaceClientActivity hub = live().get();
        // The play id is read first so the same session can be checked as open now and as closed
        // after leaving.
        String playId = VideoPlayerFragment.selectedCamera0.getCameraSessionPlayId();
        assertTrue(CloudStandIn.isPlaySessionOpen(playId));
        // Capabilities first (audio and intercom on), then the session.
        List<String> all = CloudStandIn.calls("/");
        // Positions in the full request log, each taken at the path's first call, prove the order:
        // the camera's settings are fetched before the play session is opened.
        int caps = all.indexOf(CloudStandIn.calls("SDK_V2/cameraGetSettings").get(0));
        assertTrue(caps < all.indexOf(CloudStandIn.calls("play/openPlaySession").get(0)));
        assertTrue(VideoPlayerFragment.muet.isEnabled() && VideoPlayerFragment.micro.isEnabled());

        surfaceShown(VideoPlayerFragment.texture11);
        LiveHub.waitFor(() -> decoded.size() >= 2 && VideoPlayerFragment.leftTime1.getVisibility() == View.GONE);
        // The first five bytes are an Annex B start code (0, 0, 0, 1) followed by NAL header 0x65,
        // an IDR slice, so decoding starts on a key frame.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x65}, Arrays.copyOf(decoded.get(0), 5));
        assertEquals(View.GONE, VideoPlayerFragment.leftTime1.getVisibility());

        // Advances the main looper's clock by ten seconds so the keep-alive timer has time to
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // This login's keep-alive for this session (an earlier test's live pages may still tick with theirs).
        String kept = "{\"sessionId\":\"" + SettingsScreens.sessionId() + "\",\"sessionPlayId\":\"" + playId + "\"}";
        // Matches this login's exact body, sessionId plus sessionPlayId, against the whole
        // KeepSession log read as one string.
        LiveHub.waitFor(() -> CloudStandIn.calls("play/KeepSession").toString().contains(kept));
        assertTrue(CloudStandIn.calls("play/KeepSession").toString().contains(kept));

        // Leaving through the drawer's cameras item has to close the play session and put
        // MyCameraJarvisFragment in the content frame.
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_cameras, 0);
        LiveHub.waitFor(() -> !CloudStandIn.isPlaySessionOpen(playId));
        assertFalse(CloudStandIn.isPlaySessionOpen(playId));
        assertTrue(hub.getFragmentManager().findFragmentById(R.id.frame_content) instanceof MyCameraJarvisFragment);
    }

    @Test
    public void fourTilesTakeASecondCameraAndLetItGo() {
        live();
        String first = VideoPlayerFragment.selectedCamera0.getCameraSessionPlayId();
        // Switches to the four-tile layout. fl12 is the tile the second camera goes into.
        VideoPlayerFragment.openLive4.performClick();
        assertEquals(View.VISIBLE, VideoPlayerFragment.fl12.getVisibility());
        VideoPlayerFragment.addbtn12.performClick();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, pick.getListView().getCount());         // the site's other camera only
        assertEquals("Garage", pick.getListView().getItemAtPosition(0));
        // Checking the row and then pressing OK confirms the choice. The second tile then gets
        // camera 2002 and its own play session.
        pick.getListView().setItemChecked(0, true);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // selectedCamera1 gets a play id only once its session has opened, so this wait ends when
        // the second stream is set up.
        LiveHub.waitFor(() -> VideoPlayerFragment.selectedCamera1.getCameraSessionPlayId() != null);
        String second = VideoPlayerFragment.selectedCamera1.getCameraSessionPlayId();
        assertEquals("2002", VideoPlayerFragment.selectedCamera1.getCameraId());
        assertTrue(CloudStandIn.isPlaySessionOpen(second));
        // Once the tile is filled, its layout holds the video view at index 0.
        assertTrue(VideoPlayerFragment.selectedCamera1.getCameraLayout().getChildAt(0) instanceof TextureView);

        VideoPlayerFragment.deleteBtn.performClick();            // the tile just filled is the selected one
        // Deleting closes only the second session. The first camera keeps streaming, and the add
        // button goes back into the emptied tile's layout.
        LiveHub.waitFor(() -> !CloudStandIn.isPlaySessionOpen(second));
        assertFalse(CloudStandIn.isPlaySessionOpen(second));
        assertTrue(CloudStandIn.isPlaySessionOpen(first));
        assertEquals(View.VISIBLE, VideoPlayerFragment.addbtn12.getVisibility());
        assertSame(VideoPlayerFragment.selectedCamera1.getCameraLayout(), VideoPlayerFragment.addbtn12.getParent());
    }

    /** Host part: Robolectric draws no GPU layers, so a shown TextureView says it is available, as on a device. */
    @Implements(TextureView.class)
    public static class ShadowShownTextureView extends ShadowTextureView {
        @Implementation
        protected boolean isAvailable() {
            // Answering true whatever the view's state lets the snapshot code read the tile as if
            // a frame had been drawn.
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowShownTextureView.class)
    public void snapshotIsSavedToPictures() {
        EspaceClientActivity hub = live().get();
        // A width above zero means the tile has been laid out; the saved image's width is checked
        // against it.
        LiveHub.waitFor(() -> VideoPlayerFragment.texture11.getWidth() > 0);
        // The snapshot's expected folder; it must not exist until a picture has actually been
        // saved.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/JarvisVideo");
        VideoPlayerFragment.imgbtncapture.performClick();                 // no storage permission yet: it is asked for
        assertTrue(EspaceClientActivity.is_call_for_permission);           // the hub is told the pause is the prompt's
        assertFalse(dir.exists());
        shadowOf(hub.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // With both storage permissions granted, the same button writes the file. The folder is
        // listed right after the click, without waiting, and holds exactly one file.
        VideoPlayerFragment.imgbtncapture.performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The file decodes as a bitmap as wide as the tile, the media scanner was given its
        // absolute path, and the save_image toast is shown.
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(VideoPlayerFragment.texture11.getWidth(), png.getWidth());
        assertEquals(saved[0].getAbsolutePath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(hub.getString(R.string.save_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualRecordStartsAndStops() {
        EspaceClientActivity hub = live().get();
        // The first tap asks CloudStandIn to start a manual record for the camera's serial.
        // is_record_on turns true once that succeeds.
        VideoPlayerFragment.recordVideo.performClick();
        LiveHub.waitFor(() -> VideoPlayerFragment.is_record_on);
        assertTrue(CloudStandIn.calls("CameraRegister/StartManualRecord").get(0).contains("\"serialNumber\":\"E12345601\""));
        assertEquals(hub.getString(R.string.recording_msg), ShadowToast.getTextOfLatestToast());
        // A second tap stops the record and sends exactly one StopManualRecord.
        VideoPlayerFragment.recordVideo.performClick();
        LiveHub.waitFor(() -> !VideoPlayerFragment.is_record_on);
        assertEquals(1, CloudStandIn.calls("CameraRegister/StopManualRecord").size());
        assertEquals(hub.getString(R.string.recording_finished_msg), ShadowToast.getTextOfLatestToast());

        // Sends a StartManualRecord for the same serial with recordPeriod 120 through the app's
        // own JSONParser, as another phone would, so the camera is already recording when the next
        // tap asks.
        new com.fenvato.camera.request.JSONParser().getContent(com.fenvato.camera.constants.Constant.BaseUrl   // another phone starts one
                + "CameraRegister/StartManualRecord?sessionId=" + SettingsScreens.sessionId() + "&serialNumber=E12345601&recordPeriod=120");
        VideoPlayerFragment.recordVideo.performClick();
        // Three StartManualRecord calls are then logged: the app's first, the outside one, and
        // this refused retry. The retry shows recording_error_msg and leaves is_record_on false.
        LiveHub.waitFor(() -> CloudStandIn.calls("CameraRegister/StartManualRecord").size() == 3
                && hub.getString(R.string.recording_error_msg).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(hub.getString(R.string.recording_error_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(VideoPlayerFragment.is_record_on);
    }

    @Test
    public void muteFlipAndZoom() {
        ActivityController<EspaceClientActivity> hub = live();
        // Counts the bytes written to any AudioTrack. The listener is registered on
        // ShadowAudioTrack itself, so it is removed in finally to keep it out of later tests.
        AtomicLong pcm = new AtomicLong();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> pcm.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            VideoPlayerFragment.muet.performClick();                 // sound on: the camera's G.711 reaches the speaker
            // isAudioPaused[0] is the first tile's flag: unmuting clears it and the next tap sets
            // it again, after more than 2000 bytes have reached the speaker.
            assertFalse(VideoPlayerFragment.isAudioPaused[0]);
            LiveHub.waitFor(() -> pcm.get() > 2000);
            assertTrue(pcm.get() > 2000);
            VideoPlayerFragment.muet.performClick();
            assertTrue(VideoPlayerFragment.isAudioPaused[0]);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }

        VideoPlayerFragment.myMediaFab.performClick();                // the media controls, flip among them
        // The flip button can only be reached once the media menu is open.
        assertTrue(hub.get().findViewById(R.id.flipscreen).isShown());
        hub.get().findViewById(R.id.flipscreen).performClick();
        // The button only requests landscape. The layout changes when the host delivers the
        // rotated configuration below, which hides the footer and shows the in-video flip button.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, hub.get().getRequestedOrientation());
        hub.configurationChange(turned(hub.get(), Configuration.ORIENTATION_LANDSCAPE));   // the host turns the screen
        assertEquals(View.GONE, hub.get().findViewById(R.id.llbtnfooter).getVisibility());
        assertEquals(View.VISIBLE, hub.get().findViewById(R.id.btnflipscreen).getVisibility());
        // The in-video button requests portrait, and the portrait configuration brings the footer
        // back.
        hub.get().findViewById(R.id.btnflipscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, hub.get().getRequestedOrientation());
        hub.configurationChange(turned(hub.get(), Configuration.ORIENTATION_PORTRAIT));
        assertEquals(View.VISIBLE, hub.get().findViewById(R.id.llbtnfooter).getVisibility());

        VideoPlayerFragment.zoomVideo.performClick();                // two steps of 0.2 on the first press
        ScaleAnimation zoom = (ScaleAnimation) VideoPlayerFragment.texture11.getAnimation();
        // Initialising with 100 × 100 sizes and a start time of 0 lets the animation be sampled by
        // hand at 1000 ms. The x scale read from its matrix is 1.4, that is 1 + 2 × 0.2.
        zoom.initialize(100, 100, 100, 100);
        zoom.setStartTime(0);
        Transformation t = new Transformation();
        zoom.getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        assertEquals(1.4f, m[Matrix.MSCALE_X], 0.001f);
        VideoPlayerFragment.zoomVideo.performClick();
        VideoPlayerFragment.zoomVideo.performClick();
        VideoPlayerFragment.zoomVideo.performClick();                // the fourth press zooms back out
        assertEquals(3, VideoPlayerFragment.counter);
    }

    @Test
    public void ptzArrowsSendOnALongPressAndHomeOnTouch() throws Exception {
        EspaceClientActivity hub = live().get();
        // On this camera model a plain tap sends nothing. Only a press held past the threshold
        // sends a direction, and releasing it sends stop.
        View left = hub.findViewById(R.id.move_left), right = hub.findViewById(R.id.move_right);
        touch(right, MotionEvent.ACTION_DOWN);                       // a short tap moves nothing
        touch(right, MotionEvent.ACTION_UP);
        touch(left, MotionEvent.ACTION_DOWN);
        Thread.sleep(200);                                           // held past the 150 ms threshold
        touch(left, MotionEvent.ACTION_MOVE);
        touch(left, MotionEvent.ACTION_UP);
        // A DOWN alone on the home button sends CallHomePreset; no UP is needed.
        touch(hub.findViewById(R.id.home_ptz), MotionEvent.ACTION_DOWN);
        // Three commands arrive in order (left, stop, CallHomePreset), and the first is for camera
        // 2001.
        LiveHub.waitFor(() -> cmds("Panel/PTZCommand").size() == 3);
        assertEquals(Arrays.asList("left", "stop", "CallHomePreset"), cmds("Panel/PTZCommand"));
        assertTrue(CloudStandIn.calls("Panel/PTZCommand").get(0).contains("\"cameraId\":\"2001\""));
    }

    /** The camera's position as the cloud keeps it ("stop" moves nothing and answers where it is). */
    private static int pan(String cameraId) throws Exception {
        // Posts a stop straight to Panel/PTZCommand, outside the app, and reads data.pan from
        // CloudStandIn's reply. Because it uses the Panel path, it never adds to the
        // SDK_V2/PTZCommand log that the test counts.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.fenvato.camera.constants.Constant.BaseUrl
                + "Panel/PTZCommand?sessionId=" + SettingsScreens.sessionId()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"cameraId\":\"" + cameraId + "\",\"cmdName\":\"stop\"}").getBytes("UTF-8"));
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data").getInt("pan");
    }

    @Test
    public void ptzOfTheOtherModelsSendsSdkV2CommandsAndPresetsAreSavedAndCalled() throws Exception {
        // Logs in as the second seeded account. Its first camera is 2101, which uses
        // SDK_V2/PTZCommand.
        EspaceClientActivity hub = LiveHub.loggedInHub("lee.park@standin.test", "Dock2024").get();
        LiveHub.waitForLive(hub);
        assertEquals("2101", VideoPlayerFragment.clickedCameraId);        // "Dock", a C6T: the arrows answer a tap
        // Unlike the other model, a single performClick sends the move here.
        hub.findViewById(R.id.move_left).performClick();
        View presets = hub.findViewById(R.id.btn_call_preset);
        LiveHub.waitFor(() -> presets.getVisibility() == View.VISIBLE);  // the camera's capabilities allow presets
        presets.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_create_preset).performClick();
        // The latest dialog is now the save form opened from the preset list. Spinner index 1 is
        // its second entry, preset 2.
        android.app.Dialog save = ShadowDialog.getLatestDialog();
        ((android.widget.Spinner) save.findViewById(R.id.sp_zone_numbers)).setSelection(1);
        save.findViewById(R.id.btnvalidate).performClick();               // preset 2 = here, one step left
        save.findViewById(R.id.close_btn).performClick();
        hub.findViewById(R.id.home_ptz).performClick();
        // left, savepreset and home make three SDK_V2 commands, and after home the camera's pan is
        // 0.
        LiveHub.waitFor(() -> cmds("SDK_V2/PTZCommand").size() == 3);
        assertEquals(0, pan("2101"));
        presets.performClick();
        // Calling preset 2 sends callpreset with numpreset 2 as the fourth command, and the pan
        // returns to -1, where it was saved after the one step left.
        ShadowDialog.getLatestDialog().findViewById(R.id.zone2).performClick();
        LiveHub.waitFor(() -> cmds("SDK_V2/PTZCommand").size() == 4);
        assertEquals(Arrays.asList("left", "savepreset", "home", "callpreset"), cmds("SDK_V2/PTZCommand"));
        assertTrue(CloudStandIn.calls("SDK_V2/PTZCommand").get(3).contains("\"numpreset\":\"2\""));
        assertEquals(-1, pan("2101"));
    }

    @Test
    public void aClipNeedsATitleAsksTheTimeZoneFirstAndIsThenListedAmongTheClips() {
        EspaceClientActivity hub = live().get();
        shadowOf(hub.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        EspaceClientActivity.iv_cam_name.performClick();                  // "Stock room": cloud records, no presets
        // Picks the camera row by name in the hub's camera dialog. The wait below needs both the
        // new camera id and its play session.
        HubScreens.row(EspaceClientActivity.dialog.getWindow().getDecorView(), "Stock room", R.id.rlgroup).performClick();
        LiveHub.waitFor(() -> "2007".equals(VideoPlayerFragment.clickedCameraId) && VideoPlayerFragment.selectedCamera0.getCameraSessionPlayId() != null);
        View make = hub.findViewById(R.id.btncreationvideoclip);
        assertFalse(make.isShown());                                       // live: no clip to cut yet
        hub.findViewById(R.id.btnlecturelive).performClick();             // the clip is cut from the recordings
        // Playback is ready once the timeline shows and localSessionPlayId is set; only then is
        // the clip button shown.
        LiveHub.waitFor(() -> VideoPlayerFragment.mTimeline.isShowing() && VideoPlayerFragment.localSessionPlayId != null);
        assertTrue(make.isShown());
        make.performClick();
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        android.widget.EditText title = form.findViewById(R.id.title);
        // Validating with an empty title sets enter_valid_title on the field, keeps the form open
        // and sends no MakeClip.
        form.findViewById(R.id.btnvalidate).performClick();
        assertEquals(hub.getString(R.string.enter_valid_title), String.valueOf(title.getError()));
        assertTrue(form.isShowing());
        int asked = CloudStandIn.calls("play/GetAbtTimeZoneLocation").size();   // the timeline's own
        assertTrue(CloudStandIn.calls("play/MakeClip").isEmpty());
        title.setText("Van at the gate");
        // With a title set, the form is replaced by a pending dialog that has an ok button. asked
        // was counted before validation, so get(asked) is the first time-zone request made after
        // it, and it must come before MakeClip in the play/ log.
        form.findViewById(R.id.btnvalidate).performClick();
        LiveHub.waitFor(() -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        assertNotNull("the clip is pending", ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        List<String> all = CloudStandIn.calls("play/");
        assertTrue(all.indexOf(CloudStandIn.calls("play/GetAbtTimeZoneLocation").get(asked)) < all.indexOf(CloudStandIn.calls("play/MakeClip").get(0)));

        // The clips button starts the clip list, and the test builds that activity itself from the
        // started intent.
        hub.findViewById(R.id.btnvideoclip).performClick();
        android.content.Intent clips = shadowOf(hub).getNextStartedActivity();
        GridVideoClipsJarvisActivity list = org.robolectric.Robolectric.buildActivity(GridVideoClipsJarvisActivity.class, clips).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_videoclips);
        ((android.widget.Spinner) list.findViewById(R.id.sp_types_vc)).setSelection(2);   // the user's clips
        // Spinner entry 2 filters to the user's clips. Only the rows laid out at that moment are
        // read, and the new title must be among them.
        LiveHub.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            titles.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_videoclip_title)).getText().toString());
        assertTrue(titles.toString(), titles.contains("Van at the gate"));
    }

    @Test
    public void talkBackOpensAnAudioSessionAndSendsTheMicrophoneOverTheAudioSocket() {
        EspaceClientActivity hub = live().get();
        shadowOf(hub.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read sleeps 20 ms and fills the buffer with 0, 1, 2 and so on, cast to
                // bytes, so the app gets a steady stream of data.
                SystemClock.sleep(20);                                     // the microphone's pace
                for (int i = 0; i < size; i++) data[offset + i] = (byte) i;
                return size;
            }
        });
        // The fragment instance is needed because AudioTocamSessionId is an instance field, unlike
        // the static controls.
        VideoPlayerFragment live = (VideoPlayerFragment) hub.getFragmentManager().findFragmentById(R.id.frame_content);
        // Opening the intercom shows its panel and opens an audio session with CloudStandIn.
        VideoPlayerFragment.micro.performClick();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.Interphonie).getVisibility());
        LiveHub.waitFor(() -> live.AudioTocamSessionId != null);
        assertTrue(CloudStandIn.isPlaySessionOpen(live.AudioTocamSessionId));
        // The counter is sampled before the press so only audio sent during this hold counts. The
        // session StreamServer saw last must be the one just opened.
        long before = StreamServer.audioBytesReceived();
        View talk = hub.findViewById(R.id.rond_linear);
        touch(talk, MotionEvent.ACTION_DOWN);                               // hold to talk
        LiveHub.waitFor(() -> StreamServer.audioBytesReceived() > before);
        touch(talk, MotionEvent.ACTION_UP);
        assertTrue(StreamServer.audioBytesReceived() > before);
        assertEquals(live.AudioTocamSessionId, StreamServer.lastAudioSession());
    }

    @Test
    public void theEventsButtonOfTheFooterOpensTheCamerasEventsAndLeavesTheLive() {
        EspaceClientActivity hub = live().get();
        String playId = VideoPlayerFragment.selectedCamera0.getCameraSessionPlayId();
        View events = hub.findViewById(R.id.events);
        assertTrue(events.isShown());
        // Opens GridMotionsActivity with camera 2001 in the bundle extra named bundle, and leaving
        // the live screen closes its play session.
        events.performClick();
        android.content.Intent screen = shadowOf(hub).getNextStartedActivity();
        assertEquals(GridMotionsActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("2001", screen.getBundleExtra("bundle").getString("cameraId"));
        LiveHub.waitFor(() -> !CloudStandIn.isPlaySessionOpen(playId));
        assertFalse(CloudStandIn.isPlaySessionOpen(playId));
    }

    @Test
    public void anOfflineCameraOpensNoPlaySessionAndItsControlsStayOff() {
        EspaceClientActivity hub = live().get();
        EspaceClientActivity.iv_cam_name.performClick();
        HubScreens.row(EspaceClientActivity.dialog.getWindow().getDecorView(), "Shop entrance", R.id.rlgroup).performClick();
        // text11 showing is the offline notice for camera 2003. None of the sound, microphone and
        // capture buttons is enabled.
        LiveHub.waitFor(() -> "2003".equals(VideoPlayerFragment.clickedCameraId) && VideoPlayerFragment.text11.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, VideoPlayerFragment.text11.getVisibility());   // the camera is offline
        assertFalse(VideoPlayerFragment.muet.isEnabled() || VideoPlayerFragment.micro.isEnabled() || VideoPlayerFragment.imgbtncapture.isEnabled());
        // No openPlaySession body anywhere in the log mentions 2003.
        for (String c : CloudStandIn.calls("play/openPlaySession")) assertFalse(c, c.contains("2003"));
    }
}
