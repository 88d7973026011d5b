/*
 * Checks that ApplicationJarvis leaves its start-up state in place under Robolectric: the
 * time-zone list, session, project name and notification channels. It also checks that
 * SessionManager keeps a login across instances and clears it on logout.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The Application named by the manifest starts under Robolectric and does its start-up work. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationFromManifestFillsTimeZonesSessionAndChannels() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // No @Config overrides the application, so the manifest's class is the one started.
        assertTrue(app instanceof ApplicationJarvis);
        assertEquals("Europe/Amsterdam", ApplicationJarvis.listTimesZones.get(0));
        assertNotNull(ApplicationJarvis.session);
        assertEquals("JarvisVideo", ApplicationJarvis.ProjectName);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // getNotificationChannel returns null for a channel never created, so both channels must
        // exist once start-up has run.
        assertNotNull(nm.getNotificationChannel(ApplicationJarvis.CHANNEL_ID));
        assertNotNull(nm.getNotificationChannel("FirebaseJarvisVideo"));
    }

    @Test
    public void sessionManagerKeepsTheLoginSession() {
        Context context = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(context);
        session.createLoginSession("user@example.org", "secret", "S-1", "fr", false, true);

        // A second SessionManager reads the values back, so the login went into shared storage,
        // not only into the first instance's fields.
        HashMap<String, String> details = new SessionManager(context).getUserDetails();
        assertEquals("user@example.org", details.get(Constant.KEY_EMAIL));
        assertEquals("secret", details.get(Constant.KEY_PWD));
        assertEquals("S-1", details.get(SessionManager.KEY_ID_SESSION));
        assertTrue(session.isLoggedIn());

        // After logout the session id is gone and isLoggedIn turns false.
        session.logoutUserhh();
        assertEquals(null, session.getSessionId());
        assertTrue(!session.isLoggedIn());
    }
}
