package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.GetDetailsWebSocket;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.Groups_Views_PlayerFragment;
import com.brimelix.camera.R;
import java.util.ArrayList;
import java.util.Timer;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Fragment for one page of the live grid. Each page holds four frame slots, and the per-slot
 * arrays below are indexed by slot.
 */
public class LiveFramesFragment extends Fragment {
    Groups_Views_PlayerFragment parent_class;

    /**
     * Static, so every page fragment shares this list. It is reloaded from this fragment's
     * arguments before each deletion.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    private SessionManager mSession;

    Button btn_call_preset;
    ArrayList<Integer> position_live_for_current_page;

    Integer num_page;
    boolean is_ptz_visible, is_media_visible;
    boolean for_view;
    public ProgressDialog m_dialog;

    /**
     * Kept index-aligned with myCamerasList. Entry i belongs to camera i, and both lists are
     * always shrunk together.
     */
    public static ArrayList<Integer> positions;

    Button btncreationvideoclip;

    FloatingActionButton media_fab;
    public AC_TIMELINE mTimeline;

    public int index_selected_live;



    //Multi Screen parameters
     public TextureView[] textures;
    public AC_DISPLAY[] acDisplay;
    public FrameLayout[] framelayouts;
    public FrameLayout[] framecontainers;
    public String[] session_play_ids;
    public String[] selected_cameras_ids;
    public boolean[] isAudio_ON;
    public ImageButton[] addbtns;
    public ImageButton[] loading_btns;
    public TextView[] texts;
    public TextView[] texts_no_live;
    public Timer[] Timers;
    public boolean is_multi_view_open;

    private Activity mActivity;


    public static String TAG = "Live_Frames";
    public  boolean PTZEnable;


    ////////////////////////////////////////////////////
    RelativeLayout ptzcontroller_layout;
    LinearLayout llbtnfooter;
    RelativeLayout rlptzparent;
    RelativeLayout Interphonie;

    ImageButton micro;
    ImageButton zoomVideo;
    ImageButton muet;
    ImageButton delete;
    ImageButton flipscreen;
    ImageButton fourCam;
    ImageButton imgbtn_flipscreen_old, imgbtn_fourcam_old;

    ImageButton  imgbtn_play_pause;
    ImageButton imgbtncapture;

    ImageButton btnflipscreen;

    FloatingActionButton ptz_fab;

    RelativeLayout rl_play_pause;

    Button btnlecturelive;
    ViewPager viewpager;
    public boolean statusConnected;

    public  boolean callPresetEnable;
    /////////////////////////////////

    int PERMISSION_AUDIO_REQUEST;
    public int index_camera;

    String[] PERMISSION_AUDIO ;

    public String AudioTocamSessionId,AudioTocamServerIp,AudioTocamServerPort;

    private Boolean is_micro_touched;

    /**
     * Empties the selected frame and removes its camera from the parent list and from this
     * fragment's arguments. It then selects the first frame that still holds a camera, if any.
     */
    private void delete_live_view() {
        Log.e("delete_live_view", "index_selected_live = "+index_selected_live+"numpage = "+num_page);
        // Reloads the shared static lists from this fragment's own arguments, so the index lookup
        // below works against this page's data.
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        Log.e(TAG, "onCreate num_page = "+ num_page);
        positions = getArguments().getIntegerArrayList("positions");

        for_view = getArguments().getBoolean("for_view");

        // Only acts when a frame is selected and this fragment is the page currently shown in the
        // pager.
        if (index_selected_live < 0 || num_page != viewpager.getCurrentItem()) return;
        if (!for_view) {
            // Converts the slot to a 1-based global position, four per page. For example, page 1,
            // slot 2 gives 1*4 + 2 + 1 = 7.
            int pos = viewpager.getCurrentItem() * 4 + index_selected_live + 1; //from index_selected_live, get the pos
            Log.e("delete_live_view", "pos = "+pos);
            // Boxed search, so the match uses equals on the position value.
            int index_cam = position_live_for_current_page.indexOf(new Integer(pos));
            Log.e("delete_live_view", "index_cam = "+index_cam+"\t");

            Log.e("delete_live_view", "positions size = "+positions.size());
            for (int i= 0; i< positions.size(); i++)
                Log.e("delete_live_view", "positions "+i+" = "+positions.get(i)+"\t");
            String id_camera_to_delete = myCamerasList.get(index_cam).getId();
            parent_class.remove_cam_by_id(id_camera_to_delete);

            Log.e("delete_live_view", "index_cam = "+index_cam + "\t" + "parent_class.get_camera_list().size() = "+parent_class.get_camera_list().size());


            // Both lists are trimmed at the same index to stay aligned.
            myCamerasList.remove(index_cam);
            // An int argument picks List.remove(int), so this removes by index.
            positions.remove(index_cam);

            // A boxed argument picks List.remove(Object), so this removes the value pos, not the
            // element at index pos.
            position_live_for_current_page.remove(new Integer(pos));
            Log.e("delete_live_view", "positions.length = "+positions.size());
            // Writes the trimmed lists back into the arguments, so a recreated fragment does not
            // bring the deleted camera back.
            Bundle b = getArguments();
            b.remove("listcameras");
            b.putParcelableArrayList("listcameras", myCamerasList);

            b.remove("positions");
            b.putIntegerArrayList("positions", positions);
        }else {
            int pos = viewpager.getCurrentItem() * 4 + index_selected_live + 1; //from index_selected_live, get the pos
            int index_cam = position_live_for_current_page.indexOf(new Integer(pos));
            String id_camera_to_delete = myCamerasList.get(index_cam).getId();
            parent_class.remove_cam_by_id(id_camera_to_delete);
            Log.e("delete_live_view", "index_cam = "+index_cam + "\t" + "parent_class.get_camera_list().size() = "+parent_class.get_camera_list().size());
            myCamerasList.remove(index_cam);
            positions.remove(index_cam);
            position_live_for_current_page.remove(new Integer(pos));
            Log.e("delete_live_view", "positions.length = "+positions.size());
            Bundle b = getArguments();
            b.remove("listcameras");
            b.putParcelableArrayList("listcameras", myCamerasList);

            b.remove("positions");
            b.putIntegerArrayList("positions", positions);
        }

        // Cancels and purges the slot's timer, then nulls it, so later code sees that no timer is
        // attached to the emptied slot.
        if (Timers[index_selected_live] != null) {
            Timers[index_selected_live].cancel();
            Timers[index_selected_live].purge();
            Timers[index_selected_live] = null;
            Log.e("Timers", "  Timers n "+index_selected_live +" is cancelled");
        }
        texts[index_selected_live].setVisibility(View.GONE);
        texts_no_live[index_selected_live].setVisibility(View.GONE);
        framecontainers[index_selected_live].setBackgroundResource(R.drawable.normal_video_border);

        // Restores the empty-slot look: add button shown, loading spinner stopped and hidden.
        addbtns[index_selected_live].setVisibility(View.VISIBLE);
        loading_btns[index_selected_live].setAnimation(null);
        loading_btns[index_selected_live].setVisibility(View.GONE);
        Log.e("delete_live_view", "loading_btns index_selected_live = "+loading_btns[index_selected_live]);

        session_play_ids[index_selected_live] = null;
        selected_cameras_ids[index_selected_live] = null;
        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
        EspaceClientActivity.tv_title.setText("");
        EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);
        if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
            Log.e(TAG, "textures.getParent != null");
            // ResetDisplay runs on a worker thread. The texture is detached on the calling thread
            // right after the thread is started.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (index_selected_live >= 0) {
                        boolean acdisplay_resetdisplay = acDisplay[index_selected_live].ResetDisplay();
                        Log.e(TAG, "acDisplay.ResetDisplay from delete =" + acdisplay_resetdisplay);
                    }
                }
            }).start();
            framelayouts[index_selected_live].removeView(textures[index_selected_live]);
        } else {
            Log.e(TAG, "textures.getParent == null");
        }

        // With no frame selected, the per-camera actions are greyed out and made inert.
        micro.setEnabled(false);
        micro.setAlpha(0.5f);
        micro.setClickable(false);

        delete.setEnabled(false);
        delete.setAlpha(0.5f);
        delete.setClickable(false);

        muet.setEnabled(false);
        muet.setAlpha(0.5f);
        muet.setClickable(false);

        zoomVideo.setEnabled(false);
        zoomVideo.setAlpha(0.5f);
        zoomVideo.setClickable(false);

        imgbtncapture.setEnabled(false);
        imgbtncapture.setAlpha(0.5f);
        imgbtncapture.setClickable(false);

        // The selection is cleared before the loop below, so the click on the next filled frame
        // selects from a clean state.
        index_camera = -1;
        index_selected_live = -1;
        llbtnfooter.setVisibility(View.GONE);
        reset_interface();
        // select the first frame that still holds a camera
        for (int i = 0; i < session_play_ids.length; i++) {
            Log.e("delete", "session_play_id num "+i+" = "+session_play_ids[i]);
            Log.e("delete", "camera_id num "+i+" = "+selected_cameras_ids[i]);
            if (selected_cameras_ids[i] != null) {
                // Triggers that frame's own click handling instead of duplicating the selection
                // logic here. The break ensures that only the first filled frame is picked.
                framecontainers[i].performClick();
                break;
            }
        }
    }

    /**
     * Returns the controls to live mode: timeline and play/pause hidden, and the playback button
     * label restored.
     */
    private void reset_interface() {
        if (mTimeline.isShowing()) mTimeline.setVisibility(View.GONE);
        imgbtn_play_pause.setVisibility(View.GONE);
        rl_play_pause.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.INVISIBLE);
        btnlecturelive.setText(getResources().getString(R.string.playback));
        EspaceClientActivity.tv_title.setText("");
    }

      RelativeLayout controller_layout;
    /**
     * Toggles the PTZ panel. Opening it always closes the media panel, and closing it hides both.
     * After either branch, at most one of is_ptz_visible and is_media_visible is true.
     */
    private void manage_ptz_fab() {
        if (is_ptz_visible) {
            controller_layout.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            is_media_visible = false;
            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

            is_ptz_visible = false;
            is_media_visible = false;
        } else {
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            controller_layout.setVisibility(View.GONE);

            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.app_buttons_ptz_tint));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.white));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));

            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

            is_media_visible = false;
            is_ptz_visible = true;
        }
    }

    /**
     * Mirror of manage_ptz_fab for the media panel. Opening it hides the PTZ panel and resets the
     * PTZ button tint.
     */
    private void manage_media_fab() {
        if (is_media_visible) {
            controller_layout.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            is_media_visible = false;

            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

            is_ptz_visible = false;
            is_media_visible = false;
        } else {
            ptzcontroller_layout.setVisibility(View.GONE);
            controller_layout.setVisibility(View.VISIBLE);

            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.app_buttons_ptz_tint));
            media_fab.setImageTintList(getResources().getColorStateList(R.color.white));
            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_gris));

            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

            is_media_visible = true;
            is_ptz_visible = false;
        }
    }

    /**
     * Toggles the intercom for the selected camera. It does nothing unless a frame is selected and
     * statusConnected is set.
     */
    private void manage_micro_live() {
        if(index_selected_live >= 0 && statusConnected) {
            //micro option : micro on or off
            if(!is_micro_touched) {
                micro.setColorFilter(getResources().getColor(R.color.pinkIMA));

                String open_audiotocamsession_url = Constant.BaseUrl + "CameraRegister/OpenSessionAudioToCamera";

                // Asks the server for an audio-to-camera session. The panel switch happens in
                // onPostExecute, once the reply arrives.
                GetDetailsWebSocket getinterphonie = new GetDetailsWebSocket(mActivity,myCamerasList.get(index_camera).getId(), mSession.getSessionId(),
                        m_dialog) {
                    @Override
                    protected void onPostExecute(ArrayList<String> result) {
                        super.onPostExecute(result);
                        if (LiveFramesFragment.this.m_dialog.isShowing()) {
                            LiveFramesFragment.this.m_dialog.dismiss();
                        }
                        // Reply order: index 0 is the session id, 1 the server IP, 2 the server
                        // port.
                        if (result != null && result.size() > 0) {
                            AudioTocamSessionId = result.get(0);
                            Log.e("audio_session_id: ", "audio_session_id: " + AudioTocamSessionId);
                            AudioTocamServerIp = result.get(1);
                            Log.e("WebSocketServerIP: ", "WebSocketServerIP: " + AudioTocamServerIp);
                            AudioTocamServerPort = result.get(2);
                            Log.e("WebSocketServerPort: ", "WebSocketServerPort: " + AudioTocamServerPort);
                            // The intercom panel is shown whether or not the audio permission is
                            // already held. When it is not held, a request is issued and flagged
                            // on the activity.
                            if (!hasPermissions(LiveFramesFragment.this.mActivity, PERMISSION_AUDIO)) {
                                Log.e("not has permission: ", "not has permission");
                                EspaceClientActivity.is_call_for_permission = true;
                                ActivityCompat.requestPermissions(LiveFramesFragment.this.mActivity, PERMISSION_AUDIO, PERMISSION_AUDIO_REQUEST);
                                ptzcontroller_layout.setVisibility(View.GONE);
                                Interphonie.setVisibility(View.VISIBLE);
                            } else {
                                ptzcontroller_layout.setVisibility(View.GONE);
                                Interphonie.setVisibility(View.VISIBLE);
                            }
                            // The toggle flips to on only after a successful reply. On an empty or
                            // null reply, the microphone button and PTZ panel are restored.
                            is_micro_touched = true;
                        } else {
                            afficher_toast(getString(R.string.error_service));
                            micro.setImageResource(R.drawable.micro_new);
                            micro.setColorFilter(getResources().getColor(R.color.white));
                            is_micro_touched = false;
                            Interphonie.setVisibility(View.GONE);
                            if (PTZEnable) {
                                ptzcontroller_layout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                getinterphonie.execute(open_audiotocamsession_url);
            }
            else{
                // Turning the intercom off brings the PTZ panel back only when the camera supports
                // PTZ.
                micro.setImageResource(R.drawable.micro_new);
                micro.setColorFilter(getResources().getColor(R.color.white));

                Interphonie.setVisibility(View.GONE);
                if (PTZEnable){
                    ptzcontroller_layout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);

                    //handle the call preset button

                    if (callPresetEnable) {
                        // The call-preset button needs both the camera flag and the session
                        // capability. When shown, it takes the place of the clip button.
                        if (mSession.get_cap_displayCallPreset()){
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        }
                        else btn_call_preset.setVisibility(View.GONE);
                    } else{
                        btn_call_preset.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Audio is exclusive. Enabling it on the selected frame first mutes every other frame that has
     * it on. For example, if frame 1 is playing sound and frame 3 is selected, frame 1 is muted
     * and then frame 3 is unmuted.
     */
    private void manage_audio_live() {
        if (index_selected_live >= 0) { //if a camera is selected
            if (isAudio_ON[index_selected_live] == false) //if the audio is muted, hear it
            {
                for (int i = 0; i < acDisplay.length; i++){ //mute all cameras except selected one
                    if (acDisplay[i] != null && i != index_selected_live && isAudio_ON[i] == true){
                        acDisplay[i].DeactivateAudioFromCamera();
                        isAudio_ON[i] = false;
                    }
                }
                if (acDisplay.length > 0) {
                    if (acDisplay[index_selected_live] != null) {
                        acDisplay[index_selected_live].ActivateAudioFromCamera();
                        isAudio_ON[index_selected_live] = true;
                    }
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
     * Switches between the four-frame grid and a single frame. The button tag stores the drawable
     * id, so the current mode can be read back from the view.
     */
    private void manage_multi_view() {

        if (is_multi_view_open) {
            //switch from multi view to a single screen showing the selected frame

            fourCam.setImageResource(R.drawable.four_cam);
            fourCam.setTag(R.drawable.four_cam);

            imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);

            //searching for the selected frame
            if (index_selected_live < 0) {
                //no frame is selected so let all frames invisible except case 0
                for (int i = 0; i < framecontainers.length; i++) {
                    if (i == 0)
                    {
                        framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                    }
                    else {
                        framecontainers[i].setVisibility(View.GONE);
                    }
                }
            }else{
                //A camera is selected so let this selected camera only visible
                for (int i = 0; i < framecontainers.length; i++) {
                    if (i == index_selected_live)
                    {
                        framecontainers[i].setBackgroundResource(R.drawable.video_border);
                    }
                    else {
                        framecontainers[i].setVisibility(View.GONE);
                    }
                }
            }

            is_multi_view_open = false;
        }

        else // show all frames
        {
            // This loops over framelayouts but indexes framecontainers, so both arrays must have
            // the same length.
            for (int i = 0; i < framelayouts.length; i++) {
                // The selected frame is only re-bordered, because it is already visible in single
                // view.
                if (i == index_selected_live) //if this frame is the selected frame, make it as selected
                {
                    framecontainers[i].setBackgroundResource(R.drawable.video_border);
                }
                else //if it is other frame, make it not selected
                {
                    framecontainers[i].setVisibility(View.VISIBLE);
                    framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                }
            }
                is_multi_view_open = true;
                fourCam.setImageResource(R.drawable.one_cam_new);
                imgbtn_fourcam_old.setImageResource(R.drawable.one_cam_new);
                fourCam.setTag(R.drawable.one_cam_new);
            }
        Log.e("multi_screen", "fourCam.getTag().equals(R.drawable.one_cam_new) = "+fourCam.getTag().equals(R.drawable.one_cam_new));
        Log.e("multi_screen", " fourCam.getTag() = "+fourCam.getTag());

    }

    /**
     * Requests the orientation opposite to the current one. The extra flip button is shown only
     * when switching to landscape.
     */
    private void manage_screen_orientation() {

        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("flip", "change to portrait");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            flipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            imgbtn_flipscreen_old.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            btnflipscreen.setVisibility(View.GONE);
        } else {
            Log.e("flip", "change to Landscape");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            flipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            imgbtn_flipscreen_old.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            btnflipscreen.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Applies the layout that matches the configuration currently in effect, not the one
     * requested.
     */
    private void update_orientation_view() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "orientation == ORIENTATION_LANDSCAPE");
            change_to_paysage_mode();
        } else {
            Log.e(TAG, "orientation == ORIENTATION_PORTRAIT");
            change_to_portrait_mode();
        }
    }

}
