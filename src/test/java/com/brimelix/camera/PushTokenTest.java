/*
 * Follows the push token from each source that can register it and checks that both sides agree:
 * the mode the server records for the token, and the notification status the app saves in
 * SessionManager. A token from FCM is refused before login and registers only after it. Without a
 * Play services host, the hub logs a failed instance id and adds no device. With PlayServicesHost
 * installed, the hub registers its token as off, and the switch in the drawer or in Settings then
 * flips the mode between "1" and "0".
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvato.camera.data.manager.SessionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import standin.CloudStandIn;

/**
 * The push token reaches the server (UserSetting/MobileDeviceAdd, then MobileSetNotificationMode):
 * from FCM's onNewToken, from the hub at start, and from the push switches of the hub's drawer and
 * of Settings, which turn notifications on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    /**
     * Returns the devices registered for the test login, keyed by token, with the notification
     * mode as each value.
     */
    private static Map<String, String> devices() throws Exception {
        return CloudStandIn.devices(CloudStandIn.LOGIN);
    }

    private static boolean pushOn() {
        // Builds a new SessionManager on each call, so it reads whatever the app has saved most
        // recently.
        return new SessionManager(RuntimeEnvironment.getApplication()).get_notif_status();
    }

    /** Waits until the server holds this mode for the token and the app has saved the matching status. */
    private static void waitForMode(String token, String mode) throws Exception {
        LiveHub.waitFor(() -> {
            try {
                // Both conditions must hold at the same moment, because the server may hold the
                // new mode before the app has saved the matching status, or the other way round.
                return mode.equals(devices().get(token)) && pushOn() == mode.equals("1");
            } catch (Exception e) {
                // The polled lambda cannot throw checked exceptions, so a failed server query is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Repeating the checks after the wait makes the test fail with the actual values if the
        // wait ended without them.
        assertEquals(mode, devices().get(token));
        assertEquals(mode.equals("1"), pushOn());
    }

    @Test
    public void aNewTokenFromFcmTurnsPushOnOnceLoggedIn() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-before-login");
        // Without a session the server answers KO, and JSONParser logs that reply; waiting for the
        // log ensures the refusal has happened before the device list is checked.
        LiveHub.waitFor(() -> ShadowLog.getLogsForTag("JSONParser").stream().anyMatch(l -> l.msg.contains("response :: KO")));
        assertFalse("no session: the server refuses it", devices().containsKey("fcm-before-login"));

        LiveHub.loggedIn();
        // The same service instance is reused; now that a session exists, the token registers with
        // mode "1".
        service.onNewToken("fcm-new-token");
        waitForMode("fcm-new-token", "1");
    }

    @Test
    public void withoutPlayServicesTheHubGetsNoTokenAndRegistersNothing() throws Exception {
        Map<String, String> before = devices();
        LiveHub.loggedInHub();
        // Robolectric provides no Play services, so the hub's token request fails and the hub logs
        // the failure.
        LiveHub.waitFor(() -> ShadowLog.getLogsForTag("EspaceClientActivity").stream().anyMatch(l -> l.msg.equals("getInstanceId failed")));
        assertTrue(ShadowLog.getLogsForTag("EspaceClientActivity").stream().anyMatch(l -> l.msg.equals("getInstanceId failed")));
        // Comparing the token sets from before and after keeps devices left by other tests from
        // mattering.
        assertEquals(before.keySet(), devices().keySet());
    }

    /** The prompt the hub shows once its first camera is live, on the first start with push off. */
    private static Dialog firstStartPrompt(EspaceClientActivity hub) {
        String title = hub.getString(R.string.first_open_activation_title);
        // A one-slot array lets the polled lambda hand back the dialog it found.
        Dialog[] ask = new Dialog[1];
        LiveHub.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing count, and the title view picks out the prompt among
                // any other dialogs.
                TextView t = d.isShowing() ? d.findViewById(R.id.textView1) : null;
                if (t != null && title.contentEquals(t.getText())) ask[0] = d;
            }
            return ask[0] != null;
        });
        assertNotNull("the hub asks to turn notifications on", ask[0]);
        return ask[0];
    }

    @Test
    public void theHubRegistersItsTokenAndTheDrawerSwitchTurnsPushOnAndOff() throws Exception {
        PlayServicesHost gms = PlayServicesHost.install();
        // Cancelling the prompt leaves push off, so the server should record the token with mode
        // "0".
        firstStartPrompt(LiveHub.loggedInHub()).cancel();
        waitForMode(gms.token, "0"); // first start: the saved status is off
        CompoundButton drawerSwitch = EspaceClientActivity.navigationView.getMenu().findItem(R.id.nav_notification)
                .getActionView().findViewById(R.id.sw_activate_alarm);
        // Each click goes through the switch's own listener and toggles the mode; the wait checks
        // the server and the saved status after every flip.
        drawerSwitch.performClick();
        waitForMode(gms.token, "1");
        drawerSwitch.performClick();
        waitForMode(gms.token, "0");
    }

    @Test
    public void theFirstStartLeadsToSettingsWhoseSwitchTurnsPushOnAndOff() throws Exception {
        PlayServicesHost gms = PlayServicesHost.install();
        EspaceClientActivity hub = LiveHub.loggedInHub();
        // Accepting the prompt, rather than cancelling it, opens SettingsFragment in the hub's
        // content frame.
        firstStartPrompt(hub).findViewById(R.id.btn_ok).performClick();
        LiveHub.waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.frame_content) instanceof SettingsFragment);
        // The Settings screen holds its own switch with the same id as the drawer's switch, and it
        // drives the same registration.
        CompoundButton settingsSwitch = hub.getFragmentManager().findFragmentById(R.id.frame_content).getView()
                .findViewById(R.id.sw_activate_alarm);
        waitForMode(gms.token, "0");
        settingsSwitch.performClick();
        waitForMode(gms.token, "1");
        settingsSwitch.performClick();
        waitForMode(gms.token, "0");
    }
}
