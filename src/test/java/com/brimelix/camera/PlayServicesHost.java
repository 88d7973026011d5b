package com.brimelix.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * The host's part that Google Play services does on a device, which Robolectric lacks: a
 * "com.google.android.gms" package holding the C2DM send permission, answering the push token
 * requests of the app's Firebase libraries (the com.google.iid.TOKEN_REQUEST broadcast, replied to
 * on its "google.messenger" with a REGISTRATION intent) with a token it hands out.
 */
final class PlayServicesHost {
    static final String GMS = "com.google.android.gms";
    /** The token this host hands out. */
    final String token = "host-token-" + UUID.randomUUID().toString().replace("-", "");

    private PlayServicesHost() {}

    static PlayServicesHost install() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = GMS;
        gms.versionCode = 11_000_000; // the broadcast protocol; newer versions bind a service
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = GMS;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        PlayServicesHost host = new PlayServicesHost();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                Messenger reply = request.getParcelableExtra("google.messenger");
                Message m = Message.obtain();
                m.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .putExtra("registration_id", request.getStringExtra("kid") + host.token);
                try {
                    reply.send(m);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, new IntentFilter("com.google.iid.TOKEN_REQUEST"), Context.RECEIVER_EXPORTED);
        return host;
    }
}
