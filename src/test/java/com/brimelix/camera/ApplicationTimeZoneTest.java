/*
 * Checks the 1-based time-zone number that the plain Application computes at start.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The non-Jarvis Application computes the device's 1-based time-zone number at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApplicationTimeZoneTest {

    @BeforeClass
    public static void paris() {
        // Runs before Robolectric starts the application for the test, so its start reads
        // Europe/Paris.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
    }

    @Test
    public void deviceTimeZoneNumberIsItsPositionInTheList() {
        // KEY_Time_Zone is a String: the position of Europe/Paris plus one, 33 + 1 = "34".
        assertEquals("34", Application.KEY_Time_Zone);
        assertEquals(34, Application.listTimesZones.indexOf("Europe/Paris") + 1);
    }
}
