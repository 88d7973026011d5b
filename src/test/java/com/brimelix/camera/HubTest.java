/*
 * Exercises the hub EspaceClientActivity after a real login through LiveHub against CloudStandIn,
 * which is started once for the whole class. Each test builds its own hub, waits with
 * HubScreens.shown until the expected fragment sits in frame_content, then checks the hub's static
 * views (tv_title, navigationView, dialog, iv_cam_name, imgbtnsettings) and the values
 * SessionManager holds. Session fields are read only after the user id has arrived.
 * LiveHub.waitFor returns silently on a timeout, so the assertions after each wait are what make a
 * test fail.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.CloudStandIn;

/** The hub EspaceClientActivity from the login: capabilities, first live camera, picker, drawer. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /**
     * One CloudStandIn serves every test in the class, so the tests share its seeded accounts and
     * cameras.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        // Stops the server after the last test so the next test class can start its own.
        CloudStandIn.stop();
    }

    /**
     * Reads the camera list ("listcameras") and the chosen index ("indexCamera") from the
     * fragment's arguments and returns that camera's id. For example, index 0 in a list whose
     * first camera is 2001 gives "2001".
     */
    static String liveCameraId(Fragment live) {
        ArrayList<CameraPar> cams = live.getArguments().getParcelableArrayList("listcameras");
        return cams.get(live.getArguments().getInt("indexCamera")).getCameraId();
    }

    @Test
    public void hubLoadsTheCapabilitiesAndOpensTheFirstCameraLive() {
        // Uses the default seeded account, whose first camera is expected to open live.
        EspaceClientActivity hub = LiveHub.loggedInHub();
        VideoPlayerFragment live = HubScreens.shown(hub, VideoPlayerFragment.class);
        assertEquals("2001", liveCameraId(live));
        assertEquals("Garden", EspaceClientActivity.tv_title.getText().toString());

        SessionManager session = new SessionManager(hub);
        // The user id is polled because the session is filled after the hub is up; the email, name
        // and capability checks below are only meaningful once "101" is stored.
        LiveHub.waitFor(() -> "101".equals(session.get_id_user()));
        assertEquals("alex.martin@standin.test", session.get_email());
        assertEquals("Alex", session.get_Firstname());
        assertTrue(session.get_cap_displayArmDesarm());
        assertTrue(session.get_cap_displayAlarmListForSite());
        assertEquals("1", session.get_cap_choixModeApairage());
        // The sub-user flag is kept as the string "false" or "true", not as a boolean.
        assertEquals("false", EspaceClientActivity.is_subuser);
        assertTrue(EspaceClientActivity.navigationView.getMenu().findItem(R.id.nav_manage_users).isVisible());
    }

    @Test
    public void anAccountWithoutCamerasGetsTheCameraListAndTheAddCameraPrompt() {
        // This seeded account has no cameras, so the hub is expected to fall back to the camera
        // list and not the live screen.
        EspaceClientActivity hub = HubScreens.hub("lea.novak@standin.test", "Fresh2024");
        HubScreens.shown(hub, MyCameraJarvisFragment.class);
        assertEquals(hub.getString(R.string.my_cameras), EspaceClientActivity.tv_title.getText().toString());
        // The add-camera prompt is taken as the most recent dialog shown; its validate button must
        // start AddCameraActivity.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btnvalidate).performClick();
        assertEquals(AddCameraActivity.class.getName(), HubScreens.started(hub).getComponent().getClassName());
    }

    @Test
    public void aSubUsersCapabilitiesHideUserManagementAndArming() {
        EspaceClientActivity hub = HubScreens.hub("sam.martin@standin.test", "Viewer2024");
        HubScreens.shown(hub, VideoPlayerFragment.class);
        SessionManager session = new SessionManager(hub);
        LiveHub.waitFor(() -> "102".equals(session.get_id_user()));
        assertEquals("true", EspaceClientActivity.is_subuser);
        assertFalse(session.get_cap_displayArmDesarm());
        assertFalse(EspaceClientActivity.navigationView.getMenu().findItem(R.id.nav_manage_users).isVisible());

        // Fires the drawer item as a tap would, without opening the drawer.
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_cameras, 0);
        HubScreens.shown(hub, MyCameraJarvisFragment.class);
        // Lays out the whole window, finds the "Home" text and climbs to its enclosing rlcontent
        // row.
        View home = HubScreens.row(hub.getWindow().getDecorView(), "Home", R.id.rlcontent);
        // With display of arming off for the sub-user, the row's lock icon is expected to be gone,
        // not merely invisible.
        assertEquals(View.GONE, home.findViewById(R.id.ic_lock).getVisibility());
    }

    @Test
    public void theCameraPickerInTheTitleSwitchesTheLiveCameraAndTheTopBarOpensItsSettings() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        VideoPlayerFragment first = HubScreens.shown(hub, VideoPlayerFragment.class);
        LiveHub.waitForLive(hub);                 // the first camera's live is up before the user picks another
        TimelinePlaybackTest.settle();
        EspaceClientActivity.iv_cam_name.performClick();
        // The picker dialog is read from the hub's static field once the title's camera-name view
        // is clicked.
        Dialog picker = EspaceClientActivity.dialog;
        assertTrue(picker.isShowing());

        HubScreens.row(picker.getWindow().getDecorView(), "Garage", R.id.rlgroup).performClick();
        // Compares instances, so a new VideoPlayerFragment must replace the first one; a fragment
        // merely updated in place would never end this wait.
        LiveHub.waitFor(() -> HubScreens.shown(hub, VideoPlayerFragment.class) != first);
        assertEquals("2002", liveCameraId(HubScreens.shown(hub, VideoPlayerFragment.class)));
        assertEquals("Garage", EspaceClientActivity.tv_title.getText().toString());
        assertFalse(picker.isShowing());

        EspaceClientActivity.imgbtnsettings.performClick();
        Intent settings = HubScreens.started(hub);
        assertEquals(Camera_settings_Activity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the newly picked camera's id inside the "bundle" extra.
        assertEquals("2002", settings.getBundleExtra("bundle").getString("cameraId"));
    }

    @Test
    public void theDrawerOpensEachScreen() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        // Each row holds a drawer item id, the fragment class it must show, and the string
        // resource the title must read.
        Object[][] items = {
                {R.id.nav_account, MyAccountFragment.class, R.string.Account},
                {R.id.nav_cameras, MyCameraJarvisFragment.class, R.string.my_cameras},
                {R.id.nav_manage_users, ListUsers.class, R.string.Manage_users},
                {R.id.nav_groups, GroupsFragment.class, R.string.nav_groups},
                {R.id.nav_settings, SettingsFragment.class, R.string.txt_nav_settings},
                {R.id.nav_contact, ContactFragment.class, R.string.Contact},
                {R.id.about, WebViewAbout.class, R.string.Aboutuser},
        };
        for (Object[] item : items) {
            EspaceClientActivity.navigationView.getMenu().performIdentifierAction((Integer) item[0], 0);
            // asSubclass turns the raw class into a Fragment type for HubScreens.shown and throws
            // if a row names a non-fragment.
            HubScreens.shown(hub, ((Class<?>) item[1]).asSubclass(Fragment.class));
            assertEquals(hub.getString((Integer) item[2]), EspaceClientActivity.tv_title.getText().toString());
        }
        // Returning to live is expected to open the account's first camera again ("2001").
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_camera_live, 0);
        assertEquals("2001", liveCameraId(HubScreens.shown(hub, VideoPlayerFragment.class)));
    }

    @Test
    public void contactShowsTheContactPageImage() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        SessionManager session = new SessionManager(hub);
        // The contact URL is built from the user id, so the id must be in the session first:
        // apiUrl + "media/contact-" + "101" + ".jpg".
        LiveHub.waitFor(() -> "101".equals(session.get_id_user()));
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_contact, 0);
        ContactFragment contact = HubScreens.shown(hub, ContactFragment.class);
        assertEquals(BuildConfig.apiUrl + "media/contact-101.jpg", contact.getArguments().getString("urlContact"));

        ImageView image = contact.getView().findViewById(R.id.image);
        // The image loads asynchronously, so the test waits for a BitmapDrawable before checking
        // that the served picture is 320 pixels wide.
        LiveHub.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
