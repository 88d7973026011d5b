package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;
import java.util.Timer;

public class LiveFramesViewFragment extends Fragment {
    public static String TAG = "Live_Frames";
    //Array of FrameLayout that are dedicated for ImageButtn that we use to add a camera
    public FrameLayout[] framelayouts;
    public FrameLayout[] framecontainers;

    public TextView[] texts;
    public String[] session_play_ids;
    public String[] selected_cameras_ids;

    public ImageButton[] addbtns;
    public TextView[] texts_no_live;
    boolean is_ptz_visible, is_media_visible;
    public static ArrayList<CameraGroupPar> myCamerasList;
    public boolean is_multi_view_open;
    private SessionManager mSession;
    public boolean statusConnected;
    public int index_camera;
    public int index_selected_live;
    public boolean[] isAudio_ON;
    public AC_TIMELINE mTimeline;
    public Timer[] Timers;
    public boolean is_called_from_pager;
    Integer num_page;
    public String selected_camera_id;
    int num_selected_page;
    private ProgressDialog progressDialog;

    //Components of the fragment
    FrameLayout fl11, fl12, fl21, fl22, tv11, tv12, tv21, tv22;
    ImageButton addbtn11, addbtn12, addbtn21, addbtn22, fourCam;
    ImageButton muet, micro, delete, zoomVideo, imgbtn_fourcam_old, flipscreen;
    ImageButton imgbtncapture;
    Button btnvideoclip, btnlecturelive, btncreationvideoclip, btn_call_preset;
    RelativeLayout microlayout, controller_layout;
    LinearLayout llbtnfooter;
    FloatingActionButton media_fab, ptz_fab;
    TextView text11_no_live_permission, text12_no_live_permission;
    TextView text21_no_live_permission, text22_no_live_permission;
    TextView text11, text12, text21, text22;
    RelativeLayout rl_play_pause, Interphonie, rlptz, rlptzparent;
    ImageButton move_left, move_right, move_up, move_down, home_ptz;
    private Activity mActivity;
    private boolean onCreateView_called;
    @Override
    public void onPause() {
        super.onPause();
        // Once this flag is set, later pauses of the same instance skip the cleanup, so each
        // slot's timer and play session is closed at most once. The flag is not reset here.
        if (!on_pause_called) {
            Log.e(TAG, "OnPauseCalled");
            //close streams here
            if (Timers != null) {
                // Timers and session_play_ids are read with the same index, so session_play_ids
                // must be at least as long as Timers. Index i is the same grid slot in both
                // arrays.
                for (int i = 0; i < Timers.length; i++) {
                    if (Timers[i] != null) {
                        //cancel the timer
                        Timers[i].cancel();
                        Timers[i].purge();
                        // Only slots that still have a play session id get a close request.
                        // Concatenating a null id would send the literal text "null" as
                        // sessionPlayId.
                        if (session_play_ids[i] != null) {
                            closePlaySessionTask(i);
                        }
                        if (Timers[i] == null) {
                            Log.e(TAG, "Timers n " + i + " after purge == null");
                        } else {
                            Log.e(TAG, "Timers n " + i + " after purge != null");
                        }
                    }
                }
            }
            on_pause_called = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!on_stop_called) {
            Log.e(TAG, "onStopCalled");
            on_stop_called = true;
        }
    }

    boolean on_pause_called, on_stop_called;

    /**
     * The arrays must already exist with at least four entries. Index 0 to 3 maps to the 11, 12,
     * 21, 22 widgets, row then column of the 2x2 grid. The same index names the same tile in every
     * array.
     */
    private void init_component_arrays() {
        isAudio_ON[0] = false;
        isAudio_ON[1] = false;
        isAudio_ON[2] = false;
        isAudio_ON[3] = false;

        framecontainers[0] = fl11;
        framecontainers[1] = fl12;
        framecontainers[2] = fl21;
        framecontainers[3] = fl22;

        framelayouts[0] = tv11;
        framelayouts[1] = tv12;
        framelayouts[2] = tv21;
        framelayouts[3] = tv22;

        addbtns[0] = addbtn11;
        addbtns[1] = addbtn12;
        addbtns[2] = addbtn21;
        addbtns[3] = addbtn22;

        texts_no_live[0] = text11_no_live_permission;
        texts_no_live[1] = text12_no_live_permission;
        texts_no_live[2] = text21_no_live_permission;
        texts_no_live[3] = text22_no_live_permission;

        texts[0] = text11;
        texts[1] = text12;
        texts[2] = text21;
        texts[3] = text22;
    }

    /**
     * Sends ClosePlaySession for one slot. For example, session "S" and play id "P" give BaseUrl +
     * "play/ClosePlaySession?sessionId=S&sessionPlayId=P". This local SessionManager hides the
     * mSession field.
     */
    public void closePlaySessionTask(int index) {
        String sesion_play_id = session_play_ids[index];
        SessionRequestsServer mSessionRequestserver = new SessionRequestsServer(mActivity, "close");
        SessionManager mSession = new SessionManager(mActivity);
        String mSessionId = mSession.getSessionId();
        String Url_request = Constant.BaseUrl + "play/" + "ClosePlaySession?sessionId=" + mSessionId + "&sessionPlayId=" +
                sesion_play_id;
        mSessionRequestserver.execute(Url_request);
    }

    // Method to set num_page
    public void set_num_page(int p_num_page) {
        // num_page is an Integer that stays null until this is called. setUserVisibleHint unboxes
        // it when the page becomes visible, so this must be called before then.
        num_page = p_num_page;
    }

    public Integer get_num_page() {
        return num_page;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "num_page = " + num_page + "isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            // Unboxing throws NullPointerException if set_num_page was never called.
            num_selected_page = num_page;
            // Before onCreateView runs, the widgets and arrays used below are not ready, so a
            // visibility change that comes earlier is ignored.
            if (onCreateView_called) {
                Log.e("setUserVisibleHint", "cameras size = " + myCamerasList.size());
                boolean session_play_idNotfound = true;
                // This loop bounds on session_play_ids but reads selected_cameras_ids, so both
                // arrays need the same length. The lowest-numbered slot with a camera id becomes
                // the selected one.
                for (int i = 0; i < session_play_ids.length; i++) {
                    Log.e("delete", "session_play_id num " + i + " = " + session_play_ids[i]);
                    Log.e("delete", "camera_id num " + i + " = " + selected_cameras_ids[i]);
                    if (selected_cameras_ids[i] != null) {
                        index_selected_live = i;
                        session_play_idNotfound = false;
                        selected_camera_id = selected_cameras_ids[i];
                        break;
                    }
                }
                Log.e("delete", "index_selected_live = "+ index_selected_live+ "\tis_multi_view_open = "+is_multi_view_open);
                // If no slot holds a camera, index_selected_live keeps its old value. The found
                // flag is what sends this case to call_interface_no_cam.
                if (!session_play_idNotfound && index_selected_live >= 0) {
                    is_multi_view_open = true;
                    //show all the views and highlight the selected one
                    for (int i = 0; i < framecontainers.length; i++) {
                        framecontainers[i].setVisibility(View.VISIBLE);
                        if (i == index_selected_live) {
                            framecontainers[i].setBackgroundResource(R.drawable.video_border);
                        }
                        else {
                            framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                        }

                    }
                    setViewsClickListeners();
                    // Both floating menus start closed, and both buttons are reset to their idle
                    // gray and blue look.
                    is_ptz_visible = false; is_media_visible = false;
                    //Call the right interface
                    media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                    media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                    ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
                    // In landscape the controller panel is hidden. In portrait its visibility is
                    // left unchanged.
                    if (getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE){
                        controller_layout.setVisibility(View.GONE);
                    }
                    if (index_selected_live >= 0) {
                        Log.e(TAG, "num_page * 4 = " + num_page * 4);
                        // The flag is set before the call, so it is already true while
                        // get_camera_settings runs.
                        is_called_from_pager = true;
                        //action de click sur l'une des cameras
                        get_camera_settings(selected_camera_id, index_selected_live);
                    }

                } else {
                    call_interface_no_cam();
                }
            }

        }

    }

    /**
     * Brings every control back to enabled, opaque and visible. The video clip creation and preset
     * buttons use INVISIBLE, so they keep their space in the layout. The play/pause row, the
     * intercom panel and the timeline use GONE.
     */
    private void init_layout_components() {
        //Re enabling the rel_control_btns
        fourCam.setEnabled(true);
        fourCam.setVisibility(View.VISIBLE);
        fourCam.setAlpha(1);

        imgbtn_fourcam_old.setEnabled(true);
        imgbtn_fourcam_old.setAlpha(1);
        imgbtn_fourcam_old.setClickable(true);

        delete.setEnabled(true);
        delete.setVisibility(View.VISIBLE);
        delete.setAlpha(1);

        flipscreen.setEnabled(true);
        flipscreen.setVisibility(View.VISIBLE);
        flipscreen.setAlpha(1);

        muet.setEnabled(true);
        muet.setVisibility(View.VISIBLE);
        muet.setAlpha(1);

        micro.setEnabled(true);
        micro.setVisibility(View.VISIBLE);
        micro.setAlpha(1);

        zoomVideo.setEnabled(true);
        zoomVideo.setVisibility(View.VISIBLE);
        zoomVideo.setAlpha(1);

        imgbtncapture.setEnabled(true);
        imgbtncapture.setVisibility(View.VISIBLE);
        imgbtncapture.setAlpha(1);

        btnvideoclip.setEnabled(true);
        btnvideoclip.setVisibility(View.VISIBLE);
        btnvideoclip.setAlpha(1);

        btncreationvideoclip.setEnabled(true);
        btncreationvideoclip.setVisibility(View.INVISIBLE);
        btncreationvideoclip.setAlpha(1);

        btn_call_preset.setVisibility(View.INVISIBLE);
        btn_call_preset.setEnabled(true);
        btn_call_preset.setAlpha(1);

        btnlecturelive.setVisibility(View.VISIBLE);
        btnlecturelive.setEnabled(true);
        btnlecturelive.setAlpha(1);

        rl_play_pause.setVisibility(View.GONE);

        microlayout.setVisibility(View.VISIBLE);
        rlptzparent.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.VISIBLE);
        mTimeline.setVisibility(View.GONE); mTimeline.hideTimeline();

        btnlecturelive.setText(getString(R.string.playback));
        // The four-camera button icons follow is_multi_view_open, so that flag must be set before
        // this runs.
        if (!is_multi_view_open){
            fourCam.setImageResource(R.drawable.four_cam);
            imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
        }else{
            fourCam.setImageResource(R.drawable.onecam_new);
            imgbtn_fourcam_old.setImageResource(R.drawable.one_cam);
        }

        Interphonie.setVisibility(View.GONE);

        // The footer is only shown here in portrait. In landscape its current visibility stays as
        // it is.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT){
            llbtnfooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All five PTZ buttons follow one pattern. A command is sent only while a slot is selected
     * (index_selected_live >= 0) and statusConnected is true. The button takes the clicked tint,
     * and its normal tint comes back 1000 ms later.
     */
    public void set_ptz_btns_clicks(){
        home_ptz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index_selected_live >=0 && statusConnected){
                    // For example, session "S" gives BaseUrl + "SDK_V2/PTZCommand?sessionId=S".
                    // The camera id and the direction are given to the request object, not put in
                    // the URL.
                    String pUrl =
                            Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" +
                                    mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer mPTZCommandJarvisRequestServer =
                            new PTZCommandJarvisRequestServer(selected_camera_id,"home");
                    mPTZCommandJarvisRequestServer.execute(pUrl);
                    home_ptz.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    // A Handler created inside a click callback uses the main looper, so the tint
                    // is restored on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            home_ptz.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1000);
                }
            }
        });
        move_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index_selected_live >=0 && statusConnected){
                    String pUrl =
                            Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" +
                                    mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer mPTZCommandJarvisRequestServer =
                            new PTZCommandJarvisRequestServer(selected_camera_id,"left");
                    mPTZCommandJarvisRequestServer.execute(pUrl);
                    move_left.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            move_left.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1000);
                }
            }
        });

        move_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index_selected_live >=0 && statusConnected){
                    String pUrl =
                            Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" +
                                    mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer mPTZCommandJarvisRequestServer =
                            new PTZCommandJarvisRequestServer(selected_camera_id,"right");
                    mPTZCommandJarvisRequestServer.execute(pUrl);
                    move_right.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            move_right.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1000);
                }
            }
        });

        move_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index_selected_live >=0 && statusConnected){
                    String pUrl =
                            Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" +
                                    mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer mPTZCommandJarvisRequestServer =
                            new PTZCommandJarvisRequestServer(selected_camera_id,"up");
                    mPTZCommandJarvisRequestServer.execute(pUrl);
                    move_up.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            move_up.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1000);
                }
            }
        });
        move_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index_selected_live >=0 && statusConnected){
                    String pUrl =
                            Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" +
                                    mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer mPTZCommandJarvisRequestServer =
                            new PTZCommandJarvisRequestServer(selected_camera_id,"down");
                    mPTZCommandJarvisRequestServer.execute(pUrl);
                    move_down.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            move_down.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1000);
                }
            }
        });
    }

    //Calling the interface when there are no cameras
    private void call_interface_no_cam() {
        //Changing toolbar interface components
        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
        EspaceClientActivity.tv_title.setText("");
        EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);

        //Disable the controls
        micro.setEnabled(false);
        // Alpha 0.5 greys out the disabled controls while they stay visible.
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

        // Setting both indexes to -1 also blocks the PTZ click handlers, because they need
        // index_selected_live >= 0.
        index_camera = -1;
        index_selected_live = -1;
        llbtnfooter.setVisibility(View.GONE);
        reset_interface();
    }

    //Called to open the alert to allow us to add a camera in liveview.
    private void ouvrir_alert_ajout_live_camera(final int p_position_live) {
        // Loads the user's sites and offers only the cameras that are not already in
        // myCamerasList, so the new camera can go in slot p_position_live.
        Log.e("framelayout", "ouvrir_alert_ajout_live_camera p_position_live = " +p_position_live);
        progressDialog = new ProgressDialog(mActivity);
        String url_string_cameras_list;
        String mSessionId = (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

        url_string_cameras_list = Constant.BaseUrl + "CameraUsers/GetCameraListByUser"+"?sessionId=" + mSessionId;
        GetListSiteRequestServer mGetListSiteRequestServer = new GetListSiteRequestServer(mActivity, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<Site> list) {
                super.onPostExecute(list);
                // progress dialog will stop spinning
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ArrayList<CameraPar> cameras = new ArrayList<CameraPar>();
                cameras.clear();
                if (list != null && list.size() > 0) {
                    Log.e("framelayout", "sites.size() = " +list.size());
                    // Sites with a null or empty child list add nothing. Cameras from all sites
                    // are merged into one flat list.
                    for (int i =0;i<list.size();i++){
                        ArrayList<CameraPar> lists_cameras = list.get(i).getChildren();
                        if (lists_cameras!=null && lists_cameras.size()>0){
                            for( int j = 0;j < lists_cameras.size();j++){
                                cameras.add(lists_cameras.get(j));
                            }
                        }
                    }
                    ArrayList<CameraPar> cameras_to_add = new ArrayList<CameraPar>();
                    for (int i =0; i<cameras.size(); i++){
                        boolean backThere = false;
                        // myCamerasList is static, so it is shared by every page's fragment. The
                        // ids are compared ignoring case, so "AB12" in the list hides a site
                        // camera "ab12". A camera is dropped if any entry matches.
                        for (int j = 0; j< myCamerasList.size();j++){
                            if (myCamerasList.get(j).getId().equalsIgnoreCase(cameras.get(i).getCameraId())){
                                backThere = true;
                            }
                        }
                        if(!backThere){
                            cameras_to_add.add(cameras.get(i));
                        }
                    }
                    // If every camera is already in myCamerasList, create_dialog is still called,
                    // with an empty list.
                    create_dialog(p_position_live, cameras_to_add);
                }else{
                    // A null or empty site list shows the no-sites message and no dialog.
                    afficher_toast(getString(R.string.msg_no_sites));
                    Log.e("framelayout", "sites  == nulle ou size == 0 ");
                }
            }
        };
        mGetListSiteRequestServer.execute(url_string_cameras_list);

    }
}
