package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.GetListRangeSdCard;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.datadog.android.Datadog;
import com.datadog.android.DatadogConfig;
import com.datadog.android.log.Logger;
import com.example.ac_timeline.AC_TIMELINE;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Most state is static so the static nested task and checkSwitchVisibility can reach the views and
 * session without a fragment instance.
 */
public class VideoPlayerFragment extends Fragment {

    public static Button btnlecturelive;
    boolean is_play_on;
    ImageButton btnflipscreen;
    public static Activity mActivity;
    static AlertDialog alertDialogerror;

    @SuppressLint("StaticFieldLeak")
    public static ImageButton imgbtn_play_pause;

    ImageButton flip_screen;
    AnimationDrawable drawable;
    public static SessionManager mSession;
    public static ProgressDialog m_dialog;
    public static ImageButton clickedLeftTime;
    public static TextView clickedText;
    public static String TAG = "VideoPlayerActivity";
    public static String myBaseURL = "";
    public static boolean activatedLocal = false;
    public static boolean activatedCloud = false;
    AC_DISPLAY ac_display_timeline;

    private static ProgressDialog progressDialog;
    public static String localSessionPlayId = null;
    @SuppressLint("StaticFieldLeak")
    public static AC_TIMELINE mTimeline;

    public static int clickedIndexLive = 0;
    public static TextureView clickedTexture;
    public static ZoomLayout clickedLayout;
    public static SelectedCameraPar clickedCameraSelected;

    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    public static boolean intercomEnable;
    @SuppressLint("StaticFieldLeak")
    public static ImageButton micro;

    public static int indexSelectedCameraInList;
    public static ArrayList<CameraPar> myCamerasList;
    public static Button btn_call_preset;

    /**
     * Fetches params[0] off the UI thread while a progress dialog is up. The response is not used,
     * and the dialog is dismissed in every case. mActivity must be set before execute.
     */
    static class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog was just built, so this check always passes and it is always shown.
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            String message = new JSONParser().getContent(params[0]);

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equalsIgnoreCase("")) {
                }
            }

            // The dialog is dismissed whether or not a response arrived.
            dialog.dismiss();

            super.onPostExecute(result);
        }
    }
    /**
     * The error dialog is static and built on the first call, then reused by later calls. If
     * building or showing it throws, for example when getActivity() returns null on a detached
     * fragment, the message falls back to afficher_toast.
     */
    public void afficher_alert_error(String message) {
        try {
            if(alertDialogerror == null) {

                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_msg_error, null);
                TextView title = dialogView.findViewById(R.id.tv_message);
                Button btnok = (Button) dialogView.findViewById(R.id.btn_ok);
                // Create a builder for our alert dialog
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);
                // Creates a AlertDialog
                alertDialogerror = dialogBuilder.create();

                title.setText(message);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        alertDialogerror.dismiss();
                    }
                });

                alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            // This keeps a second show from being called while the shared dialog is already
            // visible.
            if (!alertDialogerror.isShowing())

                alertDialogerror.show();

        } catch (Exception ex) {
            afficher_toast(message);
        }

    }

    /**
     * The flow has three steps. First the SD card ranges for today are requested. On success,
     * after a 3 s delay, a play session is opened. Once it opens, the live view in the clicked
     * slot is replaced by a playback stream.
     */
    public void startLocalTimeLine() {

        String url_GetListRange = Constant.BaseUrl + "Panel/LocalStorageCommand?"
                + "sessionId=" + mSession.getSessionId();

        Log.i("timeline", "url_GetListRange = " + Constant.BaseUrl + "Panel/LocalStorageCommand");
        Log.i("timeline", " getStartOfADay(new Date()) = " + getStartOfADay(new Date()));
        Log.i("timeline", " getEndOfADay(new Date()) = " + getEndOfADay(new Date()));
        // The dialog cannot be cancelled by the user. It is only dismissed in the failure branch
        // of the range request or in the open-session callback.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        // Today's range is passed as start-of-day and end-of-day values turned into strings.
        new GetListRangeSdCard(mActivity, clickedCameraSelected.getCameraId(), "get_list_range", "" + getStartOfADay(new Date()),
                "" + getEndOfADay(new Date())) {

            @RequiresApi(api = Build.VERSION_CODES.O)
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                // result must hold a "result" entry. Anything other than "success", compared
                // ignoring case, shows sd_error.
                if (result.get("result").equalsIgnoreCase("success")) {
                    // The Handler binds to the looper of the calling thread. Since onPostExecute
                    // runs on the main thread, the runnable runs there 3000 ms later.
                    // progressDialog stays up during the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url_open_sc_session = myBaseURL + "play/openPlaySession?"
                                    + "sessionId=" + mSession.getSessionId()
                                    + "&cameraId=" + clickedCameraSelected.getCameraId()
                                    + "&stream_type=plbloc";

                            // The server response arrives as a String array. Element 0 is "ko" or
                            // the play session id, and element 1 holds host and domain.
                            new MutliCamSessionTimelineRequestServer(mActivity, "open",
                                    m_dialog) {


                                protected void onPostExecute(String[] result) {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (result != null) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // "ko" in result[0] means the session could not be opened.
                                        // Any other value is taken as the new play session id.
                                        if ((result[0]).equalsIgnoreCase("ko")) {
                                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                                        } else {


                                            try {

                                                // Only one local play session id is kept, so the
                                                // previous one is closed before result[0] replaces
                                                // it.
                                                if (localSessionPlayId != null) {

                                                    closePlaySessionTask(localSessionPlayId);
                                                    localSessionPlayId = null;
                                                }

                                                localSessionPlayId = result[0];

                                                String sessionUrl = "";


                                                // result[1] holds the stream host and the domain joined by '-'
                                                String[] arrayUrl = result[1].split("-");


                                                // Element 0 is the stream host and the remaining
                                                // parts form the domain. Unless Constant.ISJARVIS is
                                                // set, the domain itself contains one '-', so parts
                                                // 1 and 2 are joined again. For example, "h-d1-d2"
                                                // gives host "h" and domain "d1-d2". Too few parts
                                                // throws, which the catch below turns into the
                                                // error_playback toast.
                                                sessionUrl = arrayUrl[0];
                                                Log.e("Video", "sessionUrl==" + sessionUrl);
                                                String domainUrl = "";
                                                if (!Constant.ISJARVIS)
                                                    domainUrl = arrayUrl[1] + "-" + arrayUrl[2];
                                                else

                                                    domainUrl = arrayUrl[1];

                                                Log.e("Video", "domainUrl==" + domainUrl);
                                                // The timeline is bound to the new play session
                                                // before it is shown.
                                                mTimeline.setValueResquest(mActivity, mSession.getSessionId(), clickedCameraSelected.getCameraId(), localSessionPlayId);
                                                mTimeline.setRecordType(true);

                                                mTimeline.showtimeline();

                                                ac_display_timeline = new AC_DISPLAY();

                                                TextureView mVideoSurfaceTL = new TextureView(mActivity);
                                                mVideoSurfaceTL.setOpaque(false);


                                                // The old texture is detached and the new surface is
                                                // inserted at index 0, under the layout's other
                                                // children. It then becomes clickedTexture.
                                                if (clickedTexture != null && clickedTexture.getParent() != null)
                                                    clickedLayout.removeView(clickedTexture);
                                                if (clickedTexture.getParent() == null) {
                                                    clickedLayout.addView(mVideoSurfaceTL, 0);

                                                    clickedTexture = mVideoSurfaceTL;

                                                }
                                                // The live stream in this slot is stopped before
                                                // playback starts on the new surface. A failure here
                                                // is only logged, so playback still starts.
                                                if (acDisplay[clickedIndexLive] != null) {

                                                    try {

                                                        acDisplay[clickedIndexLive].StopStream();
                                                    } catch (Exception e) {
                                                        Log.e("Exception", " StopStream e = " + e.toString());

                                                    }
                                                }

                                                ac_display_timeline.initDisplay(mVideoSurfaceTL);
                                                ac_display_timeline.StartStream(sessionUrl, "8070", domainUrl, true);


                                                // View changes go through runOnUiThread so they run
                                                // on the UI thread whichever thread calls onChange.
                                                ac_display_timeline.statusLive.setListener(new StatusLiveVariable.ChangeListener() {

                                                    @Override
                                                    public void onChange() {


                                                        Log.e("btn_history", "playback is available " + ac_display_timeline.statusLive.isLiveAvailable());
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                clickedLeftTime.setAnimation(null);
                                                                clickedLeftTime.setVisibility(View.GONE);
                                                                clickedText.setVisibility(View.GONE);

                                                            }
                                                        });

                                                    }


                                                });
                                                // The tag holds the current state. "play" means the
                                                // stream is running, so a click sends play/stop, and
                                                // "pause" sends play/play. The icon and tag change
                                                // only in onPostExecute, once the request returns.
                                                imgbtn_play_pause.setTag("play");
                                                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        // is_play_on is read fresh from the tag on each
                                                        // click, so the tag is the single source of state.
                                                        if (imgbtn_play_pause.getTag().equals("play"))
                                                            is_play_on = true;
                                                        else
                                                            is_play_on = false;
                                                        if (is_play_on) {

                                                            String urlStop = myBaseURL
                                                                    + "play/stop?" + "sessionId="
                                                                    + mSession.getSessionId()
                                                                    + "&sessionPlayId="
                                                                    + localSessionPlayId;

                                                            Log.e("playback_stop", "url = " + myBaseURL + "play/stop");
                                                            // Both play/stop and play/play are sent through
                                                            // CameraStopSessionPlay. Only the URL passed to
                                                            // execute differs.
                                                            new CameraStopSessionPlay(localSessionPlayId
                                                                    , mSession.getSessionId()) {


                                                                protected void onPostExecute(HashMap<String, String> result) {
                                                                    super.onPostExecute(result);

                                                                    is_play_on = false;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                    imgbtn_play_pause.setTag("pause");
                                                                }

                                                            }.execute(urlStop);
                                                        } else {

                                                            String urlStop = myBaseURL
                                                                    + "play/play?" + "sessionId="+mSession.getSessionId() + "&sessionPlayId="+ localSessionPlayId;
                                                            Log.e("playback_stop", "url = " + myBaseURL + "play/play");
                                                            new CameraStopSessionPlay(localSessionPlayId
                                                                    , mSession.getSessionId()) {


                                                                protected void onPostExecute(HashMap<String, String> result) {
                                                                    super.onPostExecute(result);

                                                                    is_play_on = true;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                                    imgbtn_play_pause.setTag("play");
                                                                }

                                                            }.execute(urlStop);

                                                        }

                                                    }

                                                });


                                            } catch (Exception e) {

                                                e.printStackTrace();
                                                Log.e(TAG, "timeline Exception" + e.toString());
                                                afficher_toast(getString(R.string.error_playback));

                                            }
                                        }

                                    } else {

                                        Log.e(TAG, "timeline Exception nulle");
                                        afficher_toast(getString(R.string.error_playback));
                                        btnflipscreen.setEnabled(true);
                                        btnflipscreen.setAlpha(1f);
                                        btnflipscreen.setClickable(true);
                                        flip_screen.setEnabled(true);
                                        flip_screen.setAlpha(1f);
                                        flip_screen.setClickable(true);

                                        if (intercomEnable && myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("1")) {
                                            micro.setEnabled(true);
                                            micro.setAlpha(1f);
                                            micro.setClickable(true);
                                        }

                                        showPTZ();
                                        // A negative index skips both the preset button and the
                                        // live restart.
                                        if (indexSelectedCameraInList >= 0 && myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0"))
                                            btn_call_preset.setVisibility(View.GONE);
                                        if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                                            String linkLive = Constant.BaseUrl + "play/Live?"
                                                    + "sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                                    + "&sessionPlayId=" + clickedCameraSelected.getCameraSessionPlayId()
                                                    + "&cameraId=" + clickedCameraSelected.getCameraId();

                                            Log.e("playLive", "link = " + Constant.BaseUrl + "play/Live");
                                            new PlayLive().execute(linkLive);
                                        }
                                    }


                                }


                            }.execute(url_open_sc_session);
                        }
                    }, 3000);
                } else {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    afficher_alert_error(mActivity.getString(R.string.sd_error));

                }


            }

        }.execute(url_GetListRange);
    }

    /**
     * There are three cases. Exactly one storage active hides the record switch. Both active shows
     * it. In those two cases the button is enabled only when list_permission_user contains
     * "review_playback", and it is otherwise left as it was. Neither active hides the switch and
     * always disables the button.
     */
    public static void checkSwitchVisibility() {

        Log.e("btnlecturelive", "list_permission_user==" + ApplicationJarvis.list_permission_user);
        if ((activatedCloud && !activatedLocal) || (activatedLocal && !activatedCloud)) {

            mTimeline.hideSwitchRecord();
            if ((ApplicationJarvis.list_permission_user != null) && (ApplicationJarvis.list_permission_user.contains("review_playback"))) {
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);

            }


        } else if (activatedCloud && activatedLocal) {
            //all auth
            Log.e(TAG, "switch222:");
            mTimeline.showSwitchRecord();
            Log.e("btnlecturelive", "3" + "btnlecturelive.setEnabled(true) ");
            if ((ApplicationJarvis.list_permission_user != null) && (ApplicationJarvis.list_permission_user.contains("review_playback"))) {
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }


        } else if (!activatedCloud && !activatedLocal) {
            Log.e(TAG, "switch333:");
            mTimeline.hideSwitchRecord();
            btnlecturelive.setEnabled(false);
            btnlecturelive.setAlpha(.5f);
            btnlecturelive.setClickable(false);

        }

    }

    /**
     * Datadog is initialised on every call when a key is present, and a new logger is built each
     * time. The message carries retryCount as seconds, so 5 logs "<libelle>--delay : 5sec".
     */
    public void callDataLog_info(String libelleError, Context context, int retryCount) {
        if (ApplicationJarvis.DATADOG_KEY != null) {
            Datadog.initialize(context, new DatadogConfig.Builder(ApplicationJarvis.DATADOG_KEY, "Android_Token").useEUEndpoints().build());
        }
        // Verbosity is set even when no key was given and Datadog was not initialised here.
        Datadog.setVerbosity(Log.INFO);
        final Logger logger = new Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)
                .setServiceName("Jarvis")
                .build();
        logger.addAttribute("AppVersion", (String) null);


        logger.i(libelleError + "--delay : " + retryCount + "sec");
    }
}
