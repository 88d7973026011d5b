/*
 * Shows up to four live camera streams in a two-by-two grid for one page of a pager, with one slot
 * selected at a time and a shared toolbar that acts on that slot. Cameras and their 1-based grid
 * positions come from the fragment arguments; position p sits on page (p-1)/4 in slot (p-1)%4, and
 * the per-slot arrays (displays, surfaces, frames, play session ids, camera ids, timers) are all
 * indexed by that slot. For each camera a play session is opened on the server, the returned host
 * and domain are handed to an AC_DISPLAY drawing on a TextureView, and a timer keeps the session
 * alive every six seconds. Selecting a slot fetches that camera's settings, which decide which
 * controls are enabled, and the same slot can switch to a recorded timeline from cloud or local
 * storage and back. setViewParent, findViewsbyId, setClassParent and set_num_page must run before
 * onCreateView, which reads the pager and toolbar views without null checks.
 */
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
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.ApplicationJarvis;
import video.test.com.entity.StatusLiveVariable;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import com.brimelix.camera.GridVideoClipsJarvisActivity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import com.fenvato.camera.request.CameraGetSettingsCapabilitiesJSON;
import com.fenvato.camera.request.SessionRequestsServer;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.fenvato.camera.request.PTZCommand2RequestServer;
import com.brimelix.camera.Camera_settings_Activity;
import java.util.HashMap;
import android.content.pm.ActivityInfo;
import androidx.core.app.ActivityCompat;
import com.fenvato.camera.request.GetDetailsWebSocket;
import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.JsonParserWebService;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import android.widget.CompoundButton;
import com.datadog.android.Datadog;
import com.datadog.android.DatadogConfig;
import com.datadog.android.log.Logger;
import com.brimelix.camera.VideoPlayerFragment;
import androidx.annotation.RequiresApi;
import com.fenvato.camera.request.GetListRangeSdCard;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListSiteRequestServer;

public class LiveFramesFragment extends Fragment {

    public static String TAG = "Live_Frames";
    /**
     * Loading dialog shared by the timeline openers and the add-camera site request. Each opener
     * replaces it with a new instance before its request starts, and the result callbacks dismiss
     * whichever instance the field holds when they finish, so an older instance left showing is no
     * longer reachable through this field.
     */
    private ProgressDialog progressDialog;
    /**
     * Bundle key of the camera list. Other methods read and write the literal "listcameras"
     * directly, which is the same key, so renaming this constant alone would split the reads from
     * the writes.
     */
    private static final String ARG_PARAM1 = "listcameras";
    /**
     * Number of slots in the grid and the size of most per-slot arrays. textures, Timers,
     * TimerTasks_keep_session and zoom_state are sized with a literal 4 instead, and every page
     * calculation below uses 4 as the slots per page, so all of these must change together.
     */
    private static final int VIDEO_COUNT = 4;
    /**
     * Static, so every instance of this fragment in the process shares it. newInstance reads it,
     * and onCreate, onCreateView, delete_live_view and setUserVisibleHint overwrite it from the
     * arguments of whichever instance runs. Entries line up with positions by index:
     * positions.get(i) belongs to myCamerasList.get(i).
     */
    public static ArrayList<CameraGroupPar> myCamerasList ;

    /**
     * Static like the camera list. Each value is a 1-based grid position counted across pages, so
     * page n holds positions 4n+1 to 4n+4; for example position 6 is on page 1, slot 1.
     */
    public static ArrayList<Integer> positions;

    /**
     * Clip durations in minutes. setViewsClickListeners replaces this table with the values 2 to
     * 60 before the clip dialog can be opened, so that int_minutes[v - 2] equals v for every
     * picker value v.
     */
    int[] int_minutes = {2, 5, 10, 20, 30, 60};
    /**
     * Hour offset text returned by the time zone service. It is written by GetTimeZone and later
     * parsed with Integer.parseInt when the clip start is computed, so a non-numeric answer ends
     * in the clip error dialog.
     */
    String time_Zone = "";
    private Activity mActivity;
    private SessionManager mSession;
    /**
     * Capabilities of the selected camera. get_camera_settings fills them only from a response
     * that belongs to the selected slot, and the toolbar, PTZ pad, intercom and preset logic all
     * read them, so they describe one camera at a time, not each slot.
     */
    public boolean PTZEnable, trackingEnable, audioEnable, flashEnable, intercomEnable,sirenEnable, callPresetEnable;
    /**
     * Mirrors the play/pause button tag: set true when the tag reads "play" and false when it
     * reads "pause", just before a stop or play request is sent.
     */
    boolean is_play_on = true;
    /**
     * Size of the live area computed by the orientation layouts from the display metrics; both
     * layouts apply it to liveLayout.
     */
    public int width;
    public int height;
    public int navigationBarHeight;
    public int statusBarHeight;
    /**
     * Host, session id and port of the talk-back audio session returned by the intercom request in
     * manage_micro_live. The push-to-talk touch handler passes them to
     * AC_DISPLAY.StartSendAudioToCamera, so they are empty until the intercom panel has been
     * opened once.
     */
    public String AudioTocamServerIp, AudioTocamSessionId, AudioTocamServerPort;

    /**
     * True while all four frames are shown; false while only the selected frame is visible.
     * manage_multi_view flips it, and playback collapses the grid by clicking fourCam when it is
     * true.
     */
    public boolean is_multi_view_open = true;


    /**
     * Per-slot state, every array indexed 0 to 3 in the order fl11, fl12, fl21, fl22: the surface
     * a stream draws on, the display that drives it, the FrameLayout hosting the surface, and the
     * bordered container that takes clicks.
     */
    public TextureView[] textures = new TextureView[4];
    public AC_DISPLAY[] acDisplay = new AC_DISPLAY[VIDEO_COUNT];
    public FrameLayout[] framelayouts = new FrameLayout[VIDEO_COUNT];
    public FrameLayout[] framecontainers = new FrameLayout[VIDEO_COUNT];
    /**
     * Play session id per slot while a stream is open. The keep-alive timer, stop/play and close
     * requests send it; deleting the slot or switching it to another session sets it back to null.
     */
    public String[] session_play_ids = new String[VIDEO_COUNT];
    /**
     * Camera id per slot. A non-null entry marks the slot as occupied, which is what
     * delete_live_view and setUserVisibleHint scan to pick the slot to select.
     */
    public String[] selected_cameras_ids = new String[VIDEO_COUNT];
    public boolean[] isLivePaused = new boolean[VIDEO_COUNT];
    /**
     * Sound state per slot. After manage_audio_live at most one entry is true, since it turns the
     * others off before turning one on.
     */
    public boolean[] isAudio_ON = new boolean[VIDEO_COUNT];
    public ImageButton[] addbtns = new ImageButton[VIDEO_COUNT];
    public ImageButton[] loading_btns = new ImageButton[VIDEO_COUNT];
    public TextView[] texts = new TextView[VIDEO_COUNT];
    public TextView[] texts_no_live = new TextView[VIDEO_COUNT];

    /**
     * Zoom clicks left per slot: 3 means unzoomed. Each tap in manage_zoom_live lowers it and
     * zooms in one step, and a tap at 0 resets it to 3 and scales back to 1.0.
     */
    public Integer[] zoom_state = {3, 3, 3, 3};
    /**
     * This page's cameras and their positions, rebuilt from the arguments.
     * position_live_for_current_page.get(j) is the grid position of
     * list_cam_for_current_page.get(j).
     */
    ArrayList<CameraGroupPar> list_cam_for_current_page;
    ArrayList<Integer> position_live_for_current_page;
    /**
     * Copy of the selected slot used by the PTZ and preset checks; -1 when nothing is selected.
     */
    public int index_camera = 0;

    View v;
    /**
     * Owning pager fragment set through setClassParent. It holds the camera list of all pages and
     * is told when a camera is added or removed here.
     */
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
    /**
     * Storage options of the selected camera taken from its settings. checkSwitchVisibility and
     * the timeline openers decide between cloud and local playback from these flags.
     */
    public boolean bLocalStorageActivated;
    public boolean activatedLocal, activatedCloud;

    /**
     * Whether the selected camera is online, read from the "statusConnnected" field of its
     * settings. Intercom, capture, presets, PTZ moves and clip creation check it before sending
     * anything.
     */
    public boolean statusConnected ;
    Button  btn_call_preset;
    /**
     * Playback timeline found in the parent layout. It is shown while a recorded session plays in
     * the selected slot and hidden again when the slot returns to live.
     */
    public AC_TIMELINE mTimeline;
    MyTimePickerDialog mTimePicker;

    /**
     * Loading dialog for live session opens and settings fetches. The first camera's open request
     * replaces it and shows it; the last expected answer dismisses it.
     */
    public ProgressDialog m_dialog;
    public boolean longClicked = false;
    /**
     * True when the timeline plays from the camera's local storage, false for cloud. The switch on
     * the timeline and the cloud opener change it.
     */
    public Boolean isLocalRecord = false;

    ImageButton muet, micro, flipscreen, home_ptz, move_left, move_up, move_right, move_down;
    ImageButton btnflipscreen, imgbtn_flipscreen_old, imgbtn_play_pause, imgbtn_delete_old, imgbtn_fourcam_old;
    ImageButton zoomVideo;
    /**
     * Index of the pager page this fragment shows, set by set_num_page. Most work is guarded by
     * comparing it with viewpager.getCurrentItem(), so only the page on screen touches the shared
     * toolbar.
     */
    Integer num_page=0;
    ImageButton delete;
    AlertDialog alertDialogerror, alertDialog_success_creation;

    String myClipTitle, myClipDescription;

    RelativeLayout Interphonie;


    AlertDialog alertDialogcreationvc;
    /**
     * Path of the last saved snapshot, folder plus file name, set by savebitmap.
     */
    public String uri_captured_picture = "";
    Button btnlecturelive, btnvideoclip, btncreationvideoclip;

    /**
     * True while the intercom panel is open; the next tap on the micro button closes the panel
     * instead of requesting a new audio session.
     */
    private Boolean is_micro_touched = false;


    // For audio
    int PERMISSION_AUDIO_REQUEST = 1;
    /**
     * Requested with code 1; onRequestPermissionsResult only logs the outcome for this code.
     */
    String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};

    // For storage
    int PERMISSION_Storage = 2;
    /**
     * Requested with code 2; when granted, onRequestPermissionsResult clicks the capture button
     * again so the snapshot is taken without a second tap.
     */
    String[] PERMISSIONStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Selected slot 0 to 3, or -1 for none. Toolbar actions index the per-slot arrays with it, so
     * code reaching those arrays must first make sure it is not negative.
     */
    public int index_selected_live = 0;
    int num_selected_page = 0;

    /**
     * When true, get_camera_settings shows a loading dialog and enables delete before the fetch,
     * and dismisses the dialog afterwards. Each settings response sets it back to false.
     */
    public boolean is_called_from_pager = false;
    public String selected_camera_id = "";

    /**
     * True when the page comes from a saved view: cameras are then opened at their stored
     * positions through charger_initial_view instead of in list order.
     */
    boolean for_view = false;

    /**
     * Becomes true once this page's streams were opened, so later visits from the pager only
     * restore the selection and settings instead of opening sessions again.
     */
    boolean is_lives_loaded = false;
    /**
     * Which landscape panel is open, the PTZ pad or the media controls. The two fab handlers keep
     * at most one of them true.
     */
    boolean is_media_visible = false;
    boolean is_ptz_visible = false;
    public boolean isRecording = false;

    // Zoom state
    private float scale = 1.0f;
    /**
     * Scale per slot applied by the zoom animations, from 1.0 in steps of 0.2 and back to 1.0 on
     * reset.
     */
    private float[] scales = {1.0f, 1.0f, 1.0f, 1.0f};
    private int offset = 0;
    /**
     * Zoom animation length in milliseconds; offset delays the start and is 0.
     */
    private int duration = 100;
    private float MIN_ZOOM = 1.0f;
    private float MAX_ZOOM = 4.0f;

    /**
     * One keep-alive timer per slot, created by start_keep_session_timer. Pause, destroy, delete
     * and a failed keep request cancel it.
     */
    public Timer[] Timers = new Timer[4];
    public TimerTask[] TimerTasks_keep_session = new TimerTask[4];

    // Lifecycle flags
    boolean on_pause_called = false;
    boolean on_stop_called = false;
    /**
     * Set at the end of onCreateView; setUserVisibleHint checks it because the pager can report
     * visibility before this fragment's view exists.
     */
    private boolean onCreateView_called = false;

    /**
     * Builds a fragment whose arguments carry the current static camera list under "listcameras".
     * param1 and param2 are not read, and the other keys read later ("positions", "for_view",
     * "view_decoder_mode") are not put here.
     */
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

    /**
     * Reads the camera list, positions and for_view flag from the arguments. In list mode it also
     * builds this page's camera and position lists using num_page as it stands at this moment,
     * which is 0 unless set_num_page ran before the fragment was created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            myCamerasList = getArguments().getParcelableArrayList(ARG_PARAM1);
            Log.e(TAG, "onCreate num_page = " + num_page);
            is_lives_loaded = false;
            positions = getArguments().getIntegerArrayList("positions");
            for_view = getArguments().getBoolean("for_view");
            if (for_view) {
                Log.e("for_view", "positions size = " + positions.size() + "\tnum_page = " + num_page);
            } else {
                positions = getArguments().getIntegerArrayList("positions");
                list_cam_for_current_page = new ArrayList<>();
                position_live_for_current_page = new ArrayList<>();

                // Keep only the cameras whose position falls on the current page (4 per page)
                for (int i = 0; i < positions.size(); i++) {
                    // Example: with num_page 1 the window is positions 5 to 8, so a camera at
                    // position 6 is kept together with its position 6, while one at position 3 is
                    // skipped.
                    if (positions.get(i) >= ( (num_page) * 4 + 1 ) && positions.get(i) <= ( (num_page) * 4 + 4) ) {
                        CameraGroupPar camGroup = new CameraGroupPar();
                        // Only id and site are copied into the page entry; label and camera model
                        // stay on the entries of myCamerasList.
                        camGroup.setId(myCamerasList.get(i).getId());
                        camGroup.setIdSite(myCamerasList.get(i).getIdSite());
                        list_cam_for_current_page.add(camGroup);
                        Integer pos_live = new Integer(positions.get(i));
                        position_live_for_current_page.add(pos_live);
                    }

                }
            }
        }
    }


    /**
     * Inflates the grid, wires the four slots into the per-slot arrays and their click listeners,
     * and, only when this page is the pager's current item, lays out for the orientation and opens
     * the streams. Pages that are not current open theirs later from setUserVisibleHint.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        Log.e("onCreateView", "cameras size = " + myCamerasList.size());
        // Fresh display and surface arrays, so displays and surfaces left from an earlier view of
        // this fragment are no longer referenced by the slots.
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

        // Spinning loading icons, one per slot in the same order as the other per-slot arrays.
        loading_btns[0] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f11);
        loading_btns[1] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f12);
        loading_btns[2] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f21);
        loading_btns[3] = (ImageButton) v.findViewById(R.id.imgbtn_live_loading_f22);
        // Timers from an earlier view are cancelled before any new one can start.
        // init_component_arrays must run before the listeners below, because it is what fills
        // addbtns, framecontainers and the text arrays.
        init_timers();
        init_component_arrays();
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        // Clears every slot so that a slot only counts as occupied once a camera is placed into it
        // during this view.
        for (int i = 0; i < session_play_ids.length; i++) {
            session_play_ids[i] = null;
            selected_cameras_ids[i] = null;
        }
        // Each add button first ends push-to-talk if it was started, then forwards the tap to its
        // frame, whose listener opens the add-camera dialog while the add button is visible.
        addbtns[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Talk-back in progress: the micro icon and tint are restored and sending is
                // stopped; a failure to stop only shows the service error toast and the frame
                // click still happens.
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
        // Tapping an occupied frame (add button hidden) selects it unless it is already selected:
        // borders move, index_selected_live, index_camera and selected_camera_id follow, delete is
        // enabled and a settings fetch refreshes the toolbar. Tapping an empty frame opens the
        // add-camera dialog for slot 0.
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
                        index_camera = index_selected_live;
                        selected_camera_id = selected_cameras_ids[index_selected_live];
                        Log.e(TAG, " fl11 OnClick selected_camera_id = " + selected_camera_id + "selected sessionplayid = " + session_play_ids[index_selected_live]);
                        // Makes the settings fetch below show its loading dialog.
                        is_called_from_pager = true;
                        get_camera_settings(selected_camera_id, index_selected_live);
                        delete.setEnabled(true);
                        delete.setAlpha(1.0f);
                        delete.setClickable(true);
                        // Finds the selected camera's label in the full list to show in the
                        // activity's menu bar; if the id appears more than once, the last match is
                        // the one left shown.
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
        // Same selection logic as the first frame, for slot 1.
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
                        index_camera = index_selected_live;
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
        // Same selection logic as the first frame, for slot 2.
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
                        index_camera = index_selected_live;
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
        // Same selection logic as the first frame, for slot 3.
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
                        index_camera = index_selected_live;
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


        // Only the page currently shown by the pager lays out and opens streams here; the pager
        // also builds neighbouring pages, and those wait for setUserVisibleHint.
        if (num_page == viewpager.getCurrentItem()) {
            update_orientation_view();
        }
        if (num_page == viewpager.getCurrentItem()) {
            is_lives_loaded = true;

            if (!for_view) {
                // Page count is the list size divided by 4, rounded up. Example: 10 cameras give 2
                // full pages and a remainder of 2, so total_page is 3.
                int total_page = myCamerasList.size() / 4;
                int numb = myCamerasList.size() % 4;
                if (numb > 0) {
                    total_page++;
                }
                // With more than four cameras this page takes its four entries starting at index
                // num_page*4, and the last page takes only the remainder. Example: 10 cameras on
                // page 2, the last one, open entries 8 and 9.
                if (myCamerasList.size() > 4) {
                    if (num_page < total_page - 1) {
                        ArrayList<CameraGroupPar> cameras1 = new ArrayList<>();
                        for (int i = 0; i < 4; i++) {
                            cameras1.add(myCamerasList.get(num_page * 4 + i));
                        }
                        open_live_groups(cameras1);
                    } else {
                        ArrayList<CameraGroupPar> cameras1 = new ArrayList<>();
                        for (int i = 0; i < myCamerasList.size() % 4; i++) {
                            cameras1.add(myCamerasList.get(num_page * 4 + i));
                        }
                        open_live_groups(cameras1);
                    }
                } else {
                    // Four or fewer cameras all fit on one page and open in list order into slots
                    // 0 onward.
                    open_live_groups(myCamerasList);
                }
            } else {
                // Saved view: a "1x1" decoder mode switches to single-frame display first by
                // clicking fourCam, then cameras open at their stored positions.
                String decoder_mode = getArguments().getString("view_decoder_mode");
                Log.e("for_view", "decoder_mode = " + decoder_mode);
                if (decoder_mode.equalsIgnoreCase("1x1")) {
                    fourCam.performClick();
                }
                charger_initial_view();
            }
        }
        Log.e(TAG, "onCreateView num_page = " + num_page);
        onCreateView_called = true;
        return v;
    }

    /**
     * Stores the parent layout that findViewsbyId searches and the activity that the methods use
     * as context until onCreateView sets it again.
     */
    public void setViewParent(View view, Activity activity) {
        viewparent = view;
        mActivity = activity;
    }

    /**
     * Opens the streams of a saved view. It rebuilds this page's cameras from the arguments, marks
     * their slots as loading, applies the permission rules, and then either shows the
     * no-permission text in each used slot or opens one play session per camera. With no camera on
     * the page it falls back to the empty toolbar state.
     */
    public void charger_initial_view(){
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        positions =   getArguments().getIntegerArrayList("positions");
        list_cam_for_current_page  = new ArrayList<>();
        position_live_for_current_page  = new ArrayList<>();
        for(int i = 0 ; i <positions.size() ; i++) {
            if (positions.get(i) >= num_page * 4 + 1 && positions.get(i) <= num_page * 4 + 4) {
                CameraGroupPar cameraGroupPar = new CameraGroupPar();
                cameraGroupPar.setId(myCamerasList.get(i).getId());
                cameraGroupPar.setIdSite(myCamerasList.get(i).getIdSite());
                list_cam_for_current_page.add(cameraGroupPar);
                Integer pos = new Integer(positions.get(i));
                position_live_for_current_page.add(pos);
            }
        }
        if (list_cam_for_current_page.size() > 0) {
            for (int j= 0 ; j < position_live_for_current_page.size() ; j++) {
                // Slot index for position p is p - num_page*4 - 1. Example: on page 1, position 7
                // maps to slot 7 - 4 - 1 = 2.
                addbtns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.GONE);
                loading_btns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.VISIBLE);
                // Endless one-second spin around the icon's centre; it runs until the stream
                // reports a status change or the slot is cleared.
                RotateAnimation loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
                loadingAnimation.setDuration(1000);
                loading_btns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].startAnimation(loadingAnimation);
            }
            // A null permission list applies no restriction. A list without "review_playback"
            // disables the playback button.
            if (ApplicationJarvis.list_permission_user!= null && !ApplicationJarvis.list_permission_user.contains("review_playback")){
                btnlecturelive.setEnabled(false);
                btnlecturelive.setAlpha(0.5f);
                btnlecturelive.setClickable(false);
                Log.e("permissions", "btnlecturelive.isEnabled() == "+btnlecturelive.isEnabled());

            }
            // The clips button is disabled only when the list holds none of the three clip-related
            // permissions; any one of them keeps it usable.
            if (ApplicationJarvis.list_permission_user!= null && !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                    !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                    !ApplicationJarvis.list_permission_user.contains("review_historical_videos") ){
                btnvideoclip.setEnabled(false);
                btnvideoclip.setAlpha(0.5f);
                btnvideoclip.setClickable(false);
                Log.e("permissions", "btnvideoclip.isEnabled() == "+btnvideoclip.isEnabled());

            }
            // Without live permission no session is opened. Each used slot shows the notice and
            // keeps its camera id, and the first camera of the page becomes the selection with the
            // live controls disabled.
            if (ApplicationJarvis.list_permission_user!= null && !ApplicationJarvis.list_permission_user.contains("view_live_video")){

                for (int j = 0; j < position_live_for_current_page.size(); j++) {

                    addbtns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.GONE);
                    loading_btns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.GONE);
                    texts_no_live[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.VISIBLE);

                    selected_cameras_ids[(position_live_for_current_page.get(j) - (num_page * 4) - 1)] = list_cam_for_current_page.get(j).getId();
                    if (j == 0) {
                        framecontainers[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setBackgroundResource(R.drawable.video_border);
                        selected_camera_id = list_cam_for_current_page.get(j).getId();
                        index_selected_live = (position_live_for_current_page.get(j) - (num_page * 4) - 1);
                        check_user_live_permission();
                        if (ApplicationJarvis.list_permission_user!= null &&  !ApplicationJarvis.list_permission_user.contains("review_playback")){
                            btnlecturelive.setEnabled(false);
                            btnlecturelive.setAlpha(0.5f);
                            btnlecturelive.setClickable(false);
                            Log.e("permissions", "btnlecturelive.isEnabled() == "+btnlecturelive.isEnabled());

                        }
                        if (ApplicationJarvis.list_permission_user!= null &&  !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                                !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                                !ApplicationJarvis.list_permission_user.contains("review_historical_videos") ){
                            btnvideoclip.setEnabled(false);
                            btnvideoclip.setAlpha(0.5f);
                            btnvideoclip.setClickable(false);
                            Log.e("permissions", "btnvideoclip.isEnabled() == "+btnvideoclip.isEnabled());

                        }
                    }
                }//endfor
            }else {
                for (int j = 0; j < position_live_for_current_page.size(); j++) {

                    // One play session request per camera; each callback finds its slot again from
                    // its captured index finalI, so results are placed correctly whatever order
                    // they arrive in.
                    String urlServer = Constant.BaseUrl + "play/openPlaySession" + "?sessionId=" + mSession.getSessionId() + "&cameraId=" + list_cam_for_current_page.get(j).getId() + "&stream_type=sdkv2";

                    Log.e("positions", "pos " + j + " = " + String.valueOf(position_live_for_current_page.get(j)) +
                            "index must be  = " + (position_live_for_current_page.get(j) - (num_page * 4) - 1));

                    // The camera id is stored before the request returns, so the slot counts as
                    // occupied even when the open later fails.
                    selected_cameras_ids[(position_live_for_current_page.get(j) - (num_page * 4) - 1)] = list_cam_for_current_page.get(j).getId();
                    final int finalI = j;

                    new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            // The first camera's request creates and shows the loading dialog, and
                            // only while this page is on screen.
                            if (finalI == 0 && (num_page== viewpager.getCurrentItem())) {
                                LiveFramesFragment.this.m_dialog = new ProgressDialog(LiveFramesFragment.this.mActivity);
                                if (!LiveFramesFragment.this.mActivity.isFinishing() && !LiveFramesFragment.this.m_dialog.isShowing()) {
                                    LiveFramesFragment.this.m_dialog.setMessage(LiveFramesFragment.this.mActivity.getString(R.string.loading) + "...");
                                    LiveFramesFragment.this.m_dialog.setCanceledOnTouchOutside(false);
                                    LiveFramesFragment.this.m_dialog.show();
                                }
                            }

                        }

                        @Override
                        protected void onPostExecute(String result[]) {

                            if (result != null) {
                                // A "ko" first element means the server refused the open; the slot
                                // keeps its spinner and nothing is drawn.
                                if (result[0].equalsIgnoreCase("ko")) {
                                    ConnectionDetector.showAlertDialog(LiveFramesFragment.this.mActivity, "",
                                            LiveFramesFragment.this.mActivity.getString(R.string.error_keep_session), false);
                                } else {
                                    // A slot keeps its TextureView across opens; one is created
                                    // only when the slot has none yet.
                                    if (textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] == null) {
                                        textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] = new TextureView(LiveFramesFragment.this.mActivity);
                                        Log.e("MutliCamSession", "textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] == null");
                                    }
                                    try {

                                        Log.e(LiveFramesFragment.TAG, "stringSubscribe::" + result[0]);
                                        Log.e(LiveFramesFragment.TAG, "myIpAcquisition::" + result[1]);

                                        Log.e("MutliCamSession", "num_page = " + num_page + "\tviewpager.getCurrentItem = " + viewpager.getCurrentItem() + "\tnum_selected_page = " + num_selected_page);
                                        Log.e("MutliCamSession", "position_live_for_current_page.get(finalI) = " + String.valueOf(position_live_for_current_page.get(finalI)) + "\tfinalI = " + finalI);
                                        String sessionplayid = result[0];
                                        Log.e("Video", "sessionPlayId::" + sessionplayid);
                                        session_play_ids[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] = sessionplayid;
                                        Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)]);
                                        // result[1] carries host and domain joined by '-': the
                                        // part before the first dash is the stream host; the
                                        // domain is the next part, or the next two rejoined with
                                        // '-' when Constant.ISJARVIS is false. For "a-b-c" that
                                        // gives host "a" and domain "b-c", or "b".
                                        String urlserver = result[1];
                                        String[] split_urlServer = urlserver.split("-");

                                        Log.e("Video", "urlServer==" + urlserver + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

                                        String sessionUrl = split_urlServer[0];
                                        Log.e("Video", "sessionUrl==" + sessionUrl);
                                        String domainpart1 = null;
                                        if (!Constant.ISJARVIS) {
                                            domainpart1 = split_urlServer[1] + "-" + split_urlServer[2];
                                        } else {
                                            domainpart1 = split_urlServer[1];
                                        }
                                        Log.e("MutliCamSession", "domainUrl==" + domainpart1);
                                        // A new display is created for every open; any previous
                                        // display of this slot is no longer referenced by the
                                        // array.
                                        acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] = new AC_DISPLAY();
                                        texts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);
                                        addbtns[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);
                                        // The surface goes below the slot's overlays at index 0,
                                        // and only when it has no parent, since adding a view that
                                        // already has a parent throws.
                                        if (textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].getParent()==null){
                                            framelayouts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].addView(textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)],0);
                                            Log.e("MutliCamSession","texture does not have parent ");}
                                        Log.e("MutliCamSession","texture after test parent ");
                                        FrameLayout.LayoutParams layoutParams =
                                                (FrameLayout.LayoutParams) framelayouts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].getLayoutParams();
                                        // A 6-pixel margin keeps the stream inside the container's
                                        // border drawable.
                                        layoutParams.setMargins(6,6,6,6);

                                        framelayouts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setLayoutParams(layoutParams);
                                        textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setOpaque(false);
                                        Log.e("MutliCamSession","texture setOpaque ");
                                        boolean init_display = acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].initDisplay(textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)]);
                                        // Every stream started in this class uses port "8070" and
                                        // passes true as the last argument.
                                        acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].StartStream(sessionUrl, "8070", domainpart1, true);
                                        Log.e("MutliCamSession", "(position_live_for_current_page.get(finalI) - (num_page * 4) - 1) = " + (position_live_for_current_page.get(finalI) - (num_page * 4) - 1));
                                        Log.e("MutliCamSession", "init_display = " + init_display);
                                        // The status listener may be called off the UI thread, so
                                        // the view changes are posted to it; any status change
                                        // hides the offline text and stops and hides the spinner.
                                        acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                            @Override
                                            public void onChange() {
                                                LiveFramesFragment.this.mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        texts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);
                                                        loading_btns[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setAnimation(null);
                                                        loading_btns[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);

                                                    }
                                                });

                                            }
                                        });

                                        // The first camera of the page gets the selection border
                                        // and becomes index_selected_live and selected_camera_id.
                                        if (finalI == 0) {
                                            framecontainers[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setBackgroundResource(R.drawable.video_border);
                                            selected_camera_id = list_cam_for_current_page.get(finalI).getId();
                                            index_selected_live = (position_live_for_current_page.get(finalI) - (num_page * 4) - 1);
                                        }


                                        Log.e("get_camera_settings", "deuxieme fois num_page = " + num_page + "\tviewpager.getCurrentItem = " + viewpager.getCurrentItem() + "\tnum_selected_page = " + num_selected_page);
                                        // Settings are fetched for every opened camera, but
                                        // get_camera_settings applies the toolbar only for the one
                                        // matching the selection. The answer of the last camera in
                                        // loop order dismisses the dialog; when the page is not on
                                        // screen the first answer does.
                                        if ( (num_page == viewpager.getCurrentItem() )) {
                                            get_camera_settings(list_cam_for_current_page.get(finalI).getId(), (position_live_for_current_page.get(finalI) - (num_page * 4) - 1));
                                            Log.e("get_camera_settings", "finalI = " + finalI + "\tposition_live_for_current_page.size()-1 = " + (position_live_for_current_page.size() - 1));
                                            if (finalI == position_live_for_current_page.size() - 1) {
                                                if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                                    LiveFramesFragment.this.m_dialog.dismiss();
                                                }
                                            }
                                        } else {
                                            if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                                LiveFramesFragment.this.m_dialog.dismiss();
                                            }
                                        }
                                        // Keep-alive starts only after the session id is stored,
                                        // since each timer run reads session_play_ids for this
                                        // slot.
                                        start_keep_session_timer((position_live_for_current_page.get(finalI) - (num_page * 4) - 1));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(LiveFramesFragment.TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                    }
                                }
                            }
                        }
                    }.execute(urlServer);

                }//endfor
            }
        }else {
            // No camera falls on this page: slot 0 offers adding and the toolbar is put in its
            // empty state.
            Log.e("LiveFramesView","num_page = "+num_page+"\tviewpager.currentposition = "+viewpager.getCurrentItem()+"\tsize selected camera = "+list_cam_for_current_page.size());
            addbtn11.setVisibility(View.VISIBLE);
            call_interface_no_cam();

        }
    }

    /**
     * Looks up the shared toolbar, PTZ pad, timeline and pager in the parent layout given to
     * setViewParent. Must run before onCreateView and setViewsClickListeners, which use these
     * fields without null checks.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void findViewsbyId() {
        view_fab = viewparent.findViewById(R.id.view_fab);
        home_ptz = viewparent.findViewById(R.id.home_ptz);
        move_up = viewparent.findViewById(R.id.move_up);
        move_left = viewparent.findViewById(R.id.move_left);
        move_down = viewparent.findViewById(R.id.move_down);
        move_right = viewparent.findViewById(R.id.move_right);

        fourCam = viewparent.findViewById(R.id.fourCam);
        // The tag records which icon fourCam shows, so its state can be read back by comparing
        // with the drawable id.
        fourCam.setTag(R.drawable.one_cam_new);
        delete = viewparent.findViewById(R.id.delete);
        flipscreen = viewparent.findViewById(R.id.flipscreen);

        muet = viewparent.findViewById(R.id.muet);
        micro = viewparent.findViewById(R.id.micro);
        zoomVideo = viewparent.findViewById(R.id.zoomVideo);
        imgbtncapture = viewparent.findViewById(R.id.imgbtncapture);
        btnflipscreen = viewparent.findViewById(R.id.btnflipscreen);
        imgbtn_play_pause = viewparent.findViewById(R.id.imgbtn_play_pause);
        imgbtn_fourcam_old = viewparent.findViewById(R.id.fourCam_old);
        imgbtn_delete_old = viewparent.findViewById(R.id.delete_old);
        imgbtn_flipscreen_old = viewparent.findViewById(R.id.flipscreen_old);

        btnvideoclip=viewparent.findViewById(R.id.btnvideoclip);
        btncreationvideoclip=viewparent.findViewById(R.id.btncreationvideoclip);
        btn_call_preset=viewparent.findViewById(R.id.btn_call_preset);
        btnlecturelive=viewparent.findViewById(R.id.btnlecturelive);

        rlptzparent=viewparent.findViewById(R.id.rlptzparent);
        rlptz=viewparent.findViewById(R.id.rlptz);
        ll_zones_preset=viewparent.findViewById(R.id.ll_zones_preset);

        ptzcontroller_layout=viewparent.findViewById(R.id.ptzcontroller_layout);
        controller=viewparent.findViewById(R.id.controller);
        rond_linear=viewparent.findViewById(R.id.rond_linear);
        llbtnfooter=viewparent.findViewById(R.id.llbtnfooter);

        home_layout=viewparent.findViewById(R.id.home_layout);
        Interphonie=viewparent.findViewById(R.id.Interphonie);
        controller_layout=viewparent.findViewById(R.id.controller_layout);
        microlayout=viewparent.findViewById(R.id.microlayout);

        ptz_fab=viewparent.findViewById(R.id.ptz_fab);
        media_fab=viewparent.findViewById(R.id.media_fab);

        fourLive = viewparent.findViewById(R.id.fourliveLayout);
        videoLayout = viewparent.findViewById(R.id.videoLayout);
        lltest=viewparent.findViewById(R.id.lltest);
        liveLayout = viewparent.findViewById(R.id.liveLayout);
        viewpager = viewparent.findViewById(R.id.viewpager);
        rl_play_pause = viewparent.findViewById(R.id.rl_play_pause);

        mTimeline = (AC_TIMELINE) viewparent.findViewById(R.id.myTimeline);
    }//end_findViewsbyId

    //set Click Listeners
    public void setViewsClickListeners() {
            // The toolbar views belong to the parent layout and are shared by all pages, so
            // listeners are attached only by the page on screen; each page re-attaches them when
            // it becomes current, and they then act on that page's slots.
            if(num_page== viewpager.getCurrentItem()) {
                Log.e("mTimeline", "num_page = " + num_page + "\t viewpager.getCurrentItem() = " + viewpager.getCurrentItem());

                    // Duration table 2 to 60: index i holds i + 2, matching the picker range of
                    // the clip dialog. Example: picker value 15 reads int_minutes[13], which is
                    // 15.
                    int_minutes = new int[59];
                    for (int i = 0; i < int_minutes.length; i++)
                        int_minutes[i] = i + 2;

                    btnflipscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_screen_orientation();
                        }
                    });

                    imgbtn_fourcam_old.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_multi_view();
                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete_live_view();
                        }
                    });

                    flipscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_screen_orientation();
                        }
                    });

                    // The settings icon lives in the activity; replacing its listener here makes
                    // it open settings for this page's selected camera.
                    EspaceClientActivity.imgbtnsettings.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG,"new click for settings");
                            access_camera_settings_activity();
                        }
                    });

                    muet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_audio_live();
                        }
                    });

                    fourCam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_multi_view();
                        }
                    });

                    imgbtn_delete_old.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete_live_view();
                        }
                    });


                    // Opens the clip list for the selected camera, passing its id both as an extra
                    // and in a bundle, with its label when the id is found in the list.
                    btnvideoclip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(index_selected_live>=0) {
                                Intent intent = new Intent(mActivity, GridVideoClipsJarvisActivity.class);
                                intent.putExtra("if_from_live_frame",true);
                                Bundle bundle = new Bundle();
                                bundle.putString("cameraId",selected_camera_id);
                                bundle.putBoolean("if_from_live_frame", true);
                                for(int d = 0; d<myCamerasList.size();d++){
                                    if(myCamerasList.get(d).getId().equalsIgnoreCase(selected_camera_id)){
                                        bundle.putString("cameraname",myCamerasList.get(d).getLabel());
                                        break;
                                    }
                                }
                                intent.putExtra("bundle", bundle);
                                intent.putExtra("cameraid", selected_camera_id);
                                startActivity(intent);
                            }
                        }
                    });


                    imgbtncapture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_capture_live();
                        }
                    });

                    micro.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_micro_live();
                        }
                    });

                    zoomVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_zoom_live();
                        }
                    });


                    btn_call_preset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_call_preset();
                        }
                    });


                    btncreationvideoclip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_creation_videoclip();
                        }
                    });


                    // Live starts in the running state, so the first tap on play/pause sends a
                    // stop.
                    imgbtn_play_pause.setTag("play");
                    is_play_on = true;
                    imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_play_pause();
                        }
                    });

                    imgbtn_flipscreen_old.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_screen_orientation();
                        }
                    });


                    btnlecturelive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("btnlecturelive","num_page = "+num_page+
                                    "\tviewpager.getCurrentItem() = "+viewpager.getCurrentItem()+
                                    "\tindex_camera = "+index_camera);
                            // The button text tells the mode: while it reads the playback label,
                            // live is running and a tap switches to the timeline; any other text
                            // switches back to live.
                            if(num_page== viewpager.getCurrentItem()) {
                                if (index_camera >= 0) {
                                    if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback))) {
                                        update_layout_for_playback();
                                    } else {
                                        update_layout_for_live();
                                    }
                                }
                            }
                        }
                    });


                    // Push-to-talk: pressing sends microphone audio to the intercom endpoint
                    // fetched by manage_micro_live, and releasing stops it. Returning true
                    // consumes the whole gesture, so no click event follows.
                    rond_linear.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                                Log.e("rond_linear", "ACTION_DOWN");
                                firstTouchDown = System.currentTimeMillis();
                                    longClicked=true;
                                    rond_linear.setBackgroundResource(R.drawable.rond_micro_02);
                                    AC_DISPLAY display = acDisplay[index_selected_live];
                                    AC_DISPLAY.StartSendAudioToCamera(AudioTocamServerIp, AudioTocamServerPort,AudioTocamSessionId);
                                    isRecording=true;
                            }

                            if (ev.getAction() == MotionEvent.ACTION_UP) {
                                           longClicked=false;
                                           rond_linear.setBackgroundResource(R.drawable.rond_micro_01);
                                           try {
                                               AC_DISPLAY display = acDisplay[index_selected_live];
                                               AC_DISPLAY.StopSendAudioTocamera();
                                           } catch (Exception e) {
                                               Log.e("Exception", "StopSendAudio e = " + e.toString());
                                               afficher_toast(getString(R.string.error_service));
                                           }
                                       }

                                       return true;

                        }
                    });


                    ptz_fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_ptz_fab();
                        }
                    });

                    media_fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_media_fab();
                        }
                    });

                // PTZ buttons are wired in the same pass, so they also act on the page that is on
                // screen.
                set_ptz_btns_clicks();

            }
    }


    /**
     * Opens live streams for a list of cameras into slots 0 onward in list order, showing the
     * loading spin first. Without live permission it shows the notice in each slot instead and
     * selects the first camera. Each successful open places the stream, fetches settings when the
     * page is current and starts the keep-alive timer.
     */
    private void open_live_groups(ArrayList<CameraGroupPar> cameras){
        Log.e("open_live_groups", "cameras size ::" + cameras.size());
        // The whole method is guarded by this size check, so a list of five or more opens nothing
        // at all, not even the first four.
        if (cameras.size()<=4) {
            for (int i = 0; i < cameras.size(); i++) {
                addbtns[i].setVisibility(View.GONE);
                loading_btns[i].setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                // -1 is Animation.INFINITE, so the icon spins until the status listener stops it.
                rotate.setRepeatCount(-1);
                rotate.setDuration(1000);
                loading_btns[i].startAnimation(rotate);

            }

            if (ApplicationJarvis.list_permission_user != null &&
                    !ApplicationJarvis.list_permission_user.contains("review_playback")) {
                btnlecturelive.setEnabled(false);
                btnlecturelive.setAlpha(0.5f);
                btnlecturelive.setClickable(false);
                Log.e("permissions", "btnlecturelive.isEnabled() == " + btnlecturelive.isEnabled());
            }
            if (ApplicationJarvis.list_permission_user != null &&
                    !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                    !ApplicationJarvis.list_permission_user.contains("view_video_clips")&&
                    !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
                btnvideoclip.setEnabled(false);
                btnvideoclip.setAlpha(0.5f);
                btnvideoclip.setClickable(false);
                Log.e("permissions", "btnvideoclip.isEnabled() == " + btnlecturelive.isEnabled());
            }
            // No live permission: slots keep their camera ids so they count as occupied, but no
            // session is opened.
            if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("view_live_video")) {
                for (int i = 0; i < cameras.size(); i++) {
                    addbtns[i].setVisibility(View.GONE);
                    texts_no_live[i].setVisibility(View.VISIBLE);
                    loading_btns[i].setVisibility(View.GONE);
                    if (i == 0) {
                        FrameLayout fl11 = v.findViewById(R.id.fl11);
                        fl11.setBackgroundResource(R.drawable.video_border);
                        selected_camera_id = cameras.get(i).getId();
                        check_user_live_permission();

                        if (ApplicationJarvis.list_permission_user != null &&
                                !ApplicationJarvis.list_permission_user.contains("review_playback")) {
                            btnlecturelive.setEnabled(false);
                            btnlecturelive.setAlpha(0.5f);
                            btnlecturelive.setClickable(false);
                            Log.e("permissions", "btnlecturelive.isEnabled() == " + btnlecturelive.isEnabled());
                        }
                        if (ApplicationJarvis.list_permission_user != null &&
                                !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                                !ApplicationJarvis.list_permission_user.contains("view_video_clips")&&
                                !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
                            btnvideoclip.setEnabled(false);
                            btnvideoclip.setAlpha(0.5f);
                            btnvideoclip.setClickable(false);
                            Log.e("permissions", "btnvideoclip.isEnabled() == " + btnlecturelive.isEnabled());
                        }
                    }
                    // The camera id is kept so the slot can be selected and deleted later even
                    // without a stream.
                    selected_cameras_ids[i] = cameras.get(i).getId();
                }

            } else {

            for (int i = 0; i < cameras.size(); i++) {
                final int finalI = i;
                String urlString = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cameras.get(i).getId() + "&stream_type=sdkv2";
                selected_cameras_ids[finalI] = cameras.get(i).getId();
                // Unlike the saved-view path, the first request shows the dialog whether or not
                // this page is on screen.
                MutliCamSessionRequestServer mutliCamSessionRequestServer = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (finalI == 0) {
                            LiveFramesFragment.this.m_dialog = new ProgressDialog(LiveFramesFragment.this.mActivity);
                            if (!LiveFramesFragment.this.mActivity.isFinishing()
                                    && !LiveFramesFragment.this.m_dialog.isShowing()) {
                                LiveFramesFragment.this.m_dialog.setMessage(LiveFramesFragment.this.mActivity.getString(R.string.loading) + "...");
                                LiveFramesFragment.this.m_dialog.setCanceledOnTouchOutside(false);
                                LiveFramesFragment.this.m_dialog.show();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(String[] stringResponse) {
                        if (stringResponse != null) {
                            // A refused open leaves the slot with its spinner and no surface.
                            if (stringResponse[0].equalsIgnoreCase("ko")){
                                ConnectionDetector.showAlertDialog(LiveFramesFragment.this.mActivity, "", LiveFramesFragment.this.mActivity.getString(R.string.error_keep_session), false);
                            }
                            else {

                                // Created only the first time; later opens reuse the slot's
                                // surface.
                                if (textures[finalI] == null)
                                    textures[finalI] = new TextureView((LiveFramesFragment.this.mActivity));
                                try {
                                    Log.e(LiveFramesFragment.TAG, "stringSubscribe::" + stringResponse[0]);
                                    Log.e(LiveFramesFragment.TAG, "myIpAcquisition::" + stringResponse[1]);
                                    String sessionPlayId = stringResponse[0];
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);
                                    session_play_ids[finalI] = sessionPlayId;
                                    Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[finalI]);
                                    String urlServer = stringResponse[1];
                                    String[] split_urlServer = urlServer.split("-");
                                    Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

                                    String sessionUrl = "", domainUrl = "";


                                    sessionUrl = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + sessionUrl);
                                    if (!Constant.ISJARVIS) {
                                        domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                    } else {
                                        domainUrl = split_urlServer[1];
                                    }

                                    Log.e("Video", "domainUrl==" + domainUrl);

                                    acDisplay[finalI] = new AC_DISPLAY();
                                    texts[finalI].setVisibility(View.GONE);
                                    addbtns[finalI].setVisibility(View.GONE);
                                    if (textures[finalI].getParent() == null)
                                        framelayouts[finalI].addView(textures[finalI], 0);


                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
                                    layoutParams.setMargins(6, 6, 6, 6);
                                    framelayouts[finalI].setLayoutParams(layoutParams);


                                    textures[finalI].setOpaque(false);
                                    acDisplay[finalI].initDisplay(textures[finalI]);
                                    acDisplay[finalI].StartStream(sessionUrl, "8070", domainUrl, true);

                                    acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {
                                            Log.e(LiveFramesFragment.TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[finalI].statusLive.isLiveAvailable());
                                            LiveFramesFragment.this.mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    texts[finalI].setVisibility(View.GONE);
                                                    loading_btns[finalI].setAnimation(null);
                                                    loading_btns[finalI].setVisibility(View.GONE);

                                                }
                                            });
                                        }
                                    });

                                    // Only the border of the first slot is set here;
                                    // index_selected_live keeps the value it already had.
                                    if (finalI == 0) {
                                        FrameLayout fl11 = v.findViewById(R.id.fl11);
                                        fl11.setBackgroundResource(R.drawable.video_border);
                                    }
                                    // Settings are fetched only while this page is on screen;
                                    // otherwise the first answer just closes the dialog.
                                    if (num_page == viewpager.getCurrentItem()) {
                                        get_camera_settings(cameras.get(finalI).getId(), finalI);

                                        if (finalI == cameras.size() - 1) {
                                            if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                                LiveFramesFragment.this.m_dialog.dismiss();
                                            }
                                        }
                                    } else {
                                        if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                            LiveFramesFragment.this.m_dialog.dismiss();
                                        }

                                    }
                                    // The slot's keep-alive timer starts once its session id is
                                    // stored.
                                    start_keep_session_timer(finalI);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(LiveFramesFragment.TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                }
                            }
                        }
                    }

                };
                mutliCamSessionRequestServer.execute(urlString);


            }
        }
  }
    }

    /**
     * Fetches one camera's settings on the thread pool, so several fetches run at once and answers
     * may arrive in any order. Only an answer for the slot still selected applies title,
     * capabilities, storage and online state to the toolbar; the offline text, zoom icon and
     * permission rules are applied for any slot. A missing field shows an error dialog.
     */
    private void get_camera_settings(String id ,int position_live){
        String s_getcapabilityUrl = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl" , s_getcapabilityUrl + "\t" + "id = " + id);

        new CameraGetSettingsCapabilitiesJSON(mActivity, mSession.getSessionId(), id) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only fetches started with the pager flag show the dialog and enable delete; the
                // first loads rely on the dialog of their open request.
                if(is_called_from_pager) {
                    // this method will be running before executing next command

                    Log.e(TAG, "get_camera_settings called position_live = " + position_live + "\t" + "index_selected_live = " + index_selected_live );

                    // The dialog is reused once created, so repeated fetches show one dialog.
                    if(m_dialog == null) {
                        m_dialog = new ProgressDialog(mActivity);
                        m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                        m_dialog.setCanceledOnTouchOutside(false);
                    }

                    if(m_dialog != null && !m_dialog.isShowing())
                        m_dialog.show();

                    delete.setEnabled(true);
                    delete.setAlpha(1.0f);
                    delete.setClickable(true);

                }
            }

            @Override
            @SuppressLint("RestrictedApi")
            protected void onPostExecute(JSONObject result_cameraGetSettings) {
                super.onPostExecute(result_cameraGetSettings);

                // this method will be running on UI thread
                Log.e(TAG , "result_cameraGetSettings: " + result_cameraGetSettings );
                try {
                    Log.e(TAG, "result_cameraGetSettings: "+ " position_live = " + position_live + "\t" + "index_selected_live = " + index_selected_live );

                  // position_live is compared with the selection when the answer arrives. Example:
                  // fetches for slots 0 and 2 are running and the user has selected slot 2
                  // meanwhile, so only the slot 2 answer updates the toolbar.
                  if (position_live == index_selected_live) {
                      EspaceClientActivity.tv_title.setText(result_cameraGetSettings.getString("camera_name"));
                      EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                      EspaceClientActivity.imgbtnsettings.setVisibility(View.VISIBLE);

                      if ((num_page == viewpager.getCurrentItem())) {
                          init_layout_components();
                      }

                      // From here on the toolbar and the capability fields describe this camera.
                      selected_camera_id = id;

                          Log.e(TAG, "result_cameraGetSettings : position_live == index_selected_live" + " ==> " + "selected_camera_id = " + selected_camera_id);

                          audioEnable = result_cameraGetSettings.getBoolean("audioEnable");
                          PTZEnable = result_cameraGetSettings.getBoolean("PTZEnable");
                          sirenEnable = result_cameraGetSettings.getBoolean("sirenEnable");
                          flashEnable = result_cameraGetSettings.getBoolean("flashEnable");
                          trackingEnable = result_cameraGetSettings.getBoolean("trackingEnable");
                          intercomEnable = result_cameraGetSettings.getBoolean("intercomEnable");

                          callPresetEnable = result_cameraGetSettings.getBoolean("callPresetEnable");

                          // Throws JSONException when "subscription", "recordCloud" or
                          // "recordLocal" is missing, which ends in the error dialog at the
                          // bottom.
                          JSONObject obj = result_cameraGetSettings.getJSONObject("subscription");

                          JSONObject obj_recordCloud = obj.getJSONObject("recordCloud");
                          JSONObject obj_recordLocal = obj.getJSONObject("recordLocal");


                          activatedCloud = obj_recordCloud.getBoolean("activated");
                          activatedLocal = obj_recordLocal.getBoolean("activated");

                          // Read from the field spelled "statusConnnected"; it must match the
                          // server's response field exactly.
                          statusConnected = result_cameraGetSettings.getBoolean("statusConnnected");

                          //Add mute and unmute button
                          if (audioEnable) {

                              muet.setEnabled(true);
                              muet.setAlpha(1.0f);
                              muet.setClickable(true);
                              muet.setImageResource(R.drawable.audio_off);

                          } else {
                              //audio disable
                              muet.setEnabled(false);
                              muet.setAlpha(0.5f);
                              muet.setClickable(false);
                          }


                          // display or hide micro button
                          if (intercomEnable) {
                              micro.setEnabled(true);
                              micro.setAlpha(1.0f);
                              micro.setClickable(true);

                          } else {
                              //intercom disable
                              micro.setEnabled(false);
                              micro.setAlpha(0.5f);
                              micro.setClickable(false);
                          }


                          // PTZ controls appear as a floating button in landscape and as the
                          // inline pad in portrait.
                          if (PTZEnable == true) {
                              if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                  ptz_fab.setVisibility(View.VISIBLE);
                                  rlptzparent.setVisibility(View.VISIBLE);
                              } else {
                                  ptzcontroller_layout.setVisibility(View.VISIBLE);
                                  rlptzparent.setVisibility(View.VISIBLE);
                              }

                              // Presets need both the camera's callPresetEnable and the session's
                              // get_cap_displayCallPreset; when the preset button is shown, the
                              // clip button is removed to make room.
                              if (callPresetEnable == true) {
                                  Boolean dsiplayCallPreset = mSession.get_cap_displayCallPreset();
                                  if (dsiplayCallPreset) {
                                      btn_call_preset.setVisibility(View.VISIBLE);
                                      btncreationvideoclip.setVisibility(View.GONE);
                                  } else {
                                      btn_call_preset.setVisibility(View.GONE);
                                      btncreationvideoclip.setVisibility(View.INVISIBLE);
                                  }
                              } else {
                                  //PTZEnable true and callPresetEnable false
                                  btn_call_preset.setVisibility(View.GONE);
                                  btncreationvideoclip.setVisibility(View.INVISIBLE);
                              }

                              // end of PTZEnable true

                          } else {
                              //PTZEnable false
                              ptz_fab.setVisibility(View.GONE);
                              ptzcontroller_layout.setVisibility(View.GONE);
                              rlptzparent.setVisibility(View.GONE);

                              btn_call_preset.setVisibility(View.GONE);
                              btncreationvideoclip.setVisibility(View.INVISIBLE);

                          }

                          // statusConnected == false
                          // camera offline
                          if(!statusConnected)
                          {
                              // Offline camera: audio, intercom, zoom and capture are disabled
                              // whatever the capability checks above set.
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

                          }
                          else {
                              // Online re-enables only zoom and capture; audio and intercom keep
                              // the state their capability checks set.
                              zoomVideo.setEnabled(true);
                              zoomVideo.setAlpha(1.0f);
                              zoomVideo.setClickable(true);

                              imgbtncapture.setEnabled(true);
                              imgbtncapture.setAlpha(1.0f);
                              imgbtncapture.setClickable(true);
                          }

                          // check local storage activated
                          bLocalStorageActivated = result_cameraGetSettings.getBoolean("bLocalStorageActivated");
                          // The timeline receives the online and local-storage state for its
                          // move-to-local behaviour.
                          mTimeline.setValueForMoveToLocal(mActivity, statusConnected, bLocalStorageActivated);



                      }



                    // Offline text is shown on the slot this answer belongs to even when another
                    // slot is selected; the value is read again from the JSON, not from the
                    // selected camera's field.
                    if ( !(result_cameraGetSettings.getBoolean("statusConnnected"))) {

                    Log.e("cameraGetSettings", "statusConnected = " + statusConnected + " position = " + position_live);
                        texts[position_live].setVisibility(View.VISIBLE);
                                addbtns[position_live].setVisibility(View.GONE);
                               loading_btns[position_live].setAnimation(null);
                               loading_btns[position_live].setVisibility(View.GONE);

                    }

                    // zoom button icon


                    if( zoom_state[position_live] == 0){
                        // action of zoom
                        zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                    }
                    else {
                        // State 0 means all three zoom steps are used, so the shared icon offers
                        // zooming out; any other state offers zooming in. The icon follows
                        // whichever slot answered last.
                        zoomVideo.setImageResource(R.drawable.zoom_in_new);
                    }

                    // permissions

                    if(ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("view_live_video")){
                        // permission of live video
                        check_user_live_permission();

                    }

                    // Permission rules run for every answer, so they win over the enabling done by
                    // init_layout_components above.
                    if(ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_playback"))
                    {
                        // permission of playback

                        btnlecturelive.setEnabled(false);
                        btnlecturelive.setAlpha(0.5f);
                        btnlecturelive.setClickable(false);
                        Log.e("permissions", "btnlecturelive.isEnabled() == " + btnlecturelive.isEnabled());

                    }


                    if(ApplicationJarvis.list_permission_user != null &&
                              !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                              !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                              !ApplicationJarvis.list_permission_user.contains("review_historical_videos"))
                      {
                          // permissions of video clips

                          btnvideoclip.setEnabled(false);
                          btnvideoclip.setAlpha(0.5f);
                          btnvideoclip.setClickable(false);
                          Log.e("permissions", "btnvideoclip.isEnabled() == " + btnvideoclip.isEnabled());

                      }

                    // The dialog is dismissed only by an answer that still sees the pager flag.
                    // The flag is cleared on every answer, so with several fetches in flight only
                    // the first to return sees it set.
                    if( is_called_from_pager && m_dialog != null && m_dialog.isShowing())
                        m_dialog.dismiss();

                    // Cleared so that the next fetch shows a dialog only if its caller sets the
                    // flag again.
                    is_called_from_pager = false;

                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.e("getcapability", e.toString());
                    if( m_dialog != null && m_dialog.isShowing())
                        m_dialog.dismiss();

                    // Any missing field stops the remaining updates and shows one error dialog.
                    afficher_alert_error(getString(R.string.error_getting_result));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s_getcapabilityUrl);


    }

    // keep session request http - TimeTask
    private void start_keep_session_timer(final int p_index_live)
    {
        // Cleared so that the next onPause stops timers and closes sessions again.
        on_pause_called = false;
        {
            // A new Timer, with its own background thread, is stored for the slot.
            Timers[p_index_live] = new Timer();

            TimerTasks_keep_session[p_index_live] = new TimerTask() {
                @Override
                public void run() {

                    // Each run builds a keep request on the timer thread. Its result callback
                    // cancels this slot's timer when the server answers "ko" or nothing, so a lost
                    // session is not kept alive any further.
                    SessionRequestsServer sr = new SessionRequestsServer(mActivity, "keep") {
                        @Override
                        protected void onPostExecute(String[] result) {
                            super.onPostExecute(result);
                            // this method will be running on UI thread
                            if(result != null)
                            {
                                // Stopping uses the timer in the array at the time of the answer,
                                // which is the slot's current timer.
                                if (result[0].equalsIgnoreCase("ko")) {
                                    if(Timers[p_index_live] != null) {

                                        Timers[p_index_live].cancel();
                                        Timers[p_index_live].purge();
                                    }

                                }
                            }
                            else {
                                if(Timers[p_index_live] != null) {

                                    Timers[p_index_live].cancel();
                                    Timers[p_index_live].purge();
                                }
                            }
                        }
                    };


                    SessionManager mSession = new SessionManager(mActivity);


                    // session_play_ids is read at each run, so if the slot's session id changes,
                    // the existing timer keeps the new session alive.
                    String s_keep_url = Constant.BaseUrl + "play/KeepSession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[p_index_live];
                    sr.execute(s_keep_url);
                }
            };
        /*
         * Schedule the task first time run after 1 second
         *  and then repeat every 6 seconds
         */
            Timers[p_index_live].schedule(TimerTasks_keep_session[p_index_live], 1000, 6000);

        }
    }
    /**
     * Opens the preset dialog for the selected online camera. Six zone buttons each send a
     * "callpreset" PTZ command for zones 1 to 6 and flash their tint for one second; the create
     * button opens a second dialog that sends a "savepreset" command with the zone picked in a
     * spinner.
     */
    private void manage_call_preset() {
        if (index_selected_live>=0 && statusConnected) {
            View promptview = getActivity().getLayoutInflater().inflate(R.layout.alert_preset_call, null);
            ImageButton imgbtnclose = (ImageButton) promptview.findViewById(R.id.imgbtn_close);
            Button b_create = (Button) promptview.findViewById(R.id.btn_create_preset);
            final TextView zone1 = (TextView) promptview.findViewById(R.id.zone1);
            final TextView zone2 = (TextView) promptview.findViewById(R.id.zone2);
            final TextView zone3 = (TextView) promptview.findViewById(R.id.zone3);
            final TextView zone4 = (TextView) promptview.findViewById(R.id.zone4);
            final TextView zone5 = (TextView) promptview.findViewById(R.id.zone5);
            final TextView zone6 = (TextView) promptview.findViewById(R.id.zone6);



            // Not cancelable, so only the close button dismisses it.
            androidx.appcompat.app.AlertDialog.Builder alt_bld = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alt_bld.setView(promptview);
            alt_bld.setCancelable(false);
            final androidx.appcompat.app.AlertDialog alertDialogzone = alt_bld.create();
            imgbtnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogzone.dismiss();
                }
            });

            b_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection and online state are checked again at click time, since they may
                    // have changed while the dialog was open.
                    if (index_selected_live>=0 && statusConnected) {
                        alertDialogzone.dismiss();

                        View promptview = getActivity().getLayoutInflater().inflate(R.layout.alert_create_preset, null);
                        Button close_btn = (Button) promptview.findViewById(R.id.close_btn);
                        final Spinner sp_zone_numbers = (Spinner) promptview.findViewById(R.id.sp_zone_numbers);
                        Button btn_validate = (Button) promptview.findViewById(R.id.btnvalidate);
                        // Zone numbers come from a resource array; the selected item text is sent
                        // as the preset number.
                        ArrayAdapter<CharSequence> adapter_zone_numbers = ArrayAdapter.createFromResource(mActivity, R.array.zone_numbers, R.layout.spinneritemjarvis);
                        adapter_zone_numbers.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                        sp_zone_numbers.setAdapter(adapter_zone_numbers);
                        final androidx.appcompat.app.AlertDialog.Builder alt_bld = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        alt_bld.setView(promptview);
                        alt_bld.setCancelable(false);
                        final androidx.appcompat.app.AlertDialog alert = alt_bld.create();

                        btn_validate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The save URL takes the session id from the stored user details
                                // at the time of the click.
                                HashMap<String, String> user = mSession.getUserDetails();
                                final String id_session = user.get(Constant.KEY_ID_SESSION);
                                String urlsend_sdkv2= Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+id_session;

                                PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"savepreset",sp_zone_numbers.getSelectedItem().toString());
                                checkLiveCameraPTZCommand.execute(urlsend_sdkv2);

                            }
                        });
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.dismiss();
                            }
                        });
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.show();

                    }
                }
            });
            HashMap<String, String> user = mSession.getUserDetails();
            final String id_session = user.get(Constant.KEY_ID_SESSION);
            // Zones 3 to 6 use this URL, built with the session id as it was when the dialog
            // opened.
            final String urlsend_sdkv2= Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+id_session;

            zone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        // zones 1 and 2 read the current session id at click time
                        HashMap<String, String> user = mSession.getUserDetails();
                        String urlsend_current = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+user.get(Constant.KEY_ID_SESSION);

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","1");
                        checkLiveCameraPTZCommand.execute(urlsend_current);
                        // Pressed tint shown at once and restored one second later by the handler
                        // below.
                        zone1.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        // Created on the click thread, the main thread, so the delayed tint reset
                        // also runs there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone1.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        HashMap<String, String> user = mSession.getUserDetails();
                        String urlsend_current = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+user.get(Constant.KEY_ID_SESSION);

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","2");
                        checkLiveCameraPTZCommand.execute(urlsend_current);
                        zone2.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone2.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }

                }
            });
            zone3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","3");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone3.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone3.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","4");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone4.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone4.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","5");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone5.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone5.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","6");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone6.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone6.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            // Transparent window background so only the layout's own shape shows.
            alertDialogzone.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogzone.show();
        }
    }
    /**
     * Grows the given view by 0.2 from the selected slot's current scale, animated around its
     * centre; fillAfter keeps the new scale once the animation ends. Example: from 1.0 three taps
     * give 1.2, 1.4 and 1.6.
     */
    private void zoom_in(View v){
        if (scales[index_selected_live] < MAX_ZOOM) {
            ScaleAnimation anim = new ScaleAnimation(scales[index_selected_live], scales[index_selected_live]+0.2f, scales[index_selected_live], scales[index_selected_live]+0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scales[index_selected_live]+= 0.2f;
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(duration);
            anim.setStartOffset(offset);
            anim.setFillAfter(true);
            v.startAnimation(anim);

        }
    }
    /**
     * Returns the view to scale 1.0: the new animation from 1.0 to 1.0 with fillAfter replaces the
     * one left on the view by zoom_in.
     */
    private void zoom_out(View v){
        if (scales[index_selected_live] > MIN_ZOOM ) {
            float ancien_x = v.getScaleX();
            float ancien_y = v.getScaleY();

            // The slot's scale is reset first so the next zoom_in starts again from 1.0.
            scales[index_selected_live] = 1.0f;
            ScaleAnimation anim = new ScaleAnimation(scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(duration);
            anim.setStartOffset(offset);
            anim.setFillAfter(true);
            v.startAnimation(anim);

        }
    }
    /**
     * Cycles the selected stream through three zoom steps and a reset: states 3, 2 and 1 each zoom
     * in by 0.2, and state 0 scales back to 1.0 and returns to 3. The icon turns to zoom-out on
     * the third step and back on reset.
     */
    private void manage_zoom_live(){
        if (index_selected_live>=0 && session_play_ids[index_selected_live]!=null) {
            // Child 0 is the stream surface once one is attached; before that it is an overlay and
            // nothing happens.
            View view = (View) framelayouts[index_selected_live].getChildAt(0);
            Log.e("zoom_live", "child = "+view);
            if (view instanceof TextureView){
                if (zoom_state[index_selected_live]==3){
                    zoom_state[index_selected_live]--;
                    zoom_in(view);
                }else if (zoom_state[index_selected_live]==2){
                    zoom_state[index_selected_live]--;
                    zoom_in(view);
                }else if (zoom_state[index_selected_live]==1){
                    zoom_state[index_selected_live]--;
                    zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                    zoom_in(view);

                }else {
                    // Fourth tap: back to the unzoomed state.
                    zoom_state[index_selected_live] = 3;
                    zoomVideo.setImageResource(R.drawable.zoom_in_new);
                    zoom_out(view);

                }
            }
        }
    }
    /**
     * Saves a PNG of the selected stream's current frame when the camera is online. Storage
     * permission is asked first, and onRequestPermissionsResult repeats the tap when granted.
     * While a save succeeds the button stays disabled until savebitmap re-enables it a second
     * later; a failed save re-enables it at once.
     */
    private void manage_capture_live(){
        if (index_selected_live >=0 ){
            if (statusConnected){
                imgbtncapture.setColorFilter(getResources().getColor(R.color.pinkEVT));

                // Missing permission: the tint goes back to gray and the request is sent; the
                // activity flag is set before the system dialog appears.
                if(!hasPermissions( mActivity, PERMISSIONStorage)){
                    imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                    EspaceClientActivity.is_call_for_permission=true;
                    requestPermissions(PERMISSIONStorage, PERMISSION_Storage);
                }else{
                    if (framelayouts[index_selected_live].getChildAt(0) instanceof TextureView) {
                        // TextureView.getBitmap returns null while the surface is not available,
                        // in which case only the tint is reset.
                        Bitmap texturebitmap = textures[index_selected_live].getBitmap();

                        if(texturebitmap!=null) {

                            // Disabled during the save to stop repeated taps from writing several
                            // files.
                            imgbtncapture.setEnabled(false);
                            if (savebitmap(texturebitmap) == null) {
                                imgbtncapture.setEnabled(true);
                                imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                            }

                        }else {
                            imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        }
                    }else {
                        imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        afficher_toast( mActivity.getResources().getString(R.string.error_pic));
                    }
                }



            }
            else {
                afficher_toast( mActivity.getResources().getString(R.string.no_connected));
            }
        }

    }
    /**
     * Opens the settings screen for the selected camera, passing its id both directly and inside
     * the bundle.
     */
    private void access_camera_settings_activity() {

        Intent intent = new Intent(mActivity, Camera_settings_Activity.class);
        intent.putExtra("if_from_live_frame", true);
        Bundle bundle ;
        bundle =new Bundle();
        bundle.putString("cameraId",selected_camera_id);
        bundle.putBoolean("if_from_live_frame",true);

        intent.putExtra("bundle",bundle);
        intent.putExtra("cameraid",selected_camera_id);
        startActivity(intent);


    }

    /**
     * Removes the selected camera from this page: it finds the camera through its grid position,
     * removes it from the parent's list, from this fragment's lists and from the arguments, stops
     * the slot's timer, clears the slot's views and ids, resets the display off the UI thread,
     * detaches the surface, and selects the first slot still occupied.
     */
    private void delete_live_view() {
        Log.e("delete_live_view", "index_selected_live = "+index_selected_live+"numpage = "+num_page);
        // Lists are reloaded from this fragment's own arguments, since the static fields may hold
        // another page's values.
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        Log.e(TAG, "onCreate num_page = "+ num_page);
        positions = getArguments().getIntegerArrayList("positions");

        for_view = getArguments().getBoolean("for_view");

        // Nothing to delete without a selection or when this page is not the one on screen, since
        // the delete button is shared by all pages.
        if (index_selected_live < 0 || num_page != viewpager.getCurrentItem()) return;
        if (!for_view) {
            // Example: pager page 1 and slot 2 give position 1*4 + 2 + 1 = 7; its index in
            // positions is also the camera's index in myCamerasList.
            int pos = viewpager.getCurrentItem() * 4 + index_selected_live + 1; //from index_selected_live, get the pos
            Log.e("delete_live_view", "pos = "+pos);
            int index_cam = positions.indexOf(new Integer(pos));
            Log.e("delete_live_view", "index_cam = "+index_cam+"\t");

            Log.e("delete_live_view", "positions size = "+positions.size());
            for (int i= 0; i< positions.size(); i++)
                Log.e("delete_live_view", "positions "+i+" = "+positions.get(i)+"\t");
            String id_camera_to_delete = myCamerasList.get(index_cam).getId();
            // The parent drops the camera first so its list of all pages stays in step with this
            // one.
            parent_class.remove_cam_by_id(id_camera_to_delete);

            Log.e("delete_live_view", "index_cam = "+index_cam + "\t" + "parent_class.get_camera_list().size() = "+parent_class.get_camera_list().size());


            // The same index is removed from both lists, which keeps camera and position aligned.
            myCamerasList.remove(index_cam);
            positions.remove(index_cam);

            // Removes by value, not by index, since pos is boxed as an Integer and remove(Object)
            // is chosen.
            position_live_for_current_page.remove(new Integer(pos));
            Log.e("delete_live_view", "positions.length = "+positions.size());
            // The updated lists are written back so later rebuilds from the arguments do not bring
            // the camera back.
            Bundle b = getArguments();
            b.remove("listcameras");
            b.putParcelableArrayList("listcameras", myCamerasList);

            b.remove("positions");
            b.putIntegerArrayList("positions", positions);
        }else {
            // Saved-view branch: the same removal, without the logging.
            int pos = viewpager.getCurrentItem() * 4 + index_selected_live + 1; //from index_selected_live, get the pos
            int index_cam = positions.indexOf(new Integer(pos));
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

        // Stops keep-alive for the deleted slot's session.
        if (Timers[index_selected_live] != null) {
            Timers[index_selected_live].cancel();
            Timers[index_selected_live].purge();
            Timers[index_selected_live] = null;
            Log.e("Timers", "  Timers n "+index_selected_live +" is cancelled");
        }
        texts[index_selected_live].setVisibility(View.GONE);
        texts_no_live[index_selected_live].setVisibility(View.GONE);
        framecontainers[index_selected_live].setBackgroundResource(R.drawable.normal_video_border);

        addbtns[index_selected_live].setVisibility(View.VISIBLE);
        loading_btns[index_selected_live].setAnimation(null);
        loading_btns[index_selected_live].setVisibility(View.GONE);
        Log.e("delete_live_view", "loading_btns index_selected_live = "+loading_btns[index_selected_live]);

        // Clearing both ids makes the slot empty for the reselection loop below and for later
        // scans.
        session_play_ids[index_selected_live] = null;
        selected_cameras_ids[index_selected_live] = null;
        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
        EspaceClientActivity.tv_title.setText("");
        EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);
        // The surface is only detached if it is attached.
        if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
            Log.e(TAG, "textures.getParent != null");
            final AC_DISPLAY display_to_reset = acDisplay[index_selected_live];
            // ResetDisplay runs on a new thread, off the UI thread; the display reference is
            // captured first so the work targets this slot's old display.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (display_to_reset != null) {
                        boolean acdisplay_resetdisplay = display_to_reset.ResetDisplay();
                        Log.e(TAG, "acDisplay.ResetDisplay from delete =" + acdisplay_resetdisplay);
                    }
                }
            }).start();
            // Detached on the UI thread right away, without waiting for the reset.
            framelayouts[index_selected_live].removeView(textures[index_selected_live]);
        } else {
            Log.e(TAG, "textures.getParent == null");
        }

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

        // -1 marks no selection, so the frame click below always counts as a change.
        index_camera = -1;
        index_selected_live = -1;
        llbtnfooter.setVisibility(View.GONE);
        reset_interface();
        // select the first frame that still holds a camera
        for (int i = 0; i < session_play_ids.length; i++) {
            Log.e("delete", "session_play_id num "+i+" = "+session_play_ids[i]);
            Log.e("delete", "camera_id num "+i+" = "+selected_cameras_ids[i]);
            if (selected_cameras_ids[i] != null) {
                // performClick runs the frame listener, which selects the slot and fetches its
                // settings because the selection differs from every slot.
                framecontainers[i].performClick();
                break;
            }
        }
    }

    /**
     * Returns the footer to live mode: timeline and play/pause hidden, clip button hidden but
     * keeping its space, mode button back to the playback label and title cleared.
     */
    private void reset_interface() {
        if (mTimeline.isShowing()) mTimeline.setVisibility(View.GONE);
        imgbtn_play_pause.setVisibility(View.GONE);
        rl_play_pause.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.INVISIBLE);
        btnlecturelive.setText(getResources().getString(R.string.playback));
        EspaceClientActivity.tv_title.setText("");
    }
    /**
     * Toggles the landscape PTZ pad. Opening it hides the media panel and tints only the PTZ fab;
     * closing it hides both panels and resets both fabs to their idle look.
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
     * Toggles the landscape media controls, mirroring manage_ptz_fab: opening hides the PTZ pad
     * and tints only the media fab; closing hides both and resets both fabs.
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
     * First tap on an online selected camera asks the server for an audio-to-camera session,
     * stores its id, host and port for push-to-talk, requests the microphone permission if missing
     * and swaps the PTZ pad for the intercom panel. A second tap closes the panel and restores the
     * PTZ pad and preset button as the capabilities allow.
     */
    private void manage_micro_live() {
        if(index_selected_live >= 0 && statusConnected) {
            //micro option : micro on or off
            if(!is_micro_touched) {
                micro.setColorFilter(getResources().getColor(R.color.pinkIMA));

                // The request URL; the camera and session ids are passed to the task separately.
                String open_audiotocamsession_url = Constant.BaseUrl + "CameraRegister/OpenSessionAudioToCamera";

                GetDetailsWebSocket getinterphonie = new GetDetailsWebSocket(mActivity,selected_camera_id, mSession.getSessionId(),
                        m_dialog) {
                    @Override
                    protected void onPostExecute(ArrayList<String> result) {
                        super.onPostExecute(result);
                        // The loading dialog passed to the task is dismissed here if showing.
                        if (LiveFramesFragment.this.m_dialog.isShowing()) {
                            LiveFramesFragment.this.m_dialog.dismiss();
                        }
                        // Expects the session id at index 0, the host at 1 and the port at 2.
                        if (result != null && result.size() > 0) {
                            AudioTocamSessionId = result.get(0);
                            Log.e("audio_session_id: ", "audio_session_id: " + AudioTocamSessionId);
                            AudioTocamServerIp = result.get(1);
                            Log.e("WebSocketServerIP: ", "WebSocketServerIP: " + AudioTocamServerIp);
                            AudioTocamServerPort = result.get(2);
                            Log.e("WebSocketServerPort: ", "WebSocketServerPort: " + AudioTocamServerPort);
                            // The panel is shown whether or not the permission is already granted;
                            // the answer to the request is only logged in
                            // onRequestPermissionsResult.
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
                            is_micro_touched = true;
                        } else {
                            // Empty or failed answer: error toast, micro button restored and the
                            // PTZ pad back if the camera has PTZ.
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
                // Closing the panel does not stop an active transmission; that only happens on
                // touch release or through the add buttons.
                is_micro_touched = false;
                micro.setImageResource(R.drawable.micro_new);
                micro.setColorFilter(getResources().getColor(R.color.white));

                Interphonie.setVisibility(View.GONE);
                // Same preset rule as in get_camera_settings: the preset button needs both flags
                // and then takes the clip button's place.
                if (PTZEnable){
                    ptzcontroller_layout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);

                    //handle the call preset button

                    if (callPresetEnable) {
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
     * Toggles the selected stream's sound. Turning it on first turns off every other slot that has
     * sound on, so at most one stream is heard; turning it off calls the selected slot's display
     * directly.
     */
    private void manage_audio_live() {
        if (index_selected_live >= 0) { //if a camera is selected
            if (isAudio_ON[index_selected_live] == false) //if the audio is muted, hear it
            {
                // All slots are scanned; slots without a display or already muted are skipped.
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
                // Only reached when isAudio_ON is true for the slot, which is set after its
                // display was activated.
                acDisplay[index_selected_live].DeactivateAudioFromCamera();
                isAudio_ON[index_selected_live] = false;
                muet.setImageResource(R.drawable.audio_off);
            }
        }
    }

    /**
     * Switches between the four-frame grid and the selected frame alone. Going single hides every
     * other container, keeping container 0 when nothing is selected; going back shows all
     * containers with only the selected one bordered. fourCam and the landscape button change icon
     * and tag to match.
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
                        // With no selection container 0 stays visible, unbordered, and the others
                        // are hidden.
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

            // Single-frame mode from here on.
            is_multi_view_open = false;
        }

        else // show all frames
        {
            // The four slots are walked again; the selected one is left visible and bordered.
            for (int i = 0; i < framelayouts.length; i++) {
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
                // Back to the grid icon state that onCreateView and findViewsbyId start from.
                fourCam.setImageResource(R.drawable.one_cam_new);
                imgbtn_fourcam_old.setImageResource(R.drawable.one_cam_new);
                fourCam.setTag(R.drawable.one_cam_new);
            }
        Log.e("multi_screen", "fourCam.getTag().equals(R.drawable.one_cam_new) = "+fourCam.getTag().equals(R.drawable.one_cam_new));
        Log.e("multi_screen", " fourCam.getTag() = "+fourCam.getTag());

    }

    /**
     * Requests the opposite orientation and sets the flip icons to the new one; the layout itself
     * is rearranged in onConfigurationChanged when the change is delivered.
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
     * Applies the landscape or portrait layout matching the current configuration.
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



    /**
     * Builds the clip dialog for the selected online camera: a title, a start time from the
     * timeline's selected date with a time picker, and a duration from 2 to 60 minutes. Validating
     * fetches the camera's time zone, converts the start to epoch seconds and requests the clip on
     * a worker thread; a reply containing "Pending" counts as success.
     */
    private void manage_creation_videoclip(){
        if(index_selected_live >= 0 && statusConnected) {
            // The clip button is highlighted while the dialog opens and grayed again after 500 ms
            // by the handler below; the playback button is grayed.
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btncreationvideoclip.setTextColor(getResources().getColor(R.color.mainappcolor));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View alertLayout = inflater.inflate(R.layout.alert_creation_video_clip, null);

            Button btnValidate = (Button) alertLayout.findViewById(R.id.btnvalidate);
            Button btnCancel = (Button) alertLayout.findViewById(R.id.btncancel);
            EditText title = (EditText) alertLayout.findViewById(R.id.title);
            EditText date_debut = (EditText) alertLayout.findViewById(R.id.date_debut);
            TextView tv_date_debut = (TextView) alertLayout.findViewById(R.id.tv_date_debut);


            TextView tvduree = (TextView) alertLayout.findViewById(R.id.tvduree);
            final NumberPicker np_minutes = (NumberPicker) alertLayout.findViewById(R.id.np_minutes);
            // Picker values 2 to 60 index the duration labels and int_minutes with an offset of 2.
            // setDisplayedValues needs at least 59 labels for this range, or it throws.
            np_minutes.setMinValue(2);
            np_minutes.setMaxValue(60);
            String[] list_durations = getResources().getStringArray(R.array.duration_options);
            // Labels replace the numbers shown by the picker; getValue still returns the number.
            np_minutes.setDisplayedValues(list_durations);
            tvduree.setText(list_durations[np_minutes.getValue() - 2]);
            np_minutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    tvduree.setText(list_durations[np_minutes.getValue() - 2]);
                }
            });
            // Tapping the duration text shows or hides the picker area and swaps the arrow icon.
            tvduree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RelativeLayout rl_switch = (RelativeLayout) alertLayout.findViewById(R.id.rl_switch);
                    if (rl_switch.getVisibility() == View.VISIBLE) {
                        rl_switch.setVisibility(View.GONE);
                        Drawable icon = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                        tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    } else {
                        rl_switch.setVisibility(View.VISIBLE);
                        Drawable icon = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                        tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    }
                }
            });
            TextView tvTitle_objevideo = (TextView) alertLayout.findViewById(R.id.tv_title);
            {
                // The start defaults to the date the timeline has selected, shown in both fields.
                date_debut.setText(mTimeline.GetCuurrentSelectedDate());
                tv_date_debut.setText(mTimeline.GetCuurrentSelectedDate());
                tv_date_debut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar cal = Calendar.getInstance();
                        // Time picker starts at the device's current time with seconds and a
                        // 24-hour clock.
                        mTimePicker = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                                // The timeline's date text is parsed as GMT with the pattern "dd
                                // MMM yyyy HH:mm:ss", its clock part is replaced by the picked
                                // time, and the result is formatted again below.
                                SimpleDateFormat df_date = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                df_date.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    Date date = df_date.parse(mTimeline.GetCuurrentSelectedDate());
                                    date.setHours(hourOfDay);
                                    Calendar cal_new = Calendar.getInstance();
                                    cal_new.setTime(date);
                                    cal_new.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    cal_new.set(Calendar.MINUTE, minute);
                                    cal_new.set(Calendar.SECOND, seconds);
                                    Date dateafte_set = cal_new.getTime();
                                    Log.e("MyTimePickerDialog", "date = " + dateafte_set.toString());
                                    // This format has no time zone set, so it writes the time in
                                    // the device's zone.
                                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                    tv_date_debut.setText(df.format(dateafte_set));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.e("ParseException", e.toString());
                                    afficher_alert_error(getString(R.string.error_save_videoclip));
                                }
                            }
                        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), true);
                        // The custom title view replaces this title; its close icon hides and
                        // dismisses the picker.
                        mTimePicker.setTitle(getResources().getString(R.string.title_select_time));
                        LayoutInflater inflater = LayoutInflater.from(mActivity);
                        View addView = inflater.inflate(R.layout.pickertime_layout_title, null);
                        ImageView iv_close_title = (ImageView) addView.findViewById(R.id.iv_close_title);

                        iv_close_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mTimePicker.isShowing()) {
                                    mTimePicker.hide();
                                    mTimePicker.dismiss();
                                }
                            }
                        });
                        TextView addMessage = new TextView(mActivity);
                        addMessage.setText(getResources().getString(R.string.title_select_time));
                        addMessage.setPadding(20, 30, 20, 30);
                        addMessage.setTextSize(20F);
                        addMessage.setBackgroundColor(Color.WHITE);
                        addMessage.setTextColor(getResources().getColor(R.color.mainappcolor));
                        mTimePicker.setCustomTitle(addView);
                        mTimePicker.show();
                        mTimePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mainappcolor));
                    }
                });
            }
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(mActivity);
            alertbuilder.setView(alertLayout);
            alertbuilder.setCancelable(false);


            // Returns the clip button to its idle colours half a second after the dialog opens.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btncreationvideoclip.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 500);

            Spinner sp_duration = (Spinner) alertLayout.findViewById(R.id.sp_duration);
            // Built once per dialog opening; the buttons below refer to it through the field.
            alertDialogcreationvc = alertbuilder.create();
            btnValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean formIsValid = true;
                    // Only the title is required; the start text is kept as the clip description.
                    if (title.getText().toString().length() == 0) {
                        formIsValid = false;
                        title.setError(getString(R.string.enter_valid_title));
                    } else {
                        formIsValid = true;
                        myClipTitle = title.getText().toString();
                        myClipDescription = date_debut.getText().toString();
                    }
                    if (formIsValid) {
                        // The form closes before the time zone request is sent.
                        alertDialogcreationvc.dismiss();
                        //get time zone
                        String serviceNewUrl = Constant.BaseUrl + "play/GetAbtTimeZoneLocation?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id;
                        // The time zone answer arrives on the UI thread; a null or empty answer
                        // stops here silently, so no clip is requested.
                        GetTimeZone getTimeZone = new GetTimeZone() {
                            @Override
                            protected void onPostExecute(String timeZone) {
                                super.onPostExecute(timeZone);
                                // GetTimeZone's own post step has already stored the value; this
                                // stores it again before use.
                                if (timeZone != null && !timeZone.equalsIgnoreCase("")) {
                                    time_Zone = timeZone;
                                    Log.e("GetTimeZone", "TimeZone===WebServiceRSesult timeZone " + time_Zone);
                                    SimpleDateFormat df_date = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                    df_date.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    try {
                                        // The start text from the dialog is read back as GMT with
                                        // the same pattern it was written in.
                                        Date date = df_date.parse(tv_date_debut.getText().toString());
                                        String format = "HH:mm:ss";
                                        String stringDate = (String) DateFormat.format(format, date);

                                        long secs = (long) (date.getTime() / 1000) + TimeZone.getDefault().getOffset(15) / 1000 * 1;
                                        // Start in epoch seconds: the parsed instant minus the
                                        // zone's hours, then 30 seconds earlier. Example: 14:00:00
                                        // with time zone "2" gives 12:00:00, then 11:59:30, as
                                        // epoch seconds.
                                        secs = ((long) (date.getTime() / 1000)) - 3600 * Integer.parseInt(time_Zone);
                                        secs = secs - 30;
                                        final long datestart = secs;
                                        // End is the start plus the chosen minutes times 60.
                                        // Example: picker value 5 reads int_minutes[3] = 5, so the
                                        // end is 300 seconds after the start.
                                        final long datefin = datestart + (int_minutes[np_minutes.getValue() - 2] * 60);
                                        // The clip request is a blocking HTTP call, so it runs on
                                        // a plain thread and posts every dialog back with
                                        // runOnUiThread.
                                        final Runnable myRunnable = new Runnable() {
                                            public void run() {
                                                try {
                                                    try {
                                                        JsonParserWebService ws = new JsonParserWebService();
                                                        // The title is URL-encoded as UTF-8; the other
                                                        // values are added as they are.
                                                        String linkMoveTo_Url = Constant.BaseUrl + "play/MakeClip?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id + "&timezone=" + time_Zone + "&actionTimeZone=before&StartDate=" + datestart + "&EndDate=" + datefin + "&title=" + URLEncoder.encode(myClipTitle, "UTF-8");
                                                        Log.e("linkMoveTo", "linkMoveTo " + linkMoveTo_Url);
                                                        String returnMakeClip = ws.getContent(linkMoveTo_Url);
                                                        Log.e("linkMoveTo", "returnMakeClip = " + returnMakeClip);
                                                        // Request and reply are logged to Datadog at info
                                                        // level with 100 as the delay value.
                                                        callDataLog_info("MakeClip call = " + linkMoveTo_Url + "\nresult = " + returnMakeClip, mActivity, 100);
                                                        // Only a reply containing "Pending" counts as
                                                        // success; anything else shows the clip error.
                                                        if (returnMakeClip.contains("Pending")) {
                                                            //show success dialog
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                                                                    View viewuccess = inflater.inflate(R.layout.alert_creation_video, null);
                                                                    Button btnOk = (Button) viewuccess.findViewById(R.id.ok);
                                                                    // The success dialog is created from the same
                                                                    // builder as the form, so it is also not cancelable,
                                                                    // and its view is then replaced by the success
                                                                    // layout.
                                                                    alertDialog_success_creation = alertbuilder.create();
                                                                    alertDialog_success_creation.setView(viewuccess);
                                                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            alertDialog_success_creation.dismiss();
                                                                        }
                                                                    });
                                                                    alertDialog_success_creation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                    alertDialog_success_creation.show();

                                                                }
                                                            });

                                                        } else {
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    afficher_alert_error(getString(R.string.error_save_videoclip));
                                                                }
                                                            });
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        Log.e("NumberFormatException", e.toString());
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                afficher_alert_error(getString(R.string.error_save_videoclip));
                                                            }
                                                        });
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            afficher_alert_error(getString(R.string.error_save_videoclip));
                                                        }
                                                    });
                                                }
                                            }
                                        };
                                        // Creating a thread and initialising it
                                        // with the runnable object
                                        Thread myThread = new Thread(myRunnable);
                                        // Makes the thread ready to run
                                        // the call of run() method is scheduled afterwards
                                        myThread.start();

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        Log.e("ParseException", e.toString());
                                        afficher_alert_error(getString(R.string.error_save_videoclip));
                                    } catch (Exception e) {
                                        Log.e("tag_time_video_clip", "Exception : " + e.toString());
                                        e.printStackTrace();
                                        Log.e("ParseException", e.toString());
                                        afficher_alert_error(getString(R.string.error_save_videoclip));
                                    }
                                }
                            }
                        };
                        // Starts the chain: time zone first, then the clip request in its result
                        // callback.
                        getTimeZone.execute(serviceNewUrl);


                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogcreationvc.dismiss();
                }
            });
            alertDialogcreationvc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogcreationvc.show();


        }
    }


    /**
     * Fetches the camera's time zone text in the background. The value is stored in time_Zone from
     * the worker thread and again on the UI thread when it is not empty.
     */
    class GetTimeZone extends AsyncTask< String, String , String > {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... args) {

            JsonParserWebService sh = new JsonParserWebService();

            // Written here from the background thread as well as returned.
            time_Zone = sh.getContent(args[0]);
            return time_Zone;
        }

        @Override
        protected void onPostExecute(String timeZone) {
            // An empty or null answer leaves the previous time_Zone in place.
            if(timeZone != null && !timeZone.equalsIgnoreCase("") ) {
                time_Zone = timeZone;
            }

            super.onPostExecute(timeZone);
        }

    }


    /**
     * Stops or resumes the selected slot's play session on the server; the icon and tag change
     * only once the request returns.
     */
    private void manage_play_pause(){
        if(index_selected_live >= 0 && session_play_ids[index_selected_live] != null) {
            // The tag decides the request: "play" sends play/stop and, when answered, sets the tag
            // to "pause" with the play icon; "pause" sends play/play and does the reverse.
            if (imgbtn_play_pause.getTag().equals("play")) {
                is_play_on = true;
            } else {
                is_play_on = false;
            }
            //check in that time is play or not
            if (is_play_on) {
                // The task also receives the session ids directly; the URL is passed to execute.
                String newStopUrl = Constant.BaseUrl + "play/stop?sessionId="+mSession.getSessionId()+"&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + newStopUrl);

                // The task callback runs after the server answers, whatever the answer was.
                new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> rep) {

                        super.onPostExecute(rep);
                        is_play_on = false;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                        imgbtn_play_pause.setTag("pause");
                    }

                }.execute(new String[]{newStopUrl});
            } else {
                // Resume request; the variable name is shared with the stop branch.
                String newStopUrl = Constant.BaseUrl + "play/play?sessionId="+mSession.getSessionId()+"&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + newStopUrl);

                new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> rep) {

                        super.onPostExecute(rep);
                        is_play_on = true;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                        imgbtn_play_pause.setTag("play");
                    }

                }.execute(new String[]{newStopUrl});
            }
        }

    }


    private void manage_live_playback(){
        if(index_selected_live >= 0 ) {
            Interphonie.setVisibility(View.GONE);
            //set color microphone
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 1000);
            if (!mTimeline.isShowing()) {
                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
                fourCam.setEnabled(false);
                fourCam.setAlpha(0.5f);
                fourCam.setClickable(false);

                imgbtn_fourcam_old.setEnabled(false);
                imgbtn_fourcam_old.setAlpha(0.5f);
                imgbtn_fourcam_old.setClickable(false);

                microlayout.setVisibility(View.GONE);
                imgbtn_play_pause.setVisibility(View.VISIBLE);
                rl_play_pause.setVisibility(View.VISIBLE);

                checkSwitchVisibility();
                hidePTZ();

            } else {
                fourCam.setEnabled(true);
                fourCam.setAlpha(1f);
                fourCam.setClickable(true);

                imgbtn_fourcam_old.setEnabled(true);
                imgbtn_fourcam_old.setAlpha(1f);
                imgbtn_fourcam_old.setClickable(true);

                microlayout.setVisibility(View.VISIBLE);

                imgbtn_play_pause.setVisibility(View.GONE);
                rl_play_pause.setVisibility(View.GONE);
                if (intercomEnable && statusConnected) {
                    micro.setEnabled(true);
                    micro.setAlpha(1f);
                    micro.setClickable(true);
                }

                showPTZ();
                if (index_camera >= 0) {
                    if (!PTZEnable) {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Called when the activity keeps running through a rotation; it rearranges the layout for the
     * new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged called");
        rlptz.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.GONE);
        rlptz.setVisibility(View.VISIBLE);
        // Landscape or portrait is chosen from the configuration now in effect.
        update_orientation_view();
    }


    /**
     * Lays out for portrait: header back, landscape buttons hidden, PTZ pad and preset button
     * shown according to the selected camera, grid height set to 31.04% of the screen height less
     * the status bar, and the control panels stacked below the controller.
     */
    @SuppressLint("RestrictedApi")
    private void change_to_portrait_mode() {

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();
        int newWidth = metrics.widthPixels;
        int newHeight = metrics.heightPixels;
        width = metrics.widthPixels; // full screen
        height = metrics.heightPixels;
        // width and height were just set from the same metrics, so both ratios are 1.0 and the
        // else branch keeps the full screen size. Example: 1080 x 2340 stays 1080 x 2340.
        float ratio1 = (float) metrics.widthPixels / width; // full screen
        float ratio2 = (float) metrics.heightPixels / height;

        if (ratio1 > ratio2) {
            height = metrics.heightPixels;
            width = (int) (ratio2 * width);
        } else {
            width = metrics.widthPixels;
            height = (int) (ratio1 * height);
        }


        // A mode button that does not read the playback label means the timeline is in use, so it
        // stays visible and the PTZ pad is hidden.
        if (!btnlecturelive.getText().toString().equalsIgnoreCase(getString(R.string.playback))) {

            mTimeline.setVisibility(View.VISIBLE);

            ptzcontroller_layout.setVisibility(View.GONE);
        }
        // The header hidden in landscape is shown again through the activity.
        EspaceClientActivity.show_header();
        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.GONE);

        // PTZ controls come back only with a selection and a PTZ camera.
        if (index_camera >= 0 && PTZEnable == true) {

            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);
            if (callPresetEnable) {
                if(mSession.get_cap_displayCallPreset()){
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);
                }else{
                    btn_call_preset.setVisibility(View.GONE);
                }

            } else
                btn_call_preset.setVisibility(View.GONE);
        }


        RelativeLayout.LayoutParams layoutParamsForLL = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        // 50 dp bottom margin for the PTZ area in portrait; landscape sets it to 0.
        layoutParamsForLL.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

        rlptz.setLayoutParams(layoutParamsForLL);
        lltest.setGravity(Gravity.CENTER);
        controller.setBackgroundColor(getActivity().getColor(R.color.app_media_controller_background));


        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
        btnflipscreen.setVisibility(View.GONE);

        microlayout.setVisibility(View.VISIBLE);
        micro.setImageResource(R.drawable.micro_new);
        micro.setColorFilter(getResources().getColor(R.color.white));
        is_micro_touched = false;
        Interphonie.setVisibility(View.GONE);


        // The blocks below apply the PTZ, footer and preset rules for a selected camera again.
        if (index_camera >= 0) {

            if (PTZEnable) {

                // Under Constant.ISJARVIS the preset zone row is hidden unless the session allows
                // presets.
                if (Constant.ISJARVIS && !mSession.get_cap_displayCallPreset()) {
                    ll_zones_preset.setVisibility(View.GONE);
                }

                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if(mSession.get_cap_displayCallPreset()){
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    }else{
                        btn_call_preset.setVisibility(View.GONE);
                    }

                } else
                    btn_call_preset.setVisibility(View.GONE);
                rlptzparent.setVisibility(View.VISIBLE);
                // The footer appears only on the page on screen and only with a selected camera.
                if (num_page == viewpager.getCurrentItem()) {
                    Log.e("llbtnfooter", "Visible from change_to_portrait_mode ");
                    if (selected_camera_id != null && !selected_camera_id.equalsIgnoreCase(""))
                        llbtnfooter.setVisibility(View.VISIBLE);

                }

                Interphonie.setVisibility(View.GONE);


                // Enable playback when the user has the playback permission
                if (Constant.ISJARVIS && ApplicationJarvis.list_permission_user != null) {
                    if (ApplicationJarvis.list_permission_user.contains("review_playback")) {
                        Log.e("btnlecturelive", "1btnlecturelive.setEnabled(true) ");

                        btnlecturelive.setEnabled(true);
                        btnlecturelive.setAlpha(1.0f);
                    }

                }

                rlptzparent.setVisibility(View.VISIBLE);
                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if(mSession.get_cap_displayCallPreset()){
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    }else{
                        btn_call_preset.setVisibility(View.GONE);
                    }

                } else
                    btn_call_preset.setVisibility(View.GONE);
            } else {
                ptzcontroller_layout.setVisibility(View.GONE);
                btn_call_preset.setVisibility(View.GONE);

                if (num_page == viewpager.getCurrentItem()) {
                    Log.e("llbtnfooter", "Visible from change_to_portrait_mode ");
                    if (selected_camera_id != null && !selected_camera_id.equalsIgnoreCase(""))
                        llbtnfooter.setVisibility(View.VISIBLE);

                }

                Interphonie.setVisibility(View.GONE);
            }
        }


        // Portrait shows the view fab and the controller inline instead of the landscape fabs.
        ptz_fab.setVisibility(View.GONE);
        media_fab.setVisibility(View.GONE);

        view_fab.setVisibility(View.VISIBLE);
        controller_layout.setVisibility(View.VISIBLE);


        // x----------live layout----------------x
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        // The live area takes the computed full screen size.
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams);
        //update viewpager
        layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams.width = newWidth;
        // Example: screen height 2340 and statusBarHeight 0 give (int)(2340 * 31.04 / 100) = 726
        // pixels for the grid.
        layoutParams.height = (int) ((newHeight - statusBarHeight) * 31.04 / 100);
        layoutParams.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In portrait videoLayout sits below rl_live_options; the landscape layout removes this
        // rule.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_live_options);
        layoutParams.setMargins(0, 0, 0, 0);
        videoLayout.setLayoutParams(layoutParams);
        // x----------ptz controller----------------x
        layoutParams = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // PTZ pad and intercom panel stack below the controller, replacing the bottom-centred
        // landscape placement.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        ptzcontroller_layout.setLayoutParams(layoutParams);
        // x----------Interphonie----------------x
        layoutParams = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        Interphonie.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        // 2-pixel side margins for the controller in portrait.
        layoutParams.setMargins(2, 0, 2, 0);
        controller_layout.setLayoutParams(layoutParams);


        // x----------list buttons footer----------------x
        layoutParams = (RelativeLayout.LayoutParams) llbtnfooter.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Footer pinned to the bottom of its parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llbtnfooter.setLayoutParams(layoutParams);
        // Hiding and then showing the footer makes sure it ends visible on the current page with a
        // selection.
        if (num_page == viewpager.getCurrentItem()) {
            if (selected_camera_id != null && !selected_camera_id.equalsIgnoreCase("")) {
                llbtnfooter.setVisibility(View.GONE);
                llbtnfooter.setVisibility(View.VISIBLE);
            }

        }
        Log.e("llbtnfooter", "Visible from change_to_portrait_mode ");


        for (int i = 0; i < framecontainers.length; i++) {
            final int index = i;
            framecontainers[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
            if (textures[index] != null) {
                textures[index].post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            framelayouts[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


    }

    /**
     * Lays out for landscape: the stream area takes the whole screen, the header and footer are
     * hidden, the landscape buttons are shown, and the panels float at the bottom centre behind
     * the PTZ and media fabs, both closed to start with.
     */
    @SuppressLint("RestrictedApi")
    private void change_to_paysage_mode() {

        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");


        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();
        width = metrics.widthPixels; // full screen
        height = metrics.heightPixels;
        float ratio1 = (float) metrics.widthPixels / width; // full screen
        float ratio2 = (float) metrics.heightPixels / height;

        if (ratio1 > ratio2) {
            height = metrics.heightPixels;
            width = (int) (ratio2 * width);
        } else {
            width = metrics.widthPixels;
            height = (int) (ratio1 * height);
        }


        // The timeline is hidden in landscape.
        if (mTimeline != null && mTimeline.isShowing()) {
            mTimeline.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParamsForLL = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        layoutParamsForLL.setMargins(0, 0, 0, 0);
        rlptz.setLayoutParams(layoutParamsForLL);
        // The preset zone row is hidden in landscape.
        ll_zones_preset.setVisibility(View.GONE);

        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.VISIBLE);



        // Buttons gather at the bottom right.
        lltest.setGravity(Gravity.RIGHT | Gravity.BOTTOM);


        controller.setBackgroundColor(getActivity().getColor(R.color.transparent));


        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
        btnflipscreen.setVisibility(View.VISIBLE);

        // Header hidden through the activity to give the stream the full height.
        EspaceClientActivity.hide_header();


        // The PTZ fab is offered only on the current page with a selected PTZ camera and only
        // while live is playing.
        if (num_page == viewpager.getCurrentItem() && index_selected_live >= 0) {

            Log.e("orientation", "num_page = " + num_page + "\tnum_selected_page = " + num_selected_page);
            Log.e("orientation", "num_page = " + num_page + "\tviewpager.getCurrentItem() = " + viewpager.getCurrentItem());
            Log.e("orientation", "index_selected_live = " + index_selected_live + "\tPTZEnable = " + PTZEnable);
            if (PTZEnable) {


                // The mode button still showing the playback label means live is running.
                if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback))) {
                    ptz_fab.setVisibility(View.VISIBLE);
                }

            } else {
                ptz_fab.setVisibility(View.GONE);
            }
        }
        // Both panels start closed and both fabs return to their idle look.
        showingFirst = false;
        showingMediaFirst = false;
        is_ptz_visible = false;
        is_media_visible = false;
        media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
        media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
        ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
        ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

        // Landscape uses the two fabs instead of the view fab; every panel and the footer start
        // hidden.
        view_fab.setVisibility(View.GONE);
        media_fab.setVisibility(View.VISIBLE);
        Interphonie.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        controller_layout.setVisibility(View.GONE);
        microlayout.setVisibility(View.GONE);
        llbtnfooter.setVisibility(View.GONE);

        // x----------live layout----------------x
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        // Stream area and grid both take the full screen size.
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams);
        //update viewpager
        layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The portrait rule placing the video below the options row is removed so the video fills
        // the screen.
        layoutParams.removeRule(RelativeLayout.BELOW);
        videoLayout.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 10 dp converted with densityDpi/160 and truncated; for example 10 dp at 480 dpi gives 30
        // pixels.
        layoutParams.bottomMargin = (int) convertDpToPixel(10, metrics);
        ptzcontroller_layout.setLayoutParams(layoutParams);
        // x----------Interphonie----------------x
        layoutParams = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = (int) convertDpToPixel(10, metrics);
        Interphonie.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();


        // Example: width 2340 gives a controller (2340 * 95) / 100 = 2223 pixels wide.
        layoutParams.width = (int) (width * 95) / 100;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = (int) convertDpToPixel(20, metrics);
        // 150 dp side margins keep the floating controller off the fabs at both edges.
        layoutParams.leftMargin = (int) convertDpToPixel(150, metrics);
        layoutParams.rightMargin = (int) convertDpToPixel(150, metrics);
        controller_layout.setLayoutParams(layoutParams);


        for (int i = 0; i < framecontainers.length; i++) {
            final int index = i;
            framecontainers[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
            if (textures[index] != null) {
                textures[index].post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            framelayouts[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


    }


    /**
     * dp times densityDpi/160, without rounding. Example: 20 dp at 420 dpi gives 52.5, which
     * callers truncate to 52.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics metrics) {
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Runtime permissions exist from API 23, so older versions, a null context or a null list
     * count as granted. Returns false at the first permission not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows msg in the app's custom toast layout, centred horizontally 40 pixels above the bottom;
     * needs mActivity set.
     */
    public void afficher_toast(String msg) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The container id is looked up in the activity as the inflation root.
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(mActivity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }



    /**
     * Writes the frame as a PNG into a folder under the Pictures directory, named after the
     * current time in milliseconds, registers it with the media scanner and re-enables the capture
     * button one second later. Returns null after a toast if writing fails, and the file
     * otherwise.
     */
    File savebitmap(Bitmap bmp) {
        final String file_folder = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/JarvisVideo/";
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES, "JarvisVideo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Holds the folder now; the file name is appended below, so after the call it holds the
        // full path.
        uri_captured_picture = file_folder;

        // The millisecond clock in the name keeps successive captures apart.
        final String extr = "JarvisSavedFile_" + System.currentTimeMillis() + ".png";
        uri_captured_picture += extr;
        File file = new File(file_folder, extr);
        // An existing file with the same name is deleted and replaced.
        if (file.exists()) {
            file.delete();
            file = new File(file_folder, extr);
        }


        try {
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "savebitmapt : " + e.toString());


            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
            return null;
        }


        // The media scanner makes the new file visible to gallery apps; its completion callback
        // does nothing.
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });


        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();


        // Re-enable the capture button after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                imgbtncapture.setColorFilter(getResources().getColor(R.color.white));

                imgbtncapture.setEnabled(true);
            }
        }, 1000);


        return file;
    }



    /**
     * Code 1, audio, only logs the outcome. Code 2, storage, repeats the capture tap when the
     * first result is granted; the other results of the request are not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                    // The capture listener runs again now that storage can be written.
                    imgbtncapture.performClick();
                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                break;
        }
    }



    /**
     * Builds the error dialog once and reuses it; the message text is set on every call, and it
     * is shown only if not already on screen. Any exception falls back to a toast
     * with the same text.
     */
    public void afficher_alert_error(String textmsg) {
        try {

            if(alertDialogerror==null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.alert_msg_error, null);
                final TextView tv_msgalert = (TextView) dialogLayout.findViewById(R.id.tv_message);
                final Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);


                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setView(dialogLayout);
                builder.setCancelable(true);
                alertDialogerror = builder.create();
                tv_msgalert.setText(textmsg);


                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogerror.dismiss();
                    }
                });

                alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                // The message view is found in the dialog's content; when it is not found, the
                // previous text stays.
                TextView tv_msgalert = (TextView) alertDialogerror.findViewById(R.id.tv_message);
                if (tv_msgalert != null)
                    tv_msgalert.setText(textmsg);
            }

            if(!alertDialogerror.isShowing()) {
                alertDialogerror.show();
            }
        }catch (Exception e){
            afficher_toast(textmsg);
        }
    }

    /**
     * Sends message to Datadog as an info log with the delay appended, for example "...--delay :
     * 100sec". The SDK is initialised on each call when a key is set, and a new logger is built
     * every time.
     */
    public void callDataLog_info (String message, Context mActivity, int delay){

        // Without a key the SDK is not initialised here.
        if (ApplicationJarvis.DATADOG_KEY !=  null)
        {
            Datadog.initialize(
                    mActivity,
                    new DatadogConfig.Builder(ApplicationJarvis.DATADOG_KEY, "Android_Token").useEUEndpoints().build()
            );

        }



        Datadog.setVerbosity(4);

        Logger logger = new Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)

                .setServiceName("Jarvis")
                .build();
        logger.addAttribute("AppVersion", (String) null);

        // The delay is written in the text as a number followed by "sec".
        logger.i(message+"--delay : "+delay+"sec");

    }


    /**
     * Decides whether the timeline offers the cloud/local switch: only when both storages are
     * active. With at least one active, playback is enabled if the user holds "review_playback";
     * with neither active, playback is disabled.
     */
    public void checkSwitchVisibility() {
        if((activatedCloud && !activatedLocal) || (activatedLocal && !activatedCloud)){
            mTimeline.hideSwitchRecord();
            if(ApplicationJarvis.list_permission_user!=null && ApplicationJarvis.list_permission_user.contains("review_playback")){
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }

        }else if(activatedCloud && activatedLocal){
            Log.e(TAG, "switch222:");
                mTimeline.showSwitchRecord();
            Log.e("btnlecturelive", "3"+ "btnlecturelive.setEnabled(true) " );
            if(ApplicationJarvis.list_permission_user!=null && ApplicationJarvis.list_permission_user.contains("review_playback")){
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }
        }else if(!activatedCloud && !activatedLocal){
            Log.e(TAG, "switch333:");
            mTimeline.hideSwitchRecord();
            // Neither storage active: nothing to play back, so the button is disabled whatever the
            // permissions.
            btnlecturelive.setEnabled(false);
            btnlecturelive.setAlpha(0.5f);
            btnlecturelive.setClickable(false);
        }
    }

    /**
     * Switches the selected slot to recorded playback: mutes it, hides PTZ, shows the clip button
     * and, when the timeline is hidden, closes the live session, wires the storage switch, and
     * opens local playback or shows the cloud timeline.
     */
    public void hidePTZ() {

        // Runs only when the selected view's flag is true; the flag is then set false, so a
        // repeated call skips this block.
        if (isAudio_ON[index_selected_live])
        {
            muet.setImageResource(R.drawable.audio_off);
            Log.e("hidePTZ","from muet btn index_selected_live =" +index_selected_live);

            if (acDisplay.length > 0 )
            {
                if (acDisplay[index_selected_live] != null)
                {
                   int r_muet =  acDisplay[index_selected_live].DeactivateAudioFromCamera();
                   Log.e("hidePTZ","from muet btn r_muet0="  + r_muet);
                }
            }
            isAudio_ON[index_selected_live] = false;
        }

        // PTZ controls do not apply to recordings.
        rlptzparent.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.VISIBLE);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
        // This preset button belongs to VideoPlayerFragment through a static field.
        VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
        btnlecturelive.setText(R.string.Live);
        Log.e(TAG, "showBtn:mTimeline.isShowing():not not not :" + mTimeline.isShowing());
        // The live session is only replaced when the timeline is not already showing.
        if (mTimeline != null && !mTimeline.isShowing()) {

            Log.e("hidePTZ","from hidePTZ  clickedIndexLive="  + index_selected_live);
            // The live session is closed first, since playback uses its own session in this slot.
            if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                closePlaySessionTask(session_play_ids[index_selected_live]);
                session_play_ids[index_selected_live] = null;
            }
            // The listener is replaced on each call, so only the latest one reacts.
            mTimeline.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed filters out changes made in code, such as the setChecked calls
                    // below, so only user taps open a new session.
                    if (mTimeline.sw_record.isPressed()) {
                        if (isChecked) {
                            Log.e(TAG, "clickSwitch" + isChecked);
                            call_openplaysession_cloud();
                        } else {
                            Log.e(TAG, "clickSwitch" + isChecked);
                            isLocalRecord = true;
                            mTimeline.setRecordType(isLocalRecord);
                            startLocalTimeLine();
                        }
                    }

                }
            });
            // Local is used when exactly one of isLocalRecord and activatedLocal is true. Example:
            // isLocalRecord false and activatedLocal true open local playback.
            if ((isLocalRecord && !activatedLocal ) || (activatedLocal && !isLocalRecord)) {
                Log.e(TAG, "Timeline recordLocal!!!!");

                mTimeline.sw_record.setChecked(false);
                startLocalTimeLine();

            } else if (!isLocalRecord || activatedCloud ) {
                Log.e(TAG, "Timeline recordCloud!!!!");

                // Checked means cloud; the timeline is set to cloud mode.
                mTimeline.sw_record.setChecked(true);
                mTimeline.setRecordType(false);
                imgbtn_play_pause.setTag("play");
                // Play/pause is wired here for the cloud timeline.
                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (imgbtn_play_pause.getTag().equals("play"))
                            is_play_on = true;
                        else
                            is_play_on = false;

                        if (is_play_on) {
                            String url = Constant.BaseUrl + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                            Log.e("playback_stop", "url = " + url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                @Override
                                protected void onPostExecute(final HashMap<String, String> response) {
                                    super.onPostExecute(response);
                                    is_play_on = false;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                    imgbtn_play_pause.setTag("pause");

                                }
                            }.execute(url);

                        } else {
                            String url = Constant.BaseUrl + "play/play?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                            Log.e("playback_stop", "url = " + url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                @Override
                                protected void onPostExecute(final HashMap<String, String> response) {
                                    super.onPostExecute(response);
                                    is_play_on = true;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                    imgbtn_play_pause.setTag("play");

                                }
                            }.execute(url);

                        }

                    }
                });
                // The camera id and the play session both belong to the selected slot.
                mTimeline.setValueResquest(mActivity, mSession.getSessionId(), selected_camera_id, session_play_ids[index_selected_live]);
                mTimeline.showtimeline();

            }

        }
    }

    /**
     * Returns the selected slot's controls to live: PTZ pad and preset button according to the
     * capabilities, timeline hidden, mode button back to the playback label, clip button hidden.
     */
    public void showPTZ() {

        if (index_camera >= 0 && PTZEnable) {
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);
            if (callPresetEnable) {
                if (mSession.get_cap_displayCallPreset()) {
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);

                }
                else
                    btn_call_preset.setVisibility(View.GONE);
            } else
                btn_call_preset.setVisibility(View.GONE);
        }
        // A camera without PTZ hides the pad.
        if (index_camera >= 0 && !PTZEnable) {
            ptzcontroller_layout.setVisibility(View.GONE);
            rlptzparent.setVisibility(View.GONE);
        }


        Log.e(TAG, "showBtn:mTimeline.isShowing():yes yes yes :" + mTimeline.isShowing());
       // The timeline is hidden only if it is showing.
       if (mTimeline != null && mTimeline.isShowing()) {
            mTimeline.hideTimeline();
        }
        btnlecturelive.setText(R.string.playback);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));
        btncreationvideoclip.setVisibility(View.INVISIBLE);

    }

    /**
     * Opens playback from the camera's local storage. It first sends a "get_list_range" command
     * covering today as a UTC day in epoch seconds; on success it waits three seconds, opens a
     * "plbloc" play session, swaps in a new surface and display, and shows the timeline in local
     * mode. A failed command shows the storage error.
     */
    public void startLocalTimeLine() {
        String url_GetListRange = Constant.BaseUrl + "Panel/LocalStorageCommand?sessionId=" + mSession.getSessionId();
        Log.i("timeline", "url_GetListRange = " + url_GetListRange);
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Start and end of the current UTC day, as epoch-second strings.
        new GetListRangeSdCard(mActivity, selected_camera_id, "get_list_range", "" + getStartOfADay(new Date()), "" + getEndOfADay(new Date())) {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected void onPostExecute(HashMap<String, String> hashMap) {
                super.onPostExecute(hashMap);
                // The result map must contain "result"; only "success" continues.
                String success = hashMap.get("result");
                if (success.equalsIgnoreCase("success")) {
                    // The play session is opened three seconds after the storage command succeeds,
                    // on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            String url = "";
                            url = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId()
                                    + "&cameraId=" + selected_camera_id + "&stream_type=plbloc";
                            // On failure the live controls return and a live request is sent.
                            new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
                                @Override
                                protected void onPostExecute(String[] strings) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (strings != null) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // A refused open shows the session error and stops.
                                        if (strings[0].equalsIgnoreCase("ko")) {
                                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                                            return;
                                        }
                                        try {
                                            // Any earlier session in the slot is closed before the
                                            // new id is stored.
                                            if (session_play_ids[index_selected_live] != null) {
                                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                                session_play_ids[index_selected_live] = null;
                                            }
                                            session_play_ids[index_selected_live] = strings[0];
                                            // strings[1] holds the stream host and domain joined by "-"
                                            String[] separated = strings[1].split("-");
                                            String sessionUrl = separated[0];

                                            Log.e("Video", "sessionUrl==" + sessionUrl);
                                            String domainUrl = "";
                                            if (!Constant.ISJARVIS)
                                                domainUrl = separated[1] + "-" + separated[2];
                                            else
                                                domainUrl = separated[1];

                                            Log.e("Video", "domainUrl==" + domainUrl);

                                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(), selected_camera_id, session_play_ids[index_selected_live]);
                                            mTimeline.setRecordType(true);
                                            mTimeline.showtimeline();
                                            acDisplay[index_selected_live] = new AC_DISPLAY();

                                            // The new surface replaces the slot's old one.
                                            final TextureView textureView = new TextureView(mActivity);
                                            textureView.setOpaque(false);
                                            // After the old surface is removed it has no parent,
                                            // so the check below adds the new surface and stores
                                            // it in the slot.
                                            if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null)
                                                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                                            // The new surface goes at index 0, under the overlays.
                                            if (textures[index_selected_live].getParent() == null) {
                                                framelayouts[index_selected_live].addView(textureView, 0);
                                                textures[index_selected_live] = textureView;
                                            }

                                            if (acDisplay[index_selected_live] != null) {
                                                try {
                                                    acDisplay[index_selected_live].StopStream();
                                                } catch (Exception e) {
                                                    Log.e("Exception", " StopStream e = " + e.toString());
                                                }
                                            }

                                            acDisplay[index_selected_live].initDisplay(textureView);
                                            acDisplay[index_selected_live].StartStream(sessionUrl, "8070", domainUrl, true);
                                            // The status listener only hides the offline text; the
                                            // spinner is not touched here.
                                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                @Override
                                                public void onChange() {
                                                    Log.e("btn_history", "playback is available " + acDisplay[index_selected_live].statusLive.isLiveAvailable());

                                                    mActivity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            texts[index_selected_live].setVisibility(View.GONE);
                                                        }


                                                    });
                                                }
                                            });


                                            // Play/pause is rewired to the new playback session.
                                            imgbtn_play_pause.setTag("play");
                                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (imgbtn_play_pause.getTag().equals("play")) {
                                                        is_play_on = true;
                                                    } else {
                                                        is_play_on = false;
                                                    }
                                                    if (is_play_on) {
                                                        String stopUrl = Constant.BaseUrl + "play/stop?sessionId=" +
                                                                mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                        Log.e("playback_stop", "url = " + stopUrl);

                                                        CameraStopSessionPlay cameraStopSessionPlay = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                            @Override
                                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                                super.onPostExecute(stringStringHashMap);

                                                                is_play_on = false;
                                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                imgbtn_play_pause.setTag("pause");
                                                            }
                                                        };
                                                        cameraStopSessionPlay.execute(stopUrl);
                                                    } else {
                                                        String stopUrl = Constant.BaseUrl + "play/play?sessionId=" +
                                                                mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                        Log.e("playback_stop", "url = " + stopUrl);

                                                        CameraStopSessionPlay cameraStopSessionPlay = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                            @Override
                                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                                super.onPostExecute(stringStringHashMap);

                                                                is_play_on = true;
                                                                imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                                imgbtn_play_pause.setTag("play");
                                                            }
                                                        };
                                                        cameraStopSessionPlay.execute(stopUrl);
                                                    }


                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e(TAG, "timeline Exception" + e.toString());
                                            afficher_toast(getString(R.string.error_playback));
                                        }
                                    } else {
                                        // No answer: error toast and the live controls are
                                        // restored.
                                        Log.e(TAG, "timeline Exception nulle");
                                        afficher_toast(getString(R.string.error_playback));
                                        btnflipscreen.setEnabled(true);
                                        btnflipscreen.setAlpha(1);
                                        btnflipscreen.setClickable(true);

                                        flipscreen.setEnabled(true);
                                        flipscreen.setAlpha(1);
                                        flipscreen.setClickable(true);

                                        if (intercomEnable && statusConnected) {
                                            micro.setEnabled(true);
                                            micro.setAlpha(1);
                                            micro.setClickable(true);
                                        }

                                        showPTZ();

                                        if (index_camera >= 0) {
                                            if (!PTZEnable)
                                                btn_call_preset.setVisibility(View.GONE);
                                        }

                                        // With a selection and an online camera, a play/Live
                                        // request is sent for the slot's session.
                                        if (index_camera >= 0 && statusConnected) {
                                            String controle_chanel = Constant.BaseUrl +
                                                    "play/Live?sessionId=" + ((String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION))
                                                    + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id;
                                            Log.e("playLive", "link = " + controle_chanel);

                                            new PlayLive().execute(controle_chanel);
                                        }
                                    }
                                }
                            }.execute(url);

                        }
                    }, 3000);
                } else {
                    // Storage command failed: the loading dialog closes and the storage error is
                    // shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    afficher_alert_error(mActivity.getString(R.string.sd_error));
                }
            }
        }.execute(url_GetListRange);
    }

    /**
     * Switches the selected slot from live to recorded playback: intercom and multi-view are
     * disabled, the grid collapses to the slot, play/pause and the clip button appear, sound is
     * turned off, the storage switch is set, and local playback or the cloud timeline is opened.
     */
    private void update_layout_for_playback() {
        if (index_selected_live >= 0) {
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 1000);
            // Intercom and multi-view are disabled during playback.
            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            fourCam.setEnabled(false);
            fourCam.setAlpha(0.5f);
            fourCam.setClickable(false);

            imgbtn_fourcam_old.setEnabled(false);
            imgbtn_fourcam_old.setAlpha(0.5f);
            imgbtn_fourcam_old.setClickable(false);

            microlayout.setVisibility(View.GONE);
            imgbtn_play_pause.setVisibility(View.VISIBLE);
            rl_play_pause.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            btncreationvideoclip.setVisibility(View.VISIBLE);
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
            btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
            VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
            btnlecturelive.setText(R.string.Live);

            // Playback works on one frame, so the grid collapses to the selected slot first.
            if (is_multi_view_open)
                fourCam.performClick();


            // The slot's sound is turned off before the stream changes.
            if (isAudio_ON[index_selected_live]) {
                muet.setImageResource(R.drawable.audio_off);
                Log.e("muet", "update_layout_for_playback =" + index_selected_live);
                if(acDisplay.length >0  &&  acDisplay[index_selected_live] !=null)
                    Log.e("muet", "update_layout_for_playback =" + acDisplay[index_selected_live].DeactivateAudioFromCamera());
                isAudio_ON[index_selected_live] = false;
            }

            // Decides whether the cloud/local switch is offered and whether playback stays
            // enabled.
            checkSwitchVisibility();

            Log.e("btnlecturelive", "mTimeline.isShowing() == " + mTimeline.isShowing());
            if (mTimeline != null && !mTimeline.isShowing()) {
                // Same choice as in hidePTZ: local when exactly one of isLocalRecord and
                // activatedLocal is true. Local closes the live session and opens a new one; cloud
                // hands the live session id to the timeline.
                if (isLocalRecord && !activatedLocal || ((activatedLocal && !isLocalRecord))) {
                    if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                        closePlaySessionTask(session_play_ids[index_selected_live]);
                        session_play_ids[index_selected_live] = null;
                    }
                    Log.e(TAG, "Timeline recordLocal!!!!");
                    mTimeline.sw_record.setChecked(false);
                    startLocalTimeLine();
                } else {
                    // Cloud when local is not chosen or cloud is active.
                    if (!isLocalRecord || activatedCloud) {
                        Log.e(TAG, "Timeline recordCloud  !!!! session_play_ids[index_selected_live] = " + session_play_ids[index_selected_live]);
                        Log.e(TAG, "Timeline recordCloud  !!!! [index_selected_live] = " + index_selected_live);
                        mTimeline.sw_record.setChecked(true);
                        mTimeline.setRecordType(false);
                        mTimeline.setValueResquest(mActivity, mSession.getSessionId(), selected_camera_id, session_play_ids[index_selected_live]);
                        mTimeline.showtimeline();
                    }

                }
                // Only user taps on the switch reopen a session, since isPressed is false for
                // setChecked.
                mTimeline.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (mTimeline.sw_record.isPressed()) {
                            if (b) {
                                call_openplaysession_cloud();
                            } else {
                                Log.i(TAG, "clickSwitch" + b);
                                isLocalRecord = true;
                                mTimeline.setRecordType(isLocalRecord);
                                startLocalTimeLine();

                            }
                        }
                    }
                });
            }

        }
    }
    /**
     * Returns the selected slot from playback to live: multi-view and intercom come back where
     * allowed, PTZ and preset controls are restored, play/pause is hidden, and a new live session
     * is opened for the slot.
     */
    private void update_layout_for_live()
    {
        if (index_selected_live >=0){
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white)); // White Tint

            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor))) ;
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));

            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer))) ;
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 1000);
            fourCam.setEnabled(true);
            fourCam.setAlpha(1f);
            fourCam.setClickable(true);

            imgbtn_fourcam_old.setEnabled(true);
            imgbtn_fourcam_old.setAlpha(1f);
            imgbtn_fourcam_old.setClickable(true);

            microlayout.setVisibility(View.VISIBLE);

            imgbtn_play_pause.setVisibility(View.GONE);
            rl_play_pause.setVisibility(View.GONE);

            // The intercom is re-enabled only for an online camera that supports it.
            if (intercomEnable && statusConnected){
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            }
            if (index_camera >=0){
                if (!PTZEnable)
                {
                    btn_call_preset.setVisibility(View.GONE);
                }
            }
            checkSwitchVisibility();

            // PTZ camera: the pad comes back with the preset button according to the capability
            // and session flags.
            if (index_camera >=0){
                if (PTZEnable)
                {
                    /**==========Display Panel PTZ=======*/
                    ptzcontroller_layout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);

                    if (callPresetEnable) {
                        if (mSession.get_cap_displayCallPreset()){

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
            if (index_camera >=0){
                if (!PTZEnable)
                {
                    ptzcontroller_layout.setVisibility(View.GONE);
                    rlptzparent.setVisibility(View.GONE);

                }
            }
            // The mode button goes back to the playback label for the next switch.
            btnlecturelive.setText(R.string.playback);
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
            btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));

            btncreationvideoclip.setVisibility(View.INVISIBLE);


            // Reopens the live stream in the selected slot.
            open_live_current(index_selected_live);

        }
    }
    /**
     * Sends a play/Live request while a loading dialog is shown; the dialog closes when the reply
     * arrives.
     */
    class PlayLive extends AsyncTask<String, String, String>
    {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading)+"...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside( false );
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The blocking fetch runs in the background thread of the task.
            String baseurrl = params[0];
            JSONParser jParser = new JSONParser();
            String json = jParser.getContent(baseurrl);
            return json;
        }

        @Override
        protected void onPostExecute(String jObect)
        {

            if (jObect != null) {
                jObect.equalsIgnoreCase("");
            }
            dialog.dismiss();
            super.onPostExecute(jObect);
        }
    }
    /**
     * Requires index_selected_live to index every per-slot array; the camera is
     * selected_camera_id.
     */
    public void call_openplaysession_sdcard()
    {
        String url = Constant.BaseUrl
                + "play/openPlaySession?"
                + "sessionId=" + mSession.getSessionId() +
                "&cameraId=" + selected_camera_id+
                "&stream_type="+ "plbloc";
        MutliCamSessionTimelineRequestServer mPlayBackOpenPopup = new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] result) {

                if (progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (result != null) {
                    if (progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (result[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session), false);
                    }else{
                        try {


                            if (session_play_ids[index_selected_live] != null){
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] =null;


                            }
                            session_play_ids[index_selected_live] = result[0];
                            String[] s = result[1].split("-");
                            String netids  = s[0];
                            String chanel;
                            if (!Constant.ISJARVIS) {
                                chanel = s[1] +"-"+ s[2];
                            }else{
                                chanel = s[1];
                            }
                            /**============== Configurer TIMELINE================= .*/
                            mTimeline.setValueResquest(mActivity,mSession.getSessionId(),
                                    selected_camera_id,session_play_ids[index_selected_live]);
                            mTimeline.setRecordType(true);
                            mTimeline.showtimeline();

                            acDisplay[index_selected_live] = new AC_DISPLAY();
                            TextureView video = new TextureView(mActivity);
                            video.setOpaque(false);


                            if (textures[index_selected_live]!= null){
                                if(textures[index_selected_live].getParent()!= null)
                                {
                                    framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                                }
                            }
                            if (textures[index_selected_live].getParent() == null){
                                framelayouts[index_selected_live].addView(video,0);
                                textures[index_selected_live] = video;
                            }

                            if (acDisplay[index_selected_live]!= null){
                                try{
                                    acDisplay[index_selected_live].StopStream();}
                                catch (Exception e){
                                    Log.e("Exception"," StopStream e = "+e.toString());
                                }
                            }

                            acDisplay[index_selected_live].initDisplay(video);
                            acDisplay[index_selected_live].StartStream(netids,"8070",chanel,true);
                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e("btn_history","playback is available "+acDisplay[index_selected_live].statusLive.isLiveAvailable());
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[index_selected_live].setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                            // the tag holds the current state: "play" while streaming, "pause" while stopped
                            imgbtn_play_pause.setTag("play");
                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imgbtn_play_pause.getTag().equals("play")){
                                        is_play_on = true;
                                    }else{
                                        is_play_on = false;
                                    }
                                    if (is_play_on){
                                        /**========stop ============*/
                                        String url = Constant.BaseUrl + "play/stop?"+"sessionId=" + mSession.getSessionId()+
                                                "&sessionPlayId="+session_play_ids[index_selected_live];
                                        Log.e("playback_stop", "url = "+url);
                                        CameraStopSessionPlay taskStopSession = new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                super.onPostExecute(stringStringHashMap);
                                                is_play_on = false;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                imgbtn_play_pause.setTag("pause");



                                            }
                                        };
                                        taskStopSession.execute(url);
                                    }else {
                                        /**========play ============*/

                                        String url = Constant.BaseUrl + "play/play?"+"sessionId=" + mSession.getSessionId()+
                                                "&sessionPlayId="+session_play_ids[index_selected_live];
                                        Log.e("playback_stop", "url = "+url);
                                        CameraStopSessionPlay taskStopSession = new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                super.onPostExecute(stringStringHashMap);
                                                is_play_on = true;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                imgbtn_play_pause.setTag("play");



                                            }
                                        };
                                        taskStopSession.execute(url);


                                    }



                                }
                            });


                        } catch (Exception e) {

                            e.printStackTrace();
                            Log.e(TAG, "timeline Exception" + e.toString());
                            afficher_toast(getString(R.string.error_playback));
                        }


                    }
                } else {
                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1f);
                    btnflipscreen.setClickable(true);


                    flipscreen.setEnabled(true);
                    flipscreen.setAlpha(1f);
                    flipscreen.setClickable(true);
                    /**========================Display Intercomme =========*/
                    if (intercomEnable && statusConnected){
                        micro.setEnabled(true);
                        micro.setAlpha(1f);
                        micro.setClickable(true);
                    }
                    showPTZ();
                    if (index_camera >=0){
                        if (!PTZEnable)
                        {
                            btn_call_preset.setVisibility(View.GONE);
                        }
                    }
                    if (index_camera >=0 && statusConnected){
                        String urlLiveFrames = Constant.BaseUrl + "play/Live?"+"sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)+
                                "&sessionPlayId="+session_play_ids[index_selected_live]+
                                "&cameraId=" + selected_camera_id;

                        Log.e("playLive","link = " +urlLiveFrames);
                        new PlayLive().execute(urlLiveFrames);

                    }
                }
            }
        };
        mPlayBackOpenPopup.execute(url);
    }

    /**
     * Opens a cloud playback session for the selected camera when the timeline switch is turned
     * on: the slot's current session is closed, the new id is stored, the timeline is shown in
     * cloud mode, a new surface and display replace the old ones with sound off, and the stream
     * starts. On failure the switch is set back and live controls return.
     */
    public void call_openplaysession_cloud()
    {
        String link = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId="
                + selected_camera_id + "&stream_type=sdkv2";
        // Loading dialog until the session answer arrives.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] urlServer) {

                Log.i("timeline", "record result== " + urlServer);

                // The dialog is closed whatever the answer.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (urlServer != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (urlServer[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                    } else {

                        try {

                            // The slot's current session is closed before the cloud session
                            // replaces it.
                            if( session_play_ids[index_selected_live] != null && ! session_play_ids[index_selected_live].equalsIgnoreCase("")){
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;
                            }

                            session_play_ids[index_selected_live] = urlServer[0];

                            String[] split_urlServer = urlServer[1].split("-");
                            String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);

                            String domainUrl;
                            if (!Constant.ISJARVIS) {
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            } else {
                                domainUrl = split_urlServer[1];
                            }
                            // The timeline is put in cloud mode before it is shown.
                            isLocalRecord = false;
                            mTimeline.setRecordType(isLocalRecord);
                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(), selected_camera_id, session_play_ids[index_selected_live]);
                            mTimeline.showtimeline();



                            acDisplay[index_selected_live] = new AC_DISPLAY();



                            TextureView texture_timline = new TextureView(mActivity);
                            // Put the new texture into the frame layout that displays the stream
                            texture_timline.setOpaque(false);
                            // The old surface is detached so the new one can take index 0.
                            if ((textures[index_selected_live] != null) && (textures[index_selected_live].getParent() != null)) {
                                Log.e(TAG, " btn_history clickedTexture.getParent()::" + textures[index_selected_live].getParent());
                                ((FrameLayout) framelayouts[index_selected_live]).removeView(textures[index_selected_live]);
                            }
                            if (textures[index_selected_live].getParent() == null) {
                                Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + textures[index_selected_live].getParent());
                                ((FrameLayout) framelayouts[index_selected_live]).addView(texture_timline, 0);
                                textures[index_selected_live] = texture_timline;
                            }
                            Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());


                            if (acDisplay[index_selected_live] != null) {
                                try {
                                    acDisplay[index_selected_live].StopStream();
                                } catch (Exception e) {
                                    Log.e("Exception", " StopStream e = " + e.toString());
                                }
                            }
                            // Sound is off in the new playback.
                            muet.setImageResource(R.drawable.audio_off);

                            // Turn off the camera audio
                            int r_muet;
                            Log.e(TAG, "from muet btn clickedIndexLive=" + index_selected_live);
                            if (acDisplay.length > 0 && (acDisplay[index_selected_live] != null)) {
                                r_muet = acDisplay[index_selected_live].DeactivateAudioFromCamera();
                                Log.e(TAG, "from muet btn r_muet0=" + r_muet);
                            }
                            isAudio_ON[index_selected_live] = false;

                            // The new display draws on the new surface.
                            acDisplay[index_selected_live].initDisplay(texture_timline);
                            acDisplay[index_selected_live].StartStream(sessionUrl, "8070", domainUrl, true);

                            // Any status change hides the offline text of the selected slot.
                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e("btn_history", "playback is available " + acDisplay[index_selected_live].statusLive.isLiveAvailable());
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            texts[index_selected_live].setVisibility(View.GONE);

                                        }
                                    });
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "timeline Exception" + e.toString());
                            afficher_toast(getString(R.string.error_playback));
                            // On failure the switch goes back to unchecked, the local side.
                            AC_TIMELINE.sw_record.setChecked(false);
                        }
                    }
                }else{
                    // No answer: the switch returns to local and the live controls are restored.
                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));
                    AC_TIMELINE.sw_record.setChecked(false);
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1);
                    btnflipscreen.setClickable(true);

                    flipscreen.setEnabled(true);
                    flipscreen.setAlpha(1);
                    flipscreen.setClickable(true);

                    if (intercomEnable && statusConnected) {
                        micro.setEnabled(true);
                        micro.setAlpha(1);
                        micro.setClickable(true);
                    }
                    // PTZ and preset controls return for the selected camera.
                    showPTZ();
                    // Skipped when no camera is selected (negative index).
                    if (index_camera >= 0) {

                        if(! PTZEnable)
                            btn_call_preset.setVisibility(View.GONE);

                        // With an online camera a play/Live request is sent for the slot's
                        // session.
                        if( statusConnected){
                            String link = Constant.BaseUrl + "play/Live?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id;
                            Log.e("playLive","link = " + link);
                            new PlayLive().execute(link);
                        }


                    }
                }
            }
        }.execute(link);
    }
    /**
     * Epoch seconds of midnight UTC of the given day, by dropping the milliseconds past the last
     * whole day. Example: 1,000,000,000,000 ms holds 11574 whole days, giving 999,993,600.
     */
    public int getStartOfADay(Date day){
        Date start = new Date( (day.getTime() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24));
        int diffInSHours = (int) (start.getTime() / 1000);
        return diffInSHours;
    }
    /**
     * Last second of the same UTC day: the next midnight minus 1 ms, truncated to seconds.
     * Example: 11575 days is 1,000,080,000,000 ms; minus 1 ms gives 1,000,079,999 seconds.
     */
    public int getEndOfADay(Date day){
        Date end = new Date( ((day.getTime() / (1000 * 60 * 60 * 24))+1) * (1000 * 60 * 60 * 24)-1);
        int diffInSHours = (int) (end.getTime() / 1000);
        return diffInSHours;
    }
    /**
     * Asks the server to close the given play session; the result is not checked.
     */
    public void closePlaySessionTask(String playSessionId){
        SessionRequestsServer mTask = new SessionRequestsServer(mActivity, "close");
        SessionManager mSession = new SessionManager(mActivity);
        mTask.execute(Constant.BaseUrl + "play/ClosePlaySession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + playSessionId);
    }


    /**
     * Reopens a live session for slot finalI. Its single caller passes index_selected_live, so
     * both names refer to the same slot: sound is turned off, the surface is replaced, the old
     * session is closed, the new one is stored, the stream starts and the timeline is hidden.
     */
    private void open_live_current(final int finalI) {
        final String link = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId="
            + selected_cameras_ids[finalI] + "&stream_type=sdkv2";
    new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
            // Only slot 0 creates and shows the loading dialog.
            if(finalI == 0)
            {
                m_dialog = new ProgressDialog(mActivity);
                if (!mActivity.isFinishing() && !m_dialog.isShowing()) {
                    m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                    m_dialog.setCanceledOnTouchOutside(false);
                    m_dialog.show();
                }

            }


        }
        @Override
        protected void onPostExecute(String[] urlServer) {

            // The dialog is closed as soon as any answer arrives.
            if (m_dialog != null && m_dialog.isShowing()) m_dialog.dismiss();
            if (urlServer != null) {

                if (urlServer[0].equalsIgnoreCase("ko")) {
                    ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                } else {

                    // Sound is turned off before the stream is replaced.
                    if (isAudio_ON[index_selected_live]) {
                        muet.setImageResource(R.drawable.audio_off);
                        acDisplay[index_selected_live].DeactivateAudioFromCamera();
                        isAudio_ON[index_selected_live] = false;
                    }

                    // The old surface is detached before a new one is made.
                    if ((textures[index_selected_live] != null) && (textures[index_selected_live].getParent() != null)) {
                        ((FrameLayout) framelayouts[index_selected_live]).removeView(textures[index_selected_live]);
                    }

                    // A new surface for the slot; it is attached below at index 0.
                    textures[index_selected_live] = new TextureView(mActivity);
                    try
                        {
                        String stringSubscribe = urlServer[0];
                        Log.e(TAG, "stringSubscribe::" + stringSubscribe);
                        String myIpAcquisition = urlServer[1];
                        Log.e(TAG, "myIpAcquisition::" + myIpAcquisition);
                        // The previous session of the slot is closed before the new id is stored.
                        if( session_play_ids[index_selected_live] != null && ! session_play_ids[index_selected_live].equalsIgnoreCase("")){
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;
                            }
                        Log.e("Video", "sessionPlayId::" + stringSubscribe);
                        session_play_ids[index_selected_live] = stringSubscribe;

                        String sessionUrl;
                        String domainUrl;
                        String url_server = urlServer[1];
                        String[] split_urlServer = url_server.split("-");
                        Log.e("Video", "urlServer==" + url_server + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);
                        sessionUrl = split_urlServer[0];
                        Log.e("Video", "sessionUrl==" + sessionUrl);

                        if (!Constant.ISJARVIS) {
                            domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                        } else {
                            domainUrl = split_urlServer[1];
                        }

                        Log.e("Video", "domainUrl==" + domainUrl);

                        acDisplay[index_selected_live] = new AC_DISPLAY();
                        texts[index_selected_live].setVisibility(View.GONE);
                        addbtns[index_selected_live].setVisibility(View.GONE);

                        if (textures[index_selected_live].getParent() == null) {
                            framelayouts[index_selected_live].addView(textures[index_selected_live], 0);
                        }


                        // Same 6-pixel margin as the first open.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
                        lp.setMargins(6, 6, 6, 6);
                        framelayouts[finalI].setLayoutParams(lp);
                        textures[finalI].setOpaque(false);
                        acDisplay[finalI].initDisplay(textures[finalI]);

                        acDisplay[finalI].StartStream(sessionUrl, "8070", domainUrl, true);
                        // The dialog is closed once the stream has started.
                        if (m_dialog != null && m_dialog.isShowing()) m_dialog.dismiss();


                        acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                            @Override
                            public void onChange() {
                                Log.e(TAG, " open_live_current ::" + acDisplay[finalI].statusLive.isLiveAvailable());
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        texts[finalI].setVisibility(View.GONE);
                                    }
                                });

                            }
                        });
                        // Live is running again, so the timeline is hidden.
                        if( mTimeline != null && mTimeline.isShowing())
                            mTimeline.hideTimeline();

                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Log.e(TAG,"Exception MutliCamSessionRequestServer "+e.toString());
                    }
                }
            }
        }

    }.execute(link);
}

    /**
     * Cancels and drops every slot timer; purge removes the cancelled tasks from each timer's
     * queue.
     */
    private void init_timers(){
        if( Timers != null ){
            for (int i = 0; i < Timers.length; i++) {
                if( Timers[i] != null) {
                    Timers[i].cancel();
                    Timers[i].purge();
                    Timers[i] = null;
                }
            }
        }
    }

    /**
     * Maps the named views into the per-slot arrays in the order 11, 12, 21, 22 and turns sound
     * off for every slot; must run after the views have been found.
     */
    private void init_component_arrays(){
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

    @Override
    public void onPause() {
        super.onPause();
        // Once on_pause_called is set, later pauses skip the teardown until a slot's keep-session
        // timer starts again, which clears the flag.
        if(!on_pause_called)
        {
            Log.e(TAG, "OnPauseCalled");
            if(Timers != null)
            {
                for ( int i=0 ; i < Timers.length ; i++)
                {
                    if(Timers[i] != null )
                    {
                        // Each running timer is stopped, and if its slot has a session, the server
                        // is asked to close it. The ids stay in session_play_ids.
                        Timers[i].cancel();
                        Timers[i].purge();

                        // The close uses the session id stored for this slot.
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
            // Set after the loop so the teardown runs once per pause cycle.
            on_pause_called = true;
        }

    }



    @Override
    public void onStop() {
        super.onStop();
        if(!on_stop_called)
        {
            Log.e(TAG, "onStopCalled");

            on_stop_called = true;
        }
    }

    /**
     * Closes the session stored for slot pos; the id is read when the call is made.
     */
    public void closePlaySessionTask(int pos)
    {
        String session_play_id = session_play_ids[pos];
        SessionRequestsServer server = new SessionRequestsServer(mActivity,"close");
        SessionManager mSession = new SessionManager(mActivity);
        server.execute(Constant.BaseUrl+"play/ClosePlaySession?sessionId="+mSession.getSessionId()+"&sessionPlayId="+session_play_id);
    }

    /**
     * Must be set before the fragment builds its page lists or opens streams; every page check
     * compares it with the pager's current item.
     */
    public void set_num_page(int page)
    {
        num_page = page;
    }
    /**
     * Current page index of this fragment.
     */
    public Integer get_num_page(){
        return num_page;
    }

    // triggered when fragment visibility changes
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs when the pager shows or hides this page. On showing, once the view exists and the
        // pager agrees, it rebuilds the page's camera lists from the arguments; the first visit
        // opens the streams, and later visits select the first occupied slot, restore borders,
        // re-attach the shared toolbar listeners and fetch that camera's settings. Hiding does
        // nothing.
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG,"num_page = " + num_page+ "isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
                Log.e("setUserVisibleHint","num_page = " + num_page+ "isVisibleToUser = " + isVisibleToUser);


                Log.e("setUserVisibleHint","num_page = " + num_page+ "onCreateView_called = " + onCreateView_called
                        +"for_view == "+for_view);

                // Both conditions are needed: the view must exist, and the pager must really show
                // this page.
                if ( onCreateView_called && num_page == viewpager.getCurrentItem())
                {
                    // List mode; the saved-view branch below follows the same steps.
                    if(!for_view)
                    {
                        //get arraylist from bundle arguments
                        myCamerasList = this.getArguments().getParcelableArrayList("listcameras");
                        positions = this.getArguments().getIntegerArrayList("positions");
                        Log.e("setUserVisibleHint", "num_page = " + num_page+ "myCamerasList.size() = " + myCamerasList.size());

                        // Same window as in onCreate: page n keeps positions 4n+1 to 4n+4.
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

                        Log.e("setUserVisibleHint", "num_page = " + num_page+ "is_lives_loaded = " + is_lives_loaded);
                        // On the first visit the lives are opened from this page's cameras. Later
                        // visits reuse the slots already filled and only restore the selection,
                        // the borders and the settings.
                        if(is_lives_loaded)
                        {


                            Log.e("setUserVisibleHint", "cameras size = "+ myCamerasList.size());
                            Log.e("setUserVisibleHint", "is_lives_loaded = "+ is_lives_loaded);

                            // The first occupied slot becomes the selection; empty slots before it
                            // get their add button back. Example: slots 0 and 1 empty, slot 2
                            // used: add buttons show on 0 and 1, and slot 2 is selected.
                            boolean exist = false;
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

                            // No occupied slot: the listeners are still attached so adding works,
                            // and the toolbar goes to its empty state.
                            if (!exist || index_selected_live < 0)
                            {

                                is_lives_loaded = true;
                                setViewsClickListeners();
                                call_interface_no_cam();
                                return;
                            }

                            else
                            {
                                // Returning to the page always shows the full grid with the
                                // selection bordered.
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
                            // Listeners re-attached so the shared toolbar acts on this page.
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

                            // In landscape the media panel starts closed.
                            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            {
                                controller_layout.setVisibility(View.GONE);
                            }


                            // Settings refetch with the dialog, refilling camera name and toolbar.
                            if ( index_selected_live >= 0)
                            {
                                Log.e(TAG,"num_page * 4 = " + num_page*4);
                                is_called_from_pager = true;
                                //call get settings to refill the interface of camera name and settings
                                get_camera_settings(selected_camera_id, index_selected_live);
                            }

                        }
                        else {
                            //set is_lives_loaded type to true
                            is_lives_loaded = true;

                            open_live_groups(list_cam_for_current_page);
                            setViewsClickListeners();
                            return;
                        }

                    }
                    else
                    {
                        //get arraylist from bundle arguments
                        myCamerasList = this.getArguments().getParcelableArrayList("listcameras");
                        // Saved-view branch: same rebuild from this fragment's arguments.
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
                        // Later visit to a saved view: same restore steps as in list mode.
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

                            // No occupied slot: toolbar to the empty state with listeners
                            // attached.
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
                            // Nothing more to do on this visit.
                            return;
                        }
                        else {
                            Log.e("setUserVisibleHint", "is_lives_loaded = "+ is_lives_loaded+"\tcameras size = "+ myCamerasList.size());
                            // First visit to a saved view: cameras open at their stored positions.
                            charger_initial_view();
                            setViewsClickListeners();

                            // Later visits only restore the selection.
                            is_lives_loaded = true;
                        }
                    }
                }

        }
    }


    /**
     * Resets the shared toolbar for a newly selected camera: all buttons enabled, timeline hidden,
     * mode text back to playback, multi-view icon matching is_multi_view_open, and in portrait the
     * footer shown on the current page with a selection. The settings handler disables afterwards
     * what the camera cannot do.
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
        // INVISIBLE keeps the clip button's space in the footer while hidden.
        btncreationvideoclip.setVisibility(View.INVISIBLE);
        btncreationvideoclip.setAlpha(1.0f);


        // Hidden here; the settings handler shows it when presets are allowed.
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
        // The timeline is hidden for a newly selected camera.
        mTimeline.setVisibility(View.GONE);
        //disable timeline
        mTimeline.hideTimeline();


        btnlecturelive.setText(getString(R.string.playback));

        // The icon follows the current mode, single frame or grid.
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


        // The footer is only shown in portrait.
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

    /**
     * Each PTZ arrow and the home button send one command to the selected online camera and show a
     * pressed tint for one second. With no selection or an offline camera, clicks do nothing.
     */
    public void set_ptz_btns_clicks(){

        home_ptz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session id comes from the stored user details at click time.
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
        // Same pattern as home with the "left" command.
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
            // Same pattern with the "right" command.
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
            // Same pattern with the "up" command.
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
            // Same pattern with the "down" command.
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

    /**
     * Puts the toolbar in its no-camera state: title and settings icon cleared, live controls
     * dimmed and disabled, selection set to -1, footer hidden and playback state reset.
     */
    private void call_interface_no_cam()
    {
        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
        EspaceClientActivity.tv_title.setText("");
        EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);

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

        // -1 makes every toolbar action that checks the selection do nothing.
        index_camera = -1;
        index_selected_live = -1;
        llbtnfooter.setVisibility(View.GONE);
        reset_interface();
    }


    /**
     * Lists every camera of the user's sites and offers, through create_dialog, those not yet
     * shown in the parent's list, for slot p_position_live.
     */
    private void ouvrir_alert_ajout_live_camera(final int p_position_live ) {

        Log.e("framelayout", "ouvrir_alert_ajout_live_camera p_position_live = "+p_position_live);
        // The site request receives this dialog and the callback below dismisses it.
        progressDialog = new ProgressDialog(mActivity);
        String url_sites = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?" + "sessionId="
                + (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        // The result callback runs on the UI thread with the sites, or null on failure.
        GetListSiteRequestServer mGetSitesWithCamerasRequestServer = new GetListSiteRequestServer(
                mActivity, progressDialog) {

            @Override
            protected void onPostExecute(ArrayList<Site> sites) {
                super.onPostExecute(sites);
                // The dialog is closed before the list is examined.
                if (LiveFramesFragment.this.progressDialog.isShowing()) {
                    LiveFramesFragment.this.progressDialog.dismiss();
                }
                ArrayList<CameraPar>  unselected_cams_all = new ArrayList<>();
                unselected_cams_all.clear();

                // No sites: a toast is shown and no dialog opens.
                if (sites != null && sites.size() > 0) {
                    Log.e("framelayout", "sites.size() = "+sites.size());

                    for (int i = 0; i < sites.size(); i++) {
                        ArrayList<CameraPar> children = sites.get(i).getChildren();
                        if (children != null && children.size() > 0) {
                            for (int j = 0; j < children.size(); j++) {
                                unselected_cams_all.add(children.get(j));
                            }
                        }
                    }
                    ArrayList<CameraPar> unselected_cams = new ArrayList<>();

                    // The parent's list covers every page, so a camera shown on any page is not
                    // offered again.
                    ArrayList<CameraGroupPar> list_all_cameras = parent_class.get_camera_list();
                    Log.e("framelayout", "parent_class !=null && list_all_cameras from parent size == "+ list_all_cameras.size());

                    // Check selected cams to be uniqued
                    for (int temp = 0; temp < unselected_cams_all.size(); temp++) {
                        // Each site camera is compared with every shown camera, ids ignoring case;
                        // n site cameras and m shown ones cost n*m comparisons.
                        boolean cam_were_selected = false;
                        for (int i = 0; i < list_all_cameras.size(); i++) {
                            if (list_all_cameras.get(i).getId().equalsIgnoreCase(
                                    unselected_cams_all.get(temp).getCameraId())
                            ) {
                                // already shown, so leave it out
                                cam_were_selected = true;

                            }
                        }
                        // Only cameras with no match are offered.
                        if (!cam_were_selected) {
                            // not shown yet, so offer it
                            unselected_cams.add(unselected_cams_all.get(temp));
                        }
                    }
                    // An empty list still opens a dialog, the one that says no camera is left.
                    create_dialog( p_position_live, unselected_cams);

                } else {
                    afficher_toast(getString(R.string.msg_no_sites));
                    Log.e("framelayout", "sites  == nulle ou size == 0 ");
                }
            }

        };
        mGetSitesWithCamerasRequestServer.execute(url_sites);

    }

    /**
     * Shows a single-choice list of the offered camera names. Add appends the chosen camera to
     * myCamerasList and opens it in slot p_position_live; with nothing to offer, a message dialog
     * with only a cancel button appears instead.
     */
    public void create_dialog(final int p_position_live,  // slot index on the current page
                              final ArrayList<CameraPar> p_unselected_cameras ) {
        /*This is the alerDialogAddCamera*/
        CharSequence[] items = new CharSequence[p_unselected_cameras.size()];
        // Row i of the list is camera i of p_unselected_cameras.
        for (int i = 0; i < p_unselected_cameras.size(); i++) {

            items[i] = p_unselected_cameras.get(i).getName();
        }
        final AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity, R.style.MyDialog);
        String title_dialog = mActivity.getResources().getString(R.string.add_live_camera);
        SpannableString ss1 = new SpannableString(title_dialog);
        int color_title = getResources().getColor(R.color.mainappcolor);
        ss1.setSpan(new ForegroundColorSpan(color_title), 0, ss1.length(), 0);
        builder.setTitle(ss1);

        int checkedItem = items.length;

        // No row is checked at first (-1); the choice is read only when Add is pressed.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setPositiveButton(mActivity.getResources().getString(R.string.add),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // -1 means nothing was picked, and Add then does nothing.
                        int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                        if (position >= 0) {
                            String id_camera_selected = p_unselected_cameras.get(position).getCameraId();

                            CameraGroupPar cam = new CameraGroupPar();
                            cam.setId(id_camera_selected);
                            cam.setIdentificationCameraModel(p_unselected_cameras.get(position).getCameraModel());
                            cam.setLabel(p_unselected_cameras.get(position).getName());

                            // The camera is added to the list before its session opens;
                            // ouvrir_live_new_cam then adds its position.
                            myCamerasList.add(cam);
                            Log.e("add_live", "cameras size = "+ myCamerasList.size() );
                            ouvrir_live_new_cam(p_position_live,cam );


                        }
                    }
                });

        builder.setNegativeButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        alert_add_live = builder.create();
        // Dialog open and close animation style.
        alert_add_live.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;

        // Buttons exist only after show, so their styling follows it.
        if ( p_unselected_cameras.size() > 0 ) {
            // there are at least one camera
            alert_add_live.show();
            Button neg = alert_add_live.getButton(AlertDialog.BUTTON_NEGATIVE);
            neg.setTextColor(Color.parseColor("#ffffff"));
            neg.setBackgroundResource(R.drawable.btnarrondisgray_cancel);

            Button pos = alert_add_live.getButton(AlertDialog.BUTTON_POSITIVE);
            pos.setTextColor(Color.parseColor("#ffffff"));
            pos.setBackgroundResource(R.drawable.btnarrondis_add_cam);

            // Zero width with weight 5 on both gives the two buttons equal width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
            params.setMargins(20, 0, 20, 0);

            pos.setLayoutParams(params);
            neg.setLayoutParams(params);

        }
        else {
            // no camera left to add
            AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity, R.style.MyDialog);
            // Custom title for the no-camera message dialog.
            TextView newTitle2 = new TextView(mActivity);
            newTitle2.setTextColor(ContextCompat.getColor(mActivity, R.color.mainappcolor));
            newTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            newTitle2.setTypeface(Typeface.DEFAULT_BOLD);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 20, 0, 20);
            newTitle2.setPadding(30, 30, 0, 30);
            newTitle2.setLayoutParams(params2);
            newTitle2.setText(mActivity.getResources().getString(R.string.add_live_camera));
            builder2.setCustomTitle(newTitle2);
            builder2.setMessage(mActivity.getResources().getString(R.string.no_camera));
            // Not cancelable; only its button closes it.
            builder2.setCancelable(false);
            builder2.setPositiveButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override

                public void onClick(final DialogInterface dialog, int id) {

                }
            });
            alert_add_live = builder2.create();
            alert_add_live.show();
            Button ok = alert_add_live.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setTextColor(Color.parseColor("#03C8FC"));
        }
    }
    // ------------ opens a play session and starts the live stream in the given slot ------------
    private void ouvrir_live_new_cam( final int p_position_live, final CameraGroupPar p_cam_group_par ) {
        // Opens a play session for the camera just added and starts it in the slot. On success it
        // selects the slot, records position num_page*4 + slot + 1 in the page list, positions,
        // arguments and parent, and restarts the slot's keep-alive timer.
        String session = mSession.getSessionId();
        String cameraId = p_cam_group_par.getId();
        String url_A =
                Constant.BaseUrl + "play/openPlaySession?"
                        + "sessionId=" + session
                        + "&cameraId=" + cameraId
                        + "&stream_type=sdkv2";
        // The slot is marked occupied before the answer arrives and stays marked if the open
        // fails.
        selected_cameras_ids[p_position_live] = p_cam_group_par.getId();

        MutliCamSessionRequestServer m_t = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Every add shows its own loading dialog.
                LiveFramesFragment.this.m_dialog = new ProgressDialog(mActivity);

                if (!mActivity.isFinishing() && !LiveFramesFragment.this.m_dialog.isShowing()) {
                    LiveFramesFragment.this.m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                    LiveFramesFragment.this.m_dialog.setCanceledOnTouchOutside(false);
                    LiveFramesFragment.this.m_dialog.show();
                }
                // Spinner on and add button off before the request runs.
                loading_btns[p_position_live].setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(1000);
                loading_btns[p_position_live].startAnimation(rotate);
                addbtns[p_position_live].setVisibility(View.GONE);
            }

            @Override
            protected void onPostExecute(String[] res) {

                if (res != null) {

                    // A refused open shows the session error; the slot keeps its spinner.
                    if (res[0].equalsIgnoreCase("ko")) {
                        /*session could not be opened: show error*/
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session), false);
                    }


                    else {
                        // A surface is created only if the slot has none.
                        if (textures[p_position_live] == null) {
                            textures[p_position_live] = new TextureView(mActivity);
                        }
                        try {
                            Log.e(TAG, "stringSubscribe::" + res[0]);
                            Log.e(TAG, "myIpAcquisition::" + res[1]);
                            String sessionPlayId = res[0];
                            Log.e("Video", "sessionPlayId::" + sessionPlayId);
                            session_play_ids[p_position_live] = sessionPlayId;

                            Log.e("Video", "p_position_live==" + p_position_live + "\tsession_play_ids[finalI] == " + session_play_ids[p_position_live]);

                            String urlServer = res[1];
                            String s[] = urlServer.split("-");
                            Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + s.length + "\tsplit_urlServer " + s);
                            String sessionUrl = s[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            // Host before the first dash and domain after it, or the next two
                            // parts rejoined with '-' when Constant.ISJARVIS is false.
                            String domainUrl = s[1];

                            if (!Constant.ISJARVIS)
                                domainUrl = s[1] + "-" + s[2];

                            Log.e("Video", "domainUrl==" + domainUrl);

                            acDisplay[p_position_live] = new AC_DISPLAY();

                            // The offline text and add button are hidden now that a stream starts.
                            texts[p_position_live].setVisibility(View.GONE);
                            addbtns[p_position_live].setVisibility(View.GONE);

                            if (textures[p_position_live].getParent() == null) {
                                framelayouts[p_position_live].addView(textures[p_position_live], 0);
                            }

                            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) framelayouts[p_position_live].getLayoutParams();
                            para.setMargins(6, 6, 6, 6);
                            framelayouts[p_position_live].setLayoutParams(para);
                            textures[p_position_live].setOpaque(false);
                            acDisplay[p_position_live].initDisplay(textures[p_position_live]);
                            // arguments: streaming session, streaming port, API gateway host, secure (true = HTTPS)
                            acDisplay[p_position_live].StartStream(sessionUrl, "8070", domainUrl, true);

                            // Any status change hides the offline text and stops the spinner.
                            acDisplay[p_position_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e(TAG, " before acDisplay[p_position_live].isVideoAvailable::" + acDisplay[p_position_live].statusLive.isLiveAvailable());
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[p_position_live].setVisibility(View.GONE);
                                            loading_btns[p_position_live].setAnimation(null);
                                            loading_btns[p_position_live].setVisibility(View.GONE);

                                        }
                                    });


                                }
                            });


                            // performClick runs the frame listener, which selects the slot and
                            // fetches settings because the add button is hidden, unless the slot
                            // is already selected; the two lines after it set the same selection
                            // directly.
                            framecontainers[p_position_live].performClick();
                            selected_camera_id = selected_cameras_ids[p_position_live];
                            index_selected_live = p_position_live;


                            // Example: page 1, slot 3 stores position 1*4 + 3 + 1 = 8.
                            position_live_for_current_page.add((num_page) * 4 + p_position_live + 1);

                            // Appended at the end, matching the camera appended to myCamerasList,
                            // so both lists stay aligned by index.
                            positions.add(new Integer((num_page) * 4 + p_position_live + 1));

                            Log.e("", "liast_posit");
                            // Both lists are written back so rebuilds from the arguments include
                            // the new camera.
                            getArguments().putIntegerArrayList("positions", positions);
                            getArguments().putParcelableArrayList("listcameras", myCamerasList );

                            // The parent learns the camera and its position on every page's scale.
                            parent_class.add_cam_with_id_and_position(p_cam_group_par, (num_page) * 4 + p_position_live + 1);

                            // restart the keep-session timer of this slot
                            if (Timers[p_position_live] != null) {
                                // Any timer left for this slot is stopped before the new one
                                // starts, so only one keep-alive runs per slot.
                                Timers[p_position_live].cancel();
                                Timers[p_position_live].purge();

                                if (session_play_ids[p_position_live] != null) {
                                    closePlaySessionTask(p_position_live);
                                }
                                Timers[p_position_live] = null;
                                if (Timers[p_position_live] == null) {
                                    Log.e(TAG, "Timers n " + p_position_live + " after purge == null");
                                } else {
                                    Log.e(TAG, "Timers n " + p_position_live + " after purge != null");
                                }
                            }
                            // Keep-alive for the new session in this slot.
                            start_keep_session_timer(p_position_live);


                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());

                        }
                    }
                }
            }
        };

        m_t.execute(url_A);

    }

    /**
     * Only logs; timers and sessions are handled in onPause and onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e(TAG, "OnDestroyView called from num_page = "+num_page);
    }

    /**
     * Like onPause but without the once-only flag: every running timer is stopped, and the server
     * is asked to close each slot's session.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy called from num_page = "+num_page);

        if (Timers != null) {
            for (int i = 0; i < Timers.length; i++) {

                // Only slots with a running timer are handled.
                if (Timers[i] != null) {
                    Timers[i].cancel();
                    Timers[i].purge();

                    if (session_play_ids[i] != null) {
                        closePlaySessionTask(i);
                    }
                    Timers[i] = null;
                    if (Timers[i] == null)
                        Log.e(TAG, "onDestroy Timers n " + i + " after purge == null");
                    else
                        Log.e(TAG, "onDestroy Timers n " + i + " after purge != null");
                }

            }
        }
    }

    /**
     * Disables the live controls for a user without live permission: each button is dimmed to half
     * alpha and made unclickable.
     */
    private void check_user_live_permission () {
        /*disable the live control buttons*/

            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            imgbtn_delete_old.setEnabled(false);
            imgbtn_delete_old.setAlpha(0.5f);
            imgbtn_delete_old.setClickable(false);

            muet.setEnabled(false);
            muet.setAlpha(0.5f);
            muet.setClickable(false);

            zoomVideo.setEnabled(false);
            zoomVideo.setAlpha(0.5f);
            zoomVideo.setClickable(false);

            imgbtncapture.setEnabled(false);
            imgbtncapture.setAlpha(0.5f);
            imgbtncapture.setClickable(false);

            fourCam.setEnabled(false);
            fourCam.setAlpha(0.5f);
            fourCam.setClickable(false);

            imgbtn_fourcam_old.setEnabled(false);
            imgbtn_fourcam_old.setAlpha(0.5f);
            imgbtn_fourcam_old.setClickable(false);

            flipscreen.setEnabled(false);
            flipscreen.setAlpha(0.5f);
            flipscreen.setClickable(false);
    }





    /**
     * Must be set before cameras are added or deleted, since those paths call parent_class without
     * a null check.
     */
    public void setClassParent(Groups_Views_PlayerFragment parent_class) {
        this.parent_class = parent_class;
    }
}
