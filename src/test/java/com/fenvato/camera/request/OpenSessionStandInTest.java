package com.fenvato.camera.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvato.camera.constants.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.CloudStandIn;

/**
 * Log in through OpenSession (the first commit's request class, as Login_Activity runs it) against the
 * cloud stand-in: the right password opens a session, a wrong one is refused with code 2, the code
 * Login_Activity shows as error_message_ima. For src/test/java/com/fenvato/camera/request/ once
 * OpenSessionPost (requests helper) is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSessionStandInTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    @Test
    public void rightPasswordOpensASessionAndAWrongOneIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = Constant.BaseUrl + "SPECIFIC_V1/openSession";

        HashMap<String, String> opened = new OpenSession(activity, CloudStandIn.LOGIN, CloudStandIn.PASSWORD,
                "English", true, false, false).execute(url).get();
        assertEquals(CloudStandIn.LOGIN, opened.get("login"));
        assertTrue(opened.get("idSession").length() > 0);
        assertEquals("false", opened.get("isManagedByCompanyOfUser"));

        HashMap<String, String> refused = new OpenSession(activity, CloudStandIn.LOGIN, CloudStandIn.PASSWORD + "x",
                "English", true, false, false).execute(url).get();
        assertEquals("2", refused.get("code"));
        assertFalse(refused.containsKey("idSession"));
    }
}
