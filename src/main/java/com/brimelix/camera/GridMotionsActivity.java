/*
 * Shows one camera's motion events for a chosen day in a pull-to-refresh list, loaded from the
 * server's GetListEvt endpoint with start and end bounds in epoch seconds, and fetches further
 * pages as the user scrolls. onCreate reads the camera from the launching intent's bundle, wires
 * the views and sets a preference flag, so the onResume that follows runs the first load once
 * storage permissions are held; if they are not, onRequestPermissionsResult runs the load after
 * they are granted. Three AsyncTasks turn the JSON array reply into string maps. One handles the
 * first or date-changed load, one handles reload and pull-to-refresh, and one appends the next
 * page. They share the static listEvent, numPage and nestScroll with the scroll listener, which
 * asks for another page only after a load returned a full page of 100 events.
 */
package com.brimelix.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.adapter.CameraListEventAdapterOld;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.pulltorefresh.PullToRefresh;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.utils.ConnectionDetector;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because mActivity, myCamerasList, listEvent, numPage and nestScroll are static, their values
 * outlive one instance of this screen and are shared by every instance of it.
 */
public class GridMotionsActivity extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate; the back button finishes whatever instance it
     * holds.
     */
    public static Activity mActivity;
    private TextView tvdatemotions, tvcamname;
    private GridView gvmotions;
    private ImageButton imgbtnback;
    private int indexCamera;
    SharedPreferences pref;
    /**
     * Replaced from the intent bundle in onCreate and forwarded to the event detail screen.
     */
    public static ArrayList<CameraPar> myCamerasList = new ArrayList<>();
    /**
     * Start of the search window in epoch seconds, from getStartOfDay or from the value stored in
     * preferences that onResume reads.
     */
    int date_start_of_search = 0;
    String date_min_motions_string = "";
    SimpleDateFormat sdf;
    SessionManager sessionManager;
    String valueCameraId = "";
    /**
     * Not changed anywhere in this class, so the first, reload and refresh requests always ask for
     * page 1; only the endless loader uses numPage.
     */
    int pageNumber = 1;
    String cameraId = "";
    PullToRefresh camera_list_event;
    ImageButton reload_btn;
    /**
     * Becomes true only after a load returned exactly 100 events. The scroll listener clears it as
     * it starts a request, so at most one next-page request is started until a result arrives.
     */
    public static boolean nestScroll = false;
    /**
     * Page asked for by the next scroll request: set to 2 after a full first page, raised by one
     * after each full extra page, and reset to 1 after a short first page.
     */
    public static int numPage = 1;
    /**
     * Backing list of the adapter. Each map holds the fields copied from one JSON event; a key is
     * missing when the server sent null or left the field out.
     */
    public static ArrayList<HashMap<String, String>> listEvent = new ArrayList<>();
    CameraListEventAdapterOld cameraListEventadapter;
    public String myEventsCameraClassName = "";
    public String myVideoClipCameraClassName = "";
    /**
     * End of the window, computed once in onCreate. The reload and pull-to-refresh URLs use it,
     * while onResume and the permission callback compute a fresh end of today.
     */
    int dateFin = 0;

    /**
     * Request code passed to requestPermissions and matched by case 1 in
     * onRequestPermissionsResult.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_motions);
        pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sessionManager = new SessionManager(GridMotionsActivity.this);
        mActivity = this;
        gvmotions = (GridView) findViewById(R.id.gv_motions);
        tvdatemotions = (TextView) findViewById(R.id.tv_date_motions);
        tvcamname = (TextView) findViewById(R.id.tv_cam_name);
        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        camera_list_event = (PullToRefresh) findViewById(R.id.camera_list_event);
        reload_btn = (ImageButton) findViewById(R.id.reload_btn);


        // Without a bundle, cameraId and valueCameraId stay empty strings and every request then
        // sends an empty cameraId.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            myCamerasList = bundle.getParcelableArrayList("listcameras");
            indexCamera = bundle.getInt("indexCamera");
            cameraId = bundle.getString("cameraId");
            valueCameraId = cameraId;
            tvcamname.setText(bundle.getString("cameraname"));
        }

        /********************** FORMAT DATE **********************/
        Date date = Calendar.getInstance().getTime();
        // The month abbreviation follows the device's default locale.
        sdf = new SimpleDateFormat("dd MMM yyyy");
        String strDate = sdf.format(date);
        tvdatemotions.setText(strDate);

        myEventsCameraClassName = getApplicationContext().getPackageName() + ".GridMotionsActivity";
        myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsActivity";

        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);

        /*************************    QUIT ACTIVITY     ********************************/
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the instance held in the static field, which onCreate set to this
                // screen.
                mActivity.finish();
            }
        });

        /*********************** Init begin of day / end of day *****************************/
        date_start_of_search = getStartOfDay();
        dateFin = getEndOfDay();

        /********************** CHANGE DATE (CLICK ON DATE)******************************************************/
        tvdatemotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                Intent intent = new Intent(GridMotionsActivity.this, DateMotionsActivity.class);
                // The picker screen gets the end of today in epoch seconds under "dateFin"; a date
                // chosen there takes effect through the preferences read in onResume.
                intent.putExtra("dateFin", getEndOfDay());
                startActivity(intent);

            }
        });

        /*************************  reload alarms   ********************************/
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                ConnectionDetector cd;
                Boolean isInternetPresent;

                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isConnectingToInternet();

                // Without a connection only an alert is shown and the current list is left as it
                // is.
                if (!isInternetPresent) {
                    ConnectionDetector.showAlertDialog(GridMotionsActivity.this, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), false);
                } else {
                    // URL for the connection to the server
                    String urlServer = Constant.BaseUrl + "play/GetListEvt?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search + "&datefin=" + dateFin + "&pageNumber=" + pageNumber + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";
                    // Reload reuses the pull-to-refresh task, which empties listEvent before
                    // fetching and resets paging from the new first page.
                    new GridMotionsActivity.GetCameraListEventRequestServerPullToReresh(GridMotionsActivity.this).execute(urlServer);
                }
            }
        });


        /*******************  go to event details page when user click on item  ******************/
        camera_list_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                // The click position is used directly as an index into listEvent. A key missing
                // from the map is passed on as null.
                args.putString(Constant.KEY_EVENT_LONG_DATE, listEvent.get(position).get(Constant.KEY_EVENT_LONG_DATE));
                args.putString(Constant.KEY_STR_DATE_TIME, listEvent.get(position).get(Constant.KEY_STR_DATE_TIME));
                args.putString(Constant.KEY_FULL_PICTURE_URL, listEvent.get(position).get(Constant.KEY_FULL_PICTURE_URL));
                args.putString("miniPicUrl", listEvent.get(position).get("miniPicUrl"));
                args.putString("evtId", listEvent.get(position).get("evtId"));
                args.putString("description", listEvent.get(position).get("description"));


                // The camera id, camera list and index use the same keys and the same "bundle"
                // extra that onCreate reads, so the detail screen gets this screen's camera
                // context.
                args.putString("cameraId", valueCameraId);
                args.putParcelableArrayList("listcameras", myCamerasList);
                args.putInt("indexCamera", indexCamera);
                Intent intent = new Intent(GridMotionsActivity.this, EventImageZoom.class);
                intent.putExtra("bundle", args);
                startActivity(intent);
            }
        });


        /**************   Refresh current list of events (Pull to refresh lib)    *******************************/
        camera_list_event.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The two-second pause runs on a new thread so the UI thread is not blocked. The
                // connection check and execute are then posted back with runOnUiThread, because
                // AsyncTask.execute and view calls must run on the main thread.
                new Thread(
                        new Runnable() {
                            public void run() {

                                // Short delay before reloading the list.
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Context context = getApplicationContext();
                                        ConnectionDetector cd;
                                        Boolean isInternetPresent;

                                        cd = new ConnectionDetector(context);
                                        isInternetPresent = cd.isConnectingToInternet();

                                        if (!isInternetPresent) {
                                            // The refresh indicator is closed here because no task
                                            // will start to close it.
                                            camera_list_event.onRefreshComplete();
                                            ConnectionDetector.showAlertDialog(GridMotionsActivity.this, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), false);
                                        } else {
                                            // URL for the connection to the server
                                        String urlServer = Constant.BaseUrl + "play/GetListEvt?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search + "&datefin=" + dateFin + "&pageNumber=" + pageNumber + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";
                                        // Uses dateFin from onCreate and the current
                                        // date_start_of_search, so a refresh repeats the window
                                        // last loaded except for its end bound.
                                        new GridMotionsActivity.GetCameraListEventRequestServerPullToReresh(GridMotionsActivity.this).execute(urlServer);
                                        }
                                    }
                                });
                            }
                        }
                ).start();
            }
        });

        /******************  LOAD MORE LIST (END OF LIST)  *******************/
        camera_list_event.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean lastItem = false;
                // A first visible index of 0 never counts as the end, so a list that fits on one
                // screen never asks for more. For example, first 90, visible 10 and total 100 give
                // 90 + 10 == 100, which marks the end.
                if (firstVisibleItem != 0 && visibleItemCount != 0 && totalItemCount != 0) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        lastItem = true;
                    }
                }
                Log.e("lastItem", "" + lastItem);
                Log.e("firstVisibleItem", "" + firstVisibleItem);
                Log.e("visibleItemCount", "" + visibleItemCount);
                Log.e("totalItemCount", "" + totalItemCount);
                Log.e("nestScroll", "" + nestScroll);

                if (lastItem) {
                    if (nestScroll) {
                        String language;
                        language = "en";
                        // Same rule as getlanguage: the back label equal to " Retour ", case
                        // ignored, selects "fr"; any other value gives "en".
                        if (getString(R.string.back).equalsIgnoreCase(" Retour ")) {
                            language = "fr";
                        }
                        // URL for the connection to the server
                        String urlServer = Constant.BaseUrl + "play/GetListEvt?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search + "&datefin=" + dateFin + "&pageNumber=" + numPage + "&langue=" + language + "&event=VIDEOSENSOR";
                        // The session id is masked before the URL is logged.
                        Log.e("newLInk", "" + urlServer.replaceAll("sessionId=[^&]*", "sessionId=***"));
                        new GetCameraListEventRequestServerEndLess().execute(urlServer);
                    }
                    // Cleared whether or not a request was started, so repeated scroll callbacks
                    // at the bottom launch one request; the endless task sets it again only after
                    // a full page.
                    nestScroll = false;
                }
            }
        });

        /****** sign that the date has been changed from this activity : the function onResume() will be called after startActivity *******/
        final SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("date_changed_from_activity", true);
        /***** save the changes (commit)*********/
        editor.commit();


        Log.e("timemillis", "date_start_of_search = " + date_start_of_search + "\t" + "dateFin = " + dateFin);

    }

    /*************************    QUIT ACTIVITY     ********************************/
    private void quitter() {
        GridMotionsActivity.this.finish();
    }

    /**
     * Returns 23:59:59 of today in the default time zone as epoch seconds, plus 3600. The
     * deprecated Date setters work in local time. The milliseconds of the current time are kept on
     * the Date but dropped by the division by 1000, and the long result is narrowed to int.
     */
    public static int getEndOfDay() {
        //current time in millis
        long timeNow = System.currentTimeMillis();
        //calendar is called to get current time in hour minute and seconds
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeNow);
        Date dateofend = calendar.getTime();
        Log.e("tag_time", "calendar time = " + calendar.getTime());

        // The string is only logged. Its fields count hours, minutes and seconds since the epoch,
        // not the time of day.
        String timenowhms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeNow),
                TimeUnit.MILLISECONDS.toMinutes(timeNow) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeNow)),
                TimeUnit.MILLISECONDS.toSeconds(timeNow) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeNow)));

        Log.e("tag_time", "HMS : " + timenowhms);

        //set end hour minute and seconds
        dateofend.setHours(23);
        dateofend.setMinutes(59);
        dateofend.setSeconds(59);
        // If 23:59:59 local time is epoch second 1,000,000, this yields 1,000,000 + 3600 =
        // 1,003,600.
        int epochendofday = (int) (dateofend.getTime() / 1000) + 60 * 60;

        Log.e("getEndOfDay", "dateofend from CameraListEventDate : " + dateofend);
        Log.e("getEndOfDay", "dateofend from CameraListEventDate en millis : " + epochendofday);
        return epochendofday;
    }

    /**
     * Returns local midnight of today as epoch seconds plus 3600, with the same narrowing as
     * getEndOfDay. On a day without a clock change the two results differ by 86,399 seconds.
     */
    public static int getStartOfDay() {
        long timeNow = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeNow);
        Date dateofstart = calendar.getTime();
        Log.e("tag_time", "calendar time = " + calendar.getTime());

        String timenowhms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeNow),
                TimeUnit.MILLISECONDS.toMinutes(timeNow) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeNow)),
                TimeUnit.MILLISECONDS.toSeconds(timeNow) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeNow)));

        Log.e("tag_time", "HMS : " + timenowhms);

        // Hours, minutes and seconds are reset, but the milliseconds remain until the division
        // below truncates them.
        dateofstart.setHours(0);
        dateofstart.setMinutes(0);
        dateofstart.setSeconds(0);

        int dateOfStart = (int) (dateofstart.getTime() / 1000) + 60 * 60;
        Log.e("tag_time", "dateofstart from CameraListEventDate:" + dateofstart);
        Log.e("tag_time", "dateOfStart from CameraListEventDate:" + dateOfStart);
        return dateOfStart;
    }

    /**
     * Loads only when date_change_from_activity-style flag date_changed_from_activity is true. It
     * takes the start from preferences or from the start of today and always ends the window at
     * the end of today.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        if (pref.getBoolean("date_changed_from_activity", false)) {

            // A positive stored value becomes the start and its stored text becomes the displayed
            // date. The default 0, used when nothing was stored, falls back to the start of today.
            date_start_of_search = pref.getInt("date_min_motions_millis", 0);
            if (date_start_of_search > 0) {
                Log.e("date_start_of_search", "date_start_of_search > 0 ,it has been saved before so we call begin = datesaved and finish = end of today");
                date_min_motions_string = pref.getString("date_min_motions_string", "");
                tvdatemotions.setText(date_min_motions_string);

                // Without both storage permissions the load is deferred.
                // onRequestPermissionsResult then builds the URL from the date_start_of_search set
                // just above.
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // The end bound is the end of today even when the stored start lies on an
                    // earlier day.
                    int date_of_end_of_day = getEndOfDay();
                    // URL for the connection to the server
                    String urlServer = Constant.BaseUrl + "play/GetListEvt?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search + "&datefin=" + date_of_end_of_day + "&pageNumber=" + pageNumber + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";
                    new GetCameraListEventRequestServer(this, gvmotions).execute(urlServer);
                }
            } else {
                Log.e("date_start_of_search", "date not saved so we call begin = begining of today and finish = end of today");
                date_start_of_search = getStartOfDay();
                //calculate date for end of day
                int date_of_end_of_day = getEndOfDay();

                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // URL for the connection to the server
                    String urlServer = Constant.BaseUrl + "play/GetListEvt?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search + "&datefin=" + date_of_end_of_day + "&pageNumber=" + pageNumber + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";
                    new GetCameraListEventRequestServer(this, gvmotions).execute(urlServer);
                }
            }

            // The flag is cleared even when a permission request defers the load, so a later
            // resume loads again only if the flag is set to true again.
            final SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("date_changed_from_activity", false);
            /***** save the changes (commit)*********/
            editor.commit();
        }

    }


    /**
     * Shows the error_getting_events message with an OK button that only dismisses the dialog. A
     * load task calls it when the response code is 408.
     */
    public void popUp(Activity MyActivity) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(MyActivity);
        builder1.setMessage(MyActivity.getResources().getString(R.string.error_getting_events));
        builder1.setPositiveButton(MyActivity.getResources().getString(R.string.geo_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches PERMISSION_ALL. Only the first result is checked, and it belongs to
            // WRITE_EXTERNAL_STORAGE, the first entry of PERMISSIONS.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The start is the date_start_of_search chosen by onResume before it asked for
                    // permissions; the end is a fresh end of today.
                    int date_of_end_of_day = getEndOfDay();
                    String language = "en";
                    if (getString(R.string.back).equalsIgnoreCase(" Retour ")) {
                        language = "fr";
                        String sendLanguage = "fr";
                        Log.e("sendLanguage", "sendLanguage: " + sendLanguage);
                    }
                    // URL for the connection to the server
                    String urlServer = Constant.BaseUrl + "play/GetListEvt?sessionId=" + sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search + "&datefin=" + date_of_end_of_day + "&pageNumber=" + pageNumber + "&langue=" + language + "&event=VIDEOSENSOR";


                    Log.e("PermissionResult", "permission granted !");
                    // permission was granted: load the events
                    new GetCameraListEventRequestServer(this, gvmotions).execute(urlServer);
                    Log.e("currentOrientation", "currentOrientationNONO");
                } else {
                    // permission denied: tell the user why it is needed
                    Toast.makeText(getApplicationContext(), R.string.permission_infos, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Returns true below API 23 and when context or permissions is null. Otherwise it returns
     * false at the first permission not granted, and true when all are granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks the request language from the localized back label: exactly " Retour " with its
     * spaces, in any case, gives "fr"; every other label gives "en".
     */
    private String getlanguage() {
        String language = "en";
        if (getString(R.string.back).equalsIgnoreCase(" Retour ")) {
            language = "fr";
        }
        return language;
    }

    /**
     * Background Async Task to load the next page of events by making HTTP Request
     */
    class GetCameraListEventRequestServerEndLess extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        // Progress Dialog
        ProgressDialog dialog = new ProgressDialog(GridMotionsActivity.this);

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // The dialog is not shown while the activity is finishing, and an already showing
            // dialog is not shown again.
            dialog.setMessage(getString(R.string.loading) + "...");
            if (!(GridMotionsActivity.this).isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }

        /**
         * Builds one map per JSON object and copies each of the six fields only when it is present
         * and not null. A JSONException returns null, which leaves listEvent untouched. A
         * MalformedURLException returns the list built so far.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            JSONParser jParser = new JSONParser();

            Log.e("URLLLLLLLLLL", "dev url list event 1: " + args[0].replaceAll("sessionId=[^&]*", "sessionId=***"));

            JSONArray jsonArray = null;
            try {
                jsonArray = jParser.getJsonArrayResponse(args[0]);

                // A null or empty array gives an empty list, which onPostExecute treats as a short
                // page that ends paging.
                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!jsonObject.isNull(Constant.KEY_EVENT_LONG_DATE))
                            map.put(Constant.KEY_EVENT_LONG_DATE, jsonObject.getString(Constant.KEY_EVENT_LONG_DATE));

                        if (!jsonObject.isNull(Constant.KEY_STR_DATE_TIME))
                            map.put(Constant.KEY_STR_DATE_TIME, jsonObject.getString(Constant.KEY_STR_DATE_TIME));

                        if (!jsonObject.isNull(Constant.KEY_FULL_PICTURE_URL))
                            map.put(Constant.KEY_FULL_PICTURE_URL, jsonObject.getString(Constant.KEY_FULL_PICTURE_URL));

                        if (!jsonObject.isNull("miniPicUrl"))
                            map.put("miniPicUrl", jsonObject.getString("miniPicUrl"));

                        if (!jsonObject.isNull("evtId"))
                            map.put("evtId", jsonObject.getString("evtId"));

                        if (!jsonObject.isNull("description"))
                            map.put("description", jsonObject.getString("description"));

                        list.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // Results are appended, not swapped in. Exactly 100 counts as a full page, so numPage
            // moves on and paging stays on; any smaller count turns it off. After a full first
            // page numPage is 2, and one more full page makes it 3.
            if (result != null) {
                if (result.size() == 100) {
                    numPage++;
                    nestScroll = true;
                } else {
                    nestScroll = false;
                }
                listEvent.addAll(result);
                cameraListEventadapter.notifyDataSetChanged();

            }
            // Dismissed in every outcome, a null result included.
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * Background Async Task to reload the list of events by making HTTP Request
     */
    class GetCameraListEventRequestServerPullToReresh extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        // Progress Dialog
        ProgressDialog dialog;
        private String coderesponse;
        Activity mActivity;

        /**
         * The dialog is bound to the given activity, and that activity's finishing state decides
         * whether it is shown.
         */
        public GetCameraListEventRequestServerPullToReresh(Activity mActivity) {
            this.mActivity = mActivity;
            coderesponse = "";
            dialog = new ProgressDialog(this.mActivity);
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // Emptying the list first makes it show empty while the request runs. After a null
            // result or a 408 code it stays empty.
            listEvent.clear();
            if (cameraListEventadapter != null) {
                cameraListEventadapter.notifyDataSetChanged();
            }
            dialog.setMessage(getString(R.string.loading) + "...");
            if (!(this.mActivity).isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }

        /**
         * A null reply or an empty response code leaves coderesponse as "" and returns an empty
         * list. A JSONException returns null.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            try {
                JSONParser jParser = new JSONParser();
                Log.e("URLLLLLLLLLL", "list events 2: " + args[0].replaceAll("sessionId=[^&]*", "sessionId=***"));
                CameraInfos infos = jParser.getContentTimeOutArray(args[0]);
                // The code is kept for onPostExecute, which checks it for 408 before it looks at
                // the events.
                if (infos != null && !infos.getCodeResponse().equals("")) {
                    coderesponse = infos.getCodeResponse();
                    JSONArray jsonArray = infos.getJsonArray();

                    if (jsonArray != null && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (!jsonObject.isNull(Constant.KEY_EVENT_LONG_DATE))
                                map.put(Constant.KEY_EVENT_LONG_DATE, jsonObject.getString(Constant.KEY_EVENT_LONG_DATE));

                            if (!jsonObject.isNull(Constant.KEY_STR_DATE_TIME))
                                map.put(Constant.KEY_STR_DATE_TIME, jsonObject.getString(Constant.KEY_STR_DATE_TIME));

                            if (!jsonObject.isNull(Constant.KEY_FULL_PICTURE_URL))
                                map.put(Constant.KEY_FULL_PICTURE_URL, jsonObject.getString(Constant.KEY_FULL_PICTURE_URL));

                            if (!jsonObject.isNull("miniPicUrl"))
                                map.put("miniPicUrl", jsonObject.getString("miniPicUrl"));

                            if (!jsonObject.isNull("evtId"))
                                map.put("evtId", jsonObject.getString("evtId"));

                            if (!jsonObject.isNull("description"))
                                map.put("description", jsonObject.getString("description"));

                            list.add(map);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            // A null result shows the Login_failed message. Code 408 shows popUp. An empty list
            // shows the no-snapshots toast. Otherwise paging is set from the count and the list is
            // refilled.
            if (result != null) {
                if (coderesponse.equalsIgnoreCase("408")){
                    popUp(GridMotionsActivity.this);
                } else {
                    if (result.size() == 0) {
                        // The dialog is closed before the toast; the dismiss at the end then finds
                        // it already closed.
                        if (dialog.isShowing())
                            dialog.dismiss();

                        Toast.makeText(GridMotionsActivity.this, this.mActivity.getString(R.string.jarvis_no_snapshots), Toast.LENGTH_LONG).show();
                        Log.e("tag_time", "no alarms available!!!");
                    } else {

                        if (cameraListEventadapter != null) {
                            // A full page of 100 turns on endless loading from page 2. Any smaller
                            // count sets numPage to 1 and turns paging off.
                            if (result.size() == 100) {
                                Log.e("onPostExecute", "okokokokokok");
                                nestScroll = true;
                                numPage = 2;
                            } else {
                                numPage = 1;
                                nestScroll = false;
                            }
                            listEvent.clear();
                            listEvent.addAll(result);
                            cameraListEventadapter.notifyDataSetChanged();
                            camera_list_event.getListView().setSelection(0);
                        } else {
                            if (result.size() == 100) {
                                Log.e("onPostExecute", "nonononononono");
                                nestScroll = true;
                                numPage = 2;
                            } else {
                                numPage = 1;
                                nestScroll = false;
                            }
                            listEvent.clear();
                            listEvent.addAll(result);
                            Log.e("listEvent.", ":::" + listEvent.size());
                            // The first successful load creates the adapter over the shared
                            // listEvent. Later changes to that list then only need
                            // notifyDataSetChanged, as in the branch above.
                            cameraListEventadapter = new CameraListEventAdapterOld(GridMotionsActivity.this, listEvent);
                            camera_list_event.setAdapter(cameraListEventadapter);
                            camera_list_event.getListView().setSelection(0);
                        }
                    }
                }
            } else {
                Toast.makeText(this.mActivity, this.mActivity.getResources().getString(R.string.Login_failed), Toast.LENGTH_LONG).show();
            }
            // call onRefreshComplete when the list has been refreshed.
            camera_list_event.onRefreshComplete();
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }


    /**
     * Background Async Task to load the list of events by making HTTP Request
     */
    class GetCameraListEventRequestServer extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        private Activity mActivity;
        private String coderesponse;
        GridView gv_motions;
        // Progress Dialog
        ProgressDialog dialog;

        /**
         * Both constructors bind the progress dialog to the given activity and start with an empty
         * response code.
         */
        public GetCameraListEventRequestServer(Activity mActivity) {
            this.mActivity = mActivity;
            coderesponse = "";
            dialog = new ProgressDialog(this.mActivity);
        }

        public GetCameraListEventRequestServer(Activity activity, GridView gvmotions) {
            this.mActivity = activity;
            this.gv_motions = gvmotions;
            coderesponse = "";
            dialog = new ProgressDialog(this.mActivity);
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            dialog.setMessage(this.mActivity.getString(R.string.loading) + "...");
            if (!(this.mActivity).isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            Log.e("URLLLLLLLLLL", "dev url list event: " + args[0].replaceAll("sessionId=[^&]*", "sessionId=***"));
            try {
                JSONParser jParser = new JSONParser();
                CameraInfos infos = jParser.getContentTimeOutArray(args[0]);
                // As in the refresh task, a null reply or an empty code gives an empty list and
                // leaves coderesponse empty, so no 408 popup follows.
                if (infos != null && !infos.getCodeResponse().equals("")) {
                    coderesponse = infos.getCodeResponse();
                    JSONArray jsonArray = infos.getJsonArray();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        Log.e("URLLLLLLLLLL", "dev url list event size: " + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<>();

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (!jsonObject.isNull(Constant.KEY_EVENT_LONG_DATE))
                                map.put(Constant.KEY_EVENT_LONG_DATE, jsonObject.getString(Constant.KEY_EVENT_LONG_DATE));

                            if (!jsonObject.isNull(Constant.KEY_STR_DATE_TIME))
                                map.put(Constant.KEY_STR_DATE_TIME, jsonObject.getString(Constant.KEY_STR_DATE_TIME));

                            if (!jsonObject.isNull(Constant.KEY_FULL_PICTURE_URL))
                                map.put(Constant.KEY_FULL_PICTURE_URL, jsonObject.getString(Constant.KEY_FULL_PICTURE_URL));

                            if (!jsonObject.isNull("miniPicUrl"))
                                map.put("miniPicUrl", jsonObject.getString("miniPicUrl"));

                            if (!jsonObject.isNull("evtId"))
                                map.put("evtId", jsonObject.getString("evtId"));

                            if (!jsonObject.isNull("description"))
                                map.put("description", jsonObject.getString("description"));

                            list.add(map);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return list;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Unlike the refresh task, every successful non-empty load here builds a new adapter
            // and sets it on the list. A change of date therefore starts from a fresh adapter
            // scrolled to the first row.
            if (result != null) {
                if (coderesponse.equalsIgnoreCase("408")){
                    popUp(this.mActivity);
                } else {
                    // An empty result empties the list and ends paging.
                    if (result.size() == 0) {
                        listEvent.clear();
                        numPage = 1;
                        nestScroll = false;
                        if (cameraListEventadapter != null) {
                            cameraListEventadapter.notifyDataSetChanged();
                        }
                        if (dialog.isShowing())
                            dialog.dismiss();

                        // The toast takes this activity as its context but reads its text through
                        // the task's activity.
                        Toast.makeText(GridMotionsActivity.this, this.mActivity.getString(R.string.jarvis_no_snapshots), Toast.LENGTH_LONG).show();
                        Log.e("tag_time", "no alarms available!!!");
                    } else {
                        Log.e("SIZE", "SIZE:" + result.size());

                        {
                            // The same 100-event rule decides whether scrolling may later fetch
                            // page 2.
                            if (result.size() == 100) {
                                Log.e("onPostExecute", "nonononononono");
                                nestScroll = true;
                                numPage = 2;
                            } else {
                                numPage = 1;
                                nestScroll = false;
                            }
                            listEvent.clear();
                            listEvent.addAll(result);
                            Log.e("listEvent.", ":::" + listEvent.size());
                            cameraListEventadapter = new CameraListEventAdapterOld(this.mActivity, listEvent);
                            camera_list_event.setAdapter(cameraListEventadapter);
                            camera_list_event.getListView().setSelection(0);
                        }
                    }
                }
            } else {
                // A null result, which only a JSONException during parsing produces here, is
                // reported with the Login_failed message.
                Toast.makeText(this.mActivity, this.mActivity.getResources().getString(R.string.Login_failed), Toast.LENGTH_LONG).show();
            }
            if (dialog.isShowing())
                dialog.dismiss();
            // The superclass call comes last here, after the dialog is dismissed; AsyncTask's
            // default onPostExecute does nothing, so this order changes nothing.
            super.onPostExecute(result);
        }
    }

}
