/*
 * Handles Firebase Cloud Messaging pushes for camera events and token refreshes. For a data
 * message, onMessageReceived runs a chain of AsyncTasks, each started from the previous one's
 * onPostExecute: open a server session, download the pushed image, look up the alarm for the event
 * id, fetch the user's sites and cameras, and, if the pushed camera is among them, post a
 * high-priority notification whose tap opens a screen chosen by the event type. onNewToken
 * registers the new token with the server and, once the server confirms, sets push mode on through
 * MobileDeviceAdd and then ModifyTogglePush. The session id and notification setting are shared
 * with the rest of the app through SessionManager.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetAlarmFromIdEvent;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.OpenSessionTimerEvent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    String TAG = "Firebase";
    ArrayList<String> events;


    /**
     * Used as both the PendingIntent request code and the notification id for the latest event;
     * createID reassigns it just before each notification, so notifications posted in different
     * seconds get separate slots.
     */
    public static int notification_id = 1;


    @Override
    @SuppressLint("WrongThread")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getNotification();
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            try
            {
                // Each value is null when its key is missing from the payload. The nested
                // callbacks below capture these locals, and "title" is used both as the
                // notification title and for the "PANEL" check.
                String body = (String) remoteMessage.getData().get("body");
                String string_eventID = (String) remoteMessage.getData().get("eventID");
                String urlImage = (String) remoteMessage.getData().get("urlImage");
                String string_cameraID = (String) remoteMessage.getData().get("cameraID");
                String event = (String) remoteMessage.getData().get("title");

                final SessionManager mSession = new SessionManager(MyFirebaseMessagingService.this);
                String URL_CHECK_SESSION_CLOUD_ID = Constant.BaseUrl + "SPECIFIC_V1/openSession";
                // Opens a session with the stored email and password; the map handed to
                // onPostExecute carries the new id under "idSession".
                OpenSessionTimerEvent setSessionTimeTOOpen = new OpenSessionTimerEvent(getApplicationContext(), mSession.getUserDetails().get(Constant.KEY_EMAIL), mSession.getUserDetails().get(Constant.KEY_PWD)) {
                    @Override
                    protected void onPostExecute(final HashMap<String, String> map) {
                        super.onPostExecute(map);
                        if (mSession != null) {
                            // The id is stored before the image task starts, because each later
                            // request URL reads the session id back from SessionManager.
                            mSession.putSessionId(map.get("idSession"));


                                // The alarm lookup starts in this callback whether or not the
                                // image loaded; the bitmap is only logged. The download runs in
                                // the background and this callback returns without waiting for it.
                                new LoadImage() {
                                    // Runs after the download finishes. super logs a missing
                                    // bitmap, and then the alarm lookup starts whether or not an
                                    // image arrived.
                                    @Override
                                    protected void onPostExecute(Bitmap result) {
                                        super.onPostExecute(result);
                                        Log.e(TAG, "Image  not null");
                                        SessionManager sessionManager = new SessionManager(MyFirebaseMessagingService.this);
                                        // The session id goes in the query string; the event and
                                        // camera ids are passed to the task's constructor, not put
                                        // in the URL.
                                        String URL_REQUEST_VIDEOCLIP = Constant.BaseUrl + "SDK_V2/GetAlarmFromIdEvent?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION);
                                        // Only whether a session id exists is logged, never its
                                        // value.
                                        Log.e("GetAlarmFromIdEvent", " sessionId====" + (sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) != null ? "***" : "null"));
                                        Log.e("GetAlarmFromIdEvent", " string_eventID====" + string_eventID);
                                        Log.e("GetAlarmFromIdEvent", " string_cameraID====" + string_cameraID);

                                        GetAlarmFromIdEvent alarmFromIdEvent1=new GetAlarmFromIdEvent(MyFirebaseMessagingService.this, string_eventID, string_cameraID) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                Log.e("Firebase", "GetAlarmFromIdEvent result = " + result);
                                                // The chain continues only when the reply has an
                                                // "http-code" of "200"; a null result or any other
                                                // code ends it here with no notification.
                                                if (result != null && result.containsKey("http-code")) {
                                                    Log.e("Firebase", "http-code = " + result.get("http-code"));
                                                    if (result.get("http-code").toString().equals("200")) {


                                                        // Built from the outer mSession, which reads the
                                                        // same stored session id as the lookup above.
                                                        String URL_GET_CAMERA_LIST = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                                        // Each Site in the list holds its cameras as
                                                        // children; a null list ends the chain with a log
                                                        // line.
                                                        GetListSiteRequestServer getcamera = new GetListSiteRequestServer(MyFirebaseMessagingService.this) {
                                                            @Override
                                                            protected void onPostExecute(ArrayList<Site> site) {
                                                                super.onPostExecute(site);
                                                                if (site != null) {

                                                                    // Quick pass that stops at the first site with at
                                                                    // least one camera; if no site has one, nothing more
                                                                    // happens.
                                                                    boolean hascamera = false;
                                                                    for (int i = 0; i < site.size(); i++) {
                                                                        ArrayList<CameraPar> list_cameras = site.get(i).getChildren();
                                                                        if (list_cameras != null && list_cameras.size() > 0) {
                                                                            hascamera = true;
                                                                            break;
                                                                        }
                                                                    }
                                                                    if (hascamera) {

                                                                        // Both indexes stay -1 until a camera id matches,
                                                                        // and -1 means the pushed camera does not belong to
                                                                        // this user.
                                                                        int indexCamera = -1;
                                                                        int index_site=-1;
                                                                        if(site!=null)
                                                                        {
                                                                            // Checks every camera of every site without stopping
                                                                            // early, so the last match wins. Example: if the id
                                                                            // matches camera 2 of site 0 and camera 0 of site 1,
                                                                            // the result is index_site 1 and indexCamera 0. A
                                                                            // null string_cameraID never matches, so no
                                                                            // notification is posted.
                                                                            for(int ss=0;ss<site.size();ss++)
                                                                            {
                                                                                ArrayList<CameraPar> list_cameras = site.get(ss).getChildren();
                                                                                if (list_cameras != null && list_cameras.size() > 0)
                                                                                {
                                                                                    for(int cc=0;cc<list_cameras.size();cc++)
                                                                                    {
                                                                                        if(list_cameras.get(cc).getCameraId().equalsIgnoreCase(string_cameraID))
                                                                                        {
                                                                                            index_site=ss;
                                                                                            indexCamera=cc;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }



                                                                        }


                                                                        // No notification is shown for a camera that is not
                                                                        // in the user's list.
                                                                        if (indexCamera >= 0) {
                                                                            Intent VideoPlayerActivity = new Intent(MyFirebaseMessagingService.this, VideoClipPlayer.class);
                                                                            Bundle b = new Bundle();
                                                                            b.putString("locationInCloud",result.get("video"));
                                                                            b.putString("id", result.get("video_clip_id"));
                                                                            b.putString("dateDebut", result.get("date_event"));
                                                                            b.putString("title", result.get("video_clip_id"));
                                                                            b.putString("changeClassifierResultEnabled", result.get("changeClassifierResultEnabled"));
                                                                            VideoPlayerActivity.putExtra("bundle", b);
                                                                            VideoPlayerActivity.putExtra("locationInCloud",result.get("video"));
                                                                            VideoPlayerActivity.putExtra("id", result.get("video_clip_id"));
                                                                            VideoPlayerActivity.putExtra("dateDebut", result.get("date_event"));
                                                                            VideoPlayerActivity.putExtra("title", result.get("video_clip_id"));
                                                                            VideoPlayerActivity.putExtra("changeClassifierResultEnabled", result.get("changeClassifierResultEnabled"));
                                                                            VideoPlayerActivity.putExtra("string_eventID", string_eventID);
                                                                            VideoPlayerActivity.putExtra("string_cameraID", string_cameraID);
                                                                            VideoPlayerActivity.putExtra("is_from_notif","1");

                                                                            // Titles containing "PANEL" (case-sensitive) get no
                                                                            // notification.
                                                                            if(!event.contains("PANEL"))
                                                                            {
                                                                                // The names are crossed: type_event holds the
                                                                                // server's "event" field and event_type holds its
                                                                                // "type_event" field.
                                                                                String type_event = result.get("event");
                                                                                String event_type = result.get("type_event");
                                                                                Log.e("Firebase", "event====" + type_event);
                                                                                Log.e("Firebase", "type_event====" + event_type);
                                                                                Intent intent;
                                                                                // Choosing the screen: when the type contains
                                                                                // "alarm" (any case), an event containing
                                                                                // "videosensor" opens EventImageZoomNotif and any
                                                                                // other event opens
                                                                                // Notif_VideoClip_details_Activity. Otherwise an
                                                                                // event containing "RECNX" or "LOSTCNX"
                                                                                // (case-sensitive) opens EspaceClientActivity, and
                                                                                // anything else opens GridVideoClipsJarvisActivity.
                                                                                // Example: type "Alarm" with event "VideoSensor"
                                                                                // opens EventImageZoomNotif.
                                                                                if (event_type.toLowerCase().contains("alarm"))
                                                                                {
                                                                                    if (type_event.toLowerCase().contains("videosensor")) {
                                                                                        intent = new Intent(MyFirebaseMessagingService.this, EventImageZoomNotif.class);
                                                                                    }
                                                                                    else {
                                                                                        intent = new Intent(MyFirebaseMessagingService.this, Notif_VideoClip_details_Activity.class);
                                                                                        intent.putExtra("isFromNotif","true");
                                                                                    }
                                                                                } else if (type_event.contains("RECNX")||type_event.contains("LOSTCNX")) {
                                                                                    intent = new Intent(MyFirebaseMessagingService.this, EspaceClientActivity.class);
                                                                                    intent.putExtra("isFromNotif","true");
                                                                                } else {
                                                                                    intent = new Intent(MyFirebaseMessagingService.this, GridVideoClipsJarvisActivity.class);
                                                                                }
                                                                                Bundle b1 = new Bundle();
                                                                                // The matched site's whole camera list goes in,
                                                                                // together with the index, so the opened screen can
                                                                                // locate the pushed camera in that list.
                                                                                b1.putParcelableArrayList("listcameras", site.get(index_site).getChildren());
                                                                                b1.putInt("indexCamera", indexCamera);
                                                                                b1.putString(Constant.KEY_EVENT_LONG, result.get("date_event_long"));
                                                                                b1.putString(Constant.KEY_FULL_SNAPSHOT, result.get("snapshot"));
                                                                                // When "snapshot" is null or empty, the
                                                                                // full-snapshot key is overwritten with
                                                                                // "thumbnail_video".
                                                                                if (result.get("snapshot") == null || result.get("snapshot").equalsIgnoreCase("")) {
                                                                                    b1.putString(Constant.KEY_FULL_SNAPSHOT, result.get("thumbnail_video"));
                                                                                }
                                                                                b1.putString("pic_mini", result.get("pic_mini"));
                                                                                b1.putString("changeClassifierResultEnabled", result.get("changeClassifierResultEnabled"));
                                                                                b1.putString("isClassifierEnabled", result.get("isClassifierEnabled"));
                                                                                b1.putString("date_event_tz", result.get("date_event_tz"));
                                                                                b1.putString("date_event", result.get("date_event"));
                                                                                b1.putString("date_event_long_tz", result.get("date_event_long_tz"));
                                                                                // Name, id and MAC address come from the camera that
                                                                                // matched the pushed id.
                                                                                b1.putString("cameraname", site.get(index_site).getChildren().get(indexCamera).getName());
                                                                                b1.putString("cameraId", site.get(index_site).getChildren().get(indexCamera).getCameraId());
                                                                                b1.putString("cameraMacAdress", site.get(index_site).getChildren().get(indexCamera).getCameraMacAddress());


                                                                                // The same event, camera and clip ids are also put
                                                                                // in the bundle below, so they can be read either as
                                                                                // direct extras or through "bundle".
                                                                                intent.putExtra("string_eventID", string_eventID);
                                                                                intent.putExtra("string_cameraID", string_cameraID);
                                                                                intent.putExtra("id", result.get("video_clip_id"));

                                                                                b1.putString("string_eventID", string_eventID);
                                                                                b1.putString("string_cameraID", string_cameraID);
                                                                                b1.putString("id", result.get("video_clip_id"));
                                                                                b1.putString("isFromNotif", "true");

                                                                                intent.putExtra("date_event_tz", result.get("date_event_tz"));
                                                                                intent.putExtra("date_event_long_tz", result.get("date_event_long_tz"));
                                                                                intent.putExtra("date_event", result.get("date_event"));




                                                                                Log.e("notif_test", "firebasemessaging date_event_tz = " + result.get("date_event_tz") + "\t" +
                                                                                        "date_event = " + result.get("date_event"));
                                                                                Log.e("notif_test", "firebasemessaging string_eventID = " + string_eventID + "\t" +
                                                                                        "string_cameraID = " + string_cameraID);

                                                                                intent.putExtra("bundle", b1);
                                                                                intent.putExtra("is_from_notif","1");
                                                                                notification_id = notification_id + 1;
                                                                                // createID replaces the incremented value, so the id
                                                                                // follows the current day and time rather than a
                                                                                // running count.
                                                                                notification_id = createID();

                                                                                // On Android 8.0 and later the notification is shown
                                                                                // only if a channel with this id has already been
                                                                                // registered.
                                                                                String CHANNEL_ID = "FirebaseJarvisVideo";
                                                                                Uri.parse("android.resource://" + getPackageName() + "/raw/quite_impressed.mp3");

                                                                                // Separate request codes keep each notification's
                                                                                // extras apart. If two notifications share a code,
                                                                                // FLAG_UPDATE_CURRENT overwrites the earlier
                                                                                // PendingIntent's extras with this intent's.
                                                                                PendingIntent pending = PendingIntent.getActivity(MyFirebaseMessagingService.this, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                                                // Appending "" turns a missing title or body into
                                                                                // the text "null", so the builder always gets a
                                                                                // string.
                                                                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, CHANNEL_ID)
                                                                                        .setContentTitle(event + "")
                                                                                        .setContentText(body + "")
                                                                                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                                                        .setSmallIcon(R.drawable.ic_launcher_jarvis)
                                                                                        .setAutoCancel(true)
                                                                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                                                                                        .setContentIntent(pending);

                                                                                // The "open event" action uses the same
                                                                                // PendingIntent as tapping the notification itself.
                                                                                mBuilder.addAction(android.R.drawable.ic_menu_view, getString(R.string.open_event), pending);

                                                                                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                                                // Two events in the same second get the same id, and
                                                                                // the second notification replaces the first.
                                                                                manager.notify(notification_id, mBuilder.build());


                                                                            }




                                                                        }
                                                                    }
                                                                    else {
                                                                        Log.e("Firebase", "hascamera = " + hascamera);
                                                                    }
                                                                } else {
                                                                    Log.e("Firebase", "sites = null");
                                                                }
                                                            }
                                                        };
                                                        // Runs after the alarm lookup has returned 200, so
                                                        // the stored session id is the one opened at the
                                                        // start of the chain.
                                                        getcamera.execute(URL_GET_CAMERA_LIST);


                                                    }
                                                }


                                            }
                                        };
                                        // This lookup runs in the background, so the image-status
                                        // log below is written before the lookup result arrives.
                                        alarmFromIdEvent1.execute(URL_REQUEST_VIDEOCLIP);

                                        if (result != null) {
                                            Log.e(TAG, "Image not null");
                                        } else {
                                            Log.e(TAG, "Image Does Not exist or Network Error");
                                        }
                                    }
                                }.execute(urlImage);


                        }


                    }
                };
                // Starts the chain; every later step runs from a callback of this task.
                setSessionTimeTOOpen.execute(URL_CHECK_SESSION_CLOUD_ID);

            }
            catch(Exception ex)
            {
                // This only catches exceptions thrown while the first task is being set up. The
                // callbacks run later, outside this try block.
                Log.e("Exception",ex.toString());
            }



        } else {
            Log.e(TAG, "remoteMessage.getData().size() <= 0");
        }


    }


    /**
     * Registers the new token with the server and then asks the server to enable push; the second
     * request is sent only after the first reply contains "ok".
     */
    @SuppressLint("WrongThread")
    @Override
    public void onNewToken(String new_token) {

        String URL_MOBILE_DEVICE_ADD = "";
        final SessionManager mSession = new SessionManager(MyFirebaseMessagingService.this);
        // The token is sent as both uniqueMobileId and deviceToken. The booleans are turned into
        // the text "true" when the string is built.
        URL_MOBILE_DEVICE_ADD = Constant.BaseUrl + "UserSetting/MobileDeviceAdd?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&uniqueMobileId=" + new_token + "&deviceToken=" + new_token + "&isFromFireBase=" + true + "&isForAndroidApp=" + true;
        MobileDeviceAdd mobileDeviceAdd = new MobileDeviceAdd(new_token) {
            @Override
            protected void onPostExecute(String result) {

                // A reply counts as success when, after lowercasing, it contains "ok" anywhere.
                // For example, both "OK" and "{"status":"ok"}" pass.
                if (result != null && !result.equalsIgnoreCase("")) {
                    result = result.toLowerCase();
                    if (result.contains("ok")) {
                        // notificationMode=1 asks the server to enable push for this device.
                        String URL_MOBILE_SETNOTIFICATION_MODE = Constant.BaseUrl + "UserSetting/MobileSetNotificationMode?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&uniqueMobileId=" + new_token + "&notificationMode=" + 1;
                        boolean notif_status = true;
                        // Passing true means SessionManager records push as on once the server
                        // confirms.
                        ModifyTogglePush modify_notif = new ModifyTogglePush(notif_status, mSession);
                        modify_notif.execute(URL_MOBILE_SETNOTIFICATION_MODE);
                    }

                }
                super.onPostExecute(result);
            }
        };

        mobileDeviceAdd.execute(URL_MOBILE_DEVICE_ADD);
    }


    /**
     * Fetches the body of the URL given to execute as a plain string through JSONParser. The
     * caller's onPostExecute decides what counts as success.
     */
    class MobileDeviceAdd extends AsyncTask<String, String, String> {

        String token = "";

        MobileDeviceAdd(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            JSONParser parser = new JSONParser();
            String url = params[0];
            result = parser.getContent(url);
            return result;
        }
    }

    /**
     * Sends the URL it is given and records notif_is_on in SessionManager only when the reply
     * contains "ok", case-insensitively. Any other reply leaves the stored setting unchanged.
     */
    class ModifyTogglePush extends AsyncTask<String, String, String> {

        boolean notif_is_on = false;
        SessionManager mSession;

        ModifyTogglePush(boolean notif_is_on, SessionManager mSession) {
            this.mSession = mSession;
            this.notif_is_on = notif_is_on;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            JSONParser parser = new JSONParser();
            String url = params[0];
            // Log the URL without its query, which carries the session id
            Log.e("Togglesettings", String.valueOf(url).split("\\?")[0]);
            result = parser.getContent(url);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equalsIgnoreCase("")) {
                result = result.toLowerCase();
                if (result.contains("ok")) {
                    mSession.set_notif_status(notif_is_on);
                    Log.e("Notification", "LoginRequestServerTimerEvent is_notif_on = " + mSession.get_notif_status());

                }

            }
            super.onPostExecute(result);
        }
    }


    /**
     * Reads one JSON object from the URL given to execute and copies eight string fields into a
     * single map inside a list. The list is empty when no object comes back, and the method
     * returns null when the JSON cannot be read.
     */
    class GetDetailEvents extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        Context ctxt;
        private Activity mActivity;
        private ProgressDialog dialog;


        public GetDetailEvents(Context ctxt) {
            this.ctxt = ctxt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only when one has been assigned and is not already showing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

            ArrayList<HashMap<String, String>> eventLists = new ArrayList<>();
            JSONParser parser = new JSONParser();

            try {

                String urlgetCameraInf = params[0];
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject objc = parser.getJsonResponse(urlgetCameraInf);
                Log.e("cameraInf", objc + "");
                if (objc != null) {
                    // getString throws JSONException when a key is missing, so one absent field
                    // makes the whole call return null rather than a partial map.
                    map.put(Constant.KEY_NOTIF_EVENT_LONG_DATE_UTC, objc.getString(Constant.KEY_NOTIF_EVENT_LONG_DATE_UTC));
                    map.put(Constant.KEY_NOTIF_EVENT_LONG_DATE, objc.getString(Constant.KEY_NOTIF_EVENT_LONG_DATE));

                    map.put(Constant.KEY_NOTIF_EVT_STR_DATE_TIME, objc.getString(Constant.KEY_NOTIF_EVT_STR_DATE_TIME));
                    map.put(Constant.KEY_NOTIF_FULLPICURL, objc.getString(Constant.KEY_NOTIF_FULLPICURL));
                    map.put(Constant.KEY_NOTIF_MINIPICURL, objc.getString(Constant.KEY_NOTIF_MINIPICURL));

                    map.put(Constant.KEY_NOTIF_EVTID, objc.getString(Constant.KEY_NOTIF_EVTID));
                    map.put(Constant.KEY_NOTIF_CAMERAID, objc.getString(Constant.KEY_NOTIF_CAMERAID));
                    map.put(Constant.KEY_NOTIF_LABEL, objc.getString(Constant.KEY_NOTIF_LABEL));
                    eventLists.add(map);
                    Log.e("*******Etoile********", map.toString() + "");
                }


                return eventLists;
            } catch (JSONException e) {
                Log.e("*******Etoile********", "*****Null***");
                e.printStackTrace();
                return null;
            }

        }
    }


    /**
     * Downloads one image in the background and returns null when it cannot. Callers that override
     * onPostExecute call super to keep the log line for a null result.
     */
    private class LoadImage extends AsyncTask<String, String, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            try {
                // Catches runtime errors from the download as well; any failure yields a null
                // bitmap.
                bitmap = download_Image(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                Log.e(TAG, "Image Does Not exist or Network Error");
            }
        }

    }

    /**
     * Opens a connection to the URL and decodes the response as a bitmap. It returns null when the
     * URL or network fails, where the IOException is logged, and also when BitmapFactory cannot
     * decode the data.
     */
    private Bitmap download_Image(String url) {
        Bitmap bm = null;
        try {
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (IOException e) {
            Log.e("Hub", "Error getting the image from server : " + e.getMessage().toString());
        }
        return bm;
    }

    /**
     * Packs the current day of the month and the time into an int. Example: day 17 at 14:05:09
     * gives "17140509", which becomes 17140509; day 05 at the same time gives 5140509 because the
     * leading zero is dropped. The largest value, 31235959, fits in an int, and ids repeat every
     * month.
     */
    public int createID() {
        Date now = new Date();
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
        return id;
    }



}
