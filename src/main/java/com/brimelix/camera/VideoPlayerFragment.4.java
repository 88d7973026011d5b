package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.StopManualRecordRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Live state lives in static fields shared across instances. The per-slot arrays are indexed 0 to
 * 3, and this fragment drives slot 0.
 */
public class VideoPlayerFragment extends Fragment {

    /***************** models camera variables *******************/
    public static boolean PTZEnable, intercomEnable, audioEnable;
    /**
     * One flag per display slot, so the length must stay equal to that of acDisplay.
     */
    public static boolean[] isLivePaused = {false, false, false, false};
    public static boolean[] isAudioPaused = {false, false, false, false};

    /***************** app variables *****************/

    public static Activity mActivity;
    public static SessionManager mSession;
    /**
     * Slots stay null until a stream is started in them. onStop skips the null ones.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];

    private static boolean sVideoRunning;
    public static ArrayList<CameraPar> myCamerasList;
    public static ProgressDialog m_dialog;
    private static Handler handler = new Handler();
    public String playSessionUrl;
    private static ArrayList<HashMap<String, String>> cameras = null;

    public static String clickedSessionPlayId = "";

    // UI Elements

    public static TextureView texture11;
    public static TextureView clickedTexture;
    public static TextView text11;

    public static ImageButton muet;
    public static ImageButton micro;
    public static ImageButton leftTime1, leftTime2, leftTime3, leftTime4;
    public static ImageButton imgbtncapture, zoomVideo;
    public static ImageButton addbtn11;

    static ZoomLayout tv11;

    public static ZoomLayout clickedLayout;

    public static SelectedCameraPar clickedCameraSelected;
    public static ImageButton recordVideo;
    public static String TAG = "VideoPlayerActivity";
    Toast toast_recording;
    AnimationDrawable drawable;
    CountDownTimer toastCountDown;

    public static int indexSelectedCameraInList;

    public static int clickedIndexLive = 0;

    public static int orientation = 0;

    public static boolean sirenEnable;

    public static SelectedCameraPar selectedCamera0 = new SelectedCameraPar();

    public static boolean trackingEnable;

    public static ArrayList<SelectedCameraPar> selectedCameraArray;

    public static String myBaseURL = "";

    public static boolean is_record_on = false;

    public static boolean flashEnable;
    public static boolean isRecording = false;

    public static AC_DISPLAY ac = new AC_DISPLAY();


    /**
     * Returns true when no entry in cameras has a cameraId matching the given camera's id,
     * ignoring case. An empty list gives true. cameras must be assigned before this is called,
     * since it starts as null.
     */
    public static boolean isNewItem(CameraPar cameraPar) {
        boolean isNew = true;
        Log.e(TAG, " delete item cameras.size()==" + cameras.size());
        for (HashMap<String, String> map : cameras) {
            Log.e(TAG, " delete item map.get(\"cameraName\")==" + map.get("cameraName"));
            if (cameraPar.getCameraId().equalsIgnoreCase(map.get("cameraId"))) {
                isNew = false;
                Log.e(TAG, " delete item false==" + isNew);
                break;
            }
            Log.e(TAG, " delete item true==" + isNew);
        }
        return isNew;
    }

    /**
     * Sends one stop request for each selected camera that has a play session id. Each reply
     * resets the record button and is_record_on on its own. When no camera has an id, nothing is
     * sent and is_record_on keeps its value.
     */
    public static void stopVideoRecording() {
        for (int j = 0; j < selectedCameraArray.size(); j++) {
            if (selectedCameraArray.get(j).getCameraSessionPlayId() != null) {
                String stopmanualrecord = myBaseURL + "AcobaSgbdP/CameraRegister/StopManualRecord?sessionId=" + mSession.getSessionId() + "&serialNumber=" + selectedCameraArray.get(j).getSerialNumber();
                Log.e("recordVideo", stopmanualrecord);
                new StopManualRecordRequestServer() {

                    @Override
                    protected void onPostExecute(HashMap<String, String> hashMap) {
                        super.onPostExecute(hashMap);
                        Log.e("recordVideo", hashMap.toString());
                        recordVideo.setImageResource(R.drawable.record);
                        is_record_on = false;

                    }
                }.execute(stopmanualrecord);
            }
        }
    }

    /*****************findCamera************/
    CameraPar findCamera(String cameraId) {
        // This match is case-sensitive, unlike isNewItem. Returns null when no camera matches, so
        // callers must check the result.
        for (CameraPar camera : myCamerasList) {
            if (camera.getCameraId().equals(cameraId)) {
                return camera;
            }
        }
        return null;
    }


    /**
     * Opens a play session for the camera at indexSelectedCameraInList. That index must be valid
     * for myCamerasList.
     */
    public void openLive() {
        playSessionUrl = myBaseURL + "play/openPlaySession?sessionId=" +
                mSession.getSessionId() +
                "&cameraId=" +
                myCamerasList.get(indexSelectedCameraInList).getCameraId() +
                "&stream_type=sdkv2";

        Log.e(TAG, "openLive==" + playSessionUrl);

        checkSwitchVisibility();
        if (texture11.getParent() == null) {
            tv11.removeView(texture11);
        }

        // A status of "0" means the camera is offline. The controls are greyed out, audio is
        // marked paused, and no session is requested.
        if (myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {// camera offline
            text11.setVisibility(View.VISIBLE);
            leftTime1.setAnimation(null);
            leftTime1.setVisibility(View.GONE);
            addbtn11.setVisibility(View.GONE);
            isLivePaused[0] = false;
            isAudioPaused[0] = true;
            muet.setEnabled(false);
            muet.setAlpha(0.5f);
            muet.setClickable(false);
            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            zoomVideo.setEnabled(false);
            zoomVideo.setAlpha(0.5f);
            zoomVideo.setClickable(false);
            imgbtncapture.setEnabled(false);
            imgbtncapture.setAlpha(0.5f);
            imgbtncapture.setClickable(false);
        } else {

            if (audioEnable) {
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                muet.setImageResource(R.drawable.audio_off);
            } else {
                muet.setEnabled(false);
                muet.setAlpha(0.5f);
                muet.setClickable(false);
            }

            if (intercomEnable) {
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            } else {
                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
            }


            // These capability combinations run after the per-flag blocks above and override them.
            // When no combination matches, the settings from those blocks stand.
            if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !flashEnable) {//C6T_cam & C6C_cam
                Log.e(TAG, "C6T_cam && C6C_cam");
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            } else if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !trackingEnable && flashEnable) {//EZVIZ_cam
                Log.e(TAG, "EZVIZ_cam");
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            } else if (!PTZEnable && !intercomEnable && !sirenEnable && audioEnable && !trackingEnable && !flashEnable) {//Jarvis_cam
                Log.e(TAG, "Jarvis_cam");
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
            }


            leftTime1.setVisibility(View.VISIBLE);
            // The spinner makes one full turn per second around its centre. It repeats until the
            // live status callback clears it.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            leftTime1.startAnimation(rotate);
            // reset the left time icon tint for all dots

            leftTime1.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            leftTime2.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            leftTime3.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            leftTime4.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            new MutliCamSessionRequestServer(mActivity, "open", m_dialog, myBaseURL) {
                @Override
                protected void onPostExecute(String[] stringSubscribe) {
                    if (stringSubscribe != null) {
                        // A first element of "ko" marks a failed session open. The error dialog is
                        // shown and nothing is attached.
                        if (stringSubscribe[0].equalsIgnoreCase("ko")) {
                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                        } else
                            if (addbtn11.getVisibility() == View.GONE && texture11.getParent() == null) {
                                try {
                                    Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
                                    Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);

                                    for (int j = 0; j < selectedCameraArray.size(); j++) {
                                        Log.e(TAG, "  tesssst on live  getName.():" + selectedCameraArray.get(j).getName());
                                    }

                                    Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
                                    Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);

                                    for (int j = 0; j < selectedCameraArray.size(); j++) {
                                        Log.e(TAG, "  tesssst on live  getName.():" + selectedCameraArray.get(j).getName());
                                    }

                                    if (clickedTexture != null) {
                                        if (clickedTexture.getParent() != null) {

                                            Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                            clickedLayout.removeView(clickedTexture);
                                        }
                                    }

                                    String sessionPlayId = stringSubscribe[0];
                                    // save the clicked play session id
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);

                                    // split server url to extract destinationID and domainUrl
                                    String urlServer = stringSubscribe[1];
                                    // The server address is split on "-". Element 0 becomes
                                    // destinationID and the rest becomes domainUrl. For example,
                                    // "A-b-c" gives destinationID "A" and domainUrl "b-c" when
                                    // Constant.ISJARVIS is false, or "b" when it is true. Any
                                    // further parts are dropped, and too few parts throw an
                                    // exception that the catch below only logs.
                                    String[] split_urlServer = urlServer.split("-");

                                    Log.e("Video", "urlServer==" + urlServer);
                                    Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                    Log.e("Video", "split_urlServer " + split_urlServer);
                                    String destinationID = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + destinationID);
                                    String domainUrl;
                                    if (!Constant.ISJARVIS) {
                                        domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                    } else {
                                        domainUrl = split_urlServer[1];
                                    }
                                    Log.e("Video", "domainUrl==" + domainUrl);
                                    // A new display object replaces whatever was in slot 0 before
                                    // it.
                                    acDisplay[0] = new AC_DISPLAY();

                                    text11.setVisibility(View.GONE);
                                    tv11.removeView(addbtn11);
                                    // Index 0 puts the texture first in tv11's child order.
                                    if (texture11.getParent() == null) tv11.addView(texture11, 0);
                                    // The cast requires tv11's parent to use FrameLayout params.
                                    FrameLayout.LayoutParams textureParam = (FrameLayout.LayoutParams) tv11.getLayoutParams();
                                    textureParam.setMargins(6, 6, 6, 6);
                                    tv11.setLayoutParams(textureParam);

                                    texture11.setOpaque(false);
                                    Log.e("VideoPlayerActivity", "texture11 parent visibility = " + ((View) texture11.getParent()).getVisibility());
                                    Log.e("VideoPlayerActivity", "texture11  visibility = " + texture11.getVisibility() + " availability = " + texture11.isAvailable());
                                    Log.e("VideoPlayerActivity", "isCancelled false");
                                    // initDisplay must run before StartStream.
                                    acDisplay[0].initDisplay(texture11);

                                    acDisplay[0].StartStream(destinationID, "8070", domainUrl, true);
                                    Log.e("VideoPlayerActivity", "r_start1 called");

                                    isLivePaused[0] = false;
                                    isAudioPaused[0] = true;

                                    // add session id to selectedCameraArray
                                    selectedCamera0.setCameraSessionPlayId(stringSubscribe[0]);
                                    // Records that selectedCamera0 is shown in slot 0.
                                    selectedCamera0.setCameraIndexLive(0);

                                    //call keep session
                                    keepPlaySessionTask(stringSubscribe[0]);
                                    //save the current playslot endpoint in case the user reload live
                                    clickedSessionPlayId = sessionPlayId;
                                    // clickedCameraSelected becomes the same object as
                                    // selectedCamera0, so setting the session id here also sets it
                                    // on selectedCamera0.
                                    clickedCameraSelected = selectedCamera0;
                                    clickedCameraSelected.setCameraSessionPlayId(sessionPlayId);
                                    clickedTexture = texture11;
                                    clickedIndexLive = 0;

                                    if (m_dialog.isShowing())
                                        m_dialog.dismiss();

                                    Log.e("VideoPlayerActivity", "m_dialog dismiss");

                                    // The status callback clears the spinner through
                                    // runOnUiThread, so the view change happens on the main
                                    // thread.
                                    acDisplay[0].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {

                                            Log.e(TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());

                                            mActivity.runOnUiThread(new Runnable() {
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
                                    Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                }

                            } else {

                                if (texture11.getParent() != null) {

                                    Log.e("onpostexecutelive", "le texture a un parent donc affichage live ignoré");
                                }
                                if (addbtn11.getVisibility() == View.GONE) {

                                    Log.e("onpostexecutelive", "le boutton ajout addbtn1 est visible donc affichage live ignoré");
                                }

                            }

                    }
                }
            }.execute(playSessionUrl);

        }
    }


    @Override
    public void onStop() {

        super.onStop();
        Log.e("VideoPlayerFragment", " from onStop called");

        // Each display that exists is deactivated and reset on its own background thread. These
        // threads run alongside the rest of onStop and do not delay it.
        if (acDisplay.length > 0)
            for (int j = 0; j < acDisplay.length; j++) {
                if (acDisplay[j] != null) {
                    final int finalJ = j;
                    Thread threadStop = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            acDisplay[finalJ].DeactivateAudioFromCamera();
                            isAudioPaused[finalJ] = true;

                            boolean r_stop0 = acDisplay[finalJ].ResetDisplay();
                            Log.e(TAG, " from onStop r_stop0=" + r_stop0);
                        }
                    });
                    threadStop.start();
                }
            }

        // Pending callbacks are dropped so nothing queued runs after the fragment stops.
        sVideoRunning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Closes every play session that has an id, whatever slot it was shown in.
        for (int j = 0; j < selectedCameraArray.size(); j++) {
            if (selectedCameraArray.get(j).getCameraSessionPlayId() != null) {
                closePlaySessionTask(selectedCameraArray.get(j).getCameraSessionPlayId());
            }
        }
        // When intercom audio is being sent, the mic icon is restored and sending stops. A failure
        // there only shows a toast.
        if (isRecording) {
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            try {
                AC_DISPLAY.StopSendAudioTocamera();
            } catch (Exception e) {
                Log.e("Exception", "StopSendAudio e = " + e.toString());
                afficher_toast(getString(R.string.error_service));
            }
        }
        // Puts the activity back to portrait when orientation is 2.
        if (orientation == 2)
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // toast_recording is cancelled only when toastCountDown was set, so both must be created
        // together.
        if (toastCountDown != null) {
            toastCountDown.cancel();
            toast_recording.cancel();
        }
    }

}
