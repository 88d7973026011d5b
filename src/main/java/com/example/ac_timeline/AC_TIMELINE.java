/*
 * A FrameLayout that shows one day of camera playback as a bar chart of recorded seconds and event
 * markers, with a scrolling list of events below it, and keeps a remote play session positioned to
 * match. The host calls setValueResquest (and setValueForMoveToLocal for local recordings), then
 * setAnchorView and showtimeline. That fetches the time zone, starts a 9 s keep-alive, and
 * makeChart loads recorded ranges, event times and the first page of events through chained
 * AsyncTasks. Chart x values are seconds of the day plus 0.5, and the selected day is held in the
 * static pair dateDebutJ/dateFinJ, which every request URL reads. Ending a drag, or a fresh chart
 * load, sends a MoveTo request, after which a 60 s poll of the current play time re-centres the
 * chart; most state is static, so all instances share one chart, list and selected day.
 */
package com.example.ac_timeline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zennetec.camera.adapter.RecyclerViewAdapter;
import com.zennetec.camera.constants.Constant;
import com.zennetec.camera.data.manager.SessionManager;
import com.zennetec.camera.entity.CameraInfos;
import com.zennetec.camera.requests.GetListEvtTimeAsyncTask;
import com.zennetec.camera.requests.GetListRangeSdCard;
import com.zennetec.camera.requests.GetListRecordedTimeAsyncTask;
import com.zennetec.camera.requests.GetRangeRecordedDateRequestServer;
import com.zennetec.camera.requests.JSONParser;
import com.zennetec.camera.requests.JsonParserWebService;
import com.zennetec.camera.requests.SessionRequestsServer;
import com.zennetec.camera.utils.ConnectionDetector;
import com.zennetec.camera.utils.CustomXAxisRenderer;
import com.zennetec.camera.utils.MyAxisValueFormatter;
import com.zennetec.camera.utils.MyValueFormatter;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the chart's value and gesture listener in makeChart, and as the date
 * picker's set listener in showDatePickerDialog, so chart drags and date choices arrive through
 * the overrides below.
 */
public class AC_TIMELINE extends FrameLayout implements OnChartValueSelectedListener, OnChartGestureListener,DatePickerDialog.OnDateSetListener {

    private static final String TAG = AC_TIMELINE.class.getSimpleName();
    /**
     * Drives the 60 s current-play-time poll. It is static so that the static
     * callGetCurrentPlayDateTask, and MoveToPlayDate after a move completes, can restart the same
     * poll instead of starting a second one.
     */
    private static Handler handler;
    /**
     * Both are set by initTimeline and setValueResquest/setValueForMoveToLocal and are static so
     * the static nested tasks can build dialogs and read strings; mActivity must be set before
     * showtimeline, makeChart or any task that shows a ProgressDialog.
     */
    private static Context mContext;
    private static Activity mActivity;
    private PopupWindow mWindow;
    private boolean mShowing;
    /**
     * True only for the layout-inflation constructor; then showing and hiding toggle this view's
     * visibility, otherwise they show or dismiss mWindow.
     */
    private boolean mFromXml = false;
    private View mRoot;
    private TextView txtNoEvent;
    private static BarChart chart;

    private View mAnchor;
    private int mAnimStyle;

    private OnShownListener mShownListener;
    private OnHiddenListener mHiddenListener;

    /**
     * Day shown in tvDate. The arrow buttons step it by one day and the date picker replaces it;
     * getDateFromString reads its year, month and day, so it must be set by initTimelineView
     * before any time string is converted.
     */
    private static Calendar cal = null;
    private static TextView tvDate;
    private static TextView tvTime;
    private ImageButton lastDate;
    private ImageButton nextDate;
    /**
     * Adapter and list are static so GetCurrentPlayDateAsyncTask can move the selection;
     * initRecyclerView replaces the adapter each time a page of events arrives.
     */
    private static RecyclerViewAdapter horizontalAdapter;
    private LinearLayoutManager horizontalLayoutManagaer;
    private static RecyclerView m_horizontal_recycler_view;
    private ProgressDialog pdialog;
    /**
     * HH:mm:ss strings of the loaded events, appended in the same order as listEvent, so an index
     * found here by onChartGestureEnd also indexes listEvent.
     */
    private ArrayList <String> myListEvt = new ArrayList <String>();
    private ArrayList <String> myListEvtTime = new ArrayList <String>();
    /**
     * Seconds after the event list starts settling during which the play-time poll leaves the
     * chart and list where the user put them.
     */
    private static final int SCROLL_ACTION_THRESHHOLD = 30;
    /**
     * Whole-hour zone offset from GetAbtTimeZoneLocation. Every reader parses it with
     * Integer.parseInt and multiplies by 3600, so those paths throw NumberFormatException while it
     * still holds the empty initial value.
     */
    static String time_Zone = "";
    public static String mCameraId;
    private static String mSessionPlayId;
    public static String mSession,BaseUrl;
    /**
     * Tracks whether clips or records are on screen; set true whenever show_videoclips runs from a
     * data reply and false when show_info_no_videoclips replaces them.
     */
    boolean is_clip_active = true;
    /**
     * Events of the selected day across all loaded pages. Each page is appended; the list is
     * cleared only when makeChart or setRecreateChart starts a new day, so positions stay stable
     * while paging.
     */
    private static ArrayList<HashMap<String, String>> listEvent = new ArrayList<>();
    /**
     * True when the last page came back full (100 items), so scrolling to the end may request page
     * numPage; the scroll listener clears it on firing, so one request is made per reply.
     */
    private static boolean nestScroll = false;
    private static int numPage = 1;
    Button btn_create_videoclip;

    static AlertDialog alertDialogwarning;
    public static ImageButton btn_pause_play;
    public static SwitchCompat sw_record;
    public static Boolean mbLocalStorageActivated,mstatusCam;
    /**
     * Chooses the camera's local storage over server storage. It is sent as
     * isLocalEvent/isLocalRange in every request, and makes date changes first ask the camera for
     * its range and makes moves require local storage to be active.
     */
    public static Boolean isLocalRecord = false;
    private boolean scrollToSpecificPosition = false;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Counts retries of setDataToTimeLine for local recordings that came back empty: the first
     * empty reply retries once 2 s later, and any further one shows event times only.
     */
    public static int nbr_retry = 0;

    /**
     * Scroll state of the event list, used to keep the chart from
     * re-centering while the user scrolls it
     **/
    private static Boolean isRecycleScrolling = false;
    /**
     * Wall-clock millis when the list last began settling. It is zero until then, so the 30 s
     * hold-off in GetCurrentPlayDateAsyncTask passes from the start.
     */
    private static long  beginScrollRecycle = 0;

    /**
     * Tracks the list's scroll state for the play-time poll and loads the next page of events when
     * the user scrolls to the far end of the list.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging and settling both count as scrolling; only settling stamps the time, so the
            // 30 s hold-off runs from the moment a fling is released.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    isRecycleScrolling = false;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isRecycleScrolling = true;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    isRecycleScrolling = true;
                    beginScrollRecycle = System.currentTimeMillis();
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // These values come from the layout manager set in initRecyclerView, so the listener
            // must only be attached after that call.
            int visibleItemCount = horizontalLayoutManagaer.getChildCount();
            int firstVisibleItem = horizontalLayoutManagaer.findFirstVisibleItemPosition();
            int totalItemCount = horizontalLayoutManagaer.getItemCount();
            horizontalLayoutManagaer.findLastCompletelyVisibleItemPosition();

            // A first visible position of 0 counts as not at the end, so a list short enough to
            // fit on screen never triggers paging.
            boolean IsVisibleItem = (0 != firstVisibleItem && 0 != visibleItemCount && 0 != totalItemCount);

            // End reached when the visible window runs to the last item, e.g. first visible 5 plus
            // 10 visible equals 15 total.
            if (IsVisibleItem ? (firstVisibleItem + visibleItemCount == totalItemCount) : false) {
                //end of list: load the next page of events
                if (nestScroll) {
                    // Makes the page reply re-select the event nearest the chart centre once the
                    // new items are in the list.
                    scrollToSpecificPosition = true;
                    // Same query as the first load in makeChart, with pageNumber added; numPage
                    // was already advanced by the reply that set nestScroll.
                    String url = BaseUrl+"play/GetListEvt?sessionId=" + mSession + "&cameraId=" + mCameraId + "&datedebut=" + dateDebutJ + "&datefin=" + dateFinJ + "&pageNumber=" + numPage + "&langue=fr&event=VIDEOSENSOR&isLocalEvent="+isLocalRecord;
                    Log.e("GetListEvt","From OnScrolled : page = "+numPage);
                    GetCameraListEventRequestServer getListeEvtReq = new GetCameraListEventRequestServer(mContext);
                    getListeEvtReq.execute(url);
                }
                // Cleared even when no request was sent, so repeated scroll callbacks at the end
                // cannot fire duplicate requests before the reply sets it again.
                nestScroll = false;
            }
        }
    };

    /**
     * Keep-alive handler and runnable, replaced by callKeepSessionTask and cleared by
     * RemovekeepPlaySessionTask.
     */
    Handler handler_session;
    Runnable r_session;

    private static Runnable r;
    private static Boolean recreateChart = false;
    /**
     * UTC-midnight epoch seconds of the selected day and the last second of that day; e.g. for a
     * day starting at 259200 they are 259200 and 345599. Every list, range and event request sends
     * this pair.
     */
    public static int dateDebutJ;
    public static int dateFinJ;
    /**
     * Last non-empty play time returned by GetCurrentPlayedDate, as epoch seconds text; PlayLive
     * moves back to it.
     */
    private static String currentPlayDate = "";
    private static String formattedCurrentPlayDate = "";
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Latest MoveTo request. Each move made through this field cancels the previous one first, so
     * only the newest uncancelled move restarts the play-time poll.
     */
    public static MoveToPlayDate move_to_async_task;

    /**
     * Layout-inflation constructor: marks the view as in-layout, stores the context and reads
     * BaseUrl, which every request URL starts with.
     */
    public AC_TIMELINE(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = this;
        mFromXml = true;
        initTimeline(context);

        new BuildConfigHelper(context);
         BaseUrl = BuildConfigHelper.getBaseUrl(context);
        Log.i(TAG,"getBaseUrl=="+BaseUrl);

        Log.i(TAG,"mbLocalStorageActivated=="+mbLocalStorageActivated);
    }

    /**
     * Code-built constructor; mFromXml is still false here, so it always creates the popup window
     * that setAnchorView and showtimeline2 use.
     */
    public AC_TIMELINE(Context context) {
        super(context);
        if (!mFromXml) {
            if (initTimeline(context)) {
                initFloatingWindow();
            }
        }
    }

    /**
     * Inflates through mActivity, so setValueResquest or setValueForMoveToLocal must run first.
     */
    protected View makeTimelineView() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.timeline_layout, this);
        return v;
    }

    private boolean initTimeline(Context context) {
        mContext = context;
        return true;
    }

    /**
     * Focusable, outside-touchable popup without a background; content and size are set later in
     * setAnchorView.
     */
    private void initFloatingWindow() {
        mWindow = new PopupWindow(mContext);
        mWindow.setFocusable(true);
        mWindow.setBackgroundDrawable(null);
        mWindow.setOutsideTouchable(true);
        mAnimStyle = android.R.style.Animation;
        Log.e(TAG,"initFloatingWindow");
    }

    /**
     * Must run before any show call. For code-built instances it clears this view, inflates
     * timeline_layout into the popup at full width, then both paths bind the views in
     * initTimelineView.
     */
    public void setAnchorView(View view) {
        mAnchor = view;
        if (!mFromXml) {
            removeAllViews();
            mRoot = makeTimelineView();
            mWindow.setContentView(mRoot);
            mWindow.setWidth(LayoutParams.MATCH_PARENT);
            mWindow.setHeight(LayoutParams.WRAP_CONTENT);
        }
        initTimelineView();
    }
    /**
     * Read when a move targets local storage: both values must be true for the move to be sent,
     * and both must be set, since the Boolean objects are unboxed in those checks.
     */
    public void setValueForMoveToLocal(Activity activity,Boolean statusCam,Boolean bLocalStorageActivated) {
        mActivity = activity;
        mstatusCam = statusCam;
        mbLocalStorageActivated = bLocalStorageActivated;
    }

    /**
     * Supplies the identifiers every request URL carries; call before showtimeline, which does
     * nothing while mActivity is null.
     */
    public void setValueResquest(Activity activity,String session_token,String camera_sn,String session_play_id) {
        mActivity = activity;
        mCameraId = camera_sn;
        mSession = session_token;
        mSessionPlayId = session_play_id;
    }

    /**
     * Binds the views, sets the selected day to today and installs the day-arrow and date-label
     * handlers; the view is left hidden until showtimeline.
     */
    private void initTimelineView() {
        View timelineView = LayoutInflater.from(mContext).inflate(R.layout.timeline_layout, this);
        Log.e(TAG,"initTimelineView: ");
        sw_record = (SwitchCompat) findViewById(R.id.sw_record);

        tvTime = (TextView) timelineView.findViewById(R.id.tv_time);
        cal = Calendar.getInstance();
        // Default-zone formatter shared by the arrow handlers, so the label shows the device-local
        // day of cal.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        String dateSelected = sdf.format(cal.getTime());
        // Captured once; the arrows compare against it, so no day after the moment this view was
        // set up can be chosen.
        Date actual_date = cal.getTime();
        tvDate = (TextView) timelineView.findViewById(R.id.tv_date);
        tvDate.setText(dateSelected);

        lastDate = (ImageButton) timelineView.findViewById(R.id.last_date);
        nextDate = (ImageButton) timelineView.findViewById(R.id.next_date);

        //Set-up default dateDebutJ, dateFin
        dateDebutJ = getStartOfADay(new Date());
        // Both bounds come from the current instant through getStartOfADay/getEndOfADay, so they
        // are the UTC day containing now.
        dateFinJ = getEndOfADay(new Date());

        // Steps back one day. The step is kept only if the new day is before actual_date and no
        // rebuild is in progress; otherwise cal is moved forward again, so the label and range
        // never change.
        lastDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
                String dateSelected = sdf.format(cal.getTime());
                // recreateChart is true from the start of a rebuild until setRecreateChart or
                // MoveToPlayDate clears it, which blocks overlapping reloads.
                if (cal.getTime().before(actual_date) && !recreateChart) {
                    tvDate.setText(dateSelected);
                    dateDebutJ=getStartOfADay(cal.getTime());
                    dateFinJ=getEndOfADay(cal.getTime());
                    Log.e("dates","dateDebutJ = "+dateDebutJ+"\tdateFinJ = "+dateFinJ);
                    Log.e("dates","dateDebutJ = "+dateDebutJ+"\tdateDebutJ = "+dateDebutJ);
                    if(isLocalRecord){
                        Log.i("lastDate","isLocalRecord==== "+isLocalRecord);

                        // Local storage: the camera is first asked for the new day's range, and
                        // the chart is rebuilt only after that reply.
                        pdialog = new ProgressDialog(mActivity);
                        pdialog.setMessage(mActivity.getString(R.string.loading) + "...");
                        pdialog.show();

                        String url = BaseUrl+"Panel/LocalStorageCommand" + "?sessionId=" + mSession ;
                        Log.i("lastDate","LocalStorageCommand");
                        GetListRangeSdCard mRangeSdCard = new GetListRangeSdCard(mActivity, mCameraId,
                                "get_list_range", dateDebutJ+"",dateFinJ+"") {
                            @Override
                            protected void onPostExecute(HashMap<String, String> _result) {
                                super.onPostExecute(_result);
                                // The reply map must carry a "result" key; any value other than
                                // "success" just closes the dialog and leaves the chart as it was.
                                if(_result.get("result").equalsIgnoreCase("success")){
                                    Log.i("lastDate","success==== ");
                                   // Waits 3000 ms after the camera reports success before
                                   // reloading, and the dialog stays up until the reload has been
                                   // started.
                                   new Handler().postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           recreateChart = true;
                                           resetChart();
                                           setRecreateChart();
                                           pdialog.dismiss();
                                       }
                                   }, 3000);
                                }else {
                                    pdialog.dismiss();
                                }

                            }
                        };
                        mRangeSdCard.execute(url);
                    }else{
                        // Server storage: rebuild at once; recreateChart is raised before
                        // resetChart so the old bar values are cleared.
                        Log.i("lastDate","isLocalRecord==== "+isLocalRecord);
                        recreateChart = true;
                        resetChart();
                        setRecreateChart();
                    }

                } else {
                    // Undoes the step so cal keeps matching the label.
                    cal.add(Calendar.DAY_OF_MONTH, +1);
                }
            }
        });

        // Steps forward one day, with the same rules as the back arrow: a step past actual_date,
        // or one made during a rebuild, is undone.
        nextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cal.add(Calendar.DAY_OF_MONTH, +1);
                String dateSelected = sdf.format(cal.getTime());
                // after() is strict, so stepping onto a moment equal to actual_date is still
                // allowed.
                if(cal.getTime().after(actual_date)){
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }else {
                    if (!recreateChart) {
                        tvDate.setText(dateSelected);
                        Log.e(TAG, "nextDate: "+dateSelected );
                        dateDebutJ=getStartOfADay(cal.getTime());
                        dateFinJ=getEndOfADay(cal.getTime());
                        Log.e("dates","dateDebutJ = "+dateDebutJ+"\tdateFinJ = "+dateFinJ);
                        if(isLocalRecord){
                            Log.i("nextDate","isLocalRecord==== "+isLocalRecord);
                            pdialog = new ProgressDialog(mActivity);
                            pdialog.setMessage(mActivity.getString(R.string.loading) + "...");
                            pdialog.show();

                            String url = BaseUrl+"Panel/LocalStorageCommand" + "?sessionId=" + mSession ;
                            Log.i("nextDate","LocalStorageCommand");
                            GetListRangeSdCard mRangeSdCard = new GetListRangeSdCard(mActivity, mCameraId, "get_list_range",
                                    dateDebutJ+"",dateFinJ+"") {
                                @Override
                                protected void onPostExecute(HashMap<String, String> _result) {
                                    super.onPostExecute(_result);
                                    if(_result.get("result").equalsIgnoreCase("success")){
                                        Log.i("nextDate","success==== ");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recreateChart = true;
                                                resetChart();
                                                setRecreateChart();
                                                pdialog.dismiss();
                                            }
                                        }, 3000);

                                    }else {
                                        pdialog.dismiss();
                                    }
                                }
                            };
                            mRangeSdCard.execute(url);
                        }else{
                            Log.i("nextDate","isLocalRecord==== "+isLocalRecord);
                            recreateChart = true;
                            resetChart();
                            setRecreateChart();
                        }

                    } else {
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                }
            }
        });

        // Tapping the date opens the picker, whose choice goes through onDateSet.
        tvDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        // Empty no-data text until resetChart replaces it with the loading text.
        chart = (BarChart) timelineView.findViewById(R.id.chart1);
        chart.setNoDataText("");
        chart.setBackgroundColor(Color.WHITE);
        // Hidden until showtimeline; mShowing follows the visibility.
        setVisibility(GONE);
        mShowing = false;
    }

    /**
     * Starts a session view: asks the server for the zone offset, starts the keep-alive, builds
     * the chart and loads the day's data, then shows the view. The zone reply arrives
     * asynchronously, so time_Zone may still be empty while the first chart data is processed.
     */
    public void showtimeline() {
        if (mActivity != null) {
            Log.i(TAG,"mbLocalStorageActivated=="+mbLocalStorageActivated);
            String url = BaseUrl+"play/GetAbtTimeZoneLocation" + "?sessionId=" + mSession + "&sessionPlayId=" + mSessionPlayId + "&cameraId=" + mCameraId;
     GetTimeZone getTimeZone = new GetTimeZone();
            getTimeZone.execute(new String[]{url});
            Log.i("showtimeline","GetAbtTimeZoneLocation");
            callKeepSessionTask(mSessionPlayId);
            makeChart(mSessionPlayId);
            setVisibility(VISIBLE);
            mShowing = true;
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
    }

    /**
     * Popup variant of showing: does nothing when already showing, when there is no anchor, or
     * when the anchor is not attached to a window.
     */
    public void showtimeline2() {
        if (!mShowing && mAnchor != null) {
            if (mAnchor.getWindowToken() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mAnchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            if (mFromXml) {
                setVisibility(View.VISIBLE);
            } else {
                // Below N the popup drops down under the anchor; from N on it is placed just under
                // the anchor and sized to fill the rest of the screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mWindow.showAsDropDown(mAnchor, 0, 0);
                } else {
                    int[] location = new int[2];
                    mAnchor.getLocationOnScreen(location);
                    // E.g. an anchor whose top is at 200 with height 300 gives y = 500; on a 1920
                    // px screen the window height becomes 1420.
                    int yLocation = location[1] + mAnchor.getHeight();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                        int screenHeight = windowManager.getDefaultDisplay().getHeight();
                        mWindow.setHeight(screenHeight - yLocation);
                    }
                    mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, 0, yLocation);
                }
                mWindow.update();
            }
            mShowing = true;
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Stops both the play-time poll and the keep-alive by dropping every pending message of each
     * handler and the handlers themselves; the next callGetCurrentPlayDateTask or
     * callKeepSessionTask creates fresh ones.
     */
    public void RemovekeepPlaySessionTask(){
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
            r = null;
            if( r != null ){
                try{
                    handler.removeCallbacks( r );
                }catch( Exception e ) { }
            }
        }
        if (handler_session != null){
            handler_session.removeCallbacksAndMessages(null);
            handler_session = null;
            r_session = null;
            if( r_session != null ){
                try{
                    handler_session.removeCallbacks( r);
                }catch( Exception e ) { }
            }
        }
    }
    /**
     * Returns before anything else when no anchor was set, so the timers keep running in that
     * case; otherwise it hides the view or popup, notifies the listener and stops both timers.
     */
    public void hideTimeline(){
        if (mAnchor == null) {
            return;
        }
        if (mShowing) {
            try {
                if (mFromXml) {
                    setVisibility(View.GONE);
                } else {
                    mWindow.dismiss();
                }
            }catch (IllegalArgumentException e)
            {
                // Thrown when the popup's window is already gone; the state below is still reset
                // so the view counts as hidden.
                e.printStackTrace();
                Log.e("aresponse Exception", "Exception"+e.toString() );
                Log.e(TAG,"Timeline already removed");
            }

            mShowing = false;
            if (mHiddenListener != null) {
                mHiddenListener.onHidden();
            }
        }
        RemovekeepPlaySessionTask();
    }

    public void setOnShownListener(OnShownListener l) {
        mShownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        mHiddenListener = l;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {
        Log.e(TAG, "onNothingSelected==");
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.e(TAG, "onChartGestureStart: ");
    }

    /**
     * A finished drag jumps playback: if the time at the chart centre equals an event time the
     * event's UTC time is used, otherwise the date and time labels are converted to epoch seconds;
     * the list is then scrolled and the label updated.
     */
    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.e(TAG, "onChartGestureEnd: ");
        chart.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0));

        // Centre of the visible window, e.g. visible 3600 to 10800 gives 3600 + 7200 / 2 = 7200.
        float x = chart.getLowestVisibleX() + chart.getVisibleXRange() / 2f;
        String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time

        String eventInfo = newString;


        // The formatter's label has its whitespace removed so it can match the HH:mm:ss strings in
        // myListEvt; a match gives an index into listEvent too.
        int index1 = myListEvt.indexOf(eventInfo.replaceAll("\\s",""));

        Log.e("onChartGestureEnd","index1 = "+index1);
        if (index1>-1){
            scrollPosition = index1;
            scrollToSpecificPosition = true;
            String isLocal = listEvent.get(scrollPosition).get(Constant.KEY_EVENT_LONG_DATE);
            // The last two positions use a plain scroll, others are scrolled so the item sits at
            // the start edge.
            if(scrollPosition == myListEvt.size() -1 || scrollPosition == myListEvt.size() -2){
                if(m_horizontal_recycler_view != null){
                    m_horizontal_recycler_view.scrollToPosition(scrollPosition);
                }
            }else {
                if (horizontalLayoutManagaer != null) {
                    horizontalLayoutManagaer.scrollToPositionWithOffset(scrollPosition,0);
                }
            }
            // Local storage moves need both flags true; otherwise a warning is shown and playback
            // does not move.
            if(isLocalRecord){
                Log.i("notMove!!","isLocalRecord = "+isLocalRecord);
                if(mbLocalStorageActivated && mstatusCam){
                    if (move_to_async_task != null) move_to_async_task.cancel(true);
                    move_to_async_task = new MoveToPlayDate(listEvent.get(scrollPosition).get(Constant.KEY_EVENT_LONG_DATE_UTC), mSessionPlayId);
                    move_to_async_task.execute();
                    if(btn_pause_play != null){
                        btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                        btn_pause_play.setTag("play");
                    }
                    Log.i("notMove!!","notMove = "+mbLocalStorageActivated);
                }else {
                    Log.i("notMove!!","nothing = ");
                    afficher_alert_warning(mActivity.getString(R.string.sd_card_not_present));
                }
            }else {
                //Move To
                Log.i("Move!!","Move = "+mbLocalStorageActivated);
                if (move_to_async_task != null) move_to_async_task.cancel(true);
                move_to_async_task = new MoveToPlayDate(listEvent.get(scrollPosition).get(Constant.KEY_EVENT_LONG_DATE_UTC), mSessionPlayId);
                move_to_async_task.execute();
                if(btn_pause_play != null){
                    btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                    btn_pause_play.setTag("play");
                }
            }
            // Redraws the list so the adapter can show the selection.
            m_horizontal_recycler_view.getAdapter().notifyDataSetChanged();
        }else {

            // No exact event match: tvTime still holds the time set by the last onChartTranslate,
            // because the label is only updated at the end of this method.
            String time = tvTime.getText().toString();
            SimpleDateFormat utlFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            utlFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date today = utlFormat.parse(tvDate.getText().toString() + " " + time);
                System.out.println("Today is " + today.getTime());
                // The labels are read as UTC and the zone hours removed, e.g. a parse giving 10:00
                // on that day with time_Zone "2" yields that day at 08:00 UTC.
                long timestampValueInSec = (today.getTime() / 1000) - (Integer.parseInt(time_Zone) * 3600);
                Log.e("onChartGestureEnd", "valueInSec = " + timestampValueInSec);
                if(isLocalRecord){
                    Log.i("notMove!!","isLocalRecord = "+isLocalRecord);
                    if(mbLocalStorageActivated && mstatusCam){
                        if (move_to_async_task != null) move_to_async_task.cancel(true);
                        move_to_async_task = new MoveToPlayDate(String.valueOf(timestampValueInSec), mSessionPlayId);
                        move_to_async_task.execute();
                        if(btn_pause_play != null){
                            btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                            btn_pause_play.setTag("play");
                        }
                        Log.i("notMove!!","notMove = "+mbLocalStorageActivated);
                    }else {
                        Log.i("notMove!!","nothing = ");
                        afficher_alert_warning(mActivity.getString(R.string.sd_card_not_present));
                    }
                }else {
                    Log.i("Move!!","Move = "+mbLocalStorageActivated);
                    if (move_to_async_task != null) move_to_async_task.cancel(true);
                    move_to_async_task = new MoveToPlayDate(String.valueOf(timestampValueInSec), mSessionPlayId);
                    move_to_async_task.execute();
                    if(btn_pause_play != null){
                        btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                        btn_pause_play.setTag("play");
                    }
                }
                // Selects the event nearest the centre time; with no events getNearestDate returns
                // 0.
                int index = getNearestDate(timeFormat(eventInfo.replaceAll("\\s", "")));
                scrollPosition=index;
                if (m_horizontal_recycler_view != null) {
                    m_horizontal_recycler_view.scrollToPosition(scrollPosition);
                    if (horizontalAdapter != null) {
                        horizontalAdapter.selectedPosition = scrollPosition;
                    }
                    if (m_horizontal_recycler_view.getAdapter() != null) {
                        m_horizontal_recycler_view.getAdapter().notifyDataSetChanged();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Log.e("tvTime","initTimelineView x = "+newString);
        // Only a MyValueFormatter has getFormattedValueSeconds, so this cast relies on makeChart
        // having installed one on the x axis.
        MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
        newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
        Log.e("tvTime","getFormattedValueSeconds = "+newString);
        tvTime.setText(newString);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.e(TAG, "onChartLongPressed: ");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.e(TAG, "onChartDoubleTapped: ");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.e(TAG, "onChartSingleTapped: ");
    }

    /**
     * A fling only refreshes the time label; playback is not moved.
     */
    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.e(TAG, "onChartFling: ");
        updateTimeView();
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.e(TAG, "onChartScale: scaleX = " + scaleX + "\tchart.getScaleX() = " + chart.getScaleX());
        Log.e(TAG, "onChartScale: test");
        Log.e(TAG, "onChartScale: getMaxScaleX = " + chart.getViewPortHandler().getMaxScaleX());

    }

    /**
     * Runs on every drag step: keeps the list selection on the event nearest the chart centre and
     * refreshes the time label, but sends no move to the server.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.e(TAG, "onChartTranslate: ");

            float x = chart.getLowestVisibleX() + chart.getVisibleXRange() / 2f;
            String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time

            String eventInfo = newString;


            Log.e(TAG, "onChartTranslate: tvTime.getText().toString() = " + tvTime.getText().toString());
            Log.e(TAG, "onChartTranslate: in day");

            // The centre label is padded to H:M:S before getNearestDate converts it to epoch
            // seconds on cal's day.
            int index = getNearestDate(timeFormat(eventInfo.replaceAll("\\s", "")));

            scrollPosition = index;
            // Same scroll rule as onChartGestureEnd: plain scroll for the last two items,
            // start-aligned scroll otherwise.
            if(scrollPosition == myListEvt.size() -1 || scrollPosition == myListEvt.size() -2){
                if(m_horizontal_recycler_view != null) m_horizontal_recycler_view.scrollToPosition(scrollPosition);
            }else {
                if (horizontalLayoutManagaer != null)
                horizontalLayoutManagaer.scrollToPositionWithOffset(scrollPosition,0);
            }

            if (m_horizontal_recycler_view != null && m_horizontal_recycler_view.getAdapter() != null){
                m_horizontal_recycler_view.getAdapter().notifyDataSetChanged();
            }
            if (horizontalAdapter != null){
                horizontalAdapter.selectedPosition = scrollPosition;
            }

        Log.e(TAG, "onChartTranslate: "+"String x ="+eventInfo);
        Log.e("tvTime","onChartTranslate x = "+newString+"\txValue = "+x);
        MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
        newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
        Log.e("tvTime","getFormattedValueSeconds = "+newString);
        tvTime.setText(newString);
    }

    /**
     * Pads an H:M time to H:M:S, e.g. "10:15" becomes "10:15:00"; any other number of parts is
     * returned unchanged.
     */
    public static String timeFormat(String time_st){
        String[] num = time_st.split(":");
        if (num.length == 2){
            time_st = time_st+":00";
        }
        return time_st;
    }

    /**
     * Returns the index of the first entry containing the padded time, or -1 when none does; e.g.
     * "10:15" matches "10:15:00".
     */
    public static int containsEvents(ArrayList<String> trcs, String  timeS) {
        timeS = timeFormat(timeS);
        for (String s : trcs) {
            if (s.contains(timeS))
                return trcs.indexOf(s);
        }
        return -1;
    }

    /**
     * Puts the chart into its loading state: when a rebuild is flagged the existing bar values are
     * cleared first, then the data is cleared and the zoom reset. Needs mActivity for the loading
     * text.
     */
    private void resetChart() {
        if (chart != null){
            if (recreateChart){
                if (chart.getBarData() != null) {
                    chart.getBarData().clearValues();
                }
            }
        }
        chart.setNoDataText(mActivity.getString(R.string.loading) + "...");
        chart.clear();
        chart.notifyDataSetChanged();
        chart.fitScreen();
        chart.invalidate();
    }


    /**
     * Reloads the selected day from page 1: recorded ranges and event times through
     * setDataToTimeLine, and events through GetCameraListEventRequestServer. The lists are emptied
     * before the request runs so the reply starts from an empty state.
     */
    private void setRecreateChart(){
        numPage =1;
        setDataToTimeLine(mSessionPlayId);
        String url = BaseUrl+"play/GetListEvt?sessionId=" + mSession + "&cameraId=" + mCameraId + "&datedebut=" + dateDebutJ + "&datefin=" + dateFinJ + "&langue=fr&event=VIDEOSENSOR&isLocalEvent="+isLocalRecord;
        Log.e("GetListEvt","From-date= "+dateDebutJ+" - "+dateFinJ);
        if (myListEvt != null) myListEvt.clear();
        GetCameraListEventRequestServer getListeEvtReq = new GetCameraListEventRequestServer(mContext);
        if (myListEvt != null) myListEvt.clear();
        if (listEvent != null) listEvent.clear();
        if (myListEvtTime != null) myListEvtTime.clear();
        getListeEvtReq.execute(url);
        // Cleared as soon as the requests are started, so the arrows and picker accept a new day
        // again before the replies arrive.
        recreateChart = false;
    }
    /**
     * Sets tvTime to the seconds-precise time at the centre of the visible window.
     */
    private void updateTimeView() {
        float x = chart.getLowestVisibleX() + chart.getVisibleXRange() / 2f;
        Log.e("tvTime","updateTimeView x = " + chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()));
        MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
        String newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
        Log.e("tvTime","getFormattedValueSeconds = "+newString);
        tvTime.setText(newString);
    }

    /**
     * Configures the chart for a one-day timeline and starts the first load of ranges, event times
     * and events; does nothing while mActivity is null.
     */
    private void makeChart(String play_sess_id) {
        if (mActivity != null) {
            resetChart();
            chart.setOnChartValueSelectedListener(this);
            chart.setHighlightFullBarEnabled(false);
            chart.setOnChartGestureListener(this);
            chart.setDrawBarShadow(false);
            chart.setFitBars(false);
            chart.getDescription().setEnabled(false);
            chart.setPadding(0,0,0,0);
            // Fixed offsets replace automatic ones, leaving 40 px on top for the axis labels.
            chart.setViewPortOffsets(2f,40f,2f,6f);
            chart.setMaxVisibleValueCount(7200);

            // scaling can now only be done on x- and y-axis separately
            chart.setPinchZoom(true);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setScaleYEnabled(false);
            chart.setDrawGridBackground(false);

            XAxis xAxis = chart.getXAxis();
            MyValueFormatter xAxisFormatter = new MyValueFormatter(chart);
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            xAxis.setDrawGridLines(true);

            //Set-up for X time
            if (chart.getViewPortHandler().getScaleX()
                    == chart.getViewPortHandler().getMaxScaleX()) {
                xAxis.setGranularity(180F);
            }
                // Labels and grid lines are at least 180 x units, which are seconds, apart
                // whichever branch above ran.
                xAxis.setGranularity(180F);
            xAxis.setSpaceMax(1000f);
            xAxis.setSpaceMin(1000f);
            // Axis range covers every value myValueFormatter can return (0.5 to 86399.5) with 288
            // units spare on each side of the day.
            xAxis.setLabelCount(6);
            xAxis.setAxisMaximum(86688);
            xAxis.setAxisMinimum(-288);
            xAxis.setValueFormatter(xAxisFormatter);

            //Set-up for Y - Recordings
            MyAxisValueFormatter  customAxisFormatter = new MyAxisValueFormatter();
            YAxis leftAxis = chart.getAxisLeft();
            // The y range is -1 to 0, so bars given negative heights (-0.75 records, -0.7 events)
            // hang down from the top of the band.
            leftAxis.setAxisMaximum(0f);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setSpaceTop(0f);
            leftAxis.setAxisLineColor(Color.WHITE);
            leftAxis.setDrawGridLines(false);
            leftAxis.setAxisMinimum(-1f);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMaximum(0f);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisLineColor(Color.WHITE);
            rightAxis.setLabelCount(1,false);
            // The right axis uses its own formatter with a single label.
            rightAxis.setValueFormatter(customAxisFormatter);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinimum(-1f);

            chart.getLegend().setEnabled(false);
            // Zoom is limited to between 1.8x and 40x on x and disabled on y.
            chart.getViewPortHandler().setMaximumScaleX(40f);
            chart.getViewPortHandler().setMinimumScaleX(1.8f);
            chart.getViewPortHandler().setMaximumScaleY(1.0f);
            // Ranges and event times are requested before the event list; both run as independent
            // tasks, so either reply may arrive first.
            setDataToTimeLine(play_sess_id);
            numPage =1;
            String url = BaseUrl+"play/GetListEvt?sessionId=" + mSession + "&cameraId=" + mCameraId + "&datedebut=" + dateDebutJ + "&datefin=" + dateFinJ + "&langue=fr&event=VIDEOSENSOR&isLocalEvent="+isLocalRecord;
            Log.e("GetListEvt","From makeChart dates = "+dateDebutJ+" - "+dateFinJ);
            GetCameraListEventRequestServer getListeEvtReq = new GetCameraListEventRequestServer(mContext);
            if (myListEvt != null) myListEvt.clear();
            if (listEvent != null) listEvent.clear();
            if (myListEvtTime != null) myListEvtTime.clear();
            getListeEvtReq.execute(url);
            chart.setDrawValueAboveBar(true);
        }
    }

    /**
     * Loads recorded ranges for the session, then event times, and draws both: one bar per
     * recorded second, a marker bar and limit line per event, then centres on the latest event and
     * moves playback to the end of the day's last range. Missing ranges retry or fall back to
     * events only.
     */
    private void setDataToTimeLine(String play_sess_id) {
        String urlRecordInfo =  BaseUrl+"play/GetListRecordedTime?sessionId="+mSession+"&sessionPlayId="+play_sess_id+"&cameraId="+mCameraId+"&isFromMobileDevice=1&isLocalRange="+isLocalRecord;
        Log.e(TAG, "GetListRecordedTime isLocalRange::"+isLocalRecord);
        GetListRecordedTimeAsyncTask mGetListRecordedTimeAsyncTask = new GetListRecordedTimeAsyncTask() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            protected void onPostExecute(String[][] filteredDateArray) {
                super.onPostExecute(filteredDateArray);
                // Re-anchors tv_info 80 dp from the bottom of sw_record, e.g. 160 px at density
                // 2.0.
                int paddingDp = 80;
                int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,paddingDp, mContext.getResources().getDisplayMetrics());

                ConstraintLayout mainlayout = (ConstraintLayout) findViewById(R.id.videoLayout);
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(mainlayout);

                // Anchor the bottom of tv_info to the bottom of sw_record
                constraintSet.connect(R.id.tv_info, ConstraintSet.BOTTOM, R.id.sw_record, ConstraintSet.BOTTOM,paddingPixel);

                // Apply the changes to the ConstraintLayout
                constraintSet.applyTo(mainlayout);
                try {
                    // Each row is [start, end] in epoch seconds as text, assumed sorted by start.
                    if(filteredDateArray != null){
                        show_videoclips();
                        Log.e("ListRecordedTime","condition filteredDateArray != null");
                        Log.e("ListRecordedTime","condition filteredDateArray.length = "+filteredDateArray.length);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Long millisecondD = Long.parseLong(String.valueOf(dateDebutJ));
                        Long millisecondF =Long.parseLong(String.valueOf(dateFinJ));
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        int i=0;
                        int t=0;
                        // i counts leading ranges that start before the day, so it is the first
                        // range starting in the day; ranges that began the day before are skipped.
                        for(int j=0;j<filteredDateArray.length;j++){
                            if (Long.parseLong(filteredDateArray[j][0])<millisecondD){
                                i++;
                            }else {
                                break;
                            }
                        }
                        // index of the last record starting before the end of the day
                        for(int j=0;j<filteredDateArray.length;j++){
                            if (millisecondF>Long.parseLong(filteredDateArray[j][0])){
                                t = j;
                            }else {
                                break;
                            }
                        }
                        Log.e("ListRecordedTime","firstOccurrence = "+i+"\tlastOccurrence = "+t);
                        int finalFirstOccurrence = i;
                        int finalLastOccurrence = t;

                        String url = BaseUrl+"play/listevttime?sessionId=" + mSession + "&sessionPlayId=" + play_sess_id + "&cameraId=" + mCameraId +"&start="
                                + dateDebutJ +"&end=" + dateFinJ +"&isLocalEvent="+isLocalRecord;
                        GetListEvtTimeAsyncTask mGetListEvtTimeAsyncTask = new GetListEvtTimeAsyncTask(){
                            @RequiresApi(api = Build.VERSION_CODES.N)
                            @Override
                            protected void onPostExecute(ArrayList<String> result) {
                                super.onPostExecute(result);
                                Log.e("listevttime","result"+result);
                                // An event-time list with at least one entry draws events, with
                                // records when the day has them; an empty or null list goes to the
                                // records-only branch below.
                                if (result != null && (!result.isEmpty())){
                                    myListEvtTime.clear();
                                    myListEvtTime = result;
                                    show_videoclips();
                                    is_clip_active = true;
                                    ArrayList<BarEntry> yVals1 = new ArrayList<>();
                                    ArrayList<BarEntry> yVals2 = new ArrayList<>();
                                    //Add Limit Lines
                                    yVals1.clear();
                                    XAxis mXAxis = chart.getXAxis();
                                    mXAxis.removeAllLimitLines();
                                    for(int i=0;i<result.size();i++) {
                                        // The line sits 0.8 before the bar's x, i.e. 0.3 before
                                        // the second that myValueFormatter offsets by 0.5.
                                        LimitLine ll = new LimitLine((myValueFormatter(result.get(i)) -0.8f), "");
                                        ll.setLineWidth(2f);
                                        ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                                        ll.setTextSize(10f);
                                        ll.setLineColor(mActivity.getResources().getColor(R.color.pinkIMA));
                                        mXAxis.addLimitLine(ll);
                                        mXAxis.setDrawLimitLinesBehindData(true);
                                        yVals2.add(new BarEntry(myValueFormatter(String.valueOf(result.get(i))), -0.7f));
                                        chart.notifyDataSetChanged();
                                        chart.invalidate();
                                    }
                                    // Records exist only when the first in-day range really starts
                                    // within the day bounds; otherwise the arrays are left out.
                                    if (finalFirstOccurrence < filteredDateArray.length &&
                                            Integer.parseInt(filteredDateArray[finalFirstOccurrence][0])>=dateDebutJ &&
                                            Integer.parseInt(filteredDateArray[finalFirstOccurrence][0])<=dateFinJ){
                                        Log.e("ListRecordedTime","condition records in the day exist");
                                        // Expands every in-day range into one bar per second, so a
                                        // one-hour range adds 3601 entries.
                                        for(int j=finalFirstOccurrence;j<=finalLastOccurrence;j++){
                            int [] stamp = getSecondsBetweenDates( filteredDateArray[j][0], filteredDateArray[j][1]);

                                            int tempLength=stamp.length;


                                            for(int m = 0; m<stamp.length; m++){
                                                yVals1.add(new BarEntry((myValueFormatter(String.valueOf(stamp[m]))), -0.75f));
                                            }
                                        }
                                        // create a dataset and give it a type
                                        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                                            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(1);
                                            set1.setValues(yVals1);
                                            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
                                            set1.setValues(yVals2);
                                            chart.getData().notifyDataChanged();
                                            chart.notifyDataSetChanged();
                                        } else {
                                            // create a dataset and give it a type
                                            BarDataSet set1 = new BarDataSet(yVals1, "Time Line");
                                            set1.setDrawIcons(false);
                                            set1.setDrawValues(false);
                                            set1.setColor(ContextCompat.getColor(mContext,R.color.barRecord));
                                            set1.setHighLightColor(ContextCompat.getColor(mContext,R.color.HighLightColor));
                                            BarDataSet set2 = new BarDataSet(yVals2, "Time Line");
                                            set2.setDrawIcons(false);
                                            set2.setDrawValues(false);
                                            set2.setColor(Color.rgb(255,255,255));
                                            set2.setHighLightColor(Color.rgb(255,255,255));
                                            set2.setBarBorderWidth(3f);
                                            set2.setBarBorderColor(Color.rgb(255,255,255));

                                            // Events are added first so they are index 0, which
                                            // the reuse branch above depends on.
                                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                            dataSets.add(set2);
                                            dataSets.add(set1);


                                            BarData data = new BarData(dataSets);
                                            data.setValueTextSize(10f);
                                            data.setBarWidth(1f);
                                            chart.setData(data);
                                            chart.setTouchEnabled(true);
                                            chart.setDragEnabled(true);
                                            chart.setScaleEnabled(true);
                                            chart.setHighlightPerDragEnabled(false);
                                            chart.setHighlightPerTapEnabled(false);
                                            // At most 7200 seconds, two hours, are visible at
                                            // once.
                                            chart.setVisibleXRangeMaximum(7200f);
                                            chart.getAxisLeft().setTextColor(Color.WHITE);
                                            chart.getAxisRight().setTextColor(Color.WHITE);
                                            chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.RIGHT)));
                                            chart.getData().notifyDataChanged();
                                            chart.notifyDataSetChanged();
                                            chart.invalidate();
                                            // Centres on the last event time and shows it in the
                                            // label before the play-time poll is restarted.
                                            float abs = myValueFormatter(result.get(result.size()-1));
                                            chart.centerViewTo(abs,-0.75f, YAxis.AxisDependency.LEFT);
                                            float x = abs;
                                            String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time
                                            MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
                                            newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
                                            tvTime.setText(newString);
                                            callGetCurrentPlayDateTask();
                                            //Move To latest Time
                                            long timestampValueInSec = getDateFromString(""+(Integer.parseInt(filteredDateArray[finalLastOccurrence][1])- (Integer.parseInt(time_Zone)*3600) - 60));
                                            // The target above is the end of the day's last range
                                            // less the zone hours and 60 s, e.g. end 50000 with
                                            // time_Zone "1" gives 50000 - 3600 - 60 = 46340; the
                                            // move is sent only if it falls in the day parsed from
                                            // tvDate.
                                            SimpleDateFormat utlFormat = new SimpleDateFormat("dd MMM yyyy");
                                            utlFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            try {
                                                Date tvDate_selected = utlFormat.parse(tvDate.getText().toString());
                                                long start_date = getStartOfADay(tvDate_selected);
                                                long end_date = getEndOfADay(tvDate_selected);
                                                if (timestampValueInSec>=start_date && timestampValueInSec < end_date ){
                                                    if (move_to_async_task != null) move_to_async_task.cancel(true);
                                                    move_to_async_task = new MoveToPlayDate(String.valueOf(timestampValueInSec), mSessionPlayId);
                                                    move_to_async_task.execute();
                                                    if(btn_pause_play != null) {
                                                        btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                                                        btn_pause_play.setTag("play");
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }else{
                                        // Events exist but no records in the day: local storage
                                        // retries once after 2 s, later replies and server storage
                                        // show event times only.
                                        Log.e("ListRecordedTime","condition aucune zone de record trouvé");
                                        //Server local recording
                                        if(isLocalRecord){
                                            if(nbr_retry < 1){
                                                nbr_retry++;
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Re-runs the whole range and event-time fetch for
                                                        // the same session.
                                                        setDataToTimeLine(play_sess_id);
                                                    }
                                                }, 2000);

                                            }else {
                                                String url = BaseUrl+"play/listevttime?sessionId=" + mSession + "&sessionPlayId=" + play_sess_id + "&cameraId=" + mCameraId +"&start="
                                                        + dateDebutJ +"&end=" + dateFinJ +"&isLocalEvent="+isLocalRecord;
                                                show_videoclip_only(url);
                                            }
                                        }else {
                                            String url = BaseUrl+"play/listevttime?sessionId=" + mSession + "&sessionPlayId=" + play_sess_id + "&cameraId=" + mCameraId +"&start="
                                                    + dateDebutJ +"&end=" + dateFinJ +"&isLocalEvent="+isLocalRecord;
                                            show_videoclip_only(url);
                                        }
                                    }

                                }else {
                                    //listEvtTime = null
                                    Log.e("ListRecordedTime","condition pas des evenements");
                                    // No events: draws records alone if the day has them,
                                    // otherwise shows the no-clips message.
                                    if(finalFirstOccurrence < filteredDateArray.length &&
                                            Integer.parseInt(filteredDateArray[finalFirstOccurrence][0])>=dateDebutJ &&
                                            Integer.parseInt(filteredDateArray[finalFirstOccurrence][0])<=dateFinJ){

                                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                                        ArrayList<BarEntry> yVals2 = new ArrayList<>();
                                        //Add Limit Lines
                                        XAxis mXAxis = chart.getXAxis();
                                        mXAxis.removeAllLimitLines();

                                        for(int j=finalFirstOccurrence;j<=finalLastOccurrence;j++){
                                            int [] stamp = getSecondsBetweenDates( filteredDateArray[j][0], filteredDateArray[j][1]);
                                            int tempLength=stamp.length;
                                            for(int m = 0; m<stamp.length; m++){
                                                yVals1.add(new BarEntry((myValueFormatter(String.valueOf(stamp[m]))), -0.75f));
                                            }
                                        }
                                        // create a dataset and give it a type
                                        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                                            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(1);
                                            set1.setValues(yVals1);
                                            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
                                            set1.setValues(yVals2);
                                            chart.getData().notifyDataChanged();
                                            chart.notifyDataSetChanged();
                                        } else {
                                            // create a dataset and give it a type
                                            BarDataSet set1 = new BarDataSet(yVals1, "Time Line");
                                            set1.setDrawIcons(false);
                                            set1.setDrawValues(false);
                                            set1.setColor(ContextCompat.getColor(mContext,R.color.barRecord));
                                            set1.setHighLightColor(ContextCompat.getColor(mContext,R.color.HighLightColor));
                                            BarDataSet set2 = new BarDataSet(yVals2, "Time Line");
                                            set2.setDrawIcons(false);
                                            set2.setDrawValues(false);
                                            set2.setColor(Color.rgb(255,255,255));
                                            set2.setHighLightColor(Color.rgb(255,255,255));
                                            set2.setBarBorderWidth(3f);
                                            set2.setBarBorderColor(Color.rgb(255,255,255));
                                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                            dataSets.add(set2);
                                            dataSets.add(set1);
                                            BarData data = new BarData(dataSets);
                                            data.setValueTextSize(10f);
                                            data.setBarWidth(1f);
                                            chart.setData(data);
                                            chart.setTouchEnabled(true);
                                            chart.setDragEnabled(true);
                                            chart.setScaleEnabled(true);
                                            chart.setHighlightPerDragEnabled(false);
                                            chart.setHighlightPerTapEnabled(false);
                                            chart.setVisibleXRangeMaximum(7200f);
                                            chart.getAxisLeft().setTextColor(Color.WHITE);
                                            chart.getAxisRight().setTextColor(Color.WHITE);
                                            chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.RIGHT)));
                                            chart.getData().notifyDataChanged();
                                            chart.notifyDataSetChanged();
                                            chart.invalidate();
                                            //Move To latest Time
                                            long timestampValueInSec = getDateFromString(""+(Integer.parseInt(filteredDateArray[finalLastOccurrence][1])- (Integer.parseInt(time_Zone)*3600) - 60));
                                            SimpleDateFormat utlFormat = new SimpleDateFormat("dd MMM yyyy");
                                            utlFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            try {
                                                Date tvDate_selected = utlFormat.parse(tvDate.getText().toString());
                                                float tempSeconds = myValueFormatter(""+(Integer.parseInt(filteredDateArray[finalLastOccurrence][1])
                                                        - (Integer.parseInt(time_Zone)) - 60));
                                                chart.centerViewTo(tempSeconds,-0.75f, YAxis.AxisDependency.LEFT);
                                                float x = tempSeconds;
                                                String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time
                                                MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
                                                newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
                                                tvTime.setText(newString);
                                                if (timestampValueInSec>=getStartOfADay(tvDate_selected) && timestampValueInSec < getEndOfADay(tvDate_selected) ){
                                                    if (move_to_async_task != null) move_to_async_task.cancel(true);
                                                    move_to_async_task = new MoveToPlayDate(String.valueOf(timestampValueInSec), mSessionPlayId);
                                                    move_to_async_task.execute();
                                                    if(btn_pause_play != null) {
                                                        btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                                                        btn_pause_play.setTag("play");
                                                    }
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }else{
                                        //Show no video + no records
                                        Log.e("ListRecordedTime","condition pas des evenements et pas de record");
                                        // Neither events nor records: hides the list and timeline
                                        // and disables the clip button.
                                        show_info_no_videoclips();
                                        is_clip_active = false;
                                    }
                                }
                            }
                        };
                        mGetListEvtTimeAsyncTask.execute(url);
                    }else {
                        if(isLocalRecord){
                            if(nbr_retry < 1){
                                nbr_retry++;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDataToTimeLine(play_sess_id);
                                    }
                                }, 2000);

                            }else {
                                String url = BaseUrl+"play/listevttime?sessionId=" + mSession + "&sessionPlayId=" + play_sess_id + "&cameraId=" + mCameraId +"&start="
                                        + dateDebutJ +"&end=" + dateFinJ +"&isLocalEvent="+isLocalRecord;
                                show_videoclip_only(url);
                            }
                        }else {
                            String url = BaseUrl+"play/listevttime?sessionId=" + mSession + "&sessionPlayId=" + play_sess_id + "&cameraId=" + mCameraId +"&start="
                                    + dateDebutJ +"&end=" + dateFinJ +"&isLocalEvent="+isLocalRecord;
                            show_videoclip_only(url);
                        }
                    }
                }catch (Exception e){
                    // Any failure while drawing, e.g. an unparsable time or a missing row, falls
                    // back to showing event times only and marks clips inactive.
                    e.printStackTrace();
                    Log.e(TAG, "error: exception :"+e.toString());

                    show_videoclips();
                    String url = BaseUrl+"play/listevttime?sessionId=" + mSession + "&sessionPlayId=" + play_sess_id + "&cameraId=" + mCameraId +"&start="
                            + dateDebutJ +"&end=" + dateFinJ +"&isLocalEvent="+isLocalRecord;
                    show_videoclip_only(url);
                    is_clip_active = false;
                }
            }
        };
        mGetListRecordedTimeAsyncTask.execute(urlRecordInfo);

    }

    /**
     * Fetches event times from url and draws them alone, in the same way as the single-argument
     * show_videoclip_only.
     */
    public void show_videoclip_only (String url,String type_request,String date_d,String date_f,String values){
        GetListEvtTimeAsyncTask mGetListEvtTimeAsyncTask = new GetListEvtTimeAsyncTask(){
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                try{
                    if (result != null && (!result.isEmpty())){
                        myListEvtTime.clear();
                        myListEvtTime = result;
                        show_videoclips();
                        is_clip_active = true;

                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                        ArrayList<BarEntry> yVals2 = new ArrayList<>();

                        //Add Limit Lines
                        yVals1.clear();
                        XAxis mXAxis = chart.getXAxis();
                        mXAxis.removeAllLimitLines();
                        for(int i=0;i<result.size();i++) {
                            LimitLine ll = new LimitLine((myValueFormatter(result.get(i)) -0.8f), "");
                            ll.setLineWidth(2f);
                            ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                            ll.setTextSize(10f);
                            ll.setLineColor(mActivity.getResources().getColor(R.color.pinkIMA));
                            mXAxis.addLimitLine(ll);
                            mXAxis.setDrawLimitLinesBehindData(true);
                            yVals2.add(new BarEntry(myValueFormatter(String.valueOf(result.get(i))), -0.7f));
                            chart.notifyDataSetChanged();
                            chart.invalidate();
                        }

                        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(1);
                            set1.setValues(yVals1);
                            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
                            set1.setValues(yVals2);
                            chart.getData().notifyDataChanged();
                            chart.notifyDataSetChanged();
                        } else {
                            // create a dataset and give it a type
                            BarDataSet set1 = new BarDataSet(yVals1, "Time Line");
                            set1.setDrawIcons(false);
                            set1.setDrawValues(false);
                            set1.setColor(ContextCompat.getColor(mContext,R.color.barRecord));
                            set1.setHighLightColor(ContextCompat.getColor(mContext,R.color.HighLightColor));
                            BarDataSet set2 = new BarDataSet(yVals2, "Time Line");
                            set2.setDrawIcons(false);
                            set2.setDrawValues(false);
                            set2.setColor(Color.rgb(255,255,255));
                            set2.setHighLightColor(Color.rgb(255,255,255));
                            set2.setBarBorderWidth(3f);
                            set2.setBarBorderColor(Color.rgb(255,255,255));

                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set2);
                            dataSets.add(set1);


                            BarData data = new BarData(dataSets);
                            data.setValueTextSize(10f);
                            data.setBarWidth(1f);
                            chart.setData(data);
                            chart.setTouchEnabled(true);
                            chart.setDragEnabled(true);
                            chart.setScaleEnabled(true);
                            chart.setHighlightPerDragEnabled(false);
                            chart.setHighlightPerTapEnabled(false);
                            chart.setVisibleXRangeMaximum(7200f);
                            chart.getAxisLeft().setTextColor(Color.WHITE);
                            chart.getAxisRight().setTextColor(Color.WHITE);
                            chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.RIGHT)));
                            chart.getData().notifyDataChanged();
                            chart.notifyDataSetChanged();
                            chart.invalidate();
                            float abs = myValueFormatter(result.get(result.size()-1));
                            chart.centerViewTo(abs,-0.75f, YAxis.AxisDependency.LEFT);
                            float x = abs;
                            String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time
                            MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
                            newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
                            tvTime.setText(newString);
                            callGetCurrentPlayDateTask();
                        }

                    }else {
                        //Show no video + no records
                        show_info_no_videoclips();
                        is_clip_active = false;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    //Show no video + no records
                    show_info_no_videoclips();
                    is_clip_active = false;
                }
            }
        };
        mGetListEvtTimeAsyncTask.execute(url);
    }
    /**
     * Expands a range of epoch seconds into every second it covers, both ends included, e.g. "100"
     * to "103" gives [100, 101, 102, 103] and equal ends give one entry.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private int[] getSecondsBetweenDates(String start,String end) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Long millisecondD = Long.parseLong(start);
        Date dateD = new Date((millisecondD)*1000);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Long millisecondF = Long.parseLong(end);
        Date dateF = new Date((millisecondF)*1000);
        // The span in whole seconds; the array holds one more entry so the end second is included.
        int tempLength = (int) Math.abs(dateF.getTime() - dateD.getTime())/1000;
        Log.e("ListRecordedTime","tempLength = "+tempLength+"\tdateF.getTime() = "+dateF.getTime()+"\tdateD.getTime() = "+dateD.getTime());
        int[] finalInt = new int[tempLength+1];
        if((dateD.getTime() - dateF.getTime())<0 ) finalInt[0] =(int) (dateD.getTime()/1000);
        int temp = (int) (dateD.getTime()/1000);
        // Fills ascending seconds from the start until past the end.
        for(int i = 0; i<finalInt.length; i++){
            if(temp > dateF.getTime()/1000) {
                finalInt[tempLength] =(int)(dateF.getTime()/1000);
                break;
            }
            finalInt[i] = temp;

            temp=temp+1;
        }
        return finalInt;
    }
    /**
     * Converts epoch seconds to a chart x value: seconds since UTC midnight plus 0.5, e.g. "3725"
     * gives 01:02:05, so 3725.5, and "90061" gives 3661.5. With bar width 1 each bar spans its
     * whole second.
     */
    private static Float myValueFormatter(String value) {
        Long millisecond = Long.parseLong(value);
        Date date = new Date((millisecond)*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = sdf.format(date);
        String[] time = formattedDate.split(":");
        float temp = (Integer.parseInt(time[0])*3600) + (Integer.parseInt(time[1])*60) + Integer.parseInt(time[2]);
        temp = temp+0.5f;
        return temp;
    }

    /**
     * Formats epoch seconds as HH:mm:ss in UTC, e.g. "3725" gives "01:02:05"; these strings fill
     * myListEvt.
     */
    public static String myTimePattern(String value) {
        Long millisecond = Long.parseLong(value);
        Date date = new Date((millisecond)*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = sdf.format(date);
        Log.e(TAG, "myTimePattern DST savings = " + sdf.getTimeZone().getDSTSavings());
        return formattedDate;
    }
    /**
     * List form of the same conversion, one HH:mm:ss string per epoch-seconds entry, in order.
     */
    public ArrayList<String> myTimePattern (ArrayList<String> value) {
        ArrayList<String> result = new ArrayList<>();
        for (int i=0;i<value.size();i++){
            Long millisecond = Long.parseLong(value.get(i));
            Date date = new Date((millisecond)*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedDate = sdf.format(date);
            result.add(formattedDate);
        }

        return result;
    }
    /**
     * Formats epoch seconds as dd/MM/yyyy in the device zone.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private String getDate(String value) {
        Long millisecond = Long.parseLong(value);
        Date date = new Date((millisecond)*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDate = sdf.format(date);
        return formattedDate;
    }
    /**
     * Floors to a whole UTC day by integer division of the millis, e.g. 3 days plus 5000 ms gives
     * 259200 seconds.
     */
    public static int getStartOfADay(Date date )
    {


        Date startOfTheDay = new Date((date.getTime()/(1000*60*60*24))*(long)(1000*60*60*24));
        return (int) (startOfTheDay.getTime()/1000);

    }

    /**
     * Last second of the same UTC day, e.g. 3 days plus 5000 ms gives (4 days - 1 ms) / 1000 =
     * 345599 seconds.
     */
    public static int getEndOfADay(Date date )
    {

        Date endOfTheDay = new Date(((date.getTime()/(1000*60*60*24))+1)*(long)(1000*60*60*24)-1);
        return (int) (endOfTheDay.getTime()/1000);

    }

    /**
     * Builds a new adapter over the shared listEvent, so each page reply rebuilds the list with
     * all events loaded so far.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initRecyclerView(ArrayList<HashMap<String, String>> listEvent) {
        m_horizontal_recycler_view = mRoot.findViewById(R.id.horizontal_recycler_view);
        horizontalAdapter = new RecyclerViewAdapter(mContext,listEvent,mSessionPlayId,time_Zone,chart,tvTime);
        // reverseLayout true with direction forced to LTR puts item 0 at the right edge and later
        // items to its left.
        horizontalLayoutManagaer=new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL, true);
        m_horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        m_horizontal_recycler_view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        m_horizontal_recycler_view.setAdapter(horizontalAdapter);
        horizontalAdapter.notifyDataSetChanged();
        // Removing before adding keeps one copy of the listener across repeated calls.
        m_horizontal_recycler_view.removeOnScrollListener(onScrollListener);
        m_horizontal_recycler_view.addOnScrollListener(onScrollListener);
    }

    /**
     * Replaces any previous keep-alive with one that sends KeepSession for the given play session
     * every 9000 ms, starting 9000 ms from now.
     */
    public void callKeepSessionTask( String play_sess_id){
        if (handler_session != null){
            handler_session.removeCallbacksAndMessages(null);
            handler_session = null;
            r_session = null;
            if( r_session != null ){
                try{
                    handler_session.removeCallbacks( r );
                }catch( Exception e ) { }
            }
        }
        handler_session = new Handler();
        r_session = new Runnable() {
            @Override
            public void run() {
                SessionRequestsServer sessionRequestsServer = new SessionRequestsServer(mActivity, "keep");
                SessionManager sessionManager = new SessionManager(mActivity);
                String URLKeepSession = BaseUrl+"play/KeepSession?sessionId="+mSession+"&sessionPlayId="+play_sess_id;
                Log.e("Timeline", "KeepSession request");
                sessionRequestsServer.execute(URLKeepSession);
                // Re-posts itself, so the request repeats until RemovekeepPlaySessionTask clears
                // the handler.
                handler_session.postDelayed(this, 9000);
            }
        };
        handler_session.postDelayed(r_session, 9000);
    }

    /**
     * Starts a play-time poll: first request after 5000 ms, then every 60000 ms. Unlike
     * callGetCurrentPlayDateTask it creates a new handler without clearing the old one.
     */
    public void callGetCurrentPlayDateTaskForNorEvent() {
        handler = new Handler();

        r = new Runnable() {
            @Override
            public void run() {
                GetCurrentPlayDateAsyncTask m2GetCurrentPlayDateAsyncTask = new GetCurrentPlayDateAsyncTask();
                SessionManager sessionManager = new SessionManager(mActivity);
                String url = BaseUrl+"play/GetCurrentPlayedDate" + "?sessionId=" + mSession + "&sessionPlayId=" + mSessionPlayId + "&cameraId=" + mCameraId;
                Log.e("callGetCurrentPlayDate", "currentPlayDate request");
                m2GetCurrentPlayDateAsyncTask.execute(new String[]{url});
                handler.postDelayed(this, 60000);
            }
        };
        handler.postDelayed(r, 5000);
    }
    /**
     * Restarts the single play-time poll: all pending callbacks of the old handler are dropped,
     * then the request runs after 5000 ms and every 60000 ms. Static so MoveToPlayDate and the
     * chart loaders can all call it.
     */
    public static void callGetCurrentPlayDateTask() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if( r != null ){
                try{
                    handler.removeCallbacks( r );
                }catch( Exception e ) {
                    Log.e(TAG, "Exception e "+e.toString());
                }
            }
        }
        r = null;
        handler = new Handler();

        r = new Runnable() {
            @Override
            public void run() {
                GetCurrentPlayDateAsyncTask m2GetCurrentPlayDateAsyncTask = new GetCurrentPlayDateAsyncTask();
                SessionManager sessionManager = new SessionManager(mActivity);
                String url = BaseUrl+"play/GetCurrentPlayedDate" + "?sessionId=" + mSession + "&sessionPlayId=" + mSessionPlayId + "&cameraId=" + mCameraId;
                Log.e("GetCurrentPlayDate", "currentPlayDate request");
                m2GetCurrentPlayDateAsyncTask.execute(new String[]{url});
                handler.postDelayed(this, 60000);
            }
        };
        handler.postDelayed(r, 5000);
    }

    /**
     * Asks for the session's current play time and, when it falls in the selected day and the user
     * is not scrolling the list, centres the chart on it and selects the nearest event.
     */
    static class GetCurrentPlayDateAsyncTask extends AsyncTask<String,String,String> {
        private GetCurrentPlayDateAsyncTask() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            JsonParserWebService jsonParser = new JsonParserWebService();
            String result = jsonParser.getContent(strings[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String responseResult) {
            // Empty or null replies are ignored; a non-numeric reply is caught below and logged.
            if (responseResult != null && !responseResult.equalsIgnoreCase("")) {
                currentPlayDate = responseResult;
                Log.e(TAG, "currentPlayDate!!!!! : : " + currentPlayDate);
                Log.e(TAG, "GetCurrentPlayDateAsyncTask time_Zone : : " + time_Zone);
                try{
                    if (Long.parseLong(currentPlayDate) > 0) {
                        // Converts to the chart's local-clock frame, e.g. "1000" with time_Zone
                        // "2" gives 8200, which must lie in dateDebutJ..dateFinJ and is drawn at
                        // 8200.5.
                        long valueInSec = Long.parseLong(currentPlayDate) + (Integer.parseInt(time_Zone) * 3600);
                        if (valueInSec <= dateFinJ && valueInSec >= dateDebutJ){
                            Log.e(TAG, "GetCurrentPlayDateAsyncTask time is in today dateDebutJ = "+dateDebutJ+"\tdateFinJ");
                            formattedCurrentPlayDate = myTimePattern(currentPlayDate);
                            float tempValue = myValueFormatter(String.valueOf(valueInSec));
                            Log.e(TAG, "GetCurrentPlayDateAsyncTask formattedCurrentPlayDate : : " + formattedCurrentPlayDate);
                            Log.e(TAG, "GetCurrentPlayDateAsyncTask currentPlayDate : : " + currentPlayDate);
                            Log.e(TAG, "GetCurrentPlayDateAsyncTask valueInSec : : " + valueInSec);
                            Log.e(TAG, "GetCurrentPlayDateAsyncTask time_Zone : : " + time_Zone);
                            // Seconds since the list last started settling; the chart moves only
                            // when the list is idle and more than 30 s have passed.
                            long difference_in_time = (System.currentTimeMillis() - beginScrollRecycle) / 1000;
                            if(!isRecycleScrolling && difference_in_time > SCROLL_ACTION_THRESHHOLD){
                                chart.centerViewTo(tempValue,-0.75f, YAxis.AxisDependency.LEFT);
                                float x = tempValue;
                                String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time
                                Log.e("tvTime","setDataToTimeLine x = "+newString);
                                MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
                                newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
                                Log.e("tvTime","getFormattedValueSeconds = "+newString);
                                tvTime.setText(newString);
                                if(m_horizontal_recycler_view != null && (m_horizontal_recycler_view.getAdapter() != null)){
                                    // getNearestDate compares with the events' KEY_EVENT_LONG_DATE
                                    // values, which are in the same shifted frame as valueInSec.
                                    scrollPosition = getNearestDate(String.valueOf(valueInSec));
                                    m_horizontal_recycler_view.scrollToPosition(scrollPosition);
                                    horizontalAdapter.selectedPosition = scrollPosition;
                                    m_horizontal_recycler_view.getAdapter().notifyDataSetChanged();
                                }
                            }

                        } else{
                            Log.e(TAG, "GetCurrentPlayDateAsyncTask time not of today dateDebutJ = "+dateDebutJ+"\tdateFinJ");
                        }

                    }
                }catch (NumberFormatException e){
                    // Thrown when the reply or time_Zone is not an integer; the chart is left as
                    // it was.
                    Log.e(TAG, "NumberFormatException NumberFormatException : : " + e.toString());
                }

            }
        }
    }
    /**
     * Sends a request to the given URL behind a progress dialog and, on a non-empty reply, moves
     * playback to the last polled play time. This move is not stored in move_to_async_task, so
     * later moves do not cancel it.
     */
    class PlayLive extends AsyncTask<String,String,String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading)+"...");
            if( !dialog.isShowing()){
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            JSONParser jParser = new JSONParser();
            Log.e("moveto","Live===WebService"+urls[0]);
            String result = jParser.getContent(urls[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if(result != null && (!result.equalsIgnoreCase(""))){
                new MoveToPlayDate(currentPlayDate, mSessionPlayId).execute();
            }
            if (dialog.isShowing()) dialog.dismiss();
            super.onPostExecute(result);
        }
    }
    /**
     * Sends a MoveTo request for a time in epoch seconds and, unless cancelled, restarts the
     * play-time poll so the chart follows the new position.
     */
    static  class MoveToPlayDate extends AsyncTask<String,String,String> {
        private String moveTime ="";
        private ProgressDialog dialog;
        String sessionPlayId;

        private MoveToPlayDate(String moveTime, String sessionPlayId) {
            super();
            this.moveTime=moveTime;
            this.sessionPlayId= sessionPlayId;
        }
        @Override
        protected void onPreExecute() {
            // The dialog is built here but nothing calls show, so no dialog is displayed during a
            // move.
            dialog = new ProgressDialog(mContext);
            dialog.setMessage(mActivity.getString(R.string.loading));
        }
        @Override
        protected String doInBackground(String... urls) {
            JsonParserWebService JsonParserWebService = new JsonParserWebService();
            // Starts 15 s before the target, e.g. "3600" becomes 3585; moveTime must fit an int or
            // parseInt throws.
            long tempvalueInSec = Integer.parseInt(moveTime)-15;
            String URLMoveTo = BaseUrl+"play/MoveTo" + "?sessionId=" + mSession +  "&sessionPlayId=" + sessionPlayId + "&valueInSec=" + tempvalueInSec + "&timezone=" + time_Zone +"&actionTimeZone="+"before";
            Log.e("MoveTo Async", "valueInSec::"+tempvalueInSec);
            String result=  JsonParserWebService.getContent(URLMoveTo);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equalsIgnoreCase("")) {
                Log.e("MoveTo Async", "result"+result );
            }
            // Clears the rebuild flag that date changes set, allowing the next day change.
            if (recreateChart){
                recreateChart = false;
            }
            // Only the uncancelled newest move restarts the poll; the AsyncTask contract already
            // routes cancelled tasks to onCancelled.
            if (!isCancelled()) {
                Log.e("MoveTo Async", "onPostExecute isCancelled() == false");
                callGetCurrentPlayDateTask();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }
    }


    /**
     * Loads one page of events, shows the clips area, appends the page to listEvent and myListEvt,
     * rebuilds the list and, when asked, selects the event nearest the chart centre.
     */
    class GetCameraListEventRequestServer extends AsyncTask<String,String,ArrayList<HashMap<String,String>>> {
        private Context context;
        GridView gv_motions;
        private ProgressDialog dialog;
        private String coderesponse ="";
        /**
         * Also replaces the shared mActivity with the given activity.
         */
        public GetCameraListEventRequestServer(Activity activity, GridView gv_motions) {
            mActivity = activity;
            this.gv_motions = gv_motions;
            dialog = new ProgressDialog(mActivity);
        }
        /**
         * The dialog is built from mActivity, so that must already be set.
         */
        public GetCameraListEventRequestServer(Context context) {
            this.context = context;
            dialog = new ProgressDialog(mActivity);
        }
        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading)+"...");
            // Skips the dialog when the activity is finishing, to avoid showing it over a closing
            // window.
            if( !mActivity.isFinishing() && !dialog.isShowing()){
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
        /**
         * Runs off the main thread. Each event becomes a map holding only the keys present and
         * non-null in its JSON object; a reply without a response code gives an empty list.
         */
        @Override
        protected ArrayList<HashMap<String,String>> doInBackground(String... urls) {
            ArrayList<HashMap<String,String>>  result = new ArrayList<HashMap<String,String>>();
            try {
                JSONParser j = new JSONParser();
                CameraInfos camInfo = j.getContentTimeOutArray(urls[0]);
                Log.e("camInfo","caminfo = "+camInfo);
                if (camInfo != null && !camInfo.getCodeResponse().equals("")) {
                    Log.e("camInfo","camInfo.getCodeResponse() = "+camInfo.getCodeResponse());
                    coderesponse = camInfo.getCodeResponse();
                    JSONArray array= camInfo.getJsonArray();
                    if (array != null && array.length() > 0) {
                        for (int i=0; i<array.length(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            JSONObject job= array.getJSONObject(i);
                            if(!job.isNull(Constant.KEY_EVENT_LONG_DATE)){
                                map.put(Constant.KEY_EVENT_LONG_DATE, job.getString(Constant.KEY_EVENT_LONG_DATE));
                                Log.e("parse","KEY_EVENT_LONG_DATE = "+map.get(Constant.KEY_EVENT_LONG_DATE));
                            }
                            if(!job.isNull(Constant.KEY_EVENT_LONG_DATE_UTC)){
                                map.put(Constant.KEY_EVENT_LONG_DATE_UTC, job.getString(Constant.KEY_EVENT_LONG_DATE_UTC));
                                Log.e("parse","KEY_EVENT_LONG_DATE_UTC = "+map.get(Constant.KEY_EVENT_LONG_DATE_UTC));
                            }
                            if(!job.isNull(Constant.KEY_STR_DATE_TIME)){
                                map.put(Constant.KEY_STR_DATE_TIME, job.getString(Constant.KEY_STR_DATE_TIME));
                            }
                            if(!job.isNull(Constant.KEY_FULL_PICTURE_URL)){
                                map.put(Constant.KEY_FULL_PICTURE_URL, job.getString(Constant.KEY_FULL_PICTURE_URL));
                            }
                            if(!job.isNull("miniPicUrl")){
                                map.put("miniPicUrl", job.getString("miniPicUrl"));
                            }
                            if(!job.isNull("evtId")){
                                map.put("evtId", job.getString("evtId"));
                            }
                            if(!job.isNull("description")){
                                map.put("description", job.getString("description"));
                            }

                            result.add(map);

                        }

                    }
                }
                return result;
            } catch (JSONException e) {
                // A malformed event array gives null, which onPostExecute reports with an error
                // toast.
                e.printStackTrace();
                return null;
            }

        }

        /**
         * Branches on the reply: code 408 draws nothing, an empty page just closes the dialog, and
         * a non-empty page is shown and appended. The dialog is closed in every case at the end.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected void onPostExecute(ArrayList<HashMap<String,String>> result) {
            if (result != null) {
                Log.e("result",result+"");
                if (coderesponse.equalsIgnoreCase("408")){
                    Log.e("showinfo","GetCameraListEventRequestServer onPostExecute coderesponse.equalsIgnoreCase == 408"+"\tis_clip_active = "+get_is_clip_active());
                }else if(result.size() == 0){
                    if (dialog.isShowing()) dialog.dismiss();
                    Log.e("showinfo","GetCameraListEventRequestServer onPostExecute result.size() == 0"+"\tis_clip_active = "+get_is_clip_active());
                }else{
                    show_videoclips();
                    is_clip_active = true;
                    Log.e("showinfo","GetCameraListEventRequestServer onPostExecute show_videoclips"+"\tis_clip_active = "+get_is_clip_active());
                    // Exactly 100 items means another page may follow; fewer ends paging.
                    if(result.size() == 100){
                        nestScroll = true;
                        numPage++;
                    }else {
                        nestScroll = false;
                    }
                    // Appends, then rebuilds the list over every event loaded so far.
                    listEvent.addAll(result);
                    initRecyclerView(listEvent);
                    // Keeps myListEvt aligned with listEvent, one HH:mm:ss string per event; every
                    // event needs KEY_EVENT_LONG_DATE or parseLong throws.
                    for(int i=0;i<result.size();i++){
                        myListEvt.add(myTimePattern(result.get(i).get(Constant.KEY_EVENT_LONG_DATE)));
                    }
                    // When a rebuild is flagged, playback jumps to the first event, or warns when
                    // local storage is not active.
                    if(recreateChart ){
                        if (listEvent != null && listEvent.size()>0 ){
                            if(isLocalRecord){
                                Log.i("notMove!!","isLocalRecord = "+isLocalRecord);
                                if(mbLocalStorageActivated && mstatusCam){
                                    if (move_to_async_task != null) move_to_async_task.cancel(true);
                                    move_to_async_task = new MoveToPlayDate(listEvent.get(0).get(Constant.KEY_EVENT_LONG_DATE_UTC), mSessionPlayId);
                                    move_to_async_task.execute();
                                    if(btn_pause_play != null) {
                                        btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                                        btn_pause_play.setTag("play");
                                    }
                                    Log.i("notMove!!","notMove = "+mbLocalStorageActivated);
                                }else {
                                    Log.i("notMove!!","nothing = ");
                                    afficher_alert_warning(mActivity.getString(R.string.sd_card_not_present));
                                }
                            }else {
                                //Move To
                                Log.i("Move!!","Move = "+mbLocalStorageActivated);
                                if (move_to_async_task != null) move_to_async_task.cancel(true);
                                move_to_async_task = new MoveToPlayDate(listEvent.get(0).get(Constant.KEY_EVENT_LONG_DATE_UTC), mSessionPlayId);
                                move_to_async_task.execute();
                                if(btn_pause_play != null){
                                    btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                                    btn_pause_play.setTag("play");
                                }
                            }
                        }
                    }
                    // Set by the scroll listener before a page request, so after the new items
                    // arrive the event nearest the chart centre is selected.
                    if (scrollToSpecificPosition){
                        float x = chart.getLowestVisibleX() + chart.getVisibleXRange() / 2f;
                        int index = getNearestDate(timeFormat(chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()).replaceAll("\\s", "")));
                        scrollPosition=index;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) (m_horizontal_recycler_view.getLayoutManager());
                        if(scrollPosition == myListEvt.size() -1 || scrollPosition == myListEvt.size() -2){
                            m_horizontal_recycler_view.scrollToPosition(scrollPosition);
                        }else {
                            horizontalLayoutManagaer.scrollToPositionWithOffset(scrollPosition,0);
                        }
                        m_horizontal_recycler_view.getAdapter().notifyDataSetChanged();
                        horizontalAdapter.selectedPosition = scrollPosition;
                        scrollToSpecificPosition = false;
                    }
                }
            }else {
                // Null means the JSON could not be parsed.
                Toast.makeText(mActivity, "ERROR", Toast.LENGTH_LONG).show();
                Log.e("showinfo","GetCameraListEventRequestServer onPostExecute result == null"+"\tis_clip_active = "+get_is_clip_active());

            }
            if (dialog.isShowing()) dialog.dismiss();
            super.onPostExecute(result);
        }

    }

    /**
     * Returns the listEvent index whose KEY_EVENT_LONG_DATE is closest to the target, either epoch
     * seconds or H:M:S on cal's day. E.g. target 100 with events 90, 105, 110 gives diffs 10, 5,
     * 10 and index 1; ties keep the first, and an empty list gives 0.
     */
    public static int getNearestDate(String targetDate) {
        long targetTS = getDateFromString(targetDate);
        Log.e("targetTS", (targetTS) + "");

        int nearestDateIndex = 0;
        long lowestDiff = -1;

        for (int i = 0; i < listEvent.size(); i++) {
            long timeDiff = Math.abs(targetTS - Long.parseLong(listEvent.get(i).get(Constant.KEY_EVENT_LONG_DATE)));
            if (lowestDiff == -1 || timeDiff < lowestDiff) {
                lowestDiff = timeDiff;
                nearestDateIndex = i;
            }
        }
        return nearestDateIndex;
    }
    /**
     * Index of the selected event, shared by the gesture handlers, the poll and the page reply.
     */
    private static int scrollPosition = 0;

    /**
     * Converts a time to epoch seconds: "H:M:S" is placed on cal's day in the device zone and
     * shifted as explained below, while text without ':' is parsed as epoch seconds unchanged,
     * e.g. "46340" stays 46340. A time with fewer than three parts throws, so callers pad it with
     * timeFormat first.
     */
    public static Long getDateFromString(String selectedDate) {
        long result;
        if(selectedDate.contains(":"))
        {
            String dateString = selectedDate;
            String[] dateSplit = dateString.split(":");
            int hour = Integer.parseInt(dateSplit[0]);
            int min = Integer.parseInt(dateSplit[1]);
            int sec = Integer.parseInt(dateSplit[2]);
            Calendar calendar;
            calendar = Calendar.getInstance();

            // The day comes from cal, the day shown in tvDate, not from today.
            calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            calendar.set(Calendar.DATE, cal.get(Calendar.DATE));
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, sec);
            result = calendar.getTime().getTime() / 1000;
            TimeZone tz = calendar.getTimeZone();
            // Adds the device zone's offset in effect on that date. This turns the local reading of
            // the clock time into the epoch value that clock time would have in UTC. For example,
            // in a UTC+1 zone without DST, "10:00:00" local is 09:00 UTC, and adding 3600 s gives
            // 10:00 UTC.
            int msFromEpochGm = tz.getOffset(calendar.getTimeInMillis());
            result = result + (msFromEpochGm / 1000);
            Log.e("getDateFromString","selectedDate+"+selectedDate+" contains : "+result);

        }else {
            result =Long.parseLong(selectedDate);
            Log.e("getDateFromString","selectedDate+"+selectedDate+" no : "+result);
        }
        Log.e("getDateFromString","result = "+result);
        return result;
    }

    /**
     * Returns the labels joined by a space, e.g. date then HH:mm:ss as shown.
     */
    public String GetCuurrentSelectedDate() {
        String resultDate = tvDate.getText().toString() + " " + tvTime.getText().toString();
        return resultDate;
    }

    /**
     * Called after the timeline becomes visible.
     */
    public interface OnShownListener {
        public void onShown();
    }

    /**
     * Called when hideTimeline hides a showing timeline.
     */
    public interface OnHiddenListener {
        public void onHidden();
    }
    /**
     * The picker's save button is wired here. i0 is the year, i1 the zero-based month and i2 the
     * day; the day's UTC bounds are then set and the chart rebuilt the same way the arrow buttons
     * do it.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int i0, int i1, int i2) {
        Calendar cal = Calendar.getInstance();
        // set keeps the current time of day, so the label is formatted from that instant in UTC.
        cal.set(i0,i1,i2);
        this.cal = cal;
        Log.e("dates", "cal = " + this.cal.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateSelected = sdf.format(cal.getTime());
        tvDate.setText(dateSelected);
        Log.e(TAG,"recreateChart = "+recreateChart);
        if (!recreateChart) {
            try {
                // Parsing the label back in UTC gives that day's UTC midnight, from which the
                // range bounds are taken.
                Date actual_date = sdf.parse(tvDate.getText().toString());
                dateDebutJ = getStartOfADay(actual_date);
                dateFinJ = getEndOfADay(actual_date);
                Log.e("dates","dateDebutJ = "+dateDebutJ+"\tdateFinJ = "+dateFinJ+"\tactual_date = "+actual_date.getDate());
                if(isLocalRecord){
                    Log.i("nextDate","isLocalRecord==== "+isLocalRecord);

                    pdialog = new ProgressDialog(mActivity);
                    pdialog.setMessage(mActivity.getString(R.string.loading) + "...");
                    pdialog.show();

                    String url = BaseUrl+"Panel/LocalStorageCommand" + "?sessionId=" + mSession ;
                    Log.i("nextDate","LocalStorageCommand");
                    GetListRangeSdCard mRangeSdCard = new GetListRangeSdCard(mActivity, mCameraId, "get_list_range",
                            dateDebutJ+"",dateFinJ+"") {
                        @Override
                        protected void onPostExecute(HashMap<String, String> _result) {
                            super.onPostExecute(_result);
                            if(_result.get("result").equalsIgnoreCase("success")){
                                Log.i("nextDate","success==== ");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recreateChart = true;
                                        resetChart();
                                        setRecreateChart();
                                        pdialog.dismiss();
                                    }
                                }, 3000);

                            }else {
                                pdialog.dismiss();
                            }
                        }
                    };
                    mRangeSdCard.execute(url);
                }else{
                    Log.i("nextDate","isLocalRecord==== "+isLocalRecord);
                    recreateChart = true;
                    resetChart();
                    setRecreateChart();

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }else {
            // During a rebuild the new day is not loaded; cal is stepped back a day and the label
            // keeps the new date.
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }

        Log.e("date", dateSelected);
    }

    /**
     * Opens a holo date picker on the day in tvDate, limited to today at most and to the first
     * recorded day at least once the server replies, and restyles its title, buttons and dividers.
     */
    public void showDatePickerDialog(){
        final DatePickerDialog datePickerDialog;
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date actual_date = null;
        try {
            // The label is parsed as UTC midnight; a label that cannot be parsed skips the whole
            // dialog setup.
            actual_date = sdf.parse(tvDate.getText().toString());
            CharSequence day_sq = DateFormat.format("dd", actual_date);
            int day = Integer.parseInt((String) day_sq);
            Log.e("actual_date",actual_date.toString()+ "actual_date.getYear() = "+(actual_date.getYear()+1900)+"\tactual_date.getMonth() = "+actual_date.getMonth()+"\tactual_date.getDay() = "+day);
            Log.e("actual_date",actual_date.toString()+ "Calendar.getInstance().get(Calendar.YEAR) = "+(Calendar.getInstance().get(Calendar.YEAR))+"\tCalendar.getInstance().get(Calendar.MONTH) = "+Calendar.getInstance().get(Calendar.MONTH)+"\tCalendar.getInstance().get(Calendar.DAY_OF_MONTH) = "+Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            // Date.getYear counts from 1900 and getMonth is zero-based, matching the picker's
            // arguments.
            DatePickerDialog datePickerDialog1 = new DatePickerDialog(mActivity,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth,this,actual_date.getYear()+1900, actual_date.getMonth(), day);

            // custom title with a close button
            View customTitle = LayoutInflater.from(mActivity).inflate(R.layout.pickerdate_layout_title, null);
            ImageView iv_close = (ImageView) customTitle.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("iv_close","OnClickListener");
                    if(datePickerDialog1.isShowing()){
                        datePickerDialog1.hide();
                        datePickerDialog1.dismiss();
                    }
                }
            });
            // The positive button reports back through onDateSet on this view.
            datePickerDialog1.setButton(DatePickerDialog.BUTTON_POSITIVE,mActivity.getString(R.string.save),datePickerDialog1);
            //set max date
            datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            datePickerDialog = datePickerDialog1;

            //Set Min date
            String link_range_rec = BaseUrl+"play/GetRangeRecordedDate?sessionId="+mSession+"&sessionPlayId="+mSessionPlayId+"&cameraId="+mCameraId+"&isLocalRange="+isLocalRecord;
            Log.e("link_range_record","isLocalRange="+isLocalRecord);

            // The minimum date arrives asynchronously, so the picker may be shown without it for a
            // moment.
            GetRangeRecordedDateRequestServer m_GetRangeRecordedDateRequestServer = new GetRangeRecordedDateRequestServer(mActivity){
                @Override
                protected void onPostExecute(HashMap<String, String> result) {
                    super.onPostExecute(result);
                    if(result != null){
                        Log.e("map_dates","map_dates not nulle");
                        if(result.containsKey("MinStartDate") && result.containsKey("MaxEndDate")){
                            Log.e("map_dates","map_dates contains dates : "+"\tMaxEndDate = "+result.get("MaxEndDate")+"\tMinStartDate = "+result.get("MinStartDate"));

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            // MinStartDate is epoch seconds; formatting to a day and parsing it
                            // back gives that day's midnight in the device zone.
                            String dateString = sdf.format(new Date(Long.parseLong(result.get("MinStartDate"))*1000));
                            try {
                                Date min_date = sdf.parse(dateString);
                                datePickerDialog1.getDatePicker().setMinDate(min_date.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }else {
                            Log.e("map_dates","map_dates does not contain dates");
                        }
                    }else {
                        Log.e("map_dates","map_dates nulle");

                    }
                }
            };
            m_GetRangeRecordedDateRequestServer.execute(link_range_rec);
            // Shown before the buttons are fetched, because an AlertDialog creates its buttons
            // only when shown.
            datePickerDialog.show();

            Button b1 = datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
            b1.setTextColor(mActivity.getResources().getColor(R.color.white));
            Log.e("b1","b1 = "+b1);


            Button b2 = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
            // The negative button is hidden, leaving the save button and the title's close icon.
            b2.setVisibility(GONE);


            b1.setBackgroundResource(R.drawable.app_bg_btnvalidate);
            // Assumes the buttons sit in a LinearLayout, as in the holo dialog layout.
            LinearLayout llbtns = (LinearLayout) b1.getParent();
            llbtns.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            llbtns.setBackground(null);
            llbtns.setDividerPadding(0);
            llbtns.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            Log.e("llbtns","getBackground() = "+llbtns.getBackground()+"getDividerDrawable() = "+llbtns.getDividerDrawable());
            LinearLayout.LayoutParams l= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.rightMargin = 100;
            l.leftMargin = 100;
            l.topMargin = 5;
            l.bottomMargin = 5;
            l.gravity = Gravity.CENTER;
            llbtns.setLayoutParams(l);

            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Assumes the picker's first child and its first child are LinearLayouts holding only
            // NumberPickers; another layout throws ClassCastException.
            LinearLayout datePickerContent = (LinearLayout) datePicker.getChildAt(0);
            LinearLayout linearLayout = (LinearLayout) datePickerContent.getChildAt(0);
            // replace the selection divider of each number picker
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                NumberPicker picker = (NumberPicker) linearLayout.getChildAt(i);
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    // Replaces each picker's private selection divider drawable through
                    // reflection; the loop stops at the first matching field.
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(picker, getResources().getDrawable(R.drawable.divider));
                        }
                        catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

            // Builds the custom title and a 2 px divider line and adds them on top of the picker's
            // content.
            LinearLayout topLayout = new LinearLayout(mActivity);
            topLayout.setOrientation(LinearLayout.VERTICAL);
            topLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            // add the custom layout
            topLayout.addView(customTitle);
            // divider line below the custom title
            View gap = new View(mActivity);
            gap.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2));
            gap.setBackgroundColor(getResources().getColor(R.color.colorPickerDate));
            topLayout.addView(gap);

            datePicker.addView(topLayout);

            ((FrameLayout.LayoutParams) datePickerContent.getLayoutParams()).setMargins(0, 100, 0, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same handling as onDateSet, writing the shared cal through AC_TIMELINE.this.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i0, int i1, int i2) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(i0,i1,i2);
                    AC_TIMELINE.this.cal = cal;
                    Log.e("dates", "cal = " + AC_TIMELINE.this.cal.toString());
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String dateSelected = sdf.format(cal.getTime());
                    tvDate.setText(dateSelected);
                    if (!recreateChart) {
                        try {
                            Date actual_date = sdf.parse(tvDate.getText().toString());
                            dateDebutJ = getStartOfADay(actual_date);
                            dateFinJ = getEndOfADay(actual_date);
                            Log.i("mDateSetListener","isLocalRecord==== "+isLocalRecord);

                            if(isLocalRecord){
                                Log.i("mDateSetListener","isLocalRecord==== "+isLocalRecord);

                                pdialog = new ProgressDialog(mActivity);
                                pdialog.setMessage(mActivity.getString(R.string.loading) + "...");
                                pdialog.show();

                                String url = BaseUrl+"Panel/LocalStorageCommand" + "?sessionId=" + mSession ;
                                Log.i("mDateSetListener","LocalStorageCommand");
                                GetListRangeSdCard mRangeSdCard = new GetListRangeSdCard(mActivity, mCameraId, "get_list_range",
                                        dateDebutJ+"",dateFinJ+"") {
                                    @Override
                                    protected void onPostExecute(HashMap<String, String> _result) {
                                        super.onPostExecute(_result);
                                        if(_result.get("result").equalsIgnoreCase("success")){
                                            Log.i("mDateSetListener","success==== ");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recreateChart = true;
                                                    resetChart();
                                                    setRecreateChart();
                                                    pdialog.dismiss();
                                                }
                                            }, 3000);

                                        }else {
                                            pdialog.dismiss();
                                        }
                                    }
                                };
                                mRangeSdCard.execute(url);
                            }else{
                                Log.i("mDateSetListener","isLocalRecord==== "+isLocalRecord);
                                Log.e("dates","dateDebutJ = "+dateDebutJ+"\tdateFinJ = "+dateFinJ+"\tactual_date = "+actual_date.getDate());

                                recreateChart = true;
                                resetChart();
                                setRecreateChart();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.e("ParseException", e.toString());
                        }

                    } else {
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    Log.e("date", dateSelected);
                }
            };
    }
    //Add no records

    public void show_info_no_evt(){
        // Shows the no-event text; the two layouts looked up here are not changed.
        txtNoEvent = (TextView) findViewById(R.id.txt_no_evt);
        RelativeLayout timeLineLayout = (RelativeLayout) findViewById(R.id.timeLineLayout);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
        txtNoEvent.setVisibility(VISIBLE);
        Log.e("show_info_no_videoclips","show_info_no_videoclips");
    }
    /**
     * Replaces the list and timeline with the info text, dims and disables the clip button, and
     * re-anchors the info text 80 dp from the switch.
     */
    public void show_info_no_videoclips(){
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        RelativeLayout timeLineLayout = (RelativeLayout) findViewById(R.id.timeLineLayout);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
        m_horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        m_horizontal_recycler_view.setVisibility(GONE);
        timeLineLayout.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        tv_info.setVisibility(VISIBLE);
        Log.e("show_info_no_videoclips","show_info_no_videoclips");
        if(btn_create_videoclip != null) {
            btn_create_videoclip.setEnabled(false);
            btn_create_videoclip.setAlpha(.5f);
            btn_create_videoclip.setClickable(false);
        }

        int paddingDp = 80;
        int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,paddingDp, mContext.getResources().getDisplayMetrics());

        ConstraintLayout mainlayout = (ConstraintLayout) findViewById(R.id.videoLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainlayout);

        // Anchor the bottom of tv_info to the bottom of sw_record
        constraintSet.connect(R.id.tv_info, ConstraintSet.BOTTOM, R.id.sw_record, ConstraintSet.BOTTOM,paddingPixel);

        // Apply the changes to the ConstraintLayout
        constraintSet.applyTo(mainlayout);
    }
    /**
     * Inverse of show_info_no_videoclips, except that the info text's constraint is left as it is.
     */
    public void show_videoclips(){
        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        RelativeLayout timeLineLayout = (RelativeLayout) findViewById(R.id.timeLineLayout);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
        m_horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);
        m_horizontal_recycler_view.setVisibility(VISIBLE);
        timeLineLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(VISIBLE);
        tv_info.setVisibility(GONE);
        if(btn_create_videoclip != null) {
            btn_create_videoclip.setEnabled(true);
            btn_create_videoclip.setAlpha(1f);
            btn_create_videoclip.setClickable(true);
        }
    }
    public boolean get_is_clip_active(){
        return is_clip_active;
    }
    public void set_save_clip_button(Button bnt_save_clip){
        btn_create_videoclip = bnt_save_clip;
    }
    public void not_show_info_no_evt(){
        txtNoEvent = (TextView) findViewById(R.id.txt_no_evt);
        txtNoEvent.setVisibility(GONE);
        Log.e("show_info_no_videoclips","not_show_info_no_videoclips");
    }
    public void hideSwitchRecord(){
        sw_record = (SwitchCompat) findViewById(R.id.sw_record);
        sw_record.setVisibility(INVISIBLE);
    }
    public void showSwitchRecord(){
        sw_record = (SwitchCompat) findViewById(R.id.sw_record);
        sw_record.setVisibility(VISIBLE);
    }
    /**
     * Must be set before the next load, since every request reads the value when its URL is built.
     */
    public void setRecordType(Boolean type){
        Log.i("checkRecordType","isLocalRecord===="+isLocalRecord);
        isLocalRecord = type;
    }
    public Boolean checkRecordType(){
        Log.i("checkRecordType","isLocalRecord===="+isLocalRecord);
        return isLocalRecord;
    }

    /**
     * Lets other classes move playback: cancels the pending move, sends the new one and shows the
     * pause icon tagged "play".
     */
    public static void rv_moveto_play_date(String moveTime, String sessionPlayId){
        if (move_to_async_task != null) move_to_async_task.cancel(true);
        move_to_async_task = new MoveToPlayDate(moveTime, sessionPlayId);
        move_to_async_task.execute();
        if(btn_pause_play != null){
            btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
            btn_pause_play.setTag("play");
        }
    }

    /**
     * Fetches event times from url and draws them without records: a marker and limit line per
     * event, then centres on the last event and restarts the poll. Empty replies and errors show
     * the no-clips message.
     */
    public void show_videoclip_only (String url){
        GetListEvtTimeAsyncTask mGetListEvtTimeAsyncTask = new GetListEvtTimeAsyncTask(){
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                try{
                    if (result != null && (!result.isEmpty())){
                        myListEvtTime.clear();
                        myListEvtTime = result;
                        show_videoclips();
                        is_clip_active = true;

                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                        ArrayList<BarEntry> yVals2 = new ArrayList<>();

                        //Add Limit Lines
                        yVals1.clear();
                        XAxis mXAxis = chart.getXAxis();
                        mXAxis.removeAllLimitLines();
                        for(int i=0;i<result.size();i++) {
                            LimitLine ll = new LimitLine((myValueFormatter(result.get(i)) -0.8f), "");
                            ll.setLineWidth(2f);
                            ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
                            ll.setTextSize(10f);
                            ll.setLineColor(mActivity.getResources().getColor(R.color.pinkIMA));
                            mXAxis.addLimitLine(ll);
                            mXAxis.setDrawLimitLinesBehindData(true);
                            yVals2.add(new BarEntry(myValueFormatter(String.valueOf(result.get(i))), -0.7f));
                            chart.notifyDataSetChanged();
                            chart.invalidate();
                        }

                        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(1);
                            set1.setValues(yVals1);
                            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
                            set1.setValues(yVals2);
                            chart.getData().notifyDataChanged();
                            chart.notifyDataSetChanged();
                        } else {
                            // create a dataset and give it a type
                            BarDataSet set1 = new BarDataSet(yVals1, "Time Line");
                            set1.setDrawIcons(false);
                            set1.setDrawValues(false);
                            set1.setColor(ContextCompat.getColor(mContext,R.color.barRecord));
                            set1.setHighLightColor(ContextCompat.getColor(mContext,R.color.HighLightColor));
                            BarDataSet set2 = new BarDataSet(yVals2, "Time Line");
                            set2.setDrawIcons(false);
                            set2.setDrawValues(false);
                            set2.setColor(Color.rgb(255,255,255));
                            set2.setHighLightColor(Color.rgb(255,255,255));
                            set2.setBarBorderWidth(3f);
                            set2.setBarBorderColor(Color.rgb(255,255,255));

                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set2);
                            dataSets.add(set1);


                            BarData data = new BarData(dataSets);
                            data.setValueTextSize(10f);
                            data.setBarWidth(1f);
                            chart.setData(data);
                            chart.setTouchEnabled(true);
                            chart.setDragEnabled(true);
                            chart.setScaleEnabled(true);
                            chart.setHighlightPerDragEnabled(false);
                            chart.setHighlightPerTapEnabled(false);
                            chart.setVisibleXRangeMaximum(7200f);
                            chart.getAxisLeft().setTextColor(Color.WHITE);
                            chart.getAxisRight().setTextColor(Color.WHITE);
                            chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.RIGHT)));
                            chart.getData().notifyDataChanged();
                            chart.notifyDataSetChanged();
                            chart.invalidate();
                            float abs = myValueFormatter(result.get(result.size()-1));
                            chart.centerViewTo(abs,-0.75f, YAxis.AxisDependency.LEFT);
                            float x = abs;
                            String newString = chart.getXAxis().getValueFormatter().getFormattedValue(x, chart.getXAxis()); // converts float value to corresponding value in your case date/time
                            MyValueFormatter xAxisFormatter = (MyValueFormatter) chart.getXAxis().getValueFormatter();
                            newString = xAxisFormatter.getFormattedValueSeconds(x,chart.getXAxis());
                            tvTime.setText(newString);
                            callGetCurrentPlayDateTask();
                        }

                    }else {
                        //Show no video + no records
                        show_info_no_videoclips();
                        is_clip_active = false;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    //Show no video + no records
                    show_info_no_videoclips();
                    is_clip_active = false;
                }
            }
        };
        mGetListEvtTimeAsyncTask.execute(url);
    }

    /**
     * Draws record bars for ranges first to last inclusive with no event markers, then moves
     * playback to the last range's end less 60 s if it falls in the day shown in tvDate.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void show_records_only(String[][] filteredDateArray,int first,int last){
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        //Add Limit Lines
        XAxis mXAxis = chart.getXAxis();
        mXAxis.removeAllLimitLines();

        for(int j=first;j<=last;j++){
            int [] stamp = getSecondsBetweenDates( filteredDateArray[j][0], filteredDateArray[j][1]);
            int tempLength=stamp.length;
            for(int m = 0; m<stamp.length; m++){
                yVals1.add(new BarEntry((myValueFormatter(String.valueOf(stamp[m]))), -0.75f));
            }
        }
        // create a dataset and give it a type
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(yVals1);
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals2);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            BarDataSet set1 = new BarDataSet(yVals1, "Time Line");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);
            set1.setColor(ContextCompat.getColor(mContext,R.color.barRecord));
            set1.setHighLightColor(ContextCompat.getColor(mContext,R.color.HighLightColor));
            BarDataSet set2 = new BarDataSet(yVals2, "Time Line");
            set2.setDrawIcons(false);
            set2.setDrawValues(false);
            set2.setColor(Color.rgb(255,255,255));
            set2.setHighLightColor(Color.rgb(255,255,255));
            set2.setBarBorderWidth(3f);
            set2.setBarBorderColor(Color.rgb(255,255,255));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set2);
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(1f);
            chart.setData(data);
            chart.setTouchEnabled(true);
            chart.setDragEnabled(true);
            chart.setScaleEnabled(true);
            chart.setHighlightPerDragEnabled(false);
            chart.setHighlightPerTapEnabled(false);
            chart.setVisibleXRangeMaximum(7200f);
            chart.getAxisLeft().setTextColor(Color.WHITE);
            chart.getAxisRight().setTextColor(Color.WHITE);
            chart.setXAxisRenderer(new CustomXAxisRenderer(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.RIGHT)));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
            //Move To latest Time
            long timestampValueInSec = getDateFromString("" + (Integer.parseInt(filteredDateArray[last][1]) - 60));
            SimpleDateFormat utlFormat = new SimpleDateFormat("dd MMM yyyy");
            utlFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date tvDate_selected = utlFormat.parse(tvDate.getText().toString());
                long start_date = getStartOfADay(tvDate_selected);
                long end_date = getEndOfADay(tvDate_selected);
                if (timestampValueInSec >= start_date && timestampValueInSec < end_date) {
                    if (move_to_async_task != null) move_to_async_task.cancel(true);
                    move_to_async_task = new MoveToPlayDate(String.valueOf(timestampValueInSec), mSessionPlayId);
                    move_to_async_task.execute();
                    if(btn_pause_play != null) {
                        btn_pause_play.setImageResource(R.drawable.ic_pause_circle);
                        btn_pause_play.setTag("play");
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    private void set_min_date(){

    }

    /**
     * The dialog is kept in a static field and rebuilt for the current activity and message
     * whenever it is not already on screen.
     */
    public void afficher_alert_warning(String msg){
        // A warning already on screen is reused, so its message is not replaced by msg.
        Log.e("VideoPlayer", "afficher_alert_error = " + msg);

        if(alertDialogwarning == null || !alertDialogwarning.isShowing()){
            LayoutInflater inflater = mActivity.getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.alerte_msg_warning, null);
            TextView tv_message = (TextView) alertLayout.findViewById(R.id.tv_message);
            Button btn_ok = (Button) alertLayout.findViewById(R.id.btn_ok);

            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
            alert.setView(alertLayout);
            alert.setCancelable(true);
            alertDialogwarning = alert.create();
            tv_message.setText(msg);
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogwarning.dismiss();
                }
            });

            alertDialogwarning.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if(!alertDialogwarning.isShowing()){
            alertDialogwarning.show();
        }
    }


    public void set_pause_play_button(ImageButton btn){
        btn_pause_play = btn;
    }

    /**
     * Fetches the zone offset used by every time conversion and stores it only when the reply is
     * non-empty.
     */
    class GetTimeZone extends  AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            JsonParserWebService JsonParserWebService1 = new JsonParserWebService();
            // time_Zone is written only on the main thread, in onPostExecute, and only for a
            // non-empty response.
            return JsonParserWebService1.getContent(strings[0]);
        }

        @Override
        protected void onPostExecute(String responseResult) {
            // An empty or null reply leaves the previous offset, initially the empty string.
            if (responseResult != null && !responseResult.equalsIgnoreCase("")) {
                Log.i("showtimeline","GetTimeZone==="+responseResult);
                time_Zone = responseResult;
            }
            super.onPostExecute(responseResult);
        }
    }

}
