/*
 * Tests the launcher's login screen against CloudStandIn: a good login starting the hub, refused
 * or blank credentials, no network, the remember-me switch, picking a saved account, and switching
 * language. logIn fills the form and taps the button. waitForNext then polls until the screen
 * starts an activity, shows its error dialog or shows a toast, and returns the started intent or
 * null. CloudStandIn is started once for the whole class and stopped after it, not restarted
 * between tests.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.CloudStandIn;

/** Login screen (the launcher) against the cloud stand-in: log in, errors, remember me, saved accounts, language. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void up() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void down() {
        CloudStandIn.stop();
    }

    /**
     * Runs the screen through create, start and resume, so it is ready to type into and anything
     * it does on start is already under way.
     */
    private static Login_Activity launcher() {
        return Robolectric.buildActivity(Login_Activity.class).setup().get();
    }

    /** Types the login and password and taps "Log in"; returns the activity the screen then starts, or null. */
    private static Intent logIn(Login_Activity login, String email, String password, boolean rememberMe) {
        ((EditText) login.findViewById(R.id.et_auto_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((Switch) login.findViewById(R.id.sw_remember_me)).setChecked(rememberMe);
        login.findViewById(R.id.btn_login).performClick();
        return waitForNext(login);
    }

    private static Intent waitForNext(Login_Activity login) {
        // A one-element array holds the intent because the lambda may only capture effectively
        // final locals. It stays null when the wait ended on an error dialog or a toast.
        Intent[] next = new Intent[1];
        LiveHub.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null || shownError() != null
                || ShadowToast.getLatestToast() != null);
        return next[0];
    }

    /** The text of the error dialog on screen, or null. */
    private static String shownError() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts, so a dismissed error from an earlier attempt
        // is not read again.
        TextView message = d != null && d.isShowing() ? d.findViewById(R.id.tv_message) : null;
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void rightPasswordOpensTheHubWithTheUsersCameras() {
        Login_Activity login = launcher();
        Intent next = logIn(login, CloudStandIn.LOGIN, CloudStandIn.PASSWORD, false);
        // A good login starts the hub and finishes the login screen. The hub built from that
        // intent then titles itself with the first camera, Garden.
        assertEquals(EspaceClientActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        EspaceClientActivity hub = Robolectric.buildActivity(EspaceClientActivity.class, next).setup().get();
        TextView title = hub.findViewById(R.id.tv_name_cam);
        LiveHub.waitFor(() -> title.getText().toString().equals("Garden"));
        assertEquals("Garden", title.getText().toString());
    }

    @Test
    public void refusedLoginsShowTheCodesError() {
        Login_Activity login = launcher();
        assertNull(logIn(login, CloudStandIn.LOGIN, "not-the-password", false));
        assertEquals(login.getString(R.string.error_message_ima), shownError());
        // Dismissing the first error lets shownError report the second one, since it only reads a
        // showing dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // An unknown email gets a different message from a wrong password.
        assertNull(logIn(login, "nobody@standin.test", "whatever", false));
        assertEquals(login.getString(R.string.mail_not_subscriped), shownError());
    }

    @Test
    public void emptyEmailOrPasswordMarksTheField() {
        Login_Activity login = launcher();
        EditText email = login.findViewById(R.id.et_auto_email), password = login.findViewById(R.id.et_password);
        email.setText("");
        password.setText("x");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.enter_valid_email), String.valueOf(email.getError()));

        email.setText(CloudStandIn.LOGIN);
        password.setText("");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.enter_password), String.valueOf(password.getError()));
        // Idling runs whatever the taps posted; even so, the blank fields must have started
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlinePhoneGetsTheConnectionToast() {
        Login_Activity login = launcher();
        // With the default network inactive, logIn returns null, ended by the internet_inactive
        // toast.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertNull(logIn(login, CloudStandIn.LOGIN, CloudStandIn.PASSWORD, false));
        LiveHub.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.internet_inactive), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberMeLogsInAgainOnReturn() {
        assertNotNull(logIn(launcher(), CloudStandIn.LOGIN, CloudStandIn.PASSWORD, true));
        // A fresh login screen starts the hub by itself, with no tap, because the switch was on at
        // the last login.
        Login_Activity again = launcher();
        Intent next = waitForNext(again);
        assertEquals(EspaceClientActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutRememberMeTheReturnOnlyFillsTheFields() {
        assertNotNull(logIn(launcher(), CloudStandIn.LOGIN, CloudStandIn.PASSWORD, false));
        Login_Activity again = launcher();
        // With the switch off, the fields are filled from the last login but nothing is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(CloudStandIn.LOGIN, ((EditText) again.findViewById(R.id.et_auto_email)).getText().toString());
        assertEquals(CloudStandIn.PASSWORD, ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void savedAccountPickedInTheEmailFieldFillsThePassword() {
        Intent hub = logIn(launcher(), CloudStandIn.LOGIN, CloudStandIn.PASSWORD, false);
        // Setting up the hub stores the account that the login screen later offers.
        Robolectric.buildActivity(EspaceClientActivity.class, hub).setup(); // the hub keeps the account
        Login_Activity again = Robolectric.buildActivity(Login_Activity.class).setup().get();
        AutoCompleteTextView email = again.findViewById(R.id.et_auto_email);
        EditText password = again.findViewById(R.id.et_password);
        password.setText("");
        email.requestFocus();
        // The typed prefix filters the saved accounts down to the logged-in one at index 0.
        email.setText("alex");
        // The widget shows its list itself only in a visible window: Robolectric keeps it GONE.
        email.showDropDown();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicking that row fills the email and also puts the saved password into the emptied
        // field.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals(CloudStandIn.LOGIN, email.getText().toString());
        assertEquals(CloudStandIn.PASSWORD, password.getText().toString());
    }

    @Test
    public void languageSwitchRestartsTheLoginScreenInThatLanguage() {
        Login_Activity login = launcher();
        assertEquals("Log in", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
        // Runs a second of posted main-looper work before the language is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Spinner) login.findViewById(R.id.sw_language)).setSelection(0); // Français
        shadowOf(Looper.getMainLooper()).idle();
        // Picking French restarts Login_Activity and finishes the current screen. The new screen
        // shows the French label, keeps entry 0 selected and does not restart again.
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue(login.isFinishing());
        Login_Activity french = Robolectric.buildActivity(Login_Activity.class, restart).setup().get();
        assertEquals("Se connecter", ((TextView) french.findViewById(R.id.btn_login)).getText().toString());
        assertEquals(0, ((Spinner) french.findViewById(R.id.sw_language)).getSelectedItemPosition());
        assertFalse(french.isFinishing());
    }
}
