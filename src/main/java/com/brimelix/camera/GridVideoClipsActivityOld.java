/*
 * Shows the video clips of one camera as a scrolling list, fetched from the server's clipvideo
 * endpoint and filtered as ALL, USER or ALARM. Each trigger (first creation, swipe refresh, the
 * reload button, the radio group, the spinner, and every resume after the first) builds a request
 * URL from the session id and cameraId and starts a new GetCameraListVideoClipsRequestServer. That
 * task shows a blocking dialog unless the swipe spinner is already visible, parses the response
 * off the main thread, and then fills the RecyclerView in pages of 20. The task and the activity
 * share the swipe spinner and fetchDialog, so onDestroy can close a dialog that a fetch still
 * holds open.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.fenvato.camera.utils.ConnectionDetector;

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
 * Fetch requests are never cancelled, so several can run at once; each one that finishes replaces
 * the RecyclerView adapter with its own result.
 */
public class GridVideoClipsActivityOld extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static, so one list is shared by every instance of the class; onCreate replaces it with the
     * bundle's "listcameras" entry when a bundle is present.
     */
    public static ArrayList<CameraPar> myCamerasList = new ArrayList<>();
    /**
     * Static, and set to the newest instance in onCreate; the back button calls finish on it.
     */
    public static Activity mActivity;
    public static int numPage = 1;
    public static boolean nestScroll = false;
    public static ArrayList<HashMap<String, String>> listClips = new ArrayList<>();
    private static String urlGetAlarms = "";
    PullToRefresh camera_list_videoclips;
    ConnectionDetector cd;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RadioGroup rg_types;
    Spinner sp_types_vc;
    ImageButton reload_btn;
    boolean isInternetPresent;
    SessionManager session;
    /**
     * Sent as idAbtObject in every request; it stays empty if the intent has no "bundle" extra.
     */
    String cameraId = "";
    String valueCameraId = "";
    String type = "all";
    private GridView gv_videoclips;
    private ImageButton imgbtnback;
    private TextView tvcamname;
    private RelativeLayout headerlayout;
    private int indexCamera;
    /**
     * Both names are built in onCreate from the package name plus a fixed class name.
     */
    public String myEventsCameraClassName = "";
    public String myVideoClipCameraClassName = "";
    /**
     * Stays false until the first onResume ends, so the resume right after onCreate does not
     * repeat the fetch onCreate already started.
     */
    boolean is_loaded = false;
    // The dialog of the fetch that showed one last; it goes with this window in onDestroy.
    private ProgressDialog fetchDialog;

    /**
     * Swipe-refresh callback. The filter type comes from the radio group, not the spinner: rb_user
     * sends USER, rb_alarm sends ALARM, and any other checked id, including none, sends ALL.
     */
    @Override
    public void onRefresh() {
        // The spinner is turned on first so that onPreExecute sees it and skips the progress
        // dialog.
        mSwipeRefreshLayout.setRefreshing(true);
        // With no connection this turns the swipe spinner off again and returns before any request.
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            // Internet Connection is not present
            mSwipeRefreshLayout.setRefreshing(false);
            ConnectionDetector.showAlertDialog(GridVideoClipsActivityOld.this, getString(R.string.internet_cnx_error),
                    getString(R.string.internet_inactive), false);
            return;
        }
        if (rg_types.getCheckedRadioButtonId() == R.id.rb_user) {
            String getListVIdeoClipRequest_user = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=USER";
            new GetCameraListVideoClipsRequestServer(this).execute(getListVIdeoClipRequest_user);
        }
        else if (rg_types.getCheckedRadioButtonId() == R.id.rb_alarm) {
            String getListVIdeoClipRequest_alarm = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALARM";
            new GetCameraListVideoClipsRequestServer(this).execute(getListVIdeoClipRequest_alarm);
        } else {
            String getListVIdeoClipRequest = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALL";
            new GetCameraListVideoClipsRequestServer(this).execute(getListVIdeoClipRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_videoclips);
        session = new SessionManager(this);
        mActivity = this;
        gv_videoclips = (GridView) findViewById(R.id.gv_videoclips);
        tvcamname = (TextView) findViewById(R.id.tv_cam_name);
        headerlayout = (RelativeLayout) findViewById(R.id.header_layout);
        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        camera_list_videoclips = (PullToRefresh) findViewById(R.id.camera_list_videoclips);
        reload_btn = (ImageButton) findViewById(R.id.reload_btn);
        rg_types = (RadioGroup) findViewById(R.id.rg_types);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(GridVideoClipsActivityOld.this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Reads the camera list, index, id and display name from the "bundle" extra; without it
        // the title is left as in the layout and cameraId stays empty.
        Bundle mBundle = getIntent().getBundleExtra("bundle");

        if (mBundle != null) {
            myCamerasList = mBundle.getParcelableArrayList("listcameras");
            indexCamera = mBundle.getInt("indexCamera");
            cameraId = mBundle.getString("cameraId");
            valueCameraId = cameraId;
            tvcamname.setText(mBundle.getString("cameraname"));
        }
        myEventsCameraClassName = getApplicationContext().getPackageName() + ".GridMotionsActivity";
        myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsActivity";
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);

        if (getIntent() != null) {
            if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                // Internet Connection is not present
                ConnectionDetector.showAlertDialog(GridVideoClipsActivityOld.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);

            } else {

                // The first load always asks for ALL, whatever filter the controls show.
                String getListVIdeoClipRequest = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALL";
                // the session id is masked so it never reaches the log
                Log.e("link", "getlistvideoclip = " + getListVIdeoClipRequest.replaceAll("sessionId=[^&]*", "sessionId=***"));
                new GetCameraListVideoClipsRequestServer(this).execute(getListVIdeoClipRequest);

            }

        }
        imgbtnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();

            }
        });
        // Unlike onRefresh, the reload button picks its filter by comparing the spinner's selected
        // text with the user_type and alarm_type strings; any other text, including the hint item,
        // falls back to ALL.
        reload_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context mContext = getApplicationContext();
                if (!new ConnectionDetector(mContext).isConnectingToInternet()) {
                    // Internet Connection is not present
                    ConnectionDetector.showAlertDialog(GridVideoClipsActivityOld.this, getString(R.string.internet_cnx_error),
                            getString(R.string.internet_inactive), false);


                } else {
                    // Set before the task starts, so the task shows no dialog for this request.
                    mSwipeRefreshLayout.setRefreshing(true);
                    if (sp_types_vc.getSelectedItem().equals(getString(R.string.user_type))) {
                        String getListVIdeoClipRequest_user = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=USER";
                        new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_user);
                    } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.alarm_type))) {
                        String getListVIdeoClipRequest_alarm = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALARM";
                        new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_alarm);
                    } else {
                        String getListVIdeoClipRequest = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALL";
                        new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest);
                    }
                }


            }
        });


        // Both are called only for their log output; their returned timestamps are not kept here.
        getStartOfDay();
        getEndOfDay();


        // Each change of the checked button starts a fetch; an id other than rb_user, rb_alarm or
        // rb_all starts none.
        rg_types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (rg_types.getCheckedRadioButtonId() == R.id.rb_user) {
                    String getListVIdeoClipRequest_user = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=USER";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_user);
                } else if (rg_types.getCheckedRadioButtonId() == R.id.rb_alarm) {
                    String getListVIdeoClipRequest_alarm = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALARM";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_alarm);
                } else if (rg_types.getCheckedRadioButtonId() == R.id.rb_all) {
                    String getListVIdeoClipRequest_alarm = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALL";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_alarm);
                }


            }
        });


        // Index 0 is ALL, 1 USER, 2 ALARM; index 3 holds the hint text, and the selection listener
        // below starts no request for it.
        List<String> types;
        types = new ArrayList<String>();
        types.add(getString(R.string.all));
        types.add(getString(R.string.user_type));
        types.add(getString(R.string.alarm_type));
        types.add(getString(R.string.hint_type_en));


        TypeVideoClipSpinnerAdapter spinnerTypeVideoAdapter = new TypeVideoClipSpinnerAdapter(GridVideoClipsActivityOld.this,
                types, R.layout.spinneritem);
        spinnerTypeVideoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        sp_types_vc = (Spinner) findViewById(R.id.sp_types_vc);
        sp_types_vc.setAdapter(spinnerTypeVideoAdapter);
        // Selects the position equal to the adapter's getCount(), so what appears first depends on
        // how TypeVideoClipSpinnerAdapter counts its four items.
        sp_types_vc.setSelection(spinnerTypeVideoAdapter.getCount());

        sp_types_vc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position, not the item text, picks the type; positions other than 0, 1 and 2
                // leave the list as it is.
                if (position == 0) {
                    String getListVIdeoClipRequest = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALL";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest);
                } else if (position == 1) {
                    String getListVIdeoClipRequest_user = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=USER";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_user);
                } else if (position == 2) {
                    String getListVIdeoClipRequest_alarm = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALARM";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_alarm);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    private void quitter() {
        finish();
    }


    /**
     * Returns "fr" only when the back string equals " Retour " exactly, ignoring case but not the
     * surrounding spaces; any other text gives "en". The value is passed to the clip adapter.
     */
    private String getlanguage()

    {
        String lang;
        if (getString(R.string.back).equalsIgnoreCase(" Retour ")) {
            lang = "fr";
        } else
            lang = "en";
        return lang;


    }


    /**
     * Returns today's local 23:59:59 as epoch seconds plus 3600. The Date from calendar.getTime()
     * is changed with the deprecated setters, which work in the default time zone and leave the
     * milliseconds alone; the division by 1000 then drops them. Example: at 14:30:12.345 the Date
     * becomes 23:59:59.345 of the same day, getTime()/1000 gives that second, and the result is
     * one hour later.
     */
    public static int getEndOfDay() {

        long date = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        Date dateofend = calendar.getTime();
        Log.e("tag_time", "calendar time = " + calendar.getTime().toString());
        Log.e("tag_time", "HMS : " + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours
                        (date),
                TimeUnit.MILLISECONDS.toMinutes(date) - TimeUnit.HOURS.toMinutes
                        (TimeUnit.MILLISECONDS.toHours(date)),
                TimeUnit.MILLISECONDS.toSeconds(date) - TimeUnit.MINUTES.toSeconds(TimeUnit
                        .MILLISECONDS.toMinutes(date))));

        dateofend.setHours(23);
        dateofend.setMinutes(59);
        dateofend.setSeconds(59);

        // The cast to int keeps the value only while it is no larger than Integer.MAX_VALUE
        // seconds.
        int dateOfEnd = (int) (dateofend.getTime() / 1000) + 3600;
        Log.e("getEndOfDay", "dateofend from CameraListEventDate : " + dateofend);
        Log.e("getEndOfDay", "dateofend from CameraListEventDate en millis : " + dateOfEnd);


        return dateOfEnd;

    }

    /**
     * Works like getEndOfDay but moves the time to 00:00:00 of today, local time, before
     * converting to seconds and adding the same 3600.
     */
    public static int getStartOfDay() {

        long date = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        Date dateStart = calendar.getTime();
        Log.e("tag_time", "calendar time = " + calendar.getTime().toString());
        Log.e("tag_time", "HMS : " + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours
                        (date),
                TimeUnit.MILLISECONDS.toMinutes(date) - TimeUnit.HOURS.toMinutes
                        (TimeUnit.MILLISECONDS.toHours(date)),
                TimeUnit.MILLISECONDS.toSeconds(date) - TimeUnit.MINUTES.toSeconds(TimeUnit
                        .MILLISECONDS.toMinutes(date))));

        dateStart.setHours(0);
        dateStart.setMinutes(0);
        dateStart.setSeconds(0);

        int dateOfStart = (int) (dateStart.getTime() / 1000) + 3600;
        Log.e("tag_time", "dateofstart from CameraListEventDate:" + dateStart);
        Log.e("tag_time", "dateOfStart from CameraListEventDate:" + dateOfStart);
        return dateOfStart;

    }

    /**
     * Shows the error_getting_alarms message with a single OK button that only closes the dialog;
     * onPostExecute calls it when the server's code response is "408".
     */
    public void popUp(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.error_getting_alarms));
        builder.setPositiveButton(
                activity.getResources().getString(R.string.geo_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Copies the list and puts a header cell before every item whose date differs from the item
     * just before it. Only neighbouring equal dates share a header, so dates A, A, B give header
     * A, A, A, header B, B, while A, B, A gives three headers.
     */
    private ArrayList<ListCellAlarm> sortAndAddSections(ArrayList<ListCellAlarm> itemList) {

        ArrayList<ListCellAlarm> tempList = new ArrayList<ListCellAlarm>();

        //Loops through the list and adds a section header before each new date
        String header = "";
        for (int i = 0; i < itemList.size(); i++) {
            Log.e("tag_list", "itemList.size()===  " + itemList.size());
            Log.e("tag_list", "i===  " + i);
            Log.e("tag_list", "header " + header);
            Log.e("tag_list", " itemList itemList.get(i).isSectionHeader()  " + itemList.get(i)
                    .isSectionHeader());
            Log.e("tag_list", "itemList getDateAlarm" + itemList.get(i).getDateAlarm());
            Log.e("tag_list", "tempList !header.equals(itemList.get(i).getDateAlarm()):::" + !header.equals(itemList.get(i).getDateAlarm()));

            //If it's a new date we'll add a section cell
            if (!header.equals(itemList.get(i).getDateAlarm())) {
                // The header carries the date and description of the first item of its group, and
                // null for the other fields.
                ListCellAlarm it = new ListCellAlarm(null, null, null, null, itemList.get(i).getDateAlarm(), null, itemList.get(i).getDescriptionAlarm(), null);
                it.setToSectionHeader();
                tempList.add(it);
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
     * Back is ignored while the swipe spinner is showing, so the screen cannot be left during a
     * refresh that uses it.
     */
    @Override
    public void onBackPressed() {
        if (mSwipeRefreshLayout.isRefreshing())
            Log.e("onBackPressed", "isrefreshing = true");
        else {
            Log.e("onBackPressed", "isrefreshing = false");
            finish();
        }
    }

    /**
     * Dismisses the last fetch dialog shown; without this an unfinished fetch would leave it
     * attached to a window that is going away.
     */
    @Override
    protected void onDestroy() {
        if (fetchDialog != null && fetchDialog.isShowing()) {
            fetchDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On resumes after the first, for example when coming back from the player, the list is
        // fetched again using the spinner's filter, with the same text comparison as the reload
        // button.
        if (is_loaded) {


            if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                // Internet Connection is not present
                ConnectionDetector.showAlertDialog(GridVideoClipsActivityOld.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);
            } else {

                mSwipeRefreshLayout.setRefreshing(true);

                if (sp_types_vc.getSelectedItem().equals(getString(R.string.user_type))) {
                    String getListVIdeoClipRequest_user = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=USER";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_user);
                } else if (sp_types_vc.getSelectedItem().equals(getString(R.string.alarm_type))) {
                    String getListVIdeoClipRequest_alarm = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALARM";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest_alarm);
                } else {
                    //get all listVIdeoClip
                    String getListVIdeoClipRequest = Constant.BaseUrl + "clipvideo?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&idAbtObject=" + cameraId + "&display=full&lang=en&type=ALL";
                    new GetCameraListVideoClipsRequestServer(GridVideoClipsActivityOld.this).execute(getListVIdeoClipRequest);
                }


            }
        }
        is_loaded = true;

    }

    /**
     * Runs one clip-list request: the URL goes in, a list of clip maps comes out, and the UI is
     * rebuilt on the main thread. Each trigger creates a new instance, since an AsyncTask runs
     * only once.
     */
    class GetCameraListVideoClipsRequestServer extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {
        private Activity mActivity;
        private ProgressDialog dialog;
        /**
         * Set in doInBackground only when the response carries a JSON object, and read in
         * onPostExecute; it stays empty otherwise.
         */
        private String coderesponse = "";

        /**
         * The dialog is bound to the activity passed in, and every caller in this class passes the
         * activity itself.
         */
        public GetCameraListVideoClipsRequestServer(Activity a) {
            mActivity = a;
            dialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog is shown only when the swipe spinner is not already visible, so a
            // pull-to-refresh gets one indicator, not two. It cannot be cancelled, so it stays up
            // until onPostExecute, or the activity's onDestroy, dismisses it.
            if (!mSwipeRefreshLayout.isRefreshing() && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                fetchDialog = dialog;

            }

        }

        /**
         * Returns null only when a JSONException is thrown, which onPostExecute reports with the
         * Login_failed toast. A null response, an empty code response or a missing JSON object all
         * give an empty list, which is reported as no clips.
         */
        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

            // the session id is masked so it never reaches the log
            String maskedUrl = params[0].replaceAll("sessionId=[^&]*", "sessionId=***");
            Log.e("URLLLLLLLLLL", "url video clip : " + maskedUrl);
            ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

            try {

                // Creating new JSON Parser
                JSONParser jsonParser1 = new JSONParser();

                // Getting value from url
                Log.e("URLLLLLLLLLL", "list video :" + maskedUrl);
                // params[0] is the full URL built by the caller, session id included; only the
                // masked copy is logged.
                CameraInfos jObj = jsonParser1.getContentTimeOut(params[0]);
                if (jObj != null) {
                    if (!jObj.getCodeResponse().equals("")) {

                        if (jObj.getObjectJson() != null) {
                            coderesponse = jObj.getCodeResponse();

                            // getJSONArray throws JSONException when the response has no
                            // "clipvideo" array, which turns the whole result into null.
                            JSONArray tab = jObj.getObjectJson().getJSONArray("clipvideo");


                            if (tab == null) {
                                Log.e("tab is null", "tab is null");

                            } else {
                                Log.e("tab is not null", "tab is not null");
                            }


                            if (tab != null) {
                                if (tab.length() > 0) {
                                    // Store all json item in a single hash-map key, value
                                    for (int j = 0; j < tab.length(); j++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // Only clips whose "etat" is "AVAILABLE" are kept. A clip
                                        // without "etat" throws JSONException, so one bad entry
                                        // drops the whole list.
                                        JSONObject c = tab.getJSONObject(j);
                                        // adding each child node to HashMap key => value

                                        if (c.getString("etat").equals("AVAILABLE"))
                                        {
                                            // isNull is true for a missing key and for a JSON null
                                            // alike; such a key is left out of the map, so a later
                                            // map.get returns null for it.
                                            if (!c.isNull("imagecloud")) {
                                                map.put("imagecloud", c.getString
                                                        ("imagecloud"));
                                                Log.e("video ur", "video url: " + c.getString
                                                        ("imagecloud"));
                                            }


                                            if (!c.isNull("title")) {
                                                map.put("title", c.getString
                                                        ("title"));
                                                Log.e("video ur", "KEY_TITLE_CLIP_VIDEO: " + c
                                                        .getString("title"));
                                            }


                                            if (!c.isNull("locationInCloud")) {
                                                map.put("locationInCloud", c.getString
                                                        ("locationInCloud"));
                                                Log.e("video ur", "KEY_LOCATION_CLOUD_CLIP_VIDEO: " + c
                                                        .getString("locationInCloud"));
                                            }

                                            if (!c.isNull("description")) {
                                                map.put("description", c.getString
                                                        ("description"));
                                            }


                                            if (!c.isNull("dateDebut")) {
                                                map.put("dateDebut", c.getString
                                                        ("dateDebut"));
                                            }


                                            if (!c.isNull("id")) {
                                                map.put("id", c.getString
                                                        ("id"));
                                            }

                                            // Maps are added in server order; nothing here sorts
                                            // them by date.
                                            result.add(map);
                                        }
                                    }
                                    Log.e("VideoClips", "VideoClips size = " + result.size());

                                } else {
                                    Log.e("VideoClips", "VideoClips size = 0");
                                }
                            } else {
                                Log.e("VideoClips", "VideoClips nulle ");
                            }


                        }

                    }
                }


            } catch (JSONException e) {
                // Any parse error ends the task with null, discarding clips already read.
                Log.e("VideoClips", e.toString());
                e.printStackTrace();
                return null;
            }


            return result;
        }


        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>>
                                             getListVIdeoClipResult) {
            // A fetch that ends after this activity was destroyed (rotation, back) shows nothing:
            // its dialog went in onDestroy. Otherwise the dialog is dismissed before any toast,
            // popup or list update, on every path.
            if (isDestroyed()) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Order of checks: null first (Login_failed toast), then the "408" code (popUp), then
            // empty (no_alarms toast), then the list.
            if (getListVIdeoClipResult != null) {
                if (coderesponse.equalsIgnoreCase("408")) {
                    popUp(mActivity);
                } else {
                    Log.e("ListVideoClips", "" + getListVIdeoClipResult.size());
                    if (getListVIdeoClipResult.size() == 0) {
                        Toast.makeText(GridVideoClipsActivityOld.this, mActivity.getString(R.string
                                .no_alarms), Toast.LENGTH_LONG).show();
                        Log.e("tag_time", "no alarms available!!!");
                        RecyclerView rv_videoclips_null = (RecyclerView) findViewById(R.id
                                .rv_videoclips);
                        // Removing the adapter clears clips left over from an earlier filter, so
                        // an empty result does not leave old rows on screen.
                        rv_videoclips_null.setAdapter(null);
                    } else {

                        Log.e("ListVideoClips", "example first videoclip = " +
                                        getListVIdeoClipResult.get(0).toString() +
                                        "\tget(position).get(Constant.KEY_DATE_CLIP_VIDEO) = " +
                                        getListVIdeoClipResult.get(0).get("dateDebut")
                        );
                        Log.e("SIZE", "SIZE:" + getListVIdeoClipResult.size());
                        // The RecyclerView is set up again on each successful fetch, and each
                        // fetch gets its own adapter and page list.
                        RecyclerView videoList = (RecyclerView) findViewById(R.id.rv_videoclips);
                        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                        itemAnimator.setAddDuration(1000);
                        itemAnimator.setRemoveDuration(1000);
                        videoList.setHasFixedSize(true);
                        videoList.setItemAnimator(itemAnimator);
                        videoList.setLayoutManager(new LinearLayoutManager(GridVideoClipsActivityOld.this, LinearLayoutManager.VERTICAL, false));
                        // Holds the rows the adapter shows: at most the first 20 results at the
                        // start, growing by up to 20 per load-more.
                        ArrayList<HashMap<String, String>> FAKE_VIDEOCLIPS = new ArrayList<>();
                        if (getListVIdeoClipResult.size() > 20) {
                            for (int i = 0; i < 20; i++) {
                                FAKE_VIDEOCLIPS.add(getListVIdeoClipResult.get(i));
                            }
                        }
                        else {
                            for (int i = 0; i < getListVIdeoClipResult.size(); i++) {
                                FAKE_VIDEOCLIPS.add(getListVIdeoClipResult.get(i));
                            }
                        }

                        String lang = getlanguage();
                        final RvVideoclipAdapterWithLoading adapter = new RvVideoclipAdapterWithLoading(videoList, GridVideoClipsActivityOld.this, FAKE_VIDEOCLIPS, lang);
                        // Load-more is attached only when there are more than 20 clips; with 20 or
                        // fewer the whole result is already on screen.
                        if (getListVIdeoClipResult.size() > 20) {
                            adapter.setLoadmore(new Iloadmore() {
                                @Override
                                public void onloadmore() {
                                    // Uses <=, so the call still runs once all rows are shown; it
                                    // then adds and removes the placeholder and appends nothing.
                                    if (FAKE_VIDEOCLIPS.size() <= getListVIdeoClipResult.size()) {

                                        // A null entry at the end is added and announced to the
                                        // adapter as a new row, then removed 1000 ms later on this
                                        // thread's Handler before the real rows are added.
                                        FAKE_VIDEOCLIPS.add(null);
                                        adapter.notifyItemInserted(FAKE_VIDEOCLIPS.size() - 1);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The placeholder is removed first, so the next
                                                // line's index counts real rows only and the copy
                                                // below starts at the first clip not shown yet.
                                                FAKE_VIDEOCLIPS.remove(FAKE_VIDEOCLIPS.size() - 1);
                                                adapter.notifyItemRemoved(FAKE_VIDEOCLIPS.size());

                                                int index = FAKE_VIDEOCLIPS.size();
                                                // limit is the smaller of the result size and shown
                                                // rows plus 20. Example with 45 clips: the first
                                                // call copies 20 to 39, giving 40 rows; the second
                                                // sets limit to 45 and copies 40 to 44; a third
                                                // copies nothing.
                                                int limit = getListVIdeoClipResult.size() >= FAKE_VIDEOCLIPS.size() + 20 ? FAKE_VIDEOCLIPS.size() + 20 : getListVIdeoClipResult.size();

                                                for (int i = index; i < limit; i++) {
                                                    FAKE_VIDEOCLIPS.add(getListVIdeoClipResult.get(i));

                                                }
                                                adapter.notifyDataSetChanged();
                                                // Tells the adapter this load has finished, so it
                                                // can request the next page.
                                                adapter.setloaded();
                                            }
                                        }, 1000);
                                    }

                                }
                            });
                        }
                        // position indexes FAKE_VIDEOCLIPS, the shown rows, not the full result; a
                        // key missing from the map is passed on as a null extra.
                        adapter.setClickListener(new RvVideoclipAdapterWithLoading.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent mI = new Intent(GridVideoClipsActivityOld.this, VideoClipPlayer.class);
                                mI.putExtra("imagecloud", FAKE_VIDEOCLIPS.get(position).get("imagecloud"));
                                mI.putExtra("title", FAKE_VIDEOCLIPS.get(position).get("title"));
                                mI.putExtra("locationInCloud", FAKE_VIDEOCLIPS.get(position).get("locationInCloud"));
                                mI.putExtra("dateDebut", FAKE_VIDEOCLIPS.get(position).get("dateDebut"));
                                mI.putExtra("description", FAKE_VIDEOCLIPS.get(position).get("description"));
                                mI.putExtra("id", FAKE_VIDEOCLIPS.get(position).get("id"));
                                // The camera name is read from the header text, not from the clip
                                // data.
                                mI.putExtra("cameraname", tvcamname.getText().toString());
                                startActivity(mI);
                            }
                        });
                        // Setting the adapter last means the load-more and click listeners are in
                        // place before the first rows are bound.
                        videoList.setAdapter(adapter);


                        Log.e("rv_videoclips", "rv_videoclips.setAdapter done");
                    }

                }
            } else {

                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.Login_failed), Toast.LENGTH_LONG).show();
            }

            // This runs on every path but a destroyed activity's, so the swipe spinner is turned
            // off after each fetch, whatever its outcome.
            mSwipeRefreshLayout.setRefreshing(false);
            // Called after the spinner is turned off; the base AsyncTask.onPostExecute does
            // nothing further with the result.
            super.onPostExecute(getListVIdeoClipResult);
        }

    }
}
