package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

// Live view of the cameras. Holds the static state shared by the live view and opens the
// live stream of the selected camera, swiping between cameras and configuring the controls.
public class VideoPlayerFragment extends Fragment{

    public static String clickedCameraId ="";
    public static int clickedIndexLive=0;
    public static  TextureView clickedTexture;
    public static  TextView clickedText;
    public static  FrameLayout clickedParentLayout;
    public static  ZoomLayout clickedLayout;
    public static SelectedCameraPar clickedCameraSelected;
    public static ImageButton clickedAddBtn;
    public static ImageButton clickedLeftTime;
    /**
     * These arrays have one slot per live position, so clickedIndexLive has to stay within 0 to 3.
     */
    public static boolean isLivePaused[] =new boolean[4];
    public static boolean isAudioPaused[] =new boolean[4];
    public static ArrayList<CameraPar> myCamerasList;
    public static AC_DISPLAY acDisplay[] = new AC_DISPLAY[4];
    public static Activity mActivity;

    public static MutliCamSessionRequestServer myMultiCamSessionAT;

    private static Handler handler = new Handler();

    public static  Button btnlecturelive;
    public static  LinearLayout panoramicLayout;
    public static RelativeLayout rlptzparent;
    public static ImageButton muet;
    public static ImageButton micro;
    public static  LinearLayout ll_footer,llbtnfooter;
    public static Button btn_call_preset;
    AnimationDrawable drawable;
    public static  Button btncreationvideoclip;
    public static SessionManager mSession;
    public static  RelativeLayout qualiteVideo_layout,ptz_controlLayout;
    public static  ImageButton zoomVideo;
    public static  ImageButton imgbtncapture;
    public static  TextView nameCamera;
    public static  ImageButton recordVideo;
    private static ArrayList<HashMap<String, String>> cameras = null;
    public static ProgressDialog m_dialog;
    public static FloatingActionButton myPTZFab;
    public static int orientation;
    public static AC_TIMELINE mTimeline;
    public static int indexCamera =0;
    public static String myBaseURL="";
    public static String TAG ="VideoPlayerActivity";
    public static int indexSelectedCameraInList = 0;
    public static RelativeLayout Interphonie;
    public static boolean audioEnable, PTZEnable, sirenEnable, flashEnable, trackingEnable, intercomEnable, activatedCloud, activatedLocal;

    /**
     * Switches the live view to the camera at m_indexCamera. It stops the current stream, updates
     * the controls for that camera, and fetches its settings. A connected camera then gets a play
     * session that drives the stream into a new TextureView. All static views, mActivity,
     * mSession, myCamerasList and cameras must be set before the first call, and it must run on
     * the UI thread.
     */
    @SuppressLint("RestrictedApi")
    public static void openNewLive(int m_indexCamera, String direction, ZoomLayout m_selectedLayout, SelectedCameraPar m_selectedCamera)
    {
        Log.e(TAG," openNewLive m_indexCamera=="+m_indexCamera);
        Log.e(TAG," openNewLive .indexSelectedCameraInList=="+indexSelectedCameraInList);
        // The index is published to EspaceClientActivity before anything else. From here on,
        // indexSelectedCameraInList equals m_indexCamera for the rest of this call.
        indexSelectedCameraInList=m_indexCamera;
        EspaceClientActivity.indexCamera = indexSelectedCameraInList;

        clickedCameraId = myCamerasList.get(m_indexCamera).getCameraId();
        EspaceClientActivity.selected_camera_id = clickedCameraId;

        // A previous open request that is still pending or running is cancelled. AsyncTask.cancel
        // then routes it to onCancelled instead of onPostExecute, so it never attaches a texture
        // or starts a stream for the camera being left.
        if (myMultiCamSessionAT !=null && myMultiCamSessionAT.getStatus() != AsyncTask.Status.FINISHED)
        {
            Log.e(TAG," openNewLive stopped myMultiCamSessionAT=="+myMultiCamSessionAT);
            Log.e(TAG," openNewLive stopped myMultiCamSessionAT.getStatus()=="+myMultiCamSessionAT.getStatus());
            myMultiCamSessionAT.cancel(true);
        }

        if(m_indexCamera >= 0 && m_indexCamera < myCamerasList.size()){
            nameCamera.setText(myCamerasList.get(m_indexCamera).getName());
            EspaceClientActivity.charger_btn_menu("settings",myCamerasList.get(m_indexCamera).getName());
            HashMap<String, String> map = new HashMap<>();
            map.put("cameraName", myCamerasList.get(m_indexCamera).getName());
            map.put("cameraId", myCamerasList.get(m_indexCamera).getCameraId());
            // HashMap equality compares entries, so this removes only an element holding exactly
            // these two keys with these values. A map with any extra key does not match and stays
            // in the list.
            cameras.remove(map);


            if(acDisplay != null){
                // The stream drawn in the slot at clickedIndexLive is reset before another one is
                // started.
                if(acDisplay[clickedIndexLive]!=null) {
                    boolean result = acDisplay[clickedIndexLive].ResetDisplay();
                    Log.e(TAG," openNewLive stopped streaming=="+result);
                }
                if(handler !=null)
                handler.removeCallbacksAndMessages( null);

                // On a swipe, the play session of the camera shown until now is closed and the
                // neighbour at m_indexCamera+1 is put back into cameras. This needs
                // clickedCameraSelected to be set and m_indexCamera+1 to be a valid index. A
                // direction other than "toRight" or "toLeft" closes no session, and direction must
                // not be null.
                if (direction.equalsIgnoreCase("toRight"))
                {
                    closePlaySessionTask(clickedCameraSelected.getCameraSessionPlayId());

                    map = new HashMap<>();
                    map.put("cameraName", myCamerasList.get(m_indexCamera+1).getName());
                    map.put("cameraId", myCamerasList.get(m_indexCamera+1).getCameraId());
                    Log.e(TAG," openNewLive  delete toRight::"+"getName()="+myCamerasList.get(m_indexCamera+1).getName());
                    if(isNewItem(myCamerasList.get(m_indexCamera+1)))
                        cameras.add(map);
                }
                // This is the mirror of the branch above: it needs m_indexCamera to be at least 1,
                // since the neighbour read is at m_indexCamera-1.
                if (direction.equalsIgnoreCase("toLeft"))
                {
                    closePlaySessionTask(clickedCameraSelected.getCameraSessionPlayId());
                    map = new HashMap<>();
                    map.put("cameraName", myCamerasList.get(m_indexCamera-1).getName());
                    map.put("cameraId", myCamerasList.get(m_indexCamera-1).getCameraId());
                    Log.e(TAG," openNewLive  delete toLeft::"+"getName()="+myCamerasList.get(m_indexCamera-1).getName());
                    if(isNewItem(myCamerasList.get(m_indexCamera-1)))
                        cameras.add(map);
                }
            }
            if(clickedTexture!=null)
            {
                // The old texture is detached here. The connected branch adds a new one when its
                // session opens.
                if(clickedTexture.getParent() != null)
                {
                    Log.e(TAG," openNewLive clickedTexture.getParent()::"+clickedTexture.getParent());
                    m_selectedLayout.removeView(clickedTexture);
                }
            }

            clickedText.setVisibility(View.GONE);
            Interphonie.setVisibility(View.GONE);


            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(mActivity.getResources().getColor(R.color.white));
            // The timeline exists only when ISJARVIS is set. Hiding it here puts the playback
            // label back on btnlecturelive.
            if(Constant.ISJARVIS) {
                if (mTimeline != null && mTimeline.isShowing()) {
                    Log.e(TAG, "conditionmTimeline.isShowing");
                    mTimeline.hideTimeline();
                    btncreationvideoclip.setVisibility(View.INVISIBLE);
                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                        if (mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        }
                        else
                            btn_call_preset.setVisibility(View.GONE);
                    }
                    else
                        btn_call_preset.setVisibility(View.GONE);

                    btnlecturelive.setText(R.string.playback);
                }

            }

            // The PTZ flag is a string and only "1" counts as enabled. In portrait, PTZ cameras
            // get the control panel. In landscape it is hidden and only the floating button is
            // shown.
            if(myCamerasList.get(m_indexCamera).getCameraPTZEnable().equalsIgnoreCase("1"))
            {
                if (orientation!= Configuration.ORIENTATION_LANDSCAPE) {
                    ptz_controlLayout.setVisibility(View.VISIBLE);

                    if(myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable())
                    {
                        if(mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        }
                        else
                            btn_call_preset.setVisibility(View.GONE);
                    }
                    else
                        btn_call_preset.setVisibility(View.GONE);

                    rlptzparent.setVisibility(View.VISIBLE);
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.VISIBLE);
                    else
                    ll_footer.setVisibility(View.VISIBLE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    myPTZFab.setVisibility(View.GONE);
                }
                else {
                    ptz_controlLayout.setVisibility(View.GONE);
                    btn_call_preset.setVisibility(View.GONE);
                    panoramicLayout.setVisibility(View.GONE);
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.GONE);
                    else
                    ll_footer.setVisibility(View.GONE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    myPTZFab.setVisibility(View.VISIBLE);
                }
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);

                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            }

            else
            {
                Log.e(TAG,"condition1CallPresetTrue");
                ptz_controlLayout.setVisibility(View.GONE);
                btn_call_preset.setVisibility(View.GONE);
                if (orientation!= Configuration.ORIENTATION_LANDSCAPE)
                {
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.VISIBLE);
                    else
                    ll_footer.setVisibility(View.VISIBLE);
                }
                else
                {
                    panoramicLayout.setVisibility(View.GONE);
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.GONE);
                    else
                    ll_footer.setVisibility(View.GONE);
                }
                qualiteVideo_layout.setVisibility(View.GONE);
                myPTZFab.setVisibility(View.GONE);
                muet.setEnabled(false);
                muet.setAlpha(0.5f);
                muet.setClickable(false);

                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
            }

            // m_selectedCamera is filled now with the old texture. It is refilled, together with
            // the session play id, when the play session opens.
            m_selectedCamera.setCameraLayout(m_selectedLayout);
            m_selectedCamera.setCameraIndex(m_indexCamera);

            m_selectedCamera.setParentLayout(clickedParentLayout);
            m_selectedCamera.setCameraTexture(clickedTexture);
            m_selectedCamera.setCameraText(clickedText);

            m_selectedCamera.setCameraId(myCamerasList.get(m_indexCamera).getCameraId());
            m_selectedCamera.setName(myCamerasList.get(m_indexCamera).getName());
            m_selectedCamera.setCameraAddBtn(clickedAddBtn);

            m_selectedCamera.setSerialNumber(myCamerasList.get(m_indexCamera).getCameraSerialNumber());
            m_selectedCamera.setCameraPTZEnable(myCamerasList.get(m_indexCamera).getCameraPTZEnable());
            m_selectedCamera.setCameraCaptorEnable(myCamerasList.get(m_indexCamera).getCameraCaptorEnable());

            clickedCameraSelected = m_selectedCamera;
            clickedLayout = m_selectedLayout;
            clickedParentLayout.setBackgroundResource(R.drawable.video_border);

            // The open request is built from myBaseURL plus "play/openPlaySession". sessionId,
            // cameraId and stream_type=sdkv2 are appended exactly as they are.
            String cctext =myBaseURL+"play/openPlaySession?sessionId="+mSession.getSessionId()+"&cameraId="+myCamerasList.get(m_indexCamera).getCameraId()+"&stream_type=sdkv2";

            // This one dialog is shared by the settings request and the session request. Each of
            // them dismisses it only if it is still showing.
            m_dialog = new ProgressDialog(mActivity);
            // Status "0" means disconnected. The placeholder text is shown, the capture controls
            // are disabled, and settings are fetched only to refresh activatedLocal.
            if (myCamerasList.get(m_indexCamera).getCameraStatus().equalsIgnoreCase("0"))//disconnected
            {
                Log.e(TAG," openNewLive getCameraStatus==0");
                if(clickedTexture.getParent() != null)
                    m_selectedLayout.removeView(clickedTexture);

                clickedText.setVisibility(View.VISIBLE);
                clickedAddBtn.setVisibility(View.GONE);
                clickedLeftTime.setAnimation(null);
                clickedLeftTime.setVisibility(View.GONE);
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
                // Only slot 0 of the pause arrays is written, whatever clickedIndexLive is.
                isLivePaused[0]=false;
                isAudioPaused[0]=true;

                String camera_getSettings_path = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                CameraGetSettingsCapabilities am = new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), myCamerasList.get(m_indexCamera).getCameraId()) {
                    @Override
                    protected void onPostExecute(ArrayList<Boolean> result) {
                        super.onPostExecute(result);
                        if (m_dialog.isShowing())
                            m_dialog.dismiss();
                        Log.e(TAG,"activatedCloudDeconnected: " + activatedCloud);
                        // Only activatedLocal is refreshed for a disconnected camera.
                        // activatedCloud keeps the value left by the last connected camera when
                        // checkSwitchVisibility runs.
                        activatedLocal=result.get(19);
                        Log.e(TAG,"activatedLocalDeconnected:: " + activatedLocal);

                        checkSwitchVisibility();
                    }
                };
                am.execute(camera_getSettings_path);
            }
            else //connected
            {
                EspaceClientActivity.selected_camera_id=myCamerasList.get(m_indexCamera).getCameraId();
                String camera_getSettings_path = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                CameraGetSettingsCapabilities am = new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), myCamerasList.get(m_indexCamera).getCameraId()) {
                    @Override
                    protected void onPostExecute(ArrayList<Boolean> result) {
                        super.onPostExecute(result);

                        if (m_dialog.isShowing())
                            m_dialog.dismiss();

                        Log.e(TAG,"result_cameraGetSettings_SWIPE: " + result);
                        Log.e(TAG,"cam_name_swipe: " + myCamerasList.get(m_indexCamera).getName());

                        // The settings result is read by position: 0 audio, 1 PTZ, 2 siren, 3
                        // flash, 4 tracking, 5 intercom, 13 call preset, 18 cloud, 19 local. A
                        // list shorter than 20 entries throws here.
                        audioEnable = result.get(0);
                        Log.e(TAG,"audioEnable: " + audioEnable);
                        PTZEnable = result.get(1);
                        Log.e(TAG,"PTZEnable: " + PTZEnable);
                        sirenEnable = result.get(2);
                        Log.e(TAG,"sirenEnable: " + sirenEnable);
                        flashEnable = result.get(3);
                        Log.e(TAG,"flashEnable: " + flashEnable);
                        trackingEnable = result.get(4);
                        Log.e(TAG,"trackingEnable: " + trackingEnable);
                        intercomEnable = result.get(5);
                        Log.e(TAG,"intercomEnable: " + intercomEnable);

                        //activatedCloud
                        activatedCloud=result.get(18);
                        Log.e(TAG,"activatedCloud: " + activatedCloud);
                        activatedLocal=result.get(19);
                        Log.e(TAG,"activatedLocal: " + activatedLocal);

                        boolean callPresetEnable=result.get(13);

                        // This runs after activatedCloud and activatedLocal are updated, but
                        // before the call preset flag is stored below.
                        checkSwitchVisibility();
                        //callPresetEnable
                        myCamerasList.get(m_indexCamera).setCamera_callPresetEnable(callPresetEnable);
                        Log.e("CameraGetSettings", "callPresetEnable == " + callPresetEnable + "\t" + "myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable == " + myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable());

                        if (myCamerasList.get(m_indexCamera).getCameraPTZEnable().equals("1")) {
                            if(myCamerasList.get(m_indexCamera).getCamera_callPresetEnable())
                            {
                                if(mSession.get_cap_displayCallPreset()) {
                                    Log.e(TAG, "condition2CallPresetTrue");
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                }
                                else
                                {
                                    btn_call_preset.setVisibility(View.GONE);
                                    Log.e(TAG, "condition3CallPresetTrue");
                                }
                            }
                            else
                            {
                                Log.e(TAG, "condition4==CallPresetTrue");
                                if(mTimeline.isShowing())
                                    btn_call_preset.setVisibility(View.GONE);
                                else
                                    btn_call_preset.setVisibility(View.GONE);
                            }

                        }
                        //muet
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

                        //intercomEnable
                        if (intercomEnable) {
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        } else {
                            micro.setEnabled(false);
                            micro.setAlpha(0.5f);
                            micro.setClickable(false);
                        }

                        //C6T or C6CN

                        if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !flashEnable) {
                            Log.e(TAG, "C6T_cam && C6C_cam");
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);

                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        } else if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !trackingEnable && flashEnable) {
                            //EZVIZ
                            Log.e(TAG, "EZVIZ_cam");
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);

                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);

                        } else if (!PTZEnable && !intercomEnable && !sirenEnable && audioEnable && !trackingEnable && !flashEnable) {
                            Log.e(TAG, "Jarvis_cam");
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);

                            micro.setEnabled(false);
                            micro.setAlpha(0.5f);
                            micro.setClickable(false);
                        }
                    }
                };
                am.execute(camera_getSettings_path);

                Log.e(TAG," openNewLive getCameraStatus==1");
                Log.e(TAG," openNewLive clickedLeftTime.getParent()=="+clickedLeftTime.getParent());
                clickedLeftTime.setVisibility(View.VISIBLE);
                // The spinner turns 0 to 360 degrees around its own centre, once every 1000 ms,
                // without end. It stops only when the stream status listener clears the animation.
                RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration((long) 1000);
                clickedLeftTime.startAnimation(rotate);

                recordVideo.setEnabled(true);
                recordVideo.setAlpha(1f);
                recordVideo.setClickable(true);

                zoomVideo.setEnabled(true);
                zoomVideo.setAlpha(1f);
                zoomVideo.setClickable(true);

                imgbtncapture.setEnabled(true);
                imgbtncapture.setAlpha(1f);
                imgbtncapture.setClickable(true);

                m_selectedLayout.removeView(clickedAddBtn);

                myMultiCamSessionAT = new MutliCamSessionRequestServer(mActivity, "open", m_dialog,myBaseURL)
                {
                    @Override
                    protected void onPostExecute(String[] result)
                    {
                        Log.e(TAG," openNewLive getCameraStatus==3333");
                        // A null result does nothing, and "ko" only shows an error alert. In both
                        // cases no stream starts and the spinner keeps turning.
                        if (result != null){
                            if(result[0].equalsIgnoreCase("ko"))
                            {
                                ConnectionDetector.showAlertDialog(mActivity, "",mActivity.getString(R.string.error_keep_session), false);
                            }
                            else{
                                try {
                                    Log.e(TAG, "openNewLive stringSubscribe::"+result[0]);
                                    Log.e(TAG, "openNewLive myIpAcquisition::"+result[1]);
                                    Log.e("Video","sessionPlayId::"+result[0]);
                                    String[] tempIp ;
                                    String sppseIp ;
                                    String destinationIp ;

                                    // result[1] is split on '-': the first part is the stream host
                                    // passed to StartStream. When ISJARVIS is set the second part
                                    // is the destination, so "a-b" gives sppseIp "a" and
                                    // destinationIp "b". Otherwise the second and third parts are
                                    // joined again, so "a-b-c" gives destinationIp "b-c". A value
                                    // with too few parts throws ArrayIndexOutOfBoundsException,
                                    // which the catch below only logs.
                                    tempIp = result[1].split("-");
                                    sppseIp = tempIp[0];
                                    Log.e("Video","sessionUrl=="+sppseIp);
                                    if(Constant.ISJARVIS)
                                    {
                                        destinationIp = tempIp[1];
                                    }
                                    else
                                        {
                                            destinationIp = tempIp[1]+"-"+tempIp[2];
                                    }

                                    // A new AC_DISPLAY replaces the slot at clickedIndexLive. The
                                    // previous one was reset earlier in this method.
                                    acDisplay[clickedIndexLive] = new AC_DISPLAY();
                                    clickedText.setVisibility(View.GONE);
                                    // A fresh TextureView is made for every stream, so getParent
                                    // is null here and the view is added. It goes in at index 0,
                                    // the first child, so the layout's other children draw over
                                    // the video.
                                    clickedTexture = new TextureView(mActivity);

                                    if (clickedTexture.getParent() == null) {
                                        m_selectedLayout.addView(clickedTexture, 0);
                                    }

                                    // The cast requires m_selectedLayout's layout params to be
                                    // FrameLayout.LayoutParams, or a ClassCastException is caught
                                    // below. The margins are 6 raw pixels on each side.
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_selectedLayout.getLayoutParams();
                                    layoutParams.setMargins(6, 6, 6, 6);
                                    m_selectedLayout.setLayoutParams(layoutParams);

                                    clickedTexture.setOpaque(false);
                                    acDisplay[clickedIndexLive].initDisplay(clickedTexture);
                                    acDisplay[clickedIndexLive].StartStream(sppseIp, "8070", destinationIp, true);

                                    // The live starts unpaused with audio paused.
                                    isLivePaused[0] = false;
                                    isAudioPaused[0] = true;

                                    m_selectedCamera.setCameraLayout(m_selectedLayout);
                                    m_selectedCamera.setParentLayout(clickedParentLayout);
                                    m_selectedCamera.setCameraTexture(clickedTexture);
                                    m_selectedCamera.setCameraText(clickedText);
                                    m_selectedCamera.setCameraId(myCamerasList.get(m_indexCamera).getCameraId());
                                    m_selectedCamera.setName(myCamerasList.get(m_indexCamera).getName());
                                    m_selectedCamera.setCameraSessionPlayId(result[0]);
                                    m_selectedCamera.setCameraAddBtn(clickedAddBtn);
                                    m_selectedCamera.setCameraIndexLive(clickedIndexLive);
                                    m_selectedCamera.setCameraIndex(m_indexCamera);
                                    m_selectedCamera.setSerialNumber(myCamerasList.get(m_indexCamera).getCameraSerialNumber());
                                    m_selectedCamera.setCameraPTZEnable(myCamerasList.get(m_indexCamera).getCameraPTZEnable());
                                    m_selectedCamera.setCameraCaptorEnable(myCamerasList.get(m_indexCamera).getCameraCaptorEnable());


                                    // clickedCameraSelected normally refers to the same object as
                                    // m_selectedCamera here. Storing the play id on it is what
                                    // lets the next swipe's closePlaySessionTask close this
                                    // session.
                                    clickedCameraSelected.setCameraSessionPlayId(result[0]);
                                    keepPlaySessionTask(result[0]);//result[0] is stringSubscribe
                                    if (m_dialog.isShowing())
                                        m_dialog.dismiss();


                                    // The spinner stops on the first status change of the live
                                    // stream. The view work is posted with runOnUiThread so it
                                    // runs on the main thread whatever thread calls onChange.
                                    acDisplay[clickedIndexLive].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {

                                            Log.e(TAG," openNewLive acDisplay[0].isVideoAvailable::"+acDisplay[clickedIndexLive].statusLive.isLiveAvailable());
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    clickedLeftTime.setAnimation(null);
                                                    clickedLeftTime.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    });

                            }catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Log.e(TAG, "Exception"+e.toString());
                                }
                            }
                        }
                    }
                };
                myMultiCamSessionAT.execute(cctext);

            }
        }
    }
}
