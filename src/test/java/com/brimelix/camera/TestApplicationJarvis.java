package com.brimelix.camera;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Map;

/**
 * The host's part that Robolectric leaves out: Android installs the manifest's content providers
 * (FirebaseInitProvider, which makes the default FirebaseApp; PicassoProvider, which gives
 * Picasso.get() its context; FileProvider) before Application.onCreate. Each test is a new process,
 * which holds none of the Firebase singletons, nor FileProvider's roots (each test has its own storage
 * folders), nor the hub's session timer, that the JVM keeps from the tests before it.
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
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        if (EspaceClientActivity.T1 != null) {
            EspaceClientActivity.T1.cancel();
            EspaceClientActivity.T1 = null;
        }
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
