package com.brimelix.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class VideoPlayerFragment extends Fragment {


    public static TextureView clickedTexture;
    public static FrameLayout clickedParentLayout;
    public static ZoomLayout clickedLayout;
    public static ImageButton clickedAddBtn, clickedLeftTime, imgbtn_delete_old, muet, imgbtncapture, zoomVideo, micro;
    public static Button btn_call_preset, btncreationvideoclip, btnlecturelive;
    public static TextView clickedText, nameCamera;
    private static Boolean touche;
    public static Activity mActivity;
    public static SessionManager mSession;
    public static SelectedCameraPar clickedCameraSelected;
    public static ArrayList<CameraPar> myCamerasList;
    public static int indexCamera, indexSelectedCameraInList;
    public static RelativeLayout ptz_controlLayout, rlptzparent, Interphonie;
    public static LinearLayout ll_footer, llbtnfooter,panoramicLayout;
    public static RelativeLayout qualiteVideo_layout;
    public static FloatingActionButton myPTZFab;
    public static ProgressDialog m_dialog;
    static public ImageButton deleteBtn;
    public static int orientation;
    AlertDialog alert_add_live;
    public static boolean sirenEnable, PTZEnable, audioEnable, trackingEnable, flashEnable, intercomEnable;
    public static boolean activatedCloud, activatedLocal;
    AnimationDrawable drawable;
    /**
     * Per-tile state is indexed by the tile index, so tile indices run from 0 to 3.
     */
    public static boolean[] isLivePaused = new boolean[4];
    public static boolean[] isAudioPaused = new boolean[4];
    public static AC_DISPLAY acDisplay[] = new AC_DISPLAY[4];
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, and
     * keep-alive ticks run there.
     */
    private static Handler handler = new Handler();
    private static Runnable r = null;
    private static ArrayList<HashMap<String, String>> cameras = null;
    /**
     * The clicked* fields describe the tile chosen last and are read by code outside this dialog.
     */
    public static String clickedSessionPlayId = "";
    public static String clickedServerIp = "";
    public static String clickedCameraId = "";
    public static int clickedIndexLive = 0;
    public static String TAG = "VideoPlayerActivity";
    public static AC_TIMELINE mTimeline;
    public static String myBaseURL = "";

    /**
     * Builds a single-choice dialog of the cameras that can still be added and binds the choice to
     * tile index, which must be 0 to 3. On Add, an offline camera only fills the tile's data and
     * controls, while an online one opens a play session and starts its stream into a new texture.
     * cameras and mActivity must be set before this is called.
     */
    public void createDialog(final FrameLayout parentLayout, final ZoomLayout cameraLayout, final TextureView cameraTexture,
                             final ImageButton addBtn, final int index, final SelectedCameraPar camera, final ImageButton leftTime,
                             final TextView cameraText) {
        AlertDialog.Builder builder;

        // Item k shows the "cameraName" of entry k in cameras. This shared order lets the checked
        // position index cameras directly.
        String[] compositelist = new String[this.cameras.size()];
        for (int k = 0; k < this.cameras.size(); k++) {
            HashMap<String, String> cam = this.cameras.get(k);
            compositelist[k] = cam.get("cameraName");
        }
        builder = new AlertDialog.Builder(mActivity, R.style.MyDialog);
        String title = mActivity.getString(R.string.add_live_camera);

        SpannableString wordtoSpan = new SpannableString(title);
        int systemColor = 0;
        int color = getResources().getColor(R.color.mainappcolor);
        systemColor = color;

        wordtoSpan.setSpan(new ForegroundColorSpan(systemColor), 0, wordtoSpan.length(), 0);
        builder.setTitle(wordtoSpan);

        boolean[] isCheck = new boolean[compositelist.length];
        // A tap does nothing by itself, and the choice is read from the list view when Add is
        // pressed. Starting at -1 leaves nothing checked.
        builder.setSingleChoiceItems(compositelist, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // One texture per dialog. Both branches store it on camera, but only a successful open
        // adds it to the layout.
        final TextureView texture = new TextureView(mActivity);

        leftTime.setColorFilter(systemColor, PorterDuff.Mode.MULTIPLY);
        builder.setPositiveButton(mActivity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                m_dialog = new ProgressDialog(mActivity);
                new SessionManager(mActivity);
                final ListView lw = ((AlertDialog) dialog).getListView();

                Log.e(TAG, "texture  camera lw.getCheckedItemPosition()==  " + lw.getCheckedItemPosition());
                indexCamera = lw.getCheckedItemPosition();
                // -1 means Add was pressed without a pick, and that case only restores tile
                // borders.
                if (indexCamera >= 0) {
                    // This only seeds the selection when none exists yet. Both branches below
                    // overwrite it with the camera's position in myCamerasList.
                    if (indexSelectedCameraInList < 0) {
                        indexSelectedCameraInList = indexCamera;
                    }
                    // A live tile is being added, so an open timeline is closed and the button
                    // label goes back to playback.
                    if (Constant.ISJARVIS) {
                        if (mTimeline!=null&&mTimeline.isShowing()) {
                            mTimeline.hideTimeline();
                            btnlecturelive.setText(R.string.playback);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                        }
                    }
                    Log.e("AC_DISPLAY_AUDIO", "start from  muet index =" + index);
                    for (int i = 0; i < acDisplay.length; i++) {
                        // Only one tile plays sound. Every other tile whose audio is not paused is
                        // muted, and the new tile starts with audio paused, which matches the
                        // audio-off icon set below.
                        if (acDisplay[i] != null && i != index && isAudioPaused[i] == false) {
                            acDisplay[i].DeactivateAudioFromCamera();
                        }
                    }
                    muet.setImageResource(R.drawable.audio_off);

                    // The picked "cameraId" must exist in myCamerasList, otherwise cam is null and
                    // the next line throws.
                    CameraPar cam = findCameraWithId(cameras.get(lw.getCheckedItemPosition()).get("cameraId"));
                    if (cam.getCameraPTZEnable().equalsIgnoreCase("1")) {

                        // When orientation is 2 the PTZ panel, panoramic view, footers and
                        // intercom stay hidden and only the PTZ button shows.
                        if (orientation != 2) {

                            ptz_controlLayout.setVisibility(View.VISIBLE);

                            if (cam.getCamera_callPresetEnable()) {
                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                   
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else {
                                    btn_call_preset.setVisibility(View.GONE);
                                }
                            } else {
                                btn_call_preset.setVisibility(View.GONE);
                            }
                            rlptzparent.setVisibility(View.VISIBLE);
                            if (Constant.ISJARVIS) {
                                llbtnfooter.setVisibility(View.VISIBLE);
                            } else {
                                ll_footer.setVisibility(View.VISIBLE);
                            }
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                        } else {

                            ptz_controlLayout.setVisibility(View.GONE);
                            panoramicLayout.setVisibility(View.GONE);
                            if (Constant.ISJARVIS) {
                                llbtnfooter.setVisibility(View.GONE);
                            } else {
                                ll_footer.setVisibility(View.GONE);
                            }
                            Interphonie.setVisibility(View.GONE);
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.VISIBLE);
                        }
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        muet.setEnabled(true);
                        muet.setAlpha(1f);
                        muet.setClickable(true);
                        micro.setEnabled(true);
                        micro.setAlpha(1f);
                        micro.setClickable(true);

                    } else {
                        if (orientation != 2) {

                            ptz_controlLayout.setVisibility(View.GONE);
                           
                            
                            btn_call_preset.setVisibility(View.GONE);

                            if (Constant.ISJARVIS) {
                                llbtnfooter.setVisibility(View.VISIBLE);
                            } else {
                                ll_footer.setVisibility(View.VISIBLE);
                            }
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                        } else {
                            myPTZFab.setVisibility(View.GONE);
                        }
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        muet.setEnabled(false);
                        muet.setAlpha(0.5f);
                        muet.setClickable(false);
                        micro.setEnabled(false);
                        micro.setAlpha(0.5f);
                        micro.setClickable(false);
                    }
                    // The open request carries the current login session id, the camera id and
                    // stream_type=sdkv2.
                    String url = myBaseURL + "play/" + "openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cam.getCameraId() + "&stream_type=sdkv2";
                    Log.e(TAG, " url::" + url);
                    // The picked entry is taken out of cameras so later dialogs no longer offer
                    // it. This must stay after the camera lookup and the URL above, which read the
                    // same checked position. After the removal that position points at another
                    // entry or past the end.
                    cameras.remove(lw.getCheckedItemPosition());

                    Log.e(TAG, "cam.getCameraStatus()::" + cam.getCameraStatus());
                    deleteBtn.setEnabled(true);
                    deleteBtn.setAlpha(1f);
                    deleteBtn.setClickable(true);
                    imgbtn_delete_old.setEnabled(true);
                    imgbtn_delete_old.setAlpha(1f);
                    imgbtn_delete_old.setClickable(true);
                    // These settings are provisional. For an online camera the settings callback
                    // sets them again from the reported capabilities, and the offline branch below
                    // disables them.
                    if (cam.getCameraPTZEnable().equalsIgnoreCase("1")) {
                        muet.setEnabled(true);
                        muet.setAlpha(1f);
                        muet.setClickable(true);
                        micro.setEnabled(true);
                        micro.setAlpha(1f);
                        micro.setClickable(true);
                    }

                    Interphonie.setVisibility(View.GONE);

                    if (cam.getCameraStatus().equalsIgnoreCase("0")) {
                        // Camera is offline: only fetch its settings and show it without a stream
                        String url_cameraGetSettings = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                        new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), cam.getCameraId()) {
                            @Override
                            protected void onPostExecute(ArrayList<Boolean> result) {
                                super.onPostExecute(result);
                                // Both this request and the play-session request may close
                                // m_dialog. Whichever finishes first closes it, and the isShowing
                                // check makes the other skip it.
                                if (m_dialog.isShowing()) {
                                    m_dialog.dismiss();
                                }
                                // Only the cloud and local activation flags at 18 and 19 are read
                                // for an offline camera, so the list still needs at least 20
                                // entries.
                                activatedCloud = result.get(18);
                                Log.e(TAG, "activatedCloudDeconnecteddialog: " + VideoPlayerFragment.activatedCloud);
                                activatedLocal = result.get(19);
                                Log.e(TAG, "activatedLocalDeconnected:: " + VideoPlayerFragment.activatedLocal);
                                checkSwitchVisibility();

                            }
                        }.execute(new String[]{url_cameraGetSettings});
                        if (cam.getCameraPTZEnable().equalsIgnoreCase("1")) {

                            Log.e(TAG, "is_ptz!!!");

                            ptz_controlLayout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                        } else {
                            Log.e(TAG, "not_is_ptz!!!");
                            ptz_controlLayout.setVisibility(View.INVISIBLE);
                            rlptzparent.setVisibility(View.INVISIBLE);
                        }
                        if (cam.getCamera_callPresetEnable()) {
                            if (mSession.get_cap_displayCallPreset()) {
                                btn_call_preset.setVisibility(View.VISIBLE);
                               
                                btncreationvideoclip.setVisibility(View.GONE);
                            } else {
                                btn_call_preset.setVisibility(View.GONE);
                            }
                        } else {
                            btn_call_preset.setVisibility(View.GONE);
                        }

                        Interphonie.setVisibility(View.GONE);
                        addBtn.setVisibility(View.GONE);
                        cameraText.setVisibility(View.VISIBLE);
                        leftTime.setAnimation(null);
                        leftTime.setVisibility(View.GONE);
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

                        // The offline tile is recorded with no play session id or server IP, and
                        // its texture is never added to the layout.
                        camera.setCameraLayout(cameraLayout);
                        camera.setParentLayout(parentLayout);
                        camera.setCameraTexture(texture);
                        camera.setCameraText(cameraText);
                        camera.setCameraId(cam.getCameraId());
                        camera.setName(cam.getName());

                        camera.setCameraAddBtn(addBtn);
                        camera.setCameraIndexLive(index);
                        camera.setCameraIndex(findIndexCamera(cam));
                        camera.setSerialNumber(cam.getCameraSerialNumber());
                        camera.setCameraPTZEnable(cam.getCameraPTZEnable());
                        camera.setCameraCaptorEnable(cam.getCameraCaptorEnable());

                        // Unlike the online path, clickedTexture, clickedText,
                        // clickedSessionPlayId and clickedServerIp keep their earlier values.
                        clickedLayout = cameraLayout;
                        clickedParentLayout = parentLayout;
                        clickedCameraId = cam.getCameraId();
                        clickedAddBtn = addBtn;
                        clickedIndexLive = index;
                        indexSelectedCameraInList = findIndexCamera(cam);
                        clickedCameraSelected = camera;
                        clickedLeftTime = leftTime;
                        // The selection is copied into EspaceClientActivity's statics before its
                        // menu is reloaded with this camera's name.
                        EspaceClientActivity.indexCamera = indexSelectedCameraInList;
                        EspaceClientActivity.selected_camera_id = cam.getCameraId();
                        Log.e(TAG, " from addbtn indexSelectedCameraInList == " + indexSelectedCameraInList);
                        nameCamera.setText(cam.getName());
                        EspaceClientActivity.charger_btn_menu("settings", cam.getName());

                    } else {
                        cameraText.setVisibility(View.GONE);
                        cameraLayout.removeView(addBtn);

                        zoomVideo.setEnabled(true);
                        zoomVideo.setAlpha(1f);
                        zoomVideo.setClickable(true);
                        imgbtncapture.setEnabled(true);
                        imgbtncapture.setAlpha(1f);
                        imgbtncapture.setClickable(true);

                        final CameraPar finalCam = cam;
                        String url_cameraGetSettings = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                        new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), cam.getCameraId()) {
                            @Override
                            protected void onPostExecute(ArrayList<Boolean> result) {
                                super.onPostExecute(result);
                                if (m_dialog.isShowing()) {
                                    m_dialog.dismiss();
                                }

                                Log.e(TAG, "result_cameraGetSettings_SWIPE: " + result);
                                Log.e(TAG, "cam_name_dialog: " + finalCam.getName());

                                // The result list is read by position: 0 to 5 are the audio, PTZ,
                                // siren, flash, tracking and intercom flags, 13 is call preset,
                                // and 18 and 19 are cloud and local activation. The list must
                                // therefore hold at least 20 entries.
                                audioEnable = result.get(0);
                                Log.e(TAG, "audioEnable: " + VideoPlayerFragment.audioEnable);
                                PTZEnable = result.get(1);
                                Log.e(TAG, "PTZEnable: " + VideoPlayerFragment.PTZEnable);
                                sirenEnable = result.get(2);
                                Log.e(TAG, "sirenEnable: " + VideoPlayerFragment.sirenEnable);
                                flashEnable = result.get(3);
                                Log.e(TAG, "flashEnable: " + VideoPlayerFragment.flashEnable);
                                trackingEnable = result.get(4);
                                Log.e(TAG, "trackingEnable: " + VideoPlayerFragment.trackingEnable);
                                intercomEnable = result.get(5);
                                Log.e(TAG, "intercomEnable: " + VideoPlayerFragment.intercomEnable);
                                activatedCloud = result.get(18);
                                Log.e(TAG, "activatedCloud: " + VideoPlayerFragment.activatedCloud);
                                activatedLocal = result.get(19);
                                Log.e(TAG, "activatedLocal: " + VideoPlayerFragment.activatedLocal);
                                checkSwitchVisibility();
                                boolean callPresetEnable = result.get(13);//call preset enable;
                                // The flag is stored on the shared CameraPar so later reads of
                                // this camera see it. The log reads myCamerasList at
                                // indexSelectedCameraInList, which must be a valid index at this
                                // point.
                                finalCam.setCamera_callPresetEnable(callPresetEnable);
                                Log.e("CameraGetSettings", "callPresetEnable == " + callPresetEnable + "\tmyCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable == " + myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable());

                                if (finalCam.getCameraPTZEnable().equals("1")) {
                                    if (finalCam.getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                           
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else {
                                            btn_call_preset.setVisibility(View.GONE);
                                        }
                                    } else {
                                        btn_call_preset.setVisibility(View.GONE);
                                    }
                                }
                                Log.e(TAG, "flashEnable: " + VideoPlayerFragment.flashEnable);
                                if (VideoPlayerFragment.audioEnable) {
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                } else {
                                    muet.setEnabled(false);
                                    muet.setAlpha(0.5f);
                                    muet.setClickable(false);
                                }
                                if (VideoPlayerFragment.intercomEnable) {
                                    micro.setEnabled(true);
                                    micro.setAlpha(1f);
                                    micro.setClickable(true);
                                } else {
                                    micro.setEnabled(false);
                                    micro.setAlpha(0.5f);
                                    micro.setClickable(false);
                                }
                                // These combinations are checked after the single-flag settings
                                // above and win over them. Any other combination keeps what
                                // audioEnable and intercomEnable decided on their own.
                                if (VideoPlayerFragment.PTZEnable && VideoPlayerFragment.intercomEnable && VideoPlayerFragment.sirenEnable && VideoPlayerFragment.audioEnable && !VideoPlayerFragment.flashEnable) {
                                    Log.e(TAG, "C6T_cam && C6C_cam");
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                    micro.setEnabled(true);
                                    micro.setAlpha(1f);
                                    micro.setClickable(true);
                                } else if (VideoPlayerFragment.PTZEnable && VideoPlayerFragment.intercomEnable && VideoPlayerFragment.sirenEnable && VideoPlayerFragment.audioEnable && !VideoPlayerFragment.trackingEnable && VideoPlayerFragment.flashEnable) {
                                    Log.e(TAG, "EZVIZ_cam");
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                    micro.setEnabled(true);
                                    micro.setAlpha(1f);
                                    micro.setClickable(true);
                                } else if (!VideoPlayerFragment.PTZEnable && !VideoPlayerFragment.intercomEnable && !VideoPlayerFragment.sirenEnable && VideoPlayerFragment.audioEnable && !VideoPlayerFragment.trackingEnable && !VideoPlayerFragment.flashEnable) {
                                    Log.e(TAG, "Jarvis_cam");
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                    micro.setEnabled(false);
                                    micro.setAlpha(0.5f);
                                    micro.setClickable(false);
                                }
                            }
                        }.execute(new String[]{url_cameraGetSettings});

                        // addView throws when the view already has a parent, so the spinner is
                        // attached only if it was detached.
                        if (leftTime.getParent() == null) {
                            cameraLayout.addView(leftTime);
                        }
                        leftTime.setVisibility(View.VISIBLE);
                        // A full turn about its own center every 1000 ms, repeating until the
                        // status listener or Cancel clears it.
                        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setDuration(1000);
                        leftTime.startAnimation(anim);

                        final CameraPar cams = cam;
                        MutliCamSessionRequestServer mutliCamSessionRequestServer = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, myBaseURL) {
                            @Override
                            protected void onPostExecute(String[] results) {

                                // A null result changes nothing here. "ko" only shows the session
                                // error dialog.
                                if (results != null) {
                                    if (results[0].equalsIgnoreCase("ko")) {
                                        ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                                    } else {
                                        try {
                                            Log.e(TAG, "stringSubscribe::" + results[0]);
                                            Log.e(TAG, "myIpAcquisition::" + results[1]);
                                            Log.e(TAG, "tesst::1111");
                                            // Index 0 places the video beneath the tile's other
                                            // children, such as the spinner added above.
                                            cameraLayout.addView(texture, 0);
                                            Log.e("Video", "sessionPlayId::" + results[0]);
                                            // The server address comes as "<ip>-<stream id>"
                                            String[] fixedpart = results[1].split("-");
                                            String ipAcquisition = fixedpart[0];
                                            Log.e("Video", "sessionUrl==" + ipAcquisition);
                                            String mIpAcquisition = "";
                                            if (!Constant.ISJARVIS) {
                                                // Outside ISJARVIS the stream id itself contains one
                                                // dash, so the split cuts it in two and the two
                                                // parts are joined back. For "A-B-C" the host is "A"
                                                // and the stream id is "B-C", while under ISJARVIS
                                                // it is just "B". A value with too few dashes throws
                                                // here and ends in the catch below.
                                                mIpAcquisition = fixedpart[1] + "-" + fixedpart[2];
                                            } else {
                                                mIpAcquisition = fixedpart[1];
                                            }

                                            acDisplay[index] = new AC_DISPLAY();
                                            acDisplay[index].initDisplay(texture);
                                            // The port is fixed at "8070". A return of -1 is
                                            // handled below by removing the video and resetting
                                            // the display.
                                            int NBRETRY = acDisplay[index].StartStream(ipAcquisition, "8070", mIpAcquisition, true);
                                            // A tile that just started counts as playing and
                                            // muted.
                                            isLivePaused[index] = false;
                                            isAudioPaused[index] = true;
                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraLayout.getLayoutParams();
                                            // The 6 px margin is applied to the tile once it
                                            // carries a stream.
                                            layoutParams.setMargins(6, 6, 6, 6);
                                            cameraLayout.setLayoutParams(layoutParams);
                                            texture.setOpaque(false);

                                            Log.e(TAG, "tesst::2222");

                                            Log.e(TAG, "tesst::3333");
                                            Log.e(TAG, " from addbtn index == " + index);
                                            camera.setCameraLayout(cameraLayout);
                                            camera.setParentLayout(parentLayout);
                                            camera.setCameraTexture(texture);
                                            camera.setCameraText(cameraText);
                                            camera.setCameraId(cams.getCameraId());
                                            camera.setName(cams.getName());
                                            camera.setCameraSessionPlayId(results[0]);
                                            camera.setCameraServerIp(results[1]);
                                            camera.setCameraAddBtn(addBtn);
                                            camera.setCameraIndexLive(index);
                                            camera.setCameraIndex(findIndexCamera(cams));
                                            camera.setSerialNumber(cams.getCameraSerialNumber());
                                            camera.setCameraPTZEnable(finalCam.getCameraPTZEnable());
                                            camera.setCameraCaptorEnable(finalCam.getCameraCaptorEnable());
                                            Log.e(TAG, "  indexCamera ptz==" + finalCam.getCameraPTZEnable());
                                            Log.e(TAG, "  indexCamera name ==" + finalCam.getName());
                                            clickedTexture = texture;
                                            clickedLayout = cameraLayout;
                                            clickedParentLayout = parentLayout;
                                            clickedCameraId = cams.getCameraId();
                                            clickedSessionPlayId = results[0];
                                            clickedServerIp = results[1];
                                            clickedIndexLive = index;
                                            clickedAddBtn = addBtn;
                                            clickedText = cameraText;
                                            clickedLeftTime = leftTime;
                                            indexSelectedCameraInList = findIndexCamera(cams);
                                            clickedCameraSelected = camera;
                                            clickedCameraSelected.setCameraSessionPlayId(results[0]);
                                            EspaceClientActivity.indexCamera = indexSelectedCameraInList;
                                            EspaceClientActivity.selected_camera_id = cams.getCameraId();
                                            Log.e(TAG, " from addbtn indexSelectedCameraInList == " + indexSelectedCameraInList);
                                            nameCamera.setText(cams.getName());
                                            EspaceClientActivity.charger_btn_menu("settings", cams.getName());

                                            // The keep-alive starts before the stream result is
                                            // checked, so it also runs when StartStream returned
                                            // -1.
                                            keepPlaySessionTask(results[0]);

                                            if (m_dialog.isShowing()) {
                                                m_dialog.dismiss();
                                            }

                                            if (NBRETRY == -1) {
                                                cameraLayout.removeView(texture);
                                                Boolean shouldRetry = acDisplay[index].ResetDisplay();
                                                Toast.makeText(mActivity.getApplicationContext(), R.string.camera_initialized, Toast.LENGTH_SHORT).show();
                                            }
                                            // The change is passed through runOnUiThread so the
                                            // spinner is only touched on the main thread. It stops
                                            // on the first status change, whatever the new status
                                            // is.
                                            acDisplay[index].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                @Override
                                                public void onChange() {
                                                    Log.e("chargement", " before acDisplay[0].isVideoAvailable::" + acDisplay[index].statusLive.isLiveAvailable());
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            leftTime.setAnimation(null);
                                                            leftTime.setVisibility(View.GONE);
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e(TAG, "Exception from createDialog" + e.toString());
                                            if (m_dialog.isShowing()) {
                                                m_dialog.dismiss();
                                            }
                                        }
                                    }
                                }

                                Log.e(TAG, "texture11::lw.getCheckedItemPosition()" + lw.getCheckedItemPosition());
                            }
                        };
                        mutliCamSessionRequestServer.execute(new String[]{url});
                    }
                } else {
                    // This tile loses its highlight and the previously clicked tile gets it back.
                    // clickedCameraSelected and clickedParentLayout must already be set, since
                    // both are dereferenced here.
                    parentLayout.setBackgroundResource(R.drawable.normal_video_border);
                    Log.e("SelectedCamInfo", "clickedCameraId = " + clickedCameraId + "\tclickedAddBtn = " + clickedAddBtn + "\tindexlive = " + clickedIndexLive
                            + "\tcameralayout = " + clickedLayout + "\tname = " + clickedCameraSelected.getName());
                    clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                }
                // Set after every Add, with or without a pick.
                touche = true;


            }
        });
        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                leftTime.setAnimation(null);
                leftTime.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                parentLayout.setBackgroundResource(R.drawable.normal_video_border);
                Log.e("Canceladdbtn", "clickedParentLayout.getId() = " + clickedParentLayout.getId() + "\tfl.getId() = " + parentLayout.getId());
                // Tiles are compared by view id, so the previous tile is re-highlighted only when
                // it is a different one.
                if (clickedParentLayout.getId() != parentLayout.getId()) {
                    clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                }
            }
        });

        alert_add_live = builder.create();
        // Set before show so it applies to this dialog's window.
        alert_add_live.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With no cameras left the dialog is built but never shown, so neither button can run.
        if (cameras.size() > 0) {

            alert_add_live.show();
            Button negativeButton = alert_add_live.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(Color.parseColor("#ffffff"));
            negativeButton.setBackgroundResource(R.drawable.btnarrondisgray_cancel);
            Button btnAdd = alert_add_live.getButton(DialogInterface.BUTTON_POSITIVE);
            btnAdd.setTextColor(Color.parseColor("#ffffff"));
            btnAdd.setBackgroundResource(R.drawable.btnarrondis_add_cam);
            // One shared params object with width 0 and equal weight 5 makes both buttons split
            // the row evenly, with 20 px side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    5.0f
            );

            layoutParams.setMargins(20, 0, 20, 0);
            btnAdd.setLayoutParams(layoutParams);
            negativeButton.setLayoutParams(layoutParams);
        }
    }

    // Sends a keep-alive for the play session every 10 seconds
    public static void keepPlaySessionTask(final String mSessionPlayId) {
        // The handler is recreated if it was cleared, so the loop always has a looper to post to.
        if (handler == null) {
            handler = new Handler();
        }

        // Each call starts its own loop, and r keeps only the latest one. The first keep-alive
        // goes out 10 s after the call, not at once.
        r = new Runnable() {
            @Override
            public void run() {
                SessionRequestsServer mSessionRequestsServer = new SessionRequestsServer(mActivity, "keep");
                SessionManager session = new SessionManager(mActivity);
                // The session id is read again on every tick, so a changed id is used from the
                // next tick.
                mSessionRequestsServer.execute(new String[]{myBaseURL + "play/" + "KeepSession?sessionId=" + session.getSessionId() + "&sessionPlayId=" + mSessionPlayId});
                // The runnable reposts itself after each request, so it repeats every 1000 * 10 =
                // 10000 ms until it is removed from the handler.
                handler.postDelayed(this, 1000 * 10);
            }
        };
        handler.postDelayed(r, 1000 * 10);

    }

    /**
     * Sends one close request and leaves the handler and r untouched.
     */
    public static void closePlaySessionTask(String mSessionPlayId) {
        SessionRequestsServer mSessionRequestsServer = new SessionRequestsServer(mActivity, "close");
        SessionManager session = new SessionManager(mActivity);
        mSessionRequestsServer.execute(new String[]{myBaseURL + "play/" + "ClosePlaySession?sessionId=" + session.getSessionId() + "&sessionPlayId=" + mSessionPlayId});
    }

    /**
     * Request code 13 is used on both paths, so the permission result arrives with 13.
     */
    private void requestMicrophonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                Manifest.permission.RECORD_AUDIO)) {

            // Provide an additional rationale to the user before requesting the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(null, "Microphone access is required in order to record audio",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request the permission
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 13);

                }
            }).show();

        } else {
            // Request the permission.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 13);
        }
    }

    /**
     * Ids are matched ignoring case, and the first match wins. When nothing matches the result is
     * myCamerasList.size(), not -1, so callers must treat that value as not found.
     */
    public static int findIndexCamera(CameraPar cam) {
        int i = 0;
        while (i < myCamerasList.size()) {
            if (myCamerasList.get(i).getCameraId().equalsIgnoreCase(cam.getCameraId())) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Exact, case-sensitive name match. Returns the first match, or null when none matches.
     */
    CameraPar findCameraWithName(String name) {

        for (CameraPar c : this.myCamerasList) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Case-sensitive, unlike findIndexCamera. Returns the first match, or null when the id is
     * missing.
     */
    CameraPar findCameraWithId(String id) {

        for (CameraPar c : this.myCamerasList) {
            if (c.getCameraId().equals(id)) {
                return c;
            }
        }
        return null;
    }


}
