package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.GetDetailsWebSocket;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Live view of the user's cameras: a single-camera or multi-camera grid with PTZ, intercom, audio
 * and orientation controls. A negative index_selected_live means no camera is selected, and most
 * actions then do nothing.
 */
public class LiveFramesViewFragment extends Fragment {
    public static String TAG = "Live_Frames";
    /**
     * Static, so every instance of this fragment shares one list; index_camera indexes into it.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    private SessionManager mSession;
    public AC_TIMELINE mTimeline;
    // permission allow to use microphone to send the voice
    int PERMISSION_AUDIO_REQUEST;
    /**
     * Passed with PERMISSION_AUDIO_REQUEST to requestPermissions; the result callback matches on
     * that code.
     */
    String[] PERMISSION_AUDIO;
    public String AudioTocamSessionId,AudioTocamServerIp,AudioTocamServerPort;
    public ProgressDialog m_dialog;
    Button btnlecturelive,btn_call_preset,btncreationvideoclip;
    public int index_camera,index_selected_live;
    public boolean statusConnected,PTZEnable,callPresetEnable;
    RelativeLayout rl_play_pause,Interphonie,ptzcontroller_layout,controller_layout,rlptzparent;
    ImageButton imgbtn_play_pause,micro,fourCam,imgbtn_fourcam_old,muet, flipscreen, imgbtn_flipscreen_old,btnflipscreen;
    public boolean is_multi_view_open;
    public FrameLayout[] framecontainers;
    public FrameLayout[] framelayouts;
    FloatingActionButton ptz_fab,media_fab;
    boolean is_ptz_visible,is_media_visible;
    private Boolean is_micro_touched;
    /**
     * Parallel to isAudio_ON: entry i of each refers to the same grid slot, so both need the same
     * length. Entries may be null until their display is created.
     */
    public AC_DISPLAY[] acDisplay;
    public boolean[] isAudio_ON;
    private Activity mActivity;

    /**
     * Returns the screen to plain live mode: no timeline, no play/pause, no clip button, and an
     * empty toolbar title.
     */
    private void reset_interface() {
        // hide timeline
        if (mTimeline.isShowing()) {
            // timeline is opened
            mTimeline.setVisibility(View.GONE);
        }
        // reset button lecture - create clip - timeline
        imgbtn_play_pause.setVisibility(View.GONE);
        rl_play_pause.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.INVISIBLE);
            // set text button
        btnlecturelive.setText(getResources().getString(R.string.playback));
        // reset toolbar title
        EspaceClientActivity.tv_title.setText("");
    }

    /**
     * Toggles the PTZ panel. The PTZ and media panels are never open together; both flags and both
     * button styles change together.
     */
    private void manage_ptz_fab() {
        if(is_ptz_visible==true){
            controller_layout.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            is_media_visible=false;
            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            // media fab
            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            // Closing leaves both buttons in the idle grey style, the same as closing the media
            // panel.
            is_ptz_visible = false;
            is_media_visible=false;

        }
        else{
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            controller_layout.setVisibility(View.GONE);
            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.app_buttons_ptz_tint));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.white));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            // media fab
            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            is_media_visible=false;
            is_ptz_visible = true;
        }
    }

    /**
     * Toggles the media panel, mirroring manage_ptz_fab: opening it closes the PTZ panel and greys
     * the PTZ button.
     */
    private void manage_media_fab() {
        if(is_media_visible==true){
            controller_layout.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            is_media_visible=false;
            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            // media fab
            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            is_ptz_visible = false;
            is_media_visible=false;

        }
        else{
            ptzcontroller_layout.setVisibility(View.GONE);
            controller_layout.setVisibility(View.VISIBLE);
            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.app_buttons_ptz_tint));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.white));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_gris));
            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            is_media_visible=true;
            is_ptz_visible = false;
        }
    }

    /**
     * Toggles the intercom. It needs a selected camera and a live connection. is_micro_touched
     * must be non-null here, because comparing it with false unboxes it.
     */
    private void manage_micro_live() {
        if (index_selected_live >= 0 && statusConnected) {
            if (is_micro_touched==false) {
                micro.setColorFilter(getResources().getColor(R.color.pinkIMA));
                // Open Audio Session
                String urlAudio = Constant.BaseUrl + "CameraRegister/OpenSessionAudioToCamera";
                // The audio session is opened for myCamerasList[index_camera], which is not
                // necessarily the same index as index_selected_live.
                GetDetailsWebSocket getDetailsWebSocket = new GetDetailsWebSocket(mActivity,myCamerasList.get(index_camera).getId(),mSession.getSessionId(),m_dialog){
                    @Override
                    protected void onPostExecute(ArrayList<String> webSocketAudioServerArrayList) {
                        super.onPostExecute(webSocketAudioServerArrayList);
                        // The dialog is closed before the result is checked, so it goes away on
                        // both success and failure.
                        if (m_dialog.isShowing()){
                            m_dialog.dismiss();
                        }
                        if (webSocketAudioServerArrayList!=null && webSocketAudioServerArrayList.size()>0){
                            // The reply lists the session id, the server IP and the server port,
                            // in that order.
                            AudioTocamSessionId=webSocketAudioServerArrayList.get(0);
                            Log.e("audio_session_id: ", "audio_session_id: "+AudioTocamSessionId);
                            AudioTocamServerIp=webSocketAudioServerArrayList.get(1);
                            Log.e("WebSocketServerIP: ","WebSocketServerIP: "+ AudioTocamServerIp);
                            AudioTocamServerPort=webSocketAudioServerArrayList.get(2);
                            Log.e("WebSocketServerPort: ", "WebSocketServerPort: "+AudioTocamServerPort);

                            // The intercom panel opens whether or not the permission is already
                            // granted. The activity flag is set before the request is made.
                            if (!hasPermissions(mActivity,PERMISSION_AUDIO)){
                                Log.e("not has permission: ", "not has permission");
                                EspaceClientActivity.is_call_for_permission=true;
                                ActivityCompat.requestPermissions(mActivity,PERMISSION_AUDIO,PERMISSION_AUDIO_REQUEST);
                                ptzcontroller_layout.setVisibility(View.GONE);
                                Interphonie.setVisibility(View.VISIBLE);// show interphonie
                            }else {
                                ptzcontroller_layout.setVisibility(View.GONE);
                                Interphonie.setVisibility(View.VISIBLE);// show interphonie
                            }
                            // Set only on success, so after a failure the next tap retries the
                            // session.
                            is_micro_touched = true;
                        }else {
                            // On failure the mic button goes back to idle, and the PTZ controls
                            // return only if the camera supports PTZ.
                            afficher_toast(getString(R.string.error_service));
                            micro.setImageResource(R.drawable.micro_new);
                            micro.setColorFilter(getResources().getColor(R.color.white));
                            is_micro_touched = false;
                            Interphonie.setVisibility(View.GONE);// hide interphonie

                            if (PTZEnable){
                                ptzcontroller_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                getDetailsWebSocket.execute(urlAudio);
            } else {
                // Closing the intercom restores the PTZ area when PTZ is enabled.
                micro.setImageResource(R.drawable.micro_new);
                micro.setColorFilter(getResources().getColor(R.color.white));
                Interphonie.setVisibility(View.GONE);// hide interphonie

                if (PTZEnable){
                    ptzcontroller_layout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);
                    if(callPresetEnable){
                        // Call preset is shown only when the camera allows it and the session
                        // capability also allows it. When it is shown, the clip button is hidden.
                        if(mSession.get_cap_displayCallPreset()){
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        }else{
                            btn_call_preset.setVisibility(View.GONE);
                        }

                    }else{
                        btn_call_preset.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Toggles the selected camera's sound. Only one camera plays audio at a time.
     */
    private void manage_audio_live() {
        if (index_selected_live >= 0) {
            if (isAudio_ON[index_selected_live] == false) {
                // turn off audio of the other cameras
                for (int i = 0; i < acDisplay.length; i++) {
                    // Other slots are muted first, before the selected one is enabled.
                    if (acDisplay[i]!=null){// skip displays that are not initialized
                        if (i != index_selected_live) {
                            if (isAudio_ON[i]) {

                                acDisplay[i].DeactivateAudioFromCamera();
                                isAudio_ON[i] = false;
                            }
                        }
                    }
                }
                // The flag becomes true only when the selected display exists.
                if (acDisplay.length > 0 && acDisplay[index_selected_live]!=null) {
                    // le fragment est initialisé
                    acDisplay[index_selected_live].ActivateAudioFromCamera();
                    isAudio_ON[index_selected_live] = true;
                }
                muet.setImageResource(R.drawable.audio_on);
            } else {
                acDisplay[index_selected_live].DeactivateAudioFromCamera();
                isAudio_ON[index_selected_live] = false;
                muet.setImageResource(R.drawable.audio_off);
            }
        }
    }

    /**
     * Switches between one camera and the grid. The icon shows the mode a tap will switch to.
     */
    private void manage_multi_view() {
        if (is_multi_view_open == true) {
            fourCam.setImageResource(R.drawable.four_cam);
            imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
            // leave multi view: keep a single camera
            if (index_selected_live < 0) {
                // The kept slot is not made visible here; it is assumed to be visible already.
                for (int i = 0; i < framecontainers.length; i++) {
                    if (i == 0) {
                        // only show first camera
                        framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                    } else {
                        // hide other cameras except first camera
                        framecontainers[i].setVisibility(View.GONE);
                    }
                }
            } else {
                for (int i = 0; i < framecontainers.length; i++) {
                    if (i == index_selected_live) {
                        // only show selected camera
                        framecontainers[i].setBackgroundResource(R.drawable.video_border);
                    } else {
                        // hide other cameras except selected camera
                        framecontainers[i].setVisibility(View.GONE);
                    }
                }
            }
            is_multi_view_open = false;

        } else {
            // open multi view: show the other cameras
            for (int i = 0; i < framelayouts.length; i++) {
                if (i == index_selected_live) {
                    // The selected slot keeps its highlighted border; every other slot is shown
                    // with the normal border.
                    framecontainers[i].setBackgroundResource(R.drawable.video_border);
                } else {
                    framecontainers[i].setVisibility(View.VISIBLE);
                    framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);

                }
            }
            is_multi_view_open = true;
            fourCam.setImageResource(R.drawable.one_cam_new);
            imgbtn_fourcam_old.setImageResource(R.drawable.one_cam_new);
        }
    }

    /**
     * Requests the orientation opposite to the current configuration. It does not toggle a stored
     * flag.
     */
    private void manage_screen_orientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // display portrait screen
            Log.e("flip", "change to portrait");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            flipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            imgbtn_flipscreen_old.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));

            // hide screen orientation icon
            btnflipscreen.setVisibility(View.GONE);
        } else {
            // display landscape screen
            Log.e("flip", "change to Landscape");
            // The flip button is visible only in landscape.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            flipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            imgbtn_flipscreen_old.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            // show screen orientation icon
            btnflipscreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the layout for the current configuration. Any orientation that is not landscape,
     * including undefined, gets the portrait layout.
     */
    private void update_orientation_view() {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "orientation == ORIENTATION_LANDSCAPE");
            change_to_paysage_mode();
        } else {
            Log.e(TAG, "orientation == ORIENTATION_PORTRAIT");
            change_to_portrait_mode();
        }
    }



}
