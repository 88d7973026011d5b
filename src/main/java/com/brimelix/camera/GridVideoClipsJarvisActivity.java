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
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvato.camera.adapter.CameraListEventAdapterOld;
import com.fenvato.camera.adapter.Iloadmore;
import com.fenvato.camera.adapter.RvVideoclipAdapterWithLoading;
import com.fenvato.camera.adapter.TypeVideoClipSpinnerAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraInfos;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.ListCellAlarm;
import com.fenvato.camera.pulltorefresh.PullToRefresh;
import com.fenvato.camera.request.GetListVideoClipPost;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.utils.ConnectionDetector;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the SwipeRefreshLayout's listener, so a swipe on the clip list calls
 * this class's onRefresh; the events list has its own PullToRefresh listener instead. View fields
 * are bound in onCreate, and the inner AsyncTask classes reach them through the enclosing
 * instance.
 */
public class GridVideoClipsJarvisActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Camera id taken from the launching bundle's "cameraId"; it is sent as idAbtObject in every
     * clip request and stays empty when no bundle was passed.
     */
    String cameraId = "";
    private String app_name = "";
    /**
     * Set to the newest instance in onCreate; being static, it refers to whichever instance was
     * created last, and afficher_alert_error starts the login screen from it.
     */
    public static Activity mActivity;
    /**
     * Replaced in onCreate by the bundle's "listcameras" list and handed on unchanged to
     * EventImageZoom when an event is tapped.
     */
    public static ArrayList<CameraPar> myCamerasList = new ArrayList<CameraPar>();
    private static String urlGetAlarms = "";
    /**
     * The pull-to-refresh task sets numPageevents and nestScrollevents. numPageevents and
     * nestScrollevents drive the endless scroll on the events list. Being static, all of them
     * outlive a single instance.
     */
    public static int numPage = 1;
    public static boolean nestScroll = false;
    public static ArrayList<HashMap<String, String>> listClips = new ArrayList<HashMap<String, String>>();

    /**
     * True only after a page of exactly 100 events came back. onScroll reads it to decide whether
     * another page may exist and clears it before starting that request, so repeated bottom hits
     * start at most one request until a task sets it again.
     */
    public static boolean nestScrollevents = false;
    /**
     * Page number the next endless-scroll request sends; first-page tasks set it to 2 after a full
     * page, and the endless task adds 1 after each further full page.
     */
    public static int numPageevents = 1;
    /**
     * Backing list for cameraListEventadapter. The tasks clear and refill this same object rather
     * than replacing it, so the adapter keeps seeing it, and the item click listener indexes it by
     * position to build the EventImageZoom bundle.
     */
    public static ArrayList<HashMap<String, String>> listEvent = new ArrayList<HashMap<String, String>>();

    private ImageButton imgbtnback;
    /**
     * Index of this camera in myCamerasList as received in the bundle, passed back to
     * EventImageZoom together with the list.
     */
    private int indexCamera;
    /**
     * Used only to apply the session language before the layout is inflated; session below is the
     * instance that supplies the session id for every request.
     */
    SessionManager mSession;
    private TextView tvcamname;
    SessionManager session;

    TextView tv_date_motions;
    TextView tvtitle;
    private RelativeLayout headerlayout;
    /**
     * Holds the events list; getListView exposes the inner ListView that the tasks scroll back to
     * its first row after a reload.
     */
    PullToRefresh camera_list_event;

    ConnectionDetector cd;
    boolean isInternetPresent;
    ImageButton reload_btn;
    /**
     * Copy of cameraId used in every GetListEvt URL and in the extras sent when a clip or event is
     * tapped.
     */
    String valueCameraId = "";
    String type = "all";
    /**
     * The ProgressDialog handed to the latest clip task; a new one is created before each
     * GetListVideoClip, and onStop and onPause dismiss whichever one is current.
     */
    ProgressDialog dialog;
    public String myEventsCameraClassName = "";
    public String myVideoClipCameraClassName = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created by the first-page event tasks once they have results; the endless and
     * pull-to-refresh tasks call notifyDataSetChanged on it after changing listEvent, and the
     * spinner listener reattaches it after onResume loaded events.
     */
    CameraListEventAdapterOld cameraListEventadapter;
    /**
     * The "MyPrefs" file; the keys used here are position_last_selected_type_vc,
     * date_min_motions_millis, date_min_motions_string and date_changed_from_activity.
     */
    SharedPreferences pref;
    /**
     * Assigned near the end of onCreate, after the first request may already be running;
     * onRefresh, the reload button and onResume read its selected label, so they rely on onCreate
     * having reached that point.
     */
    Spinner sp_types_vc;
    /**
     * Stays false until the end of the first onResume, so the second stage of onResume skips the
     * resume that directly follows onCreate, whose load onCreate or the spinner already started.
     */
    boolean is_loaded = false;
    /**
     * Spinner labels built in onCreate from the permission list; the hint is appended last, and
     * onResume and the restore logic compare positions against objects.size() - 1.
     */
    List<String> objects = new ArrayList<String>();
    /**
     * Set by onResume when it has just started an events fetch, so that a spinner selection
     * arriving afterwards reattaches cameraListEventadapter instead of fetching a second time; the
     * listener clears it once used.
     */
    boolean is_already_onresume_called = false;
    boolean is_oncreate_called = false;
    boolean is_on_stop_called = false;
    /**
     * Set in onPause; the end of onResume uses it with is_already_onresume_called to tell a resume
     * after a pause from the first one.
     */
    boolean onpause_called = false;


    /**
     * Start of the searched range in the shifted seconds format of getStartOfDay, or the positive
     * date_min_motions_millis value when one is stored; sent as datedebut.
     */
    int date_start_of_search;
    /**
     * Label of the stored date, read from date_min_motions_string and shown in tv_date_motions
     * when onResume finds a stored date.
     */
    String date_min_motions_string;

    /**
     * Request code for the storage permission request; onRequestPermissionsResult only handles
     * case 1, so the two must stay equal.
     */
    int PERMISSION_ALL = 1;
    /**
     * Checked together through hasPermissions before most event fetches and requested together
     * under PERMISSION_ALL.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Page number sent by first-page event requests; every assignment sets it to 1, so those
     * requests always ask for page 1, while later pages use numPageevents.
     */
    int pageNumbermotions = 1;

    /**
     * Dismisses a showing progress dialog and stops the swipe spinner when the screen stops being
     * visible, so neither stays up while a task for this screen is still running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        is_on_stop_called = true;
        mSwipeRefreshLayout.setRefreshing(false);
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Swipe refresh picks the request from the spinner's label. Any label other than the user or
     * alarm types, including the hint, falls through to the events request when review_playback is
     * allowed, and otherwise reloads the clips.
     */
    public void onRefresh() {

        // Refreshing data on server

        mSwipeRefreshLayout.setRefreshing(true);

        // check Internet connection
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            // No task is started on this path, so the spinner turned on above has to be turned off
            // here; nothing else would stop it.
            ConnectionDetector.showAlertDialog(GridVideoClipsJarvisActivity.this, getString(R.string.internet_cnx_error),
                    getString(R.string.internet_inactive), false);
            mSwipeRefreshLayout.setRefreshing(false);
        } else if(sp_types_vc.getSelectedItem().toString().equals(getString(R.string.user_type_jarvis))) {
            String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
            // A new dialog for each request. Because the spinner was set refreshing above,
            // GetListVideoClip.onPreExecute does not show this dialog, and its onPostExecute turns
            // the spinner off.
            dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
            new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                    session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);

        }else if(sp_types_vc.getSelectedItem().toString().equals(getString(R.string.alarm_type_jarvis))) {
            String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
            dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
            new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALARM",
                    session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);

        }else if(sp_types_vc.getSelectedItem().toString().equals(getString(R.string.events_type_jarvis))){
            // With a permission missing, the system request is shown and nothing is fetched here;
            // onRequestPermissionsResult performs the load once the first permission is granted.
            if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
            } else {
                // getEndOfDay always gives today's end, so a stored date widens the range from
                // that date up to the end of today.
                int date_end_of_search = getEndOfDay();
                pageNumbermotions = 1;
                numPageevents = 1;
                // A stored chosen date wins over today's start; the default 0, or any non-positive
                // value, means no date was chosen.
                int date_min_motions = pref.getInt("date_min_motions_millis",0);
                if(date_min_motions > 0){
                    date_start_of_search = date_min_motions;
                } else {
                    date_start_of_search = getStartOfDay();
                }

                // Query values are appended as they are: the session id from SessionManager, the
                // camera id, the two range bounds in seconds, the page, the language code from
                // getlanguage and the VIDEOSENSOR event filter.
                String
                        urlgetEventscamera = Constant.BaseUrl
                        + "play/GetListEvt?sessionId="
                        + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                        + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                // Events replace the clip view: the PullToRefresh list is shown and the swipe
                // container holding the RecyclerView is hidden.
                camera_list_event.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        } else if (ApplicationJarvis.list_permission_user == null || ApplicationJarvis.list_permission_user.contains("review_playback")) {
            if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
            } else {
                int date_end_of_search = getEndOfDay();
                pageNumbermotions = 1;
                numPageevents = 1;
                int date_min_motions = pref.getInt("date_min_motions_millis",0);
                if(date_min_motions > 0){
                    date_start_of_search = date_min_motions;
                } else {
                    date_start_of_search = getStartOfDay();
                }

                String
                        urlgetEventscamera = Constant.BaseUrl
                        + "play/GetListEvt?sessionId="
                        + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                        + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                camera_list_event.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached only with a non-null permission list that lacks review_playback.
            loadClipsWithoutReviewPlayback();
        }
    }

    // The clips a user without review_playback gets, as onCreate loads them: alarm clips with
    // review_historical_videos, else user clips.
    private void loadClipsWithoutReviewPlayback() {
        // Both callers reach this only when list_permission_user is non-null and lacks
        // review_playback, so the contains call below does not see null. The spinner selection is
        // not consulted; the clip type comes from the permission list alone.
        String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
        dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
        new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, ApplicationJarvis.list_permission_user.contains("review_historical_videos") ? "ALARM" : "USER",
                session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
    }

    /**
     * Binds the views, reads the launching bundle, may start the first load, builds and restores
     * the spinner, then registers the list listeners, in that order. The load in this method runs
     * when neither a spinner position nor a date is stored; otherwise it is left to the spinner
     * selection made further down.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mSession = new SessionManager(this);
        // Applied before setContentView, so the layout is inflated after the language change.
        mSession.changeLanguage(GridVideoClipsJarvisActivity.this);
        setContentView(R.layout.activity_grid_videoclips_motions_jarvis);
        // Bound before anything below reads stored keys.
        pref = getSharedPreferences("MyPrefs",MODE_PRIVATE);

        session = new SessionManager(GridVideoClipsJarvisActivity.this);

        mActivity = this;
        tvcamname = (TextView) findViewById(R.id.tv_cam_name);
        headerlayout = (RelativeLayout) findViewById(R.id.header_layout);
        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        reload_btn = (ImageButton) findViewById(R.id.reload_btn);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        camera_list_event = (PullToRefresh) findViewById(R.id.camera_list_event);
        tv_date_motions = (TextView) findViewById(R.id.tv_date_motions);
        Calendar calendar = Calendar.getInstance();
        Date nd = calendar.getTime();
        // The pattern gives a two-digit day, the short month name of the default locale and a
        // four-digit year; this text stays until onResume replaces it with a stored date label.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        String currentDate = format.format(nd);
        tv_date_motions.setText(currentDate);
        // Opens DateMotionsActivity with today's end as dateFin; this screen receives no activity
        // result, and onResume instead reads date_min_motions_millis and date_min_motions_string
        // when the screen comes back to the foreground.
        tv_date_motions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(GridVideoClipsJarvisActivity.this, DateMotionsActivity.class);
                int date_end_of_search = getEndOfDay();
                intent.putExtra("dateFin",date_end_of_search);
                GridVideoClipsJarvisActivity.this.startActivity(intent);
            }
        });

        // SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Set the onRefresh listener
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Scheme colors for animation
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The extras arrive nested in a Bundle under "bundle"; without it cameraId, valueCameraId
        // and both titles keep their defaults.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // Replaces the static list, shared by all instances, with this launch's copy.
            myCamerasList = bundle.getParcelableArrayList("listcameras");
            indexCamera = bundle.getInt("indexCamera");
            cameraId = bundle.getString("cameraId");
            valueCameraId = cameraId;
            tvtitle.setText(bundle.getString("cameraname"));
            tvcamname.setText(bundle.getString("cameraname"));   // what a tapped clip passes on as its camera's name
        }
        myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
        myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
        // Default start of the range, used until a stored date or a later reload overrides it.
        date_start_of_search = getStartOfDay();
        if (getIntent() != null) {

            // check Internet connection
            if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                ConnectionDetector.showAlertDialog(GridVideoClipsJarvisActivity.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);
            } else if(pref.getInt("position_last_selected_type_vc",-10) < 0 && pref.getInt("date_min_motions_millis",0) == 0){
                // Missing permissions defer this load to onRequestPermissionsResult, which repeats
                // the same two-way choice after a grant.
                if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {

                    // Without review_playback only the clip view is usable, so the date row and
                    // events list are hidden and the RecyclerView shown.
                    if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_playback")) {
                        LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                        ll_date.setVisibility(View.GONE);
                        RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        rv_videoclips.setVisibility(View.VISIBLE);
                        tv_date_motions.setVisibility(View.GONE);
                        camera_list_event.setVisibility(View.GONE);
                        // USER clips when review_historical_videos is missing, ALARM clips
                        // otherwise, the same choice loadClipsWithoutReviewPlayback makes.
                        if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
                            String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                            dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                            new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                                    session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                        }else {
                            String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                            dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                            new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALARM",
                                    session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                        }
                    } else {
                        // With review_playback, or with no permission list at all, the first load
                        // is page 1 of today's events.
                        int date_end_of_search = getEndOfDay();
                        date_start_of_search = getStartOfDay();
                        pageNumbermotions = 1;
                        numPageevents = 1;
                        String
                                urlgetEventscamera = Constant.BaseUrl
                                + "play/GetListEvt?sessionId="
                                + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                        new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                        camera_list_event.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        // Clears any refresh state on the swipe container that was just hidden.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
        // Same navigation as onBackPressed: finish when EspaceClientActivity.all_sites has
        // entries, otherwise open Login_Activity in a new task with isfrom_list_videoclips set and
        // the camera menu item marked, then finish.
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EspaceClientActivity.all_sites.size() > 0) {
                    EspaceClientActivity.is_call_for_back_btn = true;
                    GridVideoClipsJarvisActivity.this.finish();
                } else {
                    // go to login activity
                    Intent intent = new Intent(GridVideoClipsJarvisActivity.this, Login_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
                    intent.putExtra("isfrom_list_videoclips", true);
                    GridVideoClipsJarvisActivity.this.startActivity(intent);
                    GridVideoClipsJarvisActivity.this.finish();
                }
            }
        });

        // Like onRefresh, but also recognises the all label, sending ALL, and sends USER for any
        // label none of the branches match, the hint included, rather than loading events.
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for Internet status
                if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                    // Internet Connection is not present
                    ConnectionDetector.showAlertDialog(GridVideoClipsJarvisActivity.this, getString(R.string.internet_cnx_error),
                            getString(R.string.internet_inactive), false);
                } else {

                    // Turning the spinner on first keeps the clip task's dialog hidden;
                    // GetListVideoClip turns the spinner off in onPostExecute.
                    mSwipeRefreshLayout.setRefreshing(true);
                    if (sp_types_vc.getSelectedItem().equals(getString(R.string.user_type_jarvis))) {
                        String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                        dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                        new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                                session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                    } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.alarm_type_jarvis))) {
                        String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                        dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                        new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALARM",
                                session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                    } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.all))) {
                        String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                        dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                        new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALL",
                                session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                    } else if(sp_types_vc.getSelectedItem().equals(getString(R.string.events_type_jarvis))){
                        // Unlike onRefresh, this events branch leaves the visibility of the two
                        // lists as it is.
                        if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                            ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            int date_end_of_search = getEndOfDay();
                            pageNumbermotions = 1;
                            numPageevents = 1;
                            int date_min_motions = pref.getInt("date_min_motions_millis",0);
                            if(date_min_motions > 0){
                                date_start_of_search = date_min_motions;
                            } else {
                                date_start_of_search = getStartOfDay();
                            }

                            String
                                    urlgetEventscamera = Constant.BaseUrl
                                    + "play/GetListEvt?sessionId="
                                    + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                    + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                            new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                        }
                    } else {
                        String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                        dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                        new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                                session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                    }
                }
            }
        });

        getStartOfDay();
        getEndOfDay();

        // app_name is "JarvisVideo" when Constant.ISJARVIS is set and stays empty otherwise.
        if(Constant.ISJARVIS){
            app_name = "JarvisVideo";
        }

        if (app_name == "ARUPA") {
            objects.add(getString(R.string.events_type_jarvis));
            objects.add(getString(R.string.user_type_jarvis));
        } else {
            Log.i("GridVideoClip", "else==" + ApplicationJarvis.list_permission_user);
            // The labels start as events, alarm, user in that order; the removals below drop each
            // one the permission list does not grant.
            objects.add(getString(R.string.events_type_jarvis));
            objects.add(getString(R.string.alarm_type_jarvis));
            objects.add(getString(R.string.user_type_jarvis));
        }

        // A null permission list removes nothing. Example: a list with review_playback and
        // view_video_clips but not review_historical_videos leaves events and user, and the hint
        // appended next lands at index 2.
        if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
            objects.remove(getString(R.string.alarm_type_jarvis));
        }

        if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("view_video_clips")) {
            // List.remove(Object) drops the first equal entry and leaves the list unchanged when
            // there is none.
            objects.remove(getString(R.string.user_type_jarvis));
        }

        if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_playback")) {
            // Without review_playback the events label is removed, and selecting the hint then
            // reloads clips in the listener rather than events.
            objects.remove(getString(R.string.events_type_jarvis));
        }

       // The hint is always the last entry, at objects.size() - 1. onResume and the selection
       // listener rely on that index, and selecting the hint behaves like selecting events when
       // review_playback is allowed.
       objects.add(getString(R.string.hint_type_en));

        // The closed spinner uses spinneritemold, while the open list uses the platform drop-down
        // item layout.
        TypeVideoClipSpinnerAdapter adapter = new TypeVideoClipSpinnerAdapter(GridVideoClipsJarvisActivity.this, objects, R.layout.spinneritemold);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_types_vc = (Spinner) findViewById(R.id.sp_types_vc);
        sp_types_vc.setAdapter(adapter);
        sp_types_vc.setSelection(adapter.getCount());
        // Each selection first clears both list adapters and hides tv_info, so the previous type's
        // rows are not left on screen while the new load runs.
        sp_types_vc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                camera_list_event.setAdapter(null);
                RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
                rv_videoclips.setAdapter(null);
                TextView tv_info = (TextView) findViewById(R.id.tv_info);
                tv_info.setVisibility(View.GONE);
                // The branches below compare this label as text, ignoring case.
                String type_selected = sp_types_vc.getSelectedItem().toString();
                Log.e("type_selected","type_selected = " + type_selected + " position = " + sp_types_vc.getSelectedItemPosition());
                if (position == -1) {
                    LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                    ll_date.setVisibility(View.GONE);
                    tv_date_motions.setVisibility(View.GONE);
                    camera_list_event.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    rv_videoclips.setVisibility(View.VISIBLE);
                    String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                    dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                    new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALL",
                            session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                }else if (type_selected.equalsIgnoreCase(getString(R.string.alarm_type_jarvis))) {
                    // commit writes synchronously, so the position is stored before the request
                    // starts; onCreate restores it on the next launch and uses it to skip its own
                    // first load.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("position_last_selected_type_vc",position);
                    editor.commit();
                    LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                    ll_date.setVisibility(View.GONE);
                    tv_date_motions.setVisibility(View.GONE);
                    camera_list_event.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    rv_videoclips.setVisibility(View.VISIBLE);
                    String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                    dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                    new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALARM",
                            session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                } else if (type_selected.equalsIgnoreCase(getString(R.string.user_type_jarvis))) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("position_last_selected_type_vc",position);
                    editor.commit();
                    LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                    ll_date.setVisibility(View.GONE);
                    tv_date_motions.setVisibility(View.GONE);
                    camera_list_event.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    rv_videoclips.setVisibility(View.VISIBLE);
                    String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                    dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                    new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                            session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                } else if (type_selected.equalsIgnoreCase(getString(R.string.events_type_jarvis)) || (type_selected.equalsIgnoreCase(getString(R.string.hint_type_en))
                        && (ApplicationJarvis.list_permission_user == null || ApplicationJarvis.list_permission_user.contains("review_playback")))) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("position_last_selected_type_vc", position);
                    editor.commit();

                    // Fetches only if onResume has not just started the same request.
                    if (!is_already_onresume_called) {
                        LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                        ll_date.setVisibility(View.VISIBLE);
                        tv_date_motions.setVisibility(View.VISIBLE);
                        camera_list_event.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                            ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
                        } else {
                            // pageNumbermotions is not reset here, but every assignment sets it to
                            // 1, so this asks for page 1; the task sets numPageevents from the
                            // result size.
                            int date_end_of_search = getEndOfDay();
                            int date_min_motions = pref.getInt("date_min_motions_millis", 0);
                            if (date_min_motions > 0) {
                                date_start_of_search = date_min_motions;
                            } else {
                                date_start_of_search = getStartOfDay();
                            }
                            String
                                    urlgetEventscamera = Constant.BaseUrl
                                    + "play/GetListEvt?sessionId="
                                    + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                    + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                            new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);

                        }
                    } else {
                        // Shown as above, with the list onResume fetched (the adapter was cleared on entry).
                        findViewById(R.id.ll_date).setVisibility(View.VISIBLE);
                        camera_list_event.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        camera_list_event.setAdapter(cameraListEventadapter);
                        // Cleared so the next selection of events fetches again.
                        is_already_onresume_called = false;
                    }
                } else {
                    // The hint without review_playback: the clips onCreate loaded are loaded again.
                    loadClipsWithoutReviewPlayback();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A launch from a notification selects the first label, which is events when
        // review_playback is allowed and otherwise alarm, user or the hint.
        if (getIntent().hasExtra("is_from_notif")) {
            sp_types_vc.setSelection(0);
        } else {
            Log.e("test_sp", "position_last_selected_type_vc = " + pref.getInt("position_last_selected_type_vc", -10) + "objects.size()-1 = " + (objects.size() - 1));
            // Restores the stored position only within 0 to objects.size() - 2, so the hint and
            // positions beyond a shorter permission-filtered list are ignored. Example: with three
            // labels, a stored 0 or 1 is restored and a stored 2 is not.
            if (pref.getInt("position_last_selected_type_vc", -10) >= 0 && pref.getInt("position_last_selected_type_vc", -10) < objects.size() - 1) {
                sp_types_vc.setSelection(pref.getInt("position_last_selected_type_vc", 0));
            }
        }

        // A tapped event opens EventImageZoom with that event's stored fields, the camera id, the
        // camera list and the camera index, looked up in listEvent by the reported position.
        camera_list_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                Bundle bundle = new Bundle();
                bundle.putString(Constant.KEY_EVENT_LONG_DATE,
                        listEvent.get(position).get(Constant.KEY_EVENT_LONG_DATE));
                bundle.putString(Constant.KEY_STR_DATE_TIME,
                        listEvent.get(position).get(Constant.KEY_STR_DATE_TIME));
                bundle.putString(Constant.KEY_FULL_PICTURE_URL,
                        listEvent.get(position).get(Constant.KEY_FULL_PICTURE_URL));
                bundle.putString("miniPicUrl",
                        listEvent.get(position).get("miniPicUrl"));
                bundle.putString("evtId",
                        listEvent.get(position).get("evtId"));
                bundle.putString("description",
                        listEvent.get(position).get("description"));
                bundle.putString("cameraId",
                        valueCameraId);
                bundle.putParcelableArrayList("listcameras",
                        myCamerasList);
                bundle.putInt("indexCamera",
                        indexCamera);

                Intent intent = new Intent(GridVideoClipsJarvisActivity.this, EventImageZoom.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);

            }

        });

        // The refresh waits two seconds on a separate thread, then runs the connection check and
        // starts the request on the UI thread, where AsyncTask.execute and view changes must
        // happen. The PullToRefresh indicator is stopped either here on a connection failure or by
        // the task's onPostExecute.
        camera_list_event.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {

            public void onRefresh() {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // An interruption is only printed; the refresh still goes ahead.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {

                                // check for Internet status
                                if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                                    // Internet Connection is not present
                                    camera_list_event.onRefreshComplete();
                                    ConnectionDetector.showAlertDialog(GridVideoClipsJarvisActivity.this, getString(R.string.internet_cnx_error),
                                            getString(R.string.internet_inactive), false);
                                } else {
                                    // The range is recomputed, so a date chosen since the last
                                    // load is used.
                                    int date_end_of_search = getEndOfDay();
                                    int date_min_motions = pref.getInt("date_min_motions_millis",0);
                                    if(date_min_motions > 0){
                                        date_start_of_search = date_min_motions;
                                    } else {
                                        date_start_of_search = getStartOfDay();
                                    }
                                    String
                                            urlgetEventscamera = Constant.BaseUrl
                                            + "play/GetListEvt?sessionId="
                                            + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                            + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                                    // This task empties listEvent before requesting, unlike the
                                    // first-page task.
                                    new GetCameraListEventRequestServerPullToReresh(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);

                                }

                            }
                        });
                    }
                }).start();
            }
        });

        // Drives the endless scroll for the events list; onScrollStateChanged does nothing.
        camera_list_event.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row and the list is not showing its
                // first row at the top. Example: first 95, visible 5, total 100 gives 95 + 5 =
                // 100, so loadMore is true; a list that fits on screen has first 0 and never
                // triggers.
                boolean loadMore = firstVisibleItem != 0 && visibleItemCount != 0 && totalItemCount != 0
                        && firstVisibleItem + visibleItemCount == totalItemCount;

                if (loadMore) {
                    // Only when the previous page was full. The list can only have rows after
                    // cameraListEventadapter was set, so the endless task has an adapter to
                    // notify.
                    if (nestScrollevents) {
                        // The language sent is the one getlanguage gives the first page. The
                        // label checks below agree with it.
                        String language = getlanguage();
                        if (getString(R.string.back).equalsIgnoreCase(" Retour "))
                            language = "fr";
                        else if (getString(R.string.back).equalsIgnoreCase(" Tr\u1edf l\u1ea1i "))
                            language = "vi";
                        // The bounds are recomputed for each page, so the range ends at the end of
                        // the current day.
                        int date_end_of_search = getEndOfDay();
                        int date_min_motions = pref.getInt("date_min_motions_millis",0);
                        if(date_min_motions > 0){
                            date_start_of_search = date_min_motions;
                        } else {
                            date_start_of_search = getStartOfDay();
                        }

                        String
                                urlEventsCameraNest = Constant.BaseUrl
                                + "play/GetListEvt?sessionId="
                                + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                + "&datefin=" + date_end_of_search + "&pageNumber=" + numPageevents + "&langue=" + language + "&event=VIDEOSENSOR";

                        // Sends numPageevents, the next page to fetch.
                        new GetCameraListEventRequestServerEndLess().execute(urlEventsCameraNest);
                    }
                    // Cleared on every bottom hit whether or not a request started, so repeated
                    // onScroll callbacks at the bottom start no duplicates; the endless task sets
                    // it back after another full page.
                    nestScrollevents = false;

                }
            }
        });
        // This is the only write of this key, and it stores true, so onResume's first stage runs
        // whenever a positive date is stored.
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("date_changed_from_activity",true);
        editor.commit();
        is_oncreate_called = true;
    }

    // quitter
    private void quitter() {
        this.finish();
    }

    /**
     * Maps the text of R.string.back, compared ignoring case and including its surrounding spaces,
     * to the language code sent to the server: " Retour " gives fr, " back " en, " Voltar " pt,
     * and anything else vi. The mapping in onRequestPermissionsResult falls back to en instead.
     */
    private String getlanguage() {
        String language = "en";
        if (getString(R.string.back).equalsIgnoreCase(" Retour "))
            language = "fr";
        else if (getString(R.string.back).equalsIgnoreCase(" back "))
            language = "en";
        else if (getString(R.string.back).equalsIgnoreCase(" Voltar "))
            language = "pt";
        else
            language = "vi";
        return language;
    }

    /**
     * Returns the end of the current local day, 23:59:59, in the seconds format described below;
     * with getStartOfDay it bounds the GetListEvt range, and DateMotionsActivity receives it as
     * dateFin.
     */
    public static int getEndOfDay() {

        long epochtime = System.currentTimeMillis();

        // Get instance of Calender
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(epochtime);

        Date date = calendar1.getTime();
        // The deprecated Date setters change the fields in the default time zone and keep the
        // date; the milliseconds of the current instant remain, and the division by 1000 below
        // drops them.
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        //END OF THE DAY

        // convert milliseconds to hh:mm:ss format
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(epochtime),
                TimeUnit.MILLISECONDS.toMinutes(epochtime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(epochtime)),
                TimeUnit.MILLISECONDS.toSeconds(epochtime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(epochtime)));

       TimeZone tz = TimeZone.getDefault();

        // The result is local wall-clock time written as if it were UTC seconds. Example in a
        // UTC+2 zone: local 23:59:59 is 21:59:59Z, and adding 7200 s gives a value that reads
        // 23:59:59 in UTC. The zone offset is taken at that date,
        // and the cast to int keeps whole seconds only.
        int JDEdwards = (int)((date.getTime() + tz.getOffset(date.getTime())) / 1000L);
        long current_seconds = (long)(System.currentTimeMillis() / 1000);
        long current_week_number = (long)(Calendar.getInstance().getTimeInMillis() / 1000L);
        int OffsetInMecs = tz.getOffset(15);
        long gmtDeltaInMins = (long)((Calendar.getInstance().getTimeInMillis()+tz.getOffset(15)) / 1000L);

      // An int holds at most 2147483647, so a larger seconds value would wrap on the cast above.
      return JDEdwards;
    }

    /**
     * Same computation as getEndOfDay with the time set to 00:00:00. Example in UTC+2: local
     * midnight is 22:00:00Z of the previous day, adding 7200 s gives a value that reads 00:00:00
     * in UTC, and the day's end from getEndOfDay lies 86399 seconds later.
     */
    public static int getStartOfDay(){

        long epochtime = System.currentTimeMillis();

        // Get instance of Calender
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(epochtime);

        Date date = calendar1.getTime();
        // convert milliseconds to hh:mm:ss format
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(epochtime),
                TimeUnit.MILLISECONDS.toMinutes(epochtime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(epochtime)),
                TimeUnit.MILLISECONDS.toSeconds(epochtime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(epochtime)));

        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        long epoch_time = date.getTime() / 1000; // epoch time in seconds

        TimeZone tz = TimeZone.getDefault();
        long offset_value =  tz.getOffset(15);
        // Adds the zone offset in effect at local midnight, so on a daylight-saving change day the
        // start and end each use their own offset and both still read as local wall-clock times.
        int JDEdwards = (int)((date.getTime() + tz.getOffset(date.getTime())) / 1000L);

        long gmtDeltaInMins = (long)((Calendar.getInstance().getTimeInMillis()+tz.getOffset(15)) / 1000L);
        return JDEdwards;
    }

    /**
     * Builds an AlertDialog from the given activity's resources with the error_getting_alarms
     * message; the tasks show it when the server's response code is 408, and its only button
     * closes the dialog.
     */
    public void popUp(final Activity activity) {
        Resources res = activity.getResources();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                activity);
         builder.setMessage(res.getString(R.string.error_getting_alarms));
        builder.setPositiveButton(res.getString(R.string.geo_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }).show();
    }

    /**
     * Returns a new list with a section-header item before each run of consecutive items sharing a
     * date; the input order is kept. Example: dates A, A, B, A give header A, A, A, header B, B,
     * header A, A.
     */
    private ArrayList<ListCellAlarm> sortAndAddSections(ArrayList<ListCellAlarm> itemList) {
        ArrayList<ListCellAlarm> tempList = new ArrayList<ListCellAlarm>();
        String trendDate = "";

        for (int i = 0; i < itemList.size(); i++) {
            String country = trendDate;


            if (!(country.equals(itemList.get(i).getDateAlarm()))) {
                // The header carries only the item's date and description; setToSectionHeader
                // marks it apart from the data rows.
                ListCellAlarm alarm = new ListCellAlarm(null, null, null, null, itemList.get(i).getDateAlarm(), null, itemList.get(i).getDescriptionAlarm(), null);
                alarm.setToSectionHeader();
                tempList.add(alarm);
                // Updating trendDate after a header means the following items with the same date
                // get none.
                trendDate = itemList.get(i).getDateAlarm();
            }

            tempList.add(itemList.get(i));
        }
        return tempList;
    }


    @Override
    public void onBackPressed() {
        if (EspaceClientActivity.all_sites.size() > 0) {
            EspaceClientActivity.is_call_for_back_btn = true;
            this.finish();
        } else {
            // go to login activity
            Intent intent = new Intent(this, Login_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
            intent.putExtra("isfrom_list_videoclips", true);
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * This runs in two stages. First, if a date was chosen and the events view (or the hint, when
     * review_playback is allowed) is selected, events are refetched from that date. Second,
     * except on the very first resume, the current selection is refreshed. Reading and writing
     * the stored keys happens through a local pref that shadows the field but refers to the same
     * "MyPrefs" file.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        if(pref.getBoolean("date_changed_from_activity",false) == true){
            date_start_of_search = pref.getInt("date_min_motions_millis",0);
            // Only a positive stored date triggers the first stage; its label replaces today's
            // text in tv_date_motions.
            if(date_start_of_search > 0){
                date_min_motions_string = pref.getString("date_min_motions_string","");
                tv_date_motions.setText(date_min_motions_string);
                // The hint is recognised by position as the last entry, the events label by its
                // text.
                if(sp_types_vc.getSelectedItem().equals(getString(R.string.events_type_jarvis)) || (sp_types_vc.getSelectedItemPosition() == objects.size() - 1
                        && (ApplicationJarvis.list_permission_user == null || ApplicationJarvis.list_permission_user.contains("review_playback")))){
                    if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
                    }else{
                        int date_end_of_search = getEndOfDay();
                        pageNumbermotions = 1;
                        numPageevents = 1;
                        int date_min_motions = pref.getInt("date_min_motions_millis",0);
                        if(date_min_motions > 0){
                            date_start_of_search = date_min_motions;
                        } else {
                            date_start_of_search = getStartOfDay();
                        }

                        String
                                urlgetEventscamera = Constant.BaseUrl
                                + "play/GetListEvt?sessionId="
                                + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";
                        // Set before starting the task, so a spinner selection arriving afterwards
                        // reattaches the adapter rather than fetching again.
                        is_already_onresume_called = true;
                        new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                    }
                }

            }

        }
        // Second stage, skipped on the first resume because onCreate already arranged a load.
        if (is_loaded) {

            // check Internet connection
            if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                ConnectionDetector.showAlertDialog(GridVideoClipsJarvisActivity.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);
            } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.user_type_jarvis))) {
                // Clip types hide the date row and turn the swipe spinner on, which also keeps
                // GetListVideoClip's dialog hidden.
                LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                ll_date.setVisibility(View.GONE);
                tv_date_motions.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(true);
                String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                        session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);

            } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.alarm_type_jarvis))) {
                LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                ll_date.setVisibility(View.GONE);
                tv_date_motions.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(true);
                String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALARM",
                        session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);

            } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.all))) {
                LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                ll_date.setVisibility(View.GONE);
                tv_date_motions.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(true);
                String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALL",
                        session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);

            } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.events_type_jarvis)) || (sp_types_vc.getSelectedItemPosition() == objects.size() - 1
                    && (ApplicationJarvis.list_permission_user == null || ApplicationJarvis.list_permission_user.contains("review_playback")))) {
                LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                ll_date.setVisibility(View.VISIBLE);
                tv_date_motions.setVisibility(View.VISIBLE);
                if (!hasPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(GridVideoClipsJarvisActivity.this, PERMISSIONS, PERMISSION_ALL);
                }else{
                    int date_end_of_search = getEndOfDay();
                    pageNumbermotions = 1;
                    numPageevents = 1;
                    int date_min_motions = pref.getInt("date_min_motions_millis",0);
                    if(date_min_motions > 0){
                        // a chosen date was already loaded by the block above
                        date_start_of_search = date_min_motions;
                    } else {
                        // Without a stored date, today's events are reloaded and the events list
                        // shown.
                        date_start_of_search = getStartOfDay();

                        String
                                urlgetEventscamera = Constant.BaseUrl
                                + "play/GetListEvt?sessionId="
                                + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + getlanguage() + "&event=VIDEOSENSOR";

                        new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                        camera_list_event.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }

        is_loaded = true;
        // Both flags set means this resume follows a pause and just started a fetch, so the flag
        // is cleared at once and the next selection fetches normally. On the first resume
        // onpause_called is still false, so the flag survives for the selection callback that
        // follows.
        if((sp_types_vc.getSelectedItemPosition() == 0 || sp_types_vc.getSelectedItemPosition() == objects.size() - 1) && is_already_onresume_called && onpause_called ){
            is_already_onresume_called = false;
            onpause_called = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded for the end of onResume; the dialog and swipe spinner are then stopped so none
        // stays shown while the screen is in the background.
        onpause_called = true;
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Handles the answer to the storage request made with PERMISSION_ALL; on a grant it runs the
     * same two-way first load as onCreate, using today's start unless a date is stored.
     */
    @Override
    /**
     * Handle Permission request
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_playback")) {
                        LinearLayout ll_date = (LinearLayout) findViewById(R.id.ll_date);
                        ll_date.setVisibility(View.GONE);
                        RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        rv_videoclips.setVisibility(View.VISIBLE);
                        tv_date_motions.setVisibility(View.GONE);
                        camera_list_event.setVisibility(View.GONE);
                        if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
                            String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                            dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                            new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "USER",
                                    session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                        } else {
                            String urlgetListVideoClip = Constant.BaseUrl + "SDK_V2/getListVideoClip";
                            dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);
                            new GetListVideoClip(GridVideoClipsJarvisActivity.this, cameraId, "ALARM",
                                    session.getUserDetails().get(Constant.KEY_ID_SESSION), dialog).execute(urlgetListVideoClip);
                        }
                    } else {
                        int date_end_of_search = getEndOfDay();
                        date_start_of_search = getStartOfDay();
                        // Here the vi label is matched explicitly and any unmatched label falls
                        // back to en, unlike getlanguage.
                        String language = "en";
                        if (getString(R.string.back).equalsIgnoreCase(" Retour "))
                            language = "fr";
                        else if (getString(R.string.back).equalsIgnoreCase(" Tr\u1edf l\u1ea1i "))
                            language = "vi";
                        else if (getString(R.string.back).equalsIgnoreCase(" Voltar "))
                            language = "pt";
                        else
                            language = "en";
                        // A stored date overrides the start set just above.
                        int date_min_motions = pref.getInt("date_min_motions_millis",0);
                        if(date_min_motions > 0){
                            date_start_of_search = date_min_motions;
                        } else {
                            date_start_of_search = getStartOfDay();
                        }

                        String
                                urlgetEventscamera = Constant.BaseUrl
                                + "play/GetListEvt?sessionId="
                                + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + valueCameraId + "&datedebut=" + date_start_of_search
                                + "&datefin=" + date_end_of_search + "&pageNumber=" + pageNumbermotions + "&langue=" + language + "&event=VIDEOSENSOR";

                        new GetCameraListEventRequestServer(GridVideoClipsJarvisActivity.this).execute(urlgetEventscamera);
                    }
                } else {
                    // A denial shows the permission_infos toast and loads nothing.
                    Toast.makeText(getApplicationContext(), R.string.permission_infos, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install time, and when context
     * or permissions is null; otherwise it returns false at the first permission not granted. An
     * empty array returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the empty-result text and clears the clip RecyclerView; callers handling events clear
     * the events list themselves.
     */
    private void show_message_no_alarms() {
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setVisibility(View.VISIBLE);
        RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
        rv_videoclips.setAdapter(null);
    }

    /**
     * Receives GetListVideoClip's result: null sends the user to the login screen through
     * afficher_alert_error, an empty list shows the empty text, and anything else is shown 20 rows
     * at a time in a fresh adapter.
     */
    private void show_list_result(final ArrayList<HashMap<String, String>> result) {
        if (result != null) {
            if (result.size() == 0) {
                RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
                rv_videoclips.setAdapter(null);
                show_message_no_alarms();
            } else {
                TextView tv_info = (TextView) findViewById(R.id.tv_info);
                tv_info.setVisibility(View.GONE);
                RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                itemAnimator.setAddDuration(1000);
                itemAnimator.setRemoveDuration(1000);

                rv_videoclips.setHasFixedSize(true);
                rv_videoclips.setItemAnimator(itemAnimator);
                // A new vertical LinearLayoutManager and animator are installed on each result,
                // replacing those from an earlier load.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(GridVideoClipsJarvisActivity.this, LinearLayoutManager.VERTICAL, false);
                rv_videoclips.setLayoutManager(mLayoutManager);
                final ArrayList<HashMap<String, String>> partial_videoclips = new ArrayList<HashMap<String, String>>();
                // Only the first min(20, size) items are copied; the rest stay in result for
                // loading more.
                if(result.size() > 20){
                    for(int i = 0; i < 20; i++){
                        partial_videoclips.add(result.get(i));
                    }
                } else {
                    for(int i = 0; i < result.size(); i++){
                        partial_videoclips.add(result.get(i));
                    }
                }

                final RvVideoclipAdapterWithLoading adapter = new RvVideoclipAdapterWithLoading(rv_videoclips,
                        GridVideoClipsJarvisActivity.this, partial_videoclips, getlanguage());
                // Set on scroll on rv to load more
                if(result.size() > 20){
                    adapter.setLoadmore(new Iloadmore() {
                        @Override
                        public void onloadmore() {
                            if (partial_videoclips.size() <= result.size()) {
                                // A null entry is appended as a loading row and stays for one
                                // second before the next batch arrives.
                                partial_videoclips.add(null);
                                adapter.notifyItemInserted(partial_videoclips.size() - 1);

                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The placeholder is removed first so the copy below
                                        // continues from the real item count.
                                        partial_videoclips.remove(partial_videoclips.size() - 1);
                                        adapter.notifyItemRemoved(partial_videoclips.size());

                                        int index = partial_videoclips.size();
                                        // end is the smaller of count + 20 and result.size().
                                        // Example with 45 results: 20 shown gives end 40, then 40
                                        // shown gives end 45.
                                        int end = result.size() >= partial_videoclips.size() + 20 ? partial_videoclips.size() + 20 : result.size();
                                        for (int i = index; i < end; i++) {
                                            partial_videoclips.add(result.get(i));
                                        }
                                        adapter.notifyDataSetChanged();
                                        adapter.setloaded();
                                    }
                                }, 1000);
                            }
                        }
                    });
                }

                // Position indexes partial_videoclips, which holds the rows the adapter shows;
                // id_event is sent both as an extra and inside the nested bundle.
                adapter.setClickListener(new RvVideoclipAdapterWithLoading.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(GridVideoClipsJarvisActivity.this, Notif_VideoClip_details_Activity.class);
                        intent.putExtra("imagecloud", partial_videoclips.get(position).get("imagecloud"));
                        intent.putExtra("title", partial_videoclips.get(position).get("title"));
                        intent.putExtra("locationInCloud", partial_videoclips.get(position).get("locationInCloud"));
                        intent.putExtra("dateDebut", partial_videoclips.get(position).get("dateDebut"));
                        intent.putExtra("description", partial_videoclips.get(position).get("description"));
                        intent.putExtra("id", partial_videoclips.get(position).get("id"));
                        intent.putExtra("cameraname", tvcamname.getText().toString());
                        intent.putExtra("if_from_list", "true");
                        intent.putExtra("camera_id", valueCameraId);
                        intent.putExtra("id_event", partial_videoclips.get(position).get("id_event"));
                        Bundle bundle = new Bundle();
                        bundle.putString("camera_id", valueCameraId);
                        bundle.putString("id_event", partial_videoclips.get(position).get("id_event"));
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                });
                // The adapter is attached only after its load-more and click listeners are set.
                rv_videoclips.setAdapter(adapter);

            }

        } else {
            afficher_alert_error();
        }
    }

    /**
     * Loads clips with JSONParser.getContentTimeOut and keeps only those whose etat is AVAILABLE.
     * Its result handling matches show_list_result, except that a 408 code shows popUp, a null
     * result shows a Login_failed toast, and tapped clips open VideoClipPlayer.
     */
    class GetCameraListVideoClipsRequestServer extends
            AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        // Progress Dialog
        private ProgressDialog dialog;

        private Activity mActivity;
        private String coderesponse = "";

        public GetCameraListVideoClipsRequestServer(Activity activity, ProgressDialog progressDialog) {
            this.mActivity = activity;
            dialog = progressDialog;
        }

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog is shown only when no swipe refresh is in progress; dismissing or
            // cancelling it cancels the task, and a cancelled AsyncTask does not run
            // onPostExecute.
            if (!mSwipeRefreshLayout.isRefreshing()) {

                if (!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            GetCameraListVideoClipsRequestServer.this.cancel(true);
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GetCameraListVideoClipsRequestServer.this.cancel(true);
                        }
                    });
                    dialog.show();
                }
            }
        }

        /**
         * Loads the available video clips
         * */
        protected ArrayList<HashMap<String, String>> doInBackground(String... param) {
            ArrayList<HashMap<String, String>> videoClipList = new ArrayList<HashMap<String, String>>();
            try {

                JSONParser jlp = new JSONParser();

                // getting JSON string from URL
                CameraInfos cameraInfos = jlp
                        .getContentTimeOut(param[0]);
                // A null CameraInfos, a missing response code or a missing JSON object all yield
                // an empty list, which is shown as the empty text.
                if (cameraInfos != null
                        && !cameraInfos.getCodeResponse().equals("")
                        && cameraInfos.getObjectJson() != null) {
                    coderesponse = cameraInfos.getCodeResponse();
                    JSONObject jsonObject = cameraInfos.getObjectJson();
                    // Getting Array of clips
                    JSONArray clipvideo = jsonObject.getJSONArray("clipvideo");
                    if (clipvideo != null && clipvideo.length() > 0) {
                        // looping through all clips
                        for (int i = 0; i < clipvideo.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jsonObjectClip = clipvideo
                                    .getJSONObject(i);
                            // Clips in any other state are skipped, so the list can be shorter
                            // than the array.
                            if(jsonObjectClip.getString("etat").equals("AVAILABLE")){
                                if (jsonObjectClip.isNull("imagecloud") == false) {
                                    map.put("imagecloud", jsonObjectClip.getString("imagecloud"));
                                }
                                if (jsonObjectClip.isNull("title") == false) {
                                    map.put("title", jsonObjectClip.getString("title"));
                                }

                                if (jsonObjectClip.isNull("locationInCloud") == false) {
                                    map.put("locationInCloud", jsonObjectClip.getString("locationInCloud"));
                                }

                                if (jsonObjectClip.isNull("description") == false) {
                                    map.put("description", jsonObjectClip.getString("description"));
                                }

                                if (jsonObjectClip.isNull("dateDebut") == false) {
                                    map.put("dateDebut", jsonObjectClip.getString("dateDebut"));
                                }


                                if (jsonObjectClip.isNull("id") == false) {
                                    map.put("id", jsonObjectClip.getString("id"));
                                }

                                // adding clip to clip list
                                videoClipList.add(map);
                            }
                        }
                    }

                }

            } catch (JSONException e) {
                // A malformed response returns null, which onPostExecute reports with the
                // Login_failed toast.
                e.printStackTrace();
                return null;
            }

            return videoClipList;
        }

        /**
         * After completing background task Dismiss the progress dialog and
         * show the data in UI
         * **/
        protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            if (result != null) {
                // A 408 code shows popUp and leaves the list as it is.
                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(mActivity);

                } else {
                    if (result.size() == 0) {
                        RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);
                        rv_videoclips.setAdapter(null);
                        show_message_no_alarms();
                    }else{

                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.GONE);
                        RecyclerView rv_videoclips = (RecyclerView) findViewById(R.id.rv_videoclips);

                        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                        itemAnimator.setAddDuration(1000);
                        itemAnimator.setRemoveDuration(1000);

                        rv_videoclips.setHasFixedSize(true);
                        rv_videoclips.setItemAnimator(itemAnimator);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(GridVideoClipsJarvisActivity.this, LinearLayoutManager.VERTICAL, false);

                        rv_videoclips.setLayoutManager(mLayoutManager);
                        final ArrayList<HashMap<String, String>> partial_videoclips = new ArrayList<HashMap<String, String>>();
                        // Same 20-row batching as show_list_result.
                        if(result.size() > 20){
                            for(int i = 0; i < 20; i++){
                                partial_videoclips.add(result.get(i));
                            }
                        } else {
                            for(int i = 0; i < result.size(); i++){
                                partial_videoclips.add(result.get(i));
                            }
                        }
                        String language = getlanguage();
                        final RvVideoclipAdapterWithLoading adapter = new RvVideoclipAdapterWithLoading(rv_videoclips,
                                GridVideoClipsJarvisActivity.this, partial_videoclips, language);
                        // Set on scroll on rv to load more
                        if(result.size() > 20){
                            adapter.setLoadmore(new Iloadmore() {
                                @Override
                                public void onloadmore() {
                                    if (partial_videoclips.size() <= result.size()) {
                                        partial_videoclips.add(null);
                                        adapter.notifyItemInserted(partial_videoclips.size() - 1);

                                        final Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                partial_videoclips.remove(partial_videoclips.size() - 1);
                                                adapter.notifyItemRemoved(partial_videoclips.size());

                                                int index = partial_videoclips.size();
                                                int end = result.size() >= partial_videoclips.size() + 20 ? partial_videoclips.size() + 20 : result.size();
                                                for (int i = index; i < end; i++) {
                                                    partial_videoclips.add(result.get(i));
                                                }
                                                adapter.notifyDataSetChanged();
                                                adapter.setloaded();
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }

                        adapter.setClickListener(new RvVideoclipAdapterWithLoading.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(GridVideoClipsJarvisActivity.this, VideoClipPlayer.class);
                                intent.putExtra("imagecloud", partial_videoclips.get(position).get("imagecloud"));
                                intent.putExtra("title", partial_videoclips.get(position).get("title"));
                                // The cloud location is sent under both "video" and
                                // "locationInCloud".
                                intent.putExtra("video", partial_videoclips.get(position).get("locationInCloud"));
                                intent.putExtra("locationInCloud", partial_videoclips.get(position).get("locationInCloud"));
                                intent.putExtra("dateDebut", partial_videoclips.get(position).get("dateDebut"));
                                intent.putExtra("description", partial_videoclips.get(position).get("description"));
                                intent.putExtra("id", partial_videoclips.get(position).get("id"));
                                intent.putExtra("cameraname", tvcamname.getText().toString());
                                startActivity(intent);
                            }
                        });
                        rv_videoclips.setAdapter(adapter);
                    }
                }

            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.Login_failed),
                        Toast.LENGTH_LONG).show();
            }

            // The swipe spinner is stopped on every path.
            mSwipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(result);

        }

    }

    /**
     * Uses the static mActivity, the newest instance, to open Login_Activity with NEW_TASK and
     * CLEAR_TASK, which replaces the whole task, then finishes this screen.
     */
    private void afficher_alert_error() {
        Intent intent = new Intent(mActivity, Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        mActivity.startActivity(intent);
        quitter();
    }

    /**
     * Loads page 1 of the events with JSONParser.getContentTimeOutArray and, when there are
     * results, replaces listEvent's content and installs a new CameraListEventAdapterOld scrolled
     * to the top. It owns its own ProgressDialog, separate from the activity's dialog field, which
     * onStop and onPause dismiss.
     */
    class GetCameraListEventRequestServer extends
            AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        // Progress Dialog
        private ProgressDialog dialog;
        private Activity mActivity;
        private String coderesponse = "";
        GridView gv_motions;

        public GetCameraListEventRequestServer(Activity activity){
            mActivity = activity;
            dialog = new ProgressDialog(this.mActivity);
        }

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // No dialog is shown for a finishing activity, where showing one would fail to attach
            // its window.
            if (!mActivity.isFinishing() && !dialog.isShowing())
                dialog.show();
        }

        /**
         * Loads the camera events
         * */
        protected ArrayList<HashMap<String, String>> doInBackground(String... param) {
            ArrayList<HashMap<String, String>> cameraEventsList = new ArrayList<HashMap<String, String>>();
            try {

                JSONParser jlp = new JSONParser();

                // getting JSON string from URL
                CameraInfos cameraInfos = jlp
                        .getContentTimeOutArray(param[0]);
                // Requires a response code; a null or empty array gives an empty list.
                if (cameraInfos != null
                        && !cameraInfos.getCodeResponse().equals("")) {
                    coderesponse = cameraInfos.getCodeResponse();
                    JSONArray jsonArray = cameraInfos.getJsonArray();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // looping through all events
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jsonObjectNews = jsonArray
                                    .getJSONObject(i);

                            // Each field is copied only when present and non-null, so readers of
                            // the map get null for missing keys.
                            if (jsonObjectNews
                                    .isNull(Constant.KEY_EVENT_LONG_DATE) == false) {
                                map.put(Constant.KEY_EVENT_LONG_DATE,
                                        jsonObjectNews.getString(Constant.KEY_EVENT_LONG_DATE));
                            }
                            if (jsonObjectNews
                                    .isNull(Constant.KEY_STR_DATE_TIME) == false) {
                                map.put(Constant.KEY_STR_DATE_TIME,
                                        jsonObjectNews.getString(Constant.KEY_STR_DATE_TIME));
                            }
                            if (jsonObjectNews
                                    .isNull(Constant.KEY_FULL_PICTURE_URL) == false) {
                                map.put(Constant.KEY_FULL_PICTURE_URL,
                                        jsonObjectNews.getString(Constant.KEY_FULL_PICTURE_URL));
                            }
                            if (jsonObjectNews
                                    .isNull("miniPicUrl") == false) {
                                map.put("miniPicUrl",
                                        jsonObjectNews.getString("miniPicUrl"));
                            }
                            if (jsonObjectNews
                                    .isNull("evtId") == false) {
                                map.put("evtId",
                                        jsonObjectNews.getString("evtId"));
                            }
                            if (jsonObjectNews
                                    .isNull("description") == false) {
                                map.put("description",
                                        jsonObjectNews.getString("description"));
                            }
                            // adding event to event list
                            cameraEventsList.add(map);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return cameraEventsList;
        }

        /**
         * After completing background task Dismiss the progress dialog and
         * show the data in UI
         * **/
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            if (result != null) {
                // A 408 code shows popUp and keeps the current list; the dialog is dismissed below
                // on every path.
                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(mActivity);

                } else if(result.size() == 0){
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    camera_list_event.setAdapter(null);
                    // show_message_no_alarms shows the empty text and also clears the clip list.
                    show_message_no_alarms();

                }else {
                    TextView tv_info = (TextView) findViewById(R.id.tv_info);
                    tv_info.setVisibility(View.GONE);
                    // Exactly 100 rows counts as a full page, so more may follow. Example: 100
                    // rows set numPageevents to 2 and enable the endless scroll; 57 rows leave it
                    // disabled.
                    if(result.size() == 100){
                        nestScrollevents = true;
                        numPageevents = 2;
                    }else{
                        numPageevents = 1;
                        nestScrollevents = false;
                    }
                    // clear and addAll keep the same list object the adapters refer to.
                    listEvent.clear();
                    listEvent.addAll(result);
                    cameraListEventadapter = new CameraListEventAdapterOld(mActivity,
                            listEvent);
                    camera_list_event.setAdapter(cameraListEventadapter);
                    // Scrolls the inner list back to its first row after each reload.
                    camera_list_event.getListView().setSelection(0);
                }

            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.Login_failed),
                        Toast.LENGTH_LONG).show();
            }

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            super.onPostExecute(result);

        }
    }

    /**
     * Same request and parsing as GetCameraListEventRequestServer, used by pull-to-refresh: it
     * empties the list before loading, reuses the existing adapter when there is one, and ends the
     * PullToRefresh indicator whatever the outcome.
     */
    class GetCameraListEventRequestServerPullToReresh
            extends
            AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        // Progress Dialog
        private ProgressDialog dialog;
        private Activity mActivity;
        private String coderesponse = "";

        public GetCameraListEventRequestServerPullToReresh(Activity activity) {
            mActivity = activity;
            dialog = new ProgressDialog(this.mActivity);
        }

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {

            // Clearing before the request leaves the list empty if the request then fails.
            listEvent.clear();
            if (cameraListEventadapter != null) {
                cameraListEventadapter.notifyDataSetChanged();
            }

            dialog.setMessage(getString(R.string.loading) + "...");
            if (!mActivity.isFinishing() && !dialog.isShowing())
                dialog.show();
        }

        /**
         * Loads the camera events
         * */
        protected ArrayList<HashMap<String, String>> doInBackground(String... param) {
            ArrayList<HashMap<String, String>> cameraEventsList = new ArrayList<HashMap<String, String>>();
            try {

                JSONParser jlp = new JSONParser();

                // getting JSON string from URL
                CameraInfos cameraInfos = jlp
                        .getContentTimeOutArray(param[0]);
                if (cameraInfos != null
                        && !cameraInfos.getCodeResponse().equals("")) {
                    coderesponse = cameraInfos.getCodeResponse();
                    JSONArray jsonArray = cameraInfos.getJsonArray();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // looping through all events
                        for (int i = 0; i < jsonArray.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jsonObjectNews = jsonArray
                                    .getJSONObject(i);

                            if (jsonObjectNews
                                    .isNull(Constant.KEY_EVENT_LONG_DATE) == false) {
                                map.put(Constant.KEY_EVENT_LONG_DATE,
                                        jsonObjectNews.getString(Constant.KEY_EVENT_LONG_DATE));
                            }
                            if (jsonObjectNews
                                    .isNull(Constant.KEY_STR_DATE_TIME) == false) {
                                map.put(Constant.KEY_STR_DATE_TIME,
                                        jsonObjectNews.getString(Constant.KEY_STR_DATE_TIME));
                            }
                            if (jsonObjectNews
                                    .isNull(Constant.KEY_FULL_PICTURE_URL) == false) {
                                map.put(Constant.KEY_FULL_PICTURE_URL,
                                        jsonObjectNews.getString(Constant.KEY_FULL_PICTURE_URL));
                            }
                            if (jsonObjectNews
                                    .isNull("miniPicUrl") == false) {
                                map.put("miniPicUrl",
                                        jsonObjectNews.getString("miniPicUrl"));
                            }
                            if (jsonObjectNews
                                    .isNull("evtId") == false) {
                                map.put("evtId",
                                        jsonObjectNews.getString("evtId"));
                            }
                            if (jsonObjectNews
                                    .isNull("description") == false) {
                                map.put("description",
                                        jsonObjectNews.getString("description"));
                            }
                            // adding event to event list
                            cameraEventsList.add(map);
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return cameraEventsList;
        }

        /**
         * After completing background task Dismiss the progress dialog and
         * show the data in UI
         * **/
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            super.onPostExecute(result);
            if (result != null) {
                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(GridVideoClipsJarvisActivity.this);

                } else {
                    if (result.size() == 0) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        camera_list_event.setAdapter(null);
                        show_message_no_alarms();

                    }else{

                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.GONE);
                        // With an adapter in place, the shared listEvent is refilled and the
                        // adapter notified; otherwise a new adapter is built and attached.
                        if (cameraListEventadapter != null) {
                            if (result.size() == 100) {
                                nestScrollevents = true;
                                numPageevents = 2;
                            } else {
                                numPageevents = 1;
                                nestScrollevents = false;
                            }
                            listEvent.clear();
                            listEvent.addAll(result);
                            cameraListEventadapter.notifyDataSetChanged();
                            camera_list_event.getListView().setSelection(0);
                        } else {
                            if (result.size() == 100) {
                                nestScrollevents = true;
                                numPageevents = 2;
                            } else {
                                numPageevents = 1;
                                nestScrollevents = false;
                            }
                            listEvent.clear();
                            listEvent.addAll(result);
                            cameraListEventadapter = new CameraListEventAdapterOld(
                                    GridVideoClipsJarvisActivity.this, listEvent);
                            camera_list_event.setAdapter(cameraListEventadapter);
                            camera_list_event.getListView().setSelection(0);
                        }
                    }
                }

            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.Login_failed),
                        Toast.LENGTH_LONG).show();
            }
            // Called on every path so the pull indicator stops.
            camera_list_event.onRefreshComplete();
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }
    }

    /**
     * Loads the next page with JSONParser.getJsonArrayResponse, which gives no response code, and
     * appends the rows to listEvent.
     */
    class GetCameraListEventRequestServerEndLess
            extends
            AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        // Progress Dialog
        private ProgressDialog dialog = new ProgressDialog(GridVideoClipsJarvisActivity.this);

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            dialog.setMessage(GridVideoClipsJarvisActivity.this.getString(R.string.loading) + "...");
            // isFinishing of the enclosing activity, since this task keeps no activity field.
            if (!isFinishing() && !dialog.isShowing())
                dialog.show();
        }

        /**
         * Loads the next page of camera events
         * */
        protected ArrayList<HashMap<String, String>> doInBackground(String... param) {
            ArrayList<HashMap<String, String>> cameraEventsList = new ArrayList<HashMap<String, String>>();

            try {

                JSONParser jlp = new JSONParser();
                // getting JSON string from URL
                JSONArray jsonArray = jlp.getJsonArrayResponse(param[0]);

                // A null or empty array gives an empty list, which appends nothing and turns the
                // endless scroll off.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // looping through all events
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject jsonObjectNews = jsonArray
                                .getJSONObject(i);

                        if (jsonObjectNews.isNull(Constant.KEY_EVENT_LONG_DATE) == false) {
                            map.put(Constant.KEY_EVENT_LONG_DATE,
                                    jsonObjectNews.getString(Constant.KEY_EVENT_LONG_DATE));
                        }
                        if (jsonObjectNews.isNull(Constant.KEY_STR_DATE_TIME) == false) {
                            map.put(Constant.KEY_STR_DATE_TIME,
                                    jsonObjectNews.getString(Constant.KEY_STR_DATE_TIME));
                        }
                        if (jsonObjectNews.isNull(Constant.KEY_FULL_PICTURE_URL) == false) {
                            map.put(Constant.KEY_FULL_PICTURE_URL,
                                    jsonObjectNews.getString(Constant.KEY_FULL_PICTURE_URL));
                        }
                        if (jsonObjectNews.isNull("miniPicUrl") == false) {
                            map.put("miniPicUrl",
                                    jsonObjectNews.getString("miniPicUrl"));
                        }
                        if (jsonObjectNews.isNull("evtId") == false) {
                            map.put("evtId",
                                    jsonObjectNews.getString("evtId"));
                        }
                        if (jsonObjectNews.isNull("description") == false) {
                            map.put("description",
                                    jsonObjectNews.getString("description"));
                        }

                        // adding event to event list
                        cameraEventsList.add(map);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error nothing is appended and nestScrollevents stays false, as
                // onScroll cleared it, so paging stops until a first-page load enables it again.
                return null;
            } catch (MalformedURLException e) {
                // A malformed URL is only printed; the list built so far is returned.
                e.printStackTrace();
            }

            return cameraEventsList;
        }

        /**
         * After completing background task Dismiss the progress dialog and
         * show the data in UI
         * **/
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            if (result != null) {
                // Example: page 2 with 100 rows makes numPageevents 3 and keeps paging; 40 rows
                // leave it at 2 and stop paging.
                if (result.size() == 100) {
                    numPageevents+=1;
                    nestScrollevents = true;
                } else {
                    nestScrollevents = false;
                }
                // Rows are appended after the existing ones, in the order the server sent them.
                listEvent.addAll(result);
                // cameraListEventadapter is set here, since onScroll only reaches this task with
                // rows in the list, and first-page tasks add rows only through that adapter.
                cameraListEventadapter.notifyDataSetChanged();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Requests clips through GetListVideoClipPost, built from the camera id, the clip type (USER,
     * ALARM or ALL) and the session id, and hands the parsed list to show_list_result. Every
     * caller passes the dialog field it has just assigned, so onStop and onPause can dismiss it.
     */
    public class GetListVideoClip extends AsyncTask<String, String, ArrayList<HashMap<String,String>>> {
        private ProgressDialog dialog;
        Activity mActivity;
        String TAG = "getListVideoClip";
        String idAbtObject;
        String type;
        String sessionId;
        public GetListVideoClip(Activity activity, String idAbtObject, String type, String sessionId,
                                ProgressDialog progressDialog) {
            this.mActivity = activity;
            this.idAbtObject = idAbtObject;
            this.type = type;
            this.sessionId = sessionId;
            dialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // As in the other clip task, the dialog appears only outside a swipe refresh, and
            // dismissing or cancelling it cancels this task so onPostExecute does not run.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                if (!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            GetListVideoClip.this.cancel(true);
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            GetListVideoClip.this.cancel(true);
                        }
                    });
                    dialog.show();
                }
            }

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

                ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String,String>>();
                GetListVideoClipPost getListVideoClipPost = new GetListVideoClipPost(idAbtObject, type, sessionId);
                String jsonstr = getListVideoClipPost.getJSONFromUrl(params[0]);
                // The raw response is logged in full.
                Log.e("GetListVideoClip", "jsonstr = " + jsonstr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    // A response without "clipvideo" returns null, which show_list_result turns
                    // into a return to the login screen.
                    if(!jsonObject.has("clipvideo")){
                        return null;
                    }
                    JSONArray clipvideo = jsonObject.getJSONArray("clipvideo");

                    if(clipvideo != null && clipvideo.length() > 0){
                        for(int i = 0 ; i < clipvideo.length(); i++){
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject jsonObjectClip = clipvideo.getJSONObject(i);
                            // fall back to "pic_normal" when "imagecloud" is empty

                            if (jsonObjectClip.isNull("imagecloud") == false) {
                                map.put("imagecloud", jsonObjectClip.getString("imagecloud"));
                                Log.e("GetListVideoClip", "KEY_MIN_PICTURE_URL_VIDEO : " + jsonObjectClip.getString("imagecloud"));
                                // If pic_normal is absent, getString throws JSONException and the
                                // whole result becomes null.
                                if (jsonObjectClip.get("imagecloud").equals("")){
                                    map.put("imagecloud", jsonObjectClip.getString("pic_normal"));
                                    Log.e("GetListVideoClip"," pic_normal : " + jsonObjectClip.getString("pic_normal"));
                                }
                            }

                            if (jsonObjectClip.isNull("title") == false) {
                                map.put("title", jsonObjectClip.getString("title"));
                            }

                            if (jsonObjectClip.isNull("locationInCloud") == false) {
                                map.put("locationInCloud", jsonObjectClip.getString("locationInCloud"));
                            }

                            if (jsonObjectClip.isNull("description") == false) {
                                map.put("description", jsonObjectClip.getString("description"));
                            }

                            if (jsonObjectClip.isNull("dateDebut") == false) {
                                map.put("dateDebut", jsonObjectClip.getString("dateDebut"));
                            }


                            if (jsonObjectClip.isNull("id") == false) {
                                map.put("id", jsonObjectClip.getString("id"));
                            }

                            // The server's idEvent is stored under id_event, the key the clip
                            // click listener reads.
                            if (jsonObjectClip.isNull("idEvent") == false) {
                                map.put("id_event", jsonObjectClip.getString("idEvent"));
                            }

                            // adding clip to clip list
                            videoList.add(map);
                        }
                    }
                    // An empty "clipvideo" array returns an empty list rather than null, so the
                    // empty text is shown instead of the login screen.
                    return videoList;
                } catch (JSONException e) {

                    e.printStackTrace();
                    Log.e(TAG, "JSONException = " + e.toString());
                }
                // Reached only after a JSONException.
                return  null;
        }


        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> list) {
            super.onPostExecute(list);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // show_list_result handles the null, empty and non-empty cases.
            show_list_result(list);
            // Stops the swipe spinner that onRefresh, the reload button or onResume turned on.
            mSwipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(list);
        }
    }
}
