package com.example.ac_timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennetec.camera.adapter.RecyclerViewAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;


/**
 * The playback timeline, built as VideoPlayerFragment builds it, reads a day's recorded ranges and
 * events from the cloud API (a loopback HTTP server at the -Pstandin baseUrl, answering from what
 * each request asks) and draws them; a tap on the chart seeks playback with play/MoveTo.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    private static final int TZ = 1;                      // camera clock = UTC + 1 h
    private static final String CAMERA = "CAM1";
    private final long day = System.currentTimeMillis() / 86400000L * 86400L;   // UTC midnight
    private final long[][] recordsUtc = {                 // yesterday 21-22 h, today 7-8 h and 9-9:30 h
            {day - 3 * 3600, day - 2 * 3600}, {day + 7 * 3600, day + 8 * 3600}, {day + 9 * 3600, day + 9 * 3600 + 1800}};
    private final long[] eventsUtc = {day - 5 * 3600, day + 7 * 3600 + 600, day + 7 * 3600 + 2430, day + 9 * 3600 + 300};
    private final List<Long> moveTo = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private TimeZone deviceZone;

    @Before
    public void startCloud() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        java.net.URI base = java.net.URI.create(com.brimelix.camera.BuildConfig.baseUrl);
        assertEquals("-Pstandin build", "127.0.0.1", base.getHost());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/ServiceSgbdP/", this::answer);
        server.start();
    }

    @After
    public void stopCloud() {
        server.stop(0);
        TimeZone.setDefault(deviceZone);
    }

    private void answer(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        String path = ex.getRequestURI().getPath().substring("/ServiceSgbdP/".length());
        boolean mine = CAMERA.equals(q.get("cameraId")), local = "true".equals(q.get("isLocalRange"));
        StringBuilder body = new StringBuilder();
        try {
            switch (path) {
                case "play/GetAbtTimeZoneLocation":
                    body.append(TZ);
                    break;
                case "play/GetListRecordedTime":           // every cloud range, camera clock, "s,e,|s,e"
                    for (long[] r : recordsUtc) {
                        if (!mine || local) break;
                        body.append(body.length() > 0 ? ",|" : "").append(r[0] + TZ * 3600).append(',').append(r[1] + TZ * 3600);
                    }
                    break;
                case "play/listevttime": {                 // event times of [start, end], camera clock
                    JSONArray a = new JSONArray();
                    for (long e : eventsUtc) {
                        long t = e + TZ * 3600;
                        if (mine && t >= Long.parseLong(q.get("start")) && t <= Long.parseLong(q.get("end"))) a.put(t);
                    }
                    body.append(a);
                    break;
                }
                case "play/GetListEvt": {                  // the day's events, newest first
                    JSONArray a = new JSONArray();
                    for (int i = eventsUtc.length - 1; i >= 0; i--) {
                        long t = eventsUtc[i] + TZ * 3600;
                        if (!mine || t < Long.parseLong(q.get("datedebut")) || t > Long.parseLong(q.get("datefin"))) continue;
                        a.put(new JSONObject().put("EvtLongDate", "" + t).put("EvtLongDate_utc", "" + eventsUtc[i])
                                .put("evtId", "E" + i).put("miniPicUrl", "").put("description", "motion"));
                    }
                    body.append(a);
                    break;
                }
                case "play/MoveTo":
                    moveTo.add(Long.parseLong(q.get("valueInSec")));
                    body.append("OK");
                    break;
                default:
                    body.append("OK");
            }
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void dayOfRangesAndEventsIsDrawnATapSeeksAndTheDayChanges() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class);
        Activity activity = screen.get();
        activity.setTheme(R.style.AppTheme);
        screen.setup();
        // As VideoPlayerFragment: inflated (Context, AttributeSet), anchored, given its buttons and session.
        AC_TIMELINE timeline = new AC_TIMELINE(activity, null);
        activity.setContentView(timeline);
        timeline.setAnchorView(new View(activity));
        Button clip = new Button(activity);
        timeline.set_save_clip_button(clip);
        timeline.set_pause_play_button(new ImageButton(activity));
        timeline.setValueForMoveToLocal(activity, true, true);
        timeline.setValueResquest(activity, "S1", CAMERA, "P1");
        timeline.setRecordType(false);
        timeline.showtimeline();
        waitFor(() -> moveTo.size() == 1);

        // Bars: one per recorded second of the day (8-9 h and 10-10:30 h camera clock), none of yesterday's.
        BarChart chart = timeline.findViewById(R.id.chart1);
        BarData data = chart.getBarData();
        assertEquals(3601 + 1801, data.getDataSetByIndex(1).getEntryCount());
        assertEquals(8 * 3600 + 0.5f, data.getDataSetByIndex(1).getEntryForIndex(0).getX(), 0f);
        assertEquals(3, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(3, chart.getXAxis().getLimitLines().size());
        // Centred on the last event, two hours in view; playback sent to a minute before the last recording's end.
        assertEquals(10 * 3600 + 300 + 0.5f, chart.getLowestVisibleX() + chart.getVisibleXRange() / 2f, 0.01f);
        assertEquals("10:05:00 ", ((TextView) timeline.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(day + 9 * 3600 + 1800 - 60 - 15, (long) moveTo.get(0));

        // What is drawn: the recorded seconds of 09:05-11:05 in view, in the record colour.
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

        // A tap on the chart seeks to the time at its centre (camera clock -> UTC), less 15 s.
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> moveTo.size() == 2);
        assertEquals(day + 9 * 3600 + 300 - 15, (long) moveTo.get(1));
        RecyclerViewAdapter list = (RecyclerViewAdapter) ((RecyclerView) timeline.findViewById(R.id.horizontal_recycler_view)).getAdapter();
        assertEquals("" + (day + 10 * 3600 + 300), list.mData.get(list.selectedPosition).get("EvtLongDate"));

        // The previous day: its own range (22-23 h camera clock) is drawn and playback goes to its end.
        timeline.findViewById(R.id.last_date).performClick();
        waitFor(() -> moveTo.size() == 3);
        assertEquals(3601, chart.getBarData().getDataSetByIndex(1).getEntryCount());
        assertEquals(1, chart.getXAxis().getLimitLines().size());
        assertEquals(day - 2 * 3600 - 60 - 15, (long) moveTo.get(2));
        // A day with neither recordings nor events shows the info and disables the clip button.
        timeline.findViewById(R.id.last_date).performClick();
        waitFor(() -> timeline.findViewById(R.id.tv_info).getVisibility() == View.VISIBLE);
        assertEquals(false, clip.isEnabled());
        assertEquals(View.GONE, timeline.findViewById(R.id.timeLineLayout).getVisibility());
    }
}
