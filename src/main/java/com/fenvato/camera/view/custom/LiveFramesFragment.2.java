package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * One page of a ViewPager showing up to four live tiles in a 2x2 grid. Tile index 0..3 maps to
 * fl11, fl12, fl21, fl22, and page num_page holds cameras num_page*4 to num_page*4+3 of
 * myCamerasList.
 */
public class LiveFramesFragment extends Fragment {

    static public String TAG = "Live_Frames";
    public boolean isRecording;
    public TextureView[] textures;
    public String selected_camera_id;
    public String[] selected_cameras_ids;
    ViewPager viewpager;
    View v;
    private SessionManager mSession;
    private Activity mActivity;
    /**
     * Boxed page index. The comparisons with viewpager.getCurrentItem() unbox it, so it must be
     * set before onCreateView.
     */
    Integer num_page;
    public int index_selected_live;
    View viewparent;
    public String[] session_play_ids;
    public AC_DISPLAY[] acDisplay;
    private boolean onCreateView_called;
    public boolean is_called_from_pager;
    /**
     * Static, so every page instance shares one list, and each onCreateView replaces it with its
     * own arguments.
     */
    static public ArrayList<CameraGroupPar> myCamerasList; //all cameras
    public ImageButton[] addbtns;
    public ImageButton[] loading_btns;
    /**
     * Not assigned in onCreateView. The click handlers dereference delete and micro, and the
     * for_view path clicks fourCam, so these must be set before either runs.
     */
    ImageButton delete, micro, fourCam;
    boolean for_view;
    boolean is_lives_loaded;

    FrameLayout fl11, fl12, fl21, fl22,
            tv11, tv12,
            tv21, tv22;

    ImageButton addbtn11,
            addbtn12,
            addbtn21,
            addbtn22;

    TextView text11_no_live_permission, text12_no_live_permission, text21_no_live_permission, text22_no_live_permission,
            text11, text12, text21, text22;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // This reads the shared list before it is reassigned from the arguments below, so it must
        // already be non-null here.
        Log.e("onCreateView", "cameras size = " + myCamerasList.size());
        acDisplay = new AC_DISPLAY[4];
        textures = new TextureView[4];
        mActivity = getActivity();
        mSession = new SessionManager(mActivity);
        v = inflater.inflate(R.layout.fragment_live_frames, container, false);

        fl11 = (FrameLayout) v.findViewById(R.id.fl11);
        fl12 = (FrameLayout) v.findViewById(R.id.fl12);
        fl21 = (FrameLayout) v.findViewById(R.id.fl21);
        fl22 = (FrameLayout) v.findViewById(R.id.fl22);
        tv11 = (FrameLayout) v.findViewById(R.id.tv_f11);
        tv12 = (FrameLayout) v.findViewById(R.id.tv_f12);
        tv21 = (FrameLayout) v.findViewById(R.id.tv_f21);
        tv22 = (FrameLayout) v.findViewById(R.id.tv_f22);


        addbtn11 = (ImageButton) v.findViewById(R.id.addbtn_f11);
        addbtn12 = (ImageButton) v.findViewById(R.id.addbtn_f12);
        addbtn21 = (ImageButton) v.findViewById(R.id.addbtn_f21);
        addbtn22 = (ImageButton) v.findViewById(R.id.addbtn_f22);

        text11_no_live_permission = (TextView) v.findViewById(R.id.text11_no_live_permission);
        text12_no_live_permission = (TextView) v.findViewById(R.id.text12_no_live_permission);
        text21_no_live_permission = (TextView) v.findViewById(R.id.text21_no_live_permission);
        text22_no_live_permission = (TextView) v.findViewById(R.id.text22_no_live_permission);
        text11 = (TextView) v.findViewById(R.id.text11);
        text12 = (TextView) v.findViewById(R.id.text12);
        text21 = (TextView) v.findViewById(R.id.text21);
        text22 = (TextView) v.findViewById(R.id.text22);

        // loading_btns is not allocated here, unlike acDisplay and textures. It must already hold
        // at least four slots.
        loading_btns[0] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f11);
        loading_btns[1] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f12);
        loading_btns[2] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f21);
        loading_btns[3] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f22);
        // init_component_arrays must run before the loop below, which writes into session_play_ids
        // and selected_cameras_ids.
        init_timers();
        init_component_arrays();
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        // Clears every slot so no tile starts with a session or camera id left from an earlier
        // view. selected_cameras_ids must be at least as long as session_play_ids.
        for (int i = 0; i < session_play_ids.length; i++) {
            session_play_ids[i] = null;
            selected_cameras_ids[i] = null;
        }
        // Each add button first stops any outgoing audio and resets the micro icon, then forwards
        // to its tile's click handler, so adding and selecting share one path.
        addbtns[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                fl11.performClick();
            }
        });
        addbtns[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                fl12.performClick();

            }
        });
        addbtns[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                fl21.performClick();
            }
        });
        addbtns[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                fl22.performClick();
            }
        });
        // If the tile's add button is gone, the tile holds a live and the click selects it;
        // clicking the already selected tile does nothing. Otherwise the click opens the add
        // dialog for that slot index.
        fl11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn11.getVisibility() == View.GONE) {
                    if (index_selected_live != 0) {
                        fl11.setBackgroundResource(R.drawable.video_border);
                        fl12.setBackgroundResource(R.drawable.normal_video_border);
                        fl21.setBackgroundResource(R.drawable.normal_video_border);
                        fl22.setBackgroundResource(R.drawable.normal_video_border);
                        index_selected_live = 0;
                        // This can be null when the slot was cleared above and never filled.
                        selected_camera_id = selected_cameras_ids[index_selected_live];
                        Log.e(TAG, " fl11 OnClick selected_camera_id = " + selected_camera_id + "selected sessionplayid = " + session_play_ids[index_selected_live]);
                        is_called_from_pager = true;
                        get_camera_settings(selected_camera_id, index_selected_live);
                        delete.setEnabled(true);
                        delete.setAlpha(1.0f);
                        delete.setClickable(true);
                        // The match ignores case and does not stop at the first hit, so every
                        // matching entry triggers a menu reload.
                        for (int i = 0; i < myCamerasList.size(); i++) {
                            if (myCamerasList.get(i).getId().equalsIgnoreCase(selected_camera_id)) {
                                EspaceClientActivity.isButton = "settings_cam_groups";
                                EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, myCamerasList.get(i).getLabel());
                            }
                        }
                    }
                } else {
                    ouvrir_alert_ajout_live_camera(0);
                }
            }
        });
        fl12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn12.getVisibility() == View.GONE) {
                    if (index_selected_live != 1) {
                        fl11.setBackgroundResource(R.drawable.normal_video_border);
                        fl12.setBackgroundResource(R.drawable.video_border);
                        fl21.setBackgroundResource(R.drawable.normal_video_border);
                        fl22.setBackgroundResource(R.drawable.normal_video_border);
                        index_selected_live = 1;
                        selected_camera_id = selected_cameras_ids[index_selected_live];
                        Log.e(TAG, " fl12 OnClick selected_camera_id = " + selected_camera_id);
                        is_called_from_pager = true;
                        delete.setEnabled(true);
                        delete.setAlpha(1.0f);
                        delete.setClickable(true);
                        get_camera_settings(selected_camera_id, index_selected_live);
                        for (int i = 0; i < myCamerasList.size(); i++) {
                            if (myCamerasList.get(i).getId().equalsIgnoreCase(selected_camera_id)) {
                                EspaceClientActivity.isButton = "settings_cam_groups";
                                EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, myCamerasList.get(i).getLabel());
                            }
                        }
                    }
                } else {
                    ouvrir_alert_ajout_live_camera(1);
                }
            }
        });
        fl21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn21.getVisibility() == View.GONE) {
                    if (index_selected_live != 2) {
                        fl11.setBackgroundResource(R.drawable.normal_video_border);
                        fl12.setBackgroundResource(R.drawable.normal_video_border);
                        fl21.setBackgroundResource(R.drawable.video_border);
                        fl22.setBackgroundResource(R.drawable.normal_video_border);
                        index_selected_live = 2;
                        selected_camera_id = selected_cameras_ids[index_selected_live];
                        Log.e(TAG, " fl21 OnClick selected_camera_id = " + selected_camera_id);
                        is_called_from_pager = true;
                        delete.setEnabled(true);
                        delete.setAlpha(1.0f);
                        delete.setClickable(true);
                        get_camera_settings(selected_camera_id, index_selected_live);
                        for (int i = 0; i < myCamerasList.size(); i++) {
                            if (myCamerasList.get(i).getId().equalsIgnoreCase(selected_camera_id)) {
                                EspaceClientActivity.isButton = "settings_cam_groups";
                                EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, myCamerasList.get(i).getLabel());
                            }
                        }
                    }
                } else {
                    ouvrir_alert_ajout_live_camera(2);
                }
            }
        });
        fl22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn22.getVisibility() == View.GONE) {
                    if (index_selected_live != 3) {
                        fl11.setBackgroundResource(R.drawable.normal_video_border);
                        fl12.setBackgroundResource(R.drawable.normal_video_border);
                        fl21.setBackgroundResource(R.drawable.normal_video_border);
                        fl22.setBackgroundResource(R.drawable.video_border);
                        index_selected_live = 3;
                        selected_camera_id = selected_cameras_ids[index_selected_live];
                        Log.e(TAG, " fl22 OnClick selected_camera_id = " + selected_camera_id);
                        is_called_from_pager = true;
                        delete.setEnabled(true);
                        delete.setAlpha(1.0f);
                        delete.setClickable(true);
                        get_camera_settings(selected_camera_id, index_selected_live);
                        for (int i = 0; i < myCamerasList.size(); i++) {
                            if (myCamerasList.get(i).getId().equalsIgnoreCase(selected_camera_id)) {
                                EspaceClientActivity.isButton = "settings_cam_groups";
                                EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton, myCamerasList.get(i).getLabel());
                            }
                        }
                    }
                } else {
                    ouvrir_alert_ajout_live_camera(3);
                }
            }
        });


        // Only the page currently shown by the pager adjusts orientation and starts lives. Other
        // pages leave is_lives_loaded false.
        if (num_page == viewpager.getCurrentItem()) {
            update_orientation_view();
        }
        if (num_page == viewpager.getCurrentItem()) {
            is_lives_loaded = true;

            if (!for_view) {
                // This is the ceiling of size/4. For example, 10 cameras give 10/4 = 2, plus 1 for
                // the remainder 2, so 3 pages.
                int total_page = myCamerasList.size() / 4;
                int numb = myCamerasList.size() % 4;
                if (numb > 0) {
                    total_page++;
                }
                if (myCamerasList.size() > 4) {
                    // Every page before the last takes a full block of four. With 10 cameras,
                    // pages 0 and 1 take indices 0-3 and 4-7.
                    if (num_page < total_page - 1) {
                        ArrayList<CameraGroupPar> cameras1 = new ArrayList<>();
                        for (int i = 0; i < 4; i++) {
                            cameras1.add(myCamerasList.get(num_page * 4 + i));
                        }
                        open_live_groups(cameras1);
                    } else {
                        // The last page takes only the remainder. With 10 cameras, page 2 takes
                        // 10%4 = 2 cameras, indices 8 and 9.
                        ArrayList<CameraGroupPar> cameras1 = new ArrayList<>();
                        for (int i = 0; i < myCamerasList.size() % 4; i++) {
                            cameras1.add(myCamerasList.get(num_page * 4 + i));
                        }
                        open_live_groups(cameras1);
                    }
                } else {
                    // With four or fewer cameras, the whole list goes to the single page.
                    open_live_groups(myCamerasList);
                }
            } else {
                String decoder_mode = getArguments().getString("view_decoder_mode");
                Log.e("for_view", "decoder_mode = " + decoder_mode);
                // In "1x1" mode, fourCam is clicked before the initial view loads, so the layout
                // is switched first. A missing "view_decoder_mode" argument would fail here.
                if (decoder_mode.equalsIgnoreCase("1x1")) {
                    fourCam.performClick();
                }
                charger_initial_view();
            }
        }
        Log.e(TAG, "onCreateView num_page = " + num_page);
        // Set last, so the flag only reports true once all tiles, listeners and the first load are
        // in place.
        onCreateView_called = true;
        return v;
    }

    /**
     * Lets the host hand over the parent view and activity directly. onCreateView later overwrites
     * mActivity with getActivity().
     */
    public void setViewParent(View view, Activity activity) {
        viewparent = view;
        mActivity = activity;
    }

}
