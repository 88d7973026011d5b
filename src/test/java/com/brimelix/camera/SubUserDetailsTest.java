package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvato.camera.adapter.SubUserProfileAdapter;
import com.fenvato.camera.adapter.SubUserProfileEditableAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/**
 * Job 10: a sub-user's details (from a ListUsers row), its update screen, and delete. The stand-in
 * keeps its data for the class: the tests run in name order, the delete last.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubUserDetailsTest {
    /**
     * Started once per class rather than per test, which is why the tests' order matters.
     */
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    @Test
    public void changedNamesEmailAndProfileAreSavedAndReadBack() {
        ActivityController<SubUserDetailsActivity> details = openSam();
        SubUserDetailsActivity d = details.get();
        assertEquals("Sam", text(d, R.id.et_firstname));
        assertEquals("sam.martin@standin.test", text(d, R.id.et_email));
        assertTrue(profileChecked(d, 0));

        // The tap only records the update screen's intent; pausing the details screen now lets the
        // resume below run its resume path again before the saved values are checked.
        d.findViewById(R.id.tv_update).performClick();
        details.pause();
        // next(d) skips any hub (Espace*) intents the details screen started and returns the
        // update screen's intent.
        UpdateSubUserDetailsActivity u = Robolectric.buildActivity(UpdateSubUserDetailsActivity.class, next(d)).setup().get();
        ListView profiles = u.findViewById(R.id.lv_sub_user_cams);
        // The editable adapter is set only once the profiles have loaded, so the form is read
        // after that.
        LiveHub.waitFor(() -> profiles.getAdapter() instanceof SubUserProfileEditableAdapter);
        assertEquals("Sam", text(u, R.id.et_firstname));
        ((EditText) u.findViewById(R.id.et_firstname)).setText("Samuel");
        ((EditText) u.findViewById(R.id.et_lastname)).setText("Martins");
        ((EditText) u.findViewById(R.id.et_email)).setText("samuel.martins@standin.test");
        // A fresh row view from the adapter, with its checkbox tapped; row 0 was checked on entry
        // and the read-back expects row 1 checked.
        profiles.getAdapter().getView(1, null, profiles).findViewById(R.id.cb).performClick();
        u.findViewById(R.id.tv_save).performClick();
        // The form finishes only after the save is answered, so this waits on the request as well
        // as the tap.
        LiveHub.waitFor(u::isFinishing);
        assertTrue(u.isFinishing());

        // Resuming the paused details screen is what the next wait relies on to show the saved
        // names and profile.
        details.resume();
        LiveHub.waitFor(() -> "Samuel".equals(text(d, R.id.et_firstname)) && profileChecked(d, 1));
        assertEquals("Martins", text(d, R.id.et_lastname));
        assertEquals("samuel.martins@standin.test", text(d, R.id.et_email));
        assertTrue(profileChecked(d, 1));
    }

    @Test
    public void emptyFieldsABadEmailAndATakenOneAreRefusedByUpdate() {
        ActivityController<SubUserDetailsActivity> details = openSam();
        details.get().findViewById(R.id.tv_update).performClick();
        UpdateSubUserDetailsActivity u = Robolectric.buildActivity(UpdateSubUserDetailsActivity.class, next(details.get())).setup().get();
        ListView profiles = u.findViewById(R.id.lv_sub_user_cams);
        LiveHub.waitFor(() -> profiles.getAdapter() != null);
        int[] ids = {R.id.et_firstname, R.id.et_lastname, R.id.et_email};
        // Each row fills first name, last name and email. Rows 0 to 2 leave one field empty, and
        // that field is expected to show the error. Row 3 has an address without a domain and is
        // only checked to send nothing.
        String[][] cases = {{"", "Martin", "a@b.fr"}, {"Sam", "", "a@b.fr"}, {"Sam", "Martin", ""}, {"Sam", "Martin", "sam.martin@"}};
        int[] errors = {R.string.enter_valid_name, R.string.enter_valid_name, R.string.enter_valid_email};
        for (int c = 0; c < cases.length; c++) {
            for (int i = 0; i < 3; i++) ((EditText) u.findViewById(ids[i])).setText(cases[c][i]);
            u.findViewById(R.id.tv_save).performClick();
            // Only the first three cases have an entry in errors, and ids[c] is the field at
            // fault: case 1 (empty last name) expects enter_valid_name on et_lastname.
            if (c < 3) assertEquals(u.getString(errors[c]), String.valueOf(((EditText) u.findViewById(ids[c])).getError()));
            // No showing progress dialog means no request was sent.
            assertFalse("nothing sent", DrawerTaps.dialog() instanceof ProgressDialog && DrawerTaps.dialog().isShowing());
        }
        // The owner's address: the server refuses it, and the form stays with the error shown.
        ((EditText) u.findViewById(R.id.et_email)).setText(CloudStandIn.LOGIN);
        u.findViewById(R.id.tv_save).performClick();
        LiveHub.waitFor(() -> u.getString(R.string.error_getting_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(u.getString(R.string.error_getting_result), ShadowToast.getTextOfLatestToast());
        assertFalse(u.isFinishing());
    }

    @Test
    public void subUserDeletedAfterConfirmingIsGoneFromTheList() {
        SubUserDetailsActivity d = openSam().get();
        d.findViewById(R.id.btn_delete).performClick();
        ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The confirm runs offline: a connection alert is expected once, and the request is still
        // made.
        shadowOf(cm).setDefaultNetworkActive(false);   // offline: the alert, and the request still goes
        DrawerTaps.click(DrawerTaps.dialog(), R.id.btnvalidate);
        assertTrue(d.isFinishing());
        // connectionAlerts counts the alerts shown on that activity; exactly one is expected.
        LiveHub.waitFor(() -> MyCameraJarvisFragmentTest.connectionAlerts(d) == 1);
        assertEquals(1, MyCameraJarvisFragmentTest.connectionAlerts(d));
        shadowOf(cm).setDefaultNetworkActive(true);

        // hub is the one openSam set, reused to open Manage users again after the delete.
        DrawerTaps.open(R.id.nav_manage_users);
        // user_profiles is set once the list request has been answered, so the empty list is
        // checked only after the reload.
        LiveHub.waitFor(() -> ((ListUsers) hub.getFragmentManager().findFragmentById(R.id.frame_content)).user_profiles != null);
        assertNull(((ListView) hub.findViewById(R.id.ListUsers)).getAdapter());
        assertTrue(ListUsers.mySubuserList.isEmpty());
    }

    /**
     * Written by openSam and read by the delete test.
     */
    private static EspaceClientActivity hub;

    /** Hub, drawer, Manage users, tap Sam's row: the details screen the row starts. */
    private static ActivityController<SubUserDetailsActivity> openSam() {
        hub = DrawerTaps.hubAt(R.id.nav_manage_users);
        ListView list = hub.findViewById(R.id.ListUsers);
        // Waits for exactly one row, the seeded sub-user.
        ListUsersTest.waitLoaded(hub, list, 1);
        list.performItemClick(ListUsersTest.row(list, 0), 0, 0);
        // The row tap only records the start; the details screen is built from that intent.
        ActivityController<SubUserDetailsActivity> c = Robolectric.buildActivity(SubUserDetailsActivity.class, next(hub)).setup();
        ListView profiles = c.get().findViewById(R.id.lv_sub_user_cams);
        LiveHub.waitFor(() -> profiles.getAdapter() instanceof SubUserProfileAdapter);
        return c;
    }

    private static Intent next(Activity from) {
        // Each call pops the next intent recorded by the shadow, oldest first. Hub intents are
        // skipped, and the result is null when none is left.
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && i.getComponent().getClassName().startsWith("com.brimelix.camera.Espace")) i = shadowOf(from).getNextStartedActivity();
        return i;
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * getView(row, null, lv) builds a new row view, so the result comes from the adapter's data,
     * not from a view on screen.
     */
    private static boolean profileChecked(Activity a, int row) {
        ListView lv = a.findViewById(R.id.lv_sub_user_cams);
        return ((CheckBox) lv.getAdapter().getView(row, null, lv).findViewById(R.id.cb)).isChecked();
    }
}
