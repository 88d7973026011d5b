/*
 * Robolectric tests of the drawer's groups tree, with CloudStandIn started once before the class
 * and stopped after it. openTree waits for a loaded tree and expands its Sites, Groups and Views
 * branches; a tap on a camera row puts a live player under the "live" tag, while a site or view
 * opens the group player, whose camera ids ids() renders as a string such as "[2003, 2007]". The
 * other tests cover a site's lock icon while offline and a site left without cameras.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.DeleteCameraByMacAdress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.CloudStandIn;

/** Job 10, GroupsFragment (drawer nav_groups): the tree of sites, groups and views, and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class GroupsFragmentTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    @Test
    public void treeListsSitesGroupsAndViewsAndACameraOpensLive() {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_groups);
        View tree = openTree(hub);
        for (String shown : new String[]{"Home", "Shop", "Outside", "All cameras", "Home overview"})
            assertNotNull(shown, DrawerTaps.text(tree, shown));
        DrawerTaps.expand(tree, "Home");
        assertNotNull(DrawerTaps.text(tree, "Garden"));

        DrawerTaps.tap(tree, "Garage");
        // A camera row puts a VideoPlayerFragment under the "live" tag and records 2002 as the
        // selected camera, whose name the player shows.
        assertTrue(hub.getFragmentManager().findFragmentByTag("live") instanceof VideoPlayerFragment);
        assertEquals("2002", EspaceClientActivity.selected_camera_id);
        assertEquals("Garage", VideoPlayerFragment.nameCamera.getText().toString());
    }

    @Test
    public void aSiteAndAViewOpenTheGroupPlayer() {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_groups);
        DrawerTaps.tap(openTree(hub), "Shop");
        assertEquals("[2003, 2007]", ids(player(hub).myCamerasList));

        // The previous tap replaced the tree, so the groups entry is opened again before the next
        // tap.
        DrawerTaps.open(R.id.nav_groups);
        DrawerTaps.tap(openTree(hub), "Home overview");
        assertTrue(EspaceClientActivity.is_view_opened);
        assertEquals("[2001, 2002]", ids(player(hub).myCamerasList));
    }

    @Test
    public void aSitesLockTappedOfflineShowsTheConnectionAlertForBothRequests() {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_groups);
        View tree = openTree(hub);
        // Marks the default network inactive, so the requests the lock sends meet no connection.
        shadowOf((ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        // The lock is looked up in the row holding the Shop label, which is that text view's
        // parent.
        ImageView lock = ((View) DrawerTaps.text(tree, "Shop").getParent()).findViewById(R.id.ic_lock);
        lock.performClick();
        LiveHub.waitFor(() -> MyCameraJarvisFragmentTest.connectionAlerts(hub) == 2);
        assertEquals(2, MyCameraJarvisFragmentTest.connectionAlerts(hub));   // the alarm-mode request's and the schedule request's
        LiveHub.waitFor(() -> !MyCameraJarvisFragmentTest.loading());
        // The alarm-mode request went without a session and was refused: Shop still shows armed.
        assertEquals(R.drawable.lock_armed, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSiteWithoutCamerasOpensNothingWhenTapped() {
        Intent hubIntent = LiveHub.loggedIn("nina.costa@standin.test", "Office2024");
        // Her one camera, in Office, was removed from another phone.
        new DeleteCameraByMacAdress("A4:14:37:10:20:05", "5005").getJSONFromUrl(
                Constant.BaseUrl + "SDK_SGBD_V3/unregisterCamera?sessionId=" + SettingsScreens.sessionId());
        // The camera was unregistered by a direct request before the hub is built, so the tree it
        // loads already lacks it.
        EspaceClientActivity hub = Robolectric.buildActivity(EspaceClientActivity.class, hubIntent).setup().get();
        LiveHub.waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.frame_content) != null);
        DrawerTaps.open(R.id.nav_groups);
        View tree = hub.findViewById(R.id.frame_content);
        LiveHub.waitFor(() -> DrawerTaps.text(tree, "Sites") != null);
        DrawerTaps.expand(tree, "Sites");
        DrawerTaps.tap(tree, "Office");
        // Tapping Office leaves GroupsFragment in frame_content: no player replaced it.
        assertTrue(hub.getFragmentManager().findFragmentById(R.id.frame_content) instanceof GroupsFragment);
    }

    /** Waits for the tree, then opens its three branches. */
    static View openTree(EspaceClientActivity hub) {
        View tree = hub.findViewById(R.id.frame_content);
        // Waiting for the Views label gives a loaded tree before any branch is expanded.
        LiveHub.waitFor(() -> DrawerTaps.text(tree, "Views") != null);
        for (String branch : new String[]{"Sites", "Groups", "Views"}) DrawerTaps.expand(tree, branch);
        return tree;
    }

    static Groups_Views_PlayerFragment player(EspaceClientActivity hub) {
        return (Groups_Views_PlayerFragment) hub.getFragmentManager().findFragmentByTag("live");
    }

    static String ids(ArrayList<CameraGroupPar> cameras) {
        ArrayList<String> l = new ArrayList<>();
        // Two cameras with ids 2003 and 2007 give "[2003, 2007]", the form the assertions compare.
        for (CameraGroupPar c : cameras) l.add(c.getId());
        return l.toString();
    }
}
