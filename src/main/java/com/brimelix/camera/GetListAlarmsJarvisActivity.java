/*
 * Shows a paged list of alarm events for one site, loaded as JSON from the GetListAlarm endpoint
 * for a day range given in seconds. onCreate wires the row click, pull-to-refresh and
 * end-of-scroll listeners, and sets a preferences flag so that the next onResume sends the first
 * request, asking for storage permissions first if they are missing. Three AsyncTask subclasses
 * parse the response's data array into string maps in the same way. The initial task replaces the
 * rows and builds a new adapter, the refresh task clears and reloads page 1, and the endless task
 * appends the next page. Rows live in the static items list with a header row before each change
 * of event date, while the static numPage and nestScroll fields carry paging state between the
 * tasks and the scroll listener.
 */
package com.brimelix.camera;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.adapter.ListAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.ListCellAlarm;
import com.fenvato.camera.pulltorefresh.PullToRefresh;
import com.fenvato.camera.request.GetListAlarms;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.imageloader.ImageLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListAlarmsJarvisActivity extends AppCompatActivity {
    /**
     * Raw string maps of the loaded response. The initial and refresh tasks replace its contents,
     * while the endless task appends each new page to it. Being static, it outlives any single
     * instance of this screen.
     */
    public static ArrayList<HashMap<String, String>> listClips = new ArrayList<>();
    /**
     * Rows shown by the list adapter, header rows included, so a click position indexes straight
     * into it. It is static like the other paging state and keeps its contents between instances
     * until a load clears or replaces it.
     */
    public static ArrayList<ListCellAlarm> items = new ArrayList<>();
    /**
     * Page number the endless task will request next. Every load that returns rows increments it:
     * after a first page loaded as page 1 it is 2, after the next page 3. Reloads set it back to 1
     * before sending.
     */
    public static int numPage = 1;
    /**
     * Gate for end-of-list loading. A task that returns rows sets it true, and the scroll listener
     * sets it false as soon as it reacts, so staying at the bottom sends no further request until
     * that response arrives. An empty endless page leaves it false, which stops paging until a
     * load with rows sets it again.
     */
    public static boolean nestScroll = false;
    /**
     * Filled once in onCreate. Every task fetches this static URL directly rather than the
     * argument given to execute.
     */
    private static String urlGetAlarms = "";
    private static LayoutInflater inflater = null;
    static String date = "";
    SharedPreferences pref;
    String valueSiteId = "";
    String valueSiteName = "";
    View footerView;
    SessionManager session;
    ListAdapter cameraListAlarmsAdapter;
    PullToRefresh cameraListAlarms;
    String sendLanguage = "";
    Button reloadBtn, backBtn;
    TextView cameraName;
    TextView fromDate;
    ImageButton imgbtnback, reload_imgbtn;
    RelativeLayout hedarLayout;
    SessionManager sessionManager;
    String dateOfsearch = "";
    String dateEndsearch = "";
    String dateEnvoiShow = "";
    String cameraListEventDate = "";
    /**
     * Start of the active search range in seconds, kept as a string so reload, refresh, paging and
     * the permission callback all resend the same range.
     */
    String timeseconde = "0";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * End of the active search range in seconds, kept as a string for the same reuse as
     * timeseconde.
     */
    String dateFin = "0";
    int dateFin2 = 0;
    int date_start_of_search = 0;
    int date_fin_of_search = 0;
    public ImageLoader imageLoader;
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult only acts on case 1,
     * which is this value.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        pref = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        session = new SessionManager(this);
        // The session id is read once here, so a session change after onCreate does not reach this
        // URL.
        urlGetAlarms = Constant.BaseUrl + "SDK_V2/GetListAlarm?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);


        setContentView(R.layout.camera_list_event);
        imgbtnback = findViewById(R.id.imgbtnback);
        reload_imgbtn = findViewById(R.id.reload_imgbtn);

        Log.e("GetListAlarmsActivity", "urlGetAlarms = " + Constant.BaseUrl + "SDK_V2/GetListAlarm");
        // These static and instance values may still hold an earlier screen's state, so they are
        // reset before any request can be sent.
        numPage = 1;
        timeseconde = "0";
        dateFin = "0";
        hedarLayout = findViewById(R.id.header_layout);
        cameraName = findViewById(R.id.camera_name);
        cameraName.setText(getString(R.string.alarms));
        backBtn = findViewById(R.id.back_btn);


        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sendLanguage = getlanguage();


        FloatingActionButton fab = findViewById(R.id.fab);
        // Sends the end of today in seconds, as computed by getEndOfDay, along with the site name
        // and id to the date-selection screen.
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetListAlarmsJarvisActivity.this, SiteAlarmDateActivity.class);
                intent.putExtra("dateFin", getEndOfDay());
                intent.putExtra("siteName", valueSiteName);
                intent.putExtra("siteId", valueSiteId);
                startActivity(intent);
            }
        });

        reloadBtn =  findViewById(R.id.reload_btn);
        reload_imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap rather than cached, so the alert or the
                // reload reflects the state at that moment.
                Boolean isInternetPresent = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();
                if (!isInternetPresent) {
                    ConnectionDetector.showAlertDialog(GetListAlarmsJarvisActivity.this, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), false);
                } else {
                    // Reload always restarts from page 1 with the current timeseconde and dateFin
                    // range. The refresh task empties the rows before it sends.
                    numPage = 1;

                    new GetListAlarmsRequestServerPullToReresh(mActivity, valueSiteId, timeseconde, dateFin, 1, sendLanguage).execute(urlGetAlarms);


                }
            }
        });


        cameraListAlarms = (PullToRefresh) findViewById(R.id.camera_list_event);

        cameraListAlarms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                {


                    // Every value comes from items at the clicked position, so that position must
                    // match the order of rows in items, headers included.
                    Intent intent = new Intent(GetListAlarmsJarvisActivity.this, Notif_VideoClip_details_Activity.class);
                    intent.putExtra("video", items.get(position).getUrlClip());
                    intent.putExtra("date_event", items.get(position).getDateAlarm());
                    intent.putExtra("thumbnail_video", items.get(position).getMinPic());
                    intent.putExtra(Constant.KEY_FULL_PICTURE_URL, items.get(position).getFullPic());
                    intent.putExtra("id_event", items.get(position).getIDEvent());
                    intent.putExtra("description", items.get(position).getDescriptionAlarm());
                    intent.putExtra("camera_id", items.get(position).getIDCamera());


                    // The same values go out twice, as top-level extras and packed into a Bundle
                    // stored under the key bundle, so the receiving screen can read either form.
                    Bundle bundle = new Bundle();
                    bundle.putString("video", items.get(position).getUrlClip());
                    bundle.putString("date_event", items.get(position).getDateAlarm());
                    bundle.putString("thumbnail_video", items.get(position).getMinPic());
                    bundle.putString(Constant.KEY_FULL_PICTURE_URL, items.get(position).getFullPic());
                    bundle.putString("id_event", items.get(position).getIDEvent());
                    bundle.putString("description", items.get(position).getDescriptionAlarm());
                    bundle.putString("camera_id", items.get(position).getIDCamera());
                    intent.putExtra("bundle", bundle);

                    Log.e("GetListAlarms", "video = " + items.get(position).getUrlClip() + "\n" +
                            "date_event = " + items.get(position).getDateAlarm() + "\n" +
                            "thumbnail_video = " + items.get(position).getMinPic() + "\n" +
                            Constant.KEY_FULL_PICTURE_URL + " = " + items.get(position).getFullPic() + "\n" +
                            "id_event = " + items.get(position).getIDEvent() + "\n" +
                            "description = " + items.get(position).getDescriptionAlarm() + "\n" +
                            "camera_id = " + items.get(position).getIDCamera());


                    startActivity(intent);
                }
            }
        });
        cameraListAlarms.setOnRefreshListener(new PullToRefresh.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Do work to refresh the list here.
                new Thread(new Runnable() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        // Waits 2000 ms on a worker thread before reloading. An interrupt only
                        // prints its trace and the reload still goes ahead.
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // The connectivity check, the list calls and the task launch run back on
                        // the UI thread, where AsyncTask.execute must be called and views may be
                        // changed.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Boolean isInternetPresent = new ConnectionDetector(getApplicationContext()).isConnectingToInternet();

                                if (!isInternetPresent) {
                                    // No task is started on this path, so the refresh indicator
                                    // has to be ended here or it would stay active.
                                    cameraListAlarms.onRefreshComplete();
                                    ConnectionDetector.showAlertDialog(GetListAlarmsJarvisActivity.this, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), false);
                                } else {
                                    numPage = 1;

                                    new GetListAlarmsRequestServerPullToReresh(mActivity, valueSiteId, timeseconde, dateFin, 1, sendLanguage).execute(urlGetAlarms);
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        cameraListAlarms.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reached the end of the list: load the next page
                boolean mHandledScrollingHack = firstVisibleItem != 0 && visibleItemCount != 0 && totalItemCount != 0
                        && firstVisibleItem + visibleItemCount == totalItemCount;

                // True only when the last visible row is the last row and the first visible index
                // is not 0. Example: first 10, visible 5, total 15 gives 10 + 5 == 15, so the next
                // page is requested. A short list that fits on screen has first index 0 and never
                // pages.
                if (mHandledScrollingHack) {

                    if (nestScroll) {
                        new GetListAlarmsRequestServerEndLess(mActivity, valueSiteId, timeseconde, dateFin, numPage, sendLanguage).execute(urlGetAlarms);
                    }
                    // onScroll fires repeatedly while the bottom stays in view. Clearing the flag
                    // right away limits this to one request until a task with rows re-arms it.
                    nestScroll = false;
                }
            }
        });


        // Default range is the start and end of today as shifted seconds. onResume sets
        // date_start_of_search again before the first request.
        date_start_of_search = getStartOfDay();
        date_fin_of_search = getEndOfDay();

        // Without extras valueSiteId keeps its default. With extras but no siteId key, getString
        // returns null and that null is what the tasks send.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            valueSiteId = extras.getString("siteId");
        }


        SharedPreferences.Editor editor = pref.edit();

        // Setting the flag makes the onResume that follows onCreate perform the first load. commit
        // writes it synchronously, so that onResume reads the new value.
        editor.putBoolean("date_changed_from_alarm_activity", true);
        editor.commit();

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();


        pref = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The flag is consumed here, so later resumes, such as returning from the details screen,
        // do not reload unless something sets it true again.
        boolean date_changed_from_alarm_activity = pref.getBoolean("date_changed_from_alarm_activity", false);

        if (date_changed_from_alarm_activity) {
            pref.edit().putBoolean("date_changed_from_alarm_activity", false).commit();
            {
                // A stored start, 0 when the key is missing, replaces today's start. Any positive
                // value becomes the range start, with today's end as the range end.
                date_start_of_search = pref.getInt("date_min_site_alarms_millis", 0);

                if (date_start_of_search > 0) {


                    // With a permission missing, the range is stored in timeseconde and dateFin
                    // first, so onRequestPermissionsResult can send it once the user answers.
                    if (!hasPermissions(this, PERMISSIONS)) {
                        timeseconde = date_start_of_search+"";
                        dateFin = getEndOfDay()+"";
                        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);

                    } else {
                        int dateFinLocal = getEndOfDay();

                        timeseconde = date_start_of_search+"";
                        dateFin = dateFinLocal+"";


                        Log.e("link_params", "valueSiteId = " + valueSiteId + "\t" + "date_start_of_search = " + date_start_of_search + "\tdateFin = " + dateFinLocal + "\t" + "numpage = " + numPage+ "sendLanguage = " + sendLanguage);


                        // Each date-driven load starts again from page 1.
                        numPage = 1;
                        new GetListAlarmsRequestServer(mActivity, valueSiteId, date_start_of_search + "", dateFinLocal + "", numPage, sendLanguage).execute(urlGetAlarms);
                    }


                } else {
                    // No stored start, so the range falls back to all of today.
                    date_start_of_search = getStartOfDay();

                    int dateFinLocal = getEndOfDay();

                    timeseconde = date_start_of_search+"";
                    dateFin = dateFinLocal+"";


                    if (!hasPermissions(this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        Log.e("link_params", "valueSiteId = " + valueSiteId + "\t" + "date_start_of_search = " + date_start_of_search + "\tdateFin = " + dateFin + "\t" + "numpage = " + numPage + "\tsendLanguage = " + sendLanguage);

                        numPage = 1;
                        new GetListAlarmsRequestServer(mActivity, valueSiteId, date_start_of_search + "", dateFin + "", numPage, sendLanguage).execute(urlGetAlarms);
                    }

                }
            }
        }

    }

    private String getlanguage() {
        // Language is taken from the localized back label. Only a case-insensitive match of that
        // exact text, spaces included, selects fr; anything else gives en.
        if (getString(R.string.back).equalsIgnoreCase(" Retour ")) {
            return "fr";
        } else {
            return "en";
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled, and only the first entry of grantResults is checked. It
        // corresponds to the first entry of PERMISSIONS.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Sends the range that onResume saved in timeseconde and dateFin, with the
                    // current numPage.
                    new GetListAlarmsRequestServer(mActivity, valueSiteId, timeseconde, dateFin, numPage, sendLanguage).execute(urlGetAlarms);

                } else {

                    Toast.makeText(getApplicationContext(), R.string.permission_infos , Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Returns true without checking when the API level is below 23, when context or
        // permissions is null, or when the array is empty. Otherwise it returns false at the first
        // permission not granted.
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
     * Returns local midnight of the current day as epoch seconds plus the zone offset. Example: at
     * UTC+2 with no DST, a midnight at epoch second 1,000,000 gives 1,000,000 + 7,200 = 1,007,200.
     */
    public static int getStartOfDay() {
        long currentMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        Date startOfDay = calendar.getTime();

        String strDate = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(currentMillis), TimeUnit.MILLISECONDS.toMinutes(currentMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentMillis)), TimeUnit.MILLISECONDS.toSeconds(currentMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentMillis)));
        startOfDay.setHours(0);
        startOfDay.setMinutes(0);
        startOfDay.setSeconds(0);
        // setHours, setMinutes and setSeconds leave the current milliseconds in the Date, but the
        // division by 1000 below drops them.
        long temp = startOfDay.getTime();
        long secondes = 0;
        long secondesDateActuelle = 0;
        secondes = temp / 1000;
        // The offset is taken at local midnight itself, so daylight saving in force today is
        // included. The int cast holds epoch seconds only up to 2147483647.
        TimeZone tz = TimeZone.getDefault();
        tz.getOffset(15L);
        // Local midnight in seconds, shifted by the default time zone offset
        int res2 = (int) ((startOfDay.getTime() + tz.getOffset(startOfDay.getTime())) / 1000);
        secondesDateActuelle = (Calendar.getInstance().getTimeInMillis() + tz.getOffset(15L)) / 1000;
        return res2;
    }

    /**
     * Uses the same scheme as getStartOfDay, but for 23:59:59 of the current local day. Example:
     * at UTC+1 outside DST, a local 23:59:59 at epoch second 1,086,399 gives 1,086,399 + 3,600 =
     * 1,089,999. The leftover milliseconds of now are dropped by the division.
     */
    public static int getEndOfDay() {
        long currentMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        Date endOfDay = calendar.getTime();
        endOfDay.setHours(23);
        endOfDay.setMinutes(59);
        endOfDay.setSeconds(59);
        String strDate = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(currentMillis), TimeUnit.MILLISECONDS.toMinutes(currentMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(currentMillis)), TimeUnit.MILLISECONDS.toSeconds(currentMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentMillis)));
        long temp = endOfDay.getTime();
        long secondes = 0;
        long res = 0;
        long secondesDateActuelle = 0;
        secondes = temp / 1000;
        res = System.currentTimeMillis() / 1000;

        secondesDateActuelle = Calendar.getInstance().getTimeInMillis() / 1000;

        TimeZone timeZone2 = TimeZone.getDefault();
        timeZone2.getOffset(15L);

        // The offset is looked up at the end-of-day instant itself, so a DST change earlier in the
        // day is reflected in the result.
        calendar.setTime(endOfDay);
        // Local 23:59:59 in seconds, shifted by the default time zone offset
        int dateFin2 = (int) ((calendar.getTimeInMillis() + timeZone2.getOffset(calendar.getTimeInMillis())) / 1000);

        return dateFin2;
    }

    /**
     * One-button dialog with the alarm-loading error text. The button only cancels it, so no
     * reload follows. The initial and refresh tasks call it when http-code is 408.
     */
    public void popUp(Activity mActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mActivity.getResources().getString(R.string.error_getting_alarms));
        builder.setPositiveButton(mActivity.getResources().getString(R.string.geo_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();

    }

    /**
     * Keeps the input order and inserts a header row before each item whose date string differs
     * from the item just before it. Equal dates that are not adjacent each get a header. Example:
     * dates A, A, B, A give header A, A, A, header B, B, header A, A, seven rows. A new list is
     * returned.
     */
    private ArrayList<ListCellAlarm> sortAndAddSections(ArrayList<ListCellAlarm> itemList) {

        ArrayList<ListCellAlarm> tmpList = new ArrayList<ListCellAlarm>();

        // Add a section header before each item whose date differs from the previous one
        String tempDate = "";

        for (int i = 0; i < itemList.size(); i++) {

            if (tempDate.equals(itemList.get(i).getDateAlarm())) {
                //nothing
            } else {
                // The header row carries only the date and description of the first item in its
                // section; the other fields are null.
                ListCellAlarm tempDescTest = new ListCellAlarm(null, null, null, null, itemList.get(i).getDateAlarm(), null, itemList.get(i).getDescriptionAlarm(), null);
                tempDescTest.setToSectionHeader();
                tmpList.add(tempDescTest);
                tempDate = itemList.get(i).getDateAlarm();
            }
            tmpList.add(itemList.get(i));
        }
        return tmpList;
    }


    /**
     * Fetches page pageNumber for the saved range and appends its rows to items behind the
     * existing adapter. The scroll listener creates it with numPage and the saved range.
     */
    class GetListAlarmsRequestServerEndLess extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        private ProgressDialog dialog = new ProgressDialog(GetListAlarmsJarvisActivity.this);
        private String coderesponse = "";
        Activity mActivity;
        String siteId;
        String datedebut;
        String datefin;
        int pageNumber;
        String langue;

        public GetListAlarmsRequestServerEndLess(Activity mActivity, String siteId, String datedebut, String datefin, int pageNumber, String langue) {
            super();
            this.mActivity = mActivity;
            this.siteId = siteId;
            this.datedebut = datedebut;
            this.datefin = datefin;
            this.pageNumber = pageNumber;
            this.langue = langue;
            dialog = new ProgressDialog(mActivity);

        }


        @Override
        protected void onPreExecute() {
            dialog.setMessage(GetListAlarmsJarvisActivity.this.getString(R.string.loading) + "...");
            // Skips showing the spinner when the activity is already finishing.
            if (!mActivity.isFinishing() && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {

            ArrayList<HashMap<String, String>> listJson = new ArrayList<HashMap<String, String>>();

            try {
                // The response must be a JSON object with http-code and data. If either is
                // missing, getString or getJSONArray throws JSONException and the task returns
                // null.
                GetListAlarms getContact = new GetListAlarms(siteId, datedebut, datefin, pageNumber);
                String json = getContact.getJSONFromUrl(urlGetAlarms);

                JSONObject jsonObj = new JSONObject(json);

                coderesponse = jsonObj.getString("http-code");

                JSONArray data = jsonObj.getJSONArray("data");

                // An empty data array yields an empty list rather than null, and onPostExecute
                // treats the two differently.
                if (data != null && data.length() > 0) {


                    for (int i = 0; i < data.length(); i++) {

                        HashMap<String, String> values = new HashMap<String, String>();
                        JSONObject url = data.getJSONObject(i);

                        // isNull is true both for an absent key and for a JSON null, so such
                        // fields are left out of the map and read back as null when the row is
                        // built.
                        if (!url.isNull("id_event")) {
                            values.put("id_event", url.getString("id_event"));
                        }

                        if (!url.isNull(Constant.KEY_CAMERA_NUM_CHANNEL)) {
                            values.put(Constant.KEY_CAMERA_NUM_CHANNEL, url.getString(Constant.KEY_CAMERA_NUM_CHANNEL));
                        }

                        if (!url.isNull("date_event")) {
                            values.put("date_event", url.getString("date_event"));
                        }

                        if (!url.isNull("description")) {
                            values.put("description", url.getString("description"));
                        }

                        if (!url.isNull("thumbnail_video")) {
                            values.put("thumbnail_video", url.getString("thumbnail_video"));
                        }

                        if (!url.isNull(Constant.KEY_FULL_PICTURE_URL2)) {
                            values.put(Constant.KEY_FULL_PICTURE_URL2, url.getString(Constant.KEY_FULL_PICTURE_URL2));
                        }

                        if (!url.isNull("video")) {
                            values.put("video", url.getString("video"));
                        }

                        if (!url.isNull("camera_id")) {
                            values.put("camera_id", url.getString("camera_id"));
                        }

                        listJson.add(values);

                    }
                }
                return listJson;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> listJson) {
            super.onPostExecute(listJson);

            //0- Check If we get Response Data
            if (listJson != null && !listJson.isEmpty()) {

                nestScroll = true;
                numPage++;
                listClips.addAll(listJson);

                ArrayList<ListCellAlarm> tempListCell = new ArrayList<ListCellAlarm>();

                for (int i = 0; i < listJson.size(); i++) {
                    tempListCell.add(new ListCellAlarm(listJson.get(i).get("thumbnail_video"), listJson.get(i).get(Constant.KEY_FULL_PICTURE_URL2), listJson.get(i).get("video"), listJson.get(i).get("camera_id"),

                            listJson.get(i).get("date_event"), listJson.get(i).get(Constant.KEY_CAMERA_NUM_CHANNEL), listJson.get(i).get("description"), listJson.get(i).get("id_event")));
                }

                // Headers are computed within this page only, so a page whose first date matches
                // the previous page's last row still opens with its own header.
                ArrayList<ListCellAlarm> tempListCellSorted = sortAndAddSections(tempListCell);
                items.addAll(tempListCellSorted);

                // The rows are added to items in place and the existing adapter is only notified,
                // so that adapter must be the one built on this same list.
                cameraListAlarmsAdapter.notifyDataSetChanged();

            }


            // A null result comes from a JSON error and shows the no-alarms alert. An empty page
            // shows nothing and ends paging.
            if (listJson == null) {
                ConnectionDetector.showAlertDialog(GetListAlarmsJarvisActivity.this, "", getString(R.string.no_alarms), false);
            }


            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
    }

    /**
     * Reloads page 1 for the reload button and for pull-to-refresh. It empties the shared lists
     * before sending, fills them from the response, and ends the refresh indicator on every
     * outcome.
     */
    class GetListAlarmsRequestServerPullToReresh extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        private ProgressDialog dialog = new ProgressDialog(GetListAlarmsJarvisActivity.this);
        private String coderesponse = "";
        String sess = "";
        Activity mActivity;
        String siteId;
        String datedebut;
        String datefin;
        int pageNumber;
        String langue;
        public GetListAlarmsRequestServerPullToReresh(Activity mActivity, String siteId, String datedebut, String datefin, int pageNumber, String langue) {
            super();
            this.mActivity = mActivity;
            this.siteId = siteId;
            this.datedebut = datedebut;
            this.datefin = datefin;
            this.pageNumber = pageNumber;
            this.langue = langue;
            dialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            // Clearing runs on the UI thread before the request, so the old rows are gone while
            // the spinner is showing.
            items.clear();
            listClips.clear();

            if (cameraListAlarmsAdapter != null) {
                cameraListAlarmsAdapter.clear();
            }
            dialog.setMessage(GetListAlarmsJarvisActivity.this.getString(R.string.loading) + "...");
            if (!mActivity.isFinishing() && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> listJson = new ArrayList<HashMap<String, String>>();

            try {
                GetListAlarms getContact = new GetListAlarms(siteId, datedebut, datefin, pageNumber);
                String json = getContact.getJSONFromUrl(urlGetAlarms);
                JSONObject jsonObj = new JSONObject(json);

                coderesponse = jsonObj.getString("http-code");

                JSONArray data = jsonObj.getJSONArray("data");

                if (data != null && data.length() > 0) {


                    for (int i = 0; i < data.length(); i++) {

                        HashMap<String, String> values = new HashMap<String, String>();
                        JSONObject url = data.getJSONObject(i);

                        if (!url.isNull("id_event")) {
                            values.put("id_event", url.getString("id_event"));
                        }

                        if (!url.isNull(Constant.KEY_CAMERA_NUM_CHANNEL)) {
                            values.put(Constant.KEY_CAMERA_NUM_CHANNEL, url.getString(Constant.KEY_CAMERA_NUM_CHANNEL));
                        }

                        if (!url.isNull("date_event")) {
                            values.put("date_event", url.getString("date_event"));
                        }

                        if (!url.isNull("description")) {
                            values.put("description", url.getString("description"));
                        }

                        if (!url.isNull("thumbnail_video")) {
                            values.put("thumbnail_video", url.getString("thumbnail_video"));
                        }

                        if (!url.isNull(Constant.KEY_FULL_PICTURE_URL2)) {
                            values.put(Constant.KEY_FULL_PICTURE_URL2, url.getString(Constant.KEY_FULL_PICTURE_URL2));
                        }

                        if (!url.isNull("video")) {
                            values.put("video", url.getString("video"));
                        }

                        if (!url.isNull("camera_id")) {
                            values.put("camera_id", url.getString("camera_id"));
                        }

                        listJson.add(values);

                    }
                }
                return listJson;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> listJson) {
            if (listJson != null) {
                // When http-code is 408, the error dialog is shown and no rows are added, even
                // though data was parsed.
                if (coderesponse.equalsIgnoreCase("408")) {

                    popUp(GetListAlarmsJarvisActivity.this);

                } else if (listJson.size() == 0) {
                    // An empty result removes the adapter, which leaves the list blank.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(GetListAlarmsJarvisActivity.this, mActivity.getString(R.string.no_alarms), Toast.LENGTH_LONG).show();
                    cameraListAlarms.setAdapter(null);

                } else {

                    // The first load with rows in this activity creates the adapter on items.
                    // Later loads reuse the same adapter.
                    if (cameraListAlarmsAdapter == null) {
                        nestScroll = true;
                        numPage++;


                        ArrayList<ListCellAlarm> tempListCell = new ArrayList<ListCellAlarm>();

                        for (int i = 0; i < listJson.size(); i++) {
                            tempListCell.add(new ListCellAlarm(listJson.get(i).get("thumbnail_video"), listJson.get(i).get(Constant.KEY_FULL_PICTURE_URL2), listJson.get(i).get("video"), listJson.get(i).get("camera_id"),

                                    listJson.get(i).get("date_event"), listJson.get(i).get(Constant.KEY_CAMERA_NUM_CHANNEL), listJson.get(i).get("description"), listJson.get(i).get("id_event")));
                        }

                        ArrayList<ListCellAlarm> tempListCellSorted = sortAndAddSections(tempListCell);
                        items.addAll(tempListCellSorted);

                        cameraListAlarmsAdapter = new ListAdapter(mActivity, items);

                        cameraListAlarms.setAdapter(cameraListAlarmsAdapter);
                        // Scrolls back to the first row.
                        cameraListAlarms.getListView().setSelection(0);

                        // listClips holds only this page after a reload.
                        listClips.clear();
                        listClips.addAll(listJson);


                    } else {
                        nestScroll = true;
                        numPage++;


                        ArrayList<ListCellAlarm> tempListCell = new ArrayList<ListCellAlarm>();

                        for (int i = 0; i < listJson.size(); i++) {
                            tempListCell.add(new ListCellAlarm(listJson.get(i).get("thumbnail_video"), listJson.get(i).get(Constant.KEY_FULL_PICTURE_URL2), listJson.get(i).get("video"), listJson.get(i).get("camera_id"),

                                    listJson.get(i).get("date_event"), listJson.get(i).get(Constant.KEY_CAMERA_NUM_CHANNEL), listJson.get(i).get("description"), listJson.get(i).get("id_event")));
                        }

                        ArrayList<ListCellAlarm> tempListCellSorted = sortAndAddSections(tempListCell);
                        items.addAll(tempListCellSorted);

                        listClips.clear();
                        listClips.addAll(listJson);


                        // The existing adapter is set again and notified, so the list shows the
                        // rows that replaced the cleared ones.
                        cameraListAlarms.setAdapter(cameraListAlarmsAdapter);
                        cameraListAlarmsAdapter.notifyDataSetChanged();
                        cameraListAlarms.getListView().setSelection(0);

                    }

                }


                // Ends the indicator on every non-null outcome, including 408 and empty.
                cameraListAlarms.onRefreshComplete();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                cameraListAlarms.onRefreshComplete();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                ConnectionDetector.showAlertDialog(GetListAlarmsJarvisActivity.this, "", getString(R.string.no_alarms), false);
            }

            super.onPostExecute(listJson);
        }
    }

    /**
     * Date-range load run from onResume and from the permission callback. Unlike the refresh task,
     * it leaves items untouched until the response arrives, then replaces the rows and builds a
     * fresh adapter.
     */
    class GetListAlarmsRequestServer extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        private ProgressDialog dialog;
        private String coderesponse = "";
        String sess = "";
        Activity mActivity;
        String siteId;
        String datedebut;
        String datefin;
        int pageNumber;
        String langue;

        public GetListAlarmsRequestServer(Activity mActivity, String siteId, String datedebut, String datefin, int pageNumber, String langue) {
            super();
            this.mActivity = mActivity;
            this.siteId = siteId;
            this.datedebut = datedebut;
            this.datefin = datefin;
            this.pageNumber = pageNumber;
            this.langue = langue;
            dialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!mActivity.isFinishing() && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            ArrayList<HashMap<String, String>> listJson = new ArrayList<HashMap<String, String>>();

            cd = new ConnectionDetector(this.mActivity);
            isInternetPresent = cd.isConnectingToInternet();

            if (isInternetPresent) {
                SessionManager sm = new SessionManager(this.mActivity);
                // The session id read here goes into sess. The request below uses the id already
                // placed in urlGetAlarms.
                sess = sm.getUserDetails().get(Constant.KEY_ID_SESSION);
            } else {
                ConnectionDetector.showAlertDialog(this.mActivity, this.mActivity.getString(R.string.internet_cnx_error), this.mActivity.getString(R.string.internet_inactive), false);
            }


            try {
                GetListAlarms getContact = new GetListAlarms(siteId, datedebut, datefin, pageNumber);
                String json = getContact.getJSONFromUrl(urlGetAlarms);

                JSONObject jsonObj = new JSONObject(json);

                coderesponse = jsonObj.getString("http-code");

                JSONArray data = jsonObj.getJSONArray("data");

                if (data != null && data.length() > 0) {


                    for (int i = 0; i < data.length(); i++) {

                        HashMap<String, String> values = new HashMap<String, String>();
                        JSONObject url = data.getJSONObject(i);

                        if (!url.isNull("id_event")) {
                            values.put("id_event", url.getString("id_event"));
                        }

                        if (!url.isNull(Constant.KEY_CAMERA_NUM_CHANNEL)) {
                            values.put(Constant.KEY_CAMERA_NUM_CHANNEL, url.getString(Constant.KEY_CAMERA_NUM_CHANNEL));
                        }

                        if (!url.isNull("date_event")) {
                            values.put("date_event", url.getString("date_event"));
                        }

                        if (!url.isNull("description")) {
                            values.put("description", url.getString("description"));
                        }

                        if (!url.isNull("thumbnail_video")) {
                            values.put("thumbnail_video", url.getString("thumbnail_video"));
                        }

                        if (!url.isNull(Constant.KEY_FULL_PICTURE_URL2)) {
                            values.put(Constant.KEY_FULL_PICTURE_URL2, url.getString(Constant.KEY_FULL_PICTURE_URL2));
                        }

                        if (!url.isNull("video")) {
                            values.put("video", url.getString("video"));
                        }

                        if (!url.isNull("camera_id")) {
                            values.put("camera_id", url.getString("camera_id"));
                        }

                        listJson.add(values);

                    }
                }
                return listJson;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> listJson) {
            if (listJson != null) {
                if (coderesponse.equalsIgnoreCase("408")) {

                    popUp(mActivity);

                } else if (listJson.size() == 0) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(GetListAlarmsJarvisActivity.this, mActivity.getString(R.string.no_alarms), Toast.LENGTH_LONG).show();
                    cameraListAlarms.setAdapter(null);

                } else {


                    // Paging continues from the page after the one just loaded.
                    nestScroll = true;
                    numPage++;
                    listClips.clear();
                    listClips.addAll(listJson);

                    // Rows are rebuilt from this response alone, so earlier pages and their
                    // headers are dropped.
                    items.clear();

                    for (int i = 0; i < listJson.size(); i++) {
                        items.add(new ListCellAlarm(listJson.get(i).get("thumbnail_video"), listJson.get(i).get(Constant.KEY_FULL_PICTURE_URL2), listJson.get(i).get("video"), listJson.get(i).get("camera_id"),

                                listJson.get(i).get("date_event"), listJson.get(i).get(Constant.KEY_CAMERA_NUM_CHANNEL), listJson.get(i).get("description"), listJson.get(i).get("id_event")));
                    }

                    for (int i = 0; i < listJson.size(); i++) {
                    }

                    // sortAndAddSections returns a new list, so the static items now points to a
                    // different object than any adapter built before. That is why a new adapter is
                    // created below instead of notifying the old one.
                    items = sortAndAddSections(items);

                    for (int i = 0; i < items.size(); i++) {
                    }


                    if (cameraListAlarmsAdapter != null) {
                        cameraListAlarmsAdapter.clear();
                    }

                    cameraListAlarmsAdapter = new ListAdapter(mActivity, items);

                    cameraListAlarms.setAdapter(cameraListAlarmsAdapter);
                    // Scrolls back to the first row.
                    cameraListAlarms.setSelection(0);


                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // Also covers the 408 branch, which does not dismiss the spinner itself.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A null result comes from a JSON error and shows the no-alarms alert.
                ConnectionDetector.showAlertDialog(GetListAlarmsJarvisActivity.this, "", getString(R.string.no_alarms), false);
            }

            super.onPostExecute(listJson);
        }
    }


}
