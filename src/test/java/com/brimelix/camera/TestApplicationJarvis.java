package com.brimelix.camera;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * The host's part that Robolectric leaves out: Android installs the manifest's content providers
 * (FirebaseInitProvider, which makes the default FirebaseApp; PicassoProvider, which gives
 * Picasso.get() its context; FileProvider) before Application.onCreate. Each test is a new process,
 * which holds none of the Firebase singletons the JVM keeps from the tests before it.
 * Robolectric uses this class, by its name, in place of the manifest's ApplicationJarvis.
 */
public class TestApplicationJarvis extends ApplicationJarvis {

    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
