/*
 * Promotes the service to the foreground as soon as it is started, posting a notification whose
 * title and text are both the "inputExtra" string from the starting intent. The notification goes
 * on the "ServiceIma" channel and uses a dedicated foreground icon on API 28 and later, or the
 * launcher icon below that. The service cannot be bound and is not recreated by the system after
 * being killed.
 */
package com.brimelix.camera;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class ForegroundService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the extra is missing this is null, and null is passed on as both the title and the
        // text.
        String input = intent.getStringExtra("inputExtra");
        // pending intent is created but not attached to the notification
        Intent notificationIntent = new Intent(this, EspaceClientActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification notification;
        // The two branches differ only in the small icon and in the order of the builder calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            notification = new NotificationCompat.Builder(this,
                    "ServiceIma")
                    .setContentTitle(input)
                    .setContentText(input)
                    .setSmallIcon(R.drawable.ic_foreground_notif)
                    .setSound(null)
                    .setColor(getResources().getColor(R.color.greenIMA))
                    .build();
        }
        else
        {
            notification = new NotificationCompat.Builder(this,
                    "ServiceIma")
                    .setContentTitle(input)
                    .setContentText(input)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setColor(getResources().getColor(R.color.greenIMA))
                    .setSound(null)
                    .build();
        }

        // The notification id must be non-zero; reusing 1 on every start makes a later start
        // replace the earlier notification rather than add one.
        startForeground(1, notification);
        // If the process is killed the service stays stopped until something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
