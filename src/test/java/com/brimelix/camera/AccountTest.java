/*
 * Robolectric tests of the account screens, run against CloudStandIn, which is started once for
 * the whole class. The helpers open the account fragment from the hub's drawer, then build the
 * password or profile activity from what HubScreens.started returns, and drive its fields and save
 * button. Tests that change data log in as their own user, so the default login used by the other
 * tests is left unchanged. The refusal test ends by logging in again with the default password.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.CloudStandIn;

/** The account (drawer: Account): the user's details, changing the password, editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    static MyAccountFragment account(EspaceClientActivity hub) {
        SessionManager session = new SessionManager(hub);
        // Waits until the session holds a user id and the hub shows a fragment, so the drawer
        // action runs after the hub has finished starting up.
        LiveHub.waitFor(() -> !session.get_id_user().isEmpty() && hub.getFragmentManager().findFragmentById(R.id.frame_content) != null);
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_account, 0);
        return HubScreens.shown(hub, MyAccountFragment.class);
    }

    static UpdatePasswordActivity passwordScreen(EspaceClientActivity hub) {
        account(hub).getView().findViewById(R.id.rlmdp).performClick();
        // Clicking the row only asks the hub to start the screen, and Robolectric does not launch
        // it, so the test builds the activity itself.
        return Robolectric.buildActivity(UpdatePasswordActivity.class, HubScreens.started(hub)).setup().get();
    }

    static void type(UpdatePasswordActivity screen, String current, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(current);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        // Fields are set directly, with no typing events, and then save is clicked. Each call
        // overwrites all three fields.
        screen.findViewById(R.id.tv_save).performClick();
    }

    static String shownMessage() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Gives null when no dialog is showing or the dialog has no message view, so a closed
        // dialog is never read as a new message.
        TextView message = latest != null && latest.isShowing() ? latest.findViewById(R.id.tv_message) : null;
        return message == null ? null : message.getText().toString();
    }

    static UpdateProfileActivity profileScreen(EspaceClientActivity hub) {
        account(hub);
        // Checked first because clicking a hidden view would still run its listener.
        assertEquals(View.VISIBLE, EspaceClientActivity.tv_update.getVisibility());
        EspaceClientActivity.tv_update.performClick();
        return Robolectric.buildActivity(UpdateProfileActivity.class, HubScreens.started(hub)).setup().get();
    }

    @Test
    public void theAccountShowsTheUser() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        View screen = account(hub).getView();
        EditText first = screen.findViewById(R.id.et_account_two);
        // The fields fill only after the account reply arrives, so the test waits for the first
        // name before reading.
        LiveHub.waitFor(() -> first.getText().length() > 0);
        assertEquals("Alex", first.getText().toString());
        assertEquals("Martin", ((EditText) screen.findViewById(R.id.et_lastname)).getText().toString());
        assertEquals(CloudStandIn.LOGIN, ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
        assertEquals(hub.getString(R.string.Account), EspaceClientActivity.tv_title.getText().toString());
    }

    @Test
    public void aChangedPasswordIsStoredAndOpensTheNextSession() {
        // Uses a user of its own, so the stored new password does not break the default login that
        // other tests rely on.
        EspaceClientActivity hub = HubScreens.hub("lea.novak@standin.test", "Fresh2024");
        UpdatePasswordActivity screen = passwordScreen(hub);
        type(screen, "Fresh2024", "Fresh2025", "Fresh2025");
        LiveHub.waitFor(() -> screen.getString(R.string.change_password_succes).equals(shownMessage()));
        assertEquals("Fresh2025", new SessionManager(screen).getUserDetails().get(Constant.KEY_PWD));

        // A second login with the new password checks that the change reached the server, not only
        // the session.
        HubScreens.hub("lea.novak@standin.test", "Fresh2025");
    }

    @Test
    public void thePasswordScreenRefusesEmptyFieldsAMismatchAndAWrongCurrentPassword() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        UpdatePasswordActivity screen = passwordScreen(hub);
        // Each step fixes the previous refusal and breaks the next rule in turn: empty current
        // password, empty new password, empty confirmation, mismatched passwords, and finally a
        // wrong current password.
        type(screen, "", "", "");
        assertEquals(screen.getString(R.string.enter_password), shownMessage());
        assertEquals(screen.getString(R.string.enter_old_password), ((EditText) screen.findViewById(R.id.et_old_password)).getError().toString());
        type(screen, CloudStandIn.PASSWORD, "", "");
        assertEquals(screen.getString(R.string.enter_new_password), shownMessage());
        type(screen, CloudStandIn.PASSWORD, "Camera2025", "");
        assertEquals(screen.getString(R.string.enter_password), ((EditText) screen.findViewById(R.id.et_confirm_password)).getError().toString());
        type(screen, CloudStandIn.PASSWORD, "Camera2025", "Camera2026");
        assertEquals(screen.getString(R.string.toast_pwd), shownMessage());
        type(screen, "Camera2023", "Camera2025", "Camera2025");
        assertEquals(screen.getString(R.string.wrong_actual_pwd), shownMessage());

        // Lets pending dialogs and requests finish. The test then checks that nothing was stored
        // and that the default password still logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(CloudStandIn.PASSWORD, new SessionManager(screen).getUserDetails().get(Constant.KEY_PWD));
        HubScreens.hub(CloudStandIn.LOGIN, CloudStandIn.PASSWORD);
    }

    @Test
    public void theProfileEditedFromTheAccountIsStored() {
        // Uses a user of its own, so renaming it leaves the default user's details unchanged.
        EspaceClientActivity hub = HubScreens.hub("nina.costa@standin.test", "Office2024");
        UpdateProfileActivity screen = profileScreen(hub);
        EditText first = screen.findViewById(R.id.et_firstname);
        assertEquals("Nina", first.getText().toString());
        assertEquals("nina.costa@standin.test", ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
        first.setText("Nina Maria");
        screen.findViewById(R.id.tv_save).performClick();
        LiveHub.waitFor(() -> screen.getString(R.string.user_update_succes).equals(ShadowToast.getTextOfLatestToast()));
        // The screen closes after the toast, so the main looper is run forward a second before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());

        // Reopening the account loads the user again, so the new name appears only if the server
        // kept it.
        EditText shown = account(hub).getView().findViewById(R.id.et_account_two);
        LiveHub.waitFor(() -> "Nina Maria".equals(shown.getText().toString()));
        assertEquals("Nina Maria", shown.getText().toString());
    }

    @Test
    public void theProfileRefusesAnEmptyAndABadEmail() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        UpdateProfileActivity screen = profileScreen(hub);
        EditText email = screen.findViewById(R.id.et_email);
        email.setText("");
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.enter_valid_email), email.getError().toString());
        // An empty email is refused on the screen before any request is sent, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        email.setText("alex.martin-at-standin.test");
        screen.findViewById(R.id.tv_save).performClick();
        // The error toast comes only after waiting, so the malformed address was refused by the
        // request's reply. The screen stays open, and the stored email keeps the default login.
        LiveHub.waitFor(() -> screen.getString(R.string.error_getting_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.error_getting_result), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(CloudStandIn.LOGIN, new SessionManager(screen).get_email());
    }
}
