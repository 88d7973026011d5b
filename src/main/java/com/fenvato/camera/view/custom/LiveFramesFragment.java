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
import com.brimelix.camera.Groups_Views_PlayerFragment;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Fragment holding up to VIDEO_COUNT live slots, each with its own view, player, session id and
 * state, for one page of cameras.
 */
public class LiveFramesFragment extends Fragment {

    public static String TAG = "Live_Frames";
    private ProgressDialog progressDialog;
    private static final String ARG_PARAM1 = "listcameras";
    /**
     * Size of every per-slot array below, so slots are indexed 0 to 3; onCreate also pages cameras
     * by a literal 4, which must stay equal to this.
     */
    private static final int VIDEO_COUNT = 4;
    /**
     * Static, so one list is shared by every instance; newInstance bundles whatever it holds at
     * call time, so it has to be filled first.
     */
    public static ArrayList<CameraGroupPar> myCamerasList ;

    public static ArrayList<Integer> positions;

    int[] int_minutes = {2, 5, 10, 20, 30, 60};
    String time_Zone = "";
    private Activity mActivity;
    private SessionManager mSession;
    public boolean PTZEnable, trackingEnable, audioEnable, flashEnable, intercomEnable,sirenEnable, callPresetEnable;
    boolean is_play_on = true;
    public int width;
    public int height;
    public int navigationBarHeight;
    public int statusBarHeight;
    public String AudioTocamServerIp, AudioTocamSessionId, AudioTocamServerPort;

    public boolean is_multi_view_open = true;


    public TextureView[] textures = new TextureView[4];
    public AC_DISPLAY[] acDisplay = new AC_DISPLAY[VIDEO_COUNT];
    public FrameLayout[] framelayouts = new FrameLayout[VIDEO_COUNT];
    public FrameLayout[] framecontainers = new FrameLayout[VIDEO_COUNT];
    public String[] session_play_ids = new String[VIDEO_COUNT];
    public String[] selected_cameras_ids = new String[VIDEO_COUNT];
    public boolean[] isLivePaused = new boolean[VIDEO_COUNT];
    public boolean[] isAudio_ON = new boolean[VIDEO_COUNT];
    public ImageButton[] addbtns = new ImageButton[VIDEO_COUNT];
    public ImageButton[] loading_btns = new ImageButton[VIDEO_COUNT];
    public TextView[] texts = new TextView[VIDEO_COUNT];
    public TextView[] texts_no_live = new TextView[VIDEO_COUNT];

    public Integer[] zoom_state = {3, 3, 3, 3};
    ArrayList<CameraGroupPar> list_cam_for_current_page;
    ArrayList<Integer> position_live_for_current_page;
    public int index_camera = 0;

    View v;
    Groups_Views_PlayerFragment parent_class;
    ImageButton fourCam,imgbtncapture;
    RelativeLayout videoLayout, ptzcontroller_layout, microlayout, home_layout, liveLayout, rlptz, rlptzparent, rl_play_pause;
    RelativeLayout controller_layout;
    public LinearLayout rond_linear;
    LinearLayout controller, ll_zones_preset, llbtnfooter, lltest;
    FloatingActionButton view_fab, ptz_fab;
    GridLayout fourLive;

    TextView text11, text12, text21, text22;
    TextView text11_no_live_permission, text12_no_live_permission, text21_no_live_permission, text22_no_live_permission;
    FrameLayout tv11, tv12, tv21, tv22, fl11, fl12, fl21, fl22;
    ImageButton addbtn11, addbtn12, addbtn21, addbtn22;

    boolean showingFirst, showingMediaFirst;
    AlertDialog alert_add_live;
    FloatingActionButton media_fab;
    ViewPager viewpager;
    private long firstTouchDown;

    View viewparent;
    RelativeLayout.LayoutParams paramshome;
    public boolean bLocalStorageActivated;
    public boolean activatedLocal, activatedCloud;

    public boolean statusConnected ;
    Button  btn_call_preset;
    public AC_TIMELINE mTimeline;
    MyTimePickerDialog mTimePicker;

    public ProgressDialog m_dialog;
    public boolean longClicked = false;
    public Boolean isLocalRecord = false;

    ImageButton muet, micro, flipscreen, home_ptz, move_left, move_up, move_right, move_down;
    ImageButton btnflipscreen, imgbtn_flipscreen_old, imgbtn_play_pause, imgbtn_delete_old, imgbtn_fourcam_old;
    ImageButton zoomVideo;
    Integer num_page=0;
    ImageButton delete;
    AlertDialog alertDialogerror, alertDialog_success_creation;

    String myClipTitle, myClipDescription;

    RelativeLayout Interphonie;


    AlertDialog alertDialogcreationvc;
    public String uri_captured_picture = "";
    Button btnlecturelive, btnvideoclip, btncreationvideoclip;

    private Boolean is_micro_touched = false;


    // For audio
    int PERMISSION_AUDIO_REQUEST = 1;
    String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};

    // For storage
    int PERMISSION_Storage = 2;
    String[] PERMISSIONStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public int index_selected_live = 0;
    int num_selected_page = 0;

    public boolean is_called_from_pager = false;
    public String selected_camera_id = "";

    boolean for_view = false;

    boolean is_lives_loaded = false;
    boolean is_media_visible = false;
    boolean is_ptz_visible = false;
    public boolean isRecording = false;

    // Zoom state
    private float scale = 1.0f;
    private float[] scales = {1.0f, 1.0f, 1.0f, 1.0f};
    private int offset = 0;
    private int duration = 100;
    private float MIN_ZOOM = 1.0f;
    private float MAX_ZOOM = 4.0f;

    public Timer[] Timers = new Timer[4];
    public TimerTask[] TimerTasks_keep_session = new TimerTask[4];

    // Lifecycle flags
    boolean on_pause_called = false;
    boolean on_stop_called = false;
    private boolean onCreateView_called = false;

    public static LiveFramesFragment newInstance(String param1, String param2) {
        LiveFramesFragment fragment = new LiveFramesFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList(ARG_PARAM1, myCamerasList);

        fragment.setArguments(args);
        return fragment;
    }

    public LiveFramesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // Overwrites the shared static list with this fragment's copy from its arguments.
            myCamerasList = getArguments().getParcelableArrayList(ARG_PARAM1);
            Log.e(TAG, "onCreate num_page = " + num_page);
            // Reset on every creation so the lives are loaded again for this instance.
            is_lives_loaded = false;
            positions = getArguments().getIntegerArrayList("positions");
            for_view = getArguments().getBoolean("for_view");
            // In view mode no page filtering happens, and the two per-page lists stay null.
            if (for_view) {
                Log.e("for_view", "positions size = " + positions.size() + "\tnum_page = " + num_page);
            } else {
                positions = getArguments().getIntegerArrayList("positions");
                list_cam_for_current_page = new ArrayList<>();
                position_live_for_current_page = new ArrayList<>();

                // Keep only the cameras whose position falls on the current page (4 per page)
                for (int i = 0; i < positions.size(); i++) {
                    // Positions are 1-based, and page n covers n*4+1 through n*4+4, so page 0
                    // keeps 1 to 4 and page 1 keeps 5 to 8. num_page is still 0 here, so only the
                    // first page is kept. Entry i of positions belongs to entry i of
                    // myCamerasList, so that list must be at least as long as positions.
                    if (positions.get(i) >= ( (num_page) * 4 + 1 ) && positions.get(i) <= ( (num_page) * 4 + 4) ) {
                        // The copy carries only the id and site id; every other field of the new
                        // object keeps its default.
                        CameraGroupPar camGroup = new CameraGroupPar();
                        camGroup.setId(myCamerasList.get(i).getId());
                        camGroup.setIdSite(myCamerasList.get(i).getIdSite());
                        list_cam_for_current_page.add(camGroup);
                        Integer pos_live = new Integer(positions.get(i));
                        // Stays index-aligned with list_cam_for_current_page, because both lists
                        // get one add per matching camera.
                        position_live_for_current_page.add(pos_live);
                    }

                }
            }
        }
    }

}
