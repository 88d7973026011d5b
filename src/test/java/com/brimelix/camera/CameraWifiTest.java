/*
 * Walks the camera's Wi-Fi flows from its settings screen. For camera 2002, WifiSettingsActivity
 * lists the networks and refuses an empty password. A wrong key brings up the connection-problem
 * dialog, and the right key brings the success dialog and the new network name. For camera 2001,
 * the Wi-Fi label opens AddAoniCamera, whose next button passes the camera's MAC address on to
 * WifiAoniCamActivity. That screen checks the network name and password before showing a QR code,
 * and its next button finishes both screens. waitAdvancing is used for the network-list waits and
 * LiveHub.waitFor for the rest.
 */
package com.brimelix.camera;

import static com.brimelix.camera.SettingsScreens.fromLiveScreen;
import static com.brimelix.camera.SettingsScreens.hub;
import static com.brimelix.camera.SettingsScreens.next;
import static com.brimelix.camera.SettingsScreens.waitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/** The camera's Wi-Fi from its settings: WifiSettingsActivity, and AddAoniCamera -> WifiAoniCamActivity for an ACPT12WA. */
@RunWith(RobolectricTestRunner.class)
public class CameraWifiTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    /**
     * Reads the latest dialog's message. It throws NullPointerException when no dialog or no
     * tv_message view exists, so callers wait for both first.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void networksAreListedAndTheChosenOneIsSetWithItsPasswordUntilConnected() {
        hub();
        Camera_settings_Activity settings = CameraSettingsTest.open(fromLiveScreen("2002"));
        settings.findViewById(R.id.imgbtnwifisettings).performClick();
        WifiSettingsActivity w = Robolectric.buildActivity(WifiSettingsActivity.class, next(settings)).setup().get();
        Spinner networks = w.findViewById(R.id.wifis_spinner);
        // The spinner's adapter is filled only after the network list comes back.
        waitAdvancing(() -> networks.getAdapter() != null && networks.getAdapter().getCount() > 0);
        assertEquals(5, networks.getAdapter().getCount());   // HomeNet's two access points, one row each
        assertEquals("HomeNet", ((TextView) w.findViewById(R.id.connected_to)).getText().toString());

        TextView modifier = w.findViewById(R.id.modifier);
        EditText password = w.findViewById(R.id.pass_tv);
        // The first click enters edit mode; the second, with the password field empty, only sets
        // an error on that field.
        modifier.performClick();
        assertEquals(w.getString(R.string.save_btn), modifier.getText().toString());
        modifier.performClick();
        assertEquals(w.getString(R.string.enter_wifi_password), String.valueOf(password.getError()));

        // The new selection reaches w.SelectedIDwifi asynchronously, so the test waits for it
        // before typing.
        networks.setSelection(1);
        LiveHub.waitFor(() -> "ShopWifi".equals(w.SelectedIDwifi));
        // A wrong key ends in the connection-problem dialog. It is dismissed so that the next
        // dialog read is the new one.
        password.setText("not-the-key");
        modifier.performClick();
        waitAdvancing(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        assertEquals(w.getString(R.string.msg_wifi_connection_problem), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // With the right key the current-network name changes, the success dialog shows, and the
        // button goes back to edit.
        password.setText("shop-wifi-99");
        modifier.performClick();
        TextView current = w.findViewById(R.id.tv_wifi_name);
        waitAdvancing(() -> "ShopWifi".equals(current.getText().toString()));
        assertEquals("ShopWifi", current.getText().toString());
        assertEquals(w.getString(R.string.succes_add_wifi), dialogMessage());
        assertEquals(w.getString(R.string.edit), modifier.getText().toString());
    }

    @Test
    public void anAcpt12waCameraIsGuidedThroughItsResetAndAWifiQrCode() {
        hub();
        Camera_settings_Activity settings = CameraSettingsTest.open(fromLiveScreen("2001"));
        // The text label, not the image button, opens AddAoniCamera for this camera.
        settings.findViewById(R.id.tvwifisettings).performClick();
        AddAoniCamera reset = Robolectric.buildActivity(AddAoniCamera.class, next(settings)).setup().get();
        assertEquals(reset.getString(R.string.description_add_camera_aoni_wifi),
                ((TextView) reset.findViewById(R.id.description_tv)).getText().toString());
        reset.findViewById(R.id.btn_next).performClick();
        // The reset screen hands the camera's MAC address to the Wi-Fi screen under
        // KEY_MAC_ADDRESS.
        Intent toWifi = next(reset);
        assertEquals("A4:14:37:10:20:01", toWifi.getStringExtra(Constant.KEY_MAC_ADDRESS));

        WifiAoniCamActivity w = Robolectric.buildActivity(WifiAoniCamActivity.class, toWifi).setup().get();
        EditText ssid = w.findViewById(R.id.et_wifi_name), key = w.findViewById(R.id.et_wifi_password);
        // An empty name puts an error on the name field. A short password then puts one on the
        // password field and keeps next hidden.
        ssid.setText("");
        w.findViewById(R.id.btn_show_qr).performClick();
        assertEquals(w.getString(R.string.msg_alert_wifi_not_selected), String.valueOf(ssid.getError()));
        ssid.setText("HomeNet");
        key.setText("short");
        w.findViewById(R.id.btn_show_qr).performClick();
        assertEquals(w.getString(R.string.password_wifi_short), String.valueOf(key.getError()));
        assertFalse(w.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE);

        // A valid name and password show the QR code. Next then finishes both this screen and the
        // reset screen, with a success toast.
        key.setText("homenet-2024");
        w.findViewById(R.id.btn_show_qr).performClick();
        assertEquals(View.VISIBLE, w.findViewById(R.id.iv_qr_code).getVisibility());
        w.findViewById(R.id.btn_next).performClick();
        LiveHub.waitFor(w::isFinishing);
        assertTrue(w.isFinishing());
        assertTrue(reset.isFinishing());
        assertEquals(w.getString(R.string.msg_success_connect_cam_wifi), ShadowToast.getTextOfLatestToast());
    }
}
