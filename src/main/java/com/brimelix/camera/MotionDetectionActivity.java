/*
 * Shows a camera's live stream with a 12 by 9 touch grid over it, so the user can mark
 * motion-detection zones and set a sensitivity, then sends both back to the server. onCreate opens
 * a play session, starts the stream on a TextureView and starts a keep-alive loop every 9 seconds.
 * When the stream's live status changes, the saved settings are fetched and decoded into the 18 by
 * 24 rectInfo matrix, and the grid is built. Touches, fill and clear edit rectInfo; saving encodes
 * it as hex plus the sensitivity. Closing resets the display, stops the keep-alive loop and closes
 * the play session.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraGetSettingsZonesRequestServer;
import com.fenvato.camera.request.CameraSetSettingsRequestServer;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigInteger;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class MotionDetectionActivity extends Activity {
    private static final int VIDEO_COUNT = 4;
    /**
     * Device size in pixels, set in onCreate from the display metrics and used to size the stream
     * container.
     */
    private static int DeviceTotalWidth = 0;
    private static int DeviceTotalHeight = 0;
    /**
     * Set in onCreate; the static keepPlaySessionTask and closePlaySessionTask use it as their
     * Context, so they must not run before onCreate.
     */
    public static Activity mActivity;
    public static TextView save,clear,apply;
    /**
     * Both heights stay 0 when the system dimension resource is not found.
     */
    public static int statusBarHeight = 0;
    public static int navigationBarHeight = 0;
    public static TextureView texture11;
    public static TextView text11;
    public static ProgressDialog m_dialog = null;
    public static RelativeLayout headerLayout,messageLayout;
    /**
     * Single-slot array holding the stream player; it stays null until the open-session request
     * succeeds, and the close button skips null slots.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[1];
    static FrameLayout tv11;
    public static ImageButton leftTime1;
    public static ImageButton addbtn11,delete_btn;
    public static int width, height;
    public static SessionManager mSession;
    FirebaseAnalytics sFirebaseAnalytics;
    private LinearLayout liveLayout,replay_layout,controlLayout;
    private TextView tvnamecam,backBtn;
    private RelativeLayout headerlayout;
    ImageButton imgbtnclose;
    private ImageButton imgbtnsave;
    Boolean isInternetPresent = false;
    private TextView edit_motion,save_motion;
    TextView tv_sensitivity;
    DisplayMetrics metrics;

    /**
     * Static handler that runs the keep-alive loop; removeCallbacksAndMessages(null) on it is what
     * stops that loop.
     */
    private static Handler handler = new Handler();
    /**
     * The self-reposting keep-alive task, replaced on each call to keepPlaySessionTask.
     */
    private static Runnable keepSessionRunnable = null;

    ConnectionDetector cd;
    private SeekBar sensitivitySeekbar;


    private TextView sensitivityValue;

    AlertDialog.Builder builder;
    String cameraId, cameraname, cameraMacAdress, cameraStatus;
    GridView gridView;
    GridLayout oneLive;
    /**
     * Play session ID from the open-session response; while it is null the close button sends no
     * ClosePlaySession request.
     */
    private String mSessionPlayID = null;

    /**
     * One flag per zone cell, 18 rows by 24 columns, 432 in row-major order, the same order as the
     * bit string exchanged with the server. Each grid button owns a 2x2 block: grid row r and
     * column c map to rows 2r and 2r+1 and columns 2c and 2c+1. Example: grid position 25 is row
     * 2, column 1, so it covers rectInfo[4..5][2..3].
     */
    final byte[][] rectInfo = new byte[18][24];
    /**
     * tempRectInfo is a 9x12 view of rectInfo, one entry per 2x2 block. It is filled only when
     * settings are loaded.
     */
    byte[][] tempRectInfo = new byte[9][12];

    /**
     * DRAW or DELETE is chosen on ACTION_DOWN from the touched cell's current state and kept for
     * the rest of the drag, so a single stroke only paints or only erases; ACTION_UP resets it to
     * NONE.
     */
    public static enum Mode {NONE, DELETE, DRAW}

    ;
    private MotionDetectionActivity.Mode mode = MotionDetectionActivity.Mode.NONE;

    /**
     * Reports the screen name to Firebase Analytics; onResume calls it, so it is logged each time
     * the screen comes back to the foreground.
     */
    public void trackScreenView(FirebaseAnalytics mFirebaseAnalytics, Activity screenActivity, String screenName) {
        mFirebaseAnalytics.setCurrentScreen(screenActivity, screenName, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreenView(sFirebaseAnalytics, MotionDetectionActivity.this, "Motion Detection");
    }

    @Override
    protected void onDestroy() {
        // The handler is static, so a pending keep-alive runnable would outlive this activity;
        // clearing it here stops further KeepSession requests.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motion_detection);
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        builder = new AlertDialog.Builder(this);
        mActivity = this;

        mSession = new SessionManager(mActivity);
        gridView = new GridView(mActivity);
        sensitivitySeekbar = (SeekBar) findViewById(R.id.seekbar);

        tvnamecam = (TextView) findViewById(R.id.tv_name_cam);
        sensitivityValue = (TextView) findViewById(R.id.sensitivity_tv);

        apply = (TextView) findViewById(R.id.tv_apply);
        clear = (TextView) findViewById(R.id.tv_clear);
        save = (TextView) findViewById(R.id.tv_save);

        edit_motion = (TextView) findViewById(R.id.edit_motion);
        save_motion = (TextView) findViewById(R.id.save_motion);

        tv11 = (FrameLayout) findViewById(R.id.tv11);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        tv_sensitivity = (TextView) findViewById(R.id.tv_sensitivity);

        texture11 = new TextureView(mActivity);


        leftTime1 = new ImageButton(mActivity);
        text11 = (TextView) findViewById(R.id.text11);
        backBtn = (TextView) findViewById(R.id.imgbtnback);
        oneLive = (GridLayout) findViewById(R.id.oneliveLayout);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        liveLayout=(LinearLayout)findViewById(R.id.live_layout);
        replay_layout=(LinearLayout)findViewById(R.id.replay_layout);

        imgbtnclose = (ImageButton) findViewById(R.id.imgbtnclose);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // get device size
        DisplayMetrics dm = this.getResources().getDisplayMetrics();

        // Raw display size; on some devices this height may exclude system bars, and that is why
        // the status bar height is subtracted separately below.
        DeviceTotalWidth = dm.widthPixels;
        DeviceTotalHeight = dm.heightPixels;


        //get heights correctly
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension does not exist, and the height then stays 0.
        if (resourceId > 0) {
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }


        RelativeLayout.LayoutParams onelivelay = (RelativeLayout.LayoutParams) oneLive.getLayoutParams();
        onelivelay.width = DeviceTotalWidth;
        // The stream area takes 31.04% of the height below the status bar. Example: height 2000
        // and status bar 80 give 1920 * 31.04 / 100 = 595.968, cut to 595 pixels by the int cast.
        onelivelay.height = (int) (((DeviceTotalHeight - statusBarHeight) * (31.04)) / 100);
        onelivelay.setMargins(0, 0, 0, 0);
        oneLive.setLayoutParams(onelivelay);

        // cameraId goes into every request below; cameraStatus decides whether the stream is
        // opened at all.
        if (getIntent() != null) {
            cameraId = getIntent().getStringExtra("cameraId");
            cameraStatus = getIntent().getStringExtra("cameraStatus");
        }

        tvnamecam.setText(mActivity.getString(R.string.motion_detection));


        // Open-play-session URL, built with the stored session ID and the camera ID from the
        // intent.
        String link = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cameraId + "&stream_type=sdkv2";
        Log.e("chargement", link);
        m_dialog = new ProgressDialog(mActivity);


        // Switches to edit mode: the sensitivity controls and the back button are shown and the
        // close button is hidden. onBackPressed checks backBtn's visibility to tell edit mode from
        // view mode.
        edit_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                liveLayout.setVisibility(View.VISIBLE);
                replay_layout.setVisibility(View.VISIBLE);
                save_motion.setVisibility(View.VISIBLE);
                edit_motion.setVisibility(View.GONE);
                LinearLayout sensi=(LinearLayout) findViewById(R.id.ll_tv_sensibility);
                sensi.setVisibility(View.GONE);

                TextView sensibilityText=(TextView) findViewById(R.id.sensibilite);
                sensibilityText.setVisibility(View.VISIBLE);
                LinearLayout sensivity_layout=(LinearLayout) findViewById(R.id.sensitivity_layout);
                sensivity_layout.setVisibility(View.VISIBLE);
                RelativeLayout message=(RelativeLayout) findViewById(R.id.message_layout);
                message.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.VISIBLE);
                imgbtnclose.setVisibility(View.GONE);

            }
        });

        // App main color, applied to the loading spinner with a MULTIPLY filter.
        final int color = ContextCompat.getColor(mActivity, R.color.mainappcolor);

        // The spinner is added to tv11 first and centered; the stream texture is later inserted
        // beneath it.
        tv11.addView(leftTime1);
        FrameLayout.LayoutParams layoutParams11 = (FrameLayout.LayoutParams) leftTime1.getLayoutParams();
        layoutParams11.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams11.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams11.gravity = Gravity.CENTER;
        leftTime1.setLayoutParams(layoutParams11);
        leftTime1.setImageResource(R.drawable.time_left_s);
        leftTime1.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        leftTime1.setBackgroundColor(Color.TRANSPARENT);
        leftTime1.setScaleType(ImageView.ScaleType.CENTER);
        leftTime1.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
        Log.e("chargement", " myCamerasList.get(indexSelectedCameraInList).getCameraStatus()= " + cameraStatus);
        // A status of "0" shows text11 and skips the whole else branch, so no stream is opened, no
        // settings are fetched and the zone grid is never built.
        if (cameraStatus.equalsIgnoreCase("0")) {
            text11.setVisibility(View.VISIBLE);
            leftTime1.setVisibility(View.GONE);
        } else {
            leftTime1.setVisibility(View.VISIBLE);
            // Rotating from 360 to 0 degrees around the view's center, once every 1000 ms and
            // without end, spins the icon counter-clockwise until the live status changes.
            RotateAnimation rotate = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            leftTime1.startAnimation(rotate);

            // Opens the play session on the server; res[0] carries either "ko" or the play session
            // ID, and res[1] the acquisition server string.
            new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                @Override
                protected void onPostExecute(String[] res) {
                    if (res != null) {
                        String stringSubscribe;
                        // A "ko" answer only shows an error alert; the stream, keep-alive and grid
                        // are not set up.
                        if (res[0].equalsIgnoreCase("ko")) {
                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                        } else {
                            try {
                                stringSubscribe = res[0];

                                Log.e("chargement", "stringSubscribe::" + res[0]);
                                String myIpAcquisition = res[1];
                                Log.e("chargement", "myIpAcquisition::" + res[1]);
                                // This ID is later used both by the keep-alive loop and by the
                                // close button.
                                mSessionPlayID = res[0];
                                mSessionPlayID = stringSubscribe;

                                Log.e("Video", "sessionPlayId::" + mSessionPlayID);
                                Log.e("Video", "urlServer==" + myIpAcquisition);
                                String urlServer = myIpAcquisition;
                                // The server string is split on "-". Example: "a-b-c" gives
                                // session URL "a" and domain "b-c", or just "b" when ISJARVIS is
                                // true. Too few parts throw an index error, which the catch below
                                // logs.
                                String[] split_urlServer = urlServer.split("-");
                                Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                Log.e("Video", "split_urlServer " + split_urlServer);
                                String sessionUrl = split_urlServer[0];
                                Log.e("Video", "sessionUrl==" + sessionUrl);
                                String domainUrl = "";
                                // The ISJARVIS flag picks whether the domain uses one part or two
                                // parts joined with "-".
                                if (!Constant.ISJARVIS) {
                                    domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                } else {
                                    domainUrl = split_urlServer[1];
                                }
                                Log.e("Video", "domainUrl==" + domainUrl);

                                // A new player is created on each successful open and stored in
                                // the single slot used by the close button.
                                acDisplay[0] = new AC_DISPLAY();

                                text11.setVisibility(View.GONE);
                                // Index 0 puts the texture under the spinner and under the grid
                                // added later, since FrameLayout draws later children on top.
                                tv11.addView(texture11, 0);
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tv11.getLayoutParams();
                                params.setMargins(6, 6, 6, 6);
                                tv11.setLayoutParams(params);

                                // A non-opaque texture lets the container's background show where
                                // no video frame has been drawn.
                                texture11.setOpaque(false);

                                acDisplay[0].initDisplay(texture11);
                                // Streams on port 8070; the return code is only logged.
                                int m_r1 = acDisplay[0].StartStream(sessionUrl, "8070", domainUrl, true);
                                Log.e("chargement", " before r_start1::" + m_r1);

                                if (m_dialog.isShowing()) {
                                    m_dialog.dismiss();
                                }

                                // The first KeepSession request is sent 9 seconds from now.
                                keepPlaySessionTask(res[0]);

                                Log.e("chargement", " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());
                                // Each live-status change triggers a fresh settings request; the
                                // work is posted to the UI thread because it touches views.
                                acDisplay[0].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                    @Override
                                    public void onChange() {
                                        Log.e("chargement", " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                leftTime1.setAnimation(null);
                                                leftTime1.setVisibility(View.GONE);

                                                // Settings URL; the request object gets the session
                                                // and camera IDs through its constructor.
                                                String urlLink = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                                                CameraGetSettingsZonesRequestServer cameraGetSettingsZonesRequestServer = new CameraGetSettingsZonesRequestServer(mActivity, mSession.getSessionId(), cameraId) {
                                                    @Override
                                                    protected void onPostExecute(String s) {
                                                        super.onPostExecute(s);
                                                        Log.e("chargement", "HexString = " + s);
                                                        // The response has the form "hex:sensitivity"; an
                                                        // empty or null response skips decoding, and the
                                                        // grid is still built from whatever rectInfo holds.
                                                        if(s!=null && !s.isEmpty()){
                                                            String[] sep=s.split(":");
                                                            String hex = sep[0];
                                                            String sensitivityvalue= sep[1];
                                                            String b = hexToBin(hex);
                                                            // BigInteger drops leading zeros, so the binary
                                                            // string is left-padded with '0' to 432 characters.
                                                            // Example: hex "F" gives "1111", padded to 428 zeros
                                                            // followed by "1111".
                                                            String zoneSettings = String.format("%432s", b).replace(" ", "0");
                                                            Log.e("chargement", "binaryString = " + b);
                                                            Log.e("chargement", "paddedBinary = " + zoneSettings);
                                                            Log.e("chargement", "binaryString.length() = " + zoneSettings.length());
                                                            Log.e("chargement", "binaryString.length() = " + b.length());

                                                            // The server value is 20 times the slider step.
                                                            // Example: 60 gives progress 3, and 70 also gives 3,
                                                            // because integer division drops the remainder.
                                                            sensitivitySeekbar.setProgress(Integer.parseInt(sensitivityvalue) / 20);
                                                            sensitivityValue.setText(String.valueOf(Integer.parseInt(sensitivityvalue) / 20));
                                                            tv_sensitivity.setText(String.valueOf(Integer.parseInt(sensitivityvalue) / 20));
                                                            // Fills rectInfo from the padded bit string,
                                                            // overwriting any earlier edits.
                                                            convertBinaryStringToMatrix(zoneSettings, rectInfo);
                                                            // Steps of two on both axes copy the top-left flag
                                                            // of each 2x2 block into tempRectInfo.
                                                            for (int i = 0; i < rectInfo.length; i++, i++) {
                                                                for (int j = 0; j < rectInfo[0].length; j++, j++) {
                                                                    tempRectInfo[i / 2][j / 2] = rectInfo[i][j];
                                                                }
                                                            }
                                                        }
                                                        // Display Grid view
                                                        if (gridView.getParent() == null) {
                                                            gridView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                                                            gridView.setBackgroundColor(Color.TRANSPARENT);
                                                            // 12 columns with the adapter's 108 items give 9
                                                            // rows, matching the 2x2 blocks of the 18 by 24
                                                            // matrix.
                                                            gridView.setNumColumns(12); // number of columns
                                                            gridView.setVerticalSpacing(0);
                                                            gridView.setHorizontalSpacing(0);
                                                            gridView.setPadding(6, 4, 0, 0);

                                                            GridViewAdapter gridViewAdapter = new GridViewAdapter(mActivity, tempRectInfo);
                                                            gridView.setAdapter(gridViewAdapter);
                                                            tv11.addView(gridView);
                                                        }
                                                        // The listener is set again on every settings
                                                        // response, replacing the previous one.
                                                        gridView.setOnTouchListener(new View.OnTouchListener() {
                                                            @Override
                                                            public boolean onTouch(View v, MotionEvent event) {

                                                                int x = (int) event.getX();
                                                                int y = (int) event.getY();
                                                                int position = gridView.pointToPosition(x, y);
                                                                // Keeps parent views from taking over the gesture,
                                                                // so a drag across cells keeps reaching this
                                                                // listener.
                                                                v.getParent().requestDisallowInterceptTouchEvent(true);

                                                                // Touches between cells or outside them give
                                                                // INVALID_POSITION and change nothing, but the event
                                                                // is still consumed.
                                                                if (position != AdapterView.INVALID_POSITION) {
                                                                    View view = gridView.getChildAt(position);
                                                                    // Same row and column mapping as the adapter: 12
                                                                    // cells per row.
                                                                    int row = position / 12;
                                                                    int column = position % 12;
                                                                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                                                        case MotionEvent.ACTION_DOWN:
                                                                            Log.e("log_zone", "onTouch:ACTION_DOWN");
                                                                            Drawable drawable = getResources().getDrawable(R.drawable.grid_items_border);
                                                                            Drawable viewDrawable = view.getBackground();
                                                                            Log.e("log_zone", "drawable::" + drawable.getConstantState());
                                                                            Log.e("log_zone", "viewDrawable::" + getResources().getDrawable(R.drawable.grid_items_border).getConstantState());
                                                                            // A cell whose background shares its constant state
                                                                            // with the unselected border is treated as
                                                                            // unselected, so this touch starts DRAW; any other
                                                                            // background starts DELETE.
                                                                            if (viewDrawable.getConstantState() == getResources().getDrawable(R.drawable.grid_items_border).getConstantState()) {
                                                                                mode = MotionDetectionActivity.Mode.DRAW;
                                                                                view.setBackgroundResource(R.drawable.selected_grid_items_border);
                                                                                Log.e("log_zone", "view's color is  not red:");
                                                                                // Sets all four flags of the cell's 2x2 block.
                                                                                rectInfo[row * 2][column * 2] = 1;
                                                                                rectInfo[(row * 2) + 1][(column * 2) + 1] = 1;
                                                                                rectInfo[(row * 2)][(column * 2) + 1] = 1;
                                                                                rectInfo[(row * 2) + 1][(column * 2)] = 1;
                                                                            } else {
                                                                                mode = MotionDetectionActivity.Mode.DELETE;
                                                                                view.setBackgroundResource(R.drawable.grid_items_border);
                                                                                Log.e("log_zone", "view's color is  red:");
                                                                                rectInfo[row * 2][column * 2] = 0;
                                                                                rectInfo[(row * 2) + 1][(column * 2) + 1] = 0;
                                                                                rectInfo[(row * 2)][(column * 2) + 1] = 0;
                                                                                rectInfo[(row * 2) + 1][(column * 2)] = 0;
                                                                            }
                                                                            break;
                                                                        // A second finger going down leaves the current mode
                                                                        // unchanged.
                                                                        case MotionEvent.ACTION_POINTER_DOWN:
                                                                            Log.e("log_zone", "onTouch:ACTION_POINTER_DOWN");
                                                                            break;
                                                                        // Lifting any finger ends the stroke, and no mode is
                                                                        // then held.
                                                                        case MotionEvent.ACTION_POINTER_UP:
                                                                            Log.e("log_zone", "onTouch:ACTION_POINTER_UP");
                                                                            mode = MotionDetectionActivity.Mode.NONE;

                                                                            break;
                                                                        case MotionEvent.ACTION_UP:
                                                                            Log.e("log_zone", "onTouch:ACTION_UP");
                                                                            mode = MotionDetectionActivity.Mode.NONE;

                                                                            break;
                                                                        // Any mode other than DELETE, NONE included, paints
                                                                        // the cell under the finger.
                                                                        case MotionEvent.ACTION_MOVE:
                                                                            Log.e("log_zone", "onTouch:ACTION_MOVE");
                                                                            if (mode == MotionDetectionActivity.Mode.DELETE) {
                                                                                view.setBackgroundResource(R.drawable.grid_items_border);
                                                                                Log.e("log_zone", "view's color is  red:");
                                                                                rectInfo[row * 2][column * 2] = 0;
                                                                                rectInfo[(row * 2) + 1][(column * 2) + 1] = 0;
                                                                                rectInfo[(row * 2)][(column * 2) + 1] = 0;
                                                                                rectInfo[(row * 2) + 1][(column * 2)] = 0;
                                                                            } else {
                                                                                view.setBackgroundResource(R.drawable.selected_grid_items_border);
                                                                                Log.e("log_zone", "view's color is  not red:");
                                                                                rectInfo[row * 2][column * 2] = 1;
                                                                                rectInfo[(row * 2) + 1][(column * 2) + 1] = 1;
                                                                                rectInfo[(row * 2)][(column * 2) + 1] = 1;
                                                                                rectInfo[(row * 2) + 1][(column * 2)] = 1;
                                                                            }
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                }
                                                                // Returning true consumes every event, which is
                                                                // required to keep receiving the MOVE and UP events
                                                                // of the gesture.
                                                                return true;
                                                            }

                                                        });
                                                    }
                                                };
                                                cameraGetSettingsZonesRequestServer.execute(urlLink);

                                            }
                                        });
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("chargement", "Exception" + e.toString());
                            }
                        }
                    }
                }
            }.execute(link);
        }
        // The slider's value is shown in sensitivityValue, and that text is what saving reads.
        sensitivitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sensitivityValue.setText(String.valueOf(progress));

                // Calculate the position of the seek bar indicator
                int thumbPosition = progress * (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) / seekBar.getMax();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No action needed when tracking starts
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No action needed when tracking stops
            }
        });


        // Full teardown: the player is reset, the keep-alive loop stopped, the play session closed
        // and the activity finished.
        imgbtnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (acDisplay.length > 0) {
                    for (int i = 0; i < acDisplay.length; i++) {
                        if (acDisplay[i] != null) {
                            final int finalJ = i;
                            // ResetDisplay runs on its own thread, so the click does not wait for
                            // the player to stop.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean m_r0 = acDisplay[finalJ].ResetDisplay();
                                    Log.e("chargement", " from onPause r_stop0=" + m_r0);
                                }
                            });
                            thread.start();
                        }
                    }
                }
                // Stops the keep-alive loop before the session is closed.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (mSessionPlayID != null) {
                    closePlaySessionTask(mSessionPlayID);
                    Log.e("chargement", "mSessionPlayID=" + mSessionPlayID);
                }
                quitter();
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficher_alert_cancel();
            }
        });

        // Marks every cell as selected and sets all 432 flags to 1. The matrix fill sits inside
        // the loop over grid children, so when the grid has no children yet rectInfo is left
        // unchanged.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < (gridView.getChildCount()); i++) {
                    gridView.getChildAt(i).setBackgroundResource(R.drawable.selected_grid_items_border);
                    Log.e("log_zone", "view's color is  red:");
                    for (int k = 0; k < 18; k++) {
                        for (int j = 0; j < 24; j++) {
                            rectInfo[k][j] = 1;
                        }
                    }
                }
            }
        });
        // Mirror of the fill button: every cell is shown unselected and all flags are set to 0,
        // again only when the grid has children.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < (gridView.getChildCount()); i++) {
                    gridView.getChildAt(i).setBackgroundResource(R.drawable.grid_items_border);
                    Log.e("log_zone", "view's color is  red:");
                    for (int k = 0; k < 18; k++) {
                        for (int j = 0; j < 24; j++) {
                            rectInfo[k][j] = 0;
                        }
                    }
                }
            }
        });

        // Encodes the current zones and sensitivity, sends them, and returns the screen to view
        // mode.
        save_motion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printMatrix(rectInfo);
                int campaign = 0;

                // The slider step goes back to the server scale by multiplying by 20. Example: "3"
                // gives 60; an empty label leaves it at 0.
                if (String.valueOf(sensitivityValue.getText()) != null && !String.valueOf(sensitivityValue.getText()).isEmpty()) {
                    campaign = Integer.parseInt(String.valueOf(sensitivityValue.getText())) * 20;
                    tv_sensitivity.setText(sensitivityValue.getText());
                }
                // Payload: 108 hex digits, a colon, then the sensitivity. Example: all flags 0 and
                // sensitivity 60 give 108 zeros followed by ":60".
                String convertedHexString = convertByteMatrixToHex(rectInfo) + ":" + campaign;
                Log.e("log_zone", "temp array convertedHexString==" + convertedHexString);

                String urlLinkset = Constant.BaseUrl + "SDK_V2/cameraSetSettings";
                // The request runs in the background; the view switches back to view mode right
                // away, before the response arrives.
                CameraSetSettingsRequestServer cameraSetSettingsRequestServer = new CameraSetSettingsRequestServer(mActivity, mSession.getSessionId(), cameraId, convertedHexString) {
                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if(s.contains("1")){

                        }
                    }
                };
                cameraSetSettingsRequestServer.execute(urlLinkset);

                // The same visibility changes as the dialog's continue button, back to view mode.
                liveLayout.setVisibility(View.GONE);
                replay_layout.setVisibility(View.GONE);
                save_motion.setVisibility(View.GONE);
                edit_motion.setVisibility(View.VISIBLE);
                LinearLayout sensi=(LinearLayout) findViewById(R.id.ll_tv_sensibility);
                sensi.setVisibility(View.VISIBLE);
                TextView sensibilityText=(TextView) findViewById(R.id.sensibilite);
                sensibilityText.setVisibility(View.GONE);
                LinearLayout sensivity_layout=(LinearLayout) findViewById(R.id.sensitivity_layout);
                sensivity_layout.setVisibility(View.GONE);
                RelativeLayout message=(RelativeLayout) findViewById(R.id.message_layout);
                message.setVisibility(View.GONE);
                backBtn.setVisibility(View.GONE);
                imgbtnclose.setVisibility(View.VISIBLE);
            }
        });

        TextView tvmoins = (TextView) findViewById(R.id.tvmoins);
        TextView tvplus = (TextView) findViewById(R.id.tvplus);

        // setProgress calls onProgressChanged, which updates the label; the bound check keeps the
        // step within 0 and getMax().
        tvplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sensitivitySeekbar.getProgress() < sensitivitySeekbar.getMax()) {
                    sensitivitySeekbar.setProgress(sensitivitySeekbar.getProgress() + 1);
                }
            }
        });
        tvmoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sensitivitySeekbar.getProgress() > 0) {
                    sensitivitySeekbar.setProgress(sensitivitySeekbar.getProgress() - 1);
                }
            }
        });

    }

    /**
     * Confirms leaving edit mode. The shared builder is reused, and its message and buttons are
     * set again on each call.
     */
    private void afficher_alert_cancel() {
        // set message
        builder.setMessage(R.string.cancel_message)
                .setTitle("");

        // listener of alert
        builder.setCancelable(false).setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener() {
                    // Continue restores view-mode visibility, the same as after saving, but sends
                    // nothing to the server.
                    public void onClick(DialogInterface dialog, int id) {
                        liveLayout.setVisibility(View.GONE);
                        replay_layout.setVisibility(View.GONE);
                        save_motion.setVisibility(View.GONE);
                        edit_motion.setVisibility(View.VISIBLE);
                        LinearLayout sensi=(LinearLayout) findViewById(R.id.ll_tv_sensibility);
                        sensi.setVisibility(View.VISIBLE);
                        TextView sensibilityText=(TextView) findViewById(R.id.sensibilite);
                        sensibilityText.setVisibility(View.GONE);
                        LinearLayout sensivity_layout=(LinearLayout) findViewById(R.id.sensitivity_layout);
                        sensivity_layout.setVisibility(View.GONE);
                        RelativeLayout message=(RelativeLayout) findViewById(R.id.message_layout);
                        message.setVisibility(View.GONE);
                        backBtn.setVisibility(View.GONE);
                        imgbtnclose.setVisibility(View.VISIBLE);
                        dialog.cancel();


                    }
                })
                .setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog, so edit mode stays open.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The message TextView can only be found once the dialog has been shown, so the typeface
        // is set after show().
        Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(typeface);
    }

    /**
     * Adapter for the 12x9 zone grid. It draws each cell from the top-left bit of its 2x2 block in
     * the activity's rectInfo.
     */
    private class GridViewAdapter extends BaseAdapter {

        /**
         * Holds 108, the same count that getCount returns.
         */
        private final int length;
        private Context context;
        /**
         * The adapter keeps a reference to the activity's array, not a copy of its values.
         */
        private byte[][] tempRectInfo;

        public GridViewAdapter(Context context, byte[][] tempRectInfo) {
            length = 108;
            this.context = context;
            this.tempRectInfo = tempRectInfo;
        }

        @Override
        public int getCount() {
            // 12 columns by 9 rows.
            return 12 * 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Creates a sized, non-interactive button the first time, reuses convertView after that,
         * and sets its border from the zone flags on each call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Button button;
            if (convertView == null) {
                button = new Button(context);
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int gridHeightDivisor = 4;
                int gridHeightDivisor1 = 5;
                int itemHeight = displayMetrics.widthPixels / gridHeightDivisor;
                int itemWidth = displayMetrics.heightPixels / gridHeightDivisor1;
                // The earlier display-based sizes are replaced by a share of tv11's current size.
                // Example: a 600 by 360 container gives 50 by 40 pixel cells.
                int totalHeight = tv11.getHeight();
                int totalWidth = tv11.getWidth();
                itemHeight = totalHeight / 9;
                itemWidth = totalWidth / 12;
                button.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                button.setPadding(0, 0,0, 0);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX , 10);
                // Buttons that cannot be clicked or focused let touches fall through to the grid's
                // own touch listener.
                button.setClickable(false);
                button.setFocusable(false);

            } else {
                button = (Button) convertView;
            }
            // Position to row and column, 12 per row. Example: position 30 gives row 2, column 6.
            int row = position / 12; // calculate the row index
            int col = position % 12;
            // tempRectInfo is only checked for null; the state comes from the outer rectInfo, so
            // edits made on rectInfo show up after a redraw.
            if (tempRectInfo != null && Byte.compare((byte) 1, rectInfo[row * 2][col * 2]) == 0) {
                button.setBackgroundResource(R.drawable.selected_grid_items_border);
            } else {
                button.setBackgroundResource(R.drawable.grid_items_border);
            }
            return button;
        }
    }


    //convert hex value to binary
    static String hexToBin(String s) {
        // Parses the text as base 16 and prints it in base 2 without leading zeros. Example: "0F"
        // gives "1111".
        return new BigInteger(s, 16).toString(2);
    }

    /**
     * Turns a bit string into uppercase hex: it left-pads to a multiple of 4, then reads 4 bits at
     * a time from the right and prepends each digit. Example: "101101" is padded to "00101101",
     * "1101" gives 'D', then "0010" gives '2', so the result is "2D".
     */
    private String bitsToHexConversion(String ptr) {
        int n;
        String hex = "";

        // Example: a length of 6 leaves 2 extra bits, so 2 zeros are added in front.
        if (ptr.length() % 4 != 0) {
            n = ptr.length() % 4;
            for (int i = 0; i < (4 - n); i++) {
                ptr = "0" + ptr;
            }
        }

        for (int i = 0; i < ptr.length(); ) {
            n = 0;
            for (int j = 0; j < 4; j++, i++) {
                // i counts the bits read from the right end and j is the bit's weight within the
                // nibble, 1, 2, 4 or 8.
                n += Integer.parseInt("" + ptr.charAt(ptr.length() - i - 1)) * Math.pow(2, j);
            }

            // Values 10 to 15 plus 55 give the characters 'A' to 'F'.
            if (n < 10) {
                hex = Integer.toString(n) + hex;
            } else {
                hex = (char) (n + 55) + hex;
            }
        }
        System.out.println("Hex String > " + hex);
        return hex;
    }

    /**
     * Ends the activity; it is called after the session cleanup on close.
     */
    private void quitter() {
        finish();
    }

    /**
     * Dumps the 18 by 24 matrix to standard output, one matrix row per line.
     */
    private void printMatrix(byte[][] matrix) {
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 24; j++) {
                System.out.print(matrix[i][j] + " "); // Print on the same line
            }
            System.out.println(); // Print a new line after each row
        }
    }

    /**
     * Joins the 432 flags row by row into a string of '0' and '1'. 432 is a multiple of 4, so no
     * padding is needed and the result is exactly 108 hex digits. The conversion runs twice, once
     * for the log and once for the return value.
     */
    private String convertByteMatrixToHex(byte[][] tempRectInfo) {
        String myString = "";
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 24; j++) {
                myString += String.valueOf(tempRectInfo[i][j]);
            }
        }
        Log.e("log_zone", "temp array myString==" + myString);
        Log.e("log_zone", "temp array myString.length==" + myString.length());

        Log.e("log_zone", "temp array bitsToHexConversion(hashInBytes)==" + bitsToHexConversion(myString));
        return bitsToHexConversion(myString);
    }

    /**
     * Fills the matrix row by row, so character index i*24+j goes to matrix[i][j]. If the string
     * is shorter than 432, the remaining cells keep their earlier values; any characters after 432
     * are ignored.
     */
    private void convertBinaryStringToMatrix(String binaryString, byte[][] matrix) {
        int index = 0;
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 24; j++) {
                if (index < binaryString.length()) {
                    char c = binaryString.charAt(index);
                    // Each '0' or '1' character is parsed as a byte 0 or 1.
                    Byte bb = new Byte(String.valueOf(c));
                    index++;
                    matrix[i][j] = bb;
                }
            }
        }
    }

    /**
     * Starts a loop that sends a KeepSession request for the given play session every 9 seconds,
     * until the handler's callbacks are cleared.
     */
    public static void keepPlaySessionTask(final String sessionPlayId) {
        keepSessionRunnable = new Runnable() {
            @Override
            public void run() {
                SessionRequestsServer sessionRequestsServer0 = new SessionRequestsServer(mActivity, "keep");
                SessionManager mSession = new SessionManager(mActivity);

                String urlLink = Constant.BaseUrl + "play/KeepSession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + sessionPlayId;
                sessionRequestsServer0.execute(urlLink);

                // The runnable reposts itself after each request, and that repost is what keeps
                // the loop going.
                handler.postDelayed(this, 9000);
            }
        };
        // The first run is delayed too, so no request goes out right away.
        handler.postDelayed(keepSessionRunnable, 9000);
    }

    /**
     * Sends a single ClosePlaySession request; unlike the keep-alive, it is not repeated.
     */
    public static void closePlaySessionTask(final String sessionPlayId) {
        SessionRequestsServer sessionRequestsServer0 = new SessionRequestsServer(mActivity, "close");
        SessionManager mSession = new SessionManager(mActivity);


        String urlLink = Constant.BaseUrl + "play/ClosePlaySession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + sessionPlayId;
        sessionRequestsServer0.execute(urlLink);
    }

    /**
     * Builds a custom dialog that reports the result of a zone update: "success" shows the success
     * text and any other status shows the error text.
     */
    private void supprimer_cam(String status) {
        // inflate the update zone layout
        View messageView = getLayoutInflater().inflate(R.layout.alert_update_zone, null);
        Button validate = (Button) messageView.findViewById(R.id.btnvalidate);

        Button cancel = (Button) messageView.findViewById(R.id.btncancel);
        Button closeButton = (Button) messageView.findViewById(R.id.close_btn);
        TextView update_zone = (TextView) messageView.findViewById(R.id.et_content_confirm);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set the inflated layout to AlertDialog builder
        builder.setView(messageView);
        builder.setCancelable(false);

        if (status.equalsIgnoreCase("success")) {
            update_zone.setText(R.string.update_zone);
        } else {
            update_zone.setText(R.string.update_zone_error);
        }

        // Create alert dialog object via builder
        final AlertDialog alertDialog = builder.create();
        // A touch outside the dialog also closes it, in addition to the validate and close
        // buttons.
        alertDialog.setCanceledOnTouchOutside(true);


        // Dismiss the dialog on validate
        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("closebutton", "closebutton");
                alertDialog.dismiss();

            }
        });

        alertDialog.setCanceledOnTouchOutside(true);
        Window window = alertDialog.getWindow();
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Show the alert dialog
        alertDialog.show();
    }

    /**
     * In edit mode, where the back button is visible, Back asks before leaving edit mode;
     * otherwise it runs the full close and teardown.
     */
    @Override
    public void onBackPressed() {
        if (backBtn.getVisibility() == View.VISIBLE) {
            backBtn.performClick();
        }
        else{
            imgbtnclose.performClick();
        }
    }
}
