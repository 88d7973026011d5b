/*
 * Shows up to four camera live streams in a two-by-two grid on one page of a pager, and drives the
 * control bar for whichever slot is selected: audio, push-to-talk, zoom, snapshot, pan-tilt moves
 * and presets, clip creation and a cloud or local-storage playback timeline. On view creation the
 * page picks the cameras whose 1-based positions fall in its range and opens a play session for
 * each over HTTP. Each reply is split into host and domain parts, a display is started on a
 * TextureView in the slot, and a per-slot timer keeps the session alive. Per-slot state lives in
 * parallel four-entry arrays indexed by slot, and most actions act on index_selected_live, which
 * is -1 when no slot is selected. setViewParent and findViewsbyId must run before onCreateView,
 * because the controls come from the parent view; setUserVisibleHint then selects the first filled
 * slot, wires the controls and loads that camera's settings, which enable or disable each control.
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
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import video.test.com.ac_player.AC_DISPLAY;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import video.test.com.entity.StatusLiveVariable;
import android.content.Intent;
import android.view.MotionEvent;
import com.brimelix.camera.GridVideoClipsJarvisActivity;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.AsyncTask;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.CameraGetSettingsCapabilitiesJSON;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.fenvato.camera.request.PTZCommand2RequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.brimelix.camera.Camera_settings_Activity;
import android.content.pm.ActivityInfo;
import androidx.core.app.ActivityCompat;
import com.fenvato.camera.request.GetDetailsWebSocket;
import android.app.TimePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import androidx.core.content.ContextCompat;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.JsonParserWebService;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
import androidx.annotation.NonNull;
import com.brimelix.camera.ApplicationJarvis;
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
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class LiveFramesViewFragment extends Fragment {

    RelativeLayout home_layout;
    RelativeLayout.LayoutParams paramshome;
    /**
     * Bundle key under which the camera list is stored by newInstance and read back by onCreate
     * and onCreateView; the literal "listcameras" used in those reads must stay equal to it.
     */
    private static final String ARG_PARAM1 = "listcameras";
    public static String TAG = "Live_Frames";
    /**
     * Static, so one list is shared by every instance of this fragment: each page's onCreate and
     * onCreateView overwrite it, and create_dialog appends to it. Index i of this list pairs with
     * positions[i].
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    View v;
    /**
     * Progress dialog shared by the session-opening requests and the settings load; some requests
     * replace it with a new dialog in onPreExecute, and it is dismissed once settings arrive, or
     * right away when this page is not the visible one.
     */
    public ProgressDialog m_dialog;
    /**
     * Separate progress dialog for the timeline requests and the camera-list request, so closing
     * one of those does not close the dialog of a session that is still opening.
     */
    private ProgressDialog progressDialog;
    /**
     * Pixel size set by the two orientation methods from the display metrics and then applied to
     * liveLayout, and in landscape to the pager and the controller width.
     */
    public int width;
    public int height;
    /**
     * Subtracted from the screen height when the pager height is computed in portrait; this class
     * only reads it.
     */
    public int statusBarHeight;
    public int navigationBarHeight;
    public AC_TIMELINE mTimeline;
    /**
     * Capability flags of the selected camera. Each reply of get_camera_settings for the selected
     * slot overwrites them, and the live, playback and orientation methods read them to decide
     * which controls show.
     */
    public boolean PTZEnable;
    public boolean intercomEnable;
    public boolean audioEnable;
    public boolean sirenEnable;
    public boolean trackingEnable;
    public boolean flashEnable;
    public boolean callPresetEnable;
    private SessionManager mSession;
    /**
     * Audio-to-camera server details filled from the reply in manage_micro_live and handed to the
     * display by the push-to-talk touch handler; they stay null until that reply has arrived once.
     */
    public String AudioTocamServerIp;
    public String AudioTocamServerPort;
    public String AudioTocamSessionId;
    /**
     * Index of this page in the pager, set through set_num_page. Page p covers grid positions 4p+1
     * to 4p+4, and slot = position - 4p - 1.
     */
    Integer num_page = 0;

    /**
     * Path of the last snapshot; savebitmap sets it before writing, so it holds the new path even
     * when the write then fails.
     */
    public String uri_captured_picture = "";
    private Activity mActivity;
    /**
     * True while the intercom panel is open. manage_micro_live opens the panel on the first tap
     * and closes it on the next; the portrait layout resets it to false.
     */
    private Boolean is_micro_touched = false;
    RelativeLayout rlptzparent;
    View viewparent;
    LinearLayout llbtnfooter;
    /**
     * Request code for the microphone permission; onRequestPermissionsResult handles it as case 1
     * and only logs the result.
     */
    int PERMISSION_AUDIO_REQUEST = 1;
    String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Selected slot, 0 to 3, or -1 when none is selected. Handlers that index the per-slot arrays
     * check that it is at least 0 first.
     */
    public int index_selected_live = 0;
    /**
     * True while all four slots are shown; false while the grid is collapsed to one slot by
     * manage_multi_view.
     */
    public boolean is_multi_view_open = true;
    /**
     * Slot i of every per-slot array maps to fl11, fl12, fl21 and fl22 in that order, through
     * init_component_arrays. textures[i] holds the TextureView the display draws into, and it can
     * outlive the slot's session so that it can be reused.
     */
    public TextureView[] textures = new TextureView[4];
    public AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    /**
     * framelayouts are the inner frames (tv_f ids) that hold each slot's texture at child index 0;
     * framecontainers are the clickable outer frames that carry the selection border.
     */
    public FrameLayout[] framelayouts = new FrameLayout[4];
    public FrameLayout[] framecontainers = new FrameLayout[4];
    /**
     * Play session id of each slot; null means the slot has no open session. The keep-alive timer
     * reads the current entry on each tick.
     */
    public String[] session_play_ids = new String[4];
    /**
     * Camera id of each slot; null means the slot is empty. It is written before the session
     * request is sent, so a slot counts as filled while its session is still opening.
     */
    public String[] selected_cameras_ids = new String[4];
    public boolean[] isLivePaused = new boolean[4];
    /**
     * Whether each slot's camera audio is playing; manage_audio_live keeps at most one of them on.
     */
    public boolean[] isAudio_ON = new boolean[4];
    public ImageButton[] addbtns = new ImageButton[4];
    public TextView[] texts = new TextView[4];
    public TextView[] texts_no_live = new TextView[4];
    /**
     * Remaining zoom-in steps per slot: 3 is unzoomed, and each tap lowers it until 0, where the
     * next tap zooms back out and sets it to 3.
     */
    public Integer[] zoom_state = {3, 3, 3, 3};
    /**
     * Camera index into myCamerasList used by the timeline requests. This class starts it at 0 and
     * only ever sets it to -1, in delete_live_view and call_interface_no_cam.
     */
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
    /**
     * Mirrors the play/pause button tag: true while the tag reads "play", which the handlers treat
     * as the stream running.
     */
    boolean is_play_on = true;
    /**
     * Set true when push-to-talk starts; the slot add buttons read it to stop sending audio before
     * they act.
     */
    public boolean isRecording = false;
    /**
     * Timeline source last chosen: true for local storage, false for cloud. The playback methods
     * combine it with activatedLocal and activatedCloud to pick the source.
     */
    public Boolean isLocalRecord = false;

    /**
     * 1-based grid positions from the arguments, parallel to myCamerasList. For example, positions
     * {2, 7} on page 1 selects only the second camera, into slot 7 - 4 - 1 = 2.
     */
    int[] positions;

    /*---------------Zoom PTZ variables-----------------*/
    private float scale = 1f;
    /**
     * Current scale of each slot's texture. zoom_in adds 0.2 while the value is below MAX_ZOOM,
     * and zoom_out sets it back to 1.
     */
    private float[] scales = {1f, 1f, 1f, 1f};
    /**
     * Shared by both zoom animations: no start delay, and a 100 ms run.
     */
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

    /**
     * Clip durations in minutes, indexed by picker value minus 2. setViewsClickListeners replaces
     * this array with 59 entries from 2 to 60, after which int_minutes[v - 2] equals v.
     */
    int[] int_minutes = {2, 5, 10, 20, 30, 60};
    boolean showingFirst;
    boolean showingMediaFirst;
    MyTimePickerDialog mTimePicker;
    RelativeLayout microlayout, Interphonie;
    public boolean bLocalStorageActivated;
    /**
     * Offset in whole hours returned by the time zone request, kept as text; the clip request
     * parses it with Integer.parseInt and also sends it as a parameter.
     */
    String time_Zone = "";
    /**
     * One keep-alive Timer per slot, with its task in TimerTasks_keep_session.
     * start_keep_session_timer fills them, and delete_live_view, init_timers and onPause cancel
     * them.
     */
    public Timer Timers[] = new Timer[4];
    public TimerTask[] TimerTasks_keep_session = new TimerTask[4];
    public boolean statusConnected;
    /**
     * Set by onPause once it has cancelled the timers and closed the sessions;
     * start_keep_session_timer clears it so that the next pause cleans up again.
     */
    boolean on_pause_called = false;
    boolean on_stop_called = false;
    /**
     * setUserVisibleHint can be called before the view exists; this flag keeps it from touching
     * views until onCreateView has finished.
     */
    private boolean onCreateView_called = false;
    /**
     * True between push-to-talk ACTION_DOWN and ACTION_UP.
     */
    public boolean longClicked = false;

    RelativeLayout rl_play_pause;

    /**
     * Request code for the storage permissions; a grant handled as case 2 in
     * onRequestPermissionsResult clicks the capture button again.
     */
    int PERMISSION_Storage = 2;

    String[] PERMISSIONStorage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Page number last made visible through setUserVisibleHint. Session replies load camera
     * settings only when it equals num_page, so hidden pages leave the shared controls alone.
     */
    int num_selected_page = 0;
    /**
     * One-shot flag read by get_camera_settings in onPreExecute: when it is set, the progress
     * dialog shows and delete is re-enabled, and the flag is cleared at once.
     */
    public boolean is_called_from_pager = false;

    /**
     * Camera id of the selected slot, used by the settings, preset, pan-tilt, audio and clip
     * requests.
     */
    public String selected_camera_id = "";

    private long firstTouchDown;
    /**
     * Landscape panel state of the two floating buttons; the toggle methods keep at most one of
     * them true.
     */
    boolean is_media_visible = false;
    boolean is_ptz_visible = false;


    // newInstance constructor for creating fragment with arguments
    public static LiveFramesViewFragment newInstance(String title, String listcameras) {
        // Bundles the shared static camera list under the key that onCreate reads back.
        LiveFramesViewFragment fragmentFirst = new LiveFramesViewFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, myCamerasList);

        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments hold the camera list, the positions array parallel to it, and a for_view
        // flag that only adds a log line. Without arguments these fields keep their defaults, and
        // positions stays null.
        if (getArguments() != null) {
            myCamerasList = getArguments().getParcelableArrayList("listcameras");
            Log.e(TAG, "onCreate num_page = " + num_page);
            positions = getArguments().getIntArray("positions");
            for_view = getArguments().getBoolean("for_view");

            if (for_view) {
                Log.e("for_view", "positions length = " + positions.length + "\tnum_page = " + num_page);
            }
        }
    }

    /**
     * Inflates the grid, binds the four slots' views into the per-slot arrays, clears slot state,
     * wires the slot click handlers, lays out for the current orientation and starts opening this
     * page's sessions. The widgets found by findViewsbyId (delete, micro, layouts) are used here,
     * so that method must have run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        Log.e("onCreateView" ,"cameras size = "+myCamerasList.size());
        mActivity = getActivity();
        // Supplies the login session id that goes into every request URL built here.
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
        // The fragment's fields survive view recreation, so keep-alive timers from an earlier view
        // are cancelled before this view opens new sessions.
        init_timers();
        // Fills the slot arrays from the views just found; the listeners below dereference addbtns
        // and the other arrays, so this call must come first.
        init_component_arrays();
        // Read again because the field is static and another page's onCreate may have replaced it
        // since this instance's onCreate ran.
        myCamerasList = getArguments().getParcelableArrayList("listcameras");

        // Every slot starts empty; charger_initial_view below writes camera ids back for this
        // page's cameras before their sessions open.
        for (int i = 0 ; i< session_play_ids.length;i++){
            session_play_ids[i] = null;
            selected_cameras_ids[i] = null;

        }
        // Tapping slot 0's add button first stops any push-to-talk audio sent through slot 0's
        // display and resets the micro icon, then forwards to the slot container's click handler.
        // If slot 0 has no display, the stop call throws, is caught and shows a service-error
        // toast.
        addbtns[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecording){
                    micro.setImageResource(R.drawable.micro_new);
                    micro.setColorFilter(getResources().getColor(R.color.white));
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
        // Same as slot 0, for slot 1 and its container fl12.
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
        // Same as slot 0, for slot 2 and its container fl21.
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
        // Same as slot 0, for slot 3 and its container fl22.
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



        // A gone add button marks an occupied slot. Such a slot becomes selected: the border moves
        // to it, its camera id becomes selected_camera_id, settings load with the dialog shown,
        // delete is re-enabled and the toolbar menu gets the camera's label. An empty slot opens
        // the add-camera dialog for position 0.
        fl11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addbtn11.getVisibility()==View.GONE)
                {

                    // Tapping the slot that is already selected does nothing. delete_live_view
                    // sets the index to -1 before clicking a remaining slot, so that click gets
                    // past this check.
                    if (index_selected_live==0) return;
                    fl11.setBackgroundResource(R.drawable.video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    index_selected_live = 0;
                    selected_camera_id = selected_cameras_ids[index_selected_live];
                    Log.e(TAG," fl11 OnClick selected_camera_id = "+selected_camera_id+"selected sessionplayid = "+session_play_ids[index_selected_live]);
                    is_called_from_pager=true;
                    get_camera_settings(selected_camera_id,index_selected_live);
                    delete.setEnabled(true);
                    delete.setAlpha(1f);
                    delete.setClickable(true);

                    // Each list entry whose id matches, ignoring case, reloads the activity's menu
                    // with its label, so duplicate ids reload it more than once and a missing id
                    // leaves it unchanged.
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
        // Same as fl11, for slot 1.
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
        // Same as fl11, for slot 2.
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
        // Same as fl11, for slot 3.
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

        // The layout for the current orientation is applied before sessions start, so the textures
        // are added to frames that already have their final size rules.
        update_orientation_view();

        // Needs positions, myCamerasList and num_page to be set already; set_num_page must have
        // been called before the view is created.
        charger_initial_view();
        // From here on setUserVisibleHint may select slots and update the views.
        onCreateView_called = true;
        return v;
    }

   /**
    * Keeps the cameras whose position falls in num_page*4+1 to num_page*4+4 (page 1 takes
    * positions 5 to 8, and position 6 goes to slot 1). Each camera's id goes into its slot at once
    * and a play session is requested. The reply stores the session id, splits the server string,
    * attaches the texture, starts the display, loads settings when this page is visible and starts
    * the keep-alive timer. Replies may arrive in any order, so each one works out its slot again
    * from its position.
    */
   public void charger_initial_view() {
        final ArrayList<CameraGroupPar> list_cam_for_current_page = new ArrayList<>();
        final ArrayList<Integer> position_live_for_current_page = new ArrayList<Integer>();
        // Index i walks positions and myCamerasList together, so the list must have at least
        // positions.length entries.
        for (int i = 0; i < positions.length; i++) // Parcours des postions
        {
            // Inclusive range test. For num_page 0 the bounds are 1 and 4, so position 5 is
            // skipped here and handled by page 1.
            if ((positions[i]) >= ((num_page * 4) + 1) && (positions[i]) <= ((num_page * 4) + 4)) {
                CameraGroupPar par = new CameraGroupPar();
                par.setId(myCamerasList.get(i).getId());
                par.setIdSite(myCamerasList.get(i).getIdSite());
                list_cam_for_current_page.add(par);
                position_live_for_current_page.add(positions[i]);

            }
        }

        if (list_cam_for_current_page.size() > 0) {
            for (int i = 0; i < position_live_for_current_page.size(); i++) {

                // The stream_type sdkv2 is the same one used by the other live-session requests;
                // the playback requests use plbloc instead.
                String url_open = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + list_cam_for_current_page.get(i).getId() + "&stream_type=sdkv2";
                // finalI indexes the two page lists, not the grid; the callbacks turn it into a
                // slot through position - num_page*4 - 1.
                final int finalI = i;
                // Writing the id before the reply lets setUserVisibleHint and delete_live_view see
                // the slot as filled while its session is still opening.
                selected_cameras_ids[position_live_for_current_page.get(i) - (num_page * 4) - 1] = list_cam_for_current_page.get(i).getId();

                new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(String result[]) {
                        // A null reply leaves the slot with its camera id but no session, texture
                        // or timer.
                        if (result != null) {

                            // A "ko" reply shows the keep-session alert, and the slot keeps its
                            // add button.
                            if (result[0].equalsIgnoreCase("ko")) {
                                ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                            } else {

                                // A texture left over from an earlier view of this slot is reused
                                // rather than replaced.
                                if (textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1] == null)
                                    textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1] = new TextureView(mActivity);


                                try {

                                    Log.e(TAG, "stringSubscribe::" + result[0]);
                                    Log.e(TAG, "myIpAcquisition::" + result[1]);

                                    String sessionPlayId = result[0];
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);
                                    session_play_ids[position_live_for_current_page.get(finalI) - num_page * 4 - 1] = sessionPlayId;
                                    Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[position_live_for_current_page.get(finalI) - num_page * 4 - 1]);
                                    // result[1] :http://master.example:8090-203.0.113.10-6234
                                    // result[1] :http://master.example:8090-10.84.1.103-4000 // camera interne
                                    String urlServer = result[1];
                                    // Splitting "A-B-C" on hyphens gives sessionUrl "A", and
                                    // domainUrl "B-C" without ISJARVIS or "B" with it. Without
                                    // ISJARVIS fewer than three parts throws, and the catch below
                                    // logs it.
                                    String split_urlServer[] = urlServer.split("-");
                                    Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

                                    String sessionUrl = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + sessionUrl);

                                    String domainUrl;
                                    if (!Constant.ISJARVIS)
                                        domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                    else
                                        domainUrl = split_urlServer[1];

                                    Log.e("Video", "domainUrl==" + domainUrl);




                                        // setting video
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1] = new AC_DISPLAY();
                                        // Hiding the add button marks the slot as occupied for the
                                        // container click handlers.
                                        texts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setVisibility(View.GONE);
                                        addbtns[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setVisibility(View.GONE);
                                        // A view can have only one parent, so a texture still held
                                        // by another layout is detached first, and it is added only
                                        // if it is not in this slot yet. Index 0 puts it beneath
                                        // the slot's other children.
                                        if(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1].getParent() != framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1]) {
                                            if (textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1].getParent() != null)
                                                ((ViewGroup) textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1].getParent()).removeView(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1]);
                                            framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].addView(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1], 0);
                                        }

                                        // A 6-pixel margin on each side keeps the texture inside
                                        // its container, so the container's border drawable stays
                                        // visible.
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].getLayoutParams();
                                        params.setMargins(6, 6, 6, 6);
                                        framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setLayoutParams(params);
                                        // A non-opaque texture lets whatever lies under it in the
                                        // slot show through until frames arrive.
                                        textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setOpaque(false);
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1].initDisplay(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1]);
                                        // The server string parts go to the display together with
                                        // the fixed port string 8070, the value the other stream
                                        // starts also use.
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1].StartStream(sessionUrl, "8070", domainUrl, true);
                                        // The status callback may run off the main thread, so the
                                        // view change is posted with runOnUiThread; on each change
                                        // the slot's text stays hidden.
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                            @Override
                                            public void onChange() {
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        texts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setVisibility(View.GONE);

                                                    }
                                                });

                                            }
                                        });

                                        // The border goes on fl11 when the reply for the first
                                        // page entry arrives, whichever slot that entry fills.
                                        if (finalI == 0)
                                            ((FrameLayout) v.findViewById(R.id.fl11)).setBackgroundResource(R.drawable.video_border);

                                        // Only the visible page loads settings, because the reply
                                        // rewrites the shared controls; other pages just close the
                                        // progress dialog.
                                        if (num_page == num_selected_page) {

                                         get_camera_settings(list_cam_for_current_page.get(finalI).getId(), position_live_for_current_page.get(finalI) - num_page * 4 - 1);
                                        } else {
                                            if (m_dialog != null && m_dialog.isShowing())
                                                m_dialog.dismiss();
                                        }

                                        // Keeps this slot's session alive from now on; the timer
                                        // reads session_play_ids on each tick.
                                        start_keep_session_timer(position_live_for_current_page.get(finalI) - num_page * 4 - 1);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                }
                            }

                        }
                    }
                }.execute(url_open);

            }
        }else
        {
            // No camera falls in this page's range: nothing opens, and the slots keep their add
            // buttons.
            Log.e("LiveFramesView","num_page = "+num_page+"\tviewpager.currentposition = "+viewpager.getCurrentItem()+"\tsize selected camera = "+list_cam_for_current_page.size());
        }

    }

   
    /**
     * Must be called before onCreateView. It gives findViewsbyId the view to search, and gives the
     * requests an activity until onCreateView replaces it with getActivity().
     */
    public void setViewParent(View viewParent, Activity activity) {
        this.viewparent = viewParent;
        this.mActivity = activity;

    }

    /**
     * Looks up the control bar, pan-tilt pad, floating buttons, pager and timeline in the parent
     * view, not in this fragment's layout. When several pages are given the same parent view they
     * share these widgets, and the listeners set last win.
     */
    public void findViewsbyId() {

        home_ptz = (ImageButton) viewparent.findViewById(R.id.home_ptz);
        move_up = (ImageButton) viewparent.findViewById(R.id.move_up);
        move_left = (ImageButton) viewparent.findViewById(R.id.move_left);
        move_down = (ImageButton) viewparent.findViewById(R.id.move_down);
        move_right = (ImageButton) viewparent.findViewById(R.id.move_right);
        fourCam = (ImageButton) viewparent.findViewById(R.id.fourCam);
        delete = (ImageButton) viewparent.findViewById(R.id.delete);
        flipscreen = (ImageButton) viewparent.findViewById(R.id.flipscreen);
        muet = (ImageButton) viewparent.findViewById(R.id.muet);
        micro = (ImageButton) viewparent.findViewById(R.id.micro);
        zoomVideo = (ImageButton) viewparent.findViewById(R.id.zoomVideo);
        imgbtncapture = (ImageButton) viewparent.findViewById(R.id.imgbtncapture);
        btnflipscreen = (ImageButton) viewparent.findViewById(R.id.btnflipscreen);
        imgbtn_play_pause = (ImageButton) viewparent.findViewById(R.id.imgbtn_play_pause);

        imgbtn_fourcam_old = (ImageButton) viewparent.findViewById(R.id.fourCam_old);
        imgbtn_delete_old = (ImageButton) viewparent.findViewById(R.id.delete_old);
        imgbtn_flipscreen_old = (ImageButton) viewparent.findViewById(R.id.flipscreen_old);
        btnvideoclip = (Button) viewparent.findViewById(R.id.btnvideoclip);
        btncreationvideoclip = (Button) viewparent.findViewById(R.id.btncreationvideoclip);
        btn_call_preset = (Button) viewparent.findViewById(R.id.btn_call_preset);
        btnlecturelive = (Button) viewparent.findViewById(R.id.btnlecturelive);
        rlptzparent = (RelativeLayout) viewparent.findViewById(R.id.rlptzparent);
        rlptz = (RelativeLayout) viewparent.findViewById(R.id.rlptz);
        ll_zones_preset = (LinearLayout) viewparent.findViewById(R.id.ll_zones_preset);
        ptzcontroller_layout = (RelativeLayout) viewparent.findViewById(R.id.ptzcontroller_layout);
        controller = (LinearLayout) viewparent.findViewById(R.id.controller);
        rond_linear = (LinearLayout) viewparent.findViewById(R.id.rond_linear);
        llbtnfooter = (LinearLayout) viewparent.findViewById(R.id.llbtnfooter);
        home_layout = (RelativeLayout) viewparent.findViewById(R.id.home_layout);
        Interphonie = (RelativeLayout) viewparent.findViewById(R.id.Interphonie);
        controller_layout = (RelativeLayout) viewparent.findViewById(R.id.controller_layout);
        microlayout = (RelativeLayout) viewparent.findViewById(R.id.microlayout);

        ptz_fab = (FloatingActionButton) viewparent.findViewById(R.id.ptz_fab);
        media_fab = (FloatingActionButton) viewparent.findViewById(R.id.media_fab);

        fourLive = (GridLayout) viewparent.findViewById(R.id.fourliveLayout);
        videoLayout = (RelativeLayout) viewparent.findViewById(R.id.videoLayout);
        lltest = (LinearLayout) viewparent.findViewById(R.id.lltest);
        liveLayout = (RelativeLayout) viewparent.findViewById(R.id.liveLayout);
        viewpager = (ViewPager) viewparent.findViewById(R.id.viewpager);
        rl_play_pause = (RelativeLayout) viewparent.findViewById(R.id.rl_play_pause);
        mTimeline = (AC_TIMELINE) viewparent.findViewById(R.id.myTimeline);
    }


	/**
	 * Acts only when this page is the pager's current item, so a hidden page cannot take over the
	 * controls. It then rebuilds the duration table and attaches the handlers, most of which call
	 * a manage_ method that acts on index_selected_live.
	 */
	public void setViewsClickListeners()
	{
		if(this.num_page == this.viewpager.getCurrentItem()) {

			Log.e("mTimeline", "num_page = " + this.num_page + "\t viewpager.getCurrentItem() = " + this.viewpager.getCurrentItem());

			// 59 entries, from int_minutes[0] = 2 to int_minutes[58] = 60, matching the picker
			// range 2 to 60, so int_minutes[v - 2] is v itself; for example v = 5 gives 5 minutes.
			int_minutes = new int[59];
			for(int i = 0 ; i < int_minutes.length ; i++)
			{
				int_minutes[i] = i+2;
			}

			// The settings button is a static widget of the activity; binding it here makes it
			// open settings for this page's selected camera.
			EspaceClientActivity.imgbtnsettings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "new click for settings");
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
			btnflipscreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_screen_orientation();

				}
			});

			imgbtn_flipscreen_old.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					manage_screen_orientation();

				}
			});

			imgbtn_delete_old.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete_live_view();
				}
			});

			// Opens the clip list for the selected camera, with its id both in the bundle and as a
			// direct extra, and its label when the camera appears in the list.
			btnvideoclip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only a cleared selection is refused; selected_camera_id is sent as it
					// stands.
					if (index_selected_live < 0) {
						return;
					}
					Intent videoclip=new Intent(mActivity, GridVideoClipsJarvisActivity.class);
					videoclip.putExtra("if_from_live_frame", true);
					Bundle b=new Bundle();
					b.putString("cameraId", selected_camera_id);
					b.putBoolean("if_from_live_frame", true);
					for(int i = 0 ; i < myCamerasList.size(); i++)
					{
						if(myCamerasList.get(i).getId().equalsIgnoreCase(selected_camera_id))
						{

							b.putString("cameraname", myCamerasList.get(i).getLabel());
							break;
						}
					}
					videoclip.putExtra("bundle", b);
					videoclip.putExtra("cameraid", selected_camera_id);
					startActivity(videoclip);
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

			// The tag "play" means the stream is running, and manage_play_pause reads the tag to
			// choose between the stop and play requests, so both are reset together here.
			imgbtn_play_pause.setTag("play");
			is_play_on = true;
			imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					manage_play_pause();
				}
			});

			// The button's text tells the mode: while it reads the playback label the live view is
			// shown and a tap switches to playback; otherwise it returns to live.
			btnlecturelive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.e("btnlecturelive", "num_page = " + num_page + "\tviewpager.getCurrentItem() = " + viewpager.getCurrentItem() + "\tindex_camera = " + index_camera);

					if(num_page == viewpager.getCurrentItem()) {
						// The page is checked again at tap time, because the pager may have moved
						// since the listener was set.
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


			// Push-to-talk: send audio to the camera while the button is held down
			rond_linear.setOnTouchListener(new View.OnTouchListener() {

				// ACTION_DOWN starts sending microphone audio to the selected slot's display with
				// the server details from manage_micro_live, and ACTION_UP stops it. Returning
				// true consumes the gesture, which Android needs for the view to receive the later
				// up event after a consumed down.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						Log.e("rond_linear", "ACTION_DOWN");
						firstTouchDown = System.currentTimeMillis();
						longClicked = true;

						rond_linear.setBackgroundResource(R.drawable.rond_micro_02);

						// The server details are null until manage_micro_live has had a reply, and
						// they are passed as they are.
						acDisplay[index_selected_live].StartSendAudioToCamera(AudioTocamServerIp, AudioTocamServerPort, AudioTocamSessionId);
						isRecording = true;
					}

					if (event.getAction() == MotionEvent.ACTION_UP) {
						longClicked = false;
						rond_linear.setBackgroundResource(R.drawable.rond_micro_01);

						try {

							acDisplay[index_selected_live].StopSendAudioTocamera();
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

			// The pan-tilt buttons are wired last, with the same page check covering them.
			set_ptz_btns_clicks();

		}
	}



	/**
	 * Opens sessions for up to four cameras into slots 0 to 3 in list order; a list longer than
	 * four opens none. Only the request for slot 0 creates and shows a progress dialog. Each reply
	 * sets up its slot as charger_initial_view does, except that the texture is added only when it
	 * has no parent at all.
	 */
	private void open_live_groups(ArrayList<CameraGroupPar> cameras)
	{
		// With more than four cameras nothing is opened and nothing is shown.
		if(cameras.size() <= 4) {

			for (int i = 0; i < cameras.size(); i++) {

				final String PLAY_OPEN_SESSION = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cameras.get(i).getId() + "&stream_type=sdkv2";
				// The id is stored before the reply, as in charger_initial_view.
				selected_cameras_ids[i] = cameras.get(i).getId();

				final int finalI = i;
				new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {


					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// A single dialog covers the whole batch: only the first request creates
						// and shows it.
						if (finalI == 0) {
							LiveFramesViewFragment.this.m_dialog = new ProgressDialog(LiveFramesViewFragment.this.mActivity);
							if (!LiveFramesViewFragment.this.mActivity.isFinishing() && !LiveFramesViewFragment.this.m_dialog.isShowing()) {
								LiveFramesViewFragment.this.m_dialog.setMessage(LiveFramesViewFragment.this.mActivity.getString(R.string.loading)+ "...");
								LiveFramesViewFragment.this.m_dialog.setCanceledOnTouchOutside(false);
								LiveFramesViewFragment.this.m_dialog.show();
							}
						}
					}

					@Override
					protected void onPostExecute(String[] stringSubscribe) {

						if (stringSubscribe != null) {

							if (stringSubscribe[0].equalsIgnoreCase("ko")) {
								ConnectionDetector.showAlertDialog(LiveFramesViewFragment.this.mActivity, "", LiveFramesViewFragment.this.mActivity.getString(R.string.error_keep_session), false);
							} else {

								// A texture left from an earlier view is reused.
								if (textures[finalI] == null)
								{
									textures[finalI] = new TextureView(LiveFramesViewFragment.this.mActivity);
								}
								try {
									Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
									Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);
									String sessionPlayId = stringSubscribe[0];
									Log.e("Video", "sessionPlayId::" + sessionPlayId);


									session_play_ids[finalI] = sessionPlayId;
									Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[finalI]);

									// The server answer is "<session url>-<domain>"
									String urlServer = stringSubscribe[1];
									String[] split_urlServer = urlServer.split("-");
									Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

									String sessionUrl = split_urlServer[0];
									Log.e("Video", "sessionUrl==" + sessionUrl);

									String domaneUrl;
									if (!Constant.ISJARVIS)
									{
										domaneUrl = split_urlServer[1] + "-" + split_urlServer[2];
									}
									else
									{
										domaneUrl = split_urlServer[1];
									}

									Log.e("Video", "domainUrl==" + domaneUrl);

									acDisplay[finalI] = new AC_DISPLAY();
									texts[finalI].setVisibility(View.GONE);
									addbtns[finalI].setVisibility(View.GONE);

									// A texture still held by another parent is not moved here, so
									// it stays out of this slot.
									if (textures[finalI].getParent() == null) {

										framelayouts[finalI].addView(textures[finalI], 0);
									}
									FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
									params1.setMargins(6, 6, 6, 6);
									framelayouts[finalI].setLayoutParams(params1);
									textures[finalI].setOpaque(false);

									acDisplay[finalI].initDisplay(textures[finalI]);
									acDisplay[finalI].StartStream(sessionUrl, "8070", domaneUrl, true);

									acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
										@Override
										public void onChange() {
											Log.e(TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[finalI].statusLive.isLiveAvailable());

											LiveFramesViewFragment.this.mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {

													// This hides the text of whichever slot is selected
													// when the status changes, which need not be slot
													// finalI.
													texts[index_selected_live].setVisibility(View.GONE);

												}
											});
										}
									});
									// The first camera's reply puts the border on fl11, where slot
									// 0 lives.
									if (finalI == 0) {
										FrameLayout layfirst = LiveFramesViewFragment.this.v.findViewById(R.id.fl11);
										layfirst.setBackgroundResource(R.drawable.video_border);

									}

									// Settings load only for the visible page; other pages close
									// the dialog.
									if (num_page == num_selected_page) {
										get_camera_settings(cameras.get(finalI).getId(), finalI);
									} else {
										if (LiveFramesViewFragment.this.m_dialog != null && LiveFramesViewFragment.this.m_dialog.isShowing()) {
											LiveFramesViewFragment.this.m_dialog.dismiss();
										}
									}

									start_keep_session_timer(finalI);

								} catch (Exception e) {
									e.printStackTrace();
									Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
								}

							}
						}
					}

				}.execute(PLAY_OPEN_SESSION);
			}
		}
	}

    /**
     * List-based form of the settings load that reads booleans by index: 0 audio, 1 pan-tilt, 2
     * siren, 3 flash, 4 tracking, 5 intercom, 13 call preset, 18 cloud recording, 19 local
     * recording, 20 connected, 21 local storage. It applies them to the controls the same way as
     * get_camera_settings.
     */
    private void get_camera_settings_old(String id_cam, int position_live) {

        String getcapabilityUrl = Constant.BaseUrl +  "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl",getcapabilityUrl + "\t" + "id = " + id_cam);

        new CameraGetSettingsCapabilities(mActivity,mSession.getSessionId(),id_cam){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog and the delete re-enable happen only for a user-driven selection, and
                // the flag is cleared so that later loads skip them.
                if (is_called_from_pager){
                    Log.e(TAG,"get_camera_settings called position_live = " + position_live
                            + "\t" + "index_selected_live = " + index_selected_live);

                    if (m_dialog != null && !m_dialog.isShowing()) {
                        m_dialog.show();
                    }

                    is_called_from_pager = false;
                    delete.setEnabled(true);
                    delete.setAlpha((float) 1);
                    delete.setClickable(true);
                }
            }

            @SuppressLint("RestrictedApi")
            @Override
            protected void onPostExecute(ArrayList<Boolean> result_cameraGetSettings){
                super.onPostExecute(result_cameraGetSettings);

                Log.e(TAG,"result_cameraGetSettings: "+result_cameraGetSettings);

                // Replies for a slot other than the selected one do not touch the shared controls.
                if (position_live == index_selected_live){
                    EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                    EspaceClientActivity.imgbtnsettings.setVisibility(View.VISIBLE);

                    init_layout_components();
                    selected_camera_id = id_cam;

                    Log.e(TAG,"result_cameraGetSettings : " + "position_live == index_selected_live" + " ==> "
                            + "selected_camera_id = " + selected_camera_id);

                    // The list must have at least 22 entries, since indices up to 21 are read.
                    audioEnable = result_cameraGetSettings.get(0).booleanValue();
                    PTZEnable = result_cameraGetSettings.get(1).booleanValue();
                    sirenEnable = result_cameraGetSettings.get(2).booleanValue();
                    flashEnable = result_cameraGetSettings.get(3).booleanValue();
                    trackingEnable = result_cameraGetSettings.get(4).booleanValue();
                    intercomEnable = result_cameraGetSettings.get(5).booleanValue();
                    boolean callPresetEnable = result_cameraGetSettings.get(13).booleanValue();

                    activatedCloud = result_cameraGetSettings.get(18).booleanValue();
                    activatedLocal = result_cameraGetSettings.get(19).booleanValue();
                    statusConnected = result_cameraGetSettings.get(20).booleanValue();

                    if (audioEnable){
                        muet.setEnabled(true);
                        muet.setAlpha((float) 1);
                        muet.setClickable(true);
                        muet.setImageResource(R.drawable.audio_off);
                    } else {
                        muet.setEnabled(false);
                        muet.setAlpha((float) 0.5);
                        muet.setClickable(false);
                    }

                    if (intercomEnable){
                        micro.setEnabled(true);
                        micro.setAlpha((float) 1);
                        micro.setClickable(true);
                    } else {
                        micro.setEnabled(false);
                        micro.setAlpha((float) 0.5);
                        micro.setClickable(false);
                    }

                    if (PTZEnable){

                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ptz_fab.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                        } else {
                            ptzcontroller_layout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);

                        }

                        if (callPresetEnable) {

                            if (mSession.get_cap_displayCallPreset()) {
                                btn_call_preset.setVisibility(View.VISIBLE);
                                btncreationvideoclip.setVisibility(View.GONE);
                            } else{
                                btn_call_preset.setVisibility(View.GONE);
                                btncreationvideoclip.setVisibility(View.INVISIBLE);
                            }
                            
                        } else {
                            btn_call_preset.setVisibility(View.GONE);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        ptz_fab.setVisibility(View.GONE);
                        ptzcontroller_layout.setVisibility(View.GONE);
                        rlptzparent.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                        btncreationvideoclip.setVisibility(View.INVISIBLE);

                    }

                    if (!statusConnected){
                        muet.setEnabled(false);
                        muet.setAlpha((float) 0.5);
                        muet.setClickable(false);

                        micro.setEnabled(false);
                        micro.setAlpha((float) 0.5);
                        micro.setClickable(false);

                        zoomVideo.setEnabled(false);
                        zoomVideo.setAlpha((float) 0.5);
                        zoomVideo.setClickable(false);

                        imgbtncapture.setEnabled(false);
                        imgbtncapture.setAlpha((float) 0.5);
                        imgbtncapture.setClickable(false);

                    } else {
                        zoomVideo.setEnabled(true);
                        zoomVideo.setAlpha((float) 1);
                        zoomVideo.setClickable(true);

                        imgbtncapture.setEnabled(true);
                        imgbtncapture.setAlpha((float) 1);
                        imgbtncapture.setClickable(true);
                    }

                    activatedCloud = result_cameraGetSettings.get(18).booleanValue();
                    Log.e(TAG,"activatedCloud:hidePTZ"+activatedCloud);

                    activatedLocal = result_cameraGetSettings.get(19).booleanValue();
                    statusConnected = result_cameraGetSettings.get(20).booleanValue();
                    bLocalStorageActivated = result_cameraGetSettings.get(21).booleanValue();
                    mTimeline.setValueForMoveToLocal(mActivity,statusConnected,bLocalStorageActivated);

                }

                // For any slot, a disconnected camera shows that slot's text and hides its add
                // button.
                if (!result_cameraGetSettings.get(20).booleanValue()){
                    Log.e("cameraGetSettings",
                            "statusConnected = " + statusConnected + " position = " + position_live );

                    texts[position_live].setVisibility(View.VISIBLE);
                    addbtns[position_live].setVisibility(View.GONE);
                }

                if (m_dialog != null && m_dialog.isShowing()){
                    m_dialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getcapabilityUrl);
    }

    /**
     * Fetches one camera's settings as JSON on the thread pool, so it runs alongside tasks started
     * with execute, which share one serial queue. When the reply is for the slot still selected,
     * it sets the title, resets the controls, stores the flags and disables what the camera lacks.
     * For any slot a disconnected camera shows that slot's text, and a missing key ends in an
     * error alert.
     */
    private void get_camera_settings(String id_cam, int position_live) {
        String getcapabilityUrl = Constant.BaseUrl +  "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl",getcapabilityUrl + "\t" + "id = " + id_cam);

        new CameraGetSettingsCapabilitiesJSON(mActivity,mSession.getSessionId(),id_cam){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // User-driven selections show the dialog and re-enable delete; the flag is cleared
                // so that only this request does so.
                if (is_called_from_pager){
                    Log.e(TAG,"get_camera_settings called position_live = " + position_live
                            + "\t" + "index_selected_live = " + index_selected_live);

                    if (m_dialog != null && !m_dialog.isShowing()) {
                        m_dialog.show();
                    }

                    is_called_from_pager = false;
                    delete.setEnabled(true);
                    delete.setAlpha((float) 1);
                    delete.setClickable(true);
                }
            }

            @SuppressLint("RestrictedApi")
            @Override
            protected void onPostExecute(JSONObject result_cameraGetSettings){
                super.onPostExecute(result_cameraGetSettings);

                Log.e(TAG,"result_cameraGetSettings: "+result_cameraGetSettings);

                try {

                    Log.e(TAG,"result_cameraGetSettings: " + " position_live = " + position_live
                            + "\t" + "index_selected_live = " + index_selected_live);

                    // Replies can come back after the user has picked another slot; this check
                    // keeps a late reply from rewriting the controls of the new selection.
                    if (position_live == index_selected_live){
                        EspaceClientActivity.tv_title.setText(result_cameraGetSettings.getString("camera_name"));
                        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                        EspaceClientActivity.imgbtnsettings.setVisibility(View.VISIBLE);

                        // init_layout_components first enables every control; the checks below
                        // then disable what this camera lacks, so this call must stay before them.
                        init_layout_components();

                        selected_camera_id = id_cam;
                        Log.e(TAG,"result_cameraGetSettings : " + "position_live == index_selected_live" + " ==> "
                                + "selected_camera_id = " + selected_camera_id);

                        // Each getBoolean throws JSONException when its key is missing, which
                        // skips the remaining updates and goes to the catch below.
                        audioEnable = result_cameraGetSettings.getBoolean("audioEnable");
                        PTZEnable = result_cameraGetSettings.getBoolean("PTZEnable");
                        sirenEnable = result_cameraGetSettings.getBoolean("sirenEnable");
                        flashEnable = result_cameraGetSettings.getBoolean("flashEnable");
                        trackingEnable = result_cameraGetSettings.getBoolean("trackingEnable");
                        intercomEnable = result_cameraGetSettings.getBoolean("intercomEnable");
                        callPresetEnable = result_cameraGetSettings.getBoolean("callPresetEnable");

                        // The recording flags sit two levels down:
                        // subscription.recordCloud.activated and
                        // subscription.recordLocal.activated.
                        JSONObject subscriptionold = result_cameraGetSettings.getJSONObject("subscription");

                        JSONObject recordCloud = subscriptionold.getJSONObject("recordCloud");
                        JSONObject recordLocal = subscriptionold.getJSONObject("recordLocal");

                        activatedCloud = recordCloud.getBoolean("activated");
                        activatedLocal = recordLocal.getBoolean("activated");
                        // The key is read with the spelling "statusConnnected", exactly as written
                        // here and again further down.
                        statusConnected = result_cameraGetSettings.getBoolean("statusConnnected");

                        if (audioEnable){
                            muet.setEnabled(true);
                            muet.setAlpha((float) 1);
                            muet.setClickable(true);
                            muet.setImageResource(R.drawable.audio_off);
                        } else {
                            muet.setEnabled(false);
                            muet.setAlpha((float) 0.5);
                            muet.setClickable(false);
                        }

                        if (intercomEnable){
                            micro.setEnabled(true);
                            micro.setAlpha((float) 1);
                            micro.setClickable(true);
                        } else {
                            micro.setEnabled(false);
                            micro.setAlpha((float) 0.5);
                            micro.setClickable(false);
                        }

                        // In landscape only the floating pan-tilt button shows, and it opens the
                        // pad; in portrait the pad shows directly.
                        if (PTZEnable){

                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ptz_fab.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                            } else {
                                ptzcontroller_layout.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                            }

                            // The preset button shows only when the camera supports presets and
                            // the session's capability allows it, and the clip button is then
                            // removed; otherwise the clip button becomes INVISIBLE, which keeps
                            // its space in the layout.
                            if (callPresetEnable) {

                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else{
                                    btn_call_preset.setVisibility(View.GONE);
                                    btncreationvideoclip.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                btn_call_preset.setVisibility(View.GONE);
                                btncreationvideoclip.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            ptz_fab.setVisibility(View.GONE);
                            ptzcontroller_layout.setVisibility(View.GONE);
                            rlptzparent.setVisibility(View.GONE);
                            btn_call_preset.setVisibility(View.GONE);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                        }

                        // This block comes after the audio and intercom checks, so a disconnected
                        // camera turns those buttons off even when it supports them.
                        if (!statusConnected){
                            muet.setEnabled(false);
                            muet.setAlpha((float) 0.5);
                            muet.setClickable(false);

                            micro.setEnabled(false);
                            micro.setAlpha((float) 0.5);
                            micro.setClickable(false);

                            zoomVideo.setEnabled(false);
                            zoomVideo.setAlpha((float) 0.5);
                            zoomVideo.setClickable(false);

                            imgbtncapture.setEnabled(false);
                            imgbtncapture.setAlpha((float) 0.5);
                            imgbtncapture.setClickable(false);

                        } else {
                            zoomVideo.setEnabled(true);
                            zoomVideo.setAlpha((float) 1);
                            zoomVideo.setClickable(true);

                            imgbtncapture.setEnabled(true);
                            imgbtncapture.setAlpha((float) 1);
                            imgbtncapture.setClickable(true);
                        }

                        // Read after the block above, so a missing key here leaves the controls
                        // already updated but skips the timeline update.
                        bLocalStorageActivated = result_cameraGetSettings.getBoolean("bLocalStorageActivated");
                        mTimeline.setValueForMoveToLocal(mActivity,statusConnected,bLocalStorageActivated);

                    }


                    // Applies to any slot, selected or not: a disconnected camera shows its slot
                    // text instead of the add button.
                    if (!result_cameraGetSettings.getBoolean("statusConnnected")){
                        Log.e("cameraGetSettings",
                                "statusConnected = " + statusConnected + " position = " + position_live );

                        texts[position_live].setVisibility(View.VISIBLE);
                        addbtns[position_live].setVisibility(View.GONE);
                    }

                    // The icon follows the slot's zoom state: at 0 the next tap zooms out, so the
                    // zoom-out icon shows.
                    if (zoom_state[position_live]==0){
                        zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                    }else {
                        zoomVideo.setImageResource(R.drawable.zoom_in_new);
                    }

                    if (m_dialog != null && m_dialog.isShowing()){
                        m_dialog.dismiss();
                    }

                } catch (JSONException e) {
                    // Any missing key ends here: the dialog closes, the error alert shows, and the
                    // controls keep whatever state they had reached.
                    e.printStackTrace();
                    Log.e("getcapability",e.toString());

                    if (m_dialog != null && m_dialog.isShowing()){
                        m_dialog.dismiss();
                    }

                    afficher_alert_error(getString(R.string.error_getting_result));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getcapabilityUrl);
    }


    /**
     * Starts a Timer that sends KeepSession for the slot's play session 1000 ms after the start
     * and then every 6000 ms. A null or "ko" reply cancels that slot's timer. The URL is built on
     * each tick, so a session id swapped into the slot later is the one kept alive.
     */
    private void start_keep_session_timer(final int p_index_live){

        // A new keep-alive means there is something for onPause to close again, so its one-shot
        // flag is cleared.
        on_pause_called = false;
        Timers[p_index_live] = new Timer();
        TimerTasks_keep_session[p_index_live] = new TimerTask() {
            @Override
            public void run() {
                // Built inside the timer task, so each tick sends its own request.
                SessionRequestsServer task = new SessionRequestsServer(mActivity,"keep"){
                    @Override
                    protected void onPostExecute(String[] strings) {
                        super.onPostExecute(strings);
                        if (strings != null){
                            if (strings[0].equalsIgnoreCase("ko")){
                                Timers[p_index_live].cancel();
                                Timers[p_index_live].purge();
                            }
                        }else {
                            Timers[p_index_live].cancel();
                            Timers[p_index_live].purge();
                        }
                    }
                };
                SessionManager sessionManager = new SessionManager(mActivity);
                // The id is read from session_play_ids at tick time, not when the timer starts.
                String url_keep_alive = Constant.BaseUrl+"play/KeepSession?sessionId="+sessionManager.getSessionId()+"&sessionPlayId="+session_play_ids[p_index_live];
                task.execute(url_keep_alive);
            }
        };

        // A 1000 ms first delay, then a 6000 ms period, e.g. ticks at 1 s, 7 s, 13 s after the
        // start.
        Timers[p_index_live].schedule(TimerTasks_keep_session[p_index_live],1000, 6*1000);

    }



    /**
     * With a selected, connected slot, shows the preset dialog. Six zone labels send callpreset
     * with numbers 1 to 6 for selected_camera_id and flash a clicked tint for 1000 ms. The create
     * button swaps to a second dialog whose validate button sends savepreset with the number
     * chosen in its spinner.
     */
    private void manage_call_preset() {
        if (index_selected_live >= 0) {
            if (statusConnected) {
                LayoutInflater inflater2 = getActivity().getLayoutInflater();
                View layout2 = inflater2.inflate(R.layout.alert_preset_call, null);
                ImageButton imgbtn_close = (ImageButton) layout2.findViewById(R.id.imgbtn_close);
                Button btn_create_preset = (Button) layout2.findViewById(R.id.btn_create_preset);
                final TextView zone1 = (TextView) layout2.findViewById(R.id.zone1);
                final TextView zone2 = (TextView) layout2.findViewById(R.id.zone2);
                final TextView zone3 = (TextView) layout2.findViewById(R.id.zone3);
                final TextView zone4 = (TextView) layout2.findViewById(R.id.zone4);
                final TextView zone5 = (TextView) layout2.findViewById(R.id.zone5);
                final TextView zone6 = (TextView) layout2.findViewById(R.id.zone6);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(layout2);
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                imgbtn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                btn_create_preset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Selection and connection are checked again at click time, since either
                        // may change while the dialog is open.
                        if (index_selected_live >= 0) {
                            if (statusConnected) {

                                alertDialog.dismiss();
                                LayoutInflater inflater3 = getActivity().getLayoutInflater();
                                View layout3 = inflater3.inflate(R.layout.alert_create_preset, null);
                                Button close_btn_alert = (Button) layout3.findViewById(R.id.close_btn);
                                final Spinner sp_zone_numbers = (Spinner) layout3.findViewById(R.id.sp_zone_numbers);
                                Button btnvalidate = (Button) layout3.findViewById(R.id.btnvalidate);


                                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                                        R.array.zone_numbers, R.layout.spinneritemjarvis);
                                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                sp_zone_numbers.setAdapter(adapter);

                                AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                                builder3.setView(layout3);
                                builder3.setCancelable(false);
                                final AlertDialog alertDialog3 = builder3.create();


                                btnvalidate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The session id here comes from the user details map, not
                                        // from getSessionId as in the play requests.
                                        String url_cmd = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                        new PTZCommand2RequestServer(selected_camera_id, "savepreset", sp_zone_numbers.getSelectedItem().toString()).execute(url_cmd);
                                    }
                                });

                                close_btn_alert.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog3.dismiss();
                                    }
                                });

                                alertDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog3.show();

                            }
                        }

                    }
                });

                // Zones 3 to 6 share this URL; zones 1 and 2 build the same string themselves.
                final String url_zones_call = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                zone1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                String url_cmd = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "1").execute(url_cmd);
                                zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                // A Handler made on the main thread, where the click runs,
                                // restores the unclicked tint 1000 ms later.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                String url_cmd = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "2").execute(url_cmd);
                                zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "3").execute(url_zones_call);
                                zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "4").execute(url_zones_call);
                                zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "5").execute(url_zones_call);
                                zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "6").execute(url_zones_call);
                                zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });


                // A transparent window background lets the layout's own shape show without the
                // dialog's default frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

            }

        }
    }


    /**
     * While the slot's stored scale is below 4, animates the view around its center from that
     * scale to 0.2 more, then stores the new value. fillAfter keeps the last frame, because the
     * animation changes only how the view is drawn, not its scale properties. For example a stored
     * 1.2 animates to 1.4 and stores 1.4.
     */
    private void zoom_in(View view) {
        if(scales[index_selected_live] < MAX_ZOOM ){
            // The pivot is half the view's own width and height, so the image grows from its
            // center.
            ScaleAnimation mScaleAnimation = new ScaleAnimation(scales[index_selected_live], (float) ((scales[index_selected_live] + 0.2f)), scales[index_selected_live], (float) ((scales[index_selected_live] + 0.2f)), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scales[index_selected_live] += 0.2f;
            mScaleAnimation.setInterpolator(new DecelerateInterpolator());
            mScaleAnimation.setDuration(duration);
            mScaleAnimation.setStartOffset(offset);
            mScaleAnimation.setFillAfter(true);
            view.startAnimation(mScaleAnimation);
        }

    }

    /**
     * Above scale 1, stores 1 and runs an animation from 1 to 1 with fillAfter. It replaces the
     * earlier zoom animation, so the view is drawn at normal size again.
     */
    private void zoom_out(View view) {
        if (scales[index_selected_live] > MIN_ZOOM) {
            float scaleFrom = view.getScaleX();
            float scaleTo = view.getScaleY();
            // Set before the animation is built, so both ends of the animation use 1.
            scales[index_selected_live] = 1.0f;
            ScaleAnimation mScaleAnimation = new ScaleAnimation(scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setInterpolator(new DecelerateInterpolator());
            mScaleAnimation.setDuration(duration);
            mScaleAnimation.setStartOffset(offset);
            mScaleAnimation.setFillAfter(true);
            view.startAnimation(mScaleAnimation);
        }

    }

    /**
     * Four-step cycle on the selected slot's zoom_state: 3 and 2 zoom in, 1 zooms in and shows the
     * zoom-out icon, 0 zooms out, returns to 3 and restores the icon. From scale 1.0 the taps give
     * 1.2, 1.4, 1.6, then 1.0. It acts only when the slot has a session and its first child is a
     * TextureView.
     */
    private void manage_zoom_live() {


        if (index_selected_live >= 0) {
            if (session_play_ids[index_selected_live] != null) {
                // Textures are added at child index 0, so that is where the slot's texture is
                // found.
                View view = framelayouts[index_selected_live].getChildAt(0);
                Log.e("zoom_live","child = "+view);
                if (view instanceof TextureView) {

                    if (zoom_state[index_selected_live] == 3) {

                        zoom_state[index_selected_live]--;
                        zoom_in(view);
                    }else {

                        if (zoom_state[index_selected_live] == 2){

                            zoom_state[index_selected_live]--;
                            zoom_in(view);
                        }
                        else {
                            if (zoom_state[index_selected_live] == 1){
                                zoom_state[index_selected_live]--;
                                zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                                zoom_in(view);
                            }else {
                                zoom_state[index_selected_live] = 3;
                                zoomVideo.setImageResource(R.drawable.zoom_in_new);
                                zoom_out(view);
                            }
                        }


                    }

                }
            }

        }

    }


    /**
     * With a selected, connected slot, tints the button and then either asks for the storage
     * permissions or saves the texture's current frame through savebitmap. A null bitmap, or a
     * slot whose first child is not a texture, turns the button grey.
     */
    private void manage_capture_live() {

        if(index_selected_live >=0){
            if(statusConnected){
                imgbtncapture.setColorFilter(getResources().getColor(R.color.pinkEVT));
                // A grant comes back as request code 2, which clicks this button again so the
                // capture runs once permission exists.
                if (!hasPermissions(mActivity,PERMISSIONStorage)){
                    imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                    // The activity's flag is set before the request; the activity reads it.
                    EspaceClientActivity.is_call_for_permission = true;
                    requestPermissions(PERMISSIONStorage, PERMISSION_Storage);
                }else {
                    // The check is on the frame's child 0, but the bitmap is taken from
                    // textures[index_selected_live].
                    if (framelayouts[index_selected_live].getChildAt(0) instanceof TextureView){
                        Bitmap bitmap = textures[index_selected_live].getBitmap();
                        if(bitmap!=null)
                        {
                            imgbtncapture.setEnabled(false);
                            savebitmap(bitmap);
                        }
                        else
                        {
                            imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        }
                    }else {
                        imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        afficher_toast(mActivity.getResources().getString(R.string.error_pic));
                    }

                }




            }
            else {
                afficher_toast(mActivity.getResources().getString(R.string.no_connected));
            }
        }

    }

    /**
     * Opens the settings screen for the selected camera, sending the id both inside a bundle and
     * as a direct extra, with the from-live flag in both places.
     */
    private void access_camera_settings_activity() {

        Intent intent = new Intent(mActivity, Camera_settings_Activity.class);
        intent.putExtra("if_from_live_frame",true);
        Bundle bundle = new Bundle();
        bundle.putString("cameraId",selected_camera_id);
        bundle.putBoolean("if_from_live_frame",true);
        intent.putExtra("bundle",bundle);
        intent.putExtra("cameraid",selected_camera_id);
        this.startActivity(intent);
    }

    /**
     * Empties the selected slot: cancels its keep-alive timer, clears its ids, shows the add
     * button, resets the display on a background thread and detaches its texture. It then disables
     * the slot controls, clears the selection and selects the first slot that still has a camera
     * by clicking its container.
     */
    private void delete_live_view(){
        if (index_selected_live >= 0){
            // Cancelling and nulling the timer stops the keep-alive ticks for this slot.
            if (this.Timers[index_selected_live] != null) {
                Timers[index_selected_live].cancel();
                Timers[index_selected_live].purge();
                Timers[index_selected_live] = null;
                Log.e("Timers","  Timers n "+index_selected_live+" is cancelled");
            }
            texts[index_selected_live].setVisibility(View.GONE);
            texts_no_live[index_selected_live].setVisibility(View.GONE);
            framecontainers[index_selected_live].setBackgroundResource(R.drawable.normal_video_border);
            addbtns[index_selected_live].setVisibility(View.VISIBLE);
            // A null id marks the slot as empty for setUserVisibleHint and for the search at the
            // end of this method.
            session_play_ids[index_selected_live] = null;
            selected_cameras_ids[index_selected_live] = null;
            EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
            EspaceClientActivity.tv_title.setText("");
            EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);

           // The reset runs only when the texture is attached; otherwise only the bookkeeping
           // above changes.
           if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null){
                Log.e(TAG,"textures.getParent != null");
                // Copied into a final local, because index_selected_live is set to -1 below,
                // possibly before the thread runs.
                final int index_to_reset = index_selected_live;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (index_to_reset >=0) {
                            boolean reset_state = acDisplay[index_to_reset].ResetDisplay();
                            Log.e(TAG,"acDisplay.ResetDisplay from delete ="+reset_state);
                        }
                    }
                }).start();

                // The texture leaves the frame but stays in the textures array.
                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
           }else {
               Log.e(TAG,"textures.getParent == null");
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

            // Both go to -1 so that handlers guarded by ">= 0" do nothing and the container click
            // below is not blocked by its "already selected" check.
            index_camera = -1;
            index_selected_live = -1;
            llbtnfooter.setVisibility(View.GONE);

            // Hides the timeline and the playback controls and resets the toggle text, so the next
            // selection starts in live mode.
            reset_interface();


            // select the first remaining live, if any
            for(int i=0;i < session_play_ids.length;i++){

                Log.e("delete","session_play_id num "+i+ " = "+session_play_ids[i]);
                Log.e("delete","camera_id num "+i+ " = "+selected_cameras_ids[i]);

                // The first slot with a camera id is clicked, which selects it and loads its
                // settings; when none is left, the bar stays disabled.
                if (selected_cameras_ids[i] != null){
                    framecontainers[i].performClick();
                    break;
                }
            }

        }
    }

    /**
     * Puts the bar back into live mode: hides the timeline and the play/pause controls, makes the
     * clip button INVISIBLE, shows the playback label on the toggle and clears the toolbar title.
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
     * Landscape toggle for the pan-tilt pad: the pad opens with the media panel closed, or both
     * close. The media button's tint is reset either way, so at most one button looks active.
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
     * Landscape toggle for the media controls, the counterpart of manage_ptz_fab: opening hides
     * the pan-tilt pad, and closing hides both.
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
     * On the first tap with a selected, connected camera, requests an audio-to-camera session for
     * selected_camera_id and, on success, stores its details and opens the intercom panel in place
     * of the pan-tilt pad. The next tap closes the panel and restores the pan-tilt and preset
     * controls when the camera has pan-tilt.
     */
    private void manage_micro_live() {
        if (index_selected_live >= 0 && statusConnected) {
            // false means the panel is closed, so this tap opens it.
            if (is_micro_touched==false) {
                micro.setColorFilter(getResources().getColor(R.color.pinkIMA));
                // Open Audio Session
                String urlAudio = Constant.BaseUrl + "CameraRegister/OpenSessionAudioToCamera";
                // The audio session is opened for the camera of the selected live.
                GetDetailsWebSocket getDetailsWebSocket = new GetDetailsWebSocket(mActivity,selected_camera_id,mSession.getSessionId(),m_dialog){
                    @Override
                    protected void onPostExecute(ArrayList<String> webSocketAudioServerArrayList) {
                        super.onPostExecute(webSocketAudioServerArrayList);
                        if (m_dialog != null && m_dialog.isShowing()){
                            m_dialog.dismiss();
                        }
                        // Reply entries 0, 1 and 2 are the audio session id, server IP and port,
                        // in that order, and the push-to-talk handler uses them.
                        if (webSocketAudioServerArrayList!=null && webSocketAudioServerArrayList.size()>0){
                            AudioTocamSessionId=webSocketAudioServerArrayList.get(0);
                            Log.e("audio_session_id: ", "audio_session_id: "+AudioTocamSessionId);
                            AudioTocamServerIp=webSocketAudioServerArrayList.get(1);
                            Log.e("WebSocketServerIP: ","WebSocketServerIP: "+ AudioTocamServerIp);
                            AudioTocamServerPort=webSocketAudioServerArrayList.get(2);
                            Log.e("WebSocketServerPort: ", "WebSocketServerPort: "+AudioTocamServerPort);

                            // The panel opens whether or not the microphone permission is held;
                            // the permission result, case 1, is only logged.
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
                            is_micro_touched = true;
                        }else {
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
                // Closing needs no request; it only restores the controls.
                is_micro_touched = false;
                micro.setImageResource(R.drawable.micro_new);
                micro.setColorFilter(getResources().getColor(R.color.white));
                Interphonie.setVisibility(View.GONE);// hide interphonie

                if (PTZEnable){
                    ptzcontroller_layout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);
                    if(callPresetEnable){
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
     * Audio plays from at most one slot. Turning the selected slot on first turns off every other
     * initialized slot that is on; turning it off affects only the selected slot. The button icon
     * follows.
     */
    private void manage_audio_live() {
        if (index_selected_live >= 0) {
            // The flag, not the display, decides the direction of the toggle.
            if (isAudio_ON[index_selected_live] == false) {
                // turn off audio of the other cameras
                for (int i = 0; i < acDisplay.length; i++) {
                    if (acDisplay[i]!=null){// skip displays that are not initialized
                        if (i != index_selected_live) {
                            if (isAudio_ON[i]) {

                                acDisplay[i].DeactivateAudioFromCamera();
                                isAudio_ON[i] = false;
                            }
                        }
                    }
                }
                // Only an initialized display is turned on; the icon changes even when no display
                // exists.
                if (acDisplay.length > 0 && acDisplay[index_selected_live]!=null) {
                    // le fragment est initialisé
                    acDisplay[index_selected_live].ActivateAudioFromCamera();
                    isAudio_ON[index_selected_live] = true;
                }
                muet.setImageResource(R.drawable.audio_on);
            } else {
                // Reached only after an earlier tap turned this slot on, when the display existed.
                acDisplay[index_selected_live].DeactivateAudioFromCamera();
                isAudio_ON[index_selected_live] = false;
                muet.setImageResource(R.drawable.audio_off);
            }
        }
    }

    /**
     * While the grid is open, collapses it to one slot: the selected slot keeps its highlight and
     * the others are hidden, or with no selection slot 0 stays with a plain border. While
     * collapsed, shows every slot again with the selected one highlighted. The fourCam icons swap
     * with each state.
     */
    private void manage_multi_view() {
        if (is_multi_view_open == true) {
            fourCam.setImageResource(R.drawable.four_cam);
            imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
            // leave multi view: keep a single camera
            if (index_selected_live < 0) {
                // With no selection, slot 0 is the one left showing.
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
                // The selected slot keeps its highlight, and the others come back with a plain
                // border.
                if (i == index_selected_live) {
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
     * Requests the orientation opposite to the current one and swaps the flip icons; the relayout
     * itself is done by update_orientation_view.
     */
    private void manage_screen_orientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // display portrait screen
            Log.e("flip", "change to portrait");
            // In portrait the extra flip button is hidden; in landscape it shows.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            flipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
            imgbtn_flipscreen_old.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));

            // hide screen orientation icon
            btnflipscreen.setVisibility(View.GONE);
        } else {
            // display landscape screen
            Log.e("flip", "change to Landscape");
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            flipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            imgbtn_flipscreen_old.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            // show screen orientation icon
            btnflipscreen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the layout for the orientation in effect now; called from onCreateView and
     * onConfigurationChanged.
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

    /**
     * Fetches a text body in the background; doInBackground stores it in time_Zone, and
     * onPostExecute stores it again when it is non-empty. The clip flow parses it as whole hours.
     */
    class GetTimeZone extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            JsonParserWebService jParser = new JsonParserWebService();
            // The raw content is stored even when it is empty or null; onPostExecute overwrites it
            // only with a non-empty value.
            time_Zone = jParser.getContent(params[0]);
            return time_Zone;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or null result leaves whatever doInBackground stored.
            if (result != null && !result.equalsIgnoreCase("")) {
                time_Zone = result;
            }
            super.onPostExecute(result);
        }

    }

    /**
     * With a selected, connected slot, shows the clip dialog: title, start time (default is the
     * timeline's selected date, changed through a time picker) and a duration of 2 to 60 minutes.
     * Validate needs a non-empty title and then fetches the camera's time zone offset. A
     * background thread then calls MakeClip with start and end in epoch seconds; a reply
     * containing "Pending" opens the success dialog, and anything else opens an error alert.
     */
    private void manage_creation_videoclip() {
        if (index_selected_live >= 0 && statusConnected) {
            // The clip button is highlighted while the dialog opens; the Handler below returns it
            // to grey after 500 ms.
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btncreationvideoclip.setTextColor(getResources().getColor(R.color.mainappcolor));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            final View alertLayout = inflater.inflate(R.layout.alert_creation_video_clip, null);
            final Button btnvalidate = alertLayout.findViewById(R.id.btnvalidate);
            Button btncancel = alertLayout.findViewById(R.id.btncancel);
            final EditText title = alertLayout.findViewById(R.id.title);
            final EditText date_debut = alertLayout.findViewById(R.id.date_debut);
            final TextView tv_date_debut = alertLayout.findViewById(R.id.tv_date_debut);
            final TextView tvduree = alertLayout.findViewById(R.id.tvduree);
            final NumberPicker np_minutes = alertLayout.findViewById(R.id.np_minutes);
            // The picker range 2 to 60 matches int_minutes and the displayed labels; NumberPicker
            // needs at least max - min + 1 = 59 labels.
            np_minutes.setMinValue(2);
            np_minutes.setMaxValue(60);
            // The labels come from a resource array and are shown in place of the raw numbers.
            final String[] list_durations = getResources().getStringArray(R.array.duration_options);
            np_minutes.setDisplayedValues(list_durations);
            // Label index is value minus 2, so the lowest value, 2, shows label 0.
            tvduree.setText(list_durations[np_minutes.getValue() - 2]);
            np_minutes.setOnValueChangedListener((picker, oldVal, newVal) -> {
                tvduree.setText(list_durations[np_minutes.getValue() - 2]);
            });
            // Tapping the duration text shows or hides the switch row and swaps the arrow icon on
            // its right.
            tvduree.setOnClickListener(v -> {
                RelativeLayout rl_switch = alertLayout.findViewById(R.id.rl_switch);
                if (rl_switch.getVisibility() == View.VISIBLE) {
                    rl_switch.setVisibility(View.GONE);
                    Drawable icright_gone = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                    tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icright_gone, null);
                } else {
                    rl_switch.setVisibility(View.VISIBLE);
                    Drawable icbottom_visible = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                    tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icbottom_visible, null);
                }
            });
            TextView tv_title = alertLayout.findViewById(R.id.tv_title);
            // Both fields start with the timeline's selected date, in the "dd MMM yyyy HH:mm:ss"
            // form parsed later.
            date_debut.setText(mTimeline.GetCuurrentSelectedDate());
            tv_date_debut.setText(mTimeline.GetCuurrentSelectedDate());
            // The picker opens at the current device time; its result replaces only the hour,
            // minute and second of the timeline's date.
            tv_date_debut.setOnClickListener(v -> {
                final Calendar c = Calendar.getInstance();

                mTimePicker = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        // The timeline date is parsed as GMT; a ParseException shows the clip
                        // error alert and leaves the field as it was.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                        try {
                            Date date = formatter.parse(mTimeline.GetCuurrentSelectedDate());
                            date.setHours(hourOfDay);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            // The Calendar uses the device zone, and so does the output formatter,
                            // so the text shows the picked hour, minute and second as chosen.
                            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            cal.set(Calendar.MINUTE, minute);
                            cal.set(Calendar.SECOND, seconds);
                            date = cal.getTime();
                            Log.e("MyTimePickerDialog", "date = " + date.toString());
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                            tv_date_debut.setText(sdf.format(date));

                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.e("ParseException", e.toString());
                            afficher_alert_error(getString(R.string.error_save_videoclip));
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), true);
                mTimePicker.setTitle(getResources().getString(R.string.title_select_time));
                View view = LayoutInflater.from(mActivity).inflate(R.layout.pickertime_layout_title, null);
                ImageView iv_close = view.findViewById(R.id.iv_close_title);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mTimePicker.isShowing()) {

                            mTimePicker.hide();
                            mTimePicker.dismiss();
                        }
                    }
                });

                TextView tv_view = new TextView(mActivity);
                tv_view.setText(getResources().getString(R.string.title_select_time));
                tv_view.setPadding(20, 30, 20, 30);
                tv_view.setTextSize(20);
                tv_view.setBackgroundColor(Color.WHITE);
                tv_view.setTextColor(getResources().getColor(R.color.mainappcolor));

                mTimePicker.setCustomTitle(view);
                mTimePicker.show();
                mTimePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.mainappcolor));
            });
            AlertDialog.Builder alertbuilder;
            alertbuilder = new AlertDialog.Builder(mActivity);
            alertbuilder.setView(alertLayout);
            alertbuilder.setCancelable(false);
            // Returns the clip button to grey 500 ms after the dialog opens.
            new Handler().postDelayed(() -> {
                btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                btncreationvideoclip.setTextColor(getResources().getColor(R.color.gray_dark_footer));
            }, 500);
            Spinner sp_duration = alertLayout.findViewById(R.id.sp_duration);

            alertDialogcreationvc = alertbuilder.create();

            // An empty title shows an inline error and keeps the dialog open; a valid one closes
            // it and starts the time zone request.
            btnvalidate.setOnClickListener(v -> {
                boolean titleisvalid = true;
                // Only an empty title is refused; spaces count as a title.
                if ((title.getText().toString()).length() == 0) {
                    title.setError(getString(R.string.enter_valid_title));
                    titleisvalid = false;
                } else {
                    titleisvalid = true;
                    myClipTitle = title.getText().toString();
                    // The description holds the date_debut text, which starts as the timeline's
                    // date and is not updated by the time picker.
                    myClipDescription = date_debut.getText().toString();
                }
                if (titleisvalid) {

                    alertDialogcreationvc.dismiss();

                    // The offset is requested for the selected slot's play session and camera,
                    // read at tap time.
                    final String url_time = Constant.BaseUrl
                        + "play/GetAbtTimeZoneLocation?sessionId="
                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId="
                        + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id;
                    new GetTimeZone() {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            if (result != null && !result.equalsIgnoreCase("")) {
                                time_Zone = result;
                                Log.e("GetTimeZone", "TimeZone===WebServiceRSesult timeZone " + time_Zone);
                                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    // The start comes from tv_date_debut, the field the time
                                    // picker updates, parsed as GMT.
                                    Date date = formatter.parse(tv_date_debut.getText().toString());
                                    String time = (String) DateFormat.format("HH:mm:ss", date);
                                    int SelectedTimeZone = TimeZone.getDefault().getOffset(15);
                                    // Start in epoch seconds minus the offset in hours. For
                                    // example, a parse of 10000 s with time_Zone "2" gives 10000 -
                                    // 7200 = 2800.
                                    final int datestart = (int) (date.getTime() / 1000) - (Integer.parseInt(time_Zone) * 3600);
                                    // End is start plus the picked minutes minus 30 s: with a
                                    // start of 2800 and 5 minutes, 2800 + 300 - 30 = 3070.
                                    final int datefin = datestart + (int_minutes[np_minutes.getValue() - 2] * 60) - 30;
                                    // The start sent is moved 30 s earlier: 2800 gives 2770, so
                                    // the clip spans 3070 - 2770 = 300 s, the full picked
                                    // duration.
                                    final int dateStart = datestart - 30;
                                    Runnable ServiceProcess = new Runnable() {
                                        public void run() {
                                            try {
                                                try {
                                                    JsonParserWebService jsonParser = new JsonParserWebService();
                                                    // Only the title is URL-encoded; the ids, time zone
                                                    // and numbers go into the query as they are.
                                                    String linkMoveTo = Constant.BaseUrl + "play/MakeClip?sessionId="
                                                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                                        + "&sessionPlayId=" + session_play_ids[index_selected_live]
                                                        + "&cameraId=" + selected_camera_id + "&timezone=" + time_Zone
                                                        + "&actionTimeZone=before" + "&StartDate=" + dateStart + "&EndDate=" + datefin
                                                        + "&title=" + URLEncoder.encode(myClipTitle, "UTF-8");
                                                    Log.e("linkMoveTo", "linkMoveTo " + linkMoveTo);
                                                    final String returnMakeClip = jsonParser.getContent(linkMoveTo);

                                                    Log.e("linkMoveTo", "returnMakeClip = " + returnMakeClip);
                                                    // Each MakeClip call and its reply are also sent to
                                                    // the remote log.
                                                    callDataLog_info("MakeClip call = " + linkMoveTo + "\nresult = " + returnMakeClip, mActivity, 100);

                                                    // The success test is a substring match; a null
                                                    // reply throws here and ends in the error alert
                                                    // through the outer catch.
                                                    if (returnMakeClip.contains("Pending")) {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LayoutInflater inflater = LayoutInflater.from(mActivity);
                                                                final View alertLayout = inflater.inflate(R.layout.alert_creation_video, null);
                                                                Button ok = alertLayout.findViewById(R.id.ok);
                                                                // The success dialog is built from the clip dialog's
                                                                // builder, then given its own layout with setView.
                                                                alertDialog_success_creation = alertbuilder.create();
                                                                alertDialog_success_creation.setView(alertLayout);
                                                                ok.setOnClickListener(v -> {
                                                                    alertDialog_success_creation.dismiss();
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

                                                } catch (NumberFormatException ex) {
                                                    Log.e("NumberFormatException", ex.toString());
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
                                    // The thread that does the service process
                                    Thread mythread = new Thread(ServiceProcess);
                                    // The network call runs on a plain thread, and every UI change
                                    // inside it goes through runOnUiThread.
                                    mythread.start();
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
                    }.execute(url_time);
                }
            });
            btncancel.setOnClickListener(v -> {
                alertDialogcreationvc.dismiss();
            });
            alertDialogcreationvc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogcreationvc.show();
        }
    }

    /**
     * The tag "play" means the stream is running, so a tap sends play/stop and, on the reply,
     * shows the play icon and sets the tag to "pause"; the "pause" tag sends play/play and
     * switches back. The tag changes only when the reply arrives, so a second tap before that
     * sends the same request again.
     */
    private void manage_play_pause() {
        if (index_selected_live >= 0 && session_play_ids[index_selected_live] != null) {

            // The tag is the state; is_play_on is copied from it on each tap.
            if (imgbtn_play_pause.getTag().equals("play"))
                is_play_on = true;
            else
                is_play_on = false;
            if (is_play_on) {
                String Link_playback_stop = Constant.BaseUrl
                    + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + Link_playback_stop);
                // Both requests use the same request class; only the URL differs.
                new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> result) {
                        super.onPostExecute(result);
                        is_play_on = false;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                        imgbtn_play_pause.setTag("pause");
                    }
                }.execute(Link_playback_stop);
            } else {
                String Link_playback_stop = Constant.BaseUrl
                    + "play/play?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + Link_playback_stop);
                new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> result) {
                        super.onPostExecute(result);
                        is_play_on = true;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                        imgbtn_play_pause.setTag("play");
                    }
                }.execute(Link_playback_stop);
            }
        }
    }

    /**
     * Toggles between playback and live based on whether the timeline shows. Entering playback
     * disables the mic and grid controls and shows play/pause before hidePTZ opens the timeline;
     * leaving restores them and calls showPTZ.
     */
    private void manage_live_playback() {
        if (index_selected_live >= 0) {
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            new Handler().postDelayed(() -> {
                btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
            }, 1000);
            // A hidden timeline means live mode, so this branch enters playback.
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
                // Live is restored; the mic comes back only for a connected camera with intercom.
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
                if (index_camera >= 0 && !PTZEnable) {
                    btn_call_preset.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * Runs when the activity handles the orientation change itself rather than being recreated,
     * and applies the matching layout.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged called");

        // The pad container ends VISIBLE after these three calls.
        rlptz.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.GONE);
        rlptz.setVisibility(View.VISIBLE);

        // Applies the full layout of the new orientation.
        update_orientation_view();

    }

    /**
     * Portrait: shows the header, hides the landscape-only buttons, shows the pan-tilt pad and
     * presets for a pan-tilt camera, and stacks the pad and intercom panel below the controller.
     * liveLayout is sized to the display, the pager to a share of its height, and the footer is
     * aligned to the bottom. The intercom panel is closed and the micro state reset.
     */
    @SuppressLint("RestrictedApi")
    private void change_to_portrait_mode() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();

        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // width and height were just set to the display size, so both ratios are 1 and the else
        // branch below keeps them unchanged.
        float widthRatio = (float) displayMetrics.widthPixels / width;
        float heightRatio = (float) displayMetrics.heightPixels / height;

        // Ratios of 1 and 1 are equal, so the else branch runs.
        if (widthRatio > heightRatio) {
            // Une marge verticale sera requise
            height = displayMetrics.heightPixels;
            width = (int) (heightRatio * width);
        } else {
            // Une marge horizontale sera requise
            width = displayMetrics.widthPixels;
            height = (int) (widthRatio * height);
        }

        // A toggle that does not read playback means playback is active, so the timeline stays
        // shown and the pad is hidden.
        if (!btnlecturelive.getText().toString().equalsIgnoreCase(getString(R.string.playback))) {
            mTimeline.setVisibility(View.VISIBLE);
            ptzcontroller_layout.setVisibility(View.GONE);
        }
        // The activity's header is shown in portrait and hidden in landscape.
        EspaceClientActivity.show_header();

        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.GONE);

        // The pan-tilt controls show only when a camera index is set and the camera has pan-tilt.
        if (index_camera >= 0 && PTZEnable) {
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);

            if (callPresetEnable) {
                if (mSession.get_cap_displayCallPreset()) {
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }
            } else {
                btn_call_preset.setVisibility(View.GONE);
            }
        }
        /*---------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        // A 50 dp bottom margin converted to pixels, e.g. 100 px at a density of 2.
        layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        rlptz.setLayoutParams(layoutParams);
        /*---------------------------------------------------------*/
        lltest.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        /*---------------------styling the controller----------------------------------*/
        controller.setBackgroundColor(getActivity().getColor(R.color.app_media_controller_background));
        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
        btnflipscreen.setVisibility(View.GONE);


        /*---------------------------------------------------------*/

        microlayout.setVisibility(View.VISIBLE);

        /*---------------------------------------------------------*/
        micro.setImageResource(R.drawable.micro_new);
        micro.setColorFilter(getResources().getColor(R.color.white));
        /*----reset the is micro touched -----*/
        is_micro_touched = false;
        /*---------------*/
        Interphonie.setVisibility(View.GONE);
        // The nested block below sets the pad, presets, footer and playback button for the current
        // camera; without a camera index it is skipped.
        if (index_camera >= 0)
            if (PTZEnable) {

                // With the ISJARVIS flag and no preset capability, the zone row is hidden.
                if (Constant.ISJARVIS && !mSession.get_cap_displayCallPreset())
                    ll_zones_preset.setVisibility(View.GONE);
                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if (mSession.get_cap_displayCallPreset()) {
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    } else {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }

                rlptzparent.setVisibility(View.VISIBLE);

                llbtnfooter.setVisibility(View.VISIBLE);
                Interphonie.setVisibility(View.GONE);

                // The playback button is enabled only when the user's permission list contains
                // review_playback.
                if (Constant.ISJARVIS && (ApplicationJarvis.list_permission_user != null) && (ApplicationJarvis.list_permission_user.contains("review_playback"))) {
                    Log.e("btnlecturelive", "1btnlecturelive.setEnabled(true) ");
                    btnlecturelive.setEnabled(true);
                    btnlecturelive.setAlpha(1f);
                }

                rlptzparent.setVisibility(View.VISIBLE);
                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if (mSession.get_cap_displayCallPreset()) {
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    } else {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }

            } else {
                ptzcontroller_layout.setVisibility(View.GONE);
                btn_call_preset.setVisibility(View.GONE);
                llbtnfooter.setVisibility(View.VISIBLE);
                Interphonie.setVisibility(View.GONE);

            }

        ptz_fab.setVisibility(View.GONE);
        media_fab.setVisibility(View.GONE);
        /*---------------------------------------------------------*/
        controller_layout.setVisibility(View.VISIBLE);

        // liveLayout takes the display size computed above.
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = height;
        layoutParams3.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams3);


        // Changing size for viewpager RelativeLayout
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams4.width = screen_width;
        // 31.04 percent of the height below the status bar: with a height of 2000 and a status bar
        // of 100, (2000 - 100) * 31.04 / 100 = 589.76, cast to 589.
        layoutParams4.height = (int) ((float) (screen_height - statusBarHeight) * 31.04 / 100.0);
        layoutParams4.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams4);


        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams6.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In portrait the video area sits below the live options row; landscape removes this rule.
        layoutParams6.addRule(RelativeLayout.BELOW, R.id.rl_live_options);

        layoutParams6.setMargins(0, 0, 0, 0);
        videoLayout.setLayoutParams(layoutParams6);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_ptzcontroller_layout = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams_ptzcontroller_layout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams_ptzcontroller_layout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_ptzcontroller_layout.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_ptzcontroller_layout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // The pad stacks below the controller in portrait instead of floating at the bottom center
        // as in landscape.
        layoutParams_ptzcontroller_layout.addRule(RelativeLayout.BELOW, R.id.controller_layout);

        layoutParams_ptzcontroller_layout.setMargins(0, 0, 0, 0);
        ptzcontroller_layout.setLayoutParams(layoutParams_ptzcontroller_layout);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_Interphonie = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams_Interphonie.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams_Interphonie.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_Interphonie.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_Interphonie.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // The intercom panel takes the pad's place below the controller.
        layoutParams_Interphonie.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        layoutParams_Interphonie.setMargins(0, 0, 0, 0);
        Interphonie.setLayoutParams(layoutParams_Interphonie);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();
        layoutParams9.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams9.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams9.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams9.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams9.removeRule(RelativeLayout.CENTER_VERTICAL);
        // 2-pixel side margins only; the landscape centering rules are removed above.
        layoutParams9.setMargins(2, 0, 2, 0);
        controller_layout.setLayoutParams(layoutParams9);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_footer = (RelativeLayout.LayoutParams) llbtnfooter.getLayoutParams();
        layoutParams_footer.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams_footer.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The footer is pinned to the bottom of its parent in portrait.
        layoutParams_footer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llbtnfooter.setLayoutParams(layoutParams_footer);
        llbtnfooter.setVisibility(View.GONE);
        llbtnfooter.setVisibility(View.VISIBLE);

        /*--------------------------------------------------------*/
        for (int i = 0; i < framecontainers.length; i++) {

            framecontainers[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });
            if (textures[i] != null) {
                textures[i].post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            framelayouts[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });


        }

    }

    /**
     * Landscape: the video fills the display, the header is hidden, and the pad, intercom panel
     * and controller become overlays at the bottom center, opened through the two floating
     * buttons. Both panels start closed, the timeline is hidden, and the old-style buttons show.
     */
    @SuppressLint("RestrictedApi")
    private void change_to_paysage_mode() {
        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();

        // width and height equal the display size, so as in portrait the ratios below are both 1
        // and nothing changes.
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        float widthRatio = (float) displayMetrics.widthPixels / width;
        float heightRatio = (float) displayMetrics.heightPixels / height;

        if (widthRatio > heightRatio) {
            // Une marge verticale sera requise
            height = displayMetrics.heightPixels;
            width = (int) (heightRatio * width);
        } else {
            // Une marge horizontale sera requise
            width = displayMetrics.widthPixels;
            height = (int) (widthRatio * height);
        }
        // The timeline is hidden when switching to landscape.
        if (mTimeline != null)
            if (mTimeline.isShowing())
                mTimeline.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        rlptz.setLayoutParams(layoutParams);

        // The preset zone row is not used in landscape.
        ll_zones_preset.setVisibility(View.GONE);

        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.VISIBLE);

        lltest.setGravity(Gravity.CENTER | Gravity.BOTTOM | Gravity.RIGHT);

        /*---------------------styling the controller----------------------------------*/
        controller.setBackgroundColor(getActivity().getColor(R.color.transparent));
        /*---------------------------------------------------------*/
        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
        btnflipscreen.setVisibility(View.VISIBLE);

        EspaceClientActivity.hide_header();

        // The floating pan-tilt button shows only for the visible page with a selected slot and a
        // pan-tilt camera, and only while the toggle reads playback, which means live mode.
        if ((num_page == viewpager.getCurrentItem()) && index_selected_live >= 0) {
            Log.e("orientation", "num_page = " + num_page + "\tnum_selected_page = " + num_selected_page);
            Log.e("orientation", "num_page = " + num_page + "\tviewpager.getCurrentItem() = " + viewpager.getCurrentItem());
            Log.e("orientation", "index_selected_live = " + index_selected_live + "\tPTZEnable = " + PTZEnable);
            if (PTZEnable) {
                if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback)))
                    ptz_fab.setVisibility(View.VISIBLE);
            } else {
                ptz_fab.setVisibility(View.GONE);
            }
        }
        /*---------------------------------------------------------*/
        showingFirst = false;
        showingMediaFirst = false;
        is_ptz_visible = false;
        is_media_visible = false;
        media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
        media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

        ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        /*---------------------------------------------------------*/
        ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
        ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
        media_fab.setVisibility(View.VISIBLE);

        Interphonie.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        /*---------------------------------------------------------*/
        controller_layout.setVisibility(View.GONE);
        /*---------------------------------------------------------*/

        microlayout.setVisibility(View.GONE);


        llbtnfooter.setVisibility(View.GONE);

        // Changing size for LiveLayout RelativeLayout
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        // liveLayout and the pager both take the full display size.
        layoutParams3.width = width;
        layoutParams3.height = height;
        layoutParams3.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams3);

        // Changing size for viewpager RelativeLayout
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        // The pager fills the display here, unlike the 31.04 percent share in portrait.
        layoutParams4.width = width;
        layoutParams4.height = height;
        layoutParams4.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams6.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Without the BELOW rule the video area starts at the top of its parent.
        layoutParams6.removeRule(RelativeLayout.BELOW);
        videoLayout.setLayoutParams(layoutParams6);
        /*---*/
        RelativeLayout.LayoutParams layoutParams_ptzcontroller_layout = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams_ptzcontroller_layout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_ptzcontroller_layout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_ptzcontroller_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_ptzcontroller_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A 10 dp bottom margin converted by convertDpToPixel; at 320 dpi that is 20 px.
        layoutParams_ptzcontroller_layout.bottomMargin = (int) convertDpToPixel(10, displayMetrics);
        ptzcontroller_layout.setLayoutParams(layoutParams_ptzcontroller_layout);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_Interphonie = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams_Interphonie.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_Interphonie.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_Interphonie.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_Interphonie.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_Interphonie.bottomMargin = (int) convertDpToPixel(10, displayMetrics);
        Interphonie.setLayoutParams(layoutParams_Interphonie);
        /*--------------------------------------------------------*/
        /*---*/
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();
        // The controller takes 95 percent of the width, e.g. 1900 px of 2000, with the side
        // margins below inside that.
        layoutParams9.width = width * 95 / 100;
        layoutParams9.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams9.bottomMargin = (int) convertDpToPixel(20, displayMetrics);
        // 150 dp on each side, e.g. 300 px at 320 dpi.
        layoutParams9.leftMargin = (int) convertDpToPixel(150, displayMetrics);
        layoutParams9.rightMargin = (int) convertDpToPixel(150, displayMetrics);
        controller_layout.setLayoutParams(layoutParams9);
        /*--------------------------------------------------------*/

        /*--------------------------------------------------------*/
        for (int i = 0; i < framecontainers.length; i++) {

            framecontainers[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });
            if (textures[i] != null) {
                textures[i].post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            framelayouts[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });

        }
    }

    /**
     * Converts dp to pixels with the 160 dpi baseline: 10 dp at 480 dpi is 10 * 3 = 30 px.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics display) {
        return dp * (display.densityDpi / 160f);
    }

    /**
     * Returns true below API 23, where there are no runtime permissions, and also when context or
     * permissions is null; otherwise false as soon as one permission is not granted.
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
     * Shows message in a custom toast at the bottom center, lifted 40 px, for the short duration.
     */
    public void afficher_toast(String message) {
        // Inflate the Layout
        LayoutInflater layoutInflater
                = mActivity.getLayoutInflater();

        // The container looked up in the activity is passed as root; when the lookup finds
        // nothing, the layout is inflated without a parent.
        View customToastroot
                = layoutInflater.inflate(
                R.layout.custom_toast,
                (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));


        // Set the Text to show in TextView
        // We have extracted the TextView and set the text
        TextView textView
                = customToastroot
                .findViewById(
                        R.id.text);

        textView.setText(message);


        // Create the Object of Toast
        Toast toast = new Toast(
                mActivity.getApplicationContext());

        // Set the gravity of the Toast
        toast.setGravity(
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 40);
        toast.setDuration(
                Toast.LENGTH_SHORT);
        toast.setView(customToastroot);
        toast.show();


    }

    /**
     * Writes the bitmap as PNG to a file named with the current milliseconds in a folder under the
     * shared Pictures directory, records the path, asks the media scanner to index the file and
     * re-enables the capture button 1000 ms later. Returns the file, or null when writing fails,
     * in which case a toast shows and the button is re-enabled at once.
     */
    File savebitmap(Bitmap bmp) {
        String root = Environment.getExternalStorageDirectory()
                + "/"
                + android.os.Environment.DIRECTORY_PICTURES
                + "/"
                + "JarvisVideo" + "/";
        // The folder is created with its parents when it is missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + android.os.Environment.DIRECTORY_PICTURES, "JarvisVideo");
        if (!file.exists()) {
            file.mkdirs();
        }

        this.uri_captured_picture = root;
        // The name ends with System.currentTimeMillis(), so two captures a millisecond apart get
        // different files.
        String fileName = "JarvisSavedFile_" + System.currentTimeMillis() + ".png";
        this.uri_captured_picture += fileName;
        file = new File(root, fileName);
        // A file already using this name is deleted and replaced.
        if (file.exists()) {
            file.delete();
            file = new File(root, fileName);
        }

        try {
            OutputStream outStream = new FileOutputStream(file);

            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "savebitmapt : " + e.toString());

            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
            imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
            imgbtncapture.setEnabled(true);
            return null;
        }

        // The scan makes the new picture visible to gallery apps; its callback does nothing.
        MediaScannerConnection.scanFile(this.getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                // Scan Complete

            }
        });
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();
        // The button is re-enabled and its white tint restored 1000 ms after a successful save.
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
     * Code 1 is the microphone request and only logs its result. Code 2 is the storage request,
     * and a grant clicks capture again. An empty results array means the request was cancelled and
     * counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The panel already opened before the request, so nothing else changes here.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");

                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                return;
            }
            // A grant repeats the capture the user asked for.
            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e(TAG, "permission granted !== ");
                    imgbtncapture.performClick();
                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }

                return;
            }
        }
    }
    /**
     * Uses one error dialog for the fragment: the first call builds it, and later calls only
     * replace its message. It is shown only when it is not already showing, so a second message
     * while it is open just updates the text. Any exception, for example when the fragment has no
     * activity, falls back to a toast.
     */
    public void afficher_alert_error(String msg){
        try
        {
            // The dialog is built once and reused.
            if(alertDialogerror==null){
                View view = getActivity().getLayoutInflater().inflate(R.layout.alert_msg_error,null);
                TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

                AlertDialog.Builder builderAlert = new AlertDialog.Builder(mActivity);
                builderAlert.setView(view);
                builderAlert.setCancelable(true);

                alertDialogerror = builderAlert.create();
                tv_message.setText(msg);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogerror.dismiss();
                    }
                });
                alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                // A dialog that has never been shown may not have created its views yet, so the
                // message field can be null here and is then left unset.
                TextView tv_message = (TextView) alertDialogerror.findViewById(R.id.tv_message);
                if (tv_message != null)
                    tv_message.setText(msg);
            }
            if(!alertDialogerror.isShowing())
                alertDialogerror.show();
        }
        catch (Exception e){
            // The same message goes to a toast when the dialog cannot be built or shown.
            afficher_toast(msg);
        }
    }

    /**
     * Sends msg to Datadog at info level with the number appended as text, e.g. duration 100 adds
     * "--delay : 100sec". It initializes Datadog on each call when the application holds a key,
     * then builds a new logger with network info and logcat output turned on.
     */
    public void callDataLog_info(String msg, Context context,int duration){

        // Without a key, no initialization is done here and the logger below is still built.
        if(ApplicationJarvis.DATADOG_KEY!=null) {
            Datadog.initialize(
                    context,
                    new DatadogConfig.Builder(ApplicationJarvis.DATADOG_KEY, "Android_Token")
                            .useEUEndpoints()
                            .build());
        }
        // The log level is set to INFO on every call.
        Datadog.setVerbosity(Log.INFO);

        // A new logger is built on each call, with logs going both to logcat and to Datadog.
        final Logger logger = new Logger.Builder()

                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)
                .setServiceName("Jarvis")
                .build();
        // The AppVersion attribute is added with a null value.
        logger.addAttribute("AppVersion", (String) null);

        // duration only appears in the text; nothing waits on it.
        logger.i(msg+"--delay : "+duration+ "sec");


    }

    /**
     * Shows the timeline's cloud/local switch only when both recording kinds are active. One kind
     * alone hides the switch and enables playback for users who have review_playback; neither
     * hides it and disables playback.
     */
    public void checkSwitchVisibility(){

        // Exactly one of the two kinds is active, so there is nothing to switch between.
        if((activatedCloud && !activatedLocal)||(activatedLocal&& !activatedCloud)){
            mTimeline.hideSwitchRecord();
            if(ApplicationJarvis.list_permission_user !=null && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }

        }

        else   if(activatedCloud && activatedLocal){
              // Both kinds are active: the switch shows, and playback needs the user permission.
              Log.e(TAG,"switch222:");
              mTimeline.showSwitchRecord();
              Log.e("btnlecturelive","3btnlecturelive.setEnabled(true) ");
             if(ApplicationJarvis.list_permission_user !=null && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                 btnlecturelive.setEnabled(true);
                 btnlecturelive.setAlpha(1f);
                 btnlecturelive.setClickable(true);
             }
        }
        else if (!activatedCloud && !activatedLocal){
            // Neither kind is active: playback is disabled whatever the permissions.
            Log.e(TAG,"switch333:");
            mTimeline.hideSwitchRecord();
        btnlecturelive.setEnabled(false);
        btnlecturelive.setAlpha(.5f);
        btnlecturelive.setClickable(false);

        }
    }

    /**
     * Switches the bar into playback: hides the pan-tilt controls and preset button, shows the
     * clip button and sets the toggle to the live label. When the timeline is not open it then
     * closes the slot's live session and starts the timeline from local storage or the cloud.
     */
    public void hidePTZ(){

        // index_selected_live must be a valid index into isAudio_ON, acDisplay and
        // session_play_ids. When the flag is true, audio is deactivated and the flag is set to
        // false, so later calls skip this block.
        if(isAudio_ON[index_selected_live]){
            muet.setImageResource(R.drawable.audio_off);
            Log.e("hidePTZ","from muet btn index_selected_live ="+index_selected_live);
            if(acDisplay.length>0 && acDisplay[index_selected_live]!=null){
                Log.e("hidePTZ","from muet btn r_muet0="+acDisplay[index_selected_live].DeactivateAudioFromCamera());
            }
            isAudio_ON[index_selected_live]=false;
        }

        // Playback has no pan-tilt, so the pad and its container are hidden.
        rlptzparent.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.VISIBLE);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources()
                .getColor(R.color.gray_dark_footer)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
        // This is a static button of another class, hidden from here as well.
        VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
        // The toggle now offers a return to live.
        btnlecturelive.setText(R.string.Live);

        Log.e(TAG,"showBtn:mTimeline.isShowing():not not not :"+mTimeline.isShowing());

        // The timeline starts only when it is not already showing.
        if(mTimeline!=null && !mTimeline.isShowing()){
            Log.e("hidePTZ","from hidePTZ  clickedIndexLive="+index_selected_live);
            // close the playback session still open on the selected live view
            if(session_play_ids[index_selected_live]!=null && !session_play_ids[index_selected_live].equalsIgnoreCase("")){
                // The live session is closed on the server and cleared in the slot, so the
                // keep-alive ticks send a null id from then on.
                closePlaySessionTask(session_play_ids[index_selected_live]);
                session_play_ids[index_selected_live]=null;
            }

            // setChecked calls made by this code also reach this listener; the isPressed check
            // lets only a user's touch change the source.
            AC_TIMELINE.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means cloud and unchecked means local storage.
                    if(AC_TIMELINE.sw_record.isPressed()){
                        if(isChecked){
                            Log.e(TAG,"clickSwitch"+isChecked);
                            call_openplaysession_cloud();
                        }
                        else{
                            Log.e(TAG,"clickSwitch"+isChecked);
                            isLocalRecord=true;
                            mTimeline.setRecordType(isLocalRecord);
                            startLocalTimeLine();
                        }
                    }
                }
            });

            // Local storage is chosen when isLocalRecord and activatedLocal differ: with
            // isLocalRecord false and activatedLocal true, local is chosen.
            if((isLocalRecord && !activatedLocal)||(activatedLocal && !isLocalRecord)){
                Log.e(TAG,"Timeline recordLocal!!!!");
                AC_TIMELINE.sw_record.setChecked(false);
                startLocalTimeLine();
            }
            else if(!isLocalRecord || activatedCloud){
                // Cloud is chosen when the two agree and either isLocalRecord is false or cloud
                // recording is active; with both true and no cloud, neither branch runs and no
                // timeline starts.
                Log.e(TAG,"Timeline recordCloud!!!!");
                AC_TIMELINE.sw_record.setChecked(true);
                mTimeline.setRecordType(false);
                imgbtn_play_pause.setTag("play");
                // The play/pause handler is replaced with one that reads session_play_ids at tap
                // time.
                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(imgbtn_play_pause.getTag().equals("play")){
                            is_play_on=true;
                        }
                        else{
                            is_play_on=false;
                        }

                        if(is_play_on){
                            String url = Constant.BaseUrl+"play/stop?sessionId="+mSession.getSessionId()
                                    +"&sessionPlayId="+session_play_ids[index_selected_live];
                            Log.e("playback_stop","url = "+url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()){
                                @Override
                                protected void onPostExecute(HashMap<String, String> result) {
                                    super.onPostExecute(result);
                                    is_play_on=false;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                    imgbtn_play_pause.setTag("pause");
                                }
                            }.execute(url);
                        }
                        else{
                            String url = Constant.BaseUrl+"play/play?sessionId="+mSession.getSessionId()
                                    +"&sessionPlayId="+session_play_ids[index_selected_live];
                            Log.e("playback_stop","url = "+url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()){
                                @Override
                                protected void onPostExecute(HashMap<String, String> result) {
                                    super.onPostExecute(result);
                                    is_play_on=true;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                    imgbtn_play_pause.setTag("play");
                                }
                            }.execute(url);
                        }
                    }
                });
                // The camera is taken from myCamerasList by index_camera, while the session comes
                // from the selected slot.
                mTimeline.setValueResquest(mActivity,mSession.getSessionId(),
                        myCamerasList.get(index_camera).getId(),session_play_ids[index_selected_live]);
                mTimeline.showtimeline();
            }
        }
    }

    /**
     * Returns the bar to live mode: pan-tilt controls and presets per the camera flags, the
     * timeline hidden, the toggle set to the playback label and the clip button made INVISIBLE.
     */
    public void showPTZ(){


        // Without a camera index the preset button keeps its state.
        if(index_camera>=0) {
            if(PTZEnable) {
                if (callPresetEnable) {
                    if (mSession.get_cap_displayCallPreset()) {
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    } else {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }

            }
        }

        // A camera without pan-tilt hides the pad and its container.
        if(index_camera>=0) {
            if(!PTZEnable) {

                ptzcontroller_layout.setVisibility(View.GONE);
                rlptzparent.setVisibility(View.GONE);
            }
        }

        // A camera with pan-tilt shows both.
        if(index_camera>=0 && PTZEnable){
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);
        }

        Log.e(TAG,"showBtn:mTimeline.isShowing():yes yes yes :"+mTimeline.isShowing());

        // The timeline is hidden only when it is showing.
        if(mTimeline!=null && mTimeline.isShowing()){
            mTimeline.hideTimeline();
        }
        // The toggle now offers playback again.
        btnlecturelive.setText(R.string.playback);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources()
                .getColor(R.color.mainappcolor)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));

        btncreationvideoclip.setVisibility(View.INVISIBLE);
    }


    /**
     * Loads today's local storage range for the camera at index_camera. On success it waits 3000
     * ms, then opens a plbloc play session and streams it into a fresh texture in the selected
     * slot, with the timeline shown in local mode. A failed range shows the storage error; a null
     * session reply restores the live controls and asks the server to resume live.
     */
    public void startLocalTimeLine() {

        // The range request goes to the local storage command endpoint with the login session id.
        String url_GetListRange = Constant.BaseUrl + "Panel/LocalStorageCommand?sessionId=" + mSession.getSessionId();
        Log.i("timeline", "url_GetListRange = " + url_GetListRange);


        // A blocking dialog that the user cannot cancel stays up until the session reply or the
        // range error.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));// Setting Message
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show(); // Display Progress Dialog

        // Bounds of the current day in epoch seconds from getStartOfADay and getEndOfADay, e.g.
        // 86400 and 172799 for the second day after the epoch.
        new GetListRangeSdCard(mActivity, myCamerasList.get(index_camera).getId(), "get_list_range", "" + getStartOfADay(new Date()), "" + getEndOfADay(new Date())) {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                // A reply without a "result" entry makes get return null, and this line then
                // throws.
                if (result.get("result").equalsIgnoreCase("success")) {

                    final Handler handler = new Handler();

                    // The session opens 3000 ms after the range succeeds.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The same open request as live, but with stream_type plbloc.
                            String url = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + myCamerasList.get(index_camera).getId() + "&stream_type=plbloc";
                            new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {

                                @Override
                                protected void onPostExecute(String[] session_play_id) {

                                    // The dialog closes on any reply, null or not.
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    if (session_play_id != null) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // "ko" shows the keep-session alert, and the slot keeps
                                        // its previous stream.
                                        if (session_play_id[0].equalsIgnoreCase("ko")) {

                                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                                        } else {

                                            try {
                                                // Any live session in the slot is closed before the
                                                // playback session takes its place.
                                                if (session_play_ids[index_selected_live] != null) {
                                                    closePlaySessionTask(session_play_ids[index_selected_live]);
                                                    session_play_ids[index_selected_live] = null;
                                                }
                                                session_play_ids[index_selected_live] = session_play_id[0];

                                                /***Timeline**********************************************************************/

                                                String[] temp = session_play_id[1].split("-");

                                                // The reply is split on hyphens as in the live
                                                // requests: part 0 is the host, and the domain is
                                                // parts 1 and 2 joined, or part 1 alone with
                                                // ISJARVIS.
                                                String sessionUrl = temp[0];
                                                Log.e("Video", "sessionUrl==" + sessionUrl);

                                                String domainUrl;
                                                if (!Constant.ISJARVIS) {
                                                    domainUrl = temp[1] + "-" + temp[2];
                                                } else
                                                    domainUrl = temp[1];
                                                Log.e("Video", "domainUrl==" + domainUrl);

                                                // The timeline gets the camera and the new session,
                                                // with the record type set to local.
                                                mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                                                mTimeline.setRecordType(true);

                                                mTimeline.showtimeline();
                                                // A new display replaces the slot's old one for the
                                                // playback stream.
                                                acDisplay[index_selected_live] = new AC_DISPLAY();
                                                TextureView texture = new TextureView(mActivity);
                                                texture.setOpaque(false);
                                                // The old texture is detached first, so the check
                                                // below finds no parent.
                                                if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                                                    framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                                                }

                                                // After the detach this adds the new texture and
                                                // makes it the slot's texture.
                                                if (textures[index_selected_live].getParent() == null) {
                                                    framelayouts[index_selected_live].addView(texture, 0);
                                                    textures[index_selected_live] = texture;
                                                }

                                                // The display was created just above, so this stop
                                                // call acts on the new display; any exception is
                                                // logged.
                                                if (acDisplay[index_selected_live] != null)
                                                    try {
                                                        acDisplay[index_selected_live].StopStream();
                                                    } catch (Exception e) {
                                                        Log.e("Exception", " StopStream e = " + e.toString());
                                                    }


                                                // The new display draws into the new texture.
                                                acDisplay[index_selected_live].initDisplay(texture);
                                                acDisplay[index_selected_live].StartStream(sessionUrl, "8070", domainUrl, true);

                                                // Status changes hide the selected slot's text on
                                                // the main thread.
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

                                                /***Timeline********************************************************************/
                                                imgbtn_play_pause.setTag("play");
                                                // The play/pause handler reads session_play_ids at
                                                // tap time, so it acts on the playback session.
                                                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        if (imgbtn_play_pause.getTag().equals("play")) {
                                                            is_play_on = true;
                                                        } else {
                                                            is_play_on = false;
                                                        }

                                                        if (is_play_on) {
                                                            String url = Constant.BaseUrl + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                            Log.e("playback_stop", "url = " + url);

                                                            new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                                @Override
                                                                protected void onPostExecute(HashMap<String, String> s) {
                                                                    super.onPostExecute(s);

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
                                                                protected void onPostExecute(HashMap<String, String> s) {
                                                                    super.onPostExecute(s);

                                                                    is_play_on = true;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                                    imgbtn_play_pause.setTag("play");
                                                                }
                                                            }.execute(url);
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
                                        // A null reply shows the playback error and re-enables the
                                        // flip buttons, the mic (for an intercom camera) and the
                                        // live controls.
                                        Log.e(TAG, "timeline Exception nulle");
                                        afficher_toast(getString(R.string.error_playback));

                                        btnflipscreen.setEnabled(true);
                                        btnflipscreen.setAlpha(1.0f);
                                        btnflipscreen.setClickable(true);

                                        flipscreen.setEnabled(true);
                                        flipscreen.setAlpha(1.0f);
                                        flipscreen.setClickable(true);
                                        if (intercomEnable && statusConnected) {
                                            micro.setEnabled(true);
                                            micro.setAlpha(1.0f);
                                            micro.setClickable(true);
                                        }

                                        // showPTZ puts the bar back into live mode.
                                        showPTZ();

                                        if (index_camera >= 0 && !PTZEnable)
                                            btn_call_preset.setVisibility(View.GONE);

                                        // For a connected camera the server is asked to resume
                                        // live on the slot's current session.
                                        if (index_camera >= 0 && statusConnected) {
                                            String link = Constant.BaseUrl + "play/Live?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + myCamerasList.get(index_camera).getId();
                                            Log.e("playLive", "link = " + link);
                                            new PlayLive().execute(link);
                                        }

                                    }
                                }
                            }.execute(url);

                        }
                    }, 3000);
                } else {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    afficher_alert_error(mActivity.getString(R.string.sd_error));
                }
            }
        }.execute(url_GetListRange);
    }

    /**
     * Enters playback from the toggle: disables the mic and grid controls, shows play/pause and
     * the clip button, hides pan-tilt, collapses the grid and turns off the slot's audio. It then
     * opens the timeline from local storage or the cloud, and sets the switch listener for later
     * user changes.
     */
    private void update_layout_for_playback() {

        /**Start; handle the lecture live button**/
        if (index_selected_live >= 0) {

            // The intercom panel closes and the mic icon resets before playback starts.
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));

            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            final Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                public void run() {

                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

                }
            }, 1000);

    /**End; handle the lecture live button**/
            //Disable using mic
            micro.setEnabled(false);
            // The mic, the grid toggles and the intercom panel are disabled or hidden while in
            // playback.
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            //Disable using splash out
            fourCam.setEnabled(false);
            fourCam.setAlpha(0.5f);
            fourCam.setClickable(false);

            //Diseable using splash out of old version
            imgbtn_fourcam_old.setEnabled(false);
            imgbtn_fourcam_old.setAlpha(0.5f);
            imgbtn_fourcam_old.setClickable(false);

            // Play/pause and its row appear only in playback.
            microlayout.setVisibility(View.GONE);
            imgbtn_play_pause.setVisibility(View.VISIBLE);
            rl_play_pause.setVisibility(View.VISIBLE);

            // The pan-tilt pad and its container are hidden, and the clip button appears greyed.
            rlptzparent.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            btncreationvideoclip.setVisibility(View.VISIBLE);
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
            btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
            VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
            btnlecturelive.setText(R.string.Live);
            // While all four slots show, the grid is collapsed to the selected slot by clicking
            // the multi-view button.
            if (is_multi_view_open) {
                fourCam.performClick();
            }
            // Camera audio is turned off for the selected slot, and the icon reset.
            if (isAudio_ON[index_selected_live]) {
                muet.setImageResource(R.drawable.audio_off);
                Log.e("muet", "update_layout_for_playback =" + index_selected_live);
                if (acDisplay.length > 0 && acDisplay[index_selected_live] != null)
                    Log.e("muet", "update_layout_for_playback =" + acDisplay[index_selected_live].DeactivateAudioFromCamera());
                isAudio_ON[index_selected_live] = false;
            }
            // Decides whether the cloud/local switch shows and whether playback stays enabled.
            checkSwitchVisibility();
            Log.e("btnlecturelive", "mTimeline.isShowing() == " + mTimeline.isShowing());
            // The timeline is opened only when it is not already showing.
            if (mTimeline != null && !mTimeline.isShowing()) {
                /***Timeline**********************************************************************/
                if ((isLocalRecord && !activatedLocal) || (activatedLocal && !isLocalRecord)) {
                    // For local storage the live session is closed first, because
                    // startLocalTimeLine opens its own session.
                    if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                        closePlaySessionTask(session_play_ids[index_selected_live]);
                        session_play_ids[index_selected_live] = null;
                    }

                    Log.e(TAG, "Timeline recordLocal!!!!");
                    mTimeline.sw_record.setChecked(false);
                    // The switch is unchecked first; that call reaches the listener but does
                    // nothing there, because the switch is not pressed.
                    startLocalTimeLine();
                } else if ((isLocalRecord && activatedCloud) || !isLocalRecord) {


                    Log.e(TAG, "Timeline recordCloud  !!!! session_play_ids[index_selected_live] = " + session_play_ids[index_selected_live]);
                    Log.e(TAG, "Timeline recordCloud  !!!! [index_selected_live] = " + index_selected_live);

                    // Cloud playback reuses the slot's current session for the timeline instead of
                    // opening a new one.
                    mTimeline.sw_record.setChecked(true);
                    mTimeline.setRecordType(false);
                    // The timeline gets the camera from index_camera and the slot's session.
                    mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                    mTimeline.showtimeline();
                }
                /***Timeline**********************************************************************/
                mTimeline.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    // The listener is set after the choice above, so only later user touches reach
                    // it.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // isPressed filters out the setChecked calls made by this code.
                        if (mTimeline.sw_record.isPressed()) {
                            if (isChecked) {
                                call_openplaysession_cloud();
                            } else {
                                Log.i(TAG, "clickSwitch" + isChecked);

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
     * Sends one GET in the background behind a progress dialog the user cannot dismiss by touching
     * outside it; the dialog closes when the reply arrives, and the reply is discarded.
     */
    class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        /**
         * The dialog is created for each request.
         */
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }

        /**
         * The reply body is fetched off the main thread.
         */
        @Override
        protected String doInBackground(String... params) {

            // Getting JSON from URL
            String json = new JSONParser().getContent(params[0]);
            return json;
        }

        /**
         * Whatever came back, the dialog closes here.
         */
        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                // The comparison's result is not used.
                json.equalsIgnoreCase("");
            }
            // Dismiss the progress dialog
            dialog.dismiss();
            super.onPostExecute(json);
        }
    }

  /**
   * Returns to live from the toggle: restores the mic, grid and pan-tilt controls per the camera
   * flags, hides play/pause, resets the clip button and toggle text, and opens a new live session
   * for the selected slot.
   */
  private void update_layout_for_live() {
    if (index_selected_live >= 0) // live
    {

      // interphonie invisible
      Interphonie.setVisibility(View.GONE);

      // besoin micro
      micro.setImageResource(R.drawable.micro_new);
      micro.setColorFilter(getResources().getColor(R.color.white));

      // The toggle flashes its highlight and turns grey again after 1000 ms.
      btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
      btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
      new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {
          btnlecturelive.setCompoundDrawableTintList(
              ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
          btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
        }
      }, 1000);

      // Both grid toggles are re-enabled.
      fourCam.setEnabled(true);
      fourCam.setAlpha(1f);
      fourCam.setClickable(true);

      imgbtn_fourcam_old.setEnabled(true);
      imgbtn_fourcam_old.setAlpha(1f);
      imgbtn_fourcam_old.setClickable(true);

      // The intercom row shows again and play/pause hides.
      microlayout.setVisibility(View.VISIBLE);
      imgbtn_play_pause.setVisibility(View.GONE);
      rl_play_pause.setVisibility(View.GONE);

      {
        // The mic is re-enabled only for a connected camera with intercom.
        if(intercomEnable && statusConnected) {
          micro.setEnabled(true);
          micro.setAlpha(1f);
          micro.setClickable(true);
        }
      }

      // Without pan-tilt the preset button stays hidden.
      if(index_camera >= 0 && !PTZEnable)
        btn_call_preset.setVisibility(View.GONE);

      // Updates the switch and the playback button for the camera's recording flags.
      checkSwitchVisibility();
      // With pan-tilt, the pad and presets are shown as in the other live paths.
      if ((index_camera >= 0 ) && PTZEnable) {

        ptzcontroller_layout.setVisibility(View.VISIBLE);
        rlptzparent.setVisibility(View.VISIBLE);
        if(callPresetEnable){
          if(mSession.get_cap_displayCallPreset()){
            btn_call_preset.setVisibility(View.VISIBLE);
            btncreationvideoclip.setVisibility(View.GONE);
          }else{
            btn_call_preset.setVisibility(View.GONE);}}
        else{
          btn_call_preset.setVisibility(View.GONE);}


      }
      // Without pan-tilt, the pad and its container are hidden.
      if ((index_camera >= 0 ) && !PTZEnable) {
        ptzcontroller_layout.setVisibility(View.GONE);
        rlptzparent.setVisibility(View.GONE);
      }
      // The toggle offers playback again, and the clip button becomes INVISIBLE.
      btnlecturelive.setText(R.string.playback);
      btncreationvideoclip.setCompoundDrawableTintList(
          ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
      btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));
      btncreationvideoclip.setVisibility(View.INVISIBLE);
      // A new live session replaces the playback one in the selected slot.
      open_live_current(index_selected_live);
    }
  }

  /**
   * Opens a plbloc play session for the camera at index_camera and streams it into a new texture
   * in the selected slot, with the timeline shown in local mode. This is the same work
   * startLocalTimeLine does after its range check and delay.
   */
  public void call_openplaysession_sdcard()
  {

    // The plbloc stream type selects the storage playback, as in startLocalTimeLine.
    String mUrlrequest3 = Constant.BaseUrl + "play/openPlaySession?sessionId="
        + mSession.getSessionId() + "&cameraId=" + myCamerasList.get(index_camera).getId()+"&stream_type=plbloc";
    // The base dialog given here is m_dialog, while the method closes progressDialog.
    MutliCamSessionTimelineRequestServer mRequestStartApp3 = new MutliCamSessionTimelineRequestServer(mActivity,"open", m_dialog) {
      @Override
      protected void onPostExecute(String[] data) {


        // progressDialog closes on any reply.
        if( progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (data != null)
        {

          if( progressDialog != null &&progressDialog.isShowing())
            progressDialog.dismiss();

          // "ko" shows the keep-session alert, and the slot is left unchanged.
          if (data[0].equalsIgnoreCase("ko"))
          {
            // deja une session non fermer
            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session),false);

          }
          else
          {
            try
            {
              // The previous session of the slot is closed and replaced.
              if(session_play_ids[index_selected_live]!=null)
              {
                closePlaySessionTask(session_play_ids[index_selected_live]);
                session_play_ids[index_selected_live] = null;
              }
              session_play_ids[index_selected_live] = data[0];

              // Split on hyphens as elsewhere; here the parts are named ipaddress and port.
              String vSegs[] = data[1].split("-");

              // Part 0 is the host passed first to StartStream.
              String ipaddress = vSegs[0];

              // The "port" is the value that the other methods call the domain: part 1, or parts 1
              // and 2 joined without ISJARVIS.
              String port = vSegs[1];
              if (!Constant.ISJARVIS )
                port = vSegs[1] + "-" + vSegs[2];

              // The timeline gets the new session before it is shown, with the local record type.
              mTimeline.setValueResquest(mActivity,mSession.getSessionId(), myCamerasList.get(index_camera).getId(),session_play_ids[index_selected_live]);
              mTimeline.setRecordType(true);
              mTimeline.showtimeline();

              // A new display replaces the old one for the playback stream.
              acDisplay[index_selected_live] = new AC_DISPLAY();
              TextureView view = new TextureView(mActivity);
              view.setOpaque(false);

              // The old texture is detached so the new one can take index 0.
              if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
              }

              // After the detach the new texture is added and becomes the slot's texture.
              if (textures[index_selected_live].getParent() == null) {
                framelayouts[index_selected_live].addView(view,0);
                textures[index_selected_live] = view;
              }
              if(acDisplay[index_selected_live]!=null ){
                try{
                  acDisplay[index_selected_live].StopStream();
                }catch(Exception e){
                  Log.e("Exception", " StopStream e = "+e.toString());
                }
              }

              acDisplay[index_selected_live].initDisplay(view);

              // Streams with the same fixed port string 8070 as the other paths.
              acDisplay[index_selected_live].StartStream(ipaddress, "8070", port, true);
              acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                @Override
                public void onChange() {
                  Log.e("btn_history", "playback is available "+acDisplay[index_selected_live].statusLive.isLiveAvailable());
                  mActivity.runOnUiThread(new Runnable() {
                    public void run(){
                      texts[index_selected_live].setVisibility(View.GONE);
                    }});
                }
              });

              // The play/pause handler acts on whichever session the slot holds when tapped.
              imgbtn_play_pause.setTag("play");
              imgbtn_play_pause.setOnClickListener(new View.OnClickListener()
              {

                @Override
                public void onClick(View v)
                {
                  if(imgbtn_play_pause.getTag().equals("play"))
                  {is_play_on = true;}
                  else
                  {is_play_on = false;}
                  if (is_play_on)
                  {
                    String url_play ;

                    url_play = Constant.BaseUrl + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId="
                        + session_play_ids[index_selected_live];
                    // Only the endpoint is logged, not the full URL with the ids.
                    Log.e("playback_stop", "url = "+Constant.BaseUrl + "play/stop");
                    CameraStopSessionPlay play = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId())
                    {
                      @Override
                      protected void onPostExecute(HashMap<String, String> data)
                      {
                        super.onPostExecute(data);
                        is_play_on = false;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                        imgbtn_play_pause.setTag("pause");

                      }
                    };
                    play.execute(url_play);
                  }
                  else
                  {
                    String url_play ;

                    url_play = Constant.BaseUrl + "play/play?sessionId=" + mSession.getSessionId() + "&sessionPlayId="
                        + session_play_ids[index_selected_live];
                    Log.e("playback_stop", "url = "+Constant.BaseUrl + "play/play");
                    CameraStopSessionPlay play = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId())
                    {
                      @Override
                      protected void onPostExecute(HashMap<String, String> data)
                      {
                        super.onPostExecute(data);
                        is_play_on = true;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                        imgbtn_play_pause.setTag("play");
                      }
                    };
                    play.execute(url_play);
                  }

                }
              });

            }
            catch(Exception e)
            {
              e.printStackTrace();
              Log.e(TAG, "timeline Exception"+e.toString());
              afficher_toast(getString(R.string.error_playback));
            }

          }

        }
        else
        {
          // A null reply restores the live controls and asks the server to resume live.
          Log.e(TAG, "timeline Exception nulle");

          afficher_toast(getString(R.string.error_playback));
          // The flip buttons are re-enabled.
          btnflipscreen.setEnabled(true);
          btnflipscreen.setAlpha(1f);
          btnflipscreen.setClickable(true);

          flipscreen.setEnabled(true);
          flipscreen.setAlpha(1f);
          flipscreen.setClickable(true);
          // besoin btn micor
          if(intercomEnable && statusConnected) {
            // The mic is re-enabled only for a connected camera with intercom.
            micro.setEnabled(true);
            micro.setAlpha(1f);
            micro.setClickable(true);
          }

          // besoin layout ptz
          showPTZ();

          if(index_camera >= 0 && !PTZEnable)
            btn_call_preset.setVisibility(View.GONE);

          // For a connected camera, play/Live is requested on the slot's session.
          if ((index_camera >= 0 ) && statusConnected) {
            String link = Constant.BaseUrl + "play/Live?sessionId="
                + mSession
                .getUserDetails()
                .get(Constant.KEY_ID_SESSION)
                + "&sessionPlayId="
                + session_play_ids[index_selected_live]
                + "&cameraId="
                + myCamerasList
                .get(index_camera)
                .getId();
            Log.e("playLive", "link = " + Constant.BaseUrl + "play/Live");
            // The request shows its own dialog and discards the reply.
            PlayLive asyncRequestObject = new PlayLive();
            asyncRequestObject.execute(link);
          }

        }
      }
    };
    mRequestStartApp3.execute(mUrlrequest3);

  }

    /**
     * Opens an sdkv2 play session for the camera at index_camera and streams it into a new texture
     * in the selected slot, with the timeline in cloud mode, the slot's audio off and the previous
     * session closed. On failure the switch is unchecked and the live controls come back.
     */
    public void call_openplaysession_cloud() {
        String link = Constant.BaseUrl + "play/openPlaySession?" +
                "sessionId=" + mSession.getSessionId()
                + "&cameraId=" + myCamerasList.get(index_camera).getId()
                + "&stream_type=sdkv2";

        // A blocking dialog stays up until the reply arrives.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The reply comes back as a pair: the play session id and the server string.
        MutliCamSessionTimelineRequestServer mPlaySession = new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] result) {


                // Logs the array object itself, not its contents.
                Log.i("timeline", "record result== " + result);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (result != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // "ko" shows the keep-session alert.
                    if (result[0].equalsIgnoreCase("ko")) {

                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session),
                                false);
                    } else {
                        try {

                            // The slot's previous session is closed, so that only one session per
                            // slot stays open.
                            if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                                //mSession play to close
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                // Cleared before the new id is stored on the next line.
                                session_play_ids[index_selected_live] = null;

                            }
                            // add your currrent play session id
                            session_play_ids[index_selected_live] = result[0];
                            // The server string is split as in the live requests.
                            String urlServer = result[1];
                            String[] split_urlServer = urlServer.split("-");
                            String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String domainUrl = null;
                            if (!Constant.ISJARVIS)
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            else
                                domainUrl = split_urlServer[1];
                            // The same port string, 8070, as the live streams.
                            String sessionport = "8070";
                            // Cloud mode is recorded before the timeline is set up.
                            isLocalRecord = false;
                            mTimeline.setRecordType(isLocalRecord);
                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                            mTimeline.showtimeline();

                            // A new display object takes the slot.
                            acDisplay[index_selected_live] = new AC_DISPLAY();
                            TextureView texture_timline = new TextureView(mActivity);
                            texture_timline.setOpaque(false);
                            // The old texture is detached so the new one can be added at index 0.
                            if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                                Log.e(TAG, " btn_history clickedTexture.getParent()::" + textures[index_selected_live].getParent());
                                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                            }
                            // After the detach this adds the timeline texture and makes it the
                            // slot's texture.
                            if (textures[index_selected_live].getParent() == null) {
                                Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + textures[index_selected_live].getParent());
                                framelayouts[index_selected_live].addView(texture_timline, 0); // add timeline texture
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

                            // Audio is turned off and the icon reset, so the slot starts muted in
                            // playback.
                            muet.setImageResource(R.drawable.audio_off);
                            Log.e(TAG, "from muet btn clickedIndexLive=" + index_selected_live);
                            if (acDisplay.length > 0 && acDisplay[index_selected_live] != null) {
                                int r_muet = acDisplay[index_selected_live].DeactivateAudioFromCamera();
                                Log.e(TAG, "from muet btn r_muet0=" + r_muet);
                            }
                            isAudio_ON[index_selected_live] = false;
                            // The new display draws into the new texture and starts the cloud
                            // stream.
                            acDisplay[index_selected_live].initDisplay(texture_timline);
                            acDisplay[index_selected_live]
                                    .StartStream(sessionUrl, sessionport, domainUrl, true);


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
                            // The switch is unchecked in code, so the listener sees no press and
                            // does nothing.
                            mTimeline.sw_record.setChecked(false);

                        }
                    }

                } else {

                    // A null reply shows the playback error and unchecks the switch.
                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));
                    mTimeline.sw_record.setChecked(false);
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1.0f);
                    btnflipscreen.setClickable(true);
                    flipscreen.setEnabled(true);
                    flipscreen.setAlpha(1.0f);
                    flipscreen.setClickable(true);


                    if (intercomEnable && statusConnected) {

                        micro.setEnabled(true);
                        micro.setAlpha(1.0f);
                        micro.setClickable(true);
                    }

                    // showPTZ restores the live bar.
                    showPTZ();

                    if (index_camera >= 0) {
                        if (!PTZEnable)
                            btn_call_preset.setVisibility(View.GONE);

                    }


                    // For a connected camera, live is requested again on the slot's session.
                    if (index_camera >= 0) {
                        if (statusConnected) {

                            String link = Constant.BaseUrl + "play/Live?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + myCamerasList.get(index_camera).getId();
                            Log.e("playLive", "link = " + link);
                            new PlayLive().execute(link);
                        }

                    }

                }
            }
        };
        mPlaySession.execute(link);
    }


    /**
     * Floors to a whole UTC day and returns epoch seconds: 129600000 ms (1.5 days) / 86400000 = 1,
     * times 86400000 is 86400000 ms, which returns 86400.
     */
    public int getStartOfADay(Date date) {
        // Integer division drops the time of day, counted in UTC rather than in the device time
        // zone.
        Date date_ = new Date((date.getTime() / 86400000) * 86400000);
        return (int) (date_.getTime() / 1000);
    }

    /**
     * Last millisecond of the same UTC day, in seconds: for 129600000 ms, (1 + 1) * 86400000 - 1 =
     * 172799999 ms, which returns 172799.
     */
    public int getEndOfADay(Date date) {
        // One millisecond before the next day starts.
        Date date_ = new Date((date.getTime() / 86400000 + 1) * 86400000 - 1);
        return (int) (date_.getTime() / 1000);
    }

    /**
     * Sends ClosePlaySession for the given play session id, using the login session id read from a
     * new SessionManager.
     */
    public void closePlaySessionTask(String mSessionPlay){
        // The request is fire-and-forget; no callback checks its reply.
        SessionRequestsServer closePlaySessionTask =  new SessionRequestsServer(mActivity, "close");
        SessionManager mSession;
        mSession=new SessionManager(mActivity );
        String link = Constant.BaseUrl +"play/ClosePlaySession?sessionId="
                + mSession.getSessionId()
                + "&sessionPlayId=" +mSessionPlay;
        closePlaySessionTask.execute(link);

    }


    /**
     * Opens a new sdkv2 session for the camera in slot finalI and streams it into a new texture in
     * the selected slot. Before that it turns off the old display's audio and closes the slot's
     * previous session, and it hides the timeline once the stream starts.
     */
    private void open_live_current(final int finalI) {
        String link = Constant.BaseUrl + "play/openPlaySession?"
                + "sessionId=" + mSession.getSessionId()
                + "&cameraId=" + selected_cameras_ids[finalI]
                + "&stream_type=sdkv2";

        // Same request class as the initial live opening.
        MutliCamSessionRequestServer mPlaySession = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // A dialog is created and shown only when finalI is 0.
                if (finalI == 0) {
                    m_dialog = new ProgressDialog(mActivity);
                    if (!mActivity.isFinishing() && !m_dialog.isShowing()) {
                        m_dialog.setMessage(mActivity.
                                getString(R.string.loading) + "...");
                        m_dialog.setCanceledOnTouchOutside(false);
                        m_dialog.show();
                    }
                }

            }

            @Override
            protected void onPostExecute(String[] result) {
                // The dialog closes on any reply.
                if (m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
                if (result != null) {
                    if (result[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session),
                                false);
                    } else {
                        // Audio of the old display is turned off before the display is replaced.
                        if (isAudio_ON[index_selected_live] == true) {
                            muet.setImageResource(R.drawable.audio_off);
                            acDisplay[index_selected_live].DeactivateAudioFromCamera();
                            isAudio_ON[index_selected_live] = false;
                        }

                        // The old texture is detached, and a new one is made for the live stream.
                        if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                            framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                        }
                        // A fresh texture replaces the playback one.
                        textures[index_selected_live] = new TextureView(mActivity);
                        try {

                            String stringSubscribe = result[0];
                            Log.e(TAG, "stringSubscribe::" + stringSubscribe);
                            String myIpAcquisition = result[1];
                            Log.e(TAG, "myIpAcquisition::" + myIpAcquisition);
                            // The previous session, which is the playback one, is closed.
                            if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                                //mSession play to close
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;

                            }

                            // The new live session id takes the slot, and keep-alive ticks now
                            // send it.
                            String sessionPlayId = result[0];
                            Log.e("Video", "sessionPlayId::" + sessionPlayId);
                            // add your currrent play session id
                            session_play_ids[index_selected_live] = sessionPlayId;

                            String urlServer = result[1];
                            String[] split_urlServer = urlServer.split("-");
                            Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);
                            String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String domainUrl = null;
                            if (!Constant.ISJARVIS)
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            else
                                domainUrl = split_urlServer[1];

                            Log.e("Video", "domainUrl==" + domainUrl);

                            // The same port string, 8070, as the other live streams.
                            String sessionport = "8070";


                            // A new display for the live stream.
                            acDisplay[index_selected_live] = new AC_DISPLAY();

                            texts[index_selected_live].setVisibility(View.GONE);
                            addbtns[index_selected_live].setVisibility(View.GONE);
                            // The new texture has no parent, so it is added at index 0.
                            if (textures[index_selected_live].getParent() == null) {
                                framelayouts[index_selected_live].addView(textures[index_selected_live], 0);
                            }


                            // These lines address the same slot, index_selected_live, as the view
                            // and display set above.
                            FrameLayout.LayoutParams params_sample = (FrameLayout.LayoutParams) framelayouts[index_selected_live].getLayoutParams();
                            params_sample.setMargins(6, 6, 6, 6);
                            framelayouts[index_selected_live].setLayoutParams(params_sample);
                            textures[index_selected_live].setOpaque(false);

                            acDisplay[index_selected_live].initDisplay(textures[index_selected_live]);
                            acDisplay[index_selected_live]
                                    .StartStream(sessionUrl,
                                            sessionport, domainUrl, true);

                            // The dialog is closed again after the stream starts, when it is still
                            // showing.
                            if (m_dialog != null && m_dialog.isShowing() == true)
                                m_dialog.dismiss();

                            // Status changes hide the selected slot's text on the main thread.
                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e(TAG, " open_live_current ::" + acDisplay[finalI].statusLive.isLiveAvailable());
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[index_selected_live].setVisibility(View.GONE);

                                        }
                                    });

                                }
                            });

                            // Back in live mode, the timeline is hidden.
                            if (mTimeline != null && mTimeline.isShowing()) {
                                mTimeline.hideTimeline();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                        }

                    }
                }
            }
        }; // end new PlaySession

        mPlaySession.execute(link);

    }


    /**
     * Cancels and clears every slot's keep-alive timer.
     */
    private void init_timers() {

        // The array is created with the field, so this check only matters if the field is
        // replaced.
        if (Timers != null) {
            for (int WhichTime = 0; WhichTime < Timers.length; WhichTime++) {
                if (Timers[WhichTime] != null) {
                    Timers[WhichTime].cancel();
                    Timers[WhichTime].purge();
                    Timers[WhichTime] = null;
                }
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Once this flag is set, later pauses skip the cleanup until a slot's keep-session timer
        // starts again, which clears the flag. The flag is not reset here.
        if (!on_pause_called) {
            // Cancels every running keep-alive timer and closes its slot's session.
            Log.e(TAG, "OnPauseCalled");
            //close streams here
            if (Timers != null) {
                // Only slots with a live timer are handled.
                for (int i = 0; i < Timers.length; i++) {
                    if (Timers[i] != null) {
                        //cancel the timer
                        Timers[i].cancel();
                        // purge drops the cancelled tasks from the timer's queue.
                        Timers[i].purge();
                        // The slot's session is closed by index; the slot still keeps its id.
                        if (session_play_ids[i] != null) {
                            closePlaySessionTask(i);
                        }
                        // cancel and purge leave the array entry set, so the second log line is
                        // the one that runs.
                        if (Timers[i] == null) {
                            Log.e(TAG, "Timers n " + i + " after purge == null");
                        } else {
                            Log.e(TAG, "Timers n " + i + " after purge != null");
                        }
                    }
                }
            }
            // Further pauses skip this block until a timer starts again.
            on_pause_called = true;
        }
    }

    /**
     * Only logs, and only on the first stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        // The flag is never cleared in this class.
        if (!on_stop_called) {
            Log.e(TAG, "onStopCalled");
            on_stop_called = true;
        }
    }

    /**
     * Binds the per-slot arrays to the four slots' views in the order 11, 12, 21, 22 and turns
     * audio off in every slot.
     */
    private void init_component_arrays() {
        isAudio_ON[0] = false;
        isAudio_ON[1] = false;
        isAudio_ON[2] = false;
        isAudio_ON[3] = false;

        // The outer frames that take clicks and show the selection border.
        framecontainers[0] = fl11;
        framecontainers[1] = fl12;
        framecontainers[2] = fl21;
        framecontainers[3] = fl22;

        // The inner frames that hold the texture.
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
     * Sends ClosePlaySession for the session currently in the given slot; the slot's own arrays
     * are not changed.
     */
    public void closePlaySessionTask(int index) {
        // A null id is sent as the text "null".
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
        // Must be set before the view is created, because charger_initial_view reads it.
        num_page = p_num_page;
    }

    /**
     * Returns the page number set by set_num_page.
     */
    public Integer get_num_page() {
        return num_page;
    }

    /**
     * ViewPager calls this when a page's visibility changes. When this page becomes visible it
     * records itself as the selected page; once the view exists it selects the first filled slot,
     * wires the controls and loads settings, or with no filled slot disables the bar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "num_page = " + num_page + "isVisibleToUser = " + isVisibleToUser);
        if (isVisibleToUser) {
            // Recorded even before the view exists, so later session replies know this page is
            // visible.
            num_selected_page = num_page;
            // Views are touched only after onCreateView has finished.
            if (onCreateView_called) {
                Log.e("setUserVisibleHint", "cameras size = " + myCamerasList.size());
                boolean session_play_idNotfound = true;
                // The first slot with a camera id wins, even if its session is still opening.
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
                // The loop above only exits early on a found slot, so its index is at least 0
                // here.
                if (!session_play_idNotfound && index_selected_live >= 0) {
                    // The grid opens again with every slot shown and the selected one highlighted.
                    is_multi_view_open = true;
                    //show all the views and highlight the selected one
                    for (int i = 0; i < framecontainers.length; i++) {
                        // Every slot is made visible, undoing a collapsed grid.
                        framecontainers[i].setVisibility(View.VISIBLE);
                        if (i == index_selected_live) {
                            framecontainers[i].setBackgroundResource(R.drawable.video_border);
                        }
                        else {
                            framecontainers[i].setBackgroundResource(R.drawable.normal_video_border);
                        }

                    }
                    // This page takes over the controls, since it is now the current item.
                    setViewsClickListeners();
                    // Both floating panels start closed, and their tints are reset.
                    is_ptz_visible = false; is_media_visible = false;
                    //Call the right interface
                    media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    // The media button gets its inactive look.
                    media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                    media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                    ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
                    // In landscape the controller starts hidden until its floating button opens
                    // it.
                    if (getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE){
                        controller_layout.setVisibility(View.GONE);
                    }
                    // Always true inside this branch; the settings load shows the dialog because
                    // of the flag.
                    if (index_selected_live >= 0) {
                        Log.e(TAG, "num_page * 4 = " + num_page * 4);
                        // Makes get_camera_settings show the dialog and re-enable delete.
                        is_called_from_pager = true;
                        //action de click sur l'une des cameras
                        get_camera_settings(selected_camera_id, index_selected_live);
                    }

                } else {
                    // Nothing is selected on this page, so the bar is cleared and disabled.
                    call_interface_no_cam();
                }
            }

        }

    }

    /**
     * Enables and shows every control of the bar and resets it to live mode: timeline hidden,
     * play/pause hidden, intercom closed, clip button INVISIBLE and preset button INVISIBLE until
     * the settings reply decides. get_camera_settings then disables what the camera lacks.
     */
    private void init_layout_components() {
        //Re enabling the rel_control_btns
        fourCam.setEnabled(true);
        // Every main button is enabled and made fully visible first.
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

        // INVISIBLE keeps its space until the reply chooses between GONE and VISIBLE.
        btn_call_preset.setVisibility(View.INVISIBLE);
        btn_call_preset.setEnabled(true);
        btn_call_preset.setAlpha(1);

        btnlecturelive.setVisibility(View.VISIBLE);
        btnlecturelive.setEnabled(true);
        btnlecturelive.setAlpha(1);

        // The play/pause row belongs to playback and is hidden in live mode.
        rl_play_pause.setVisibility(View.GONE);

        microlayout.setVisibility(View.VISIBLE);
        rlptzparent.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.VISIBLE);
        // The timeline is hidden both through its visibility and through its own hide method.
        mTimeline.setVisibility(View.GONE); mTimeline.hideTimeline();

        // The toggle offers playback.
        btnlecturelive.setText(getString(R.string.playback));
        // The fourCam icons follow the grid state.
        if (!is_multi_view_open){
            fourCam.setImageResource(R.drawable.four_cam);
            imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
        }else{
            fourCam.setImageResource(R.drawable.onecam_new);
            imgbtn_fourcam_old.setImageResource(R.drawable.one_cam);
        }

        // The intercom panel starts closed.
        Interphonie.setVisibility(View.GONE);

        // The footer shows only in portrait; landscape keeps it hidden.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT){
            llbtnfooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the home and four direction buttons. Each tap, with a selected, connected camera,
     * sends its command for selected_camera_id and tints the button for 1000 ms.
     */
    public void set_ptz_btns_clicks(){
        // Home sends the "home" command.
        home_ptz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps without a selection or with a disconnected camera are ignored.
                if (index_selected_live >=0 && statusConnected){
                    // The session id comes from the user details map, as in the preset commands.
                    String pUrl =
                            Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" +
                                    mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommandJarvisRequestServer mPTZCommandJarvisRequestServer =
                            new PTZCommandJarvisRequestServer(selected_camera_id,"home");
                    mPTZCommandJarvisRequestServer.execute(pUrl);
                    // The clicked tint shows for 1000 ms, then the normal tint comes back.
                    home_ptz.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            home_ptz.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                        }
                    }, 1000);
                }
            }
        });
        // Left sends "left".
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

        // Right sends "right".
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

        // Up sends "up".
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
        // Down sends "down".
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
        // The title and settings button are cleared because no camera is shown.
        EspaceClientActivity.tv_title.setText("");
        EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);

        //Disable the controls
        micro.setEnabled(false);
        // The slot controls are disabled and dimmed to half opacity.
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

        // Both indexes go to -1 so that selection-guarded handlers do nothing.
        index_camera = -1;
        index_selected_live = -1;
        llbtnfooter.setVisibility(View.GONE);
        // The bar goes back to live mode with the timeline closed.
        reset_interface();
    }

    //Called to open the alert to allow us to add a camera in liveview.
    private void ouvrir_alert_ajout_live_camera(final int p_position_live) {
        // Loads the user's sites, gathers every camera under them, drops those already in
        // myCamerasList and offers the rest in create_dialog for this position. With no sites, a
        // toast shows.
        Log.e("framelayout", "ouvrir_alert_ajout_live_camera p_position_live = " +p_position_live);
        // A new dialog is made for each call and handed to the request, which can show it.
        progressDialog = new ProgressDialog(mActivity);
        String url_string_cameras_list;
        // The session id is read from the user details map.
        String mSessionId = (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

        url_string_cameras_list = Constant.BaseUrl + "CameraUsers/GetCameraListByUser"+"?sessionId=" + mSessionId;
        // The reply is a list of sites, each carrying its cameras as children.
        GetListSiteRequestServer mGetListSiteRequestServer = new GetListSiteRequestServer(mActivity, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<Site> list) {
                super.onPostExecute(list);
                // progress dialog will stop spinning
                if (progressDialog.isShowing()) {
                    // The progress dialog closes when the reply arrives.
                    progressDialog.dismiss();
                }
                // Cameras from every site go into one flat list.
                ArrayList<CameraPar> cameras = new ArrayList<CameraPar>();
                cameras.clear();
                // A null or empty site list leads to the toast below.
                if (list != null && list.size() > 0) {
                    Log.e("framelayout", "sites.size() = " +list.size());
                    // Sites without children add nothing.
                    for (int i =0;i<list.size();i++){
                        ArrayList<CameraPar> lists_cameras = list.get(i).getChildren();
                        if (lists_cameras!=null && lists_cameras.size()>0){
                            for( int j = 0;j < lists_cameras.size();j++){
                                cameras.add(lists_cameras.get(j));
                            }
                        }
                    }
                    // Cameras not yet shown in any slot of any page.
                    ArrayList<CameraPar> cameras_to_add = new ArrayList<CameraPar>();
                    // Each site camera is checked against the whole static list, ignoring case,
                    // e.g. "AB1" matches "ab1".
                    for (int i =0; i<cameras.size(); i++){
                        // backThere turns true on any match, and the camera is then left out.
                        boolean backThere = false;
                        for (int j = 0; j< myCamerasList.size();j++){
                            if (myCamerasList.get(j).getId().equalsIgnoreCase(cameras.get(i).getCameraId())){
                                backThere = true;
                            }
                        }
                        // Only unmatched cameras are offered.
                        if(!backThere){
                            cameras_to_add.add(cameras.get(i));
                        }
                    }
                    // The dialog is shown only when at least one camera is left; otherwise nothing
                    // appears.
                    create_dialog(p_position_live, cameras_to_add);
                }else{
                    // No sites means no cameras to add.
                    afficher_toast(getString(R.string.msg_no_sites));
                    Log.e("framelayout", "sites  == nulle ou size == 0 ");
                }
            }
        };
        mGetListSiteRequestServer.execute(url_string_cameras_list);

    }
	
    /**
     * Opens a live session for a camera just picked in the dialog into slot positionLive. On
     * success it starts the stream, selects the slot by clicking its container and starts its
     * keep-alive timer.
     */
    private void ouvrir_live_new_cam(final int positionLive, CameraGroupPar camera) {
  		// The same openPlaySession endpoint and sdkv2 stream type as the other live openings.
  		String servicename = "play/openPlaySession";			  
        String sessionPlayUrlL = Constant.BaseUrl + servicename +"?sessionId="+ mSession.getSessionId()
                +"&cameraId="+camera.getId()+"&stream_type=sdkv2" ;

        // The id is stored before the request, so the slot counts as filled while its session
        // opens.
        selected_cameras_ids[positionLive] = camera.getId();

        // The request is sent on the default AsyncTask executor.
        new MutliCamSessionRequestServer(mActivity,"open",m_dialog,Constant.BaseUrl) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A new progress dialog is made for each request.
                m_dialog = new ProgressDialog(mActivity);
                // The dialog is not shown while the activity is finishing.
                if (!mActivity.isFinishing() &&  !LiveFramesViewFragment.this.m_dialog.isShowing()) {
                    m_dialog.setMessage(mActivity.getString(R.string.loading)+"...");
                    m_dialog.setCanceledOnTouchOutside(false);
                    m_dialog.show();
                }
            }

            @Override
            protected void onPostExecute(String stringSubscribe[]) {
                // A null reply leaves the slot with its camera id and the add button still
                // visible.
                if( stringSubscribe != null){
                    if(stringSubscribe[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity ,"", mActivity.getString(R.string.error_keep_session),
                                false);
                    }else{
                            // A texture left over in this slot is reused.
                            if ( textures[positionLive] == null ){
                                textures[positionLive] = new TextureView(mActivity);
                            }
                        try {
                            Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
                            Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);
                            final String sessionPlayId = stringSubscribe[0];

                            Log.e("Video", "sessionPlayId::" + sessionPlayId);
                            // The new session id goes into the slot before the stream starts.
                            session_play_ids[positionLive] = sessionPlayId;
                            Log.e("Video", "p_position_live==" + positionLive + "\tsession_play_ids[finalI] == " +
                                    session_play_ids[positionLive]);

                            final String urlServer = stringSubscribe[1];

                            // Split on hyphens as in the other live openings.
                            final String[] split_urlServer = urlServer.split("-");
                            Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "" +
                                    "\tsplit_urlServer " + split_urlServer);
                            // Part 0 is the host; the domain is part 1, or parts 1 and 2 joined
                            // without ISJARVIS.
                            final String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            final String domainUrl;
                            if (!Constant.ISJARVIS) {
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            } else {
                                domainUrl = split_urlServer[1];
                            }

                            Log.e("Video", "domainUrl==" + domainUrl);

                            // A new display takes the slot.
                            acDisplay[positionLive] = new AC_DISPLAY();
                                  texts[positionLive].setVisibility(View.GONE);
                                  addbtns[positionLive].setVisibility(View.GONE);
                                  // A texture held by another parent is left where it is.
                                  if( textures[positionLive].getParent() == null ){
                                      framelayouts[positionLive].addView(textures[positionLive], 0);
                                  }
                              // The 6-pixel margins keep the container border visible.
                              FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) framelayouts[positionLive].getLayoutParams();
                              params.setMargins(6, 6, 6, 6);
                              framelayouts[positionLive].setLayoutParams(params);
                              textures[positionLive].setOpaque(false);
                              acDisplay[positionLive].initDisplay(textures[positionLive]);
                              // Starts the stream with the fixed port string 8070.
                              acDisplay[positionLive].StartStream(sessionUrl, "8070", domainUrl,true);

                            // Status changes hide the slot's text on the main thread.
                            acDisplay[positionLive].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e(TAG," before acDisplay[p_position_live].isVideoAvailable::"+
                                            acDisplay[positionLive].statusLive.isLiveAvailable());
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[positionLive].setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                              // The add button was hidden above, so this click selects the slot
                              // instead of reopening the add dialog; it is ignored when the slot
                              // is already selected.
                              framecontainers[positionLive].performClick();
                              // Set here as well, in case the click above returned early.
                              selected_camera_id = selected_cameras_ids[positionLive];
                            // The keep-alive for the new session starts now.
                            start_keep_session_timer(positionLive);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG,"Exception MutliCamSessionRequestServer "+e.toString());
                        }
                    }
                }
            }

        }.execute(sessionPlayUrlL);
	  }
	/**
	 * Shows a single-choice list of the given cameras' names under a title in the app colour. Add
	 * takes the checked camera, appends it to myCamerasList and opens it in positionLive; Cancel
	 * does nothing. The dialog is shown only when the list is not empty.
	 */
	public void create_dialog(final int positionLive, final ArrayList<CameraPar> unselectedCameras){
            // One label per camera, in list order, so a list index maps back to its camera.
            CharSequence[] charSequence2 = new CharSequence[unselectedCameras.size()];		
		for (int i = 0; i < unselectedCameras.size(); i++){
			charSequence2[i] = unselectedCameras.get(i).getName();
		}

        // Built with the app's dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyDialog);
        final String str = mActivity.getString(R.string.add_live_camera);
        SpannableString spannablestring = new SpannableString(str);
        int col = getResources().getColor(R.color.mainappcolor);
        // The whole title is coloured with the app's main colour.
        spannablestring.setSpan(new ForegroundColorSpan(col), 0, spannablestring.length(), 0);
        builder.setTitle(spannablestring);

        int checkedItem = charSequence2.length;
        // -1 means nothing starts checked, so Add with no choice reads -1 and does nothing.
        builder.setSingleChoiceItems(charSequence2, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        // The positive button reads the checked row from the dialog's list.
        builder.setPositiveButton(mActivity.getString(R.string.add),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list's position is the same as the index in unselectedCameras.
                int position = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                // No selection gives -1, and then nothing is added.
                if(position >= 0) {
                    final String cam_id = unselectedCameras.get(position).getCameraId();
                    CameraGroupPar selectedCamera = new CameraGroupPar();
                    selectedCamera.setId(cam_id);
                    selectedCamera.setIdentificationCameraModel(unselectedCameras.get(position).getCameraModel());
                    selectedCamera.setLabel(unselectedCameras.get(position).getName());
                    // Appending to the static list means the next dialog leaves this camera out.
                    myCamerasList.add(selectedCamera);
                    Log.e("add_live","cameras size = "+myCamerasList.size());
                    // The new slot opens with the camera just added.
                    ouvrir_live_new_cam(positionLive,selectedCamera);

                }

            }
        });
        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		// The built dialog is kept in a field.
		alert_add_live = builder.create();
        // Open and close use the app's dialog animation.
        alert_add_live.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // An empty list builds the dialog but never shows it.
        if(unselectedCameras.size() > 0) {
            alert_add_live.show();
            // change color of buttons
            Button btnNeg = alert_add_live.getButton(DialogInterface.BUTTON_NEGATIVE);
            // The buttons exist only after show, so they are styled here with white text and
            // custom backgrounds.
            btnNeg.setTextColor(Color.parseColor("#ffffff"));
            btnNeg.setBackgroundResource(R.drawable.btnarrondisgray_cancel);
            Button btnPos = alert_add_live.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPos.setTextColor(Color.parseColor("#ffffff"));
            btnPos.setBackgroundResource(R.drawable.btnarrondis_add_cam);
            //set margin
            LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
            // Both buttons share one weight-5 layout with 20-pixel side margins, so they get equal
            // widths.
            linearparam.setMargins(20, 0, 20, 0);
            btnPos.setLayoutParams(linearparam);
            btnNeg.setLayoutParams(linearparam);

        }
	}
}
