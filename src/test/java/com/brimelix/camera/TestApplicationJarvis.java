package com.brimelix.camera;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The host's part that Robolectric leaves out: Android installs the manifest's content providers
 * (FirebaseInitProvider, which makes the default FirebaseApp; PicassoProvider, which gives
 * Picasso.get() its context; FileProvider) before Application.onCreate.
 * Robolectric uses this class, by its name, in place of the manifest's ApplicationJarvis.
 */
public class TestApplicationJarvis extends ApplicationJarvis {

    @Override
    public void onCreate() {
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
