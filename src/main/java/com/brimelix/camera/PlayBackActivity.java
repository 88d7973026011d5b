/*
 * Opens a playback session for one camera picked from a list passed in the intent bundle, starts
 * video on a TextureView once the server returns a play session id and server address, and then
 * keeps that session alive with repeated requests posted on a static Handler. Buttons switch the
 * session to live, seek replay to an event date, or ask for a clip title and length and request a
 * clip around the current play position. Each background request builds a query URL from the user
 * session id, the play session id and the camera id. Static fields hold the current activity, the
 * play session id and the time zone string fetched after opening, which the seek and clip tasks
 * append to their URLs. Leaving through onPause, the back button or a portrait back press resets
 * the display on a worker thread, removes pending handler work and sends a close-session request
 * before finishing.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.JsonParserWebService;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.custom.MyZoomLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

@SuppressLint("NewApi")
public class PlayBackActivity extends Activity {
    public static DisplayMetrics m_Metrics;
    /**
     * Filled in onCreate from the platform's "status_bar_height" and "navigation_bar_height"
     * dimensions; each keeps its previous value, 0 on first load, when the resource is not found.
     * Only statusBarHeight feeds the portrait sizing of the video grid.
     */
    public static int statusBarHeight, navigationBarHeight;
    public static TextView nameCam;
    public static ImageButton leftTime1;
    /**
     * orientation uses 1 for portrait and 2 for landscape, the same values as
     * Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. The flip button and
     * onBackPressed compare against 2, and onConfigurationChanged overwrites it from the real
     * configuration. width and height hold the window size computed in onConfigurationChanged.
     */
    public static int orientation, width, height;
    /**
     * Static reference to the latest created instance, assigned first in onCreate. The static keep
     * and close methods, the open-session callback and the tasks read it, so they act on whichever
     * activity was created last.
     */
    public static Activity mActivity;
    public static Bitmap bmp;
    public static String cameraID = "";
    /**
     * Single display slot, filled only when the open-session request succeeds; every teardown loop
     * skips a null slot, so leaving before the stream starts resets nothing.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[1];
    /**
     * Play session id returned by the open request; it holds its empty-string default until then
     * and is read by the live, seek, clip, keep-alive and close requests.
     */
    public static String mSessionPlayID = "";
    /**
     * Set from the clip dialog when Validate passes; the title is URL-encoded into the MakeClip
     * request and the description is only stored.
     */
    public static String myClipTitle = "";
    public static String myClipDescription = "";
    public static boolean moveToEventLongDateFromZoomPage = false;
    public static String moveToEventLongDate = "";
    public static String uriClipBoard = "";
    /**
     * Created in code, not in the layout, and attached to tv11 only after the session opens, at
     * index 0 so the spinning leftTime1 button stays drawn above it.
     */
    public static TextureView texture11;
    static MyZoomLayout tv11;
    private static String currentPlayDate = "";
    /**
     * Shared by every keep-alive run; removeCallbacksAndMessages(null) on this handler is what
     * stops the keep-alive loop.
     */
    private static Handler handler = new Handler();
    /**
     * Holds the self-reposting keep-alive Runnable; each call to keepPlaySessionTask replaces it
     * with a new one.
     */
    private static Runnable keepAliveTask = null;
    /**
     * Layout text shown in place of the video when the selected camera's status is "0".
     */
    public static TextView text11;
    /**
     * Screen size read once in onCreate from the resource display metrics; the portrait grid size
     * is always derived from these values, never from the current window.
     */
    private static int DeviceTotalWidth, DeviceTotalHeight;
    DisplayMetrics metrics;
    TextView live, replay, save;
    /**
     * Event time used as the seek target for MoveTo, read under KEY_EVENT_LONG or
     * KEY_EVENT_LONG_DATE depending on fromEventZoomNotif; null or empty means no seek is made.
     */
    String longDateFromZoomPage;
    private SessionManager mSession;
    private ArrayList<CameraPar> myCamerasList;
    private String mySessionPlayId = null;
    private RelativeLayout headerLayout;
    private LinearLayout controlLayout;
    RelativeLayout.LayoutParams paramshome;
    /**
     * pushNotCrush, cameraIdPush and the event fields below are filled only by
     * GetDetailEvents.onPostExecute from the first event map it receives.
     */
    boolean pushNotCrush = false;
    String cameraIdPush = "";
    String evtLongDate = "";
    String evtStrDateTime = "";
    String fullPicUrl = "";
    String miniPicUrl = "";
    String evtId = "";
    private String isFromReceiver = "";
    private RelativeLayout liveLayout;
    GridLayout oneLive;
    private ImageButton backBtn;
    ImageButton menuBtn, imgbtnflip;
    /**
     * Position of the current camera in myCamerasList; the title text and the live buttons' status
     * check read that entry.
     */
    private int indexCamera;
    ImageView thumbnailImage, playImage, sharedImage;
    RelativeLayout zoomPictureBeforeLoad;
    /**
     * Handed to the open-session request object and dismissed here once the stream has been
     * started.
     */
    private ProgressDialog m_dialog;
    private String TAG = "PlayBackActivity";
    TextView ic_live, ic_replay;
    ImageView iv_save;
    boolean is_back_from_background = false;
    /**
     * Boxed flag read with Bundle.getBoolean, which yields false when the key is absent; it
     * decides which key holds the event date.
     */
    public Boolean fromEventZoomNotif;

    LinearLayout live_layout, replay_layout, save_layout;
    /**
     * Time zone text from GetAbtTimeZoneLocation, appended as-is to the MoveTo and MakeClip URLs;
     * it stays empty until GetTimeZone's background step writes it.
     */
    static String time_Zone = "";

    /**
     * Replaced in onCreate by a 59-entry table before any clip request can read it.
     */
    int[] int_minutes = {2, 5, 10, 20, 30, 60};

    @Override
    protected void onPause() {
        // Each non-null display is reset on a new thread, so ResetDisplay does not run on the UI
        // thread.
        super.onPause();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (acDisplay.length > 0) {
                    for (int i = 0; i < acDisplay.length; i++) {
                        if (acDisplay[i] != null) {
                            Boolean r_stop0 = acDisplay[i].ResetDisplay();
                            Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                        }
                    }
                }
            }
        }).start();
        // The back-button paths close the session and call finish before this runs, so isFinishing
        // is true there and this block does not send a second close request.
        if (!isFinishing()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (mSessionPlayID != null) {
                closePlaySessionTask(mSessionPlayID);
            }
        }
        // finish runs in every case, so moving the screen to the background ends the activity
        // instead of keeping a stream whose play session was closed.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_layout);
        // Assigned before anything else because the SessionManager created next, the static
        // session methods and the tasks all go through mActivity.
        mActivity = this;
        mSession = new SessionManager(mActivity);
        // Rebuilds the table as 2..60 so the clip picker value maps by value minus 2: picker 2
        // reads index 0 giving 2 minutes, picker 60 reads index 58 giving 60 minutes.
        int_minutes = new int[59];
        for (int i = 0; i < int_minutes.length; i++) {
            int_minutes[i] = 2 + i;
        }

        live = (TextView) findViewById(R.id.tv_live);
        nameCam = (TextView) findViewById(R.id.tv_name_cam);
        replay = (TextView) findViewById(R.id.tv_replay);
        save = (TextView) findViewById(R.id.tv_save);
        tv11 = (MyZoomLayout) findViewById(R.id.tv11);
        controlLayout = (LinearLayout) findViewById(R.id.control_layout);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        // The TextureView and the spinner button are built in code; only the spinner is attached
        // now, and the texture waits for a successful open.
        texture11 = new TextureView(mActivity);
        leftTime1 = new ImageButton(mActivity);
        text11 = (TextView) findViewById(R.id.text11);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        oneLive = (GridLayout) findViewById(R.id.oneliveLayout);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        // Matches the portrait orientation requested on the next line, so the first flip tap goes
        // to landscape.
        orientation = 1;

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        imgbtnflip = (ImageButton) findViewById(R.id.imgbtnflip);
        // Only the requested orientation, the icon and the header visibility change here; the
        // orientation field itself is updated by onConfigurationChanged when the rotation takes
        // effect.
        imgbtnflip.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (orientation == 2) {
                    //will convert to portrait
                    Log.e("flip", "change to portrait");
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    imgbtnflip.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip));
                    headerLayout.setVisibility(View.VISIBLE);
                } else {
                    //will convert to Landscape
                    Log.e("flip", "change to Landscape");
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    imgbtnflip.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_off));
                    headerLayout.setVisibility(View.GONE);
                }
            }
        });

        ic_live = (TextView) findViewById(R.id.ic_live);
        ic_replay = (TextView) findViewById(R.id.ic_replay);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        replay_layout = (LinearLayout) findViewById(R.id.replay_layout);
        save_layout = (LinearLayout) findViewById(R.id.save_layout);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        DeviceTotalWidth = dm.widthPixels;
        DeviceTotalHeight = dm.heightPixels;


        // getIdentifier returns 0 when the platform has no such dimension, and the check then
        // leaves the height untouched.
        int resourceIdStatus = mActivity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceIdStatus > 0) {
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(
                    resourceIdStatus);
        }

        int resourceIdNavigation = mActivity.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");

        if (resourceIdNavigation > 0) {
            navigationBarHeight = mActivity.getResources()
                    .getDimensionPixelSize(resourceIdNavigation);
        }

        // The grid gets the full width and 31.04 percent of the height below the status bar: for a
        // 2000 px tall screen with an 80 px status bar, (2000 - 80) * 31.04 / 100 = 595.968, which
        // the int cast truncates to 595.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneLive
                .getLayoutParams();
        params.width = DeviceTotalWidth;
        params.height = (int) ((DeviceTotalHeight - statusBarHeight) * 31.04 / 100);
        params.setMargins(0, 0, 0, 0);
        oneLive.setLayoutParams(params);


        // All extras sit inside a nested Bundle under "bundle"; without it cameraID stays empty
        // and myCamerasList stays null.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            // Any failure while reading extras, such as a missing list or a bad index, is shown as
            // a toast and the remaining fields keep their defaults.
            try {

                myCamerasList = bundle.getParcelableArrayList("listcameras");
                indexCamera = bundle.getInt("indexCamera");
                cameraID = bundle.getString(Constant.KEY_ID_CAMERA);
                fromEventZoomNotif = bundle.getBoolean("fromEventZoomNotif");
                if (fromEventZoomNotif) {
                    longDateFromZoomPage = bundle.getString(Constant.KEY_EVENT_LONG);
                } else {
                    longDateFromZoomPage = bundle.getString(Constant.KEY_EVENT_LONG_DATE);
                }

                nameCam.setText(myCamerasList.get(indexCamera).getName());
            } catch (Exception e) {
                Toast.makeText(mActivity, "" + e.toString(), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        // The open URL carries the stored user session id and the camera id, with the stream type
        // fixed to "sdkv2".
        String linkCam = Constant.BaseUrl + "play/openPlaySession?sessionId="
                + mSession.getSessionId() + "&cameraId=" + cameraID + "&stream_type=sdkv2";

        Log.e(TAG, linkCam);
        m_dialog = new ProgressDialog(mActivity);
        int player_text_color = ContextCompat.getColor(mActivity, R.color.app_ovallayout_tint);

        // The spinner is added first and centered; the texture is later inserted beneath it at
        // index 0, so the spinner stays visible until the live status listener hides it.
        tv11.addView(leftTime1);
        FrameLayout.LayoutParams layoutParams_text_leftTime1 = (FrameLayout.LayoutParams) leftTime1
                .getLayoutParams();
        layoutParams_text_leftTime1.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_text_leftTime1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_text_leftTime1.gravity = Gravity.CENTER;
        leftTime1.setLayoutParams(layoutParams_text_leftTime1);
        leftTime1.setImageResource(R.drawable.time_left_s);
        // The MULTIPLY color filter and the tint list below are both applied to the icon.
        leftTime1.setColorFilter(player_text_color,
                PorterDuff.Mode.MULTIPLY);
        leftTime1.setBackgroundColor(Color.TRANSPARENT);
        leftTime1.setScaleType(ScaleType.CENTER);
        leftTime1.setVisibility(View.VISIBLE);
        leftTime1.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));

        // Spins from 360 to 0 degrees about the button's center, one turn per 1000 ms with a
        // linear speed, repeating until the status listener clears the animation.
        RotateAnimation rotate = new RotateAnimation(360, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        leftTime1.startAnimation(rotate);

        // The callback receives a String array: "ko" in the first slot means the open failed and
        // an alert is shown; otherwise slot 0 is the play session id and slot 1 the server string.
        new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
            @Override
            protected void onPostExecute(String[] result) {
                if (result != null) {

                    if (result[0].equalsIgnoreCase("ko")) {

                        ConnectionDetector.showAlertDialog(PlayBackActivity.mActivity, "",
                                PlayBackActivity.mActivity.getString(R.string.error_keep_session),
                                false);

                    } else {

                        try {
                            String sessionPlayId = "";
                            sessionPlayId = result[0];
                            mSessionPlayID = sessionPlayId;
                            Log.e("Video", "sessionPlayId::" + sessionPlayId);

                            // server address parts separated by "-"
                            String result_server = result[1];

                            // The server string is split on "-": for a three-part value "a-b-c"
                            // the host is "a" and the domain is "b-c" when Constant.ISJARVIS is
                            // false, or "b" when it is true. Too few parts throws
                            // ArrayIndexOutOfBoundsException, which the catch below only logs.
                            String[] split_serverUrl = result_server.split("-");
                            Log.e("Video", "urlServer==" + result_server);
                            Log.e("Video", "split_urlServer size ==" + split_serverUrl.length);
                            Log.e("Video", "split_urlServer " + split_serverUrl);
                            String ip = split_serverUrl[0];
                            Log.e("Video", "sessionUrl==" + ip);
                            String domain = null;
                            if (!Constant.ISJARVIS) {
                                domain = split_serverUrl[1] + "-" + split_serverUrl[2];
                            } else {
                                domain = split_serverUrl[1];
                            }

                            Log.e("Video", "domainUrl==" + domain);

                            // A new display object is created for each successful open and stored
                            // in the static slot that teardown later resets.
                            acDisplay[0] = new AC_DISPLAY();

                            text11.setVisibility(View.GONE);
                            // Index 0 puts the video underneath the spinner already held by tv11.
                            tv11.addView(texture11, 0);
                            FrameLayout.LayoutParams layoutParams_t1 = (FrameLayout.LayoutParams) tv11
                                    .getLayoutParams();
                            // A 6 px margin on every side of the video container.
                            layoutParams_t1.setMargins(6, 6, 6, 6);
                            tv11.setLayoutParams(layoutParams_t1);

                            // initDisplay must bind the texture before StartStream is called; the
                            // stream is started with a fixed "8070" string and the parsed host and
                            // domain.
                            texture11.setOpaque(false);
                            acDisplay[0].initDisplay(texture11);
                            //Start Stream
                            acDisplay[0].StartStream(ip, "8070", domain, true);

                            if (PlayBackActivity.this.m_dialog.isShowing()) {
                                PlayBackActivity.this.m_dialog.dismiss();
                            }

                            // The keep-alive loop starts only after a successful open, so a failed
                            // open never schedules keep requests.
                            keepPlaySessionTask(result[0]);

                            // When the live status changes, the spinner's animation is cleared and
                            // it is hidden; the view changes are posted with runOnUiThread.
                            acDisplay[0].statusLive
                                    .setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {
                                            Log.e(PlayBackActivity.this.TAG,
                                                    " before acDisplay[0].isVideoAvailable::"
                                                            + acDisplay[0].statusLive.isLiveAvailable());
                                            PlayBackActivity.mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    leftTime1.setAnimation(null);
                                                    leftTime1.setVisibility(View.GONE);
                                                }
                                            });

                                        }
                                    });

                            acDisplay[0].statusLive
                                    .setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {
                                            Log.e(PlayBackActivity.this.TAG,
                                                    " before acDisplay[0].isVideoAvailable::"
                                                            + acDisplay[0].statusLive.isLiveAvailable());
                                            PlayBackActivity.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    leftTime1.setAnimation(null);
                                                    leftTime1.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    });

                            /******************** get time zone *******************/
                            String link = Constant.BaseUrl
                                    + "play/GetAbtTimeZoneLocation?sessionId="
                                    + PlayBackActivity.this.mSession.getUserDetails().get(
                                    Constant.KEY_ID_SESSION)
                                    + "&sessionPlayId=" + sessionPlayId + "&cameraId="
                                    + cameraID;

                            Log.e("moveto", "GetAbtTimeZoneLocation link:::" + link);
                            // GetTimeZone writes the server's answer into the static time_Zone,
                            // which later seek and clip requests append.
                            GetTimeZone extract_time_zone = new GetTimeZone();
                            extract_time_zone.execute(new String[]{link});

                            // When an event date came with the intent, replay seeks there at once;
                            // MoveToPlayDate reads time_Zone when its background step runs, so it
                            // sends whatever value is stored at that moment.
                            if (longDateFromZoomPage != null && !longDateFromZoomPage.equalsIgnoreCase("")) {
                                Log.e("MoveTo", " from ZOOm");
                                MoveToPlayDate moveToPlayDate = new MoveToPlayDate(longDateFromZoomPage, mSessionPlayID);
                                moveToPlayDate.execute();

                            }


                        } catch (Exception e) {
                            // Any exception in this setup is only logged, which leaves the spinner
                            // showing and the progress dialog open if it was still up.
                            e.printStackTrace();
                            Log.e(PlayBackActivity.this.TAG, "Exception" + e.toString());

                        }

                    }
                }
            }
        }.execute(new String[]{linkCam});
        // Same teardown as a portrait back press: reset each display off the UI thread, stop the
        // keep-alive loop, close the play session, then finish.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (acDisplay.length > 0) {
                    for (int i = 0; i < acDisplay.length; i++) {
                        if (acDisplay[i] != null) {
                            // The loop index is copied into a local because the anonymous Runnable
                            // can only capture effectively final locals.
                            int finalJ = i;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Boolean r_stop0 = acDisplay[finalJ].ResetDisplay();
                                    Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                                }
                            }).start();
                        }
                    }
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                // The check only excludes null; before a session opens the field still holds its
                // empty-string default and that value is placed in the close URL.
                if (mSessionPlayID != null) {
                    closePlaySessionTask(mSessionPlayID);
                    Log.e(TAG, "mSessionPlayID=" + mSessionPlayID);
                }
                finish();

            }
        });
        // A camera status of "0" swaps the video for the offline text and hides the spinner; any
        // other status asks the server to switch this play session to live, and the reply is only
        // logged.
        ic_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myCamerasList.get(indexCamera).getCameraStatus()
                        .equalsIgnoreCase("0")) {
                    //camOff
                    texture11.setVisibility(View.GONE);
                    text11.setVisibility(View.VISIBLE);
                    leftTime1.setVisibility(View.GONE);
                } else {
                    //get live
                    String link = Constant.BaseUrl
                            + "play/Live?sessionId="
                            + mSession.getUserDetails().get(
                            Constant.KEY_ID_SESSION)
                            + "&sessionPlayId=" + mSessionPlayID + "&cameraId="
                            + cameraID;
                    PlayLive playLive = new PlayLive();
                    playLive.execute(new String[]{link});
                }
            }
        });

        // Same behavior as ic_live, with an extra log line.
        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MoveTo", " from live");
                if (myCamerasList.get(indexCamera).getCameraStatus()
                        .equalsIgnoreCase("0")) {
                    //camOff
                    texture11.setVisibility(View.GONE);
                    text11.setVisibility(View.VISIBLE);
                    leftTime1.setVisibility(View.GONE);
                } else {
                    //get live
                    String link = Constant.BaseUrl
                            + "play/Live?sessionId="
                            + mSession.getUserDetails().get(
                            Constant.KEY_ID_SESSION)
                            + "&sessionPlayId=" + mSessionPlayID + "&cameraId="
                            + cameraID;
                    PlayLive playLive = new PlayLive();
                    playLive.execute(new String[]{link});
                }

            }
        });

        // Same behavior as ic_live, for the whole layout.
        live_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("MoveTo", " from live");
                if (myCamerasList.get(indexCamera).getCameraStatus()
                        .equalsIgnoreCase("0")) {
                    //camOff
                    texture11.setVisibility(View.GONE);
                    text11.setVisibility(View.VISIBLE);
                    leftTime1.setVisibility(View.GONE);
                } else {
                    //get live
                    String link = Constant.BaseUrl
                            + "play/Live?sessionId="
                            + mSession.getUserDetails().get(
                            Constant.KEY_ID_SESSION)
                            + "&sessionPlayId=" + mSessionPlayID + "&cameraId="
                            + cameraID;
                    PlayLive playLive = new PlayLive();
                    playLive.execute(new String[]{link});
                }

            }
        });


        // Shows the video and hides the offline text, then seeks only when an event date was
        // passed in; without one the tap sends no request.
        ic_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texture11.setVisibility(View.VISIBLE);
                text11.setVisibility(View.GONE);

                if (longDateFromZoomPage != null && !longDateFromZoomPage.equalsIgnoreCase("")) {
                    //move to the selected event date
                    Log.e("MoveTo", " from replay");
                    MoveToPlayDate moveToPlayDate = new MoveToPlayDate(longDateFromZoomPage, mSessionPlayID);
                    moveToPlayDate.execute();

                }
            }
        });


        // Same behavior as ic_replay.
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texture11.setVisibility(View.VISIBLE);
                text11.setVisibility(View.GONE);

                if (longDateFromZoomPage != null && !longDateFromZoomPage.equalsIgnoreCase("")) {
                    //move to the selected event date
                    Log.e("MoveTo", " from replay");
                    MoveToPlayDate moveToPlayDate = new MoveToPlayDate(longDateFromZoomPage, mSessionPlayID);
                    moveToPlayDate.execute();

                }

            }
        });


        // Same behavior as ic_replay, for the whole layout.
        replay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                texture11.setVisibility(View.VISIBLE);
                text11.setVisibility(View.GONE);


                if (longDateFromZoomPage != null && !longDateFromZoomPage.equalsIgnoreCase("")) {
                    //move to the selected event date
                    Log.e("MoveTo", " from replay");
                    MoveToPlayDate moveToPlayDate = new MoveToPlayDate(longDateFromZoomPage, mSessionPlayID);
                    moveToPlayDate.execute();

                }

            }
        });


        // The text, the icon and the layout all open the same clip dialog.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterVideoClipTitle();
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enterVideoClipTitle();
            }
        });

        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enterVideoClipTitle();
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");
        // width and height are set to the current metrics first, so both scale factors become 1.0
        // and the branch below leaves them equal to the window size: a 2340 x 1080 window gives
        // 1.0 and 1.0, the else branch runs, and the sizes stay 2340 x 1080.
        metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        Log.e("oneCam", "::::::::::::::::::::::::::::::::::::::::::::::::::::");
        float scaleWidth = ((float) metrics.widthPixels) / width;
        float scaleHeight = ((float) metrics.heightPixels) / height;

        if (scaleWidth > scaleHeight) {
            height = metrics.heightPixels;
            width = (int) (scaleHeight * width);

        } else {
            width = metrics.widthPixels;
            height = (int) (scaleWidth * height);
        }
        // Read from the resources' configuration after the change, giving 2 in landscape and 1 in
        // portrait; this is the value the flip button and onBackPressed test.
        orientation = PlayBackActivity.this.getResources().getConfiguration().orientation;
        // Landscape hides the control bar and lets the grid fill the window; the header was
        // already hidden by the flip button.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Log.e("zoom", " from landscape");
            controlLayout.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) oneLive
                    .getLayoutParams();

            params1.width = width;
            params1.height = height;
            params1.setMargins(0, 0, 0, 0);
            Log.e("oneCam", " fourLive.getWidth()==" + oneLive.getWidth());
            Log.e("oneCam", " fourLive.getHeight()==" + oneLive.getHeight());
            Log.e("oneCam", " statusBarHeight==" + statusBarHeight);
            Log.e("oneCam", " (height-statusBarHeight)==" + (height - statusBarHeight));
            oneLive.setLayoutParams(params1);


        } else {
            Log.e("zoom", " from portrait");
            controlLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) oneLive
                    .getLayoutParams();

            params1.width = DeviceTotalWidth;
            params1.height = (int) ((DeviceTotalHeight - statusBarHeight) * 31.04 / 100);
            params1.setMargins(0, 0, 0, 0);
            oneLive.setLayoutParams(params1);

        }

    }


    /**
     * Each run sends a "keep" request and then reposts itself 9000 ms later, so requests go out
     * every 9 seconds, the first one 9 seconds after scheduling, until the handler's callbacks are
     * removed. The user session id is read on every run through a new SessionManager over
     * mActivity.
     */
    public static void keepPlaySessionTask(final String sessionPlayId) {
        keepAliveTask = new Runnable() {
            @Override
            public void run() {

                String link = Constant.BaseUrl
                        + "play/KeepSession?sessionId="
                        + new SessionManager(mActivity).getSessionId()
                        + "&sessionPlayId=" + sessionPlayId;

                SessionRequestsServer sessionRequestsServer = new SessionRequestsServer(
                        mActivity, "keep");
                sessionRequestsServer.execute(new String[]{link});
                handler.postDelayed(this, 9000);
            }
        };
        handler.postDelayed(keepAliveTask, 9000);
    }

    /**
     * Sends a single "close" request for the given play session with the current user session id;
     * it does not touch the handler, so callers remove the keep-alive callbacks themselves.
     */
    public static void closePlaySessionTask(String sessionPlayId) {
        String link = Constant.BaseUrl
                + "play/ClosePlaySession?sessionId="
                + new SessionManager(mActivity).getSessionId()
                + "&sessionPlayId=" + sessionPlayId;

        SessionRequestsServer sessionRequestsServer = new SessionRequestsServer(
                mActivity, "close");
        sessionRequestsServer.execute(new String[]{link});
    }


    /**
     * Fetches the camera's time zone text; the result is written to time_Zone inside
     * doInBackground, so it is available to later tasks even before onPostExecute runs.
     */
    class GetTimeZone extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {
            JsonParserWebService jsonParser = new JsonParserWebService();
            Log.e("MoveTo", "TimeZone===WebService" + args[0]);
            time_Zone = jsonParser.getContent(args[0]);

            Log.e("MoveTo", "tzone  " + time_Zone);

            return time_Zone;
        }


        @Override
        protected void onPostExecute(String result) {

            // Reassigns time_Zone only for a non-null, non-empty result, leaving the value already
            // written in the background step otherwise.
            if (result != null && !result.equalsIgnoreCase("")) {
                time_Zone = result;
                Log.e("MoveTo", "TimeZone===WebServiceRSesult" + "timeZone " + time_Zone);
            }

            super.onPostExecute(result);

        }

    }


    /**
     * Builds the clip dialog: a required title, an optional description and a picker from 2 to 60
     * minutes whose labels come from a string array, which NumberPicker requires to hold at least
     * 59 entries for this range.
     */
    private void enterVideoClipTitle() {
        final View promptView = getLayoutInflater().inflate(R.layout.alert_video_clip_title, null);
        Button btnValidate = (Button) promptView.findViewById(R.id.btnvalidate);
        Button btnCancel = (Button) promptView.findViewById(R.id.btncancel);
        final EditText title = (EditText) promptView.findViewById(R.id.et_new_name);
        final EditText description = (EditText) promptView.findViewById(R.id.et_description);
        final NumberPicker np_minutes = (NumberPicker) promptView.findViewById(R.id.np_minutes);
        np_minutes.setMinValue(2);
        np_minutes.setMaxValue(60);
        String[] values = getResources().getStringArray(R.array.duration_options);
        np_minutes.setDisplayedValues(values);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        // set the prompt view to the alert dialog builder
        alertDialogBuilder.setView(promptView);
        // Not cancelable, so only Validate with a title or Cancel closes the dialog.
        alertDialogBuilder.setCancelable(false);
        final AlertDialog alertD = alertDialogBuilder.create();
        btnValidate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty title puts an error on the field and keeps the dialog open; a non-empty
                // title stores both texts in the static fields.
                int ret = 0;
                if (title.getText().toString().length() == 0) {
                    title.setError(getString(R.string.enter_valid_title));
                    ret = 0;
                } else {

                    myClipTitle = title.getText().toString();
                    myClipDescription = description.getText().toString();
                    ret = 1;
                }

                if (ret == 1) {

                    alertD.dismiss();
                    // The raw picker value, 2 to 60, is passed on; MakeClipAsync turns it into
                    // minutes through int_minutes.
                    MakeClipAsync makeClipAsync = new MakeClipAsync(cameraID, mSessionPlayID, np_minutes.getValue());
                    makeClipAsync.execute();
                }
            }
        });
        // cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        // A transparent window background so only the inflated layout's own drawing shows.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // show it
        alertD.show();
    }


    public void makeClip() {


    }


    @Override
    public void onBackPressed() {
        // In landscape the first back press only returns to portrait and sets orientation to 1
        // directly; a second press then runs the same teardown as the back button.
        if (orientation == 2) {
            Log.e("flip", "change to portrait");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imgbtnflip.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip));
            headerLayout.setVisibility(View.VISIBLE);
            orientation = 1;
        } else {
            if (acDisplay.length > 0) {
                for (int i = 0; i < acDisplay.length; i++) {
                    if (acDisplay[i] != null) {
                        int finalJ = i;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Boolean r_stop0 = acDisplay[finalJ].ResetDisplay();
                                Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                            }
                        }).start();
                    }
                }
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            if (mSessionPlayID != null) {
                closePlaySessionTask(mSessionPlayID);
                Log.e(TAG, "mSessionPlayID=" + mSessionPlayID);
            }
            finish();
        }

    }


    /**
     * Sends the live request with a blocking progress dialog; the reply is only logged and the
     * dialog is dismissed in every case.
     */
    class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Each run creates its own dialog, so the show check always finds it hidden.
            dialog = new ProgressDialog(PlayBackActivity.this);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser();
            Log.e("PlayLive", "Live===WebService" + args[0]);
            String result = jsonParser.getContent(args[0]);

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equalsIgnoreCase("")) {

                Log.e("PlayLive", "Live===WebServiceRSesult" + "result" + result);

            }
            dialog.dismiss();

            super.onPostExecute(result);

        }

    }

    class GetPlayDate extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        private String sessionPlayId = "";
        private String cameraId = "";

        private GetPlayDate(String sessionPlayId, String cameraId) {
            this.sessionPlayId = sessionPlayId;
            this.cameraId = cameraId;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            JsonParserWebService jsonParser = new JsonParserWebService();
            Log.e("moveto", "CurrentPlay Moveyo date===WebService  " + args[0]);

            String linkCurrentTime = Constant.BaseUrl
                    + "play/GetCurrentPlayedDate?sessionId="
                    + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                    + "&sessionPlayId=" + sessionPlayId + "&cameraId="
                    + cameraId;

            String currentTimeS = jsonParser.getContent(linkCurrentTime);
            Log.e("moveto", "linkCurrentTime " + linkCurrentTime);
            Log.e("moveto", "currentTimeS " + currentTimeS);

            long currentTimeL = Integer.parseInt(currentTimeS);

            String link = Constant.BaseUrl
                    + "play/MoveTo?sessionId="
                    + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                    + "&sessionPlayId=" + sessionPlayId
                    + "&valueInSec=" + currentTimeL
                    + "&timezone=" + time_Zone
                    + "&actionTimeZone=before";

            String result = jsonParser.getContent(link);

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equalsIgnoreCase("")) {

                Log.e("moveto", "result" + result);

            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            super.onPostExecute(result);

        }

    }


    /**
     * Seeks the play session to moveTime with the stored time zone and actionTimeZone=before,
     * behind a progress dialog.
     */
    class MoveToPlayDate extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        private String moveTime = "";
        String sessionPlayId;

        private MoveToPlayDate(String moveTime, String sessionPlayId) {
            this.moveTime = moveTime;
            this.sessionPlayId = sessionPlayId;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(PlayBackActivity.this);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            JsonParserWebService jsonParser = new JsonParserWebService();


            String link = "";
            Log.e("MoveTo", "timeZone+ ;" + time_Zone);

            // Integer.parseInt accepts only an int-range decimal string; anything else throws
            // NumberFormatException, which this method does not catch.
            long moveToL = Integer.parseInt(moveTime);

            link = Constant.BaseUrl
                    + "play/MoveTo?sessionId="
                    + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                    + "&sessionPlayId=" + sessionPlayId
                    + "&valueInSec=" + moveToL + "&timezone=" + time_Zone
                    + "&actionTimeZone=before";
            Log.e("MoveTo", "link::" + link);
            String result = jsonParser.getContent(link);
            Log.e("MoveTo", "result::" + result);
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equalsIgnoreCase("")) {

                Log.e("MoveTo", "result" + result);

            }
            // The dialog is dismissed whatever the server answered; the result is only logged.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            super.onPostExecute(result);

        }

    }


    /**
     * Requests a clip from the server around the current play position, lasting the number of
     * minutes picked in the dialog.
     */
    class MakeClipAsync extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;
        String cameraId;
        String sessionPlayId;
        private String moveTime = "";
        int np_minutes_value;

        private MakeClipAsync(String cameraId, String sessionPlayId) {
            this.cameraId = cameraId;
            this.sessionPlayId = sessionPlayId;
        }

        /**
         * Constructor used by the clip dialog; the third argument is the raw picker value from 2
         * to 60.
         */
        private MakeClipAsync(String cameraId, String sessionPlayId, int np_minutes_value) {
            this.cameraId = cameraId;
            this.sessionPlayId = sessionPlayId;
            this.np_minutes_value = np_minutes_value;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(PlayBackActivity.this);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            JsonParserWebService jsonParser = new JsonParserWebService();

            // The current played position comes first as a plain number, and both clip bounds are
            // derived from it.
            String linkCurrentTime = Constant.BaseUrl
                    + "play/GetCurrentPlayedDate?sessionId="
                    + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                    + "&sessionPlayId=" + sessionPlayId + "&cameraId="
                    + cameraId;

            String currentTimeS = jsonParser.getContent(linkCurrentTime);
            Log.e("makeclip", "linkCurrentTime " + linkCurrentTime);
            Log.e("makeclip", "currentTimeS " + currentTimeS);


            String link = "";

            try {
                // The clip starts 30 s before the current position and ends at the position plus
                // the picked minutes in seconds minus 30: for position 1000 and picker 5,
                // int_minutes[3] is 5, so the start is 970 and the end 1000 + 300 - 30 = 1270, a
                // clip of exactly 300 s.
                long currentMinus30 = Integer.parseInt(currentTimeS) - 30;
                Log.e("makeclip", "StartDate:" + currentMinus30);

                long currentPlus30 = Integer.parseInt(currentTimeS) + (int_minutes[np_minutes_value - 2] * 60) - 30;
                Log.e("makeclip", "EndDate:" + currentPlus30);

                // The URL is built from the activity's static mSessionPlayID and cameraID, not
                // from this task's fields, together with the URL-encoded title.
                link = Constant.BaseUrl
                        + "play/MakeClip?sessionId="
                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                        + "&sessionPlayId=" + mSessionPlayID
                        + "&cameraId=" + cameraID
                        + "&timezone=" + time_Zone
                        + "&actionTimeZone=before"
                        + "&StartDate=" + currentMinus30
                        + "&EndDate=" + currentPlus30
                        + "&title=" + Uri.encode(myClipTitle);


                Log.e("makeclip", "linkMoveTo" + link);
            } catch (NumberFormatException nxe) {
                Log.e("NumberFormatException", nxe.toString());
                return null;
            }
            String result = jsonParser.getContent(link);


            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            // Only the exact answer "Pending", ignoring case, counts as accepted and shows the
            // success toast; any other text, an empty answer or null shows the error toast.
            if (result != null && !result.equalsIgnoreCase("")) {
                Log.e("MoveTo", "result::" + result);
                if (result.equalsIgnoreCase("Pending")) {
                    Toast.makeText(PlayBackActivity.this, R.string.success_make_clip, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(PlayBackActivity.this, R.string.error_make_clip, Toast.LENGTH_SHORT).show();

                }

            } else {
                Toast.makeText(PlayBackActivity.this, R.string.error_make_clip, Toast.LENGTH_SHORT).show();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            super.onPostExecute(result);

        }

    }

    /**
     * Loads one event's details from a JSON response and copies them into the activity's event
     * fields.
     */
    class GetDetailEvents extends AsyncTask<String, String, ArrayList<HashMap<String, String>>> {

        /**
         * Its own activity reference, separate from the static PlayBackActivity.mActivity, used
         * for the dialog and the finishing check.
         */
        private Activity mActivity;
        private ProgressDialog dialog;

        public GetDetailEvents(Activity activity) {
            this.mActivity = activity;
            dialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog is shown only while the given activity is not finishing.
            if (!mActivity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... args) {
            ArrayList<HashMap<String, String>> output = new ArrayList<HashMap<String, String>>();
            JSONParser jsonParser = new JSONParser();

            JSONObject json;
            try {
                HashMap<String, String> map = new HashMap<String, String>();

                // Every key below is read with getString, so a missing key throws JSONException
                // and the task returns null; a null JSON object returns an empty list.
                json = jsonParser.getJsonResponse(args[0]);

                if (json != null) {
                    Log.e("*******Etoile********", "********0");
                    String evtLongDate = json.getString(Constant.KEY_EVENT_LONG_DATE);
                    map.put(Constant.KEY_EVENT_LONG_DATE, evtLongDate);
                    Log.e("*******Etoile********", "********1");
                    String evtStrDateTime = json.getString(Constant.KEY_STR_DATE_TIME);
                    map.put(Constant.KEY_STR_DATE_TIME, evtStrDateTime);
                    Log.e("*******Etoile********", "********2");
                    String evtPicUrl = json.getString(Constant.KEY_FULL_PICTURE_URL);
                    map.put(Constant.KEY_FULL_PICTURE_URL, evtPicUrl);
                    Log.e("*******Etoile********", "********3");
                    String miniPicUrl = json.getString("miniPicUrl");
                    map.put("miniPicUrl", miniPicUrl);
                    Log.e("*******Etoile********", "********4");
                    String evtId = json.getString("evtId");
                    map.put("evtId", evtId);
                    String cameraId = json.getString("cameraId");
                    map.put("cameraId", cameraId);
                    Log.e("*******Etoile********", "********5");
                    output.add(map);
                    Log.e("*******Etoile********", "********6");
                }
            } catch (JSONException e) {
                Log.e("*******Etoile********", "*****Null***");
                e.printStackTrace();
                return null;
            }

            return output;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Only the first map is used; null or an empty list leaves every event field
            // unchanged.
            if (result != null && result.size() > 0) {
                Log.e("**********11111********", "******notNull");

                evtLongDate = result.get(0).get(Constant.KEY_EVENT_LONG_DATE);
                evtStrDateTime = result.get(0).get(Constant.KEY_STR_DATE_TIME);
                Log.e("**********11111********", "**ffff****notNull");
                fullPicUrl = result.get(0).get(Constant.KEY_FULL_PICTURE_URL);

                miniPicUrl = result.get(0).get("miniPicUrl");

                miniPicUrl = result.get(0).get("miniPicUrl");
                cameraIdPush = result.get(0).get("cameraId");
                moveToEventLongDate = evtLongDate;
                Log.e("**********11111********", "*******************11111111***************************************");
                // Marks that event details arrived; moveToEventLongDate above gets the same event
                // time.
                pushNotCrush = true;


                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd  HH:mm:ss");
                SimpleDateFormat sdfnew = new SimpleDateFormat("MMM dd, yyyy");
                try {
                    sdfnew.format(sdf.parse(evtStrDateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!fullPicUrl.equalsIgnoreCase("")) {
                    Log.e("fullPicUrlhhhhrrr", "" + fullPicUrl);
                }
            }
        }

    }


}
