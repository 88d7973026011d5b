/*
 * Tests a password reset from start to finish: the request from the login screen's dialog, then
 * the link CloudStandIn records for the address. askForReset fills and validates the dialog, and
 * openLink checks that a browsable VIEW intent for the link resolves to ForgetPassword_Activity
 * before building it. submit fills both password fields and taps reset, and waitForMessage polls
 * for the text of a result dialog. The main test goes from request to link to new password, back
 * to a login screen that is filled with that password and logs in with it.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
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

import standin.CloudStandIn;

/** Forgot password (the login screen's dialog) and the reset link that opens ForgetPassword_Activity. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    /**
     * The address the service is expected to know; the test for an unknown address uses a
     * different one.
     */
    private static final String EMAIL = "nina.costa@standin.test";

    @BeforeClass
    public static void up() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void down() {
        CloudStandIn.stop();
    }

    /** Opens the forgot-password dialog of the login screen, types the address and taps validate. */
    private static Dialog askForReset(Login_Activity login, String email) {
        // The dialog is taken from ShadowDialog right after the click, and it is returned even if
        // validating has already closed it.
        login.findViewById(R.id.forgot_passwd_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
        dialog.findViewById(R.id.btnvalidate).performClick();
        return dialog;
    }

    /** The screen a tap on the link opens, as Android resolves the VIEW intent through the manifest. */
    private static ForgetPassword_Activity openLink(String link) {
        // CATEGORY_BROWSABLE is added as a browser adds it, so only activities whose intent filter
        // declares that category can match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // resolveActivity returns null when nothing matches, so a link the manifest does not route
        // fails here with a NullPointerException, not with an assertion message.
        assertEquals(ForgetPassword_Activity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(ForgetPassword_Activity.class, view).setup().get();
    }

    private static void submit(ForgetPassword_Activity screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_password_confirm)).setText(confirm);
        screen.findViewById(R.id.btn_reset).performClick();
    }

    /** Waits for a dialog showing R.id.tv_message and returns that text. */
    private static String waitForMessage() {
        // A one-element array lets the lambda hand the found view back to the method, because a
        // lambda can only capture locals that are effectively final.
        TextView[] message = new TextView[1];
        LiveHub.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The assignment inside the condition stores tv_message while checking for it, so a
            // showing dialog without that view, such as a loading dialog, keeps the wait going.
            return d != null && d.isShowing() && (message[0] = d.findViewById(R.id.tv_message)) != null;
        });
        assertNotNull(message[0]);
        return message[0].getText().toString();
    }

    @Test
    public void forgotPasswordDialogSendsTheResetRequest() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Dialog ask = askForReset(login, EMAIL);
        // Success closes the request dialog; a following dialog must show the address the reset
        // was sent to, and CloudStandIn must hold a link for it.
        LiveHub.waitFor(() -> !ask.isShowing());
        TextView[] sentTo = new TextView[1];
        LiveHub.waitFor(() -> (sentTo[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tv_email_selected)) != null);
        assertEquals(EMAIL, sentTo[0].getText().toString());
        assertNotNull(CloudStandIn.resetLink(EMAIL));
    }

    @Test
    public void forgotPasswordRefusesBadAndUnknownAddresses() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        // An empty address and one without a domain are refused on the field itself; each dialog
        // is dismissed, so the next attempt's getLatestDialog returns a new dialog.
        for (String bad : new String[]{"", "nina.costa@"}) {
            Dialog ask = askForReset(login, bad);
            EditText field = ask.findViewById(R.id.et_email);
            assertEquals(login.getString(R.string.enter_valid_email), String.valueOf(field.getError()));
            ask.dismiss();
        }
        // A well-formed address the service does not know gets a toast, and the dialog stays open
        // so another address can be entered.
        Dialog ask = askForReset(login, "nobody@standin.test");
        LiveHub.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.mail_not_registred), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isShowing());
    }

    @Test
    public void resetLinkSetsTheNewPasswordAndGoesBackToLogin() {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        askForReset(login, EMAIL);
        // The link is recorded only once the request has been handled, so the test waits for it.
        LiveHub.waitFor(() -> CloudStandIn.resetLink(EMAIL) != null);

        ForgetPassword_Activity screen = openLink(CloudStandIn.resetLink(EMAIL));
        // The screen opened from the link must show the address carried by the link.
        assertEquals(EMAIL, ((EditText) screen.findViewById(R.id.et_email)).getText().toString());
        submit(screen, "Fresh2025", "Fresh2025");
        assertEquals(screen.getString(R.string.msg_success_reset), waitForMessage());
        // OK must start Login_Activity and finish the reset screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The login screen comes back filled in with the new password, which the service now takes.
        Login_Activity again = Robolectric.buildActivity(Login_Activity.class, back).setup().get();
        assertEquals("Fresh2025", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        again.findViewById(R.id.btn_login).performClick();
        Intent[] hub = new Intent[1];
        LiveHub.waitFor(() -> (hub[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(EspaceClientActivity.class.getName(), hub[0].getComponent().getClassName());
    }

    @Test
    public void resetLinkWithABadTokenIsRefused() {
        // The link carries tkt=forged, so the reset must be refused with token_invalid and start
        // no other screen.
        ForgetPassword_Activity screen = openLink("https://dashboard.camera-service.example/reset?tkt=forged&email=" + EMAIL + "&type=user");
        submit(screen, "Fresh2025", "Fresh2025");
        assertEquals(screen.getString(R.string.token_invalid), waitForMessage());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void newPasswordMustBeTypedTwiceTheSame() {
        // Each wrong entry is caught on a field: an empty password, then an empty confirmation,
        // then a confirmation that differs.
        Activity screen = openLink("https://dashboard.camera-service.example/reset?tkt=t&email=" + EMAIL + "&type=user");
        EditText password = screen.findViewById(R.id.et_password), confirm = screen.findViewById(R.id.et_password_confirm);
        submit((ForgetPassword_Activity) screen, "", "");
        assertEquals(screen.getString(R.string.enter_password), String.valueOf(password.getError()));
        submit((ForgetPassword_Activity) screen, "Fresh2025", "");
        assertEquals(screen.getString(R.string.error_wrong_password), String.valueOf(confirm.getError()));
        // The error is cleared before the third submit, so the next assertion proves that the
        // mismatch check set it again.
        confirm.setError(null);
        submit((ForgetPassword_Activity) screen, "Fresh2025", "Fresh2026");
        assertEquals(screen.getString(R.string.error_wrong_password), String.valueOf(confirm.getError()));
        // Runs the main looper so that any posted dialog would show; no dialog with tv_message may
        // appear for input that was refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_message));
    }
}
