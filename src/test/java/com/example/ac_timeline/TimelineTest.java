package com.example.ac_timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brimelix.camera.TimelinePlaybackTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.zennetec.camera.adapter.RecyclerViewAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;

/**
 * The playback timeline, built as VideoPlayerFragment builds it, reads a day's recorded ranges and
 * events from the cloud stand-in (camera 2007 "Stock room": two days ago, camera clock, recorded
 * 10:00-11:00 and 12:00-12:30, motion at 10:30 and 12:15) and draws them; playback is sent to the
 * day's last minute and a tap on the chart seeks there (play/MoveTo moves the stand-in's play position).
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    private static final String CAMERA = "2007";
    private TimeZone deviceZone;
    private String session, play;

    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    @Before
    public void openSessions() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        session = new JSONObject(call("api/SPECIFIC_V1/openSession", new JSONObject().put("login", CloudStandIn.LOGIN)
                .put("password", CloudStandIn.PASSWORD).toString())).getJSONObject("data").getString("idSession");
        play = call("ServiceSgbdP/play/openPlaySession?sessionId=" + session + "&cameraId=" + CAMERA + "&stream_type=sdkv2", null).split(",")[0];
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** A call to the cloud stand-in, as the camera's other screens make it (POST when a body is given). */
    private static String call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.brimelix.camera.BuildConfig.probeUrl.replace("probe", path)).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's play position of the session (UTC seconds). */
    private long position() throws Exception {
        return Long.parseLong(call("ServiceSgbdP/play/GetCurrentPlayedDate?sessionId=" + session + "&sessionPlayId=" + play, null));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** The play position is at t (UTC seconds), give or take the seconds played since. */
    private void waitForPosition(long t) throws InterruptedException {
        waitFor(() -> {
            try {
                long p = position();
                return p >= t && p <= t + 5;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Built as VideoPlayerFragment builds it: inflated (Context, AttributeSet), anchored, given its buttons and session; shown. */
    private AC_TIMELINE timeline(Button clip) throws InterruptedException {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class);
        Activity activity = screen.get();
        activity.setTheme(R.style.AppTheme);
        screen.setup();
        AC_TIMELINE timeline = new AC_TIMELINE(activity, null);
        activity.setContentView(timeline);
        timeline.setAnchorView(new View(activity));
        timeline.set_save_clip_button(clip);
        timeline.set_pause_play_button(new ImageButton(activity));
        timeline.setValueForMoveToLocal(activity, true, true);
        timeline.setValueResquest(activity, session, CAMERA, play);
        timeline.setRecordType(false);
        timeline.showtimeline();
        settle();   // today's requests answered
        return timeline;
    }

    @Test
    public void dayOfRangesAndEventsIsDrawnATapSeeksAndTheDayChanges() throws Exception {
        Button clip = new Button(RuntimeEnvironment.getApplication());
        AC_TIMELINE timeline = timeline(clip);
        Activity activity = (Activity) timeline.getContext();
        int today = AC_TIMELINE.dateDebutJ;
        timeline.findViewById(R.id.next_date).performClick();   // no day after today
        assertEquals(today, AC_TIMELINE.dateDebutJ);

        // Two days back: that day's ranges and events (the last days' hold what the stand-in recorded lately).
        timeline.findViewById(R.id.last_date).performClick();
        settle();
        timeline.findViewById(R.id.last_date).performClick();
        long day = (System.currentTimeMillis() / 86400000L - 2) * 86400L, tz = Integer.parseInt(AC_TIMELINE.time_Zone) * 3600L;
        assertEquals(day, AC_TIMELINE.dateDebutJ);
        waitForPosition(day + 12 * 3600 + 1800 - tz - 60 - 15);   // playback sent to a minute before the day's last recording ends, less 15 s

        // Bars: one per recorded second of the day (10-11 h and 12-12:30 h camera clock).
        BarChart chart = timeline.findViewById(R.id.chart1);
        BarData data = chart.getBarData();
        assertEquals(3601 + 1801, data.getDataSetByIndex(1).getEntryCount());
        assertEquals(10 * 3600 + 0.5f, data.getDataSetByIndex(1).getEntryForIndex(0).getX(), 0f);
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(2, chart.getXAxis().getLimitLines().size());
        // Centred on the last event, two hours in view.
        assertEquals(12 * 3600 + 900 + 0.5f, chart.getLowestVisibleX() + chart.getVisibleXRange() / 2f, 0.01f);
        assertEquals("12:15:00 ", ((TextView) timeline.findViewById(R.id.tv_time)).getText().toString());

        // What is drawn: the recorded seconds of 11:15-13:15 in view, in the record colour.
        activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.getWindow().getDecorView().layout(0, 0, 1080, 1920);
        int recordColor = ContextCompat.getColor(activity, R.color.barRecord);
        List<RectF> bars = new ArrayList<>();
        chart.draw(new Canvas() {
            @Override
            public void drawRect(RectF r, Paint p) {
                if (p.getColor() == recordColor) bars.add(new RectF(r));
            }
        });
        assertEquals(1801, bars.size());

        // A tap on the chart seeks to the time at its centre (camera clock -> UTC), less 15 s; the list marks the event.
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitForPosition(day + 12 * 3600 + 900 - tz - 15);
        // 5 s after a seek the timeline asks the play position (play/GetCurrentPlayedDate) and shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertTrue(((TextView) timeline.findViewById(R.id.tv_time)).getText().toString().startsWith("12:14:4"));
        RecyclerViewAdapter list = (RecyclerViewAdapter) ((RecyclerView) timeline.findViewById(R.id.horizontal_recycler_view)).getAdapter();
        assertEquals("6904", list.mData.get(list.selectedPosition).get("evtId"));

        // SD-card recordings are sought only while the camera is on line: otherwise a tap warns and playback stays.
        timeline.setValueForMoveToLocal(activity, false, true);
        timeline.setRecordType(true);
        t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x / 2, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x / 2, y, 0));
        settle();
        assertTrue(position() >= day + 12 * 3600 + 900 - tz - 15);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.sd_card_not_present), ((TextView) warning.findViewById(R.id.tv_message)).getText().toString());
        warning.dismiss();
        timeline.setRecordType(false);

        // A day with neither recordings nor events shows the info and disables the clip button.
        timeline.findViewById(R.id.last_date).performClick();
        waitFor(() -> timeline.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE);
        assertEquals(false, clip.isEnabled());
        assertEquals(View.GONE, timeline.findViewById(R.id.timeLineLayout).getVisibility());
    }

    @Test
    public void theDatePickerStartsAtTheFirstRecordedDayAndShowsThePickedOne() throws Exception {
        AC_TIMELINE timeline = timeline(new Button(RuntimeEnvironment.getApplication()));
        timeline.findViewById(R.id.tv_date).performClick();
        settle();   // play/GetRangeRecordedDate
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long day = (System.currentTimeMillis() / 86400000L - 2) * 86400L;
        assertEquals(day * 1000, picker.getDatePicker().getMinDate());   // the stand-in's first recording is two days back
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(day * 1000);
        picker.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(day, AC_TIMELINE.dateDebutJ);
        assertEquals(3601 + 1801, ((BarChart) timeline.findViewById(R.id.chart1)).getBarData().getDataSetByIndex(1).getEntryCount());
    }
}
