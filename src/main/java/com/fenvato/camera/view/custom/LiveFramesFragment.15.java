package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;
import java.util.Timer;

public class LiveFramesFragment extends Fragment{

    public static String TAG = "Live_Frames";

    @Override
    public void onPause() {
        super.onPause();
        // Teardown runs at most once per fragment instance, because nothing shown here clears
        // on_pause_called. A later pause after a resume therefore cancels no timers and closes no
        // sessions.
        if(!on_pause_called)
        {
            Log.e(TAG, "OnPauseCalled");
            if(Timers != null)
            {
                // Timers and session_play_ids are indexed by the same slot, so session_play_ids
                // must be at least as long as Timers. A slot whose timer is already null keeps its
                // play session open and its id untouched.
                for ( int i=0 ; i < Timers.length ; i++)
                {
                    if(Timers[i] != null )
                    {
                        // The timer is cancelled before its session is closed, so no scheduled run
                        // can touch a session after the close request has gone out. purge then
                        // drops the cancelled tasks from the timer's queue.
                        Timers[i].cancel();
                        Timers[i].purge();

                        if(session_play_ids[i] != null)
                        {
                            closePlaySessionTask(i);
                        }
                        Timers[i] = null;

                        if (Timers[i] == null)
                        {
                            Log.e(TAG, "Timers n "+i+" after purge == null");
                        }
                        else
                        {
                            Log.e(TAG, "Timers n "+i+" after purge != null");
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
        // onStop only logs, and only the first time; it closes nothing.
        if(!on_stop_called)
        {
            Log.e(TAG, "onStopCalled");

            on_stop_called = true;
        }
    }

    public void closePlaySessionTask(int pos)
    {
        String session_play_id = session_play_ids[pos];
        SessionRequestsServer server = new SessionRequestsServer(mActivity,"close");
        SessionManager mSession = new SessionManager(mActivity);
        // The close request goes out through execute(), so it has not finished when onPause
        // returns. The session id comes from a new SessionManager, not from the mSession field.
        server.execute(Constant.BaseUrl+"play/ClosePlaySession?sessionId="+mSession.getSessionId()+"&sessionPlayId="+session_play_id);
    }



    public AC_TIMELINE mTimeline;
    RelativeLayout controller_layout;

    //Images
    public FrameLayout framecontainers[];
    public ImageButton addbtns[];
    Button btnlecturelive;
    LinearLayout llbtnfooter;

    //button for call Preset
    Button btn_call_preset;


    //Video Editor
    Button btnvideoclip;
    ImageButton delete;
    ImageButton micro, muet;
    ImageButton fourCam;
    ImageButton imgbtn_fourcam_old;

    ImageButton zoomVideo;
    ImageButton flipscreen;
    ImageButton imgbtncapture;

    Button btncreationvideoclip;
    ImageButton move_right,move_left,move_up,move_down;
    ImageButton home_ptz;
    public Timer Timers[];
    public String selected_camera_id;

    RelativeLayout rlptzparent;
    RelativeLayout rlptz;
    RelativeLayout rl_play_pause;
    RelativeLayout microlayout;
    RelativeLayout Interphonie;

    FloatingActionButton media_fab,ptz_fab;



    public String session_play_ids[];
    ArrayList<CameraGroupPar> list_cam_for_current_page;
    ArrayList<Integer> position_live_for_current_page;

    public static ArrayList<CameraGroupPar> myCamerasList;
    public static ArrayList<Integer> positions;

    public int index_selected_live;
    public int index_camera;
    public boolean is_multi_view_open;
    public boolean is_called_from_pager;
    public String[] selected_cameras_ids;

    private Activity mActivity;

    private SessionManager mSession;

    public boolean statusConnected;
    Integer num_page ;
    boolean on_pause_called,on_stop_called;
    boolean is_lives_loaded;
    boolean for_view;
    boolean is_media_visible, is_ptz_visible;

    /**
     * The page index is zero-based and decides which four positions this fragment shows.
     */
    public void set_num_page(int page)
    {
        num_page = page;
    }
    public Integer get_num_page(){
        return num_page;
    }


    ViewPager viewpager;
    private boolean onCreateView_called;

    // triggered when fragment visibility changes
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG,"num_page = " + num_page+ "isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
                Log.e("setUserVisibleHint","num_page = " + num_page+ "isVisibleToUser = " + isVisibleToUser);


                Log.e("setUserVisibleHint","num_page = " + num_page+ "onCreateView_called = " + onCreateView_called
                        +"for_view == "+for_view);

                // The rebuild runs only once the view exists and this fragment is the pager's
                // current item, because the pager also reports visibility for neighbouring pages.
                // num_page is an Integer, so set_num_page must be called first; comparing a null
                // num_page unboxes it and throws.
                if ( onCreateView_called && num_page == viewpager.getCurrentItem())
                {
                    if(!for_view)
                    {
                        //get arraylist from bundle arguments
                        myCamerasList = this.getArguments().getParcelableArrayList("listcameras");
                        positions = this.getArguments().getIntegerArrayList("positions");
                        Log.e("setUserVisibleHint", "num_page = " + num_page+ "myCamerasList.size() = " + myCamerasList.size());

                        list_cam_for_current_page = new ArrayList<>();
                        position_live_for_current_page = new ArrayList<>();


                        for (int i = 0 ; i<positions.size();i++)
                        {
                            // keep cameras whose position falls on this page
                            if( positions.get(i) >= num_page*4 +  1 && positions.get(i) <= ((num_page*4) + 4))
                            {
                                // Only the id and the site id are copied into a fresh object;
                                // other fields of the source camera are not carried over.
                                CameraGroupPar cam = new CameraGroupPar();
                                cam.setId(myCamerasList.get(i).getId());
                                cam.setIdSite(myCamerasList.get(i).getIdSite());
                                list_cam_for_current_page.add(cam);

                                Integer position_live =new Integer(positions.get(i));
                                position_live_for_current_page.add(position_live);
                            }
                        }

                        Log.e("setUserVisibleHint", "num_page = " + num_page+ "is_lives_loaded = " + is_lives_loaded);
                        // On the first visit the lives are opened from the full camera list. Later
                        // visits reuse the slots already filled and only restore the selection,
                        // the borders and the settings.
                        if(is_lives_loaded)
                        {


                            Log.e("setUserVisibleHint", "cameras size = "+ myCamerasList.size());
                            Log.e("setUserVisibleHint", "is_lives_loaded = "+ is_lives_loaded);

                            boolean exist = false;
                            // This finds the first slot that has a selected camera. Empty slots
                            // before it show their add button; slots after it are left as they
                            // were. selected_cameras_ids and addbtns must be at least as long as
                            // session_play_ids.
                            for (int i = 0 ; i < session_play_ids.length ; i++)
                            {
                                Log.e("setUserVisibleHint","session_play_id num "+i+" = "+session_play_ids[i]);
                                Log.e("setUserVisibleHint","camera_id num "+i+" = "+selected_cameras_ids[i]);

                                if (selected_cameras_ids[i] != null)
                                {
                                    exist = true;
                                    index_selected_live = i;
                                    selected_camera_id = selected_cameras_ids[i];
                                    break;
                                }
                                else {
                                    addbtns[i].setVisibility(View.VISIBLE);
                                }
                            }


                            Log.e("setUserVisibleHint","exist = "+exist+"\tindex_selected_live = "+index_selected_live);

                            // With no selected camera the page falls back to the no-camera
                            // interface, which sets index_selected_live to -1 and so disables
                            // every PTZ button.
                            if (!exist || index_selected_live < 0)
                            {

                                is_lives_loaded = true;
                                setViewsClickListeners();
                                call_interface_no_cam();
                                return;
                            }

                            else
                            {
                                is_multi_view_open = true;
                                for (int i = 0; i<framecontainers.length; i++)
                                {
                                    framecontainers[i].setVisibility(View.VISIBLE);

                                    // Only the selected slot gets the highlighted border, so there
                                    // is exactly one highlight across the four frames.
                                    if ( i == index_selected_live)
                                    {
                                        framecontainers[i].setBackgroundResource(R.drawable.video_border);
                                    }
                                    else
                                    {
                                        framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                                    }

                                }
                            }
                            setViewsClickListeners();

                            //close media and ptz fabs and images
                            is_ptz_visible = false;
                            is_media_visible = false;

                            // close fabs
                            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                            // In landscape the controller layout is hidden whenever the page is
                            // shown again. Nothing in this method makes it visible in portrait.
                            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            {
                                controller_layout.setVisibility(View.GONE);
                            }


                            if ( index_selected_live >= 0)
                            {
                                Log.e(TAG,"num_page * 4 = " + num_page*4);
                                // This flag tells get_camera_settings that the call comes from a
                                // page change, not from a user tapping a slot.
                                is_called_from_pager = true;
                                //call get settings to refill the interface of camera name and settings
                                get_camera_settings(selected_camera_id, index_selected_live);
                            }

                        }
                        else {
                            //set is_lives_loaded type to true
                            is_lives_loaded = true;

                            open_live_groups(myCamerasList);
                            setViewsClickListeners();
                            return;
                        }

                    }
                    else
                    {
                        //get arraylist from bundle arguments
                        myCamerasList = this.getArguments().getParcelableArrayList("listcameras");
                        positions = this.getArguments().getIntegerArrayList("positions");
                        Log.e("isVisibleToUser", "num_page = " + num_page+ "myCamerasList.size() = " + myCamerasList.size());

                        list_cam_for_current_page = new ArrayList<>();
                        position_live_for_current_page = new ArrayList<>();


                        for (int i = 0 ; i<positions.size();i++)
                        {
                            // keep cameras whose position falls on this page
                            if( positions.get(i) >= num_page*4 +  1 && positions.get(i) <= ((num_page*4) + 4))
                            {
                                CameraGroupPar cam = new CameraGroupPar();
                                cam.setId(myCamerasList.get(i).getId());
                                cam.setIdSite(myCamerasList.get(i).getIdSite());
                                list_cam_for_current_page.add(cam);

                                Integer position_live =new Integer(positions.get(i));
                                position_live_for_current_page.add(position_live);
                            }
                        }


                        Log.e("isVisibleToUser", "num_page = " + num_page+ "is_lives_loaded = " + is_lives_loaded);
                        // For this branch the first visit builds the initial view and sets
                        // is_lives_loaded only afterwards. Any visit after that takes the restore
                        // path above.
                        if(is_lives_loaded)
                        {                            Log.e("setUserVisibleHint", "is_lives_loaded = "+ is_lives_loaded+"\tcameras size = "+ myCamerasList.size());

                            boolean exist = false;
                            for (int i = 0 ; i < session_play_ids.length ; i++)
                            {
                                Log.e("delete","session_play_id num "+i+" = "+session_play_ids[i]);
                                Log.e("delete","camera_id num "+i+" = "+selected_cameras_ids[i]);

                                if (selected_cameras_ids[i] != null)
                                {
                                    exist = true;
                                    index_selected_live = i;
                                    selected_camera_id = selected_cameras_ids[i];
                                    break;
                                }
                                else {
                                    addbtns[i].setVisibility(View.VISIBLE);
                                }
                            }

                            if (!exist || index_selected_live < 0) // if there is no index selected
                            {
                                setViewsClickListeners();
                                call_interface_no_cam();
                                return;
                            }

                            else
                            {
                                is_multi_view_open = true;
                                for (int i = 0; i<framecontainers.length; i++)
                                {
                                    framecontainers[i].setVisibility(View.VISIBLE);

                                    if ( i == index_selected_live)
                                    {
                                        framecontainers[i].setBackgroundResource(R.drawable.video_border);
                                    }
                                    else
                                    {
                                        framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                                    }

                                }
                            }
                            setViewsClickListeners();

                            //close media and ptz fabs and images
                            is_ptz_visible = false;
                            is_media_visible = false;
                            // close fabs
                            media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                            media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                            media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                            ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                            ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                            ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            {
                                controller_layout.setVisibility(View.GONE);
                            }


                            if ( index_selected_live >= 0)
                            {
                                Log.e(TAG,"num_page * 4 = " + num_page*4);
                                is_called_from_pager = true;

                                //call get settings to refill the interface of camera name and settings
                                get_camera_settings(selected_camera_id, index_selected_live);

                            }
                            return;
                        }
                        else {
                            Log.e("setUserVisibleHint", "is_lives_loaded = "+ is_lives_loaded+"\tcameras size = "+ myCamerasList.size());
                            // Listeners are attached after the initial view is built, so they bind
                            // to the views it creates.
                            charger_initial_view();
                            setViewsClickListeners();

                            is_lives_loaded = true;
                        }
                    }
                }

        }
    }


    /**
     * Every control returns to enabled and fully opaque, undoing the dimming done by
     * call_interface_no_cam.
     */
    private void init_layout_components()
    {
        fourCam.setEnabled(true);
        fourCam.setVisibility(View.VISIBLE);
        fourCam.setAlpha(1.0f);

        imgbtn_fourcam_old.setEnabled(true);
        imgbtn_fourcam_old.setAlpha(1.0f);
        imgbtn_fourcam_old.setClickable(true);

        delete.setEnabled(true);
        delete.setVisibility(View.VISIBLE);
        delete.setAlpha(1.0f);

        flipscreen.setEnabled(true);
        flipscreen.setVisibility(View.VISIBLE);
        flipscreen.setAlpha(1.0f);

        muet.setEnabled(true);
        muet.setVisibility(View.VISIBLE);
        muet.setAlpha(1.0f);

        micro.setEnabled(true);
        micro.setVisibility(View.VISIBLE);
        micro.setAlpha(1.0f);

        zoomVideo.setEnabled(true);
        zoomVideo.setVisibility(View.VISIBLE);
        zoomVideo.setAlpha(1.0f);

        imgbtncapture.setEnabled(true);
        imgbtncapture.setVisibility(View.VISIBLE);
        imgbtncapture.setAlpha(1.0f);

        btnvideoclip.setEnabled(true);
        btnvideoclip.setVisibility(View.VISIBLE);
        btnvideoclip.setAlpha(1.0f);

        btncreationvideoclip.setEnabled(true);
        // The clip-creation and preset buttons are enabled but hidden, so showing them later needs
        // only a visibility change.
        btncreationvideoclip.setVisibility(View.INVISIBLE);
        btncreationvideoclip.setAlpha(1.0f);


        btn_call_preset.setVisibility(View.INVISIBLE);
        btn_call_preset.setEnabled(true);
        btn_call_preset.setAlpha(1.0f);


        btnlecturelive.setVisibility(View.VISIBLE);
        btnlecturelive.setEnabled(true);
        btnlecturelive.setAlpha(1.0f);


        rl_play_pause.setVisibility(View.GONE);
        microlayout.setVisibility(View.VISIBLE);
        rlptzparent.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.VISIBLE);
        // The timeline is both hidden and told to hide itself, so live mode starts without
        // playback controls.
        mTimeline.setVisibility(View.GONE);
        //disable timeline
        mTimeline.hideTimeline();


        btnlecturelive.setText(getString(R.string.playback));

        // The four-camera icon reflects the current mode, four_cam in single view and one_cam_new
        // in multi view. The tag stores the same drawable id, so other code can read the current
        // mode back from the view.
        if(!is_multi_view_open)
        {
            fourCam.setImageResource(R.drawable.four_cam);
            fourCam.setTag(R.drawable.four_cam);
            imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
        }
        else {
            fourCam.setImageResource(R.drawable.one_cam_new);
            fourCam.setTag(R.drawable.one_cam_new);
            imgbtn_fourcam_old.setImageResource(R.drawable.one_cam_new);
        }

        Interphonie.setVisibility(View.GONE);


        // The footer is shown only in portrait, on the current page, with a non-empty selected
        // camera. It is never hidden here, so otherwise it keeps its previous visibility.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if(num_page == viewpager.getCurrentItem())
            {
                Log.e("llbtnfooter","Visible from init_layout_components ");
                if(selected_camera_id != null && !selected_camera_id.equalsIgnoreCase(""))
                {
                    llbtnfooter.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    public void set_ptz_btns_clicks(){

        home_ptz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PTZ command is sent only when a slot is selected and statusConnected is true.
                // Otherwise the tap does nothing, with no visual feedback.
                if(index_selected_live >= 0 )
                {
                    if(statusConnected)
                    {

                        //build the url with the session id
                        String url = Constant.BaseUrl + "SDK_V2/" + "PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        //send the PTZ command
                        new PTZCommandJarvisRequestServer(selected_camera_id,"home").execute(url);
                        home_ptz.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        //restore the normal tint after one second
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //change color back to normal
                                home_ptz.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        }, 1000);

                    }
                }

            }


        });
        move_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index_selected_live >= 0 )
                {
                    if(statusConnected)
                    {
                        //build the url with the session id
                        String url = Constant.BaseUrl + "SDK_V2/" + "PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        //send the PTZ command
                        new PTZCommandJarvisRequestServer(selected_camera_id,"left").execute(url);
                        move_left.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        //restore the normal tint after one second
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //change color back to normal
                                move_left.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        }, 1000);

                    }
                }

            }


        });    move_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index_selected_live >= 0 )
                {

                    if(statusConnected)
                    {

                        //build the url with the session id
                        String url = Constant.BaseUrl + "SDK_V2/" + "PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        //send the PTZ command
                        new PTZCommandJarvisRequestServer(selected_camera_id,"right").execute(url);
                        move_right.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        //restore the normal tint after one second
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //change color back to normal
                                move_right.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        }, 1000);
                    }
                }

            }


        });    move_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index_selected_live >= 0 )
                {

                    if(statusConnected)
                    {

                        //build the url with the session id
                        String url = Constant.BaseUrl + "SDK_V2/" + "PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        //send the PTZ command
                        new PTZCommandJarvisRequestServer(selected_camera_id,"up").execute(url);
                        move_up.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        //restore the normal tint after one second
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //change color back to normal
                                move_up.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        }, 1000);
                    }
                }

            }


        });    move_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index_selected_live >= 0 )
                {
                    if(statusConnected)
                    {

                        //build the url with the session id
                        String url = Constant.BaseUrl + "SDK_V2/" + "PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        //send the PTZ command
                        new PTZCommandJarvisRequestServer(selected_camera_id,"down").execute(url);
                        move_down.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        //restore the normal tint after one second
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //change color back to normal
                                move_down.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        }, 1000);
                    }
                }
            }


        });
    }

    private void call_interface_no_cam()
    {
        // These views belong to the activity and are static, so clearing them affects what every
        // page shows.
        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
        EspaceClientActivity.tv_title.setText("");
        EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);

        // Controls are dimmed to half opacity and made unclickable rather than hidden, so the
        // layout keeps its shape with no camera.
        micro.setEnabled(false);
        micro.setAlpha(0.50f);
        micro.setClickable(false);

        delete.setEnabled(false);
        delete.setAlpha(0.50f);
        delete.setClickable(false);

        muet.setEnabled(false);
        muet.setAlpha(0.50f);
        muet.setClickable(false);

        zoomVideo.setEnabled(false);
        zoomVideo.setAlpha(0.50f);
        zoomVideo.setClickable(false);

        imgbtncapture.setEnabled(false);
        imgbtncapture.setAlpha(0.50f);
        imgbtncapture.setClickable(false);

        // Both indexes are set to -1, and the PTZ listeners check for -1 before sending anything.
        index_camera = -1;
        index_selected_live = -1;
        llbtnfooter.setVisibility(View.GONE);
        // reset_interface runs last, after the flags and indexes have been cleared.
        reset_interface();
    }
}
