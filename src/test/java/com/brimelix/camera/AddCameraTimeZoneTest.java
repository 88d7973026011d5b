package com.brimelix.camera;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/**
 * The app (ApplicationJarvis) sets, at its start, the device's time-zone number that the add-camera
 * screens send with a new camera (Application.KEY_Time_Zone). One test only: Robolectric puts the
 * default time zone back after each test once its alarm manager shadow is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTimeZoneTest {
    private static TimeZone zone;

    @BeforeClass
    public static void lisbon() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
    }

    @AfterClass
    public static void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void newCameraGetsTheDevicesTimeZoneNumber() {
        assertEquals("22", Application.KEY_Time_Zone);   // Europe/Lisbon, the 22nd zone of the app's list

        // America/Phoenix, once listed with a trailing control character (its devices got 0): the app
        // started again in that zone, within this one test (see the class comment)
        TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix"));
        try {
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals(String.valueOf(ApplicationJarvis.listTimesZones.indexOf("America/Phoenix") + 1), Application.KEY_Time_Zone);
            assertEquals("183", Application.KEY_Time_Zone);   // the 183rd zone, not 0
        } finally {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Lisbon"));
        }
    }
}
