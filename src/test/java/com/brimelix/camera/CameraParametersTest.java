/*
 * Opens a camera's name and time-zone screen from its settings, against CloudStandIn. It checks
 * that an unchanged save keeps the button label, an empty name is refused on the field, and a new
 * name and zone are both saved. The name is checked on the CloudStandIn camera, and the zone by
 * reopening the screen.
 */
package com.brimelix.camera;

import static com.brimelix.camera.SettingsScreens.camera;
import static com.brimelix.camera.SettingsScreens.fromLiveScreen;
import static com.brimelix.camera.SettingsScreens.hub;
import static com.brimelix.camera.SettingsScreens.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudStandIn;

/** Name and time zone of a camera (CameraParameters, from the camera settings' name row). */
@RunWith(RobolectricTestRunner.class)
public class CameraParametersTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    private static CameraParameters open(Intent intent) {
        CameraParameters p = Robolectric.buildActivity(CameraParameters.class, intent).setup().get();
        TextView zone = p.findViewById(R.id.tv_time_zone);
        // tv_time_zone shows its label until the camera's zone has loaded, so the wait ends once
        // the text differs.
        LiveHub.waitFor(() -> !p.getString(R.string.lbl_time_zone).equals(zone.getText().toString()));
        return p;
    }

    @Test
    public void nameAndTimeZoneAreSavedAndAnEmptyNameIsRefused() {
        // Logs in through the hub first; the settings screen needs a session.
        hub();
        Camera_settings_Activity settings = CameraSettingsTest.open(fromLiveScreen("2002"));
        settings.findViewById(R.id.name).performClick();
        // Keeps the Intent itself, so the same screen can be built again later.
        Intent toParameters = next(settings);
        CameraParameters p = open(toParameters);
        EditText name = p.findViewById(R.id.tv_name_camera);
        TextView zone = p.findViewById(R.id.tv_time_zone), save = p.findViewById(R.id.save);
        assertEquals("Garage", name.getText().toString());
        // Camera 2002 starts on the list's first zone.
        assertEquals(ApplicationJarvis.listTimesZones.get(0), zone.getText().toString());

        save.performClick();
        // Saving with nothing changed leaves the button at save_btn.
        assertEquals(p.getString(R.string.save_btn), save.getText().toString());
        name.setText("");
        save.performClick();
        // The empty name shows an error on the field itself, and the button label is unchanged.
        assertEquals(p.getString(R.string.error_no_name), String.valueOf(name.getError()));
        assertEquals(p.getString(R.string.save_btn), save.getText().toString());

        name.setText("Garage door");
        ((Spinner) p.findViewById(R.id.sp_timezone)).setSelection(4);
        save.performClick();
        // The button turns to "update" once the save has been answered.
        LiveHub.waitFor(() -> p.getString(R.string.update).equals(save.getText().toString()));
        assertEquals("Garage door", camera("2002").getName());

        CameraParameters again = open(toParameters);
        // The reopened screen shows index 4, so the zone was saved along with the name.
        assertEquals(ApplicationJarvis.listTimesZones.get(4), ((TextView) again.findViewById(R.id.tv_time_zone)).getText().toString());
    }
}
