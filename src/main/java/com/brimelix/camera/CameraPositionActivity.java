/*
 * Shows one camera's live video with a pan-tilt pad, lets the user move the camera, and can store
 * the current view as its home preset. onCreate takes the camera from the settings screen's static
 * list, sizes the layouts and wires the buttons. If the camera status is not "0", it asks the
 * server for a play session. The reply starts the stream on a TextureView and a keep-alive request
 * that repeats every 9 seconds. The yes and cancel controls switch between a viewing mode and an
 * editing mode that shows the move pad and can send "SaveHomePreset". Every exit path (either back
 * button, system back, pause or stop) resets the displays, clears the shared handler and closes
 * the play session before finishing.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import com.fenvato.camera.request.PTZCommandRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.firebase.analytics.FirebaseAnalytics;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Most views, the camera and the timers are static fields, so they are shared by every instance
 * and reachable through the class. The listeners and lifecycle methods all read them, which is why
 * onCreate assigns them before wiring any listener.
 */
public class CameraPositionActivity extends Activity {

    /**
     * One builder is reused for every cancel prompt; afficher_alert_cancel sets its message and
     * both buttons again on each call before creating the dialog.
     */
    AlertDialog.Builder builder;
    private String myServerIP = "";
    /**
     * Holds the current instance from onCreate; the static keep-alive and close methods use it as
     * the context for their requests and for a fresh SessionManager.
     */
    public static Activity mActivity;
    /**
     * Created in onCreate and passed to the open-session request; the success path dismisses it
     * only if it is still showing.
     */
    public static ProgressDialog m_dialog;
    public static Button backBtn, panoramiqueBtn, autresBtn, close_btn, settings_btn;
    private String myInstallCameraClassName, mySettingsCameraClassName;
    public static RelativeLayout homeLayout, videoLayout, messageLayout, liveLayout, headerLayout, ptz_controlLayout, qualiteVideo_layout;
    public static LinearLayout panoramicLayout;
    public static FrameLayout fl11;
    public static TextureView texture11;

    private ImageButton move_left, move_up, move_right, move_down;

    /**
     * leftTime1 is built in code rather than inflated, and spins over the video frame until the
     * stream first reports a status change.
     */
    public static ImageButton leftTime1, addbtn11, delete_btn;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Supplies the session id for the open, keep, close and Panel PTZ URLs, and the user details
     * map whose KEY_ID_SESSION entry goes into the SDK_V2 PTZ URLs.
     */
    public static SessionManager mSession;
    GridLayout fourLive;
    RelativeLayout.LayoutParams paramshome;
    DisplayMetrics metrics;
    public static int orientation, width, height;
    public static TextView text11;
    /**
     * Read by nearly every listener for its status, id, model and PTZ flag; a status of "0" (any
     * case) means no stream is opened and every PTZ button ignores input.
     */
    public static CameraPar myCamera;
    /**
     * Four slots, but only slot 0 is ever filled here, by the open-session reply. The teardown
     * loops skip null slots, so they work whether or not the stream started.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    RelativeLayout move_controlLayout;

    private static final int VIDEO_COUNT = 4;
    static FrameLayout tv11 ;
    ImageButton home, imgbtnback;
    public static TextView cancelBtn, yesBtn;

    private static long firstTouchDown = 0L;
    private static long lastTouchDown = 0L;
    /**
     * This single static handler carries the keep-alive chain, and
     * removeCallbacksAndMessages(null) on it is what stops that chain on each exit path. The
     * one-second tint resets in charger_btn_jarvis post to their own new Handlers, so clearing
     * this one does not cancel them.
     */
    private static Handler handler = new Handler();
    private static Runnable keepRunnable = null;
    private static int CLICK_ACTION_THRESHHOLD = 150;
    /**
     * One flag shared by all four direction buttons of the touch-based pad. The first event that
     * sends a move sets it, and only an UP clears it. While one button is held, a press on another
     * sends no move command until some UP resets the flag.
     */
    public static boolean longClicked = false;
    static int numInstance = 0;
    public static String TAG = "CameraPositionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_surveillance_camera_layout);
        // Assigned before onResume runs, which enables collection on it and reports the screen.
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        builder = new AlertDialog.Builder(this);
        mActivity = CameraPositionActivity.this;
        backBtn = (Button) findViewById(R.id.back_btn);
        yesBtn = (TextView) findViewById(R.id.yes_btn);
        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        // A new SessionManager is made for this instance; the static session methods build their
        // own from mActivity instead.
        mSession = new SessionManager(mActivity);
        addbtn11 = (ImageButton) findViewById(R.id.addbtn11);
        move_controlLayout = (RelativeLayout) findViewById(R.id.move_controlLayout);

        // myCamera is the settings screen's camera: indexCamera in its camera list. Without the
        // bundle, myCamera keeps whatever the static field already held.
        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            myCamera = Camera_settings_Activity.myCamerasList.get(extras.getInt("indexCamera"));
        }
        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        // Resets each started display on its own new thread rather than on the UI thread, then
        // cancels the keep-alive chain. A close request goes out only if a play session id was
        // received; then the screen finishes.
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acDisplay.length > 0) {
                    for (int j = 0; j < acDisplay.length; j++) {
                        if (acDisplay[j] != null) {
                            // The index is copied into a final local because an anonymous Runnable
                            // may only capture effectively final variables.
                            final int finalJ = j;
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
                if (mySessionPlayId != null) {
                    closePlaySessionTask(mySessionPlayId);
                }
                finish();
            }
        });

        liveLayout = findViewById(R.id.liveLayout);
        homeLayout = (RelativeLayout) findViewById(R.id.home_layout);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        panoramicLayout = (LinearLayout) findViewById(R.id.panoramic_layout);
        ptz_controlLayout = (RelativeLayout) findViewById(R.id.ptzcontroller_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        fl11 = (FrameLayout) findViewById(R.id.fl11);
        tv11 = (FrameLayout) findViewById(R.id.tv11);

        home = (ImageButton) findViewById(R.id.home_ptz);
        move_left = (ImageButton) findViewById(R.id.move_left);
        move_up = (ImageButton) findViewById(R.id.move_up);
        move_right = (ImageButton) findViewById(R.id.move_right);
        move_down = (ImageButton) findViewById(R.id.move_down);

        // Created here but only added to tv11 once the play session opens, so no surface exists
        // while the spinner is shown.
        texture11 = new TextureView(mActivity);

        leftTime1 = new ImageButton(mActivity);
        text11 = (TextView) findViewById(R.id.text11);
        fourLive = (GridLayout) findViewById(R.id.fourliveLayout);
        // The full display size is read once here and kept in static fields. The portrait branch
        // of onConfigurationChanged reuses these values instead of reading them again.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DeviceTotalWidth = displayMetrics.widthPixels;
        DeviceTotalHeight = displayMetrics.heightPixels;

        // Both bar heights come from the platform's own dimen resources looked up by name. When a
        // name is not found, getIdentifier returns 0 and the field keeps its previous value, which
        // is 0 unless an earlier instance set it.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        int resourceIdd = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceIdd > 0) {
            navigationBarHeight = mActivity.getResources().getDimensionPixelSize(resourceIdd);
        }

        // In portrait the video area fills the parent and starts below the camera grid.
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();

        params3.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params3.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params3.addRule(RelativeLayout.BELOW, R.id.fourliveLayout);
        videoLayout.setLayoutParams(params3);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) fourLive.getLayoutParams();
        params5.width = DeviceTotalWidth;
        // The grid takes 31.04% of the height left after the status bar; for a 2340 px screen with
        // a 63 px bar, 2277 * 31.04 / 100 = 706.78, truncated by the int cast to 706 px.
        params5.height = (int) ((DeviceTotalHeight - statusBarHeight) * 31.04 / 100);
        params5.setMargins(0, 0, 0, 0);
        fourLive.setLayoutParams(params5);

        // The PTZ pad wraps its content and is placed under controller_layout.
        RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
        params6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params6.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params6.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        ptz_controlLayout.setLayoutParams(params6);

        RelativeLayout.LayoutParams params7 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        params7.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params7.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        liveLayout.setLayoutParams(params7);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // The PTZ pad and panoramic row are shown only when getCameraPTZEnable equals "1" ignoring
        // case; any other value hides both.
        if (myCamera.getCameraPTZEnable().equalsIgnoreCase("1")) {
            ptz_controlLayout.setVisibility(View.VISIBLE);
            panoramicLayout.setVisibility(View.VISIBLE);
        } else {
            ptz_controlLayout.setVisibility(View.GONE);
            panoramicLayout.setVisibility(View.GONE);
        }
        // Model "ACPT12WA" gets touch-based controls that send a Panel/PTZCommand when a direction
        // starts and "stop" on release. Every other model gets click-based controls that send one
        // SDK_V2 command per tap.
        if (!myCamera.getCameraModel().equalsIgnoreCase("ACPT12WA"))
            charger_btn_jarvis();
        else
            charger_btn();

        // The open-session URL carries the user session id and the camera id and is passed to the
        // request's execute.
        String URL = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + myCamera.getCameraId() + "&stream_type=sdkv2";

        // the session id is not written to the log
        Log.e("playSessionUrl", Constant.BaseUrl + "play/openPlaySession?cameraId=" + myCamera.getCameraId() + "&stream_type=sdkv2");
        m_dialog = new ProgressDialog(mActivity);

        // With status "0" only the placeholder text shows and no play session is requested.
        // mySessionPlayId therefore stays null, and teardown sends no close request.
        if (myCamera.getCameraStatus().equalsIgnoreCase("0")) {

            text11.setVisibility(View.VISIBLE);
            addbtn11.setVisibility(View.GONE);
        } else {
            // The spinner is added as a centred, wrap-content child of tv11 before the request
            // goes out, so it shows while the session opens.
            tv11.addView(leftTime1);
            FrameLayout.LayoutParams MP1 = (FrameLayout.LayoutParams) leftTime1.getLayoutParams();
            MP1.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            MP1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            MP1.gravity = Gravity.CENTER;
            leftTime1.setLayoutParams(MP1);

            leftTime1.setImageResource(R.drawable.time_left_s);
            leftTime1.setBackgroundColor(Color.TRANSPARENT);
            leftTime1.setScaleType(ImageView.ScaleType.CENTER);
            // The two-argument getColor with a theme exists from API 23; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                leftTime1.setColorFilter(getResources().getColor(R.color.app_lefttime_icon_tint, getTheme()));
            } else {
                leftTime1.setColorFilter(getResources().getColor(R.color.app_lefttime_icon_tint));
            }
            // Rotating from 360 to 0 degrees turns the icon counter-clockwise about its own centre
            // (pivots at 0.5 of its width and height). It makes one turn per 1000 ms at linear
            // speed and repeats until the animation is removed.
            RotateAnimation rotate = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            leftTime1.startAnimation(rotate);

            MutliCamSessionRequestServer asyncTask = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {

                @Override
                protected void onPostExecute(String[] result) {
                    if (result != null) {
                        // result[0] equal to "ko" in any case means the server refused the
                        // session. An error dialog is shown; the spinner keeps turning and no
                        // session id is stored.
                        if (result[0].equalsIgnoreCase("ko")) {
                            Log.e("result", "result{0] = ko");
                            ConnectionDetector.showAlertDialog(mActivity, "",
                                    mActivity.getString(R.string.error_keep_session), false);
                        } else {
                            Log.e("result", "result{0] != ko ");
                            Log.e("result", "result{0] == " + result[0]);

                            // Any failure while parsing result[1] or starting the display lands in
                            // the catch and is only logged. One example is a server string with
                            // too few dash-separated parts.
                            try {
                                mySessionPlayId = result[0];
                                mySessionPlayId = result[0];
                                String sessionPlayId = result[0];
                                mySessionPlayId = sessionPlayId;
                                Log.e("Video", "sessionPlayId::" + sessionPlayId);
                                // result[1] holds the stream host and domain joined by "-", and is
                                // split on that character.
                                String urlServer = result[1];

                                String[] split_urlServer = urlServer.split("-");

                                Log.e("Video", "urlServer==" + urlServer);

                                Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                Log.e("Video", "split_urlServer " + split_urlServer);
                                String sessionUrl = split_urlServer[0];
                                Log.e("Video", "sessionUrl==" + sessionUrl);
                                String domainUrl;
                                // With "a-b-c": sessionUrl is "a". When Constant.ISJARVIS is
                                // false, domainUrl is "b-c", rejoined because split dropped the
                                // dash. When it is true, domainUrl is "b" and any later part is
                                // ignored.
                                if (!Constant.ISJARVIS) {
                                    domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                } else {
                                    domainUrl = split_urlServer[1];
                                }
                                Log.e("Video", "domainUrl==" + domainUrl);
                                acDisplay[0] = new AC_DISPLAY();

                                text11.setVisibility(View.GONE);
                                // The add button is taken out of tv11 so only the video surface
                                // and the spinner remain in the frame.
                                tv11.removeView(addbtn11);
                                // Index 0 places the texture first among tv11's children, so it is
                                // drawn beneath them and the spinner stays visible over the video
                                // until it is hidden.
                                tv11.addView(texture11, 0);

                                FrameLayout.LayoutParams MP1 =
                                        (FrameLayout.LayoutParams) tv11.getLayoutParams();

                                MP1.setMargins(6, 6, 6, 6);
                                tv11.setLayoutParams(MP1);

                                texture11.setOpaque(false);
                                // The texture is handed to the display before the stream is
                                // started on it with the host, the port string and the domain.
                                acDisplay[0].initDisplay(texture11);
                                acDisplay[0].StartStream(sessionUrl, "8070", domainUrl, true);

                                // Keep-alive starts only after the stream is started, and uses the
                                // same play id that teardown later closes.
                                keepPlaySessionTask(result[0]);

                                if (m_dialog.isShowing()) {
                                    m_dialog.dismiss();
                                }
                                // The first change of statusLive hides the spinner, whatever the
                                // new value is. Hiding is posted with runOnUiThread so it runs on
                                // the UI thread whichever thread calls onChange.
                                acDisplay[0].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                    @Override
                                    public void onChange() {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                leftTime1.setAnimation(null);
                                                leftTime1.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();

                                Log.e("Exceptionlive", e.toString());
                                Log.e("result", "result Exceptionlive");
                            }

                        }
                    }
                    // A null result is only logged; the spinner keeps turning and no session id is
                    // stored.
                    if (result == null) {
                        Log.e("result", "result nulle");
                    }
                }
            };
            asyncTask.execute(URL);
        }

        // Unlike imgbtnback and onBackPressed, this button resets the displays on the UI thread,
        // one after another, before closing the session and finishing.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acDisplay.length > 0) {
                    for (int j = 0; j < acDisplay.length; j++) {
                        if (acDisplay[j] != null) {
                            acDisplay[j].ResetDisplay();
                        }
                    }
                }
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (mySessionPlayId != null) {
                    closePlaySessionTask(mySessionPlayId);
                }
                finish();
            }
        });


        // Cancel does not leave editing mode directly; it opens a confirmation dialog whose
        // positive button does.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_alert_cancel();
            }
        });

        // The yes button's label doubles as the mode flag. The update text means viewing mode, the
        // save_btn text means editing mode, and the click handler compares the label with the
        // save_btn string to decide.
        yesBtn.setText(getResources().getString(R.string.update));

        yesBtn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // The comparison is a case-insensitive match of the
                                          // current label against the save_btn resource string.
                                          if (yesBtn.getText().toString()
                                                  .equalsIgnoreCase(CameraPositionActivity.this.getResources()
                                                          .getString(R.string.save_btn)))
                                          {
                                              // The SDK_V2 path takes the session id from the user
                                              // details map and sends "SaveHomePreset" for this
                                              // camera. The toast is shown right after the request
                                              // is started, not after any reply.
                                              String url = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="
                                                      + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                              PTZCommandJarvisRequestServer asyncTask = new PTZCommandJarvisRequestServer(myCamera.getCameraId(), "SaveHomePreset");
                                              asyncTask.execute(url);
                                              Toast.makeText(mActivity, getResources().getString(R.string.save_repos_position), Toast.LENGTH_LONG).show();
                                              // These four view changes return to viewing mode and
                                              // match the dialog's positive button, so both paths
                                              // leave the same screen state.
                                              yesBtn.setText(CameraPositionActivity.this.getResources()
                                                      .getString(R.string.update));
                                              cancelBtn.setVisibility(View.GONE);
                                              imgbtnback.setVisibility(View.VISIBLE);
                                              messageLayout.setVisibility(View.VISIBLE);
                                              move_controlLayout.setVisibility(View.GONE);
                                          } else {
                                              // Entering editing mode swaps the back arrow for the
                                              // cancel button, hides the message and shows the
                                              // move controls.
                                              yesBtn.setText(CameraPositionActivity.this.getResources()
                                                      .getString(R.string.save_btn));
                                              imgbtnback.setVisibility(View.GONE);
                                              cancelBtn.setVisibility(View.VISIBLE);
                                              messageLayout.setVisibility(View.GONE);
                                              move_controlLayout.setVisibility(View.VISIBLE);
                                          }
                                      }
                                  }
        );
    }

    /**
     * Asks whether to leave editing mode; only the positive choice resets the label and views.
     */
    private void afficher_alert_cancel() {

        builder.setMessage(R.string.cancel_message)
                .setTitle("");
        // Add the buttons
        builder.setCancelable(false).setPositiveButton(getString(R.string.continuer),
                new DialogInterface.OnClickListener() {
                    // Goes back to viewing mode without sending "SaveHomePreset"; earlier move
                    // commands have already been sent and are not undone.
                    public void onClick(DialogInterface dialog, int id) {
                        yesBtn.setText(CameraPositionActivity.this.getResources()
                                .getString(R.string.update));
                        cancelBtn.setVisibility(View.GONE);
                        imgbtnback.setVisibility(View.VISIBLE);
                        messageLayout.setVisibility(View.VISIBLE);
                        move_controlLayout.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.cancel_btn),
                new DialogInterface.OnClickListener() {
                    // Only closes the dialog; editing mode and the save label stay as they were.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The message view is looked up after show(), once the dialog's content has been created,
        // and gets a plain sans-serif face.
        TextView messageTxt = (TextView) dialog.findViewById(android.R.id.message);
        messageTxt.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));


    }

    /**
     * Pausing runs the same teardown as the back buttons, with displays reset on the UI thread,
     * and then finishes. The activity therefore ends whenever it leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (acDisplay.length > 0) {
            for (int j = 0; j < acDisplay.length; j++) {
                if (acDisplay[j] != null) {
                    Boolean r_stop0 = acDisplay[j].ResetDisplay();
                    Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                }
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mySessionPlayId != null) {
            closePlaySessionTask(mySessionPlayId);
        }
        finish();
    }

    /**
     * Repeats the pause teardown with onStop log text. mySessionPlayId is not cleared after a
     * close, so a close request is sent here as well when an id exists.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (acDisplay.length > 0) {
            for (int j = 0; j < acDisplay.length; j++) {
                if (acDisplay[j] != null) {
                    boolean r_stop0 = acDisplay[j].ResetDisplay();
                    Log.e(TAG, " from onStop r_stop0=" + r_stop0);
                }
            }
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mySessionPlayId != null) {
            closePlaySessionTask(mySessionPlayId);
        }
        finish();
    }


    /**
     * Requests a garbage collection run and calls finish, catching and printing anything either
     * throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Runtime.getRuntime().gc();
            Log.e(TAG, "FinishProgram OnDestroy :: onDestroy ");
            finish();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Density scaling from dp with 160 dpi as the baseline; 10 dp on a 480 dpi screen gives 10 *
     * 480 / 160 = 30 px.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics metrics) {
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Lays the screen out again for the new orientation from the window's current pixel size, then
     * sizes the home layout to that full size.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paramshome = (RelativeLayout.LayoutParams) homeLayout.getLayoutParams();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        Log.e("oneCam", "::::::::::::::::::::::::::::::::::::::::::::::::::::");
        Log.e("oneCam", "metrics.widthPixels::" + metrics.widthPixels);
        Log.e("oneCam", "metrics.heightPixels::" + metrics.heightPixels);
        // width and height were just set from the same metrics, so both ratios are 1.0. For 1080 x
        // 2340 the else branch keeps width 1080 and height (int)(1.0 * 2340) = 2340.
        float scaleWidth = ((float) metrics.widthPixels) / width;
        float scaleHeight = ((float) metrics.heightPixels) / height;
        if (scaleWidth > scaleHeight) {
            height = metrics.heightPixels;
            width = (int) (scaleHeight * width);

        } else {
            width = metrics.widthPixels;
            height = (int) (scaleWidth * height);
        }

        Log.e("oneCam", " height==" + height);
        Log.e("oneCam", " width==" + width);

        orientation = getResources().getConfiguration().orientation;
        // In landscape the grid fills the window, the video layout drops its BELOW rule so it
        // overlaps the grid, and the PTZ pad is centred. The panoramic and PTZ layouts are shown
        // here only when getCameraPTZEnable returned "1".
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("zoom", " from landscape");
            // The PTZ flag is read again here; the same "1" test as in onCreate sets both layouts'
            // visibility.
            int ptzVisibility = myCamera.getCameraPTZEnable().equalsIgnoreCase("1") ? View.VISIBLE : View.GONE;
            panoramicLayout.setVisibility(ptzVisibility);
            ptz_controlLayout.setVisibility(ptzVisibility);
            messageLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
            params6.width = width;
            params6.height = height;
            params6.setMargins(0, 0, 0, 0);
            liveLayout.setLayoutParams(params6);

            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) fourLive.getLayoutParams();
            params5.width = width;
            params5.height = height;
            params5.setMargins(0, 0, 0, 0);
            fourLive.setLayoutParams(params5);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            params4.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params4.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Dropping BELOW lets the video fill the window over the grid; the same params object
            // is reused, so the rule must be removed, not just left unset.
            params4.removeRule(RelativeLayout.BELOW);
            videoLayout.setLayoutParams(params4);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
            params3.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params3.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // CENTER_HORIZONTAL stays on this params object until the portrait branch removes it.
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ptz_controlLayout.setLayoutParams(params3);

        } else {
            // Portrait brings back the header and message and gives the grid its onCreate height
            // again. It puts the video back below the grid and stretches the PTZ pad full width
            // between the message and panoramic layouts.
            headerLayout.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
            params6.width = width;
            params6.height = height;
            params6.setMargins(0, 0, 0, 0);
            liveLayout.setLayoutParams(params6);

            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) fourLive.getLayoutParams();
            // These are the sizes stored in onCreate, not the current window, so the grid height
            // is the same after every rotation back to portrait.
            params5.width = DeviceTotalWidth;
            params5.height = (int) ((DeviceTotalHeight - statusBarHeight) * 31.04 / 100);
            params5.setMargins(0, 0, 0, 0);
            fourLive.setLayoutParams(params5);
            Log.e("oneCam", " fourLive.getWidth()==" + fourLive.getWidth());
            Log.e("oneCam", " fourLive.getHeight()==" + fourLive.getHeight());
            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            params4.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params4.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params4.addRule(RelativeLayout.BELOW, R.id.fourliveLayout);
            params4.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(params4);


            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
            params3.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params3.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // addRule keeps earlier rules on a reused params object, so rules from the layout file
            // or from landscape are removed before the portrait rules are added.
            params3.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params3.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params3.addRule(RelativeLayout.ABOVE, R.id.panoramic_layout);
            params3.addRule(RelativeLayout.BELOW, R.id.message_layout);
            params3.setMargins(0, 0, 0, 0);
            // A 10 dp bottom margin, converted with the fresh metrics; on a 420 dpi screen 10 *
            // 420 / 160 = 26.25, cast to 26 px.
            params3.bottomMargin = (int) convertDpToPixel(10, metrics);
            ptz_controlLayout.setLayoutParams(params3);

        }

        // The home layout takes the raw window size in both orientations.
        paramshome.width = metrics.widthPixels;
        paramshome.height = metrics.heightPixels;
        homeLayout.setLayoutParams(paramshome);


    }

    /**
     * Filled once in onCreate and never updated on rotation.
     */
    private static int DeviceTotalWidth;
    private static int DeviceTotalHeight;
    /**
     * Zero unless the platform dimen was found; subtracted from the screen height when sizing the
     * grid.
     */
    public static int statusBarHeight;
    public static int navigationBarHeight;

    /**
     * Instance field, null until the open-session reply succeeds. Each teardown path sends a close
     * only when it is non-null.
     */
    private String mySessionPlayId = null;

    /**
     * Starts a self-repeating keep-alive. Called at t = 0, it sends requests at 9 s, 18 s, 27 s
     * and onward until the shared handler's queue is cleared. Each call starts another chain and
     * overwrites keepRunnable.
     */
    public static void keepPlaySessionTask(final String sessionPlayId) {

        keepRunnable = new Runnable() {
            @Override
            public void run() {

                // A new request object is built on every tick, since each one is executed only
                // once here.
                SessionRequestsServer asyncTask = new SessionRequestsServer(mActivity, "keep");
                SessionManager mSession = new SessionManager(mActivity);

                // The SessionManager is created inside run, so the session id is read again at
                // each tick rather than captured once.
                String requestURL = Constant.BaseUrl + "play/KeepSession" + "?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + sessionPlayId;
                asyncTask.execute(requestURL);
                // Reposting itself at the end of each run is what keeps the chain alive; removing
                // its pending post stops it.
                handler.postDelayed(this, 9000);
            }
        };
        handler.postDelayed(keepRunnable, 9000);

    }

    /**
     * Builds the same keep URL and follows the same 9000 ms self-reposting schedule as
     * keepPlaySessionTask, also storing its runnable in keepRunnable.
     */
    public static void keepPlaySessionTaskold(final String sessionPlayId) {

        keepRunnable = new Runnable() {
            @Override
            public void run() {
                SessionRequestsServer asyncTask = new SessionRequestsServer(mActivity, "keep");
                SessionManager mSession = new SessionManager(mActivity);
                String requestURL = Constant.BaseUrl + "play/KeepSession?sessionId=" +
                        mSession.getSessionId() + "&sessionPlayId=" + sessionPlayId;
                asyncTask.execute(requestURL);
                handler.postDelayed(this, 9000);
            }
        };
        handler.postDelayed(keepRunnable, 9000);

    }

    /**
     * Sends one close request for the given play id, with no retry or repeat, using the static
     * mActivity as context.
     */
    public static void closePlaySessionTask(final String sessionPlayId) {
        SessionRequestsServer asyncTask = new SessionRequestsServer(mActivity, "close");
        SessionManager mSession = new SessionManager(mActivity);
        String requestURL = Constant.BaseUrl + "play/ClosePlaySession?sessionId=" +
                mSession.getSessionId() + "&sessionPlayId=" + sessionPlayId;
        asyncTask.execute(requestURL);
    }

    @Override
    public void onBackPressed() {
        // The cancel button is visible only in editing mode. Outside it, system back tears down
        // like imgbtnback, resetting displays on background threads.
        if (cancelBtn.getVisibility() == View.GONE) {
            if (acDisplay.length > 0) {
                for (int j = 0; j < acDisplay.length; j++) {
                    if (acDisplay[j] != null) {
                        final int finalJ = j;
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
            if (mySessionPlayId != null) {

                closePlaySessionTask(mySessionPlayId);
            }
            finish();
        } else {
            // In editing mode system back acts as the cancel button, so it opens the confirmation
            // dialog instead of leaving.
            cancelBtn.performClick();
        }
    }

    /**
     * Reports the screen name to Firebase Analytics for the given activity, with no class
     * override.
     */
    public static void trackScreenView(FirebaseAnalytics mFirebaseAnalytics, Activity activity, String screenName) {

        mFirebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);

    }

    FirebaseAnalytics sFirebaseAnalytics;

    /**
     * Collection is enabled and "Default Position" is reported on every resume, not just the
     * first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        trackScreenView(sFirebaseAnalytics, this, "Default Position");
    }

    /**
     * Click-based pad: each tap sends one SDK_V2 PTZ command for this camera when its status is
     * not "0". The tapped button is tinted with the clicked colour for 1000 ms, then set back.
     */
    private void charger_btn_jarvis() {
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="
                            + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    // "home" is sent through the SDK_V2 path, not the Panel path used by
                    // charger_btn.
                    PTZCommandJarvisRequestServer asyncTask = new PTZCommandJarvisRequestServer(myCamera.getCameraId(), "home");

                    asyncTask.execute(url);
                    home.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));

                    // Restores the normal PTZ tint one second later on a new handler, independent
                    // of the activity's static handler.
                    new Handler().postDelayed(new Runnable() {
                        // Using handler with postDelayed called runnable run method

                        public void run() {
                            home
                                    .setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1 * 1000);
                }
            }
        });

        // Same pattern as home with the command "left"; a fast second tap sends another command
        // and posts another reset.
        move_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="
                            + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer asyncTask = new PTZCommandJarvisRequestServer(myCamera.getCameraId(), "left");
                    asyncTask.execute(url);
                    move_left.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        // Using handler with postDelayed called runnable run method

                        public void run() {
                            move_left.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1 * 1000);
                }
            }
        });

        // Same pattern with the command "right".
        move_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="
                            + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer asyncTask = new PTZCommandJarvisRequestServer(myCamera.getCameraId(), "right");
                    asyncTask.execute(url);
                    move_right.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        // Using handler with postDelayed called runnable run method

                        public void run() {
                            move_right.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1 * 1000);
                }
            }
        });

        // Same pattern with the command "up".
        move_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="
                            + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer asyncTask = new PTZCommandJarvisRequestServer(myCamera.getCameraId(), "up");
                    asyncTask.execute(url);
                    move_up.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        // Using handler with postDelayed called runnable run method

                        public void run() {
                            move_up.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1 * 1000);
                }
            }
        });

        // Same pattern with the command "down".
        move_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="
                            + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer asyncTask = new PTZCommandJarvisRequestServer(myCamera.getCameraId(), "down");
                    asyncTask.execute(url);
                    move_down.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        // Using handler with postDelayed called runnable run method

                        public void run() {
                            move_down.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1 * 1000);
                }
            }
        });

    }

    /**
     * Touch-based pad for the "ACPT12WA" model. A direction is sent once when it starts and "stop"
     * on release, both to Panel/PTZCommand. Nothing is sent while the camera status is "0".
     */
    private void charger_btn() {
        home.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {
                    switch (motionEvent.getAction()) {
                        // Home sends "CallHomePreset" once on press and nothing on release.
                        // Returning true on DOWN keeps the rest of the gesture, including the UP
                        // that restores the tint, coming to this listener.
                        case MotionEvent.ACTION_DOWN: {
                            String url = Constant.BaseUrl + "Panel/PTZCommand?sessionId="
                                    + mSession.getSessionId();
                            PTZCommandRequestServer asyncTask = new PTZCommandRequestServer(myCamera.getCameraId(), "CallHomePreset");
                            home.setImageResource(R.drawable.home_active);
                            home.setColorFilter(getResources().getColor(R.color.pinkIMA));
                            home.setScaleType(ImageView.ScaleType.FIT_XY);
                            asyncTask.execute(url);
                            return true;
                        }
                        // On release only the image and tint are restored; the method then returns
                        // false.
                        case MotionEvent.ACTION_UP: {
                            home.setImageResource(R.drawable.home_active);
                            home.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            home.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        }

                    }

                }
                return false;
            }
        });


        move_left.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event is handed to the button's own onTouchEvent before the PTZ handling.
                v.onTouchEvent(event);
                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "Panel/PTZCommand?sessionId="
                            + mSession.getSessionId();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // DOWN only records the time, so "left" goes out on the first MOVE. A tap
                        // with no movement sends only "stop" on UP.
                        case MotionEvent.ACTION_DOWN:
                            firstTouchDown = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:

                            // "stop" is sent on every UP, whether or not a move was sent, and the
                            // shared flag is cleared.
                            new PTZCommandRequestServer(myCamera.getCameraId(), "stop").execute(url);
                            longClicked = false;

                            move_left.setImageResource(R.drawable.right_active);
                            move_left.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            move_left.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // The flag ensures that only the first MOVE of a press sends "left";
                            // later MOVE events fall through and return false.
                            if (!longClicked) {
                                longClicked = true;
                                move_left.setImageResource(R.drawable.right_active);
                                move_left.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                move_left.setScaleType(ImageView.ScaleType.FIT_XY);
                                new PTZCommandRequestServer(myCamera.getCameraId(), "left").execute(url);
                                return true;
                            }
                    }

                }
                return false;
            }

        });

        move_right.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {
                    String url = Constant.BaseUrl + "Panel/PTZCommand?sessionId="
                            + mSession.getSessionId();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // Unlike the left button, right, up and down send their move on DOWN
                        // itself through this fall-through.
                        case MotionEvent.ACTION_DOWN:
                            firstTouchDown = System.currentTimeMillis();
                            // a press starts the move right away
                        case MotionEvent.ACTION_MOVE:
                            // A MOVE after the first sent command, or any DOWN/MOVE while another
                            // button holds the flag, returns false and sends nothing.
                            if (!longClicked) {
                                longClicked = true;
                                move_right.setImageResource(R.drawable.left_active);
                                move_right.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                move_right.setScaleType(ImageView.ScaleType.FIT_XY);
                                new PTZCommandRequestServer(myCamera.getCameraId(), "right").execute(url);
                                return true;
                            } else
                                return false;

                        // Release sends "stop", clears the shared flag so any button can start a
                        // new move, and restores the tint.
                        case MotionEvent.ACTION_UP:

                            new PTZCommandRequestServer(myCamera.getCameraId(), "stop").execute(url);
                            longClicked = false;
                            move_right.setImageResource(R.drawable.left_active);
                            move_right.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            move_right.setScaleType(ImageView.ScaleType.FIT_XY);

                            return false;
                    }

                }
                return false;
            }
        });

        move_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "Panel/PTZCommand?sessionId="
                            + mSession.getSessionId();
                    // Same press, move and release handling as the right button, with the command
                    // "up".
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            firstTouchDown = System.currentTimeMillis();
                            // a press starts the move right away
                        case MotionEvent.ACTION_MOVE:
                            if (!longClicked) {
                                longClicked = true;
                                move_up.setImageResource(R.drawable.top_active);
                                move_up.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                move_up.setScaleType(ImageView.ScaleType.FIT_XY);
                                new PTZCommandRequestServer(myCamera.getCameraId(), "up").execute(url);
                                return true;
                            } else
                                return false;

                        case MotionEvent.ACTION_UP:

                            new PTZCommandRequestServer(myCamera.getCameraId(), "stop").execute(url);
                            longClicked = false;
                            move_up.setImageResource(R.drawable.top_active);
                            move_up.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            move_up.setScaleType(ImageView.ScaleType.FIT_XY);

                            return false;
                    }

                }
                return false;
            }
        });

        move_down.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!myCamera.getCameraStatus().equalsIgnoreCase("0")) {

                    String url = Constant.BaseUrl + "Panel/PTZCommand?sessionId="
                            + mSession.getSessionId();

                    // Same press, move and release handling as the right button, with the command
                    // "down".
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            firstTouchDown = System.currentTimeMillis();
                            // a press starts the move right away
                        case MotionEvent.ACTION_MOVE:
                            if (!longClicked) {
                                longClicked = true;
                                move_down.setImageResource(R.drawable.bottom_active);
                                move_down.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                move_down.setScaleType(ImageView.ScaleType.FIT_XY);
                                new PTZCommandRequestServer(myCamera.getCameraId(), "down").execute(url);
                                return true;
                            } else
                                return false;

                        case MotionEvent.ACTION_UP:

                            new PTZCommandRequestServer(myCamera.getCameraId(), "stop").execute(url);
                            longClicked = false;
                            move_down.setImageResource(R.drawable.bottom_active);
                            move_down.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            move_down.setScaleType(ImageView.ScaleType.FIT_XY);

                            return false;
                    }

                }
                return false;
            }
        });


    }
}
