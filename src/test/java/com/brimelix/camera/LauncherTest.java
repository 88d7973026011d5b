/*
 * Reads the launcher activity from the package manager's launch intent for the app, checks that it
 * is Login_Activity, starts it with that intent and checks the login fields and button.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program starts as Android starts it: the manifest's launcher is the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherFromTheManifestShowsTheLoginFields() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launch intent is the one a home screen would use, so this checks the manifest's
        // launcher entry and not just a known class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(Login_Activity.class, launcher);

        // setup() takes the activity through its start-up lifecycle so the layout is inflated
        // before views are looked up.
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(login.findViewById(R.id.et_auto_email) instanceof AutoCompleteTextView);
        assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
        assertEquals(login.getString(R.string.login), ((Button) login.findViewById(R.id.btn_login)).getText().toString());
    }
}
