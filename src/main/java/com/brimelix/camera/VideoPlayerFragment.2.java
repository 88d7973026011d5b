package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.GetDetailsWebSocket;
import com.fenvato.camera.request.JsonParserWebService;
import com.fenvato.camera.request.PTZCommandRequestServer;
import com.fenvato.camera.request.StartManualRecordRequestServer;
import com.fenvato.camera.request.StopManualRecordRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.fenvato.camera.view.custom.MyTimePickerDialog;
import com.fenvato.camera.view.custom.TimePicker;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Live view for up to four cameras in a 2x2 grid. Tiles fl11/tv11, fl12/tv12, fl21/tv21 and
 * fl22/tv22 are indexes 0..3 in selectedCameraArray, acDisplay, isLivePaused and isAudioPaused.
 * The screen also carries PTZ, audio, intercom, snapshot, manual recording, playback timeline and
 * clip creation. All state lives in static fields that outlast the fragment's view, so
 * onCreateView resets the parts it depends on.
 */
public class VideoPlayerFragment extends Fragment {
    /**
     * Full screen width and height in pixels from DisplayMetrics, used to size the grid.
     */
    private static int DeviceTotalHeight;
    private static int DeviceTotalWidth;
    public static RelativeLayout Interphonie;
    public static boolean PTZEnable;
    public static boolean activatedCloud;
    public static boolean activatedLocal;
    public static ImageButton addbtn11;
    public static ImageButton addbtn12;
    public static ImageButton addbtn21;
    public static ImageButton addbtn22;
    public static boolean audioEnable;
    public static boolean bLocalStorageActivated;
    public static ImageButton backBtn;
    public static Button btn_call_preset;
    public static Button btncreationvideoclip;
    public static Button btnlecturelive;
    public static Button btnvideoclip;
    public static ImageButton clickedAddBtn;
    public static SelectedCameraPar clickedCameraSelected;
    public static ZoomLayout clickedLayout;
    public static ImageButton clickedLeftTime;
    public static FrameLayout clickedParentLayout;
    public static TextView clickedText;
    public static TextureView clickedTexture;
    public static LinearLayout closeLayout;
    public static Button close_btn;
    public static ImageButton deleteBtn;
    public static ImageButton delete_btn;
    public static Button eventsBtn;
    /**
     * Touch-down time in milliseconds, shared by all arrow buttons and push-to-talk.
     */
    private static long firstTouchDown;
    public static FrameLayout fl11;
    public static FrameLayout fl12;
    public static FrameLayout fl21;
    public static FrameLayout fl22;
    public static boolean flashEnable;
    public static LinearLayout fullHDLayout;
    public static LinearLayout hdLayout;
    public static RelativeLayout headerLayout;
    public static int height;
    public static RelativeLayout homeLayout;
    public static ImageButton imgbtn_delete_old;
    public static ImageButton imgbtn_flipscreen_old;
    public static ImageButton imgbtn_fourcam_old;
    public static ImageButton imgbtn_play_pause;
    public static ImageButton imgbtncapture;
    public static int indexCamera;
    /**
     * Index into myCamerasList of the camera on the selected tile. -1 when no tile is selected.
     */
    public static int indexSelectedCameraInList;
    public static boolean intercomEnable;
    private static long lastTouchDown;
    public static ImageButton leftTime1;
    public static ImageButton leftTime2;
    public static ImageButton leftTime3;
    public static ImageButton leftTime4;
    public static RelativeLayout liveLayout;
    public static LinearLayout ll_footer;
    public static LinearLayout llbtnfooter;
    public static Activity mActivity;
    public static SessionManager mSession;
    public static AC_TIMELINE mTimeline;
    public static ProgressDialog m_dialog;
    public static RelativeLayout mediacontrollerLayout;
    public static ImageButton micro;
    public static RelativeLayout microlayout;
    public static ImageButton muet;
    public static ArrayList<CameraPar> myCamerasList;
    public static FloatingActionButton myMediaFab;
    public static FloatingActionButton myPTZFab;
    public static TextView nameCamera;
    public static int navigationBarHeight;
    public static ImageButton openLive4;
    /**
     * Compared against Configuration.ORIENTATION_* values.
     */
    public static int orientation;
    public static LinearLayout panoramicLayout;
    public static RelativeLayout ptz_controlLayout;
    public static RelativeLayout qualiteVideo_layout;
    public static ImageButton recordVideo;
    public static RelativeLayout rlptzparent;
    public static LinearLayout rond_linear;
    public static TextView rond_mic;
    public static ArrayList<SelectedCameraPar> selectedCameraArray;
    public static ImageButton settings_btn;
    public static boolean sirenEnable;
    public static int statusBarHeight;
    public static boolean statusConnnected;
    public static TextView text11;
    public static TextView text12;
    public static TextView text21;
    public static TextView text22;
    public static TextureView texture11;
    public static TextureView texture12;
    public static TextureView texture21;
    public static TextureView texture22;
    private static Boolean touche;
    public static boolean trackingEnable;
    static ZoomLayout tv11;
    static ZoomLayout tv12;
    static ZoomLayout tv21;
    static ZoomLayout tv22;
    public static Button videoClipBtn;
    public static RelativeLayout videoLayout;
    public static int width;
    public static ImageButton zoomVideo;
    /**
     * One entry per tile, indexes 0..3 in tile order 11, 12, 21, 22.
     */
    public static boolean[] isLivePaused = new boolean[4];
    public static boolean[] isAudioPaused = new boolean[4];
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    public static boolean showingFirst = false;
    public static boolean showingMediaFirst = false;
    /**
     * True while the single-tile view is shown.
     */
    public static boolean oneCamera = true;
    static String time_Zone = "";
    /**
     * Pool of cameras not on any tile, as "cameraName" and "cameraId" maps.
     */
    private static ArrayList<HashMap<String, String>> cameras = null;
    public static String clickedSessionPlayId = "";
    public static String clickedServerIp = "";
    public static String clickedCameraId = "";
    /**
     * Tile index 0..3 of the selected tile, used to index acDisplay and isAudioPaused.
     */
    public static int clickedIndexLive = 0;
    /**
     * Zoom steps left before the zoom button resets, from 3 down to 0.
     */
    public static int counter = 3;
    public static String TAG = "VideoPlayerActivity";
    /**
     * Slot objects for tiles 11, 12, 21 and 22. They are replaced each time onCreateView runs.
     */
    public static SelectedCameraPar selectedCamera0 = new SelectedCameraPar();
    public static SelectedCameraPar selectedCamera1 = new SelectedCameraPar();
    public static SelectedCameraPar selectedCamera2 = new SelectedCameraPar();
    public static SelectedCameraPar selectedCamera3 = new SelectedCameraPar();
    /**
     * True while an arrow command is running or push-to-talk is held.
     */
    public static boolean longClicked = false;
    /**
     * Milliseconds a press must last before an arrow sends a move command.
     */
    private static int CLICK_ACTION_THRESHHOLD = 150;
    public static String myBaseURL = "";

    /**
     * Builds the screen for the camera at "indexCamera" in "listcameras", placed on tile 11, and
     * wires every control. Status "0" is treated as disconnected throughout.
     * indexSelectedCameraInList == -1 means no tile is selected, and most handlers check for that
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.video_player_layout, container, false);

        mActivity = getActivity();

        mSession = new SessionManager(mActivity);

        // One flag per tile. Live starts marked paused and audio starts marked not paused for all
        // four tiles.
        isLivePaused[0] = true;
        isLivePaused[1] = true;
        isLivePaused[2] = true;
        isLivePaused[3] = true;

        isAudioPaused[0] = false;
        isAudioPaused[1] = false;
        isAudioPaused[2] = false;
        isAudioPaused[3] = false;

        is_record_on = false;
        // Always rebuilt with exactly four slots in tile order. Later code reads get(0)..get(3)
        // directly.
        selectedCameraArray = new ArrayList<>(4);
        selectedCameraArray.clear();

        selectedCamera0 = new SelectedCameraPar();
        selectedCamera1 = new SelectedCameraPar();
        selectedCamera2 = new SelectedCameraPar();
        selectedCamera3 = new SelectedCameraPar();

        // Slot i must stay bound to tile i. The delete handlers clear slots by these fixed
        // positions.
        selectedCameraArray.add(0, selectedCamera0);
        selectedCameraArray.add(1, selectedCamera1);
        selectedCameraArray.add(2, selectedCamera2);
        selectedCameraArray.add(3, selectedCamera3);

        oneCamera = true;

        // mTimeline is static and may still refer to the previous view's timeline. Its keep-alive
        // task is removed before the new timeline is bound below.
        if (mTimeline != null) {
            mTimeline.RemovekeepPlaySessionTask();
            Log.e("onCreateView", "VideoPlayerFragment remove handlers from timeline");
        }

        // A playback session left open from an earlier view is closed once and then nulled, so it
        // is never closed twice.
        if (localSessionPlayId != null) {
            Log.e("onCreateView", "VideoPlayerFragment closePlaySessionTask from timeline " +
                    "localSessionPlayId = " + localSessionPlayId);
            closePlaySessionTask(localSessionPlayId);
            localSessionPlayId = null;
        }
        /***************Gestion d'Open 4 live**********************/
        EspaceClientActivity.fourcam.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                openMultiScreen(clickedLayout, oneCamera);
            }
        });

        //pour le timeLine recording
        int_minutes = new int[59];
        // int_minutes holds 2..60 (59 entries), matching the np_minutes range 2..60. For any
        // picker value v, int_minutes[v - 2] == v. For example, v = 2 gives index 0 and value 2,
        // and v = 60 gives index 58 and value 60.
        for (int i = 0; i < int_minutes.length; i++) {
            int_minutes[i] = i + 2;
        }

        //init layout_animation
        rlptzparent = v.findViewById(R.id.rlptzparent);
        rl_play_pause = v.findViewById(R.id.rl_play_pause);
        controller = v.findViewById(R.id.controller);
        mediacontrollerLayout = (RelativeLayout) v.findViewById(R.id.controller_layout);
        liveLayout = (RelativeLayout) v.findViewById(R.id.liveLayout);
        homeLayout = (RelativeLayout) v.findViewById(R.id.home_layout);
        videoLayout = (RelativeLayout) v.findViewById(R.id.videoLayout);
        headerLayout = (RelativeLayout) v.findViewById(R.id.header_layout);
        panoramicLayout = (LinearLayout) v.findViewById(R.id.panoramic_layout);
        hdLayout = (LinearLayout) v.findViewById(R.id.hd_Layout);
        fullHDLayout = (LinearLayout) v.findViewById(R.id.full_hd_Layout);
        closeLayout = (LinearLayout) v.findViewById(R.id.closeLayout);
        ptz_controlLayout = (RelativeLayout) v.findViewById(R.id.ptzcontroller_layout);
        qualiteVideo_layout = (RelativeLayout) v.findViewById(R.id.qualiteVideo_layout);
        Interphonie = (RelativeLayout) v.findViewById(R.id.Interphonie);
        rond_linear = (LinearLayout) v.findViewById(R.id.rond_linear);
        microlayout = (RelativeLayout) v.findViewById(R.id.microlayout);

        fl11 = (FrameLayout) v.findViewById(R.id.fl11);
        fl12 = (FrameLayout) v.findViewById(R.id.fl12);
        fl21 = (FrameLayout) v.findViewById(R.id.fl21);
        fl22 = (FrameLayout) v.findViewById(R.id.fl22);

        tv11 = (ZoomLayout) v.findViewById(R.id.tv11);
        tv12 = (ZoomLayout) v.findViewById(R.id.tv12);
        tv21 = (ZoomLayout) v.findViewById(R.id.tv21);
        tv22 = (ZoomLayout) v.findViewById(R.id.tv22);

        recordVideo = (ImageButton) v.findViewById(R.id.video);
        muet = (ImageButton) v.findViewById(R.id.muet);
        micro = (ImageButton) v.findViewById(R.id.micro);
        deleteBtn = (ImageButton) v.findViewById(R.id.delete);
        backBtn = (ImageButton) v.findViewById(R.id.back_btn);
        eventsBtn = (Button) v.findViewById(R.id.events);
        videoClipBtn = (Button) v.findViewById(R.id.videoclip);
        close_btn = (Button) v.findViewById(R.id.close_btn);
        settings_btn = (ImageButton) v.findViewById(R.id.settings_btn);
        zoomVideo = (ImageButton) v.findViewById(R.id.zoomVideo);
        delete_btn = (ImageButton) v.findViewById(R.id.delete_btn);

        addbtn11 = (ImageButton) v.findViewById(R.id.addbtn11);
        addbtn12 = (ImageButton) v.findViewById(R.id.addbtn12);
        addbtn21 = (ImageButton) v.findViewById(R.id.addbtn21);
        addbtn22 = (ImageButton) v.findViewById(R.id.addbtn22);

        home = (ImageButton) v.findViewById(R.id.home_ptz);
        move_left = (ImageButton) v.findViewById(R.id.move_left);
        move_up = (ImageButton) v.findViewById(R.id.move_up);
        move_right = (ImageButton) v.findViewById(R.id.move_right);
        move_down = (ImageButton) v.findViewById(R.id.move_down);

        controller_paysage = (LinearLayout) v.findViewById(R.id.controller_paysage);
        fourCam_paysage = (ImageButton) v.findViewById(R.id.fourCam_paysage);
        muet_paysage = (ImageButton) v.findViewById(R.id.muet_paysage);
        zoomVideo_paysage = (ImageButton) v.findViewById(R.id.zoomVideo_paysage);
        flipscreen_paysage = (ImageButton) v.findViewById(R.id.flipscreen_paysage);

        imgbtncapture = (ImageButton) v.findViewById(R.id.imgbtncapture);
        imgbtn_fourcam_old = (ImageButton) v.findViewById(R.id.fourCam_old);
        imgbtn_delete_old = (ImageButton) v.findViewById(R.id.delete_old);
        imgbtn_flipscreen_old = (ImageButton) v.findViewById(R.id.flipscreen_old);
        imgbtn_play_pause = (ImageButton) v.findViewById(R.id.imgbtn_play_pause);

        // Snapshot of the selected tile. It needs a selected, connected camera and storage
        // permission, and the tile's first child must be a TextureView. The icon turns pink as
        // press feedback and goes back to gray on every failure path.
        imgbtncapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList)
                        .getCameraStatus().equalsIgnoreCase("0")) {
                    imgbtncapture.setColorFilter(getResources().getColor(R.color.pinkEVT));
                    // Without storage permission no snapshot is taken. is_call_for_permission
                    // tells EspaceClientActivity that the permission request came from here.
                    if (!hasPermissions(mActivity, PERMISSIONStorage)) {
                        imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        EspaceClientActivity.is_call_for_permission = true;
                        requestPermissions(PERMISSIONStorage, PERMISSION_Storage);
                    } else {
                        // The first child of the tile shows whether a live stream is attached.
                        // Only a TextureView holds a frame to capture.
                        if (clickedLayout.getChildAt(0) instanceof TextureView) {
                            Bitmap bitmap = clickedTexture.getBitmap();
                            if (bitmap != null) {
                                // Disabled before savebitmap so a second tap cannot start another
                                // save.
                                imgbtncapture.setEnabled(false);
                                savebitmap(bitmap);
                            } else {
                                imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                            }
                        } else {
                            imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                            String message = mActivity.getResources().getString(R.string.error_pic);
                            afficher_toast(message);
                        }
                    }
                } else {
                    String message = mActivity.getResources().getString(R.string.no_connected);
                    afficher_toast(message);
                }
            }
        });

        /***************Gestion d'Open 4 live**********************/
        EspaceClientActivity.fourcam.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                openMultiScreen(clickedLayout, oneCamera);
            }
        });

        // Fresh TextureViews for each view creation, one per tile. The static references replace
        // those of any earlier view.
        texture11 = new TextureView(mActivity);
        texture12 = new TextureView(mActivity);
        texture21 = new TextureView(mActivity);
        texture22 = new TextureView(mActivity);

        // The previous leftTime1 may still be animating on an old view. Its animation is cleared
        // and it is hidden before the reference is replaced.
        if (leftTime1 != null) {
            leftTime1.setAnimation(null);
            leftTime1.setVisibility(View.GONE);
        }
        leftTime1 = new ImageButton(mActivity);
        leftTime2 = new ImageButton(mActivity);
        leftTime3 = new ImageButton(mActivity);
        leftTime4 = new ImageButton(mActivity);


        myPTZFab = (FloatingActionButton) v.findViewById(R.id.ptz_fab);
        myMediaFab = (FloatingActionButton) v.findViewById(R.id.media_fab);
        nameCamera = (TextView) v.findViewById(R.id.camera_name);
        text11 = (TextView) v.findViewById(R.id.text11);
        text12 = (TextView) v.findViewById(R.id.text12);
        text21 = (TextView) v.findViewById(R.id.text21);
        text22 = (TextView) v.findViewById(R.id.text22);

        rond_mic = (TextView) v.findViewById(R.id.rond_mic);

        fourLive = (GridLayout) v.findViewById(R.id.fourliveLayout);

        // Full display size in pixels, used below to size the grid.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DeviceTotalWidth = displayMetrics.widthPixels;
        DeviceTotalHeight = displayMetrics.heightPixels;

        // System bar heights are read from the platform "android" dimen resources. When a resource
        // id is not found, the static value from earlier (0 at first) is kept.
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        resourceId = mActivity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0)
            navigationBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);

        // Expected arguments: "listcameras" (must be non-null and contain indexCamera),
        // "indexCamera" (0 when absent), the class names of the events and video clip screens, and
        // "myBaseURL" for PTZ, recording and audio requests.
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        indexCamera = getArguments().getInt("indexCamera");
        myEventsCameraClassName = getArguments().getString("myEventsCameraClassName");
        myEventsCameraClassName = getArguments().getString("myEventsCameraClassName");
        myVideoClipCameraClassName = getArguments().getString("myVideoClipCameraClassName");
        myBaseURL = getArguments().getString("myBaseURL");

        Log.e(TAG, "indexCamera :: " + indexCamera);
        Log.e(TAG, "myEventsCameraClassName :: " + myEventsCameraClassName);
        Log.e(TAG, "myEventsCameraClassName :: " + myEventsCameraClassName);
        Log.e(TAG, " texture myCamerasList.size :: " + myCamerasList.size());


        // The selection starts on the camera passed in, which is shown on tile 11.
        indexSelectedCameraInList = indexCamera;
        nameCamera.setText(myCamerasList.get(indexSelectedCameraInList).getName());

        EspaceClientActivity.charger_btn_menu("settings", myCamerasList.get(indexSelectedCameraInList).getName());

        // The video area fills the parent below rl_live_options.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        p.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        p.addRule(RelativeLayout.BELOW, R.id.rl_live_options);

        videoLayout.setLayoutParams(p);

        // The grid height is 31.04 % of the screen height minus the status bar. For example, with
        // 2400 px height and a 100 px status bar, (2400 - 100) * 31.04 / 100 = 713.92, which
        // truncates to 713 px.
        p = (RelativeLayout.LayoutParams) fourLive.getLayoutParams();
        p.width = DeviceTotalWidth;
        p.height = (int) ((((DeviceTotalHeight - statusBarHeight) * 31.04) / 100));
        p.setMargins(0, 0, 0, 0);
        fourLive.setLayoutParams(p);

        // The PTZ panel sits between the media controller above it and the panoramic layout below
        // it.
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
        p1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        p1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p1.addRule(RelativeLayout.ABOVE, R.id.panoramic_layout);
        p1.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        ptz_controlLayout.setLayoutParams(p1);


        // Only tile 11 is visible at start. The other three appear when the multi-tile view opens.
        fl12.setVisibility(View.GONE);
        fl21.setVisibility(View.GONE);
        fl22.setVisibility(View.GONE);

        RelativeLayout.LayoutParams liveParams = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        liveParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        liveParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        liveLayout.setLayoutParams(liveParams);

        openLive4 = (ImageButton) v.findViewById(R.id.fourCam);
        llbtnfooter = v.findViewById(R.id.llbtnfooter);
        ll_zones_preset = v.findViewById(R.id.ll_zones_preset);
        btnvideoclip = v.findViewById(R.id.btnvideoclip);
        btnlecturelive = v.findViewById(R.id.btnlecturelive);
        btncreationvideoclip = v.findViewById(R.id.btncreationvideoclip);
        btn_call_preset = v.findViewById(R.id.btn_call_preset);
        // The timeline drives the clip-save and play/pause buttons handed to it here.
        mTimeline = (AC_TIMELINE) v.findViewById(R.id.myTimeline);
        mTimeline.setAnchorView(mediacontrollerLayout);
        mTimeline.set_save_clip_button(btncreationvideoclip);
        mTimeline.set_pause_play_button(imgbtn_play_pause);
        btn_create_preset = v.findViewById(R.id.btn_create_preset);
        zone1 = v.findViewById(R.id.zone1);
        zone2 = v.findViewById(R.id.zone2);
        zone3 = v.findViewById(R.id.zone3);
        zone4 = v.findViewById(R.id.zone4);
        zone5 = v.findViewById(R.id.zone5);
        zone6 = v.findViewById(R.id.zone6);

        // In the ISJARVIS layout the footer buttons (playback, clip, presets) replace ll_footer.
        // In the other layout the PTZ arrows get fixed sizes instead.
        if (Constant.ISJARVIS) {
            llbtnfooter.setVisibility(View.VISIBLE);
            // Preset zones appear only when the session allows display of call presets.
            if (!mSession.get_cap_displayCallPreset())
                ll_zones_preset.setVisibility(View.GONE);
            // A disconnected camera gets a dimmed, inert call-preset button.
            if (indexSelectedCameraInList >= 0) {
                if (myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    Log.e("cam_deconnecté", "create_preset");
                    btn_call_preset.setEnabled(false);
                    btn_call_preset.setAlpha(0.5f);
                    btn_call_preset.setClickable(false);
                }
            }
            chargernewdesignbtns();
            btn_call_preset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    afficher_alert_preset();
                }
            });
            // Opens the clip creation dialog for a connected camera. The button is highlighted,
            // then goes back to gray 500 ms later.
            btncreationvideoclip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indexSelectedCameraInList >= 0) {
                        if (!myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("0")) {
                            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
                            btncreationvideoclip.setTextColor(getResources().getColor(R.color.mainappcolor));
                            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                            btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

                            final View alertLayout = LayoutInflater.from(mActivity).inflate(R.layout.alert_creation_video_clip, null);

                            final Button btnvalidate = (Button) alertLayout.findViewById(R.id.btnvalidate);
                            final Button btncancel = (Button) alertLayout.findViewById(R.id.btncancel);
                            final EditText title = (EditText) alertLayout.findViewById(R.id.title);
                            final EditText date_debut = (EditText) alertLayout.findViewById(R.id.date_debut);
                            final TextView tv_date_debut = (TextView) alertLayout.findViewById(R.id.tv_date_debut);
                            final TextView tvduree = (TextView) alertLayout.findViewById(R.id.tvduree);
                            // The duration range is 2..60 minutes and defaults to 2, the picker's
                            // minimum.
                            final NumberPicker np_minutes = (NumberPicker) alertLayout.findViewById(R.id.np_minutes);
                            np_minutes.setMinValue(2);
                            np_minutes.setMaxValue(60);

                            String[] list_durations = getResources().getStringArray(R.array.duration_options);
                            np_minutes.setDisplayedValues(list_durations);
                            // The label index is the picker value minus the minimum of 2.
                            // NumberPicker requires the displayed array to hold at least max - min
                            // + 1 = 59 entries, so duration_options must have 59 or more items.
                            tvduree.setText(list_durations[np_minutes.getValue() - 2]);
                            np_minutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                                @Override
                                public void onValueChange(NumberPicker picker, int i, int i1) {
                                    tvduree.setText(list_durations[np_minutes.getValue() - 2]);
                                }
                            });
                            // Tapping the duration label toggles rl_switch. The arrow icon points
                            // right when closed and down when open.
                            tvduree.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    RelativeLayout rl_switch = alertLayout.findViewById(R.id.rl_switch);
                                    if (rl_switch.getVisibility() == View.VISIBLE) {
                                        rl_switch.setVisibility(View.GONE);
                                        Drawable drawable = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                                        tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                    } else {
                                        rl_switch.setVisibility(View.VISIBLE);
                                        Drawable drawable = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                                        tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                    }
                                }
                            });
                            final TextView tv_title = alertLayout.findViewById(R.id.tv_title);

                            date_debut.setText(mTimeline.GetCuurrentSelectedDate());
                            tv_date_debut.setText(mTimeline.GetCuurrentSelectedDate());
                            tv_date_debut.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Calendar calendar = Calendar.getInstance();
                                    mTimePicker = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                                            // The timeline's current date string is parsed as GMT.
                                            // Its day is kept and only the hour, minute and second
                                            // are replaced with the picked time. A parse failure
                                            // shows the save error and leaves tv_date_debut
                                            // unchanged.
                                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            try {
                                                Date date = formatter.parse(mTimeline.GetCuurrentSelectedDate());
                                                date.setHours(hourOfDay);
                                                Calendar c = Calendar.getInstance();
                                                c.setTime(date);

                                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                                c.set(Calendar.MINUTE, minute);
                                                c.set(Calendar.SECOND, seconds);
                                                date = c.getTime();
                                                Log.e("MyTimePickerDialog", "date = " + date.toString());

                                                // The combined date is written back in the same
                                                // pattern that btnvalidate parses again later.
                                                SimpleDateFormat formatterfinal = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                                tv_date_debut.setText(formatterfinal.format(date));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                Log.e("ParseException", e.toString());
                                                afficher_alert_error(getString(R.string.error_save_videoclip));
                                            }
                                        }
                                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
                                    mTimePicker.setTitle(getResources().getString(R.string.title_select_time));
                                    View titlePrice = LayoutInflater.from(mActivity).inflate(R.layout.pickertime_layout_title, null);
                                    ImageView iv_close_title = (ImageView) titlePrice.findViewById(R.id.iv_close_title);
                                    iv_close_title.setOnClickListener(new View.OnClickListener() {
                                        @Override

                                        public void onClick(View view) {
                                            if (mTimePicker.isShowing()) {
                                                mTimePicker.hide();
                                                mTimePicker.dismiss();
                                            }
                                        }
                                    });
                                    TextView tv_title = new TextView(mActivity);
                                    tv_title.setText(getResources().getString(R.string.title_select_time));
                                    tv_title.setPadding(20, 30, 20, 30);
                                    tv_title.setTextSize(20F);
                                    tv_title.setBackgroundColor(Color.WHITE);
                                    tv_title.setTextColor(getResources().getColor(R.color.mainappcolor));
                                    mTimePicker.setCustomTitle(titlePrice);
                                    mTimePicker.show();
                                    mTimePicker.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mainappcolor));

                                }
                            });

                            // Not cancelable by outside taps. Only btnvalidate or btncancel closes
                            // it.
                            final AlertDialog.Builder alertbuilder = new AlertDialog.Builder(mActivity);
                            alertbuilder.setView(alertLayout);
                            alertbuilder.setCancelable(false);
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                                    btncreationvideoclip.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                                }
                            }, 500);

                            final Spinner spinner = (Spinner) alertLayout.findViewById(R.id.sp_duration);
                            alertDialogcreationvc = alertbuilder.create();
                            btnvalidate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Here cancel == true means the title is non-empty and the
                                    // clip request goes ahead. With an empty title the dialog
                                    // stays open and shows the field error.
                                    boolean cancel = false;
                                    if (title.getText().toString().length() == 0) {
                                        title.setError(getString(R.string.enter_valid_title));
                                        cancel = false;
                                    } else {
                                        cancel = true;
                                        myClipTitle = title.getText().toString();
                                        myClipDescription = date_debut.getText().toString();
                                    }
                                    if (cancel == true) {
                                        alertDialogcreationvc.dismiss();
                                        // The time zone is fetched first, and the clip request is
                                        // built only after it returns. A null or empty time zone
                                        // result ends the flow with no request and no message.
                                        String link_timezone = Constant.BaseUrl + "play/GetAbtTimeZoneLocation?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + clickedSessionPlayId + "&cameraId=" + clickedCameraId;
                                        Log.e("link_timezone", link_timezone);
                                        new GetTimeZone() {
                                            @Override
                                            protected void onPostExecute(String result_time_zone) {
                                                super.onPostExecute(result_time_zone);
                                                if (result_time_zone != null && !result_time_zone.equalsIgnoreCase("")) {
                                                    tryParseInt(result_time_zone);
                                                    time_Zone = result_time_zone;
                                                    Log.e("GetTimeZone", "TimeZone===WebServiceRSesult timeZone " + time_Zone);
                                                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                                                    try {
                                                        // The text in tv_date_debut uses the same "dd MMM
                                                        // yyyy HH:mm:ss" pattern it was written with. A text
                                                        // that does not match lands in the ParseException
                                                        // branch and shows the save error.
                                                        Date date = formatter.parse(tv_date_debut.getText().toString());
                                                        String sDate = (String) DateFormat.format("HH:mm:ss", date);
                                                        TimeZone timeZone = TimeZone.getDefault();
                                                        int offSet = timeZone.getOffset(15);
                                                        // clip start in seconds, shifted back by the server's time zone
                                                        int startTime = (int) (date.getTime() / 1000) - (Integer.parseInt(time_Zone)) * 60 * 60;
                                                        // Worked example: with the picker on 5,
                                                        // int_minutes[3] is 5, so datestart is startTime -
                                                        // 30 and datefin is startTime + 300 - 30. The clip
                                                        // window starts 30 s before the chosen time and
                                                        // lasts exactly the picked number of minutes (300 s
                                                        // here).
                                                        final int datestart = startTime - 30;
                                                        // The picker value minus 2 indexes int_minutes. That
                                                        // yields the picked value itself, because
                                                        // int_minutes[i] == i + 2.
                                                        final int datefin = startTime + (int_minutes[np_minutes.getValue() - 2]) * 60 - 30;

                                                        Log.e("np_minutes", "np_minutes.getValue() = " + np_minutes.getValue());

                                                        // The MakeClip request runs on a new plain Thread,
                                                        // off the UI thread. Every dialog it shows is posted
                                                        // back with runOnUiThread.
                                                        final Runnable r = new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    try {
                                                                        JsonParserWebService dataParser = new JsonParserWebService();

                                                                        // Only the title is URL-encoded (UTF-8). The other
                                                                        // query values are numbers or ids passed as they
                                                                        // are.
                                                                        String linkMoveTo = Constant.BaseUrl + "play/MakeClip?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + localSessionPlayId + "&cameraId=" + clickedCameraId + "&timezone=" + time_Zone + "&actionTimeZone=before&StartDate=" + datestart + "&EndDate=" + datefin + "&title=" + URLEncoder.encode(myClipTitle, "UTF-8");
                                                                        Log.e("linkMoveTo", "linkMoveTo " + linkMoveTo);
                                                                        final String returnMakeClip = dataParser.getContent(linkMoveTo);
                                                                        Log.e("linkMoveTo", "returnMakeClip = " + returnMakeClip);
                                                                        callDataLog_info("MakeClip call = " + linkMoveTo + "\nresult = " + returnMakeClip, mActivity, 100);
                                                                        // Only a response containing "Pending" counts as
                                                                        // accepted and shows the confirmation dialog.
                                                                        // Anything else shows the save error. A null
                                                                        // response throws inside the try and is caught by
                                                                        // the outer catch, which also shows the error.
                                                                        if (returnMakeClip.contains("Pending")) {
                                                                            mActivity.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    View alertLayout = LayoutInflater.from(mActivity).inflate(R.layout.alert_creation_video, null);

                                                                                    final Button ok = (Button) alertLayout.findViewById(R.id.ok);
                                                                                    // alertbuilder is reused, so this dialog is also
                                                                                    // non-cancelable. setView then replaces the clip
                                                                                    // form with the confirmation layout.
                                                                                    alertDialog1 = alertbuilder.create();
                                                                                    alertDialog1.setView(alertLayout);
                                                                                    ok.setOnClickListener(new View.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(View view) {
                                                                                            alertDialog1.dismiss();
                                                                                        }
                                                                                    });
                                                                                    alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                                    alertDialog1.show();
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
                                                                    } catch (NumberFormatException pe) {
                                                                        Log.e("NumberFormatException", pe.toString());
                                                                        mActivity.runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                afficher_alert_error(getString(R.string.error_save_videoclip));
                                                                            }
                                                                        });
                                                                    }
                                                                } catch (final Exception f) {
                                                                    f.printStackTrace();
                                                                    mActivity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            afficher_alert_error(getString(R.string.error_save_videoclip));
                                                                        }
                                                                    });

                                                                }
                                                            }
                                                        };
                                                        Thread thread = new Thread(r);
                                                        thread.start();
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                        Log.e("ParseException", e.toString());
                                                        afficher_alert_error(getString(R.string.error_save_videoclip));
                                                    } catch (final Exception f) {
                                                        Log.e("tag_time_video_clip", "Exception : " + f.toString());
                                                        f.printStackTrace();
                                                        Log.e("ParseException", f.toString());
                                                        afficher_alert_error(getString(R.string.error_save_videoclip));
                                                    }
                                                }
                                            }
                                        }.execute(link_timezone);
                                    }
                                }
                            });

                            btncancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertDialogcreationvc.dismiss();
                                }
                            });
                            alertDialogcreationvc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialogcreationvc.show();
                        }
                    }
                }
            });
            // Leaves for the video clip screen named by myVideoClipCameraClassName. It carries the
            // camera list and the selected camera's index, name, id and MAC address.
            btnvideoclip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
                    btnvideoclip.setTextColor(getResources().getColor(R.color.mainappcolor));
                    final android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                            btnvideoclip.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                        }
                    }, 1000);
                    String cameraId = myCamerasList.get(indexSelectedCameraInList).getCameraId();
                    Log.e("cameraId", cameraId);

                    Intent i;

                    try {
                        // The target class is resolved by name from the fragment arguments.
                        i = new Intent(mActivity, Class.forName(myVideoClipCameraClassName));

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        Log.e("Exception", " ClassNotFoundException  " + myVideoClipCameraClassName + " " + e.toString());
                        i = null;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("listcameras", myCamerasList);
                    bundle.putInt("indexCamera", indexSelectedCameraInList);
                    bundle.putString("cameraname", myCamerasList.get(indexSelectedCameraInList).getName());
                    bundle.putString("cameraId", myCamerasList.get(indexSelectedCameraInList).getCameraId());
                    bundle.putString("cameraMacAdress", myCamerasList.get(indexSelectedCameraInList).getCameraMacAddress());
                    i.putExtra("bundle", bundle);
                    if ((acDisplay.length) > 0) {
                        // Each active display is reset on its own thread, so the UI thread does
                        // not wait on it. finalJ captures the loop index for the runnable.
                        for (int j = 0; j < acDisplay.length; j++) {
                            if (acDisplay[j] != null) {
                                int finalJ = j;
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean r_stop0 = acDisplay[finalJ].ResetDisplay();
                                        Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                                    }
                                };
                                Thread t = new Thread(runnable);
                                t.start();
                            }
                        }
                    }
                    // This also cancels the pending 1 s colour reset posted just above.
                    handler.removeCallbacksAndMessages(null);
                    // Every tile's play session is closed before leaving this screen.
                    for (int j = 0; j < selectedCameraArray.size(); j++) {
                        if (selectedCameraArray.get(j).getCameraSessionPlayId() != null) {
                            closePlaySessionTask(selectedCameraArray.get(j).getCameraSessionPlayId());
                            Log.e(TAG, "selectedCameraArray.get(i).getCameraSessionPlayId()=" + selectedCameraArray.get(j).getCameraSessionPlayId());
                        }
                    }
                    // selectedCameraArray is emptied here. onCreateView rebuilds its four slots
                    // when the screen is shown again.
                    selectedCameraArray.clear();
                    mActivity.startActivity(i);
                }
            });
            // Switches between live and playback. The branch taken depends on the timeline state
            // at click time, not on the capability reply, which arrives later.
            btnlecturelive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Interphonie.setVisibility(View.GONE);
                    micro.setImageResource(R.drawable.micro_new);
                    micro.setColorFilter(getResources().getColor(R.color.white));
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                            btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                        }
                    }, 1000);
                    // The capability reply only updates the cloud, local, connection and
                    // local-storage flags and passes them to the timeline.
                    String getcapabilityUrl = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                    Log.e("getcapabilityUrl", "" + getcapabilityUrl);

                    new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), myCamerasList.get(indexSelectedCameraInList).getCameraId()) {
                        @Override
                        protected void onPostExecute(ArrayList<Boolean> result_cameraGetSettings) {
                            super.onPostExecute(result_cameraGetSettings);
                            if (m_dialog.isShowing())
                                m_dialog.dismiss();
                            // Indexes 18..21 are read without a size check, so the reply is
                            // expected to hold at least 22 flags.
                            activatedCloud = result_cameraGetSettings.get(18);
                            Log.e(TAG, "activatedCloud:hidePTZ" + activatedCloud);

                            activatedLocal = result_cameraGetSettings.get(19);
                            Log.e(TAG, "activatedLocaltimeline:hidePTZ" + activatedLocal);

                            statusConnnected = result_cameraGetSettings.get(20);
                            Log.e(TAG, "statusConnnected:hidePTZ==" + statusConnnected);

                            bLocalStorageActivated = result_cameraGetSettings.get(21);
                            Log.e(TAG, "bLocalStorageActivated:hidePTZ==" + bLocalStorageActivated);

                            mTimeline.setValueForMoveToLocal(mActivity, statusConnnected, bLocalStorageActivated);
                        }
                    }.execute(getcapabilityUrl);
                    // Entering playback: intercom and the multi-tile button are disabled,
                    // play/pause is shown and the PTZ panel is hidden.
                    if (!mTimeline.isShowing()) {
                        micro.setEnabled(false);
                        micro.setAlpha(.5f);
                        micro.setClickable(false);
                        openLive4.setEnabled(false);
                        openLive4.setAlpha(.5f);
                        openLive4.setClickable(false);
                        microlayout.setVisibility(View.GONE);
                        imgbtn_play_pause.setVisibility(View.VISIBLE);
                        rl_play_pause.setVisibility(View.VISIBLE);
                        Log.i("VideoPlayer", "mTimeline.isShowing()" + mTimeline.isShowing());
                        checkSwitchVisibility();
                        hidePTZ();
                    } else {
                        openLive4.setEnabled(true);
                        openLive4.setAlpha(1f);
                        openLive4.setClickable(true);
                        microlayout.setVisibility(View.VISIBLE);
                        imgbtn_play_pause.setVisibility(View.GONE);
                        rl_play_pause.setVisibility(View.GONE);
                        if (intercomEnable && myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("1")) {
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        }
                        showPTZ();
                        if (indexSelectedCameraInList >= 0) {
                            if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0"))
                                btn_call_preset.setVisibility(View.GONE);
                        }
                        // "same" reopens the current camera in the current tile, clickedLayout
                        // with clickedCameraSelected.
                        openNewLive(indexSelectedCameraInList, "same", clickedLayout, clickedCameraSelected);

                        if (indexSelectedCameraInList >= 0) {
                            myCamerasList.get(indexSelectedCameraInList)
                                    .getCameraStatus().equalsIgnoreCase("0");
                        }
                    }
                }
            });
        } else {
            // Sizes for the other layout: home is 70 dp square, left and right are 80 dp wide by
            // 70 dp tall, up and down are the same sizes rotated, and the arrow pad is 210 dp
            // square. At density 2.0 that is 140, 160 and 420 px.
            if (ll_footer != null)
                ll_footer.setVisibility(View.VISIBLE);
            llbtnfooter.setVisibility(View.GONE);
            ll_zones_preset.setVisibility(View.GONE);
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) home.getLayoutParams();
            par.height = par.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            home.setLayoutParams(par);
            int y, x;
            y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
            par = (RelativeLayout.LayoutParams) move_left.getLayoutParams();
            par.width = x;
            par.height = y;
            move_left.setLayoutParams(par);
            par = (RelativeLayout.LayoutParams) move_right.getLayoutParams();
            par.width = x;
            par.height = y;
            move_right.setLayoutParams(par);

            par = (RelativeLayout.LayoutParams) move_down.getLayoutParams();
            par.width = y;
            par.height = x;
            move_down.setLayoutParams(par);
            par = (RelativeLayout.LayoutParams) move_up.getLayoutParams();
            par.width = y;
            par.height = x;
            move_up.setLayoutParams(par);
            y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());
            RelativeLayout my_layout = (RelativeLayout) v.findViewById(R.id.move_controlLayout);
            LinearLayout.LayoutParams par1 = (LinearLayout.LayoutParams) my_layout.getLayoutParams();
            par1.width = y;
            par1.height = y;
            my_layout.setLayoutParams(par1);
        }

        Log.e(TAG, "  tesssst on create  selectedCameraArray.size()==:" + selectedCameraArray.size());

        for (int i = 0; i < selectedCameraArray.size(); i++) {
            Log.e(TAG, "  tesssst on create  getName.():" + selectedCameraArray.get(i).getName());
        }
        // cameras holds the ("cameraName", "cameraId") pairs not currently on a tile, in
        // myCamerasList order. The add buttons offer these, and deleting a tile puts its camera
        // back.
        cameras = new ArrayList<HashMap<String, String>>(myCamerasList.size());
        HashMap<String, String> map;

        for (int i = 0; i < myCamerasList.size(); i++) {
            CameraPar cam = myCamerasList.get(i);
            map = new HashMap<String, String>();
            map.put("cameraName", cam.getName());
            map.put("cameraId", cam.getCameraId());
            cameras.add(map);
        }
        //添加cd对象判断是否连接网络
        cd = new ConnectionDetector(mActivity.getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // The PTZ panel is shown only for cameras whose PTZ flag is "1". Quality settings stay
        // hidden in both cases.
        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
            ptz_controlLayout.setVisibility(View.VISIBLE);
            // Call preset rule used throughout: visible only if PTZ is "1", the camera allows call
            // presets and the session capability allows them. When it is shown,
            // btncreationvideoclip is hidden.
            if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                if (mSession.get_cap_displayCallPreset()) {
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);
                } else
                    btn_call_preset.setVisibility(View.GONE);
            } else
                btn_call_preset.setVisibility(View.GONE);
            rlptzparent.setVisibility(View.VISIBLE);
            qualiteVideo_layout.setVisibility(View.GONE);
        } else {
            ptz_controlLayout.setVisibility(View.GONE);
            btn_call_preset.setVisibility(View.GONE);
            qualiteVideo_layout.setVisibility(View.GONE);
        }
        // cameras was built in the same order as myCamerasList, so removing indexCamera drops the
        // camera opened on tile 11 from the pool offered by the add buttons. indexCamera must be a
        // valid index into myCamerasList.
        cameras.remove(indexCamera);
        // All "clicked" fields start on tile 11. Every control acts on the tile these fields point
        // to.
        clickedParentLayout = fl11;
        clickedTexture = texture11;
        clickedLayout = tv11;
        clickedCameraId = myCamerasList.get(indexSelectedCameraInList).getCameraId();
        clickedIndexLive = 0;
        clickedAddBtn = addbtn11;
        indexSelectedCameraInList = indexCamera;
        clickedText = text11;
        clickedLeftTime = leftTime1;

        // Slot 0 is bound to tile 11's views and to the opened camera's id, name, serial, PTZ and
        // captor flags.
        selectedCamera0.setCameraLayout(tv11);
        selectedCamera0.setParentLayout(fl11);
        selectedCamera0.setCameraTexture(texture11);
        selectedCamera0.setCameraText(text11);
        selectedCamera0.setCameraId(myCamerasList.get(indexSelectedCameraInList).getCameraId());
        selectedCamera0.setName(myCamerasList.get(indexSelectedCameraInList).getName());
        selectedCamera0.setCameraAddBtn(addbtn11);
        selectedCamera0.setCameraIndex(indexCamera);
        selectedCamera0.setSerialNumber(myCamerasList.get(indexSelectedCameraInList).getCameraSerialNumber());
        selectedCamera0.setCameraPTZEnable(myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable());
        selectedCamera0.setCameraCaptorEnable(myCamerasList.get(indexSelectedCameraInList).getCameraCaptorEnable());
        clickedCameraSelected = selectedCamera0;

        // The play session URL asks for the "sdkv2" stream type for the selected camera.
        playSessionUrl = myBaseURL + "play/openPlaySession?sessionId=" + mSession.getSessionId() +
                "&cameraId=" + myCamerasList.get(indexSelectedCameraInList).getCameraId() + "&stream_type=sdkv2";
        Log.e(TAG, playSessionUrl);

        m_dialog = new ProgressDialog(mActivity);

        int checkedColor = ContextCompat.getColor(mActivity, R.color.app_ovallayout_tint);
        // Each tile gets its own leftTime indicator centred in the tile. Only leftTime1 stays
        // visible at start.
        tv11.addView(leftTime1);
        FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams) leftTime1.getLayoutParams();
        p2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.gravity = Gravity.CENTER;
        leftTime1.setLayoutParams(p2);
        leftTime1.setImageResource(R.drawable.time_left_s);
        leftTime1.setColorFilter(checkedColor, PorterDuff.Mode.MULTIPLY);
        leftTime1.setBackgroundColor(Color.TRANSPARENT);
        leftTime1.setScaleType(ImageView.ScaleType.CENTER);
        leftTime1.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));

        tv12.addView(leftTime2);
        p2 = (FrameLayout.LayoutParams) leftTime2.getLayoutParams();
        p2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.gravity = Gravity.CENTER;
        leftTime2.setLayoutParams(p2);
        leftTime2.setImageResource(R.drawable.time_left_s);
        leftTime2.setColorFilter(checkedColor, PorterDuff.Mode.MULTIPLY);
        leftTime2.setBackgroundColor(Color.TRANSPARENT);
        leftTime2.setScaleType(ImageView.ScaleType.CENTER);
        leftTime2.setVisibility(View.GONE);
        leftTime2.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));

        tv21.addView(leftTime3);
        p2 = (FrameLayout.LayoutParams) leftTime3.getLayoutParams();
        p2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.gravity = Gravity.CENTER;
        leftTime3.setLayoutParams(p2);
        leftTime3.setImageResource(R.drawable.time_left_s);
        leftTime3.setColorFilter(checkedColor, PorterDuff.Mode.MULTIPLY);
        leftTime3.setBackgroundColor(Color.TRANSPARENT);
        leftTime3.setScaleType(ImageView.ScaleType.CENTER);
        leftTime3.setVisibility(View.GONE);
        leftTime3.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));

        tv22.addView(leftTime4);
        p2 = (FrameLayout.LayoutParams) leftTime4.getLayoutParams();
        p2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        p2.gravity = Gravity.CENTER;
        leftTime4.setLayoutParams(p2);
        leftTime4.setImageResource(R.drawable.time_left_s);
        leftTime4.setColorFilter(checkedColor, PorterDuff.Mode.MULTIPLY);
        leftTime4.setBackgroundColor(Color.TRANSPARENT);
        leftTime4.setScaleType(ImageView.ScaleType.CENTER);
        leftTime4.setVisibility(View.GONE);
        leftTime4.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));

        Log.e(TAG, " myCamerasList.get(indexSelectedCameraInList).getCameraStatus()= " +
                myCamerasList.get(indexSelectedCameraInList).getCameraStatus());
        Log.e(TAG, "getCameraMacAddress= " +
                myCamerasList.get(indexSelectedCameraInList).getCameraMacAddress());


        flip_screen = (ImageButton) v.findViewById(R.id.flipscreen);

        // A null permission list leaves every control enabled. Only a non-null list without
        // "view_live_video" shows the no-permission text. In that case tile 11's controls and
        // touch handling are disabled and no live stream is opened.
        if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("view_live_video")) {
            tv_l_n_perm11 = (TextView) v.findViewById(R.id.text11_no_live_permission);
            tv_l_n_perm11.setVisibility(View.VISIBLE);


            leftTime1.setAnimation(null);
            leftTime1.setVisibility(View.GONE);
            addbtn11.setVisibility(View.GONE);

            micro.setEnabled(false);
            micro.setAlpha(.5f);
            micro.setClickable(false);

            deleteBtn.setEnabled(false);
            deleteBtn.setAlpha(.5f);
            deleteBtn.setClickable(false);

            imgbtn_delete_old.setEnabled(false);
            imgbtn_delete_old.setAlpha(.5f);
            imgbtn_delete_old.setClickable(false);

            muet.setEnabled(false);
            muet.setAlpha(.5f);
            muet.setClickable(false);

            zoomVideo.setEnabled(false);
            zoomVideo.setAlpha(.5f);
            zoomVideo.setClickable(false);

            imgbtncapture.setEnabled(false);
            imgbtncapture.setAlpha(.5f);
            imgbtncapture.setClickable(false);

            openLive4.setEnabled(false);
            openLive4.setAlpha(.5f);
            openLive4.setClickable(false);

            imgbtn_fourcam_old.setEnabled(false);
            imgbtn_fourcam_old.setAlpha(.5f);
            imgbtn_fourcam_old.setClickable(false);

            flip_screen.setEnabled(false);
            flip_screen.setAlpha(.5f);
            flip_screen.setClickable(false);

            tv11.setClickable(false);
            tv11.setOnTouchListener(null);
        } else {
            String getcapabilityUrl = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
            Log.e("getcapabilityUrl", "" + getcapabilityUrl);

            // The capability fetch runs before the live stream opens. openLive runs only after a
            // non-empty reply.
            new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), myCamerasList.get(indexSelectedCameraInList).getCameraId()) {
                @Override
                protected void onPostExecute(ArrayList<Boolean> result_cameraGetSettings) {
                    super.onPostExecute(result_cameraGetSettings);
                    if (m_dialog.isShowing())
                        m_dialog.dismiss();
                    Log.e(TAG, "result_cameraGetSettings: " + result_cameraGetSettings);
                    // Indexes 0..5, 13, 18 and 19 are read, so a non-empty reply is expected to
                    // hold at least 20 flags. An empty or null reply shows the error and opens no
                    // live stream.
                    if (result_cameraGetSettings != null && result_cameraGetSettings.size() > 0) {
                        audioEnable = result_cameraGetSettings.get(0);
                        PTZEnable = result_cameraGetSettings.get(1);
                        sirenEnable = result_cameraGetSettings.get(2);
                        flashEnable = result_cameraGetSettings.get(3);
                        trackingEnable = result_cameraGetSettings.get(4);
                        intercomEnable = result_cameraGetSettings.get(5);
                        // Index 13 is stored on the camera as its call preset flag and replaces
                        // whatever the list carried.
                        boolean displayCallPreset = result_cameraGetSettings.get(13);
                        activatedCloud = result_cameraGetSettings.get(18);
                        activatedLocal = result_cameraGetSettings.get(19);

                        myCamerasList.get(indexSelectedCameraInList).
                                setCamera_callPresetEnable(displayCallPreset);

                        if (myCamerasList.get(indexSelectedCameraInList).
                                getCameraPTZEnable().equals("1")) {
                            if (myCamerasList.get(indexSelectedCameraInList).
                                    getCamera_callPresetEnable()) {
                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            } else
                                btn_call_preset.setVisibility(View.GONE);
                        }
                        openLive();
                    } else
                        afficher_alert_error(getString(R.string.error_getting_result));
                }
            }.execute(getcapabilityUrl);
        }

        //jarvis btn_lecture vidéo
        if (ApplicationJarvis.list_permission_user != null &&
                !ApplicationJarvis.list_permission_user.contains("review_playback")) {
            btnlecturelive.setEnabled(false);
            btnlecturelive.setAlpha(.5f);
            btnlecturelive.setClickable(false);
        }

        // The clip screen is disabled only when all three permissions are missing. Any one of them
        // keeps it enabled.
        if (ApplicationJarvis.list_permission_user != null &&
                !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
            btnvideoclip.setEnabled(false);
            btnvideoclip.setAlpha(.5f);
            btnvideoclip.setClickable(false);
        }

        // Shared by the three multi-tile buttons. It switches between single-tile and multi-tile
        // views around clickedLayout.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "  tesssst  oneCamera==:" + oneCamera);
                Log.e(TAG, "  tesssst  selectedCameraArray.size()==:" + selectedCameraArray.size());
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e(TAG, "  tesssst  i==:" + i);
                    Log.e(TAG, "  tesssst  getName.():" + selectedCameraArray.get(i).getName());
                }
                openMultiScreen(clickedLayout, oneCamera);
            }
        };

        openLive4.setOnClickListener(onClickListener);
        fourCam_paysage.setOnClickListener(onClickListener);
        imgbtn_fourcam_old.setOnClickListener(onClickListener);

        headerLayout.setOnDragListener(new MyDragListener());

        // PTZ touch handling is installed only for this camera model. Other models get no arrow or
        // home listeners from this method.
        if (myCamerasList.get(indexSelectedCameraInList).getCameraModel().equalsIgnoreCase("ACPT12WA")) {
            Log.e(TAG, "LongClickPTZ== " + myCamerasList.get(indexSelectedCameraInList).getCameraModel().equalsIgnoreCase("ACPT12WA"));
            home.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Commands are sent only while a connected camera is selected. Otherwise the
                    // touch passes through untouched.
                    if (indexSelectedCameraInList >= 0) {
                        if (!myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("0")) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // One "CallHomePreset" command per press, sent on touch down.
                                    // Returning true keeps the rest of the gesture on this
                                    // listener, so the UP event restores the tint.
                                    String ptzCmdUrl = myBaseURL + "Panel/PTZCommand?sessionId=" + mSession.getSessionId();

                                    PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "CallHomePreset");
                                    home.setImageResource(R.drawable.home_active);
                                    home.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                    home.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ptzCommandRequest.execute(ptzCmdUrl);
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    home.setImageResource(R.drawable.home_active);
                                    home.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                                    home.setScaleType(ImageView.ScaleType.FIT_XY);
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });
            // move_left is made focusable in touch mode and passes each event to its own
            // onTouchEvent before handling it.
            move_left.setFocusableInTouchMode(true);
            move_left.setFocusable(true);
            move_left.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    view.onTouchEvent(motionEvent);
                    if (indexSelectedCameraInList >= 0) {
                        if (!myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("0")) {
                            String ptzCmdUrl = myBaseURL + "Panel/PTZCommand?sessionId=" + mSession.getSessionId();
                            Log.e(TAG, "onTouch after if  longClicked== " + longClicked);
                            Log.e(TAG, "onTouch event.getAction()== " + motionEvent.getAction());
                            switch (motionEvent.getAction()) {
                                // Unlike the other arrow buttons, touch down here only records the
                                // time and does not fall through to the long-press check.
                                case MotionEvent.ACTION_DOWN:
                                    firstTouchDown = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    // The move command starts only once the press has lasted more
                                    // than CLICK_ACTION_THRESHHOLD (150 ms) and a MOVE event
                                    // arrives. With down at t, a move at t+100 does nothing and a
                                    // move at t+200 sends the command. longClicked makes this
                                    // happen once per press.
                                    if (System.currentTimeMillis() - firstTouchDown > CLICK_ACTION_THRESHHOLD
                                            && !longClicked) {
                                        longClicked = true;
                                        move_left.setImageResource(R.drawable.right_active);
                                        move_left.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                        move_left.setScaleType(ImageView.ScaleType.FIT_XY);
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "left");
                                        Log.e(TAG, "ptzCmdUrl ==left" + ptzCmdUrl);
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                        return true;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    // "stop" is sent only when a move command was actually started
                                    // during this press. A short tap sends nothing.
                                    if (longClicked) {
                                        lastTouchDown = System.currentTimeMillis();
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "stop");
                                        Log.e(TAG, "ptzCmdUrl ==stop");
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                    }
                                    // longClicked is shared by all arrows and by push-to-talk. It
                                    // is cleared on every release.
                                    longClicked = false;
                                    move_left.setImageResource(R.drawable.right_active);
                                    move_left.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                                    move_left.setScaleType(ImageView.ScaleType.FIT_XY);
                                    break;
                            }
                        }
                    }
                    Log.e(TAG, "END longClicked== " + longClicked);

                    return false;
                }
            });
            move_right.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (indexSelectedCameraInList >= 0) {
                        if (!myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("0")) {
                            String ptzCmdUrl = myBaseURL + "Panel/PTZCommand?sessionId=" + mSession.getSessionId();
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    firstTouchDown = System.currentTimeMillis();
                                    // fall through: the long-press check also runs on touch down
                                case MotionEvent.ACTION_MOVE:
                                    if (System.currentTimeMillis() - firstTouchDown > CLICK_ACTION_THRESHHOLD
                                            && !longClicked) {
                                        longClicked = true;
                                        move_right.setImageResource(R.drawable.left_active);
                                        move_right.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                        move_right.setScaleType(ImageView.ScaleType.FIT_XY);
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "right");
                                        Log.e(TAG, "ptzCmdUrl ==" + ptzCmdUrl);
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                        return true;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (longClicked) {
                                        lastTouchDown = System.currentTimeMillis();
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "stop");
                                        Log.e(TAG, "ptzCmdUrl ==stop");
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                    }
                                    longClicked = false;
                                    move_right.setImageResource(R.drawable.left_active);
                                    move_right.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                                    move_right.setScaleType(ImageView.ScaleType.FIT_XY);
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });
            move_up.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (indexSelectedCameraInList >= 0) {
                        if (!myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("0")) {
                            String ptzCmdUrl = myBaseURL + "Panel/PTZCommand?sessionId=" + mSession.getSessionId();
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    firstTouchDown = System.currentTimeMillis();
                                    // fall through: the long-press check also runs on touch down
                                case MotionEvent.ACTION_MOVE:
                                    Log.e(TAG, "System.currentTimeMillis() - firstTouchDown== " + (System.currentTimeMillis() - firstTouchDown));
                                    if (System.currentTimeMillis() - firstTouchDown > CLICK_ACTION_THRESHHOLD
                                            && !longClicked) {
                                        longClicked = true;
                                        move_up.setImageResource(R.drawable.top_active);
                                        move_up.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                        move_up.setScaleType(ImageView.ScaleType.FIT_XY);
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "up");
                                        Log.e(TAG, "ptzCmdUrl ==" + ptzCmdUrl);
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                        return true;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (longClicked) {
                                        lastTouchDown = System.currentTimeMillis();
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "stop");
                                        Log.e(TAG, "ptzCmdUrl ==stop");
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                    }
                                    longClicked = false;
                                    move_up.setImageResource(R.drawable.top_active);
                                    move_up.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                                    move_up.setScaleType(ImageView.ScaleType.FIT_XY);
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });

            move_down.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (indexSelectedCameraInList >= 0) {
                        if (!myCamerasList.get(indexSelectedCameraInList)
                                .getCameraStatus().equalsIgnoreCase("0")) {
                            String ptzCmdUrl = myBaseURL + "Panel/PTZCommand?sessionId=" + mSession.getSessionId();
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    firstTouchDown = System.currentTimeMillis();
                                    // fall through: the long-press check also runs on touch down
                                case MotionEvent.ACTION_MOVE:
                                    Log.e(TAG, "System.currentTimeMillis() - firstTouchDown== " + (System.currentTimeMillis() - firstTouchDown));
                                    if (System.currentTimeMillis() - firstTouchDown > CLICK_ACTION_THRESHHOLD
                                            && !longClicked) {
                                        longClicked = true;
                                        move_down.setImageResource(R.drawable.bottom_active);
                                        move_down.setColorFilter(getResources().getColor(R.color.pinkIMA));
                                        move_down.setScaleType(ImageView.ScaleType.FIT_XY);
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "down");
                                        Log.e(TAG, "ptzCmdUrl ==" + ptzCmdUrl);
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                        return true;
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (longClicked) {
                                        lastTouchDown = System.currentTimeMillis();
                                        PTZCommandRequestServer ptzCommandRequest = new PTZCommandRequestServer(clickedCameraId, "stop");
                                        Log.e(TAG, "ptzCmdUrl ==stop");
                                        ptzCommandRequest.execute(ptzCmdUrl);
                                    }
                                    longClicked = false;
                                    move_down.setImageResource(R.drawable.bottom_active);
                                    move_down.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                                    move_down.setScaleType(ImageView.ScaleType.FIT_XY);
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });
        }

        // Closing hides only the PTZ panel. It does not change the FAB state.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ptz_controlLayout.setVisibility(View.GONE);
            }
        });

        drawable = new AnimationDrawable();
        Handler redrawHandler = new Handler();
        // Leaves for the events screen named by myEventsCameraClassName, with the same bundle keys
        // as the video clip screen. All displays are reset and all play sessions are closed first.
        eventsBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                String cameraId = myCamerasList.get(indexSelectedCameraInList).getCameraId();
                Log.e("cameraId", cameraId);
                Intent i;

                try {
                    i = new Intent(mActivity, Class.forName(myEventsCameraClassName));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    i = null;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("listcameras", myCamerasList);
                bundle.putInt("indexCamera", indexSelectedCameraInList);
                bundle.putString("cameraname", myCamerasList.get(indexSelectedCameraInList).getName());
                bundle.putString("cameraId", myCamerasList.get(indexSelectedCameraInList).getCameraId());
                bundle.putString("cameraMacAdress", myCamerasList.get(indexSelectedCameraInList).getCameraMacAddress());
                i.putExtra("bundle", bundle);
                if ((acDisplay.length) > 0) {
                    for (int j = 0; j < acDisplay.length; j++) {
                        if (acDisplay[j] != null) {
                            int finalJ = j;
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    boolean r_stop0 = acDisplay[finalJ].ResetDisplay();
                                    Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                                }
                            };
                            Thread t = new Thread(runnable);
                            t.start();
                        }
                    }
                }
                if (redrawHandler != null) {
                    redrawHandler.removeCallbacksAndMessages(null);
                }
                for (int j = 0; j < selectedCameraArray.size(); j++) {
                    if (selectedCameraArray.get(j).getCameraSessionPlayId() != null) {
                        closePlaySessionTask(selectedCameraArray.get(j).getCameraSessionPlayId());
                        Log.e(TAG, "selectedCameraArray.get(i).getCameraSessionPlayId()=" + selectedCameraArray.get(j).getCameraSessionPlayId());
                    }
                }
                selectedCameraArray.clear();
                mActivity.startActivity(i);
            }
        });
        // Toggles manual recording for a connected camera using is_record_on. A disconnected or
        // unselected camera disables the button instead.
        recordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList)
                        .getCameraStatus().equalsIgnoreCase("0")) {
                    recordVideo.setEnabled(true);

                    if (!is_record_on) {
                        // Start requests a fixed recordPeriod of 120 and identifies the camera by
                        // serial number.
                        String recordingUrl = myBaseURL + "AcobaSgbdP/CameraRegister/StartManualRecord?sessionId=" +
                                mSession.getSessionId() + "&serialNumber=" +
                                myCamerasList.get(indexSelectedCameraInList).getCameraSerialNumber() + "&recordPeriod=" + 120;
                        Log.e("recordVideo", recordingUrl);

                        StartManualRecordRequestServer StartManualRecordRequestServer = new StartManualRecordRequestServer() {
                            @Override
                            protected void onPostExecute(HashMap<String, String> result) {
                                super.onPostExecute(result);
                                Log.e("recordVideo", result.toString());
                                // The result map must contain "success". Only "1" counts as
                                // started.
                                if (result.get("success").equals("1")) {
                                    Toast.makeText(mActivity, getActivity().getString(R.string.recording_msg), Toast.LENGTH_SHORT).show();
                                    recordVideo.setImageResource(R.drawable.record_active);
                                    is_record_on = true;
                                } else {
                                    Toast.makeText(mActivity, getActivity().getString(R.string.recording_error_msg), Toast.LENGTH_SHORT).show();
                                    recordVideo.setImageResource(R.drawable.record);
                                }
                            }
                        };
                        StartManualRecordRequestServer.execute(recordingUrl);
                    } else {
                        String recordingUrl = myBaseURL + "AcobaSgbdP/CameraRegister/StopManualRecord?sessionId=" +
                                mSession.getSessionId() + "&serialNumber=" +
                                myCamerasList.get(indexSelectedCameraInList).getCameraSerialNumber();
                        Log.e("recordVideo", recordingUrl);
                        StopManualRecordRequestServer StopManualRecordRequestServer = new StopManualRecordRequestServer() {
                            @Override
                            protected void onPostExecute(HashMap<String, String> result) {
                                super.onPostExecute(result);
                                Log.e("recordVideo", result.toString());
                                if (result.get("success").equals("1")) {
                                    Toast.makeText(mActivity, getActivity().getString(R.string.recording_finished_msg), Toast.LENGTH_SHORT).show();
                                    recordVideo.setImageResource(R.drawable.record);
                                    // After any stop reply, failed or not, is_record_on is
                                    // cleared, so the next tap sends a start again.
                                    is_record_on = false;
                                } else {
                                    Toast.makeText(mActivity, getActivity().getString(R.string.recording_error_msg), Toast.LENGTH_SHORT).show();
                                    recordVideo.setImageResource(R.drawable.record);
                                    is_record_on = false;
                                }
                            }
                        };
                        StopManualRecordRequestServer.execute(recordingUrl);
                    }
                } else
                    recordVideo.setEnabled(false);
            }
        });

        // Shared by zoomVideo and zoomVideo_paysage. The static counter cycles 3 -> 2 -> 1 -> 0
        // with one zoom step per click. The click made at 0 zooms back out, cancels pinch zoom on
        // clickedTexture, restores the zoom-in icon and resets counter to 3.
        View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList)
                        .getCameraStatus().equalsIgnoreCase("0")) {
                    zoomVideo.setEnabled(true);
                    clickedLayout.zoomIn();
                    if (counter == 3) {
                        clickedLayout.zoomIn();
                        counter--;
                    } else if (counter == 2) {
                        clickedLayout.zoomIn();
                        counter--;
                    } else if (counter == 1) {
                        clickedLayout.zoomIn();
                        counter--;
                        // After the third step the icon switches to zoom out, so the next click
                        // resets the zoom.
                        zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                    } else {
                        clickedLayout.zoomOut();
                        counter = 3;
                        zoomVideo.setImageResource(R.drawable.zoom_in_new);
                        clickedLayout.cancelPinchZoom(clickedTexture);
                    }
                } else
                    zoomVideo.setEnabled(false);

            }
        };
        zoomVideo.setOnClickListener(onClickListener1);
        zoomVideo_paysage.setOnClickListener(onClickListener1);

        // 1 equals Configuration.ORIENTATION_PORTRAIT. The screen is locked to portrait on entry.
        orientation = 1;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        btnflipscreen = (ImageButton) v.findViewById(R.id.btnflipscreen);

        View.OnClickListener onClickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the requested orientation from the static orientation field. This method
                // only ever sets that field to portrait. btnflipscreen is shown only in landscape.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.e("flip", "change to portrait");
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    flip_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
                    btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
                    btnflipscreen.setVisibility(View.GONE);
                } else {
                    Log.e("flip", "change to Landscape");
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    flip_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
                    btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
                    btnflipscreen.setVisibility(View.VISIBLE);
                }
            }
        };
        flip_screen.setOnClickListener(onClickListener2);
        flipscreen_paysage.setOnClickListener(onClickListener2);
        imgbtn_flipscreen_old.setOnClickListener(onClickListener2);

        // btnflipscreen only returns to portrait and does nothing in portrait.
        btnflipscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.e("flip", "change to portrait");
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    flip_screen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
                    btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
                    btnflipscreen.setVisibility(View.GONE);
                }
            }
        });

        // Adds a camera to tile 11 (slot 0). It highlights this tile's border, stops any outgoing
        // intercom audio, then lets createDialog pick from cameras.
        addbtn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "cameras.size==" + cameras.size());
                // With no camera left in the pool, a dialog offers only a cancel button.
                if (cameras.size() > 0) {
                    nameCamera.setText("");
                    fl11.setBackgroundResource(R.drawable.video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    if (isRecording) {
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        try {
                            ac.StopSendAudioTocamera();
                        } catch (Exception e) {
                            Log.e("Exception", "StopSendAudio e = " + e.toString());
                            afficher_toast(getString(R.string.error_service));
                        }
                    }
                    // The arguments tie tile 11 to slot index 0 and its own texture, add button,
                    // leftTime and label. The other add buttons pass indexes 1..3 in the same way.
                    createDialog(fl11, tv11, texture11, addbtn11, 0, selectedCamera0, leftTime1, text11);
                } else {
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(mActivity, R.style.MyDialog);

                    // Set a title for alert dialog
                    TextView myMsg = new TextView(mActivity);


                    myMsg.setTextColor(ContextCompat.getColor(mActivity, R.color.mainappcolor));
                    myMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    myMsg.setTypeface(Typeface.DEFAULT_BOLD);

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 20, 0, 20);

                    myMsg.setPadding(30, 30, 0, 30);
                    myMsg.setLayoutParams(p);

                    myMsg.setText(mActivity.getString(R.string.add_live_camera));

                    // Set the title in alert dialog
                    alertDialogBuilder.setCustomTitle(myMsg);

                    // Set the message of alert dialog
                    alertDialogBuilder.setMessage(mActivity.getString(R.string.no_camera));

                    // Set cancelable false for when the user clicks on the outside the Dialog Box then it will remain show
                    alertDialogBuilder.setCancelable(false);

                    // An empty listener is enough, because the dialog closes on the button press
                    // by itself.
                    alertDialogBuilder.setPositiveButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert_add_live = alertDialogBuilder.create();
                    alert_add_live.show();
                    Button positiveButton = alert_add_live.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setTextColor(Color.parseColor("#03C8FC"));
                }

            }
        });
        addbtn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "cameras.size==" + cameras.size());
                if (cameras.size() > 0) {
                    nameCamera.setText("");
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    if (isRecording) {
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        try {
                            ac.StopSendAudioTocamera();
                        } catch (Exception e) {
                            Log.e("Exception", "StopSendAudio e = " + e.toString());
                            afficher_toast(getString(R.string.error_service));
                        }
                    }
                    createDialog(fl12, tv12, texture12, addbtn12, 1, selectedCamera1, leftTime2, text12);
                } else {
                    AlertDialog.Builder alertDialogBuilder1;
                    alertDialogBuilder1 = new AlertDialog.Builder(mActivity, R.style.MyDialog);

                    // Set a title for alert dialog
                    TextView myMsg1 = new TextView(mActivity);


                    myMsg1.setTextColor(ContextCompat.getColor(mActivity, R.color.mainappcolor));
                    myMsg1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    myMsg1.setTypeface(Typeface.DEFAULT_BOLD);

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 20, 0, 20);

                    myMsg1.setPadding(30, 30, 0, 30);
                    myMsg1.setLayoutParams(p);

                    myMsg1.setText(mActivity.getString(R.string.add_live_camera));

                    // Set the title in alert dialog
                    alertDialogBuilder1.setCustomTitle(myMsg1);

                    // Set the message of alert dialog
                    alertDialogBuilder1.setMessage(mActivity.getString(R.string.no_camera));

                    // Set cancelable false for when the user clicks on the outside the Dialog Box then it will remain show
                    alertDialogBuilder1.setCancelable(false);

                    alertDialogBuilder1.setPositiveButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert_add_live = alertDialogBuilder1.create();
                    alert_add_live.show();
                    Button positiveButton1 = alert_add_live.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton1.setTextColor(Color.parseColor("#03C8FC"));

                }

            }
        });
        addbtn21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "cameras.size==" + cameras.size());
                if (cameras.size() > 0) {
                    nameCamera.setText("");
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    if (isRecording) {
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        try {
                            ac.StopSendAudioTocamera();
                        } catch (Exception e) {
                            Log.e("Exception", "StopSendAudio e = " + e.toString());
                            afficher_toast(getString(R.string.error_service));
                        }
                    }
                    createDialog(fl21, tv21, texture21, addbtn21, 2, selectedCamera2, leftTime3, text21);
                } else {
                    AlertDialog.Builder alertDialogBuilder1;

                    alertDialogBuilder1 = new AlertDialog.Builder(mActivity, R.style.MyDialog);

                    // Set a title for alert dialog
                    TextView myMsg1 = new TextView(mActivity);


                    myMsg1.setTextColor(ContextCompat.getColor(mActivity, R.color.mainappcolor));
                    myMsg1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    myMsg1.setTypeface(Typeface.DEFAULT_BOLD);

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 20, 0, 20);

                    myMsg1.setPadding(30, 30, 0, 30);
                    myMsg1.setLayoutParams(p);

                    myMsg1.setText(mActivity.getString(R.string.add_live_camera));

                    // Set the title in alert dialog
                    alertDialogBuilder1.setCustomTitle(myMsg1);

                    // Set the message of alert dialog
                    alertDialogBuilder1.setMessage(mActivity.getString(R.string.no_camera));

                    // Set cancelable false for when the user clicks on the outside the Dialog Box then it will remain show
                    alertDialogBuilder1.setCancelable(false);

                    alertDialogBuilder1.setPositiveButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert_add_live = alertDialogBuilder1.create();
                    alert_add_live.show();
                    Button positiveButton1 = alert_add_live.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton1.setTextColor(Color.parseColor("#03C8FC"));

                }
            }
        });
        addbtn22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "cameras.size==" + cameras.size());
                if (cameras.size() > 0) {
                    nameCamera.setText("");
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.video_border);
                    if (isRecording) {
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        try {
                            ac.StopSendAudioTocamera();
                        } catch (Exception e) {
                            Log.e("Exception", "StopSendAudio e = " + e.toString());
                            afficher_toast(getString(R.string.error_service));
                        }
                    }
                    createDialog(fl22, tv22, texture22, addbtn22, 3, selectedCamera3, leftTime4, text22);
                } else {
                    AlertDialog.Builder alertDialogBuilder1;

                    alertDialogBuilder1 = new AlertDialog.Builder(mActivity, R.style.MyDialog);

                    // Set a title for alert dialog
                    TextView myMsg1 = new TextView(mActivity);


                    myMsg1.setTextColor(ContextCompat.getColor(mActivity, R.color.mainappcolor));
                    myMsg1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    myMsg1.setTypeface(Typeface.DEFAULT_BOLD);

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 20, 0, 20);

                    myMsg1.setPadding(30, 30, 0, 30);
                    myMsg1.setLayoutParams(p);

                    myMsg1.setText(mActivity.getString(R.string.add_live_camera));

                    // Set the title in alert dialog
                    alertDialogBuilder1.setCustomTitle(myMsg1);

                    // Set the message of alert dialog
                    alertDialogBuilder1.setMessage(mActivity.getString(R.string.no_camera));

                    // Set cancelable false for when the user clicks on the outside the Dialog Box then it will remain show
                    alertDialogBuilder1.setCancelable(false);

                    alertDialogBuilder1.setPositiveButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert_add_live = alertDialogBuilder1.create();
                    alert_add_live.show();
                    Button positiveButton1 = alert_add_live.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton1.setTextColor(Color.parseColor("#03C8FC"));

                }

            }
        });

        // Toggles the PTZ panel. showingFirst and showingMediaFirst are never both true, and each
        // FAB's tint shows which panel is open.
        myPTZFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showingFirst) {
                    ptz_controlLayout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);

                    panoramicLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.GONE);
                    }
                    mediacontrollerLayout.setVisibility(View.GONE);

                    myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.app_buttons_ptz_tint));
                    myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_gris));
                    myPTZFab.setImageTintList(getResources().getColorStateList(R.color.white));

                    myMediaFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    myMediaFab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                    myMediaFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    showingFirst = true;
                    showingMediaFirst = false;

                } else {
                    ptz_controlLayout.setVisibility(View.GONE);
                    mediacontrollerLayout.setVisibility(View.GONE);

                    panoramicLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.GONE);
                    }

                    myMediaFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    myMediaFab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                    myMediaFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                    myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    showingFirst = false;
                    showingMediaFirst = false;
                }
            }
        });

        // Toggles the media controller. Opening it closes the PTZ panel and intercom and resets
        // the PTZ FAB.
        myMediaFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!showingMediaFirst) {
                    ptz_controlLayout.setVisibility(View.GONE);
                    panoramicLayout.setVisibility(View.GONE);

                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.GONE);
                    }

                    Interphonie.setVisibility(View.GONE);
                    mediacontrollerLayout.setVisibility(View.VISIBLE);

                    myMediaFab.setBackgroundTintList(getResources().getColorStateList(R.color.app_buttons_ptz_tint));

                    myMediaFab.setImageTintList(getResources().getColorStateList(R.color.white));

                    myMediaFab.setImageDrawable(getResources().getDrawable(R.drawable.more_gris));

                    myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                    myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    showingFirst = false;
                    showingMediaFirst = true;
                } else {
                    ptz_controlLayout.setVisibility(View.GONE);
                    mediacontrollerLayout.setVisibility(View.GONE);
                    panoramicLayout.setVisibility(View.GONE);

                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.GONE);
                    }

                    myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
                    myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    myMediaFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
                    myMediaFab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
                    myMediaFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

                    showingFirst = false;
                    showingMediaFirst = false;
                }
            }
        });
        // Removes the camera from the selected tile. The stream is stopped, the add button
        // restored, the slot cleared and the camera returned to the pool. Selection then moves to
        // the first tile that still has a camera. The second half also runs when nothing was
        // selected.
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View v) {
                if (indexSelectedCameraInList >= 0) {
                    // Deleting while in playback hides the timeline and returns the footer to its
                    // live state.
                    if (Constant.ISJARVIS) {
                        if (mTimeline != null) {
                            if (mTimeline.isShowing())
                                mTimeline.hideTimeline();
                        }
                        btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                        btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                        ptz_controlLayout.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                        rl_play_pause.setVisibility(View.GONE);
                        microlayout.setVisibility(View.VISIBLE);
                        btnlecturelive.setText(R.string.live);
                    }
                    if (localSessionPlayId != null) {
                        Log.e("onPause", "VideoPlayerFragment closePlaySessionTask from timeline " +
                                "localSessionPlayId = " + localSessionPlayId);
                        closePlaySessionTask(localSessionPlayId);
                        localSessionPlayId = null;
                    }
                    // A TextView first child only needs hiding. A TextureView first child means a
                    // live stream: its display is reset off the UI thread, its play session is
                    // closed and the texture is removed.
                    if (clickedLayout.getChildAt(0) instanceof TextView) {
                        clickedLayout.getChildAt(0).setVisibility(View.GONE);
                    } else if (clickedLayout.getChildAt(0) instanceof TextureView) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                boolean r_stop0 = acDisplay[clickedIndexLive].ResetDisplay();
                                Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                            }
                        };
                        Thread t = new Thread(runnable);
                        t.start();
                        closePlaySessionTask(clickedSessionPlayId);
                        clickedLayout.removeView(clickedTexture);
                        Log.e(TAG, "delete dragViewChild 0 ==" + clickedLayout.getChildAt(0));
                        Log.e(TAG, "delete dragViewChild 1==" + clickedLayout.getChildAt(1));
                        Log.e(TAG, "delete dragViewChild 2 ==" + clickedLayout.getChildAt(2));
                    }
                    if (clickedLayout.getId() == tv11.getId()) {
                        // The add button is re-attached only when it has no parent, because
                        // addView on a view that already has a parent throws
                        // IllegalStateException.
                        if (addbtn11.getParent() == null) {
                            clickedLayout.addView(addbtn11);
                        }
                        text11.setVisibility(View.GONE);
                        leftTime1.setAnimation(null);
                        leftTime1.setVisibility(View.GONE);
                        addbtn11.setVisibility(View.VISIBLE);
                        // A null cameraId marks the slot as empty. The search for the next tile to
                        // select below relies on that.
                        selectedCameraArray.get(0).setName("");
                        selectedCameraArray.get(0).setCameraId(null);
                        Log.e(TAG, "delete_tv11");
                    }
                    if (clickedLayout.getId() == tv12.getId()) {
                        if (addbtn12.getParent() == null) {
                            clickedLayout.addView(addbtn12);
                        }
                        text12.setVisibility(View.GONE);
                        leftTime2.setAnimation(null);
                        leftTime2.setVisibility(View.GONE);
                        addbtn12.setVisibility(View.VISIBLE);
                        selectedCameraArray.get(1).setName("");
                        selectedCameraArray.get(1).setCameraId(null);
                        Log.e(TAG, "delete_tv12");

                    }
                    if (clickedLayout.getId() == tv21.getId()) {
                        if (addbtn21.getParent() == null) {
                            clickedLayout.addView(addbtn21);
                        }
                        leftTime3.setAnimation(null);
                        leftTime3.setVisibility(View.GONE);
                        text21.setVisibility(View.GONE);
                        Log.e(TAG, "delete_tv21");

                        addbtn21.setVisibility(View.VISIBLE);
                        selectedCameraArray.get(2).setName("");
                        selectedCameraArray.get(2).setCameraId(null);
                    }
                    if (clickedLayout.getId() == tv22.getId()) {
                        if (addbtn22.getParent() == null) {
                            clickedLayout.addView(addbtn22);
                        }
                        leftTime4.setAnimation(null);
                        leftTime4.setVisibility(View.GONE);
                        text22.setVisibility(View.GONE);
                        addbtn22.setVisibility(View.VISIBLE);
                        Log.e(TAG, "delete_22");
                        selectedCameraArray.get(3).setName("");
                        selectedCameraArray.get(3).setCameraId(null);
                    }
                    nameCamera.setText("");
                    EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                    clickedParentLayout.setBackgroundResource(R.drawable.normal_video_border);
                    // For PTZ cameras the PTZ panel, FAB and camera name in the activity header
                    // are also cleared.
                    if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                        ptz_controlLayout.setVisibility(View.GONE);
                        panoramicLayout.setVisibility(View.GONE);
                        if (ll_footer != null) {
                            ll_footer.setVisibility(View.GONE);
                        }
                        TextView t = getActivity().findViewById(R.id.tv_name_cam);
                        t.setText("");
                        qualiteVideo_layout.setVisibility(View.GONE);
                        //リセット
                        myPTZFab.setVisibility(View.GONE);

                    }
                    panoramicLayout.setVisibility(View.GONE);

                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.GONE);
                    }
                    // The activity's settings and fourcam buttons are hidden until another tile is
                    // selected.
                    ImageButton s_btn = (ImageButton) getActivity().findViewById(R.id.settings_btn);
                    ImageButton fourcam = (ImageButton) getActivity().findViewById(R.id.fourcam);
                    fourcam.setVisibility(View.GONE);
                    s_btn.setVisibility(View.GONE);
                    TextView t = getActivity().findViewById(R.id.tv_name_cam);
                    t.setText("");
                    micro.setEnabled(false);
                    micro.setAlpha(.5f);
                    micro.setClickable(false);

                    deleteBtn.setEnabled(false);
                    deleteBtn.setAlpha(.5f);
                    deleteBtn.setClickable(false);

                    imgbtn_delete_old.setEnabled(false);
                    imgbtn_delete_old.setAlpha(.5f);
                    imgbtn_delete_old.setClickable(false);

                    muet.setEnabled(false);
                    muet.setAlpha(.5f);
                    muet.setClickable(false);

                    zoomVideo.setEnabled(false);
                    zoomVideo.setAlpha(.5f);
                    zoomVideo.setClickable(false);

                    imgbtncapture.setEnabled(false);
                    imgbtncapture.setAlpha(.5f);
                    imgbtncapture.setClickable(false);


                    Log.e(TAG, "drag indexSelectedCameraInList==" + indexSelectedCameraInList);
                    CameraPar cam = myCamerasList.get(indexSelectedCameraInList);
                    Log.e(TAG, " drag cam.getName()==" + cam.getName());
                    HashMap<String, String> map;
                    map = new HashMap<String, String>();
                    map.put("cameraName", cam.getName());
                    map.put("cameraId", cam.getCameraId());
                    // isNewItem keeps the pool from holding the same camera twice.
                    if (isNewItem(cam))
                        cameras.add(map);
                    // -1 means nothing is selected. Every handler checks for this before using
                    // myCamerasList.
                    indexSelectedCameraInList = -1;
                    EspaceClientActivity.indexCamera = -1;
                }
                // Picks the first slot, in tile order, whose cameraId is not null.
                int pos = -1;
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e("deleteBtn", "selectedCameraArray.get(" + i + ") = " + selectedCameraArray.get(i).getCameraId());
                    if (selectedCameraArray.get(i).getCameraId() != null) {
                        pos = i;
                        break;
                    }
                }
                Log.e("pos_first_live", "" + pos);
                // The found tile becomes the clicked tile, and every clicked* field is reloaded
                // from its slot. When no tile is left, everything stays disabled.
                if (pos >= 0) {
                    selectedCameraArray.get(pos).getParentLayout().setBackgroundResource(R.drawable.video_border);
                    indexSelectedCameraInList = selectedCameraArray.get(pos).getCameraIndex();
                    nameCamera.setText(selectedCameraArray.get(pos).getName());
                    EspaceClientActivity.charger_btn_menu("settings", selectedCameraArray.get(pos).getName());
                    clickedLayout = selectedCameraArray.get(pos).getCameraLayout();
                    clickedParentLayout = selectedCameraArray.get(pos).getParentLayout();
                    clickedTexture = selectedCameraArray.get(pos).getCameraTexture();
                    clickedCameraId = selectedCameraArray.get(pos).getCameraId();
                    clickedSessionPlayId = selectedCameraArray.get(pos).getCameraSessionPlayId();
                    clickedServerIp = selectedCameraArray.get(pos).getCameraServerIp();
                    clickedIndexLive = selectedCameraArray.get(pos).getCameraIndexLive();
                    clickedAddBtn = selectedCameraArray.get(pos).getCameraAddBtn();
                    clickedText = selectedCameraArray.get(pos).getCameraText();
                    clickedCameraSelected = selectedCameraArray.get(pos);
                    // In the multi-tile view the selected tile also gets the highlighted border.
                    if (!oneCamera) {
                        clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                    }
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (Constant.ISJARVIS) {
                            llbtnfooter.setVisibility(View.VISIBLE);
                            btnlecturelive.setText(R.string.playback);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                            if (myCamerasList.get(indexSelectedCameraInList).
                                    getCameraPTZEnable().equals("1")) {
                                if (myCamerasList.get(indexSelectedCameraInList).
                                        getCamera_callPresetEnable()) {
                                    if (mSession.get_cap_displayCallPreset()) {
                                        btn_call_preset.setVisibility(View.VISIBLE);
                                        btncreationvideoclip.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            } else
                                btn_call_preset.setVisibility(View.GONE);
                        } else {
                            ll_footer.setVisibility(View.VISIBLE);
                        }
                    }
                    deleteBtn.setEnabled(true);
                    deleteBtn.setAlpha(1f);
                    deleteBtn.setClickable(true);

                    imgbtn_delete_old.setEnabled(true);
                    imgbtn_delete_old.setAlpha(1f);
                    imgbtn_delete_old.setClickable(true);

                    // For a disconnected camera audio, intercom, record, zoom and snapshot stay
                    // disabled. Only the PTZ panel is offered for PTZ cameras in portrait.
                    if (myCamerasList.get(indexSelectedCameraInList)
                            .getCameraStatus().equalsIgnoreCase("0")) {
                        muet.setEnabled(false);
                        muet.setAlpha(.5f);
                        muet.setClickable(false);

                        micro.setEnabled(false);
                        micro.setAlpha(.5f);
                        micro.setClickable(false);

                        recordVideo.setEnabled(false);
                        recordVideo.setAlpha(.5f);
                        recordVideo.setClickable(false);

                        zoomVideo.setEnabled(false);
                        zoomVideo.setAlpha(.5f);
                        zoomVideo.setClickable(false);

                        imgbtncapture.setEnabled(false);
                        imgbtncapture.setAlpha(.5f);
                        imgbtncapture.setClickable(false);

                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                ptz_controlLayout.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                                if (myCamerasList.get(indexSelectedCameraInList).
                                        getCameraPTZEnable().equals("1")) {
                                    if (myCamerasList.get(indexSelectedCameraInList).
                                            getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else
                                            btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            }
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                myPTZFab.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ptz_controlLayout.setVisibility(View.GONE);
                            btn_call_preset.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                            rlptzparent.setVisibility(View.GONE);
                        }
                    } else {
                        if (Constant.ISJARVIS) {
                            if (ApplicationJarvis.list_permission_user != null
                                    && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                                btnlecturelive.setEnabled(true);
                                btnlecturelive.setAlpha(1f);
                                btnlecturelive.setClickable(true);
                            }
                        }
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                rlptzparent.setVisibility(View.VISIBLE);
                                ptz_controlLayout.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                                if (myCamerasList.get(indexSelectedCameraInList).
                                        getCamera_callPresetEnable()) {
                                    if (mSession.get_cap_displayCallPreset()) {
                                        btn_call_preset.setVisibility(View.VISIBLE);
                                        btncreationvideoclip.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                }
                            }
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                // While push-to-talk is held, the PTZ panel is not shown and only
                                // the micro icon changes.
                                if (!longClicked) {
                                    ptz_controlLayout.setVisibility(View.VISIBLE);
                                    if (myCamerasList.get(indexSelectedCameraInList).
                                            getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else
                                            btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                    rlptzparent.setVisibility(View.VISIBLE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    myPTZFab.setVisibility(View.GONE);
                                    Interphonie.setVisibility(View.GONE);
                                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        if (Constant.ISJARVIS) {
                                            llbtnfooter.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_footer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    micro.setImageResource(R.drawable.micro);
                                }
                            } else {
                                if (Constant.ISJARVIS) {
                                    llbtnfooter.setVisibility(View.GONE);
                                } else {
                                    ll_footer.setVisibility(View.GONE);
                                }
                                qualiteVideo_layout.setVisibility(View.GONE);
                                myPTZFab.setVisibility(View.VISIBLE);
                            }
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        } else {
                            qualiteVideo_layout.setVisibility(View.GONE);
                            Interphonie.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                            muet.setEnabled(false);
                            muet.setAlpha(.5f);
                            muet.setClickable(false);
                            micro.setEnabled(false);
                            micro.setAlpha(.5f);
                            micro.setClickable(false);
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                if (Constant.ISJARVIS) {
                                    llbtnfooter.setVisibility(View.VISIBLE);
                                } else {
                                    ll_footer.setVisibility(View.VISIBLE);
                                }
                            }
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE && showingFirst == true) {
                                rlptzparent.setVisibility(View.GONE);
                                myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));

                                myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_vert));
                                myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
                                showingFirst = false;
                            }

                        }
                        recordVideo.setEnabled(true);
                        recordVideo.setAlpha(1f);
                        recordVideo.setClickable(true);

                        zoomVideo.setEnabled(true);
                        zoomVideo.setAlpha(1f);
                        zoomVideo.setClickable(true);

                        imgbtncapture.setEnabled(true);
                        imgbtncapture.setAlpha(1f);
                        imgbtncapture.setClickable(true);
                    }

                }
            }
        });
        // Same flow as deleteBtn's handler. This one does not reset rl_play_pause or microlayout
        // and does not close localSessionPlayId, and it toggles delete_btn where that one toggles
        // deleteBtn.
        imgbtn_delete_old.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View v) {
                if (indexSelectedCameraInList >= 0) {
                    if (Constant.ISJARVIS) {
                        if (mTimeline != null) {
                            if (mTimeline.isShowing())
                                mTimeline.hideTimeline();
                        }
                        btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                        btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                        ptz_controlLayout.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                    }
                    if (clickedLayout.getChildAt(0) instanceof TextView) {
                        clickedLayout.getChildAt(0).setVisibility(View.GONE);
                    } else if (clickedLayout.getChildAt(0) instanceof TextureView) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                boolean r_stop0 = acDisplay[clickedIndexLive].ResetDisplay();
                                Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                            }
                        };
                        Thread t = new Thread(runnable);
                        t.start();
                        closePlaySessionTask(clickedSessionPlayId);
                        clickedLayout.removeView(clickedTexture);
                        Log.e(TAG, "delete dragViewChild 0 ==" + clickedLayout.getChildAt(0));
                        Log.e(TAG, "delete dragViewChild 1==" + clickedLayout.getChildAt(1));
                        Log.e(TAG, "delete dragViewChild 2 ==" + clickedLayout.getChildAt(2));
                    }
                    if (clickedLayout.getId() == tv11.getId()) {
                        if (addbtn11.getParent() == null) {
                            clickedLayout.addView(addbtn11);
                        }
                        text11.setVisibility(View.GONE);
                        leftTime1.setAnimation(null);
                        leftTime1.setVisibility(View.GONE);
                        addbtn11.setVisibility(View.VISIBLE);
                        selectedCameraArray.get(0).setName("");
                        selectedCameraArray.get(0).setCameraId(null);
                        Log.e(TAG, "delete_tv11");
                    }
                    if (clickedLayout.getId() == tv12.getId()) {
                        if (addbtn12.getParent() == null) {
                            clickedLayout.addView(addbtn12);
                        }
                        text12.setVisibility(View.GONE);
                        leftTime2.setAnimation(null);
                        leftTime2.setVisibility(View.GONE);
                        addbtn12.setVisibility(View.VISIBLE);
                        selectedCameraArray.get(1).setName("");
                        selectedCameraArray.get(1).setCameraId(null);
                        Log.e(TAG, "delete_tv12");

                    }
                    if (clickedLayout.getId() == tv21.getId()) {
                        if (addbtn21.getParent() == null) {
                            clickedLayout.addView(addbtn21);
                        }
                        leftTime3.setAnimation(null);
                        leftTime3.setVisibility(View.GONE);
                        text21.setVisibility(View.GONE);
                        Log.e(TAG, "delete_tv21");

                        addbtn21.setVisibility(View.VISIBLE);
                        selectedCameraArray.get(2).setName("");
                        selectedCameraArray.get(2).setCameraId(null);
                    }
                    if (clickedLayout.getId() == tv22.getId()) {
                        if (addbtn22.getParent() == null) {
                            clickedLayout.addView(addbtn22);
                        }
                        leftTime4.setAnimation(null);
                        leftTime4.setVisibility(View.GONE);
                        text22.setVisibility(View.GONE);
                        addbtn22.setVisibility(View.VISIBLE);
                        Log.e(TAG, "delete_22");
                        selectedCameraArray.get(3).setName("");
                        selectedCameraArray.get(3).setCameraId(null);
                    }
                    nameCamera.setText("");
                    EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                    clickedParentLayout.setBackgroundResource(R.drawable.normal_video_border);
                    if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                        ptz_controlLayout.setVisibility(View.GONE);
                        panoramicLayout.setVisibility(View.GONE);
                        if (ll_footer != null) {
                            ll_footer.setVisibility(View.GONE);
                        }
                        TextView t = getActivity().findViewById(R.id.tv_name_cam);
                        t.setText("");
                        qualiteVideo_layout.setVisibility(View.GONE);
                        //リセット
                        myPTZFab.setVisibility(View.GONE);

                    }
                    panoramicLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.GONE);
                    } else {
                        ll_footer.setVisibility(View.GONE);
                    }
                    ImageButton s_btn = (ImageButton) getActivity().findViewById(R.id.settings_btn);
                    ImageButton fourcam = (ImageButton) getActivity().findViewById(R.id.fourcam);
                    fourcam.setVisibility(View.GONE);
                    s_btn.setVisibility(View.GONE);
                    TextView t = getActivity().findViewById(R.id.tv_name_cam);
                    t.setText("");
                    micro.setEnabled(false);
                    micro.setAlpha(.5f);
                    micro.setClickable(false);

                    imgbtn_delete_old.setEnabled(false);
                    imgbtn_delete_old.setAlpha(.5f);
                    imgbtn_delete_old.setClickable(false);

                    delete_btn.setEnabled(false);
                    delete_btn.setAlpha(.5f);
                    delete_btn.setClickable(false);

                    muet.setEnabled(false);
                    muet.setAlpha(.5f);
                    muet.setClickable(false);

                    zoomVideo.setEnabled(false);
                    zoomVideo.setAlpha(.5f);
                    zoomVideo.setClickable(false);

                    imgbtncapture.setEnabled(false);
                    imgbtncapture.setAlpha(.5f);
                    imgbtncapture.setClickable(false);


                    Log.e(TAG, "drag indexSelectedCameraInList==" + indexSelectedCameraInList);
                    CameraPar cam = myCamerasList.get(indexSelectedCameraInList);
                    Log.e(TAG, " drag cam.getName()==" + cam.getName());
                    HashMap<String, String> map;
                    map = new HashMap<String, String>();
                    map.put("cameraName", cam.getName());
                    map.put("cameraId", cam.getCameraId());
                    if (isNewItem(cam))
                        cameras.add(map);
                    indexSelectedCameraInList = -1;
                    EspaceClientActivity.indexCamera = -1;
                }
                int pos = -1;
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e("imgbtn_delete_old", "selectedCameraArray.get(" + i + ") = " + selectedCameraArray.get(i).getCameraId());
                    if (selectedCameraArray.get(i).getCameraId() != null) {
                        pos = i;
                        break;
                    }
                }
                Log.e("pos_first_live", "" + pos);
                if (pos >= 0) {
                    selectedCameraArray.get(pos).getParentLayout().setBackgroundResource(R.drawable.video_border);
                    indexSelectedCameraInList = selectedCameraArray.get(pos).getCameraIndex();
                    nameCamera.setText(selectedCameraArray.get(pos).getName());
                    EspaceClientActivity.charger_btn_menu("settings", selectedCameraArray.get(pos).getName());
                    clickedLayout = selectedCameraArray.get(pos).getCameraLayout();
                    clickedParentLayout = selectedCameraArray.get(pos).getParentLayout();
                    clickedTexture = selectedCameraArray.get(pos).getCameraTexture();
                    clickedCameraId = selectedCameraArray.get(pos).getCameraId();
                    clickedSessionPlayId = selectedCameraArray.get(pos).getCameraSessionPlayId();
                    clickedServerIp = selectedCameraArray.get(pos).getCameraServerIp();
                    clickedIndexLive = selectedCameraArray.get(pos).getCameraIndexLive();
                    clickedAddBtn = selectedCameraArray.get(pos).getCameraAddBtn();
                    clickedText = selectedCameraArray.get(pos).getCameraText();
                    clickedCameraSelected = selectedCameraArray.get(pos);
                    if (!oneCamera) {
                        clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                    }
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (Constant.ISJARVIS) {
                            llbtnfooter.setVisibility(View.VISIBLE);
                            btnlecturelive.setText(R.string.playback);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                            if (myCamerasList.get(indexSelectedCameraInList).
                                    getCameraPTZEnable().equals("1")) {
                                if (myCamerasList.get(indexSelectedCameraInList).
                                        getCamera_callPresetEnable()) {
                                    if (mSession.get_cap_displayCallPreset()) {
                                        btn_call_preset.setVisibility(View.VISIBLE);
                                        btncreationvideoclip.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            } else
                                btn_call_preset.setVisibility(View.GONE);
                        } else {
                            if (ll_footer != null)
                                ll_footer.setVisibility(View.VISIBLE);
                        }
                    }
                    imgbtn_delete_old.setEnabled(true);
                    imgbtn_delete_old.setAlpha(1f);
                    imgbtn_delete_old.setClickable(true);

                    delete_btn.setEnabled(true);
                    delete_btn.setAlpha(1f);
                    delete_btn.setClickable(true);

                    if (myCamerasList.get(indexSelectedCameraInList)
                            .getCameraStatus().equalsIgnoreCase("0")) {
                        muet.setEnabled(false);
                        muet.setAlpha(.5f);
                        muet.setClickable(false);

                        micro.setEnabled(false);
                        micro.setAlpha(.5f);
                        micro.setClickable(false);

                        recordVideo.setEnabled(false);
                        recordVideo.setAlpha(.5f);
                        recordVideo.setClickable(false);

                        zoomVideo.setEnabled(false);
                        zoomVideo.setAlpha(.5f);
                        zoomVideo.setClickable(false);

                        imgbtncapture.setEnabled(false);
                        imgbtncapture.setAlpha(.5f);
                        imgbtncapture.setClickable(false);

                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                ptz_controlLayout.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                                if (myCamerasList.get(indexSelectedCameraInList).
                                        getCameraPTZEnable().equals("1")) {
                                    if (myCamerasList.get(indexSelectedCameraInList).
                                            getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else
                                            btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            }
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                myPTZFab.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ptz_controlLayout.setVisibility(View.GONE);
                            btn_call_preset.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                            rlptzparent.setVisibility(View.GONE);
                        }
                    } else {
                        if (Constant.ISJARVIS) {
                            if (ApplicationJarvis.list_permission_user != null
                                    && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                                btnlecturelive.setEnabled(true);
                                btnlecturelive.setAlpha(1f);
                                btnlecturelive.setClickable(true);
                            }
                        }
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                rlptzparent.setVisibility(View.VISIBLE);
                                ptz_controlLayout.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                                if (myCamerasList.get(indexSelectedCameraInList).
                                        getCamera_callPresetEnable()) {
                                    if (mSession.get_cap_displayCallPreset()) {
                                        btn_call_preset.setVisibility(View.VISIBLE);
                                        btncreationvideoclip.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                }
                            }
                            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                if (!longClicked) {
                                    ptz_controlLayout.setVisibility(View.VISIBLE);
                                    if (myCamerasList.get(indexSelectedCameraInList).
                                            getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else
                                            btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                    rlptzparent.setVisibility(View.VISIBLE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    myPTZFab.setVisibility(View.GONE);
                                    Interphonie.setVisibility(View.GONE);
                                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        if (Constant.ISJARVIS) {
                                            llbtnfooter.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_footer.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    micro.setImageResource(R.drawable.micro);
                                }
                            } else {
                                if (Constant.ISJARVIS) {
                                    llbtnfooter.setVisibility(View.GONE);
                                } else {
                                    ll_footer.setVisibility(View.GONE);
                                }
                                qualiteVideo_layout.setVisibility(View.GONE);
                                myPTZFab.setVisibility(View.VISIBLE);
                            }
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        } else {
                            qualiteVideo_layout.setVisibility(View.GONE);
                            Interphonie.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                            muet.setEnabled(false);
                            muet.setAlpha(.5f);
                            muet.setClickable(false);
                            micro.setEnabled(false);
                            micro.setAlpha(.5f);
                            micro.setClickable(false);
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                if (Constant.ISJARVIS) {
                                    llbtnfooter.setVisibility(View.VISIBLE);
                                } else {
                                    ll_footer.setVisibility(View.VISIBLE);
                                }
                            }
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE && showingFirst == true) {
                                rlptzparent.setVisibility(View.GONE);
                                myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));

                                myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_vert));
                                myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
                                showingFirst = false;
                            }

                        }
                        recordVideo.setEnabled(true);
                        recordVideo.setAlpha(1f);
                        recordVideo.setClickable(true);

                        zoomVideo.setEnabled(true);
                        zoomVideo.setAlpha(1f);
                        zoomVideo.setClickable(true);

                        imgbtncapture.setEnabled(true);
                        imgbtncapture.setAlpha(1f);
                        imgbtncapture.setClickable(true);
                    }
                }
            }
        });
        /************ pour le boutton son  **************/

        View.OnClickListener onClickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside this listener the parameter is named view, so v is the fragment's root
                // view, not the clicked button. rlptz is hidden while the audio state changes and
                // is shown again at the end.
                RelativeLayout rlptz = (RelativeLayout) v.findViewById(R.id.rlptz);
                rlptz.setVisibility(View.GONE);
                Log.e(TAG, "from muet btn isAudioPaused[clickedIndexLive]=" + isAudioPaused[clickedIndexLive]);
                if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList)
                        .getCameraStatus().equalsIgnoreCase("0")) {
                    muet.setEnabled(true);
                    // Audio state is per tile in isAudioPaused[clickedIndexLive]. A tile with no
                    // display only has its flag and icon flipped.
                    if (!isAudioPaused[clickedIndexLive]) {
                        muet.setImageResource(R.drawable.audio_off);
                        Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                        int r_muet0;
                        if (acDisplay.length > 0) {
                            if (acDisplay[clickedIndexLive] != null) {
                                r_muet0 = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                                Log.e(TAG, "from muet btn r_muet0=" + r_muet0);
                            }
                        }
                        isAudioPaused[clickedIndexLive] = true;
                    } else {
                        muet.setImageResource(R.drawable.audio_on);
                        Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                        int r_resume0;
                        // Before audio is turned on for the clicked tile, every other tile whose
                        // audio is not marked paused is deactivated. Only the clicked tile plays
                        // camera audio after this.
                        for (int i = 0; i < acDisplay.length; i++) {
                            if (acDisplay[i] != null && i != clickedIndexLive) {
                                if (!isAudioPaused[i]) {
                                    acDisplay[i].DeactivateAudioFromCamera();
                                    Log.e("AC_DISPLAY_AUDIO", "start from  muet i=" + i);
                                }
                            }
                        }
                        if (acDisplay.length > 0) {
                            if (acDisplay[clickedIndexLive] != null) {
                                r_resume0 = acDisplay[clickedIndexLive].ActivateAudioFromCamera();
                                Log.e(TAG, "from muet btn r_resume0=" + r_resume0);
                            }
                        }
                        isAudioPaused[clickedIndexLive] = false;
                    }
                } else
                    muet.setEnabled(false);
                rlptz.setVisibility(View.VISIBLE);
            }
        };

        muet.setOnClickListener(onClickListener3);
        muet_paysage.setOnClickListener(onClickListener3);

        /************ pour le boutton micro ******************/
        touche = true;
        micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList)
                        .getCameraStatus().equalsIgnoreCase("0")) {
                    micro.setEnabled(true);
                    Log.e(TAG, "from muet btn r_resume0=1111");
                    // Opening requests an audio session for clickedCameraId. The panel is shown
                    // right away, while the session details arrive later.
                    if (touche == true) {

                        String getDetailsWebSocketUrl = myBaseURL + "CameraRegister/OpenSessionAudioToCamera";
                        Log.e("clickedCameraId", "" + clickedCameraId);
                        Log.e("mSessionwebsocket", "" + mSession.getSessionId());

                        new GetDetailsWebSocket(mActivity, clickedCameraId, mSession.getSessionId(), m_dialog) {
                            @Override
                            protected void onPostExecute(ArrayList<String> result) {
                                super.onPostExecute(result);
                                if (m_dialog.isShowing())
                                    m_dialog.dismiss();
                                // The reply carries the session id, server IP and port at indexes
                                // 0, 1 and 2. An empty or null reply shows an error and closes the
                                // panel, and touche is set back to true.
                                if (result != null && result.size() > 0) {
                                    AudioTocamSessionId = result.get(0);
                                    Log.e("audio_session_id: ", "audio_session_id: " + AudioTocamSessionId);
                                    AudioTocamServerIp = result.get(1);
                                    Log.e("WebSocketServerIP: ", "WebSocketServerIP: " + AudioTocamServerIp);
                                    AudioTocamServerPort = result.get(2);
                                    Log.e("WebSocketServerPort: ", "WebSocketServerPort: " + AudioTocamServerPort);
                                } else {
                                    afficher_toast(getString(R.string.error_service));
                                    micro.setImageResource(R.drawable.micro_new);
                                    micro.setColorFilter(getResources().getColor(R.color.white));
                                    touche = true;
                                    Interphonie.setVisibility(View.GONE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                                        ptz_controlLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }.execute(getDetailsWebSocketUrl);

                        micro.setColorFilter(getResources().getColor(R.color.pinkIMA));
                        qualiteVideo_layout.setVisibility(View.GONE);

                        // Without audio permissions the request is sent and the intercom panel is
                        // still shown. is_call_for_permission marks that the request came from
                        // here.
                        if (!hasPermissions(mActivity, PERMISSIONS)) {
                            Log.e("not has permission: ", "not has permission");
                            EspaceClientActivity.is_call_for_permission = true;
                            ActivityCompat.requestPermissions(mActivity, PERMISSIONS,
                                    PERMISSION_ALL);
                            Interphonie.setVisibility(View.VISIBLE);
                            ptz_controlLayout.setVisibility(View.GONE);
                            ptz_controlLayout.setVisibility(View.GONE);
                        } else {
                            Interphonie.setVisibility(View.VISIBLE);
                            ptz_controlLayout.setVisibility(View.GONE);
                            ptz_controlLayout.setVisibility(View.GONE);
                        }
                        // The next tap closes the panel, even before the session reply arrives.
                        touche = false;
                    } else {
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        Interphonie.setVisibility(View.GONE);

                        qualiteVideo_layout.setVisibility(View.GONE);

                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            ptz_controlLayout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                            if (myCamerasList.get(indexSelectedCameraInList).
                                    getCamera_callPresetEnable()) {
                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            } else
                                btn_call_preset.setVisibility(View.GONE);
                        }
                        touche = true;

                        // Closing the intercom resumes camera audio on the clicked tile unless the
                        // user had muted it.
                        if (!isAudioPaused[clickedIndexLive]) {
                            muet.setImageResource(R.drawable.audio_on);
                            Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                            int r_resume0;
                            if (acDisplay.length > 0) {
                                if (acDisplay[clickedIndexLive] != null) {
                                    r_resume0 = acDisplay[clickedIndexLive].ActivateAudioFromCamera();
                                    Log.e(TAG, "from muet btn r_resume0=" + r_resume0);
                                }
                            }
                        }
                    }
                } else {
                    micro.setEnabled(false);
                    micro.setAlpha(.5f);
                    micro.setClickable(false);
                    Log.e(TAG, "from muet btn r_resume0=4444");
                }
            }
        });

        // push-to-talk: sends microphone audio to the camera while held
        rond_linear.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Holding down starts sending microphone audio. backBtn stays disabled and
                // longClicked stays true until release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("rond_linear", "ACTION_DOWN");
                    firstTouchDown = System.currentTimeMillis();
                    backBtn.setEnabled(false);
                    longClicked = true;
                    //点击后变色
                    rond_linear.setBackgroundResource(R.drawable.rond_micro_02);

                    status = true;
                    // Uses the session id, server IP and port stored by the micro button's last
                    // successful OpenSessionAudioToCamera result.
                    ac.StartSendAudioToCamera(AudioTocamServerIp, AudioTocamServerPort, AudioTocamSessionId);
                    isRecording = true;

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    backBtn.setEnabled(false);
                }
                // Release stops sending. A failure shows a service error, while longClicked and
                // backBtn are restored before the stop attempt.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    longClicked = false;
                    backBtn.setEnabled(true);
                    //点击后变色
                    rond_linear.setBackgroundResource(R.drawable.rond_micro_01);

                    try {
                        ac.StopSendAudioTocamera();
                    } catch (Exception e) {
                        Log.e("Exception", "StopSendAudio e = " + e.toString());
                        afficher_toast(getString(R.string.error_service));
                    }
                }
                // Every event is consumed, so the layout never receives clicks of its own.
                return true;
            }
        });

        return v;
    }
}
