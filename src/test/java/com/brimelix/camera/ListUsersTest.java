/*
 * Covers the sub-user screen ListUsers, opened from the hub's drawer (nav_manage_users), against
 * CloudStandIn. Tests wait until the ListView has its rows and the fragment has loaded
 * user_profiles. They then drive the add form and the delete confirmation through their dialogs
 * and check both the adapter's rows and the static ListUsers.mySubuserList. The server-side
 * deletion case changes CloudStandIn's data, so it restarts the server to give later tests the
 * seeded users again.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.request.DeleteSubUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudStandIn;

/** Job 10, ListUsers and UsersAdapter, reached from the hub's drawer (nav_manage_users). */
@RunWith(RobolectricTestRunner.class)
public class ListUsersTest {
    /**
     * Started once per class; every test expects the seed's single sub-user, Sam.
     */
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    @Test
    public void subUserAddedWithAProfileIsListedThenDeletedAfterConfirming() {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_manage_users);
        ListView list = hub.findViewById(R.id.ListUsers);
        // Waits for one row and for the profiles, which the add form's grid needs.
        waitLoaded(hub, list, 1);
        assertEquals("Sam", name(list, 0));
        assertEquals("Live only", ListUsers.mySubuserList.get(0).getProfile().getdescription());

        hub.findViewById(R.id.btn_add_user).performClick();
        Dialog form = DrawerTaps.dialog();
        fill(form, "Zoé", "Müller", "zoe.muller@standin.online");   // accented names, a TLD longer than four letters
        GridView profiles = form.findViewById(R.id.ListViewcam);
        // Builds the profile grid's row at position 1 through its adapter and clicks its checkbox;
        // the test expects that profile to be "Live and records".
        profiles.getAdapter().getView(1, null, profiles).findViewById(R.id.cb).performClick();
        DrawerTaps.click(form, R.id.btnvalidate);
        // The new user appears as a second row once the create request's reply is handled.
        LiveHub.waitFor(() -> list.getAdapter().getCount() == 2);
        // Uses the email field's error as the failure message, so a rejected address shows why the
        // form stayed open.
        assertFalse(error(form, R.id.et_email), form.isShowing());
        assertEquals("Zoé", name(list, 1));
        assertEquals("Müller", ListUsers.mySubuserList.get(1).getlastName());
        assertEquals("zoe.muller@standin.online", ((TextView) row(list, 1).findViewById(R.id.email_user)).getText().toString());
        assertEquals("Live and records", ListUsers.mySubuserList.get(1).getProfile().getdescription());

        row(list, 1).findViewById(R.id.delete_user).performClick();
        ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);   // offline: the alert, and the request still goes
        DrawerTaps.click(DrawerTaps.dialog(), R.id.btnvalidate);
        String done = hub.getString(R.string.delete_user_succes);
        // Waits for the success alert, comparing its message as a string.
        LiveHub.waitFor(() -> done.equals(alertMessage()));
        // While offline, exactly one connection alert is expected.
        assertEquals(1, MyCameraJarvisFragmentTest.connectionAlerts(hub));
        // The network is back on before the alert's OK is pressed; afterwards the list must drop
        // to one row, with Sam left.
        shadowOf(cm).setDefaultNetworkActive(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LiveHub.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Sam", name(list, 0));
    }

    @Test
    public void deletingASubUserTheServerNoLongerHasShowsTheFailure() {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_manage_users);
        ListView list = hub.findViewById(R.id.ListUsers);
        waitLoaded(hub, list, 1);
        // The direct request uses the current session id, so the server drops Sam while the screen
        // still lists him.
        try {
            // Sam was deleted from another phone while this list still shows him.
            new DeleteSubUser(ListUsers.mySubuserList.get(0).getId())
                    .getJSONFromUrl(Constant.BaseUrl + "SDK_V2/deleteSubUser?sessionId=" + SettingsScreens.sessionId());
            row(list, 0).findViewById(R.id.delete_user).performClick();
            DrawerTaps.click(DrawerTaps.dialog(), R.id.btnvalidate);
            String failed = hub.getString(R.string.delete_user_failed);
            LiveHub.waitFor(() -> failed.equals(alertMessage()));
            // Repeated after the wait because waitFor does not fail by itself on a timeout.
            assertEquals(failed, alertMessage());
        } finally {
            // A restart returns CloudStandIn to its seeded data even when an assertion above
            // fails.
            CloudStandIn.stop();   // the other cases start from the seed's sub-users
            CloudStandIn.start();
        }
    }

    @Test
    public void addFormRefusesEmptyNamesBadEmailAndATakenLogin() {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_manage_users);
        ListView list = hub.findViewById(R.id.ListUsers);
        waitLoaded(hub, list, 1);
        hub.findViewById(R.id.btn_add_user).performClick();
        Dialog form = DrawerTaps.dialog();

        // Fields are checked in order: first name, then last name, then email. A whitespace-only
        // first name counts as empty.
        validate(form, "  ", "", "");
        assertEquals(hub.getString(R.string.valid_first_name), error(form, R.id.et_firstname));
        validate(form, "Lea", "", "");
        assertEquals(hub.getString(R.string.valid_last_name), error(form, R.id.et_lastname));
        validate(form, "Lea", "Dupont", "");
        assertEquals(hub.getString(R.string.valid_email), error(form, R.id.et_email));
        // An address with no top-level domain gets a different message (email_ivalid) from an
        // empty one (valid_email).
        validate(form, "Lea", "Dupont", "lea.dupont@standin");
        assertEquals(hub.getString(R.string.email_ivalid), error(form, R.id.et_email));
        assertTrue(form.isShowing());

        // The login of an existing sub-user is refused by the server: a new dialog, other than the
        // form, must show user_already_exist.
        validate(form, "Lea", "Dupont", "sam.martin@standin.test");
        Dialog[] alert = new Dialog[1];
        LiveHub.waitFor(() -> (alert[0] = DrawerTaps.dialog()) != form && DrawerTaps.text(alert[0].getWindow().getDecorView(),
                hub.getString(R.string.user_already_exist)) != null);
        assertFalse(form.isShowing());
        // The refused add leaves the list at its single seeded user.
        assertEquals(1, ListUsers.mySubuserList.size());
    }

    /**
     * Ready means the adapter exists with the given row count and the fragment in frame_content
     * has its user_profiles; both are set asynchronously.
     */
    static void waitLoaded(EspaceClientActivity hub, ListView list, int rows) {
        LiveHub.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && ((ListUsers) hub.getFragmentManager().findFragmentById(R.id.frame_content)).user_profiles != null);
    }

    /** Types the three fields of the add form. */
    private static void fill(Dialog form, String first, String last, String email) {
        ((EditText) form.findViewById(R.id.et_firstname)).setText(first);
        ((EditText) form.findViewById(R.id.et_lastname)).setText(last);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
    }

    /**
     * Fills all three fields on each call, so earlier values never carry over between attempts.
     */
    private static void validate(Dialog form, String first, String last, String email) {
        fill(form, first, last, email);
        DrawerTaps.click(form, R.id.btnvalidate);
    }

    /**
     * String.valueOf turns a field with no error into the text "null".
     */
    private static String error(Dialog form, int id) {
        return String.valueOf(((EditText) form.findViewById(id)).getError());
    }

    /**
     * Each call builds a fresh row view through the adapter with no view to reuse, so it is not
     * the view on screen.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String name(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.client_name_tv)).getText().toString();
    }

    /**
     * Returns null when no alert has been shown; otherwise it returns the latest alert's message,
     * read through its shadow.
     */
    private static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }
}
