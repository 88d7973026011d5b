package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.github.mikephil.charting.charts.BarChart;

import com.example.ac_timeline.AC_TIMELINE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import standin.CloudStandIn;
import standin.StreamServer;

/** The recordings timeline opened from the live screen, and an event played back from its picture (JOBS.md 5). */
@RunWith(RobolectricTestRunner.class)
public class TimelinePlaybackTest {
    /**
     * UTC as the default zone keeps the device's day the same as the UTC day the tests compute
     * from currentTimeMillis.
     */
    @Before public void up() throws Exception { CloudStandIn.start(); StreamServer.start(); TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }
    /**
     * isLocalRecord is static, so it is reset for the next test to start on the cloud recordings.
     */
    @After public void down() throws Exception { StreamServer.stop(); CloudStandIn.stop(); AC_TIMELINE.isLocalRecord = false; }   // each test on the seed data

    /**
     * Until the requests under way are answered and their replies handled. A task handed to a pool
     * thread counts as active only once that thread runs it, so this sandbox's AsyncTask threads
     * must all be waiting for work too.
     */
    public static void settle() {
        // Stops after three quiet rounds in a row, or after 1500 rounds of about 20 ms (roughly 30
        // s). Any busy round sets quiet back to zero.
        for (int quiet = 0, i = 0; quiet < 3 && i < 1500; i++) {
            // Runs posted main-thread work, such as the replies that background tasks hand back.
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            // Only this sandbox's AsyncTask threads count; threads with another class loader, from
            // earlier sandboxes in the same JVM, are ignored. With no such thread, allMatch is
            // true.
            boolean waiting = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getName().startsWith("AsyncTask #") && t.getContextClassLoader() == AsyncTask.class.getClassLoader())
                    .allMatch(t -> t.getState() == Thread.State.WAITING || t.getState() == Thread.State.TIMED_WAITING);
            // A round is quiet only when those threads wait, the pool reports no active task and
            // the main looper has nothing left to run.
            quiet = waiting && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Logs in, picks the camera in the hub's title picker and waits for its live session. */
    static VideoPlayerFragment live(String name) {
        // Static, so it is emptied before the camera is picked.
        VideoPlayerFragment.clickedSessionPlayId = "";
        EspaceClientActivity hub = LiveHub.loggedInHub();
        VideoPlayerFragment first = HubScreens.shown(hub, VideoPlayerFragment.class);
        LiveHub.waitForLive(hub);                 // the first camera's live is up before the user picks another
        settle();
        // The hub's title view; its tap opens the picker, which the hub keeps in its static dialog
        // field.
        EspaceClientActivity.iv_cam_name.performClick();
        Dialog picker = EspaceClientActivity.dialog;
        HubScreens.row(picker.getWindow().getDecorView(), name, R.id.rlgroup).performClick();
        // A new VideoPlayerFragment instance, not the first one, marks the switch to the picked
        // camera.
        LiveHub.waitFor(() -> HubScreens.shown(hub, VideoPlayerFragment.class) != first);
        VideoPlayerFragment live = HubScreens.shown(hub, VideoPlayerFragment.class);
        // The play session id is set only when the live session has been opened for that camera.
        LiveHub.waitFor(() -> live.clickedCameraSelected != null && live.clickedCameraSelected.getCameraSessionPlayId() != null);
        settle();
        return live;
    }

    /** The cloud stand-in's reply to this play/ call of the logged-in user. */
    static String cloud(String call) throws Exception {
        // call must already carry its own query string, which gets &sessionId= added. For
        // "GetCurrentPlayedDate?sessionPlayId=P" the request is
        // play/GetCurrentPlayedDate?sessionPlayId=P&sessionId=S.
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.baseUrl + "play/" + call + "&sessionId="
                + new SessionManager(RuntimeEnvironment.getApplication()).getSessionId()).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's play position of that play session (UTC seconds). */
    static long position(String play) throws Exception {
        // A body that is not a number throws, and waitForPosition takes that as not yet.
        return Long.parseLong(cloud("GetCurrentPlayedDate?sessionPlayId=" + play));
    }

    /** Until the stand-in's play position of that session is t, give or take the seconds played since. */
    static void waitForPosition(String play, long t) throws Exception {
        // A one-element array lets the lambda keep the last position read, for the assertion's
        // message.
        long[] p = new long[1];
        LiveHub.waitFor(() -> {
            try { p[0] = position(play); } catch (Exception e) { return false; }
            // With t = 1000, the positions 1000 to 1005 are accepted.
            return p[0] >= t && p[0] <= t + 5;
        });
        assertTrue("play position " + p[0] + " at " + t, p[0] >= t && p[0] <= t + 5);
    }

    /** A user's tap on the switch (the code only acts on a pressed switch). */
    static void press(SwitchCompat sw) {
        // The switch is held pressed around the click, so the code treats it as the user's tap.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
    }

    @Test
    public void timelineFromTheLiveScreenDrawsTheDaySeeksChangesDayPausesAndSwitchesToTheSdCard() throws Exception {
        VideoPlayerFragment live = live("Stock room");
        String play = live.clickedCameraSelected.getCameraSessionPlayId();
        VideoPlayerFragment.btnlecturelive.performClick();
        settle();
        AC_TIMELINE timeline = VideoPlayerFragment.mTimeline;
        assertTrue(timeline.isShowing());
        // The switch shows only when the camera has both cloud and SD card recordings; it starts
        // unchecked, on the cloud.
        assertEquals(View.VISIBLE, AC_TIMELINE.sw_record.getVisibility());   // cloud and SD card recordings: the switch shows
        assertFalse(AC_TIMELINE.sw_record.isChecked());

        // Two days back: the stand-in's recordings of 10-11 h and 12-12:30 h and motion at 10:30 and 12:15 (camera clock).
        timeline.findViewById(R.id.last_date).performClick();
        settle();
        timeline.findViewById(R.id.last_date).performClick();
        settle();
        // Start, in UTC seconds, of the day two days before today. With currentTimeMillis /
        // 86400000 = 20000, day = 19998 * 86400 = 1727827200.
        long day = (System.currentTimeMillis() / 86400000L - 2) * 86400L;
        long tz = Integer.parseInt(cloud("GetAbtTimeZoneLocation?cameraId=2007")) * 3600L;
        BarChart chart = timeline.findViewById(R.id.chart1);
        // One bar entry per second, both ends counted: 10:00 to 11:00 gives 3601 and 12:00 to
        // 12:30 gives 1801.
        assertEquals(3601 + 1801, chart.getBarData().getDataSetByIndex(1).getEntryCount());
        // One limit line for each motion event.
        assertEquals(2, chart.getXAxis().getLimitLines().size());
        // 12 * 3600 + 1800 = 45000 is 12:30, the end of the last recording; minus 60 gives its
        // last minute, and a further 15 seconds and the zone offset are taken off. With tz = 7200
        // the target is day + 37725.
        waitForPosition(play, day + 12 * 3600 + 1800 - tz - 60 - 15);   // playback at the day's last recorded minute

        // A drag to the left moves the time under the cursor later; playback seeks there.
        HubScreens.layout(live.getActivity().getWindow().getDecorView());
        float y = chart.getHeight() / 2f;
        long t0 = SystemClock.uptimeMillis();
        // The drag goes from x = 300 to x = 100 in two moves over 300 ms, with y at half the
        // chart's height.
        chart.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, 300, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 100, MotionEvent.ACTION_MOVE, 200, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 200, MotionEvent.ACTION_MOVE, 100, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 300, MotionEvent.ACTION_UP, 100, y, 0));
        String shown = ((TextView) timeline.findViewById(R.id.tv_time)).getText().toString().trim();
        // The HH:mm:ss text is zero-padded, so comparing the strings orders the times.
        assertTrue(shown.compareTo("12:15:00") > 0);
        // The shown time goes through the same sum as above: seconds of day, minus the zone
        // offset, minus 15.
        waitForPosition(play, day + LocalTime.parse(shown).toSecondOfDay() - tz - 15);

        // Pause holds the play position; play goes on.
        VideoPlayerFragment.imgbtn_play_pause.performClick();
        // The button's tag turns to "pause" once the pause has been handled.
        LiveHub.waitFor(() -> "pause".equals(VideoPlayerFragment.imgbtn_play_pause.getTag()));
        long held = position(play);
        // Waits past one second, so a running play session would have moved the whole-second
        // position.
        Thread.sleep(1100);
        assertEquals(held, position(play));
        VideoPlayerFragment.imgbtn_play_pause.performClick();
        LiveHub.waitFor(() -> "play".equals(VideoPlayerFragment.imgbtn_play_pause.getTag()));

        // A day forward.
        timeline.findViewById(R.id.next_date).performClick();
        settle();
        // dateDebutJ holds the shown day's start in seconds, one day after the day reached
        // earlier.
        assertEquals(day + 86400, AC_TIMELINE.dateDebutJ);

        // The switch to the SD card asks the camera for the day's ranges, opens a local play session, then back to the cloud.
        press(AC_TIMELINE.sw_record);
        settle();
        // Moves the main looper's clock 3 s ahead, so work posted with a delay runs, before
        // settling again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        String local = VideoPlayerFragment.localSessionPlayId;
        assertTrue(AC_TIMELINE.isLocalRecord);
        assertNotEquals(play, local);
        assertTrue(CloudStandIn.isPlaySessionOpen(local));
        timeline.findViewById(R.id.last_date).performClick();   // on the SD card a day change first asks the camera for that day's ranges
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals(day, AC_TIMELINE.dateDebutJ);
        assertEquals(3601 + 1801, chart.getBarData().getDataSetByIndex(1).getEntryCount());
        // The SD card session is expected at the same last-minute position as the cloud session
        // was for that day.
        waitForPosition(local, day + 12 * 3600 + 1800 - tz - 60 - 15);
        press(AC_TIMELINE.sw_record);
        settle();
        assertFalse(AC_TIMELINE.isLocalRecord);
        // Back on the cloud, localSessionPlayId holds a new open session and the SD card one is
        // closed.
        assertNotEquals(local, VideoPlayerFragment.localSessionPlayId);
        assertTrue(CloudStandIn.isPlaySessionOpen(VideoPlayerFragment.localSessionPlayId));
        assertFalse(CloudStandIn.isPlaySessionOpen(local));

        VideoPlayerFragment.btnlecturelive.performClick();   // back to live
        settle();
        assertFalse(timeline.isShowing());
        // The button's text goes back to the playback label once the timeline is closed.
        assertEquals(live.getString(R.string.playback), VideoPlayerFragment.btnlecturelive.getText().toString());
    }

    /** From the live screen: the camera's events, the newest one tapped, its play button: the playback screen. */
    static PlayBackActivity playbackOfNewestEvent(VideoPlayerFragment live) {
        // Grants the storage permissions up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        GridMotionsActivityTest.allDaysPicked();
        live.getActivity().findViewById(R.id.events).performClick();
        // Each screen is built from the intent the one before it started; HubScreens.started
        // supplies that intent.
        GridMotionsActivity events = Robolectric.buildActivity(GridMotionsActivity.class, HubScreens.started(live.getActivity())).setup().get();
        ListView list = events.camera_list_event.getListView();
        LiveHub.waitFor(() -> list.getAdapter() != null);
        // Row 0 of the event list is the newest event.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        EventImageZoom zoom = Robolectric.buildActivity(EventImageZoom.class, HubScreens.started(events)).setup().get();
        zoom.findViewById(R.id.play_image).performClick();
        PlayBackActivity playback = Robolectric.buildActivity(PlayBackActivity.class, HubScreens.started(zoom)).setup().get();
        settle();
        return playback;
    }

    @Test
    public void playbackOfAnEventMovesToItGoesLiveReplaysAndSavesAClip() throws Exception {
        VideoPlayerFragment live = live("Stock room");
        PlayBackActivity playback = playbackOfNewestEvent(live);
        String play = playback.mSessionPlayID;
        // 44100 = 12 * 3600 + 15 * 60, the 12:15 motion in camera time; subtracting the zone
        // offset gives UTC.
        long event = (System.currentTimeMillis() / 86400000L - 2) * 86400L + 44100
                - Integer.parseInt(cloud("GetAbtTimeZoneLocation?cameraId=2007")) * 3600L;   // motion at 12:15, two days back
        assertTrue(CloudStandIn.isPlaySessionOpen(play));
        assertEquals("Stock room", ((TextView) playback.findViewById(R.id.tv_name_cam)).getText().toString());
        waitForPosition(play, event);

        playback.findViewById(R.id.tv_live).performClick();
        // Live means a position within a second or so of now.
        waitForPosition(play, System.currentTimeMillis() / 1000 - 1);
        playback.findViewById(R.id.tv_replay).performClick();
        waitForPosition(play, event);

        playback.findViewById(R.id.tv_save).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnvalidate).performClick();
        // An empty title is refused with an error on the field, and the dialog stays open.
        assertEquals(playback.getString(R.string.enter_valid_title), ((EditText) ask.findViewById(R.id.et_new_name)).getError());
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.et_new_name)).setText("Stock check");
        ask.findViewById(R.id.btnvalidate).performClick();
        LiveHub.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(playback.getString(R.string.success_make_clip), ShadowToast.getTextOfLatestToast());
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.BaseUrl + "SDK_V2/getListVideoClip").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("idAbtObject=2007&type=USER&sessionId=" + live.mSession.getSessionId()).getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"title\":\"Stock check\""));   // listed among the camera's clips
    }

    @Test
    public void sdCardSwitchWhenTheCameraHasNoCardSaysSoAndStaysOnTheCloudSession() throws Exception {
        LiveHub.loggedIn();
        SettingsScreens.setCameraSetting("2007", "bLocalStorageActivated", false);   // the card is out
        VideoPlayerFragment live = live("Stock room");
        VideoPlayerFragment.alertDialogerror = null;
        VideoPlayerFragment.btnlecturelive.performClick();
        settle();
        // The session in use once the timeline is open; after the refused switch it must be
        // unchanged.
        String play = VideoPlayerFragment.localSessionPlayId;
        press(AC_TIMELINE.sw_record);
        settle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(live.getString(R.string.sd_error), ((TextView) error.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(play, VideoPlayerFragment.localSessionPlayId);
    }

    @Test
    public void playbackOfAnOfflineCameraIsRefusedAndLiveShowsItOff() {
        LiveHub.loggedIn();
        // Camera 2003 with status "0", and an event 30000 seconds in the past.
        Intent intent = LiveHub.cameraScreen(PlayBackActivity.class, "2003", "Shop entrance", "");
        ArrayList<CameraPar> cameras = intent.getBundleExtra("bundle").getParcelableArrayList("listcameras");
        cameras.get(0).setCameraStatus("0");
        intent.getBundleExtra("bundle").putString(Constant.KEY_ID_CAMERA, "2003");
        intent.getBundleExtra("bundle").putString(Constant.KEY_EVENT_LONG_DATE, "" + (System.currentTimeMillis() / 1000 - 30000));
        PlayBackActivity playback = Robolectric.buildActivity(PlayBackActivity.class, intent).setup().get();
        settle();
        // The refusal is a framework AlertDialog, not the appcompat one used elsewhere, so
        // ShadowAlertDialog finds it.
        android.app.AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();   // play/openPlaySession answers KO
        assertTrue(refused.isShowing());
        assertEquals(playback.getString(R.string.error_keep_session), shadowOf(refused).getMessage().toString());
        playback.findViewById(R.id.tv_live).performClick();
        // Tapping live on the offline camera shows text11 instead.
        assertEquals(View.VISIBLE, playback.findViewById(R.id.text11).getVisibility());
    }
}
