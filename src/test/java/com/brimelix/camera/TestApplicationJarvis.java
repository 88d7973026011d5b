package com.brimelix.camera;

/**
 * The host's part that Robolectric leaves out: Android installs the manifest's content providers
 * (here FirebaseInitProvider, which makes the default FirebaseApp) before Application.onCreate.
 * Robolectric uses this class, by its name, in place of the manifest's ApplicationJarvis.
 */
public class TestApplicationJarvis extends ApplicationJarvis {

    @Override
    public void onCreate() {
        getContentResolver().acquireContentProviderClient(getPackageName() + ".firebaseinitprovider").close();
        super.onCreate();
    }
}
