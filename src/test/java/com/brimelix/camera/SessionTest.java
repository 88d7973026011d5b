/*
 * Checks the hub's session lifecycle against CloudStandIn. The hub's timer T1 replaces the session
 * id, and the server accepts the new id. Logging out from the drawer returns to a login screen
 * that no longer logs in by itself. After log out, the server answers KO for the device token
 * registered at login. hostPlayServices installs a package under the Play services name, with a
 * receiver that answers token requests so the hub can obtain a token. get reads the server's
 * replies directly over HTTP.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.Switch;

import com.fenvato.camera.data.manager.SessionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.CloudStandIn;

/** The hub's session: kept alive by its timer; ended by the drawer's log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @BeforeClass
    public static void up() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void down() {
        CloudStandIn.stop();
    }

    @Test
    public void hubTimerReopensTheSession() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        SessionManager session = new SessionManager(hub);
        // Keeps the id issued at login, to compare with the id the timer produces later.
        String first = session.getSessionId();
        assertNotNull(EspaceClientActivity.T1);
        LiveHub.waitFor(() -> !first.equals(session.getSessionId())); // first tick 10 s after the hub opens
        assertNotEquals(first, session.getSessionId());
        // The timer status flag saved in SessionManager is set once the timer has run.
        assertTrue(session.get_timerstatus());
        // The new id is accepted: the info request made with it returns the test login.
        assertTrue(get("UsersFunc/GetInfoApp?mobileAppName=JarvisVideo&sessionId=" + session.getSessionId()).contains(CloudStandIn.LOGIN));
    }

    @Test
    public void logOutRemovesTheDeviceAndReturnsToLogin() throws Exception {
        String[] token = new String[1];
        // Installed before login, so the hub's token request is answered once the hub opens.
        hostPlayServices(token);
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_auto_email)).setText(CloudStandIn.LOGIN);
        ((EditText) login.findViewById(R.id.et_password)).setText(CloudStandIn.PASSWORD);
        ((Switch) login.findViewById(R.id.sw_remember_me)).setChecked(true);
        // Logs in with "remember me" on, which is the setting the end of this test expects log out
        // to have cleared.
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // Login starts the hub asynchronously, so the test polls until a started activity appears
        // and keeps its intent.
        LiveHub.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        EspaceClientActivity hub = Robolectric.buildActivity(EspaceClientActivity.class, next[0]).setup().get();
        String session = new SessionManager(hub).getSessionId();
        // The reply to this request serves as a probe: OK while the token is registered to the
        // session, and KO once log out has removed it.
        String device = "UserSetting/MobileSetNotificationMode?notificationMode=1&sessionId=" + session + "&uniqueMobileId=";
        // Waits both for a token to be handed out and for its registration to reach the server.
        LiveHub.waitFor(() -> token[0] != null && get(device + token[0]).equals("OK"));
        assertEquals("OK", get(device + token[0]));

        // Runs the drawer's log out item as a tap on it would.
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_log_out, 0);
        Intent back = shadowOf(hub).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), back.getComponent().getClassName());
        assertTrue(hub.isFinishing());
        // The device removal reaches the server only after the hub has started finishing, so the
        // check polls.
        LiveHub.waitFor(() -> get(device + token[0]).equals("KO"));
        assertEquals("KO", get(device + token[0]));

        // "Remember me" no longer logs in: the login screen waits for the user.
        Login_Activity again = Robolectric.buildActivity(Login_Activity.class, back).setup().get();
        // Runs any pending main-thread work, so an automatic login would already have started the
        // hub.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** GET on the cloud stand-in (the -Pstandin setting's address); the reply text. */
    private static String get(String path) {
        try {
            // Replies with status 400 or above carry their body in the error stream, so the reply
            // text is read in either case.
            HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.apiUrl + path).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Wraps checked exceptions so that get can be called inside polled lambdas.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's part that Play services does on a device (Robolectric has none): a
     * "com.google.android.gms" package answering the Firebase libraries' push token request
     * (com.google.iid.TOKEN_REQUEST, replied to on its "google.messenger"); the token handed out
     * lands in token[0]. Same protocol as the push helper's PlayServicesHost.
     */
    private static void hostPlayServices(String[] token) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // The version, and the SEND permission marked as granted, make the package look like a
        // Play services host to the push library.
        gms.versionCode = 11_000_000;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        // Adds the package to Robolectric's package manager, where the library looks it up.
        shadowOf(app.getPackageManager()).installPackage(gms);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                // Builds a fresh token from nanoTime for each request, so every registration
                // differs and the test can read the last one from token[0].
                token[0] = "device-" + System.nanoTime();
                Message m = Message.obtain();
                // The reply is a REGISTRATION intent whose registration_id is the request's "kid"
                // value followed by the token, carried in the message's obj.
                m.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .putExtra("registration_id", request.getStringExtra("kid") + token[0]);
                try {
                    ((Messenger) request.getParcelableExtra("google.messenger")).send(m);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, new IntentFilter("com.google.iid.TOKEN_REQUEST"), Context.RECEIVER_EXPORTED);
    }
}
