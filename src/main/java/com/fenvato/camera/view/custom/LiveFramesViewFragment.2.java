package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;

public class LiveFramesViewFragment extends Fragment {
    public static String TAG = "Live_Frames";
   public static ArrayList<CameraGroupPar> myCamerasList;
    /**
     * This is the slot index, 0 to 3, matching fl11, fl12, fl21, fl22. It indexes acDisplay,
     * session_play_ids and selected_cameras_ids.
     */
    public int index_selected_live;
    public AC_DISPLAY[] acDisplay;
    // sessions id
    public String session_play_ids[];
    /**
     * This holds one camera id per slot, and null marks an empty slot.
     */
    public String selected_cameras_ids[];
    private Activity mActivity;
    View v;
    FrameLayout fl11,fl12,fl21,fl22,tv11,tv12,tv21,tv22;
    public ImageButton[] addbtns;
    ImageButton addbtn11,addbtn12,addbtn21,addbtn22,delete;
    public String selected_camera_id;
    TextView text11,text12,text21,text22,text11_no_live_permission,text12_no_live_permission,text21_no_live_permission,text22_no_live_permission;
    public boolean is_called_from_pager;
    private SessionManager mSession;
    private boolean onCreateView_called;

    ImageButton micro;
    public boolean isRecording = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // myCamerasList is static and is only reassigned from the arguments further down, so here
        // it must already hold a list set earlier; if it is still null, size() throws before the
        // view is built.
        Log.e("onCreateView" ,"cameras size = "+myCamerasList.size());
        mActivity = getActivity();
        mSession = new SessionManager(mActivity);
        v = inflater.inflate(R.layout.fragment_live_frames, container, false);
        fl11 = v.findViewById(R.id.fl11);
        fl12 = v.findViewById(R.id.fl12);
        fl21 = v.findViewById(R.id.fl21);
        fl22 = v.findViewById(R.id.fl22);
        tv11 = v.findViewById(R.id.tv_f11);
        tv12 = v.findViewById(R.id.tv_f12);
        tv21 = v.findViewById(R.id.tv_f21);
        tv22 = v.findViewById(R.id.tv_f22);
        addbtn11 = v.findViewById(R.id.addbtn_f11);
        addbtn12 = v.findViewById(R.id.addbtn_f12);
        addbtn21 = v.findViewById(R.id.addbtn_f21);
        addbtn22 = v.findViewById(R.id.addbtn_f22);
        text11_no_live_permission = v.findViewById(R.id.text11_no_live_permission);
        text12_no_live_permission = v.findViewById(R.id.text12_no_live_permission);
        text21_no_live_permission = v.findViewById(R.id.text21_no_live_permission);
        text22_no_live_permission = v.findViewById(R.id.text22_no_live_permission);
        text11 = v.findViewById(R.id.text11);
        text12 = v.findViewById(R.id.text12);
        text21 = v.findViewById(R.id.text21);
        text22 = v.findViewById(R.id.text22);
        // The arrays used right below (session_play_ids, selected_cameras_ids, addbtns) must be
        // non-null once these two calls return, or the loop and listener setup throw.
        init_timers();
        init_component_arrays();
        // getArguments() must be non-null and carry "listcameras". This replaces the static list
        // for every instance, not just this one.
        myCamerasList = getArguments().getParcelableArrayList("listcameras");

        // Both arrays are cleared using the length of session_play_ids, so selected_cameras_ids
        // must be at least as long. Every new view therefore starts with all slots empty.
        for (int i = 0 ; i< session_play_ids.length;i++){
            session_play_ids[i] = null;
            selected_cameras_ids[i] = null;

        }
        // addbtns indices 0 to 3 map to fl11, fl12, fl21, fl22 in that order. Any audio being sent
        // to that slot's display is stopped first. The click is then forwarded to the frame, which
        // opens the add dialog while the add button is visible.
        addbtns[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording){
                    micro.setImageResource(R.drawable.micro_new);
                    micro.setColorFilter(getResources().getColor(R.color.white));
                    // A null acDisplay entry or a failing stop lands in this catch, so the user
                    // gets a toast and the frame click still runs.
                    try {
                        acDisplay[0].StopSendAudioTocamera();
                    }catch (Exception e){
                        Log.e("Exception", "StopSendAudio e = "+e.toString());
                        afficher_toast(getString(R.string.error_service));
                    }
                }
                fl11.performClick();
            }
        });
        addbtns[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording){
                    micro.setImageResource(R.drawable.micro_new);
                    micro.setColorFilter(getResources().getColor(R.color.white));
                    try {
                        acDisplay[1].StopSendAudioTocamera();
                    }catch (Exception e){
                        Log.e("Exception", "StopSendAudio e = "+e.toString());
                        afficher_toast(getString(R.string.error_service));
                    }
                }
                fl12.performClick();
            }
        });
        addbtns[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording){
                    micro.setImageResource(R.drawable.micro_new);
                    micro.setColorFilter(getResources().getColor(R.color.white));
                    try {
                            acDisplay[2].StopSendAudioTocamera();
                    }catch (Exception e){
                        Log.e("Exception", "StopSendAudio e = "+e.toString());
                        afficher_toast(getString(R.string.error_service));
                    }
                }
                fl21.performClick();
            }
        });
        addbtns[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording){
                    micro.setImageResource(R.drawable.micro_new);
                    micro.setColorFilter(getResources().getColor(R.color.white));
                    try {
                        acDisplay[3].StopSendAudioTocamera();
                    }catch (Exception e){
                        Log.e("Exception", "StopSendAudio e = "+e.toString());
                        afficher_toast(getString(R.string.error_service));
                    }
                }
                fl22.performClick();
            }
        });



        fl11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A GONE add button means the slot already holds a camera. Otherwise the click
                // opens the add dialog for slot 0.
                if (addbtn11.getVisibility()==View.GONE)
                {

                    // Re-tapping the tile that is already selected does nothing, so settings are
                    // not fetched again and the menu is not reloaded.
                    if (index_selected_live==0) return;
                    // Exactly one tile carries video_border, and it always matches
                    // index_selected_live.
                    fl11.setBackgroundResource(R.drawable.video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    index_selected_live = 0;
                    // The id is null if the slot was never filled. In that case
                    // equalsIgnoreCase(null) is false for every entry below, so the menu is not
                    // reloaded.
                    selected_camera_id = selected_cameras_ids[index_selected_live];
                    Log.e(TAG," fl11 OnClick selected_camera_id = "+selected_camera_id+"selected sessionplayid = "+session_play_ids[index_selected_live]);
                    is_called_from_pager=true;
                    get_camera_settings(selected_camera_id,index_selected_live);
                    delete.setEnabled(true);
                    delete.setAlpha(1f);
                    delete.setClickable(true);

                    // The loop does not break. If several entries share the id, the menu is
                    // reloaded once per match and the last label wins. Every entry's getId() must
                    // be non-null.
                    for (int k =0 ;k< myCamerasList.size();k++){
                        if (myCamerasList.get(k).getId().equalsIgnoreCase(selected_camera_id)){
                            EspaceClientActivity.isButton = "settings_cam_groups";
                            EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,myCamerasList.get(k).getLabel());
                        }
                    }
                }else
                    ouvrir_alert_ajout_live_camera(0);
            }
        });
        // Same flow as fl11, for slot 1.
        fl12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn12.getVisibility()==View.GONE)
                {

                    if (index_selected_live==1) return;
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    index_selected_live = 1;
                    selected_camera_id = selected_cameras_ids[index_selected_live];
                    Log.e(TAG," fl12 OnClick selected_camera_id = "+selected_camera_id);
                    is_called_from_pager=true;
                    delete.setEnabled(true);
                    delete.setAlpha(1f);
                    delete.setClickable(true);
                    get_camera_settings(selected_camera_id,index_selected_live);
                    for (int k =0 ;k< myCamerasList.size();k++){
                        if (myCamerasList.get(k).getId().equalsIgnoreCase(selected_camera_id)){
                            EspaceClientActivity.isButton = "settings_cam_groups";
                            EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,myCamerasList.get(k).getLabel());
                        }
                    }
                }else
                    ouvrir_alert_ajout_live_camera(1);
            }
        });
        // Same flow as fl11, for slot 2.
        fl21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn21.getVisibility() == View.GONE) {

                    if (index_selected_live == 2) return;
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    index_selected_live = 2;
                    selected_camera_id = selected_cameras_ids[index_selected_live];
                    Log.e(TAG," fl21 OnClick selected_camera_id = "+selected_camera_id);
                    is_called_from_pager=true;
                    delete.setEnabled(true);
                    delete.setAlpha(1f);
                    delete.setClickable(true);
                    get_camera_settings(selected_camera_id,index_selected_live);
                    for (int k =0 ;k< myCamerasList.size();k++){
                        if (myCamerasList.get(k).getId().equalsIgnoreCase(selected_camera_id)){
                            EspaceClientActivity.isButton = "settings_cam_groups";
                            EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,myCamerasList.get(k).getLabel());
                        }
                    }
                } else
                    ouvrir_alert_ajout_live_camera(2);
            }
        });
        // Same flow as fl11, for slot 3.
        fl22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn22.getVisibility() == View.GONE) {

                    if (index_selected_live == 3) return;
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.video_border);
                    index_selected_live = 3;
                    selected_camera_id = selected_cameras_ids[index_selected_live];
                    Log.e(TAG," fl22 OnClick selected_camera_id = "+selected_camera_id);
                    is_called_from_pager=true;
                    delete.setEnabled(true);
                    delete.setAlpha(1f);
                    delete.setClickable(true);
                    get_camera_settings(selected_camera_id,index_selected_live);
                    for (int k =0 ;k< myCamerasList.size();k++){
                        if (myCamerasList.get(k).getId().equalsIgnoreCase(selected_camera_id)){
                            EspaceClientActivity.isButton = "settings_cam_groups";
                            EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,myCamerasList.get(k).getLabel());
                        }
                    }
                } else
                    ouvrir_alert_ajout_live_camera(3);
            }
        });

        update_orientation_view();

        charger_initial_view();
        // This is set only after all listeners are attached and the initial view is loaded.
        onCreateView_called = true;
        return v;
    }


}
