package com.fenvato.camera.view.custom;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Shows up to four live camera tiles, plus their playback, PTZ and media controls.
 */
public class LiveFramesViewFragment extends Fragment {

    RelativeLayout home_layout;
    RelativeLayout.LayoutParams paramshome;
    private static final String ARG_PARAM1 = "listcameras";
    public static String TAG = "Live_Frames";
    /**
     * Static, so the list is shared by all instances and outlives any single fragment.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    View v;
    public ProgressDialog m_dialog;
    private ProgressDialog progressDialog;
    public int width;
    public int height;
    public int statusBarHeight;
    public int navigationBarHeight;
    public AC_TIMELINE mTimeline;
    public boolean PTZEnable;
    public boolean intercomEnable;
    public boolean audioEnable;
    public boolean sirenEnable;
    public boolean trackingEnable;
    public boolean flashEnable;
    public boolean callPresetEnable;
    private SessionManager mSession;
    public String AudioTocamServerIp;
    public String AudioTocamServerPort;
    public String AudioTocamSessionId;
    Integer num_page = 0;

    public String uri_captured_picture = "";
    private Activity mActivity;
    private Boolean is_micro_touched = false;
    RelativeLayout rlptzparent;
    View viewparent;
    LinearLayout llbtnfooter;
    /**
     * Request codes for audio (1) and storage (2) must differ, so the permission result can be
     * matched to its request.
     */
    int PERMISSION_AUDIO_REQUEST = 1;
    String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };
    public int index_selected_live = 0;
    public boolean is_multi_view_open = true;
    /**
     * Each per-tile array is indexed by tile slot 0 to 3 and sized to match VIDEO_COUNT. Keep the
     * sizes in step if the tile count changes.
     */
    public TextureView[] textures = new TextureView[4];
    public AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    public FrameLayout[] framelayouts = new FrameLayout[4];
    public FrameLayout[] framecontainers = new FrameLayout[4];
    public String[] session_play_ids = new String[4];
    public String[] selected_cameras_ids = new String[4];
    public boolean[] isLivePaused = new boolean[4];
    public boolean[] isAudio_ON = new boolean[4];
    public ImageButton[] addbtns = new ImageButton[4];
    public TextView[] texts = new TextView[4];
    public TextView[] texts_no_live = new TextView[4];
    public Integer[] zoom_state = {3, 3, 3, 3};
    public int index_camera = 0;
    ImageButton imgbtn_play_pause, home_ptz,
            imgbtncapture,
            imgbtn_delete_old, imgbtn_fourcam_old, imgbtn_flipscreen_old,
            flipscreen, micro, muet, delete, fourCam, addbtn11, addbtn12, addbtn21, addbtn22,
            zoomVideo, btnflipscreen;
    Button btn_call_preset;
    private static final int VIDEO_COUNT = 4;
    ViewPager viewpager;
    LinearLayout lltest;
    GridLayout fourLive;
    TextView text11, text12, text21, text22,
            text11_no_live_permission, text12_no_live_permission, text21_no_live_permission, text22_no_live_permission;
    FrameLayout tv11, tv12, tv21, tv22, fl11, fl12, fl21, fl22;
    Button btncreationvideoclip, btnlecturelive, btnvideoclip;
    RelativeLayout videoLayout, controller_layout, ptzcontroller_layout, rlptz;
    LinearLayout controller;
    FloatingActionButton media_fab, ptz_fab;
    AlertDialog alertDialogcreationvc, alertDialogerror, alert_add_live;
    AlertDialog alertDialog_success_creation;
    public LinearLayout rond_linear;
    boolean for_view = false;
    boolean is_play_on = true;
    public boolean isRecording = false;
    public Boolean isLocalRecord = false;

    int[] positions;

    /*---------------Zoom PTZ variables-----------------*/
    private float scale = 1f;
    /**
     * Per-tile zoom factor. Each starts at 1 and is meant to stay within MIN_ZOOM and MAX_ZOOM, so
     * 1 to 4.
     */
    private float[] scales = {1f, 1f, 1f, 1f};
    private int offset = 0, duration = 100;
    private float MIN_ZOOM = 1f, MAX_ZOOM = 4f;
    LinearLayout ll_zones_preset;
    ImageButton move_left, move_down, move_up, move_right;
    /*---------------End Zoom PTZ variable--------------*/

    String myClipTitle;
    String myClipDescription;
    public boolean activatedLocal;
    public boolean activatedCloud;
    RelativeLayout liveLayout;

    int[] int_minutes = {2, 5, 10, 20, 30, 60};
    boolean showingFirst;
    boolean showingMediaFirst;
    MyTimePickerDialog mTimePicker;
    RelativeLayout microlayout, Interphonie;
    public boolean bLocalStorageActivated;
    String time_Zone = "";
    /**
     * One timer and one keep-alive task per tile slot, matching session_play_ids by index.
     */
    public Timer Timers[] = new Timer[4];
    public TimerTask[] TimerTasks_keep_session = new TimerTask[4];
    public boolean statusConnected;
    boolean on_pause_called = false;
    boolean on_stop_called = false;
    private boolean onCreateView_called = false;
    public boolean longClicked = false;

    RelativeLayout rl_play_pause;

    int PERMISSION_Storage = 2;

    String[] PERMISSIONStorage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    int num_selected_page = 0;
    public boolean is_called_from_pager = false;

    public String selected_camera_id = "";

    private long firstTouchDown;
    boolean is_media_visible = false;
    boolean is_ptz_visible = false;


    // newInstance constructor for creating fragment with arguments
    public static LiveFramesViewFragment newInstance(String title, String listcameras) {
        LiveFramesViewFragment fragmentFirst = new LiveFramesViewFragment();
        Bundle args = new Bundle();
        // The bundle gets the shared static list at call time, not the listcameras argument, so
        // myCamerasList must already hold the cameras to pass. onCreate reads it back under the
        // literal key "listcameras", which must stay equal to ARG_PARAM1.
        args.putParcelableArrayList(ARG_PARAM1, myCamerasList);

        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This overwrites the static list, so every instance sees the list from whichever
            // fragment ran onCreate last.
            myCamerasList = getArguments().getParcelableArrayList("listcameras");
            Log.e(TAG, "onCreate num_page = " + num_page);
            // Nothing in newInstance stores "positions", so this stays null unless the caller adds
            // it to the arguments itself.
            positions = getArguments().getIntArray("positions");
            // A missing "for_view" key reads as false.
            for_view = getArguments().getBoolean("for_view");

            // When for_view is set, positions must be present, because its length is read here.
            if (for_view) {
                Log.e("for_view", "positions length = " + positions.length + "\tnum_page = " + num_page);
            }
        }
    }

}
