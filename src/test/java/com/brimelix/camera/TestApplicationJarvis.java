package com.brimelix.camera;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

/**
 * The host's part that Robolectric leaves out: Android installs the manifest's content providers
 * (here FirebaseInitProvider, which makes the default FirebaseApp, and PicassoProvider, which
 * Picasso.get() needs) before Application.onCreate.
 * Robolectric uses this class, by its name, in place of the manifest's ApplicationJarvis.
 */
public class TestApplicationJarvis extends ApplicationJarvis {

    static {
        // Android's URLConnection.getContent() hands back the body stream for a picture; the JVM's own
        // content handlers (java.desktop) would turn image/* into AWT image producers instead.
        try {
            URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // once per JVM: an earlier sandbox set it
        }
    }

    @Override
    public void onCreate() {
        getContentResolver().acquireContentProviderClient(getPackageName() + ".firebaseinitprovider").close();
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
        super.onCreate();
    }
}
