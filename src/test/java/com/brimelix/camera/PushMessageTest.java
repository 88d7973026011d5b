/*
 * Delivers push messages by building MyFirebaseMessagingService through Robolectric and calling
 * onMessageReceived on it directly. The test finds the posted notification in the shadow
 * NotificationManager and fires its content intent to see which activity it starts. message()
 * builds the data payload; push() and tap() chain delivery, lookup and the tap. The second test
 * learns that a message was processed, even when nothing is posted, from the "GetListSite" and
 * "Firebase" log tags and from the AsyncTask pool going idle.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.CloudStandIn;

/**
 * A push message, delivered as Android delivers it (the messaging service is created and handed a
 * RemoteMessage), to a user who logged in: the service opens a session, looks the event up and
 * the user's cameras, and posts a notification whose tap opens the screen the event's type calls for
 * (an alarm's clip details lead on to the clip player).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * CloudStandIn is started once for all tests in the class and stopped in the AfterClass
     * method.
     */
    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /**
     * Each delivery builds and creates a new service instance, so no state is carried from one
     * message to the next.
     */
    private static void deliver(RemoteMessage.Builder message) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private static RemoteMessage.Builder message(String eventId, String cameraId, String title) {
        // The service reads the keys title, body, eventID, cameraID and urlImage; for example,
        // event 6001 on camera 2001 gets body "Camera 2001" and an image under apiUrl at
        // media/evt-6001.jpg.
        return new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("title", title).addData("body", "Camera " + cameraId)
                .addData("eventID", eventId).addData("cameraID", cameraId)
                .addData("urlImage", BuildConfig.apiUrl + "media/evt-" + eventId + ".jpg");
    }

    /** The notification the message posts. Two in the same second share an id, so the new one is looked for by identity. */
    private static Notification push(String eventId, String cameraId, String title) {
        // A snapshot taken before delivery; the new notification is the one missing from it.
        List<Notification> before = shadowOf(notifications()).getAllNotifications();
        deliver(message(eventId, cameraId, title));
        Notification[] posted = new Notification[1];
        LiveHub.waitFor(() -> {
            // If several notifications are new, the last one listed is kept.
            for (Notification n : shadowOf(notifications()).getAllNotifications()) if (!before.contains(n)) posted[0] = n;
            return posted[0] != null;
        });
        return posted[0];
    }

    private static Intent tap(Notification n) throws Exception {
        // Sending the content PendingIntent starts its activity, which the application's shadow
        // records as the next started activity.
        n.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachEventTypeOpensItsScreen() throws Exception {
        LiveHub.loggedIn();
        Notification motion = push("6001", "2001", "Motion");
        assertEquals("FirebaseJarvisVideo", motion.getChannelId());
        assertEquals("Motion", motion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Camera 2001", motion.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GridVideoClipsJarvisActivity.class.getName(), tap(motion).getComponent().getClassName());
        // Two "Alarm" messages lead to different screens (6004 on camera 2001 to the clip details,
        // 6901 on camera 2007 to the image zoom), so the title alone does not decide the screen.
        Intent alarm = tap(push("6004", "2001", "Alarm"));
        assertEquals(Notif_VideoClip_details_Activity.class.getName(), alarm.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(Notif_VideoClip_details_Activity.class, alarm).setup().get();
        TextView date = details.findViewById(R.id.tv_date_event);
        // The event's date is filled in asynchronously; waiting for it means the event has loaded
        // before play is tapped.
        LiveHub.waitFor(() -> date.getText().length() > 0);
        details.findViewById(R.id.btn_play_video).performClick();
        Intent clip = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoClipPlayer.class.getName(), clip.getComponent().getClassName());
        assertEquals(BuildConfig.apiUrl + "media/clip-7002.mp4", clip.getStringExtra("locationInCloud"));
        assertEquals(EventImageZoomNotif.class.getName(), tap(push("6901", "2007", "Alarm")).getComponent().getClassName());

        Intent lost = tap(push("6902", "2007", "Connection"));
        assertEquals(EspaceClientActivity.class.getName(), lost.getComponent().getClassName());
        // Clearing the static id first means the wait below can only succeed once the hub built
        // from the notification's intent has set it to 2007.
        EspaceClientActivity.selected_camera_id = "";
        Robolectric.buildActivity(EspaceClientActivity.class, lost).setup();
        LiveHub.waitFor(() -> "2007".equals(EspaceClientActivity.selected_camera_id));
        assertEquals("the hub opens the camera of the message", "2007", EspaceClientActivity.selected_camera_id);
    }

    /** Runs the main looper once the camera list asked for after count earlier ones has come back. */
    private static void afterCameraList(int count) {
        // The cast gives access to task counts; AsyncTask.THREAD_POOL_EXECUTOR is a
        // ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Worked example: with count = 5, the wait passes at the 6th "GetListSite" log line. It
        // then waits until every task in the pool has completed and idles the main looper so that
        // the tasks' results are delivered.
        LiveHub.waitFor(() -> ShadowLog.getLogsForTag("GetListSite").size() > count);
        LiveHub.waitFor(() -> pool.getCompletedTaskCount() == pool.getTaskCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNotificationWithoutDataForAPanelOrForAnEventOrCameraNotTheUsers() {
        LiveHub.loggedIn();
        // A message with no data is delivered first and only needs the main looper to run.
        deliver(new RemoteMessage.Builder("100000000000@fcm.googleapis.com"));
        shadowOf(Looper.getMainLooper()).idle();

        int lists = ShadowLog.getLogsForTag("GetListSite").size();
        // A "PANEL intrusion" title and a camera (2005) not on the user's list each still ask for
        // the site list, which is why exactly two new "GetListSite" lines are expected.
        deliver(message("6004", "2001", "PANEL intrusion"));
        afterCameraList(lists);
        deliver(message("6001", "2005", "Motion"));
        afterCameraList(lists + 1);
        assertEquals(2, ShadowLog.getLogsForTag("GetListSite").size() - lists);

        deliver(message("6006", "2005", "Motion"));
        // Event 6006 is looked up and comes back null, which the service logs under "Firebase".
        LiveHub.waitFor(() -> ShadowLog.getLogsForTag("Firebase").stream().anyMatch(l -> l.msg.equals("GetAlarmFromIdEvent result = null")));
        assertTrue(ShadowLog.getLogsForTag("Firebase").stream().anyMatch(l -> l.msg.equals("GetAlarmFromIdEvent result = null")));
        // None of the four messages may post a notification.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
