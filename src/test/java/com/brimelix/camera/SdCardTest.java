/*
 * Drives SD_CARD_Activity for camera 2002, opened from that camera's settings screen. The test
 * first waits for the card's storage figures. It then picks a quality, then a record type, and
 * finally formats the card. Each step is checked both on screen and in the camera settings the
 * cloud returns. SettingsScreens supplies the login, the live-screen intent, the next started
 * intent and the settings read, and waitAdvancing moves the main looper's clock through the
 * delayed format steps.
 */
package com.brimelix.camera;

import static com.brimelix.camera.SettingsScreens.fromLiveScreen;
import static com.brimelix.camera.SettingsScreens.hub;
import static com.brimelix.camera.SettingsScreens.next;
import static com.brimelix.camera.SettingsScreens.settings;
import static com.brimelix.camera.SettingsScreens.waitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/** The camera's SD card (SD_CARD_Activity, from the camera settings). */
@RunWith(RobolectricTestRunner.class)
public class SdCardTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    /**
     * Reads the current text of a TextView on the SD card screen, found by its id.
     */
    private static String text(SD_CARD_Activity sd, int id) {
        return ((TextView) sd.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row view through the adapter before clicking it, and passes the position again as
     * the row id.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void storageIsShownQualityAndRecordTypeAreSetAndTheCardIsFormatted() throws Exception {
        // Logs in and waits until the hub holds the user's sites, which fromLiveScreen searches
        // for the camera.
        hub();
        Camera_settings_Activity settings = CameraSettingsTest.open(fromLiveScreen("2002"));
        // The save-to-SD row must be visible for this camera before its button can be tapped.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_save_sd).getVisibility());
        settings.findViewById(R.id.imgbtnsave_sd_card).performClick();
        ActivityController<SD_CARD_Activity> controller = Robolectric.buildActivity(SD_CARD_Activity.class, next(settings)).setup();
        SD_CARD_Activity sd = controller.get();
        ListView qualities = sd.findViewById(R.id.lv_qualities), types = sd.findViewById(R.id.lv_subscriptions);
        // Waits until both the storage figures and the three quality rows have arrived from the
        // server before reading any of them.
        LiveHub.waitFor(() -> "32000".equals(text(sd, R.id.tv_capacite_total)) && qualities.getAdapter() != null && qualities.getAdapter().getCount() == 3);
        assertEquals(sd.getString(R.string.status_present), text(sd, R.id.tvstatus));
        assertEquals("11800", text(sd, R.id.tv_capacite_used));
        assertEquals(sd.getString(R.string.sd_abt_name_full), text(sd, R.id.tv_subscription_name));

        // Picks the third quality row, which is expected to show quality 3 at 25 fps and 1080
        // lines.
        pick(qualities, 2);
        LiveHub.waitFor(() -> "3".equals(text(sd, R.id.tv_quality_name)));
        assertEquals("25", text(sd, R.id.tv_fps));
        assertEquals("1080", text(sd, R.id.tv_res_height));
        // The chosen quality is saved on the server as the camera's streamConfigId.
        assertEquals("3", settings("2002").getString("streamConfigId"));

        assertEquals(2, types.getAdapter().getCount());
        // Picks the second of the two record types, which switches local recording to motion only.
        pick(types, 1);
        LiveHub.waitFor(() -> sd.getString(R.string.sd_abt_name_motion).equals(text(sd, R.id.tv_subscription_name)));
        JSONObject local = settings("2002").getJSONObject("subscription").getJSONObject("recordLocal");
        assertEquals("RecordMotion", local.getString("type"));

        sd.findViewById(R.id.btn_format).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Formatting runs a countdown with a progress dialog on delayed main-looper steps, so the
        // clock is advanced. The wait ends once used space reads 0, the countdown is off, and the
        // dialog has been created and closed.
        waitAdvancing(() -> "0".equals(text(sd, R.id.tv_capacite_used)) && !sd.iscountdown_on && sd.progressDialog_timer != null && !sd.progressDialog_timer.isShowing());
        assertEquals("0", text(sd, R.id.tv_capacite_used));
        assertEquals(sd.getString(R.string.status_present), text(sd, R.id.tvstatus));
        assertFalse("format progress shown and closed", sd.progressDialog_timer.isShowing());
        // Takes the activity through pause, stop and destroy so its teardown callbacks run within
        // the test.
        controller.pause().stop().destroy();
    }
}
