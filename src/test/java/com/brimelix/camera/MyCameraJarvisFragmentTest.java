/*
 * Tests the My cameras list in the logged-in hub. Each test logs in, waits for the live player
 * fragment, opens the list from the drawer and taps rows, which it finds by their text in the
 * window's decor view. A change made by a tap, such as arming or a notification toggle, is first
 * polled on the static MyCameraJarvisFragment.my_sites. The list is then reopened through
 * cameras(), so the value is checked again after a fresh load and not only in local state. site()
 * and looseCamera() search that static list, and looseCamera only looks inside sites whose id is
 * null.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/** The cameras list (drawer: My cameras): sites and their cameras, arming, camera notifications. */
@RunWith(RobolectricTestRunner.class)
public class MyCameraJarvisFragmentTest {

    /**
     * CloudStandIn is started once for all tests in the class and stopped in the AfterClass
     * method.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    /** Opens (or reopens, reloading the list from the server) the cameras list from the drawer. */
    static MyCameraJarvisFragment cameras(EspaceClientActivity hub) {
        // The wait ends only when frame_content holds a fragment instance different from this one,
        // so calling cameras() while the list is already shown still waits for the new list.
        Fragment before = hub.getFragmentManager().findFragmentById(R.id.frame_content);
        // Runs the drawer's cameras item as a tap on the menu would.
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_cameras, 0);
        LiveHub.waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.frame_content) != before);
        return HubScreens.shown(hub, MyCameraJarvisFragment.class);
    }

    static Site site(String name) {
        // Returns the first site with that exact name; if none matches, it throws an
        // AssertionError instead of returning null.
        for (Site s : MyCameraJarvisFragment.my_sites) if (name.equals(s.getName())) return s;
        throw new AssertionError("no site " + name);
    }

    static CameraPar looseCamera(String name) {
        for (Site s : MyCameraJarvisFragment.my_sites)
            if (s.getsiteId() == null) for (CameraPar c : s.getChildren()) if (name.equals(c.getName())) return c;
        throw new AssertionError("no camera " + name);
    }

    @Test
    public void aSiteFoldsOpenItsCameraOpensLiveAndAddOpensTheCameraSetup() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        MyCameraJarvisFragment cameras = cameras(hub);
        // The add button must start AddCameraActivity, which HubScreens.started reads from the
        // hub.
        cameras.getView().findViewById(R.id.btn_add_camera).performClick();
        assertEquals(AddCameraActivity.class.getName(), HubScreens.started(hub).getComponent().getClassName());

        ExpandableListView list = cameras.getView().findViewById(R.id.lvExp);
        View decor = hub.getWindow().getDecorView();
        // The test expects group 0, which is Home, to start expanded; each click on its rlcontent
        // row toggles it, collapsing it and then expanding it again.
        assertTrue(list.isGroupExpanded(0));
        HubScreens.row(decor, "Home", R.id.rlcontent).performClick();
        assertFalse(list.isGroupExpanded(0));
        HubScreens.row(decor, "Home", R.id.rlcontent).performClick();
        assertTrue(list.isGroupExpanded(0));

        // Tapping a camera's rlgroup row must switch the hub to the live player for camera 2002
        // and set the title to the camera's name.
        HubScreens.row(decor, "Garage", R.id.rlgroup).performClick();
        assertEquals("2002", HubTest.liveCameraId(HubScreens.shown(hub, VideoPlayerFragment.class)));
        assertEquals("Garage", EspaceClientActivity.tv_title.getText().toString());
    }


    @Test
    public void aSitesEventsOpenItsAlarmList() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        cameras(hub);
        // The events label sits inside Shop's site row; the alarm list intent must carry Shop's
        // siteId "12" and its name.
        HubScreens.row(hub.getWindow().getDecorView(), "Shop", R.id.rlcontent).findViewById(R.id.eventsLabel).performClick();
        Intent alarms = HubScreens.started(hub);
        assertEquals(GetListAlarmsJarvisActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals("12", alarms.getStringExtra("siteId"));
        assertEquals("Shop", alarms.getStringExtra("siteName"));
    }

    @Test
    public void armingAndDisarmingASiteAreStoredAndStopItsSchedule() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        cameras(hub);
        // Home starts disarmed (alarm mode "0") with schedule mode "1"; after arming and
        // reloading, the schedule mode must read "0".
        assertEquals("0", site("Home").getsiteAlarmMode());
        assertEquals("1", site("Home").getsiteSceduleMode());

        HubScreens.row(hub.getWindow().getDecorView(), "Home", R.id.rlcontent).findViewById(R.id.ic_lock).performClick();
        LiveHub.waitFor(() -> "1".equals(site("Home").getsiteAlarmMode()));
        cameras(hub);
        assertEquals("1", site("Home").getsiteAlarmMode());
        assertEquals("0", site("Home").getsiteSceduleMode());

        // A second tap disarms Home; only the alarm mode is checked after this reload.
        HubScreens.row(hub.getWindow().getDecorView(), "Home", R.id.rlcontent).findViewById(R.id.ic_lock).performClick();
        LiveHub.waitFor(() -> "0".equals(site("Home").getsiteAlarmMode()));
        cameras(hub);
        assertEquals("0", site("Home").getsiteAlarmMode());
    }

    @Test
    public void aSitesLockTappedOfflineShowsTheConnectionAlertForBothRequests() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        cameras(hub);
        // Marks the default network inactive in the shadow ConnectivityManager before the lock
        // tap.
        shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        HubScreens.row(hub.getWindow().getDecorView(), "Shop", R.id.rlcontent).findViewById(R.id.ic_lock).performClick();
        // The tap sends two requests and each shows its own alert, so the test waits for the count
        // to reach 2.
        LiveHub.waitFor(() -> connectionAlerts(hub) == 2);
        assertEquals(2, connectionAlerts(hub));   // the alarm-mode request's and the schedule request's
        // Waits for every loading dialog to close, so that the site's state is read after the
        // requests have ended.
        LiveHub.waitFor(() -> !loading());
        // The alarm-mode request went without a session and was refused: Shop stays armed, and shows it.
        assertEquals("1", site("Shop").getsiteAlarmMode());
        ImageView lock = HubScreens.row(hub.getWindow().getDecorView(), "Shop", R.id.rlcontent).findViewById(R.id.ic_lock);
        // getCreatedFromResId shows which drawable resource the lock image was set from, which
        // tells that the armed icon is still shown.
        assertEquals(R.drawable.lock_armed, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    /** True while a request's loading dialog shows. */
    static boolean loading() {
        // getShownDialogs also lists dialogs that have since been dismissed, so only
        // ProgressDialogs still showing count.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** How many "no internet" alerts have been shown. */
    static int connectionAlerts(Context c) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && c.getString(R.string.internet_inactive).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) n++;
        return n;
    }

    @Test
    public void aCamerasNotificationToggleIsStored() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        cameras(hub);
        // Doorbell is a camera outside any site and starts with notifications off ("0"); its eye
        // icon must be visible before the tap.
        assertEquals("0", looseCamera("Doorbell").getCameraAlarmMode());
        View eye = HubScreens.row(hub.getWindow().getDecorView(), "Doorbell", R.id.rlgroup).findViewById(R.id.iv_notif);
        assertEquals(View.VISIBLE, eye.getVisibility());
        // The tap must store "1", which the test polls for and then confirms after the list
        // reloads.
        eye.performClick();
        LiveHub.waitFor(() -> "1".equals(looseCamera("Doorbell").getCameraAlarmMode()));
        cameras(hub);
        assertEquals("1", looseCamera("Doorbell").getCameraAlarmMode());
    }
}
