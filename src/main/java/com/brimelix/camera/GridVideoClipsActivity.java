/*
 * Shows one camera's video clips, fetched from the server's clipvideo endpoint and filtered by a
 * type picked in a spinner (ALL, MOTION, USER or PANEL). onCreate, the swipe gesture, the reload
 * button, spinner selection and each later onResume all build the same URL from the session id,
 * camera id, language and type, then run GetCameraListVideoClipsRequestServer. That task parses
 * the clips off the main thread and in onPostExecute shows the first 20 in a RecyclerView, a
 * no-clips message, a timeout popup or an error dialog. The chosen type index is stored in
 * SharedPreferences "MyPrefs" under position_last_selected_type_vc, and that stored value decides
 * the type on start and on refresh. A launch from a notification first opens a new server session
 * and then forces the MOTION type. Three event-list tasks fill a pull-to-refresh list through the
 * static listEvent and its page counters.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.OpenSessionTimerEvent;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe layout's refresh listener, so a pull on swipe_container calls onRefresh
 * below, which runs the same clip fetch as the other entry points.
 */
public class GridVideoClipsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Static reference set in onCreate; the notification path uses it to read the loading string
     * for its dialog.
     */
    public static Activity mActivity;
    private GridView gv_videoclips;
    /**
     * Replaced by the parcelable list from the launching bundle when that bundle is present;
     * otherwise it keeps whatever an earlier instance stored, because the field is static.
     */
    public static ArrayList<CameraPar> myCamerasList = new ArrayList<CameraPar>();
    ConnectionDetector cd;
    boolean isInternetPresent;
    SessionManager session;
    /**
     * cameraId comes from the launching bundle and goes into every clip URL as idAbtObject;
     * without the bundle it stays an empty string.
     */
    String cameraId = "", valueCameraId = "";
    private int indexCamera;
    private TextView tvcamname;
    private RelativeLayout headerlayout;
    private ImageButton imgbtnback;
    private static String urlGetAlarms = "";
    public String myEventsCameraClassName = "";
    public String myVideoClipCameraClassName = "";
    ProgressDialog dialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page state written by the pull-to-refresh event task: a page of exactly 100 events sets
     * numPage to 2 and nestScroll to true, and any other size resets them to 1 and false.
     */
    public static int numPage = 1;
    public static boolean nestScroll = false;
    public static ArrayList<HashMap<String, String>> listClips = new ArrayList<HashMap<String, String>>();
    /**
     * Paging state for the event list: the first event task sets numPageevents to 2 after a full
     * page of 100, and the endless task adds one for each further full page.
     */
    public static boolean nestScrollevents = false;
    public static int numPageevents = 1;
    /**
     * Holds the events shown by cameraListEventadapter; every event task clears it or appends to
     * it in place, and the adapter is notified afterward.
     */
    public static ArrayList<HashMap<String, String>> listEvent = new ArrayList<HashMap<String, String>>();
    PullToRefresh camera_list_videoclips;
    PullToRefresh camera_list_event;
    ImageButton reload_btn;
    /**
     * Created by the first event task that gets rows; the pull-to-refresh task reuses it when it
     * exists, and the endless task expects it to exist already.
     */
    CameraListEventAdapterOld cameraListEventadapter;
    TextView tv_date_motions;
    Spinner sp_types_vc;
    int date_start_of_search;
    /**
     * Stays false until the first onResume finishes, so the onResume that follows onCreate does
     * not repeat the fetch onCreate has just started; only later resumes fetch again.
     */
    boolean is_loaded = false;
    SharedPreferences pref;
    /**
     * Spinner labels in index order: 0 all, 1 motion, 2 user, 3 panel, 4 the hint. This order is
     * the same mapping used by the stored preference and by the selection listener.
     */
    List<String> objects = new ArrayList<>();
    String type = "all";
    /**
     * Set by onStop and cleared by onResume; the clip task checks it from its background thread
     * and cancels itself, so a list that arrives after the screen stops is dropped.
     */
    boolean is_on_stop_called = false;
    /**
     * Set after the notification-launched fetch so that the spinner event caused by
     * setSelection(1) only clears the flag instead of starting a second fetch.
     */
    boolean is_from_notif = false;
    /**
     * Counts calls to the spinner listener; the first call is ignored because it comes from the
     * spinner's own initial selection rather than from the user.
     */
    int check = 0;
    TextView tvtitle;
    /**
     * Error dialog built lazily on the first failure and reused afterward.
     */
    AlertDialog alertDialogerror;
    FirebaseAnalytics sFirebaseAnalytics;
    String date_min_motions_string;

    /**
     * Dismisses the loading dialog and stops the swipe spinner so that neither is left showing
     * while another screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Besides clearing the progress UI, marks the screen as stopped. A clip task still parsing
     * sees the flag and cancels itself; AsyncTask then calls onCancelled instead of onPostExecute,
     * so the list views are not updated.
     */
    @Override
    protected void onStop() {
        super.onStop();
        is_on_stop_called = true;
        mSwipeRefreshLayout.setRefreshing(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Refetches clips for the stored type. Because the swipe spinner is set to refreshing first,
     * the task's onPreExecute skips the ProgressDialog and the swipe animation serves as the only
     * progress indicator.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            // A missing preference reads as -10. Any negative value or 0 maps to ALL, 1 to MOTION
            // and 2 to USER, and every other value, such as 3, maps to PANEL. Each branch also
            // moves the spinner to the matching index, for example 2 for USER.
            if (pref.getInt("position_last_selected_type_vc", -10) < 0) {
                String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                        + "&idAbtObject=" + cameraId
                        + "&display=full" + "&lang=" + getlanguage()
                        + "&type=ALL";
                dialog = new ProgressDialog(GridVideoClipsActivity.this);
                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                sp_types_vc.setSelection(0);
            } else if (pref.getInt("position_last_selected_type_vc", -10) == 0) {
                String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                        + "&idAbtObject=" + cameraId
                        + "&display=full" + "&lang=" + getlanguage()
                        + "&type=ALL";
                dialog = new ProgressDialog(GridVideoClipsActivity.this);
                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                sp_types_vc.setSelection(0);
            } else if (pref.getInt("position_last_selected_type_vc", -10) == 1) {
                String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                        + "&idAbtObject=" + cameraId
                        + "&display=full" + "&lang=" + getlanguage()
                        + "&type=MOTION";
                dialog = new ProgressDialog(GridVideoClipsActivity.this);
                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                sp_types_vc.setSelection(1);
            } else if (pref.getInt("position_last_selected_type_vc", -10) == 2) {
                String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                        + "&idAbtObject=" + cameraId
                        + "&display=full" + "&lang=" + getlanguage()
                        + "&type=USER";
                dialog = new ProgressDialog(GridVideoClipsActivity.this);
                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                sp_types_vc.setSelection(2);
            } else {
                String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                        + "&idAbtObject=" + cameraId
                        + "&display=full" + "&lang=" + getlanguage()
                        + "&type=PANEL";
                dialog = new ProgressDialog(GridVideoClipsActivity.this);
                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                sp_types_vc.setSelection(3);
            }
        } else {
            // Without a connection no request is made and the swipe spinner keeps refreshing until
            // onPause, onStop or a later completed fetch turns it off.
            ConnectionDetector.showAlertDialog(GridVideoClipsActivity.this, getString(R.string.internet_cnx_error),
                    getString(R.string.internet_inactive), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the clip RecyclerView inside swipe_container, the pull-to-refresh event
        // list, the type spinner and the date label; both lists are found by id here or later in
        // the tasks.
        setContentView(R.layout.activity_grid_videoclips_motions);
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(GridVideoClipsActivity.this);
        pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        session = new SessionManager(GridVideoClipsActivity.this);
        mActivity = GridVideoClipsActivity.this;
        gv_videoclips = findViewById(R.id.gv_videoclips);
        tvcamname = findViewById(R.id.tv_cam_name);
        headerlayout = findViewById(R.id.header_layout);
        imgbtnback =  findViewById(R.id.imgbtnback);
        camera_list_videoclips = (PullToRefresh) findViewById(R.id.camera_list_videoclips);
        reload_btn =  findViewById(R.id.reload_btn);
        tvtitle =  findViewById(R.id.tvtitle);
        camera_list_event =  findViewById(R.id.camera_list_event);
        tv_date_motions =  findViewById(R.id.tv_date_motions);
        // The date label starts with today's date formatted as two-digit day, short month name in
        // the default locale and four-digit year.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        Date date = c.getTime();
        String date_motions_default = df.format(date);
        tv_date_motions.setText(date_motions_default);

        // Tapping the date opens DateMotionsActivity and passes dateFin, the end of today in epoch
        // seconds as computed by getEndOfDay.
        tv_date_motions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleDateMotions = new Bundle();
                int dateFin = getEndOfDay();
                Intent intentDate = new Intent(GridVideoClipsActivity.this, DateMotionsActivity.class);
                intentDate.putExtra("dateFin", dateFin);
                startActivity(intentDate);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The launching intent carries its data inside a nested Bundle under "bundle". When that
        // bundle is absent, the camera id stays empty and the title is not set.
        Bundle bundle_get = getIntent().getBundleExtra("bundle");
        if (bundle_get != null) {
            myCamerasList = bundle_get.getParcelableArrayList("listcameras");
            indexCamera = bundle_get.getInt("indexCamera");
            cameraId = bundle_get.getString("cameraId");
            valueCameraId = cameraId;
            tvtitle.setText(bundle_get.getString("cameraname"));
        }

        myEventsCameraClassName = this.getApplicationContext().getPackageName() + ".GridVideoClipsActivity";
        myVideoClipCameraClassName = this.getApplicationContext().getPackageName() + ".GridVideoClipsActivity";
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);

        // Start of today in epoch seconds, plus the one hour that getStartOfDay adds.
        date_start_of_search = getStartOfDay();

        // Adds the labels in the index order the listener and preferences rely on; inserting one
        // in the middle would shift every stored index.
        objects.add(getString(R.string.all));
        objects.add(getString(R.string.motion_type));
        objects.add(getString(R.string.user_type));
        objects.add(getString(R.string.panel_type));
        objects.add(getString(R.string.hint_type_en));

        // The adapter gets the five labels with the spinneritem row layout, and the platform's
        // simple dropdown layout is used for the open list.
        TypeVideoClipSpinnerAdapter adapter = new TypeVideoClipSpinnerAdapter(GridVideoClipsActivity.this, objects,
                R.layout.spinneritem);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_types_vc = (Spinner) findViewById(R.id.sp_types_vc);
        sp_types_vc.setAdapter(adapter);

        Log.e("date_start", "date_start_of_search = " + date_start_of_search);

        if (getIntent() != null) {
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent) {
                // When either storage permission is missing, the request is made and no fetch
                // starts. On a grant, onRequestPermissionsResult recreates the activity, which
                // runs this path again with the permissions present.
                if (!hasPermissions(this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // A launch from a notification first opens a new server session with the
                    // stored email and password, stores the returned idSession and only then
                    // fetches MOTION clips, so the URL carries the new session id.
                    if (getIntent().hasExtra("is_from_notif")) {
                        SessionManager mSession = new SessionManager(GridVideoClipsActivity.this);
                        String url_Events = Constant.BaseUrl + "SPECIFIC_V1/openSession";
                        // This dialog is shown here and then handed to the clip task through the
                        // field. Because it is already showing, the task's onPreExecute does not
                        // show it again, and its onPostExecute dismisses it.
                        dialog = new ProgressDialog(GridVideoClipsActivity.this);
                        dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                        dialog.show();
                        new OpenSessionTimerEvent(getApplicationContext(), (String) mSession.getUserDetails().get(Constant.KEY_EMAIL),
                                (String) mSession.getUserDetails().get(Constant.KEY_PWD)) {
                            @Override
                            protected void onPostExecute(HashMap<String, String> id_session) {
                                super.onPostExecute(id_session);
                                if (mSession != null) {
                                    // The new id is saved before the URL is built, because the URL
                                    // below reads KEY_ID_SESSION back from the session manager.
                                    mSession.putSessionId(id_session.get("idSession"));
                                    Log.e("OpenSessionTimer", "new session ID received");
                                    String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                            + "&idAbtObject=" + cameraId
                                            + "&display=full" + "&lang=" + getlanguage()
                                            + "&type=MOTION";
                                    GetCameraListVideoClipsRequestServer getCamerasList =
                                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, GridVideoClipsActivity.this.dialog);
                                    getCamerasList.execute(new String[]{last_url});
                                    // Set after execute and before setSelection(1), so the
                                    // listener call caused by that selection sees the flag and
                                    // only resets it.
                                    is_from_notif = true;

                                    sp_types_vc.setSelection(1);

                                } else {
                                    Toast.makeText(GridVideoClipsActivity.this, getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute(new String[]{url_Events});
                    } else {
                        // Normal launch: the stored type index picks the type parameter with the
                        // same mapping as onRefresh. The swipe spinner is not refreshing here, so
                        // the clip task shows the ProgressDialog.
                        if (pref.getInt("position_last_selected_type_vc", -10) < 0) {
                            String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=ALL";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                            sp_types_vc.setSelection(0);
                        } else if (pref.getInt("position_last_selected_type_vc", -10) == 0) {
                            String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=ALL";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                            sp_types_vc.setSelection(0);
                        } else if (pref.getInt("position_last_selected_type_vc", -10) == 1) {
                            String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=MOTION";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                            sp_types_vc.setSelection(1);
                        } else if (pref.getInt("position_last_selected_type_vc", -10) == 2) {
                            String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=USER";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                            sp_types_vc.setSelection(2);
                        } else {
                            String urlGetAlarms = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=PANEL";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog).execute(new String[]{urlGetAlarms});
                            sp_types_vc.setSelection(3);
                        }
                    }
                }
            } else {
                ConnectionDetector.showAlertDialog(GridVideoClipsActivity.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);
            }
        }
        // Back arrow, same logic as onBackPressed: when EspaceClientActivity holds sites it sets
        // is_call_for_back_btn and just finishes. Otherwise it opens Login_Activity in a new task
        // with isfrom_list_videoclips set and the cameras menu item preselected.
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("EspaceClientActivity", "EspaceClientActivity.my_cameras.size() > 0==>" + (EspaceClientActivity.all_sites.size() > 0));

                if (EspaceClientActivity.all_sites.size() > 0) {
                    EspaceClientActivity.is_call_for_back_btn = true;
                    finish();

                } else {
                    Intent intentarrive = new Intent(GridVideoClipsActivity.this, Login_Activity.class);
                    intentarrive.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intentarrive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
                    intentarrive.putExtra("isfrom_list_videoclips", true);
                    startActivity(intentarrive);
                    finish();
                }
            }
        });
        // Manual reload. It sets the swipe spinner to refreshing before the request, so the
        // ProgressDialog is skipped, then maps the stored index to the type as onRefresh does and
        // realigns the spinner.
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    if (pref.getInt("position_last_selected_type_vc", -10) < 0) {
                        String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                + "&idAbtObject=" + cameraId
                                + "&display=full" + "&lang=" + getlanguage()
                                + "&type=ALL";
                        dialog = new ProgressDialog(GridVideoClipsActivity.this);
                        GetCameraListVideoClipsRequestServer getCamerasList =
                                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                        getCamerasList.execute(new String[]{last_url});
                        sp_types_vc.setSelection(0);
                    } else if (pref.getInt("position_last_selected_type_vc", -10) == 0) {

                        String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                + "&idAbtObject=" + cameraId
                                + "&display=full" + "&lang=" + getlanguage()
                                + "&type=ALL";
                        dialog = new ProgressDialog(GridVideoClipsActivity.this);
                        GetCameraListVideoClipsRequestServer getCamerasList =
                                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                        getCamerasList.execute(new String[]{last_url});
                        sp_types_vc.setSelection(0);
                    } else if (pref.getInt("position_last_selected_type_vc", -10) == 1) {


                        String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                + "&idAbtObject=" + cameraId
                                + "&display=full" + "&lang=" + getlanguage()
                                + "&type=MOTION";
                        dialog = new ProgressDialog(GridVideoClipsActivity.this);
                        GetCameraListVideoClipsRequestServer getCamerasList =
                                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                        getCamerasList.execute(new String[]{last_url});
                        sp_types_vc.setSelection(1);
                    } else if (pref.getInt("position_last_selected_type_vc", -10) == 2) {


                        String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                + "&idAbtObject=" + cameraId
                                + "&display=full" + "&lang=" + getlanguage()
                                + "&type=USER";
                        dialog = new ProgressDialog(GridVideoClipsActivity.this);
                        GetCameraListVideoClipsRequestServer getCamerasList =
                                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                        getCamerasList.execute(new String[]{last_url});
                        sp_types_vc.setSelection(2);
                    } else {


                        String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                + "&idAbtObject=" + cameraId
                                + "&display=full" + "&lang=" + getlanguage()
                                + "&type=PANEL";
                        dialog = new ProgressDialog(GridVideoClipsActivity.this);
                        GetCameraListVideoClipsRequestServer getCamerasList =
                                new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                        getCamerasList.execute(new String[]{last_url});
                        sp_types_vc.setSelection(3);
                    }



                } else {
                    ConnectionDetector.showAlertDialog(GridVideoClipsActivity.this, getString(R.string.internet_cnx_error),
                            getString(R.string.internet_inactive), false);
                }
            }
        });

        int date_deb = getStartOfDay();
        int date_fin = getEndOfDay();

        // Reacts to a type chosen in the spinner. It empties both lists, hides the empty message
        // and the date label, shows the clip RecyclerView and fetches clips of the new type. For
        // indices 0 to 3 it first saves the index with commit, so onRefresh, reload and the next
        // launch use the same type.
        sp_types_vc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // After the notification fetch the next selection event only clears is_from_notif.
                // The check counter is not advanced in that case, so the ignored first
                // user-independent call still comes later.
                if (!is_from_notif) {

                    check++;
                    // the first selection comes from the initial setSelection call
                    if (check > 1) {
                        // Both adapters are cleared before the new fetch, so rows of the previous
                        // type are not shown while the request runs.
                        camera_list_event.setAdapter(null);
                        RecyclerView root = findViewById(R.id.rv_videoclips);
                        root.setAdapter(null);
                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.GONE);
                        // Index -1 fetches ALL without storing anything. Index 4, the hint label,
                        // matches no branch: the lists are cleared and nothing is fetched or
                        // stored.
                        if (i == -1) {

                            tv_date_motions.setVisibility(View.GONE);

                            camera_list_event.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            root.setVisibility(View.VISIBLE);

                            String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=ALL";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            GetCameraListVideoClipsRequestServer getCamerasList =
                                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                            getCamerasList.execute(new String[]{last_url});

                        } else if (i == 2) {

                            // commit writes synchronously, so the index is stored before the
                            // request starts and before any refresh could read it.
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("position_last_selected_type_vc", i);
                            editor.commit();
                            Log.e("pos_vc", "sp_types_vc : position_last_selected_type_vc = " + i);

                            tv_date_motions.setVisibility(View.GONE);
                            camera_list_event.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            root.setVisibility(View.VISIBLE);

                            String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=USER";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            GetCameraListVideoClipsRequestServer getCamerasList =
                                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                            getCamerasList.execute(new String[]{last_url});

                        } else if (i == 1) {

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("position_last_selected_type_vc", i);
                            editor.commit();
                            Log.e("pos_vc", "sp_types_vc : position_last_selected_type_vc = " + i);

                            tv_date_motions.setVisibility(View.GONE);
                            camera_list_event.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            root.setVisibility(View.VISIBLE);

                            String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=MOTION";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            GetCameraListVideoClipsRequestServer getCamerasList =
                                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                            getCamerasList.execute(new String[]{last_url});

                        } else if (i == 0) {

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("position_last_selected_type_vc", i);
                            editor.commit();
                            Log.e("pos_vc", "sp_types_vc : position_last_selected_type_vc = " + i);

                            tv_date_motions.setVisibility(View.GONE);
                            camera_list_event.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            root.setVisibility(View.VISIBLE);

                            String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=ALL";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            GetCameraListVideoClipsRequestServer getCamerasList =
                                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                            getCamerasList.execute(new String[]{last_url});

                        } else if (i == 3) {

                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt("position_last_selected_type_vc", i);
                            editor.commit();
                            Log.e("pos_vc", "sp_types_vc : position_last_selected_type_vc = " + i);

                            tv_date_motions.setVisibility(View.GONE);
                            camera_list_event.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            root.setVisibility(View.VISIBLE);

                            String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&idAbtObject=" + cameraId
                                    + "&display=full" + "&lang=" + getlanguage()
                                    + "&type=PANEL";
                            dialog = new ProgressDialog(GridVideoClipsActivity.this);
                            GetCameraListVideoClipsRequestServer getCamerasList =
                                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                            getCamerasList.execute(new String[]{last_url});

                        }
                    }
                } else {
                    is_from_notif = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Stores date_changed_from_activity as true with a synchronous commit each time the screen
        // is created.
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("date_changed_from_activity", true);
        editor.commit();
    }

    /**
     * Sets the same back flag as the back paths below before closing the screen.
     */
    private void quitter() {
        EspaceClientActivity.is_call_for_back_btn = true;
        finish();
    }

    /**
     * Returns "fr" when the back label string equals " Retour " ignoring case, with the spaces
     * included, and "en" otherwise. The result goes into every clip URL and into the clip adapter.
     */
    private String getlanguage() {
        String lang = getString(R.string.back).equalsIgnoreCase(" Retour ") ? "fr" : "en";
        return lang;
    }

    /**
     * Returns today's 23:59:59 in the device's default time zone as epoch seconds, plus 3600. The
     * current time's milliseconds are kept, but the division by 1000 truncates them. For a
     * midnight at S seconds the result is S + 86399 + 3600 = S + 89999. The logged HMS values
     * count from the epoch, not from midnight.
     */
    public static int getEndOfDay() {
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        Date dateofend = calendar.getTime();
        Log.e("tag_time", "calendar time = " + calendar.getTime());
        Log.e("tag_time", "HMS : " + String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(currentTime),
                TimeUnit.MILLISECONDS.toMinutes(currentTime) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentTime)),
                TimeUnit.MILLISECONDS.toSeconds(currentTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))
        ));

        dateofend.setHours(23);
        dateofend.setMinutes(59);
        dateofend.setSeconds(59);
        // The cast to int keeps seconds, not milliseconds; the extra 3600 shifts the bound forward
        // by exactly one hour.
        int dateEND = (int) (dateofend.getTime() / 1000) + 3600;
        Log.e("getEndOfDay", "dateofend from CameraListEventDate : " + dateofend);
        Log.e("getEndOfDay", "dateofend from CameraListEventDate en millis : " + dateEND);
        return dateEND;
    }

    /**
     * Same computation as getEndOfDay but with the clock set to 00:00:00, so for a midnight at S
     * seconds it returns S + 3600. The two values therefore always lie 86399 seconds apart.
     */
    public static int getStartOfDay() {
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        Date dateofstart = calendar.getTime();
        Log.e("tag_time", "calendar time = " + calendar.getTime());
        Log.e("tag_time", "HMS : " + String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(currentTime),
                TimeUnit.MILLISECONDS.toMinutes(currentTime) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentTime)),
                TimeUnit.MILLISECONDS.toSeconds(currentTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime))
        ));

        dateofstart.setHours(0);
        dateofstart.setMinutes(0);
        dateofstart.setSeconds(0);
        int dateOfStart = (int) (dateofstart.getTime() / 1000) + 3600;
        Log.e("tag_time", "dateofstart from CameraListEventDate:"+dateofstart);
        Log.e("tag_time", "dateOfStart from CameraListEventDate:" + dateOfStart);
        return dateOfStart;
    }

    /**
     * Builds a new native AlertDialog on each call with one OK button that only cancels it; the
     * tasks call it when the server's response code is 408.
     */
    public void popUp(Activity activity) {
        // error message shown when the server answers with a timeout
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.error_getting_alarms));
        builder.setPositiveButton(activity.getResources().getString(R.string.geo_ok),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();

    }

    /**
     * Builds a list with a header cell before each run of items that share the same dateAlarm.
     * Only the previous header is compared, so non-adjacent equal dates each get a header: dates
     * A, A, B, A give H(A), A, A, H(B), B, H(A), A.
     */
    private ArrayList<ListCellAlarm> sortAndAddSections(ArrayList<ListCellAlarm> itemList) {
        ArrayList<ListCellAlarm> tempList = new ArrayList<ListCellAlarm>();

        //Loops thr' the list and add a section before each sectioncell string start
        String header = "";
        for (int i = 0; i < itemList.size(); i++) {
            Log.e("tag_list", "itemList.size()===  " + itemList.size());
            Log.e("tag_list", "i===  " + i);

            Log.e("tag_list", "header "+header);

            Log.e("tag_list", " itemList itemList.get(i).isSectionHeader()  " + itemList.get(i).isSectionHeader());
            Log.e("tag_list", "itemList getDateAlarm" + itemList.get(i).getDateAlarm());

            Log.e("tag_list", "tempList !header.equals(itemList.get(i).getDateAlarm()):::" +
                    (!header.equals(itemList.get(i).getDateAlarm())));

            if (!header.equals(itemList.get(i).getDateAlarm())) {
                // The header cell carries the item's date and the description of the first item in
                // its run; its other fields are null, and setToSectionHeader marks it as a header.
                ListCellAlarm sectionCell = new ListCellAlarm(null, null, null, null, itemList
                        .get(i).getDateAlarm(), null, itemList.get(i).getDescriptionAlarm(), null);
                sectionCell.setToSectionHeader();
                tempList.add(sectionCell);
                header = itemList.get(i).getDateAlarm();
            }
            tempList.add(itemList.get(i));

            Log.e("tag_list", " tempList tempList.get(i + 1).isSectionHeader()  " + tempList.get(i).isSectionHeader());
            Log.e("tag_list", "tempList getDateAlarm" + tempList.get(i).getDateAlarm());
            Log.e("tag_list", "tempList tempList.size()" + tempList.size());
            Log.e("tag_list", "+++++++++++++++++++++++++++++++++++++++");
        }
        return tempList;
    }

    /**
     * Overrides back without calling super; each branch finishes the activity itself, so the logic
     * is the same as the back arrow's.
     */
    @Override
    public void onBackPressed() {
        Log.e("onBackPressed", "isrefreshing = " + "false");
        Log.e("EspaceClientActivity", "EspaceClientActivity.my_cameras.size() > 0==>" + (EspaceClientActivity.all_sites.size() > 0));

        if (EspaceClientActivity.all_sites.size() > 0) {
            EspaceClientActivity.is_call_for_back_btn = true;
            finish();

        } else {
            Intent intentarrive = new Intent(GridVideoClipsActivity.this, Login_Activity.class);
            intentarrive.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intentarrive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
            intentarrive.putExtra("isfrom_list_videoclips", true);
            startActivity(intentarrive);
            finish();
        }
    }

    /**
     * Clears the stop flag before any new fetch, so the new task is not cancelled at once, and
     * records the screen view under "Video clips".
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Gridvideo", "onResume ");
        is_on_stop_called = false;
        trackScreenView(sFirebaseAnalytics, this, "Video clips");

        // On every resume after the first, such as a return from the clip player, it refetches
        // clips for the spinner's current label. Labels are compared as text with the string
        // resources. Anything other than all, motion or user, including the hint label, falls to
        // PANEL.
        if (is_loaded) {


            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {

                if (sp_types_vc.getSelectedItem().equals(getString(R.string.all))) {
                    tv_date_motions.setVisibility(View.GONE);
                    // The swipe spinner is set before the task starts, so onPreExecute skips the
                    // ProgressDialog here as well.
                    mSwipeRefreshLayout.setRefreshing(true);

                    String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                            + "&idAbtObject=" + cameraId
                            + "&display=full" + "&lang=" + getlanguage()
                            + "&type=ALL";
                    dialog = new ProgressDialog(GridVideoClipsActivity.this);
                    GetCameraListVideoClipsRequestServer getCamerasList =
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                    getCamerasList.execute(new String[]{last_url});
                } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.motion_type))) {
                    tv_date_motions.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(true);

                    String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                            + "&idAbtObject=" + cameraId
                            + "&display=full" + "&lang=" + getlanguage()
                            + "&type=MOTION";

                    dialog = new ProgressDialog(GridVideoClipsActivity.this);
                    GetCameraListVideoClipsRequestServer getCamerasList =
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                    getCamerasList.execute(new String[]{last_url});

                } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.user_type))) {

                    tv_date_motions.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(true);

                    String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                            + "&idAbtObject=" + cameraId
                            + "&display=full" + "&lang=" + getlanguage()
                            + "&type=USER";

                    dialog = new ProgressDialog(GridVideoClipsActivity.this);
                    GetCameraListVideoClipsRequestServer getCamerasList =
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                    getCamerasList.execute(new String[]{last_url});


                } else {

                    tv_date_motions.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(true);

                    String last_url = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION)
                            + "&idAbtObject=" + cameraId
                            + "&display=full" + "&lang=" + getlanguage()
                            + "&type=PANEL";

                    dialog = new ProgressDialog(GridVideoClipsActivity.this);
                    GetCameraListVideoClipsRequestServer getCamerasList =
                            new GetCameraListVideoClipsRequestServer(GridVideoClipsActivity.this, dialog);
                    getCamerasList.execute(new String[]{last_url});
                }

            } else {
                ConnectionDetector.showAlertDialog(GridVideoClipsActivity.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);
            }

        }
        // Set after the first pass, so the resume right after onCreate never refetches.
        is_loaded = true;
    }


    /**
     * The two storage permissions checked in onCreate; PERMISSION_ALL is the request code, and
     * only code 1 is handled in onRequestPermissionsResult.
     */
    String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    int PERMISSION_ALL = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result, write storage, is checked. When it is granted, the
                // screen is built again, so onCreate's first fetch runs as on a launch with the
                // permission: the notification's new session, or the stored type. When it is
                // denied, only the toast appears and nothing is fetched.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recreate();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.permission_infos,
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns true below API 23, or when the context or array is null, without checking anything.
     * It also returns true for an empty array. Otherwise it returns false at the first permission
     * not granted.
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
     * Shows the empty-list message and removes the clip adapter; the event list is cleared
     * separately by its callers.
     */
    private void show_message_no_alarms() {
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setVisibility(View.VISIBLE);
        RecyclerView root = (RecyclerView) findViewById(R.id.rv_videoclips);
        root.setAdapter(null);


    }

    /**
     * Loads the event list into the pull-to-refresh view, with its own ProgressDialog. Each JSON
     * object becomes a map holding only its non-null fields among date, date text, picture URLs,
     * id and description. A JSON error returns null, which onPostExecute turns into the error
     * dialog.
     */
    class GetCameraListEventRequestServer extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        GridView gv_motions;
        private String coderesponse = "";
        private Activity mActivity;
        private ProgressDialog dialog;

        /**
         * The grid passed here is only stored; display goes through camera_list_event.
         */
        public GetCameraListEventRequestServer(Activity activity, GridView gv_motions) {
            this.mActivity = activity;
            this.gv_motions = gv_motions;
            dialog = new ProgressDialog(activity);
        }

        public GetCameraListEventRequestServer(Activity activity) {
            this.mActivity = activity;
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog is shown only while the activity is not finishing, since showing a dialog
            // for a closing window can fail.
            if (!mActivity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();

            JSONParser jsonParser = new JSONParser();

            Log.e("URLLLLLLLLLL", "jdoe url list event: " + args[0]);

            try {
                CameraInfos cameraInfosCompoment = jsonParser.getContentTimeOutArray(args[0]);
                // When the parser returns nothing or an empty response code, the empty list is
                // returned and coderesponse stays empty; onPostExecute then shows the no-results
                // message.
                if (cameraInfosCompoment != null && !cameraInfosCompoment.getCodeResponse().equals("")) {
                    coderesponse = cameraInfosCompoment.getCodeResponse();
                    JSONArray jsonArray = cameraInfosCompoment.getJsonArray();
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            Log.e("URLLLLLLLLLL", "jdoe url list event size: " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                if (!c.isNull(Constant.KEY_EVENT_LONG_DATE)) {
                                    map.put(Constant.KEY_EVENT_LONG_DATE,
                                            c.getString(Constant.KEY_EVENT_LONG_DATE));
                                }
                                if (!c.isNull(Constant.KEY_STR_DATE_TIME)) {
                                    map.put(Constant.KEY_STR_DATE_TIME,
                                            c.getString(Constant.KEY_STR_DATE_TIME));
                                }
                                if (!c.isNull(Constant.KEY_FULL_PICTURE_URL)) {
                                    map.put(Constant.KEY_FULL_PICTURE_URL,
                                            c.getString(Constant.KEY_FULL_PICTURE_URL));
                                }
                                if (!c.isNull("miniPicUrl")) {
                                    map.put("miniPicUrl",
                                            c.getString("miniPicUrl"));
                                }
                                if (!c.isNull("evtId")) {
                                    map.put("evtId",
                                            c.getString("evtId"));
                                }
                                if (!c.isNull("description")) {
                                    map.put("description",
                                            c.getString("description"));
                                }

                                list.add(map);
                            }
                            return list;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> eventsList) {
            if (eventsList != null) {

                // Code 408 shows the timeout popup and leaves the current list as it is.
                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(mActivity);

                } else {

                    if (eventsList.size() == 0) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        camera_list_event.setAdapter(null);

                        show_message_no_alarms();
                        Log.e("tag_time", "no alarms available!!!");
                    } else {
                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.GONE);
                        Log.e("SIZE", "SIZE:" + eventsList.size());
                        // Exactly 100 rows is treated as a full page. After 100 rows the next page
                        // is 2 and endless loading is enabled; after 37 rows the page is reset to
                        // 1 and loading more stops.
                        if (eventsList.size() == 100) {
                            Log.e("onPostExecute", "nonononononono");
                            nestScrollevents = true;
                            numPageevents = 2;
                        } else {
                            numPageevents = 1;
                            nestScrollevents = false;
                        }

                        // The static list is refilled in place and a new adapter is built on it,
                        // which replaces whatever adapter the view had.
                        listEvent.clear();
                        listEvent.addAll(eventsList);
                        Log.e("listEvent.", ":::" + listEvent.size());
                        cameraListEventadapter = new CameraListEventAdapterOld(mActivity, listEvent);
                        camera_list_event.setAdapter(cameraListEventadapter);
                        camera_list_event.getListView().setSelection(0);
                    }
                }
            } else {
                afficher_alert_error();
            }

            // Dismissed on every outcome, including timeout and error, so the dialog never
            // outlives the task's result.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            super.onPostExecute(eventsList);
        }
    }

    /**
     * Event fetch used for pull-to-refresh. It empties the list as soon as it starts, then refills
     * it, reusing the adapter when one exists. Its page counters are numPage and nestScroll rather
     * than the event counters.
     */
    class GetCameraListEventRequestServerPullToReresh extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        private String coderesponse = "";
        Activity mActivity;
        private ProgressDialog dialog;

        public GetCameraListEventRequestServerPullToReresh(Activity activity) {
            this.mActivity = activity;
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            // Clearing and notifying before the request makes the old rows disappear at once
            // instead of staying until the reply arrives.
            listEvent.clear();
            if (cameraListEventadapter != null) {
                cameraListEventadapter.notifyDataSetChanged();
            }
            dialog.setMessage(GridVideoClipsActivity.this.getString(R.string.loading) + "...");
            if (!mActivity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            try {
                JSONParser jsonParser = new JSONParser();
                Log.e("URLLLLLLLLLL", "list events 2: " + args[0]);
                CameraInfos cameraInfosCompoment = jsonParser.getContentTimeOutArray(args[0]);
                if (cameraInfosCompoment != null && !cameraInfosCompoment.getCodeResponse().equals("")) {
                    coderesponse = cameraInfosCompoment.getCodeResponse();
                    JSONArray jsonArray = cameraInfosCompoment.getJsonArray();
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                if (!c.isNull(Constant.KEY_EVENT_LONG_DATE)) {
                                    map.put(Constant.KEY_EVENT_LONG_DATE,
                                            c.getString(Constant.KEY_EVENT_LONG_DATE));
                                }
                                if (!c.isNull(Constant.KEY_STR_DATE_TIME)) {
                                    map.put(Constant.KEY_STR_DATE_TIME,
                                            c.getString(Constant.KEY_STR_DATE_TIME));
                                }
                                if (!c.isNull(Constant.KEY_FULL_PICTURE_URL)) {
                                    map.put(Constant.KEY_FULL_PICTURE_URL,
                                            c.getString(Constant.KEY_FULL_PICTURE_URL));
                                }
                                if (!c.isNull("miniPicUrl")) {
                                    map.put("miniPicUrl",
                                            c.getString("miniPicUrl"));
                                }
                                if (!c.isNull("evtId")) {
                                    map.put("evtId",
                                            c.getString("evtId"));
                                }
                                if (!c.isNull("description")) {
                                    map.put("description",
                                            c.getString("description"));
                                }

                                list.add(map);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> eventsList) {
            super.onPostExecute(eventsList);
            if (eventsList != null) {

                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(GridVideoClipsActivity.this);
                } else {

                    if (eventsList.size() == 0) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // For an empty result the list's adapter is removed and the empty message
                        // is shown.
                        camera_list_event.setAdapter(null);

                        show_message_no_alarms();
                        Log.e("tag_time", "no alarms available!!!");
                    } else {
                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.GONE);
                        // With an existing adapter, refilling listEvent and notifying is enough,
                        // because the adapter already reads that same list.
                        if (cameraListEventadapter != null) {
                            if (eventsList.size() == 100) {
                                Log.e("onPostExecute", "okokokokokok");
                                nestScroll = true;
                                numPage = 2;
                            } else {
                                numPage = 1;
                                nestScroll = false;
                            }

                            listEvent.clear();
                            listEvent.addAll(eventsList);
                            cameraListEventadapter.notifyDataSetChanged();
                            camera_list_event.getListView().setSelection(0);

                        } else {
                            if (eventsList.size() == 100) {
                                Log.e("onPostExecute", "nonononononono");
                                nestScroll = true;
                                numPage = 2;
                            } else {
                                numPage = 1;
                                nestScroll = false;
                            }

                            listEvent.clear();
                            listEvent.addAll(eventsList);
                            Log.e("listEvent.", ":::" + listEvent.size());
                            cameraListEventadapter = new CameraListEventAdapterOld(GridVideoClipsActivity.this, listEvent);
                            camera_list_event.setAdapter(cameraListEventadapter);
                            camera_list_event.getListView().setSelection(0);
                        }
                    }
                }
            } else {
                afficher_alert_error();
            }
            // Ends the pull gesture on every outcome so the list header does not stay in its
            // refreshing state.
            camera_list_event.onRefreshComplete();

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    /**
     * Appends the next page of events for endless scrolling. It uses getJsonArrayResponse, so
     * there is no response code and no 408 handling. A malformed URL returns whatever was parsed,
     * usually nothing, and a JSON error returns null and changes nothing.
     */
    class GetCameraListEventRequestServerEndLess extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        private ProgressDialog dialog;


        public GetCameraListEventRequestServerEndLess() {
            dialog = new ProgressDialog(GridVideoClipsActivity.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(GridVideoClipsActivity.this.getString(R.string.loading) + "...");
            if (!GridVideoClipsActivity.this.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {

            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            JSONParser jsonParser = new JSONParser();
            Log.e("URLLLLLLLLLL", "jdoe url list event 1: " + args[0]);

            try {


                // Each object is mapped with the same null-checked keys as the other two event
                // tasks, so rows from all three render the same way.
                JSONArray jsonArray = jsonParser.getJsonArrayResponse(args[0]);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<>();
                        if (!c.isNull(Constant.KEY_EVENT_LONG_DATE)) {
                            map.put(Constant.KEY_EVENT_LONG_DATE,
                                    c.getString(Constant.KEY_EVENT_LONG_DATE));
                        }
                        if (!c.isNull(Constant.KEY_STR_DATE_TIME)) {
                            map.put(Constant.KEY_STR_DATE_TIME,
                                    c.getString(Constant.KEY_STR_DATE_TIME));
                        }
                        if (!c.isNull(Constant.KEY_FULL_PICTURE_URL)) {
                            map.put(Constant.KEY_FULL_PICTURE_URL,
                                    c.getString(Constant.KEY_FULL_PICTURE_URL));
                        }
                        if (!c.isNull("miniPicUrl")) {
                            map.put("miniPicUrl",
                                    c.getString("miniPicUrl"));
                        }
                        if (!c.isNull("evtId")) {
                            map.put("evtId",
                                    c.getString("evtId"));
                        }
                        if (!c.isNull("description")) {
                            map.put("description",
                                    c.getString("description"));
                        }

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

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> eventsList) {
            super.onPostExecute(eventsList);
            if (eventsList != null) {

                // A full page of 100 moves the page counter on, for example from 2 to 3, and keeps
                // endless loading on. A shorter page turns it off and leaves the counter as it is.
                if (eventsList.size() == 100) {
                    numPageevents++;
                    nestScrollevents = true;
                } else {
                    nestScrollevents = false;
                }

                // Appends to the shared list behind the existing adapter and notifies it, so
                // cameraListEventadapter must already have been created by one of the other event
                // tasks.
                listEvent.addAll(eventsList);
                cameraListEventadapter.notifyDataSetChanged();

            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    /**
     * Fetches the clip list for one URL and builds the paged RecyclerView from it. The
     * ProgressDialog is supplied by the caller, so the notification path can show it before this
     * task exists.
     */
    class GetCameraListVideoClipsRequestServer extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        private Activity mActivity;
        private String coderesponse = "";
        private ProgressDialog dialog;

        public GetCameraListVideoClipsRequestServer(Activity activity, ProgressDialog dialog) {
            this.mActivity = activity;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog is skipped whenever the swipe spinner is already refreshing, which is the
            // case for onRefresh, reload and onResume, so only one progress indicator appears.
            if (!mSwipeRefreshLayout.isRefreshing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            // Only the part before '?' is logged, so the session id in the query string stays out
            // of the log.
            Log.e("URLLLLLLLLLL", "url video clip : " + args[0].split("\\?")[0]);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            try {
                JSONParser jsonParser = new JSONParser();

                // A result is parsed only when there is a non-empty response code and a JSON
                // object. Otherwise the empty list is returned and the no-clips message is shown.
                CameraInfos cameraInfosCompoment = jsonParser.getContentTimeOut(args[0]);
                if (cameraInfosCompoment != null && !cameraInfosCompoment.getCodeResponse().equals("")
                        && cameraInfosCompoment.getObjectJson() != null) {
                    coderesponse = cameraInfosCompoment.getCodeResponse();
                    JSONObject jsonObject = cameraInfosCompoment.getObjectJson();
                    // getJSONArray throws when "clipvideo" is missing, which ends in the catch
                    // block below; the null result then shows the error dialog.
                    JSONArray jsonArray = jsonObject.getJSONArray("clipvideo");
                    Log.e("URLLLLLLLLLL", "list video :" + args[0].split("\\?")[0]);
                    // If the screen stopped during the request, cancel(true) marks the task
                    // cancelled, the loop below exits on its first check, and AsyncTask runs
                    // onCancelled instead of onPostExecute.
                    if (is_on_stop_called) {
                        cancel(true);
                        Log.e("GetCameraList", "is_on_stop_called called ==> cancelled ");
                    }
                    if (jsonArray == null) {
                        Log.e("tab is null", "tab is null");
                    } else {
                        Log.e("tab is not null", "tab is not null");
                    }
                    if (jsonArray != null) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (is_on_stop_called) {
                                    cancel(true);
                                    Log.e("GetCameraList", "is_on_stop_called called ==> cancelled ");
                                    break;
                                }
                                if (isCancelled()) {
                                    break;
                                }
                                JSONObject c = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                // Only clips whose etat is AVAILABLE are kept, so a reply of 30
                                // clips with 5 in any other state yields 25 rows. A clip without
                                // etat makes getString throw, and the whole result becomes null.
                                if (c.getString("etat").equals("AVAILABLE")) {
                                    if (!c.isNull("imagecloud")) {
                                        map.put("imagecloud",
                                                c.getString("imagecloud"));
                                        Log.e("video ur", "video url: " +
                                                c.getString("imagecloud"));
                                    }
                                    if (!c.isNull("title")) {
                                        map.put("title",
                                                c.getString("title"));
                                        Log.e("video ur", "KEY_TITLE_CLIP_VIDEO: " + c.getString("title"));
                                    }
                                    if (!c.isNull("locationInCloud")) {
                                        map.put("locationInCloud",
                                                c.getString("locationInCloud"));
                                        Log.e("video ur", "KEY_LOCATION_CLOUD_CLIP_VIDEO: " + c.getString("locationInCloud"));
                                    }
                                    if (!c.isNull("description")) {
                                        map.put("description",
                                                c.getString("description"));
                                    }
                                    if (!c.isNull("dateDebut")) {
                                        map.put("dateDebut",
                                                c.getString("dateDebut"));
                                    }
                                    if (!c.isNull("id")) {
                                        map.put("id",
                                                c.getString("id"));
                                    }

                                    list.add(map);
                                }
                            }
                            Log.e("VideoClips", "VideoClips size = " + list.size());
                        } else {
                            Log.e("VideoClips", "VideoClips size = 0");
                        }
                    } else {
                        Log.e("VideoClips", "VideoClips nulle ");
                    }
                }
            } catch (JSONException e) {
                Log.e("VideoClips", e.toString());
                e.printStackTrace();
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> cameraList) {
            // The dialog is dismissed first so the timeout popup or error dialog is not shown
            // under it.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (cameraList != null) {
                // On timeout the popup appears and the previous adapter, if any, stays on screen.
                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(mActivity);
                } else {
                    Log.e("ListVideoClips", "" + cameraList.size());
                    if (cameraList.size() == 0) {
                        Log.e("tag_time", "no alarms available!!!");
                        RecyclerView root = (RecyclerView) findViewById(R.id.rv_videoclips);
                        root.setAdapter(null);


                        show_message_no_alarms();
                    } else {
                        Log.e("ListVideoClips", "example first videoclip = " + cameraList.get(0).toString() +
                                "\tget(position).get(Constant.KEY_DATE_CLIP_VIDEO) = " + cameraList.get(0).get("dateDebut"));
                        Log.e("SIZE", "SIZE:" + cameraList.size());

                        TextView tv_info = (TextView) findViewById(R.id.tv_info);
                        tv_info.setVisibility(View.GONE);

                        RecyclerView rv_video_clips = findViewById(R.id.rv_videoclips);
                        RecyclerView.ItemAnimator animator1 = new DefaultItemAnimator();
                        long milliseconds = 1000;
                        animator1.setAddDuration(milliseconds);
                        animator1.setRemoveDuration(milliseconds);
                        // Fixed size and a one-second add/remove animation are set on each
                        // successful load; a new vertical LinearLayoutManager replaces the earlier
                        // one every time.
                        rv_video_clips.setHasFixedSize(true);
                        rv_video_clips.setItemAnimator(animator1);
                        rv_video_clips.setLayoutManager(new LinearLayoutManager(GridVideoClipsActivity.this, LinearLayoutManager.VERTICAL, false));
                        // clips are shown by pages of 20, the rest is added on load more
                        final ArrayList<HashMap<String, String>> partial_videoclips = new ArrayList<>();

                        // The adapter starts with at most the first 20 clips, so 45 clips show
                        // items 0 to 19 first and 8 clips show all 8.
                        if (cameraList.size() > 20) {
                            for (int i = 0; i < 20; i++) {
                                partial_videoclips.add(cameraList.get(i));
                            }
                        } else {
                            for (int i = 0; i < cameraList.size(); i++) {
                                partial_videoclips.add(cameraList.get(i));
                            }
                        }

                        String lang = getlanguage();
                        RvVideoclipAdapterWithLoading rvvideoclips_adapter =
                                new RvVideoclipAdapterWithLoading(rv_video_clips, GridVideoClipsActivity.this,
                                        partial_videoclips, lang);
                        // Load-more is attached only when more than 20 clips exist; with 20 or
                        // fewer the adapter never asks for more.
                        if (cameraList.size() > 20) {
                            rvvideoclips_adapter.setLoadmore(new Iloadmore() {
                                @Override
                                public void onloadmore() {
                                    // The first call with 45 clips adds a null loading row at
                                    // index 20. One second later it removes that row and copies
                                    // clips 20 to 39, since 45 is at least 20 + 20. The next call
                                    // copies 40 to 44, because end falls back to 45.
                                    if (partial_videoclips.size() <= cameraList.size()) {
                                        // null item shows the loading row
                                        partial_videoclips.add(null);
                                        rvvideoclips_adapter.notifyItemInserted(partial_videoclips.size() - 1);
                                        // The Handler binds to the looper of the thread calling
                                        // onloadmore, and postDelayed runs the page append there
                                        // after 1000 ms.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The null loading row is removed before the index
                                                // is taken, so the copy starts right after the last
                                                // real clip.
                                                partial_videoclips.remove(partial_videoclips.size() - 1);
                                                rvvideoclips_adapter.notifyItemRemoved(partial_videoclips.size());
                                                int index = partial_videoclips.size();
                                                int end = cameraList.size() >= partial_videoclips.size() + 20 ? partial_videoclips.size() + 20
                                                        : cameraList.size();
                                                for (int i = index; i < end; i++) {
                                                    partial_videoclips.add(cameraList.get(i));
                                                }
                                                rvvideoclips_adapter.notifyDataSetChanged();
                                                rvvideoclips_adapter.setloaded();
                                            }
                                        }, 1000);


                                    }

                                }
                            });
                        }
                        // Positions index partial_videoclips, the list the adapter displays, so a
                        // click maps to the clip shown in that row.
                        rvvideoclips_adapter.setClickListener(new RvVideoclipAdapterWithLoading.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Clips whose title contains "IMOTION" do not open the player; a
                                // clip without a title does. The extras use the same keys as the
                                // parsed map, so a field the server left out arrives as null.
                                if (!("" + partial_videoclips.get(position).get("title")).contains("IMOTION")){
                                    Intent videoClipIntent = new Intent(GridVideoClipsActivity.this, VideoClipPlayer.class);
                                    videoClipIntent.putExtra("imagecloud", partial_videoclips.get(position).get("imagecloud"));
                                    videoClipIntent.putExtra("title", partial_videoclips.get(position).get("title"));
                                    videoClipIntent.putExtra("locationInCloud", partial_videoclips.get(position).get("locationInCloud"));
                                    videoClipIntent.putExtra("dateDebut", partial_videoclips.get(position).get("dateDebut"));
                                    videoClipIntent.putExtra("description", partial_videoclips.get(position).get("description"));
                                    videoClipIntent.putExtra("id", partial_videoclips.get(position).get("id"));
                                    // The camera name extra is read from the tv_cam_name view's
                                    // current text.
                                    videoClipIntent.putExtra("cameraname", tvcamname.getText().toString());
                                    startActivity(videoClipIntent);
                                }
                            }
                        });
                        rv_video_clips.setAdapter(rvvideoclips_adapter);
                        Log.e("rv_videoclips", "rv_videoclips.setAdapter done");
                    }
                }
            } else {
                afficher_alert_error();
            }
            // Stops the swipe spinner on every outcome: clips, empty list, timeout or error.
            mSwipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(cameraList);
        }
    }

    /**
     * Inflates the custom error layout once, with a transparent window background and an OK button
     * that dismisses it. Later failures reuse the same dialog and show it only when it is not
     * already showing, so errors never stack.
     */
    private void afficher_alert_error() {
        if (alertDialogerror == null) {
            View view_popup = getLayoutInflater().inflate(R.layout.alert_msg_error, null);
            final TextView tv_message = view_popup.findViewById(R.id.tv_message);
            final Button btn_ok = view_popup.findViewById(R.id.btn_ok);

            AlertDialog.Builder adb = new AlertDialog.Builder(GridVideoClipsActivity.this);
            adb.setView(view_popup);
            adb.setCancelable(true);
            alertDialogerror = adb.create();

            tv_message.setText(getString(R.string.error_server));

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogerror.dismiss();
                }
            });

            alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        if (alertDialogerror.isShowing() == false) {
            alertDialogerror.show();
        }

    }

    /**
     * Reports the given screen name to Firebase Analytics for this activity; onResume calls it on
     * each resume.
     */
    public void trackScreenView(FirebaseAnalytics sFirebaseAnalytics, Activity activity, String name) {
        sFirebaseAnalytics.setCurrentScreen(activity, name, null);
    }
}
