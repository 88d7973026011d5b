/*
 * Robolectric tests for a camera's motion-event list screen and its date picker, run against
 * CloudStandIn, which is started once before the class and stopped after it. Most tests go through
 * events(), which logs in, grants storage, stores an all-days pick in "MyPrefs" and waits for
 * rows, so each test begins from a loaded first page. The tests then read the screen's static
 * listEvent and nestScroll fields and its PullToRefresh list, and check what a tap, a pull, a
 * scroll to the end or a date pick leads to.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.pulltorefresh.PullToRefresh;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import standin.CloudStandIn;

/** A camera's motion events (JOBS.md 6): GridMotionsActivity and its date picker DateMotionsActivity. */
@RunWith(RobolectricTestRunner.class)
public class GridMotionsActivityTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    private static void grantStorage() {
        // Grants both storage permissions on the application's shadow, so a screen built
        // afterwards finds them granted and loads its list instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * An earlier "All days" pick, stored as DateMotionsActivity stores it: the list then starts in 2015, so
     * the stand-in's events (minutes to hours old) are in it whatever the time of day.
     */
    static void allDaysPicked() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes both values before returning, so the screen's setup, which runs right
        // after, already reads this pick.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("date_min_motions_millis", 1420070400)
                .putString("date_min_motions_string", app.getString(R.string.all)).commit();
    }

    /** Logs in and opens the events screen of a camera with the extras the live screen's events button sends. */
    private static ActivityController<GridMotionsActivity> events(String id, String name) {
        LiveHub.loggedIn();
        grantStorage();
        allDaysPicked();
        ActivityController<GridMotionsActivity> c = Robolectric.buildActivity(GridMotionsActivity.class,
                LiveHub.cameraScreen(GridMotionsActivity.class, id, name, "")).setup();
        ListView list = c.get().camera_list_event.getListView();
        // Both checks are needed: the adapter can be missing or still empty, and callers read rows
        // right away.
        LiveHub.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return c;
    }

    @Test
    public void eventsButtonListsTheCamerasEventsAndATapOpensThePicture() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        LiveHub.waitFor(() -> hub.findViewById(R.id.events) != null);   // the first camera's live screen
        grantStorage();
        allDaysPicked();
        hub.findViewById(R.id.events).performClick();
        // The click only records the intent on the hub's shadow; the screen is built from that
        // same intent, so it gets exactly the extras the live screen sent.
        Intent events = shadowOf(hub).getNextStartedActivity();
        assertEquals(GridMotionsActivity.class.getName(), events.getComponent().getClassName());

        GridMotionsActivity screen = Robolectric.buildActivity(GridMotionsActivity.class, events).setup().get();
        ListView list = screen.camera_list_event.getListView();
        LiveHub.waitFor(() -> list.getAdapter() != null);
        assertEquals("Garden", ((TextView) screen.findViewById(R.id.tv_cam_name)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());   // camera 2001's two motion events, not its alarm
        assertEquals("6001", GridMotionsActivity.listEvent.get(0).get("evtId"));

        // performItemClick on position 0 runs the list's item-click listener as a tap would; the
        // bundle it starts the zoom screen with carries the event id, the camera id, a picture URL
        // ending in the event's file name, and a long date.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent zoom = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventImageZoom.class.getName(), zoom.getComponent().getClassName());
        Bundle b = zoom.getBundleExtra("bundle");
        assertEquals("6001", b.getString("evtId"));
        assertEquals("2001", b.getString("cameraId"));
        assertTrue(b.getString(Constant.KEY_FULL_PICTURE_URL).endsWith("evt-6001.jpg"));
        assertNotNull(b.getString(Constant.KEY_EVENT_LONG_DATE));
    }

    @Test
    public void withoutStoragePermissionTheListWaitsForTheGrant() {
        LiveHub.loggedIn();
        allDaysPicked();
        GridMotionsActivity screen = Robolectric.buildActivity(GridMotionsActivity.class,
                LiveHub.cameraScreen(GridMotionsActivity.class, "2001", "Garden", "")).setup().get();
        // With storage not yet granted, setup asks for it instead of loading, so a requested
        // permission must be on record.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        // -1 is PackageManager.PERMISSION_DENIED for each of the two permissions; a refusal only
        // shows the permission_infos toast.
        int[] denied = {-1, -1};
        screen.onRequestPermissionsResult(1, screen.PERMISSIONS, denied);
        assertEquals(screen.getString(R.string.permission_infos), ShadowToast.getTextOfLatestToast());

        // The grant goes on the shadow first, then the callback is replayed with 0,
        // PERMISSION_GRANTED, for both, after which the list loads its two rows.
        grantStorage();
        screen.onRequestPermissionsResult(1, screen.PERMISSIONS, new int[]{0, 0});
        ListView list = screen.camera_list_event.getListView();
        LiveHub.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void pullingTheListDownLoadsItAgain() {
        GridMotionsActivity screen = events("2001", "Garden").get();
        // Kept to compare by identity: a reload brings the same event 6001 back, so only a new map
        // object proves the list was read again.
        HashMap<String, String> before = GridMotionsActivity.listEvent.get(0);

        PullToRefresh pull = screen.camera_list_event;
        long t = SystemClock.uptimeMillis();
        // The first move goes from y=10 to 20+slop, a distance of slop+10, past the touch slop so
        // the view treats it as a drag; the second pulls down to y=400 before release there, with
        // 10 ms between events.
        int slop = android.view.ViewConfiguration.get(screen).getScaledTouchSlop();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 20 + slop, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 400, 0));

        LiveHub.waitFor(() -> GridMotionsActivity.listEvent.size() == 2 && GridMotionsActivity.listEvent.get(0) != before);
        assertNotSame(before, GridMotionsActivity.listEvent.get(0));
        assertEquals("6001", GridMotionsActivity.listEvent.get(0).get("evtId"));
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsTheNextPage() {
        GridMotionsActivity screen = events("2004", "Doorbell").get();   // 120 events
        ListView list = screen.camera_list_event.getListView();
        // Camera 2004 has 120 events; the first load shows 100 of them with nestScroll true.
        assertEquals(100, list.getAdapter().getCount());
        assertTrue(GridMotionsActivity.nestScroll);

        // Selecting row 99, the last of the first page, brings the list to its end and asks for
        // the next page, whose 20 rows make 120.
        list.setSelection(99);
        LiveHub.waitFor(() -> list.getAdapter().getCount() == 120);
        assertEquals(120, list.getAdapter().getCount());
        assertFalse(GridMotionsActivity.nestScroll);   // a short page ends the paging
    }

    @Test
    public void datePickerRefusesAFutureDayAndSetsTheStartOfTheList() {
        ActivityController<GridMotionsActivity> c = events("2001", "Garden");
        GridMotionsActivity screen = c.get();
        screen.findViewById(R.id.tv_date_motions).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(DateMotionsActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the screen's getEndOfDay() value as its dateFin extra.
        assertEquals(GridMotionsActivity.getEndOfDay(), pick.getIntExtra("dateFin", 0));
        DateMotionsActivity picker = Robolectric.buildActivity(DateMotionsActivity.class, pick).setup().get();

        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);   // today's end is given one hour late: two days ahead
        // Near the year's end two days ahead falls in the next year, which turnWheels would map to
        // year index 41; the assumption skips the test then instead of failing it.
        assumeTrue(later.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR));
        turnWheels(later);
        picker.findViewById(R.id.save_btn).performClick();
        assertEquals(picker.getString(R.string.alert_date_wrong), ShadowToast.getTextOfLatestToast());
        // The refused pick leaves the picker open, so the second pick is made on the same screen.
        assertFalse(picker.isFinishing());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        turnWheels(yesterday);
        picker.findViewById(R.id.save_btn).performClick();
        assertTrue(picker.isFinishing());

        // The first load's adapter object is kept so the wait below can tell a fresh load by
        // identity.
        Object firstLoad = screen.camera_list_event.getListView().getAdapter();
        c.pause().resume();   // back on the list
        String shown = new SimpleDateFormat("MMM dd, yyyy").format(yesterday.getTime());
        assertEquals(shown, ((TextView) screen.findViewById(R.id.tv_date_motions)).getText().toString());
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        // Yesterday's midnight keeps its milliseconds, so they are dropped before the default
        // zone's offset is added and the sum turned into seconds: at an offset of 3,600,000 ms the
        // expected value is 3600 above the plain epoch seconds. Both the stored preference and
        // date_start_of_search must equal it.
        int start = (int) ((yesterday.getTimeInMillis() / 1000 * 1000 + java.util.TimeZone.getDefault().getOffset(yesterday.getTimeInMillis() / 1000 * 1000)) / 1000);
        assertEquals(start, screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("date_min_motions_millis", 0));
        assertEquals(start, screen.date_start_of_search);
        LiveHub.waitFor(() -> screen.camera_list_event.getListView().getAdapter() != firstLoad);   // read again
        assertEquals(2, GridMotionsActivity.listEvent.size());
    }

    private static void turnWheels(Calendar day) {
        // The year index counts back from 40 for the current year, so last year selects 39; the
        // month uses Calendar's zero-based month directly, and the day index is the day of month
        // minus one, so the 15th selects item 14.
        DateMotionsActivity.year.setCurrentItem(40 - (Calendar.getInstance().get(Calendar.YEAR) - day.get(Calendar.YEAR)));
        DateMotionsActivity.month.setCurrentItem(day.get(Calendar.MONTH));
        DateMotionsActivity.day.setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
    }
}
