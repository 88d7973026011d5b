/*
 * Exercises the camera settings screen against CloudStandIn. Each test starts from hub(), then
 * opens the screen with an intent made by SettingsScreens and blocks until the camera's settings
 * have been applied. Tests tap switches, buttons and dialogs, then check the result both on screen
 * and in what the cloud stored, read back through SettingsScreens.settings and camera. Subscreens
 * such as the record schedule and the alarm delays are reached by a click, after which next takes
 * the recorded intent and the activity is built from it. The cloud is started once and shared by
 * every test in the class.
 */
package com.brimelix.camera;

import static com.brimelix.camera.SettingsScreens.camera;
import static com.brimelix.camera.SettingsScreens.fromLiveScreen;
import static com.brimelix.camera.SettingsScreens.fromMyCameras;
import static com.brimelix.camera.SettingsScreens.hub;
import static com.brimelix.camera.SettingsScreens.next;
import static com.brimelix.camera.SettingsScreens.settings;
import static com.brimelix.camera.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

/** Camera_settings_Activity as the live screen and Settings -> My cameras open it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    /** Opens the settings screen and waits for the camera's settings (cameraGetSettings) to be shown. */
    static Camera_settings_Activity open(android.content.Intent intent) {
        // setup() runs create, start and resume. Either default-zone flag being set is used as the
        // sign that the settings reply was applied; reading the switches before that would show
        // only their layout defaults.
        Camera_settings_Activity s = Robolectric.buildActivity(Camera_settings_Activity.class, intent).setup().get();
        LiveHub.waitFor(() -> s.createDefaultGridZone || s.createDefaultMotionZones);
        return s;
    }

    /**
     * The cast assumes the id names a Switch; any other view type throws ClassCastException.
     */
    private static Switch sw(Camera_settings_Activity s, int id) {
        return (Switch) s.findViewById(id);
    }

    @Test
    public void switchesShowTheCameraSettingsAndATapSavesEach() throws Exception {
        hub();
        Camera_settings_Activity s = open(fromLiveScreen("2001"));
        // These are camera 2001's starting settings in the cloud: notifications and auto tracking
        // on, siren and light off.
        assertTrue(sw(s, R.id.sw_activate_notif).isChecked());
        assertEquals(View.VISIBLE, sw(s, R.id.sw_swivi_automatique).getVisibility());
        assertTrue(sw(s, R.id.sw_swivi_automatique).isChecked());
        assertFalse(sw(s, R.id.sw_sirene_mouvement).isChecked());
        assertFalse(sw(s, R.id.sw_lumiere_mouvement).isChecked());

        // Each tap flips one switch and sends its own save, so the four saves complete
        // asynchronously and in no fixed order here.
        for (int id : new int[]{R.id.sw_activate_notif, R.id.sw_swivi_automatique, R.id.sw_sirene_mouvement, R.id.sw_lumiere_mouvement})
            tap(sw(s, id));
        JSONObject[] saved = new JSONObject[1];
        // Waits for the light flag, the last switch tapped, to read true. Exceptions while the
        // settings cannot yet be read count as not yet. The other three flags are checked once it
        // passes.
        LiveHub.waitFor(() -> {
            try {
                saved[0] = settings("2001");
                return saved[0].getBoolean("flashActivateOnAlarmDetection");
            } catch (Exception e) {
                return false;
            }
        });
        assertFalse(saved[0].getBoolean("mobileNotifActivated"));
        assertFalse(saved[0].getBoolean("autoTrackingActive"));
        assertTrue(saved[0].getBoolean("sirenActivateOnAlarmDetection"));
        assertTrue(saved[0].getBoolean("flashActivateOnAlarmDetection"));

        // Save: the camera's alarm mode follows the notification switch (now off).
        assertEquals("1", camera("2001").getCameraAlarmMode());
        // Save pushes the alarm mode, which follows the notification switch: off gives "0", where
        // it was "1".
        s.findViewById(R.id.btn_save).performClick();
        LiveHub.waitFor(() -> "0".equals(camera("2001").getCameraAlarmMode()));
        assertEquals("0", camera("2001").getCameraAlarmMode());

        // Opened again, the screen shows what was saved.
        Camera_settings_Activity again = open(fromLiveScreen("2001"));
        assertFalse(sw(again, R.id.sw_activate_notif).isChecked());
        assertFalse(sw(again, R.id.sw_swivi_automatique).isChecked());
        assertTrue(sw(again, R.id.sw_sirene_mouvement).isChecked());
        assertTrue(sw(again, R.id.sw_lumiere_mouvement).isChecked());
    }

    @Test
    public void deleteAsksFirstThenTheCameraIsGoneFromTheList() {
        hub();
        Camera_settings_Activity s = open(fromMyCameras("2004"));

        // Delete first opens a confirm dialog; its close button only dismisses it, and camera 2004
        // stays.
        s.findViewById(R.id.imgbtndelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.confirm_delete_cam),
                ((TextView) confirm.findViewById(R.id.et_content_confirm)).getText().toString());
        confirm.findViewById(R.id.close_btn).performClick();
        assertFalse(confirm.isShowing());
        assertNotNull(camera("2004"));

        // No closes the question too, and nothing is sent to the cloud.
        s.findViewById(R.id.imgbtndelete).performClick();
        Dialog no = ShadowDialog.getLatestDialog();
        no.findViewById(R.id.btncancel).performClick();
        assertFalse(no.isShowing());
        assertTrue(CloudStandIn.calls("unregisterCamera").isEmpty());

        // Yes sends unregisterCamera. The screen finishes with a success toast once the reply
        // arrives, and camera 2004 is then gone.
        s.findViewById(R.id.imgbtndelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnvalidate).performClick();
        LiveHub.waitFor(s::isFinishing);
        assertTrue(s.isFinishing());
        assertEquals(s.getString(R.string.delete_cam_succes), ShadowToast.getTextOfLatestToast());
        assertNull(camera("2004"));
        assertEquals(1, CloudStandIn.calls("unregisterCamera").size());   // Yes's alone: No sent none, even late
    }

    @Test
    public void anOfflineCameraKeepsItsWifiClosed() {
        hub();
        // For camera 2003 the Wi-Fi button only shows the not-connected toast and starts no
        // activity.
        Camera_settings_Activity s = open(fromLiveScreen("2003"));
        s.findViewById(R.id.imgbtnwifisettings).performClick();
        assertEquals(s.getString(R.string.no_connected), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void recordScheduleShowsTheCameraDashboardPage() {
        hub();
        Camera_settings_Activity s = open(fromLiveScreen("2002"));
        // The record-schedule link leads to WebViewRecordSchedule, whose URL is dashboardUrl
        // followed by /recordprogram/<camera id>/<session id>.
        s.findViewById(R.id.tvrecordschedule).performClick();
        WebViewRecordSchedule page = Robolectric.buildActivity(WebViewRecordSchedule.class, next(s)).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BuildConfig.dashboardUrl));
        assertTrue(url, url.endsWith("/recordprogram/2002/" + SettingsScreens.sessionId()));
    }

    @Test
    public void alarmDelaysAreReadAndSaved() throws Exception {
        hub();
        // The delay row shows only when isClassifierEnabled is true, so the setting is written
        // before the screen opens.
        SettingsScreens.setCameraSetting("2007", "isClassifierEnabled", true);
        Camera_settings_Activity s = open(fromLiveScreen("2007"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_tempo_settings).getVisibility());
        s.findViewById(R.id.imgbtn_tempo_settings).performClick();
        TempoSettingsActivity t = Robolectric.buildActivity(TempoSettingsActivity.class, next(s)).setup().get();
        TextView in = t.findViewById(R.id.tv_tempo_in_value), out = t.findViewById(R.id.tv_tempo_out_value);
        // The delays load asynchronously; camera 2007 starts at 30 s in both directions.
        LiveHub.waitFor(() -> "30 s".equals(in.getText().toString()));
        assertEquals("30 s", in.getText().toString());
        assertEquals("30 s", out.getText().toString());

        TextView save = t.findViewById(R.id.tv_save);
        // The first tap enters edit mode, and the label becomes save.
        save.performClick();
        assertEquals(t.getString(R.string.save_btn), save.getText().toString());
        ((NumberPicker) t.findViewById(R.id.np_tempo_in)).setValue(3);
        ((NumberPicker) t.findViewById(R.id.np_tempo_out)).setValue(0);
        save.performClick();
        // The save is asynchronous, and the label returns to update only once it has been done.
        LiveHub.waitFor(() -> t.getString(R.string.update).equals(save.getText().toString()));
        assertEquals(t.getString(R.string.update), save.getText().toString());
        JSONObject saved = settings("2007");
        assertEquals(90, saved.getInt("tempoAlarmTimeIn"));
        assertEquals(0, saved.getInt("tempoAlarmTimeOut"));

        // A stored 120 s is the picker's last position (4), shown as it is.
        SettingsScreens.setCameraSetting("2007", "tempoAlarmTimeIn", 120);
        // The delays screen is opened again from the same settings screen so it reads the value
        // just written to the cloud.
        s.findViewById(R.id.imgbtn_tempo_settings).performClick();
        TempoSettingsActivity t120 = Robolectric.buildActivity(TempoSettingsActivity.class, next(s)).setup().get();
        TextView in120 = t120.findViewById(R.id.tv_tempo_in_value);
        LiveHub.waitFor(() -> "120 s".equals(in120.getText().toString()));
        assertEquals("120 s", in120.getText().toString());
        assertEquals(4, ((NumberPicker) t120.findViewById(R.id.np_tempo_in)).getValue());
    }
}
