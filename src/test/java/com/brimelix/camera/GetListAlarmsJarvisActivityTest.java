/*
 * Tests a site's alarm list, its date picker and the clip details an alarm opens. Screens are
 * opened either through the hub's drawer and cameras list or directly with alarms, which logs in,
 * grants storage and passes the siteName and siteId extras. The list's start date is shared
 * through the MyPrefs key date_min_site_alarms_millis. allDaysPicked writes it ahead of time,
 * SiteAlarmDateActivity writes it on save, and the list reads it again when resumed. Lists load
 * asynchronously behind a loading dialog, so every test ends by waiting that dialog out.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvato.camera.entity.ListCellAlarm;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.CloudStandIn;

/** A site's alarms (JOBS.md 6): GetListAlarmsJarvisActivity, its date SiteAlarmDateActivity, the clip details. */
@RunWith(RobolectricTestRunner.class)
public class GetListAlarmsJarvisActivityTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    /** A list read still under way (its loading dialog up) ends here, not in the next test. */
    @After public void listsRead() {
        // The dialog may already be gone or dismissed, and either case ends the wait.
        LiveHub.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static ListView rows(GetListAlarmsJarvisActivity screen) {
        // The adapter appears only once the read returns, so callers get a list that already has
        // rows.
        ListView list = screen.cameraListAlarms.getListView();
        LiveHub.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** An earlier "All days" pick as SiteAlarmDateActivity stores it: the stand-in's alarms count whatever the time of day. */
    private static void allDaysPicked() {
        // commit() writes synchronously, so a screen opened right after reads this start date.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putInt("date_min_site_alarms_millis", 1420070400).commit();
    }

    /** Logs in and opens a site's alarms with the extras the cameras list's site events icon sends. */
    private static ActivityController<GetListAlarmsJarvisActivity> alarms(String siteId, String siteName) {
        LiveHub.loggedIn();
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetListAlarmsJarvisActivity.class)
                .putExtra("siteName", siteName).putExtra("siteId", siteId);
        // setup() already starts the first read of the list; callers wait for it themselves.
        return Robolectric.buildActivity(GetListAlarmsJarvisActivity.class, intent).setup();
    }

    @Test
    public void siteEventsListTheSitesAlarmsAndAnAlarmOpensItsClip() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        LiveHub.waitFor(() -> hub.findViewById(R.id.events) != null);   // the hub opens on the first camera's live screen
        grantStorage();
        allDaysPicked();
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_cameras, 0);   // drawer: cameras
        LiveHub.waitFor(() -> hub.findViewById(R.id.lvExp) != null);
        ExpandableListView sites = hub.findViewById(R.id.lvExp);
        // The group row for the first site is built straight from the adapter, and its events
        // label is clicked on that view.
        View home = sites.getExpandableListAdapter().getGroupView(0, true, null, sites);
        assertEquals("Home", ((TextView) home.findViewById(R.id.site)).getText().toString());
        home.findViewById(R.id.eventsLabel).performClick();
        // The click only records the intent on the hub's shadow, and the activity is built from it
        // by hand.
        Intent alarms = shadowOf(hub).getNextStartedActivity();
        assertEquals(GetListAlarmsJarvisActivity.class.getName(), alarms.getComponent().getClassName());

        GetListAlarmsJarvisActivity screen = Robolectric.buildActivity(GetListAlarmsJarvisActivity.class, alarms).setup().get();
        ListView list = rows(screen);
        assertEquals(2, list.getAdapter().getCount());   // a date header, then camera 2001's alarm
        // Position 0 is the date header, so the alarm is found at position 1.
        ListCellAlarm alarm = (ListCellAlarm) list.getAdapter().getItem(1);
        assertEquals("6004", alarm.getIDEvent());

        // Clicking row 1 with id 1 triggers the item listener, which starts the clip details for
        // that alarm.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Notif_VideoClip_details_Activity.class.getName(), details.getComponent().getClassName());
        Notif_VideoClip_details_Activity clip = Robolectric.buildActivity(Notif_VideoClip_details_Activity.class, details).setup().get();
        assertEquals(alarm.getDateAlarm(), ((TextView) clip.findViewById(R.id.tv_date_event)).getText().toString());
        assertEquals("Intrusion, site armed", ((TextView) clip.findViewById(R.id.tv_description)).getText().toString());
        // Play starts VideoClipPlayer with the clip's cloud location as an extra.
        clip.findViewById(R.id.btn_play_video).performClick();
        Intent player = shadowOf(clip).getNextStartedActivity();
        assertEquals(VideoClipPlayer.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("locationInCloud").endsWith("media/clip-7002.mp4"));
    }

    @Test
    public void dateScreenRefusesAFutureDayAndAllDaysWidensTheList() {
        ActivityController<GetListAlarmsJarvisActivity> c = alarms("12", "Shop");
        GetListAlarmsJarvisActivity screen = c.get();
        // Either an adapter or the no_alarms toast marks today's read as done, whether or not the
        // site has alarms today.
        LiveHub.waitFor(() -> screen.cameraListAlarms.getListView().getAdapter() != null
                || screen.getString(R.string.no_alarms).equals(ShadowToast.getTextOfLatestToast()));   // today's list
        screen.findViewById(R.id.fab).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SiteAlarmDateActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the end of today from getEndOfDay together with the site id.
        assertEquals(GetListAlarmsJarvisActivity.getEndOfDay(), pick.getIntExtra("dateFin", 0));
        assertEquals("12", pick.getStringExtra("siteId"));
        SiteAlarmDateActivity picker = Robolectric.buildActivity(SiteAlarmDateActivity.class, pick).setup().get();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The wheels set here are month and day only, so tomorrow must fall in the same year. On
        // 31 December, tomorrow is 1 January of the next year, so the test is skipped.
        assumeTrue(tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR));
        // The month wheel counts from 0 as Calendar.MONTH does, and the day wheel index is the day
        // minus 1, so the 15th is index 14.
        picker.month.setCurrentItem(tomorrow.get(Calendar.MONTH));
        picker.day.setCurrentItem(tomorrow.get(Calendar.DAY_OF_MONTH) - 1);
        // A future day is refused with the wrong-date toast, and the picker stays open.
        picker.findViewById(R.id.save_btn).performClick();
        assertEquals(picker.getString(R.string.alert_date_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        ((Switch) picker.findViewById(R.id.sw_all_days)).setChecked(true);
        picker.month.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        picker.day.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        picker.findViewById(R.id.save_btn).performClick();
        assertTrue(picker.isFinishing());

        c.pause().resume();   // back on the list: it is read again from the new start
        // The screen now holds the same start value that allDaysPicked writes, so choosing all
        // days stores that fixed start.
        assertEquals(1420070400, screen.date_start_of_search);
        LiveHub.waitFor(() -> containsAlarm("6005"));
        assertTrue(containsAlarm("6005"));   // camera 2003's alarm, hours old
    }

    /** A summer day picked in a zone with daylight saving is stored as that day's midnight, with that day's offset. */
    @Test
    public void aSummerDayIsStoredAsItsOwnMidnight() {
        // The default zone is set before any screen opens, so the picker's dates are computed in a
        // zone that has daylight saving.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Paris"));
        GetListAlarmsJarvisActivity screen = alarms("12", "Shop").get();
        screen.findViewById(R.id.fab).performClick();
        SiteAlarmDateActivity picker = Robolectric.buildActivity(SiteAlarmDateActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The year wheel goes back one step, the month wheel is set to Calendar.JULY (6), and day
        // index 0 is the 1st.
        picker.year.setCurrentItem(picker.year.getCurrentItem() - 1);   // last year, 1 July
        picker.month.setCurrentItem(Calendar.JULY);
        picker.day.setCurrentItem(0);
        picker.findViewById(R.id.save_btn).performClick();
        assertTrue(picker.isFinishing());
        // The expected value is midnight UTC on 1 July of last year, as epoch seconds, compared
        // with the int the picker stored.
        long july1 = java.time.LocalDate.now().minusYears(1).withMonth(7).withDayOfMonth(1).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
        assertEquals(july1, screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("date_min_site_alarms_millis", 0));
    }

    private static boolean containsAlarm(String id) {
        // Scans the static items list rather than the adapter, matching on the event id.
        for (ListCellAlarm a : GetListAlarmsJarvisActivity.items) if (id.equals(a.getIDEvent())) return true;
        return false;
    }

    @Test
    public void reloadReadsTheListAgain() {
        allDaysPicked();
        GetListAlarmsJarvisActivity screen = alarms("11", "Home").get();
        ListView list = rows(screen);
        // The row object is kept so the wait below can check by identity that reload put a new
        // object in its place. The list still has two rows and event 6004.
        Object before = list.getAdapter().getItem(1);
        screen.findViewById(R.id.reload_imgbtn).performClick();
        LiveHub.waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(1) != before);
        assertNotSame(before, list.getAdapter().getItem(1));
        assertEquals("6004", ((ListCellAlarm) list.getAdapter().getItem(1)).getIDEvent());
    }
}
