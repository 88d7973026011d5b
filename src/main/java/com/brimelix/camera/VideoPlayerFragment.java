package com.brimelix.camera;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.fenvato.camera.view.custom.MyTimePickerDialog;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import video.test.com.ac_player.AC_DISPLAY;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.GetDetailsWebSocket;
import com.fenvato.camera.request.JsonParserWebService;
import com.fenvato.camera.request.PTZCommandRequestServer;
import com.fenvato.camera.request.StartManualRecordRequestServer;
import com.fenvato.camera.request.StopManualRecordRequestServer;
import com.fenvato.camera.view.custom.TimePicker;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import video.test.com.entity.StatusLiveVariable;
import android.graphics.Point;
import android.view.Display;
import android.view.ViewTreeObserver;
import androidx.annotation.RequiresApi;
import android.Manifest;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import com.fenvato.camera.request.SessionRequestsServer;
import com.google.android.material.snackbar.Snackbar;
import android.os.AsyncTask;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;
import android.widget.ArrayAdapter;
import com.fenvato.camera.request.PTZCommand2RequestServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import android.widget.CompoundButton;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.request.GetListRangeSdCard;
import com.datadog.android.Datadog;
import com.datadog.android.DatadogConfig;
import com.datadog.android.log.Logger;
import android.view.DragEvent;

/**
 * Almost all state here is static, so every instance of this fragment, including a re-created one,
 * reads and writes the same views, flags and camera selections.
 */
public class VideoPlayerFragment extends Fragment {
    private static ProgressDialog progressDialog = null;
    public static DisplayMetrics m_Metrics;
    private static int DeviceTotalHeight = 0;
    private static int DeviceTotalWidth = 0;
    private static long lastTouchDown = 0;
    TextView tv_l_n_perm11;
    TextView tv_l_n_perm12;
    TextView tv_l_n_perm21;
    TextView tv_l_n_perm22;
    /**
     * Sizes the per-tile arrays below, whose valid indexes are 0 to 3, alongside the four sets of
     * fields suffixed 11, 12, 21 and 22.
     */
    private static final int VIDEO_COUNT = 4;
    private static boolean sVideoRunning;
    private static long firstTouchDown = 0;
    public static TextureView texture11;
    public static TextureView texture12;
    public static TextureView texture21;
    public static TextureView texture22;
    private static final int REQUEST_RECORD_AUDIO = 13;
    public static int indexSelectedCameraInList;
    public static int indexCamera;
    public static int counter = 3;

    /**
     * Java fills both arrays with false, so every tile starts neither live-paused nor
     * audio-paused.
     */
    public static boolean[] isLivePaused = new boolean[VIDEO_COUNT];
    public static boolean[] isAudioPaused = new boolean[VIDEO_COUNT];
    public static List<AC_DISPLAY> acRDisplayList = new ArrayList<AC_DISPLAY>();
    /**
     * Each slot stays null until a display is stored in it, so every slot must be checked before
     * use.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[VIDEO_COUNT];
    /**
     * new Handler() with no Looper argument binds to the Looper of the thread that first
     * initialises this class, and throws if that thread has none. The class must therefore first
     * be loaded on the main thread or another Looper thread.
     */
    private static Handler handler = new Handler();
    private static Handler handlerAudio = new Handler();
    private static Runnable r = null;
    private static Runnable rAudio = null;

    public static FrameLayout fl11;
    public static FrameLayout fl12;
    public static FrameLayout fl21;
    public static FrameLayout fl22;

    static ZoomLayout tv11;
    static ZoomLayout tv12;
    static ZoomLayout tv21;
    static ZoomLayout tv22;

    public static TextView text11;
    public static TextView text12;
    public static TextView text21;
    public static TextView text22;

    public static Activity mActivity;

    public static ImageButton openLive4;
    public static ImageButton leftTime1;
    public static ImageButton leftTime2;
    public static ImageButton leftTime3;
    public static ImageButton leftTime4;
    public static ImageButton deleteBtn;
    public static ImageButton delete_btn;
    public static ImageButton addbtn11;
    public static ImageButton addbtn12;
    public static ImageButton addbtn21;
    public static ImageButton addbtn22;
    public static TextView nameCamera;
    public static RelativeLayout videoLayout;
    public static LinearLayout panoramicLayout;

    public static Timer T;
    public static boolean sirenEnable;
    public static boolean intercomEnable;
    public static boolean trackingEnable;
    public static boolean flashEnable;
    public static boolean audioEnable;
    public static boolean PTZEnable;
    public static boolean activatedLocal;
    public static boolean activatedCloud;
    public static boolean statusConnnected;
    public static ImageButton zoomVideo;

    public static ImageButton backBtn;
    public static ImageButton settings_btn;
    public static ImageButton muet;
    public static ImageButton micro;
    public static ImageButton recordVideo;
    public static ImageButton imgbtncapture;
    /**
     * Null until a camera list is assigned. myTempCameraList has no initialiser, so it is null as
     * well.
     */
    public static ArrayList<CameraPar> myCamerasList = null;
    public static ArrayList<CameraPar> myTempCameraList;

    public static FloatingActionButton myPTZFab;
    public static FloatingActionButton myMediaFab;

    // navigation bar size
    public static int statusBarHeight;
    public static int navigationBarHeight;
    public static int orientation;

    // zoom parameters
    public static TextureView clickedTexture;
    public static ZoomLayout clickedLayout;
    public static FrameLayout clickedParentLayout;
    public static ImageButton clickedLeftTime;
    public static ImageButton clickedAddBtn;
    public static TextView clickedText;
    public static SelectedCameraPar clickedCameraSelected ;
    public static int clickedIndexLive=0;
    public static String clickedSessionPlayId = "";
    public static String clickedServerIp = "";
    public static String clickedCameraId = "";

    public static ProgressDialog m_dialog;
    static AlertDialog alertDialogerror;
    public static ArrayList<SelectedCameraPar> selectedCameraArray;
    /**
     * 8000 samples per second of mono 16-bit PCM is 8000 × 2 = 16000 bytes per second, so one
     * second of audio needs a 16000-byte buffer.
     */
    private static final int RECORDER_SAMPLERATE = 8000;
    private static final int RECORDER_CHANNELS   = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;


    /**
     * Both stay null until recording first starts, so any stop or release path must handle null.
     */
    private static AudioRecord recorder = null;
    private static Thread recordingThread = null;
    private static boolean status = false;
    public static boolean isRecording = false;
    public static boolean is_record_on = false;
    public static boolean is_lumiere_on = false;


    public static boolean bLocalStorageActivated;

    public static LinearLayout ll_footer;
    public static LinearLayout llbtnfooter;
    public static LinearLayout closeLayout;
    public static LinearLayout fullHDLayout;
    public static LinearLayout hdLayout;
    public static LinearLayout rond_linear;
    public static TextView rond_mic;
    public static RelativeLayout Interphonie;
    public static RelativeLayout headerLayout;
    public static RelativeLayout homeLayout;
    public static RelativeLayout liveLayout;
    public static RelativeLayout mediacontrollerLayout;
    public static RelativeLayout microlayout;
    public static RelativeLayout ptz_controlLayout;
    public static RelativeLayout qualiteVideo_layout;
    public static RelativeLayout rlptzparent;
    public static Button btn_call_preset;
    public static Button btncreationvideoclip;
    public static Button btnlecturelive;
    public static Button btnvideoclip;
    public static Button close_btn;
    public static Button eventsBtn;
    public static Button videoClipBtn;
    public static ImageButton imgbtn_delete_old;
    public static ImageButton imgbtn_flipscreen_old;
    public static ImageButton imgbtn_fourcam_old;
    public static ImageButton imgbtn_play_pause;

    public static SessionManager mSession;
    public static MutliCamSessionRequestServer myMultiCamSessionAT;

    public static int width;
    public static int height;

    public static boolean showingFirst = false;
    public static boolean showingMediaFirst = false;
    public static boolean oneCamera = true;
    private static Boolean isFromResume = false;
    /**
     * Left null, unlike isFromResume, so unboxing it in a condition before it is assigned throws a
     * NullPointerException.
     */
    private static Boolean touche;
    private static String currentPlayDate = "";
    static String time_Zone = "";
    private static boolean isPaused = false;
    static int numInstance = 0;
    public static String TAG = "VideoPlayerActivity";
    public static String sessionID = "";
    /**
     * Created when the class loads, so these four are never null unless reassigned.
     */
    public static SelectedCameraPar selectedCamera0 = new SelectedCameraPar();
    public static SelectedCameraPar selectedCamera1 = new SelectedCameraPar();
    public static SelectedCameraPar selectedCamera2 = new SelectedCameraPar();
    public static SelectedCameraPar selectedCamera3 = new SelectedCameraPar();
    public static boolean longClicked = false;
    private static int CLICK_ACTION_THRESHHOLD = 150;
    public static String myBaseURL = "";
    public static AC_DISPLAY ac = new AC_DISPLAY();
    public static boolean hasBeenPaused = false;
    public static String uriClipBoard = "";
    public static String myClipTitle = "";
    public static String myClipDescription = "";
    /**
     * Starts as null, unlike the other session and id strings, so readers must null-check it.
     */
    public static String localSessionPlayId = null;

    public String AudioTocamServerIp;
    public String AudioTocamServerPort;
    public String AudioTocamSessionId;

    AC_DISPLAY ac_display_timeline;
    public static AC_TIMELINE mTimeline;
    public String playSessionUrl;

    AlertDialog alertDialog1;
    AlertDialog alertDialogcreationvc;
    AlertDialog alert_add_live;
    AudioManager am;
    Button btn_create_preset;
    ImageButton btnflipscreen;
    ConnectionDetector cd;
    LinearLayout controller;
    LinearLayout controller_paysage;
    AnimationDrawable drawable;
    ImageButton flip_screen;
    ImageButton flipscreen_paysage;
    ImageButton fourCam_paysage;
    GridLayout fourLive;
    ImageButton home;
    LinearLayout ll_zones_preset;
    MyTimePickerDialog mTimePicker;
    DisplayMetrics metrics;
    private ImageButton move_down;
    private ImageButton move_left;
    private ImageButton move_right;
    private ImageButton move_up;
    ImageButton muet_paysage;
    private String myEventsCameraClassName;
    private String myVideoClipCameraClassName;
    RelativeLayout.LayoutParams paramshome;
    Drawable record_activated;
    Drawable record_desaactivated;
    RelativeLayout rl_play_pause;
    private String[] sessionPlayIdArray;
    CountDownTimer toastCountDown;
    Toast toast_recording;
    View v;
    TextView zone1;
    TextView zone2;
    TextView zone3;
    TextView zone4;
    TextView zone5;
    TextView zone6;
    ImageButton zoomVideo_paysage;
    Boolean isInternetPresent;
    public String AUDIO_MSG;
    int bufferSize;
    Boolean isImageInverse;
    public Boolean isLocalRecord;
    int PERMISSION_ALL;
    String[] PERMISSIONS;
    int PERMISSION_Storage;
    String[] PERMISSIONStorage;
    int toastDurationInMilliSeconds;
    boolean iscountdown_on;
    int[] int_minutes;
    boolean is_play_on;


    /**
     * Null until assigned, so it must be checked before it is iterated.
     */
    private static ArrayList<HashMap<String, String>> cameras = null;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay public and take no parameters. It sets only instance fields; the static fields
     * above keep whatever an earlier instance left in them.
     */
    public VideoPlayerFragment() {
        isInternetPresent = false;
        AUDIO_MSG = "";
        // getMinBufferSize returns a negative error code when the device rejects this rate,
        // channel and encoding combination, so bufferSize must be checked before it sizes an
        // AudioRecord or a read buffer.
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
        isImageInverse = false;
        isLocalRecord = false;
        // Request codes 1, 2 and REQUEST_RECORD_AUDIO's 13 are all different, so each permission
        // result can be matched to its request.
        PERMISSION_ALL = 1;
        PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};
        PERMISSION_Storage = 2;
        PERMISSIONStorage = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        // 60000 ms is one minute. The longest entry of int_minutes, 60, is 3,600,000 ms.
        toastDurationInMilliSeconds = 60000;
        iscountdown_on = false;
        // recording durations offered to the user, in minutes
        int_minutes = new int[]{2, 5, 10, 20, 30, 60};
        is_play_on = true;
    }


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

    /**
     * Switches between a single quadrant and the four-quadrant grid. Any zoom on the clicked
     * layout is undone first, and the zoom button is set back to its zoom-in state.
     */
    public static  void openMultiScreen(ZoomLayout selectedLayout, Boolean screenState) {
        clickedLayout.zoomOut();
        counter=3;
        zoomVideo.setImageResource(R.drawable.zoom_in_new);

        int[] tv =
                new int[] { tv11.getId(), tv12.getId(), tv21.getId(), tv22.getId() };

            // False shows only selectedLayout. If it matches none of the four quadrants, only the
            // icons and the oneCamera flag change, and all quadrant visibilities stay as they
            // were.
            if (!screenState) {
                //1 cam
                openLive4.setImageResource(R.drawable.four_cam);
                imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
                oneCamera = true;
                if (selectedLayout.getId() == tv11.getId()) {
                    fl11.setBackgroundResource(R.drawable.video_border);
                    fl12.setVisibility(View.GONE);
                    fl21.setVisibility(View.GONE);
                    fl22.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv11.getId():" );
                    tv11.cancelPinchZoom(tv11);
                } else if (selectedLayout.getId() == tv12.getId()) {
                    fl12.setBackgroundResource(R.drawable.video_border);
                    fl11.setVisibility(View.GONE);
                    fl21.setVisibility(View.GONE);
                    fl22.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv12.getId():" );
                    tv12.cancelPinchZoom(tv12);
                } else if (selectedLayout.getId() == tv21.getId()) {
                    fl21.setBackgroundResource(R.drawable.video_border);
                    fl12.setVisibility(View.GONE);
                    fl11.setVisibility(View.GONE);
                    fl22.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv21.getId():" );
                    tv21.cancelPinchZoom(tv21);
                } else if (selectedLayout.getId() == tv22.getId()) {
                    fl22.setBackgroundResource(R.drawable.video_border);
                    fl12.setVisibility(View.GONE);
                    fl21.setVisibility(View.GONE);
                    fl11.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv22.getId():" );
                    tv22.cancelPinchZoom(tv22);
                }
            }else {
                //all screen
                openLive4.setImageResource(R.drawable.one_cam_new);
                imgbtn_fourcam_old.setImageResource(R.drawable.one_cam_new);
                oneCamera = false;
                fl11.setBackgroundResource(R.drawable.normal_video_border);
                fl12.setBackgroundResource(R.drawable.normal_video_border);
                fl21.setBackgroundResource(R.drawable.normal_video_border);
                fl22.setBackgroundResource(R.drawable.normal_video_border);
                // In the grid, every quadrant gets the normal border first. Then the clicked one
                // is highlighted, so exactly one highlight remains.
                clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                fl11.setVisibility(View.VISIBLE);
                fl12.setVisibility(View.VISIBLE);
                fl21.setVisibility(View.VISIBLE);
                fl22.setVisibility(View.VISIBLE);

                tv11.cancelPinchZoom(tv11);
                tv12.cancelPinchZoom(tv12);
                tv21.cancelPinchZoom(tv21);
                tv22.cancelPinchZoom(tv22);
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e(TAG, "  before getName.():"+ selectedCameraArray.get(i).getName());
                }
                Log.e("selectedCameraArray", "size = "+ selectedCameraArray.size());
                // Duplicates are cleared only when the clicked camera is still in the selection.
                // Showing the grid is what exposes two quadrants playing the same camera.
                if (selectedCameraArray.contains(clickedCameraSelected)){
                    Log.e(TAG, " contains=true");
                     removeDuplicatedCamera(indexSelectedCameraInList);
                }
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e(TAG, " after getName.():"+ selectedCameraArray.get(i).getName());
                }
            }


    }

    /**
     * Finds pairs of selected entries whose names match ignoring case and clears one entry of each
     * pair. The entry bound to clickedLayout is kept and becomes the clicked camera, and the other
     * is cleared. If neither entry sits in clickedLayout, the later entry j is kept and the
     * earlier entry i is cleared. Entries with a null name are never compared. Because cleared
     * entries get a null name, later passes skip them.
     */
    @SuppressLint("RestrictedApi")
    private static boolean removeDuplicatedCamera(int selectedIndex) {
        for (int i = 0; i < selectedCameraArray.size(); i++) {
            for (int j = i + 1; j < selectedCameraArray.size(); j++) {
                if (selectedCameraArray.get(i).getName()!=null && selectedCameraArray.get(j).getName()!=null && selectedCameraArray.get(i).getName().equalsIgnoreCase(selectedCameraArray.get(j).getName())) {
                    Log.e(TAG, "delete indexSelectedCameraInList =="+indexSelectedCameraInList);
                    Log.e(TAG, "delete clickedLayout =="+clickedLayout);
                    Log.e(TAG, "delete i =="+i);
                    Log.e(TAG, "delete i getName =="+selectedCameraArray.get(i).getCameraLayout());
                    Log.e(TAG, "delete j =="+j);
                    Log.e(TAG, "delete j getName =="+selectedCameraArray.get(j).getCameraLayout());

                    // the entry shown in the clicked layout is kept, its duplicate is cleared
                    int deleteIndex;
                    if(i>=0) {
                       if (clickedLayout==selectedCameraArray.get(i).getCameraLayout()) {

                            clickedTexture = selectedCameraArray.get(i).getCameraTexture();
                            clickedLayout = selectedCameraArray.get(i).getCameraLayout();
                            clickedParentLayout = selectedCameraArray.get(i).getParentLayout();
                            clickedCameraId = selectedCameraArray.get(i).getCameraId();
                            clickedSessionPlayId = selectedCameraArray.get(i).getCameraSessionPlayId();
                            clickedServerIp = selectedCameraArray.get(i).getCameraServerIp();
                            clickedIndexLive = selectedCameraArray.get(i).getCameraIndexLive();
                            clickedAddBtn = selectedCameraArray.get(i).getCameraAddBtn();
                           clickedText = selectedCameraArray.get(i).getCameraText();
                           clickedCameraSelected = selectedCameraArray.get(i);
                            // PTZ is on only when the flag equals "1", ignoring case. In any
                            // orientation other than landscape, the full PTZ panel and footer are
                            // shown. In landscape they are hidden and only the floating PTZ button
                            // stays.
                            if (selectedCameraArray.get(i).getCameraPTZEnable().equalsIgnoreCase("1")) {

                                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    ptz_controlLayout.setVisibility(View.VISIBLE);
                                    rlptzparent.setVisibility(View.VISIBLE);
                                    // The call-preset button needs both the camera's own flag and
                                    // the session capability. When it is shown, the clip-creation
                                    // button is hidden.
                                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                    if(Constant.ISJARVIS)llbtnfooter.setVisibility(View.VISIBLE);
                                    else ll_footer.setVisibility(View.VISIBLE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    myPTZFab.setVisibility(View.GONE);

                                } else {
                                    ptz_controlLayout.setVisibility(View.GONE);
                                    panoramicLayout.setVisibility(View.GONE);

                                   if(Constant.ISJARVIS) llbtnfooter.setVisibility(View.GONE);
                                   else ll_footer.setVisibility(View.GONE);
                                   qualiteVideo_layout.setVisibility(View.GONE);
                                   myPTZFab.setVisibility(View.VISIBLE);
                                }
                            } else {
                               ptz_controlLayout.setVisibility(View.GONE);
                               btn_call_preset.setVisibility(View.GONE);
                               if (Constant.ISJARVIS) llbtnfooter.setVisibility(View.VISIBLE);
                               else ll_footer.setVisibility(View.VISIBLE);
                               qualiteVideo_layout.setVisibility(View.GONE);
                               myPTZFab.setVisibility(View.GONE);
                            }
                            // The clicked entry i is kept, so its duplicate at j is the one
                            // cleared.
                            deleteIndex=j;

                        } else {

                            clickedTexture = selectedCameraArray.get(j).getCameraTexture();
                            clickedLayout = selectedCameraArray.get(j).getCameraLayout();
                            clickedParentLayout = selectedCameraArray.get(j).getParentLayout();
                            clickedCameraId = selectedCameraArray.get(j).getCameraId();
                            clickedSessionPlayId = selectedCameraArray.get(j).getCameraSessionPlayId();
                            clickedServerIp = selectedCameraArray.get(j).getCameraServerIp();
                            clickedIndexLive = selectedCameraArray.get(j).getCameraIndexLive();
                            clickedAddBtn = selectedCameraArray.get(j).getCameraAddBtn();
                           clickedText = selectedCameraArray.get(j).getCameraText();
                           clickedCameraSelected = selectedCameraArray.get(j);
                            if (selectedCameraArray.get(j).getCameraPTZEnable().equalsIgnoreCase("1")) {

                                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    ptz_controlLayout.setVisibility(View.VISIBLE);
                                    rlptzparent.setVisibility(View.VISIBLE);
                                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                    if(Constant.ISJARVIS)llbtnfooter.setVisibility(View.VISIBLE);
                                    else ll_footer.setVisibility(View.VISIBLE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    myPTZFab.setVisibility(View.GONE);

                                } else {
                                    ptz_controlLayout.setVisibility(View.GONE);
                                    panoramicLayout.setVisibility(View.GONE);

                                   if(Constant.ISJARVIS) llbtnfooter.setVisibility(View.GONE);
                                   else ll_footer.setVisibility(View.GONE);
                                   qualiteVideo_layout.setVisibility(View.GONE);
                                   myPTZFab.setVisibility(View.VISIBLE);
                                }
                            } else {
                               ptz_controlLayout.setVisibility(View.GONE);
                               btn_call_preset.setVisibility(View.GONE);
                               qualiteVideo_layout.setVisibility(View.GONE);
                               myPTZFab.setVisibility(View.GONE);
                            }
                            // The entry at j is kept as the clicked camera, so the entry at i is
                            // cleared.
                            deleteIndex=i;
                        }

                        // Child 0 of the quadrant tells what it holds. A TextView is hidden, and a
                        // TextureView means a live stream that must be torn down.
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout().getChildAt(0) instanceof TextView) {
                            selectedCameraArray.get(deleteIndex).getCameraLayout().getChildAt(0).setVisibility(View.GONE);
                            Log.e(TAG, "delete TextView");
                        }


                        if (selectedCameraArray.get(deleteIndex).getCameraLayout().getChildAt(0) instanceof TextureView) {
                            // The slot's display is reset and its play session closed before its
                            // TextureView is detached. acDisplay is indexed by the live index, so
                            // that index must be 0 to 3.
                            acDisplay[selectedCameraArray.get(deleteIndex).getCameraIndexLive()].ResetDisplay();
                            closePlaySessionTask(selectedCameraArray.get(deleteIndex).getCameraSessionPlayId());
                            selectedCameraArray.get(deleteIndex).getCameraLayout().removeView(selectedCameraArray.get(deleteIndex).getCameraTexture());
                            Log.e(TAG, "delete TextureView");
                        }

                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv11) {
                            // A view can have only one parent, and adding one that is still
                            // attached throws, so the add button is re-attached only when it is
                            // detached.
                            if(addbtn11.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn11);
                            text11.setVisibility(View.GONE);
                            leftTime1.setAnimation(null);
                            leftTime1.setVisibility(View.GONE);
                            addbtn11.setVisibility(View.VISIBLE);
                            Log.e(TAG, "delete delete_tv11");
                        }
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv12) {
                            if(addbtn12.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn12);
                            text12.setVisibility(View.GONE);
                            leftTime2.setAnimation(null);
                            leftTime2.setVisibility(View.GONE);
                            addbtn12.setVisibility(View.VISIBLE);
                            Log.e(TAG, "delete delete_tv12");
                        }
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv21) {
                            if(addbtn21.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn21);
                            leftTime3.setAnimation(null);
                            leftTime3.setVisibility(View.GONE);
                            text21.setVisibility(View.GONE);
                            Log.e(TAG, "delete delete_tv21");
                            addbtn21.setVisibility(View.VISIBLE);

                        }
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv22) {
                            if(addbtn22.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn22);

                            leftTime4.setAnimation(null);
                            leftTime4.setVisibility(View.GONE);
                            text22.setVisibility(View.GONE);
                            addbtn22.setVisibility(View.VISIBLE);
                            Log.e(TAG, "delete_22");
                        }
                        selectedCameraArray.get(deleteIndex).getParentLayout().setBackgroundResource(R.drawable.normal_video_border);


                        // A cleared PTZ camera takes its PTZ controls and floating button down
                        // with it.
                        if (selectedCameraArray.get(deleteIndex).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            ptz_controlLayout.setVisibility(View.GONE);
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                        }
                        CameraPar newSelectedItem = new CameraPar();
                        for (CameraPar item : myCamerasList) {
                            if (item.getName().equals(selectedCameraArray.get(deleteIndex).getName())) {
                                newSelectedItem = item;
                            }
                        }

                    } else {
                        deleteIndex=i;
                    }


                    // The cleared entry stays in selectedCameraArray instead of being removed, so
                    // the list size and the positions of the other slots do not change. A layout,
                    // name and id of null, with indexes of -1, mark the slot as empty.
                    selectedCameraArray.get(deleteIndex).setCameraLayout(null);
                    selectedCameraArray.get(deleteIndex).setParentLayout(null);
                    selectedCameraArray.get(deleteIndex).setCameraTexture(null);
                    selectedCameraArray.get(deleteIndex).setCameraText(null);
                    selectedCameraArray.get(deleteIndex).setCameraId(null);
                    selectedCameraArray.get(deleteIndex).setName(null);
                    selectedCameraArray.get(deleteIndex).setCameraSessionPlayId(null);
                    selectedCameraArray.get(deleteIndex).setCameraAddBtn(null);
                    selectedCameraArray.get(deleteIndex).setCameraIndexLive(-1);
                    selectedCameraArray.get(deleteIndex).setCameraIndex(-1);
                    selectedCameraArray.get(deleteIndex).setSerialNumber(null);
                    selectedCameraArray.get(deleteIndex).setCameraPTZEnable(null);
                    selectedCameraArray.get(deleteIndex).setCameraCaptorEnable(null);



                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("cameraName", selectedCameraArray.get(deleteIndex).getName());
                    itemMap.put("cameraId", selectedCameraArray.get(deleteIndex).getCameraId());

                    // HashMap equality compares entries, so this removes the first map with equal
                    // cameraName and cameraId values. When nothing matches, cameras is left
                    // unchanged.
                    cameras.remove(itemMap);

                }
            }
        }
        // Always returns false. The result carries no information about whether anything was
        // cleared.
        return false;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Runtime checks apply only from API 23. Below it, or with a null context or permission
        // list, or with no permissions given, the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, so a multi-permission request succeeds or fails on its
        // first entry alone.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                }else {
                    Log.e(TAG, "permission missing ! !== ");
                }

                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                    // Request 2 replays the capture click once permission is granted, so the user
                    // does not have to tap again. Request 1 only logs.
                    imgbtncapture.performClick();
                }else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                break;

        }

    }

    private byte[] short2byte(short[] sData) {
        int shortArrsize = sData.length;
        byte[] bytes = new byte[shortArrsize * 2];
        for (int i = 0; i < shortArrsize; i++) {
            // Little-endian: the low byte comes first. For example, 0x1234 becomes {0x34, 0x12},
            // and -1 becomes {0xFF, 0xFF}. The output is twice the input length, and an empty
            // input gives an empty array.
            bytes[i * 2] = (byte) (sData[i] & 0x00FF);
            bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
            // Each source sample is zeroed as it is copied, so the caller's array is emptied as a
            // side effect.
            sData[i] = 0;
        }
        return bytes;
    }


    /**
     * Returns true when no entry in cameras has a cameraId matching the given camera's id,
     * ignoring case. An empty list gives true. cameras must be assigned before this is called,
     * since it starts as null.
     */
    public static boolean isNewItem(CameraPar cameraPar) {
        boolean isNew = true;
        Log.e(TAG, " delete item cameras.size()==" + cameras.size());
        for (HashMap<String, String> map : cameras) {
            Log.e(TAG, " delete item map.get(\"cameraName\")==" + map.get("cameraName"));
            if (cameraPar.getCameraId().equalsIgnoreCase(map.get("cameraId"))) {
                isNew = false;
                Log.e(TAG, " delete item false==" + isNew);
                break;
            }
            Log.e(TAG, " delete item true==" + isNew);
        }
        return isNew;
    }

    /**
     * Sends one stop request for each selected camera that has a play session id. Each reply
     * resets the record button and is_record_on on its own. When no camera has an id, nothing is
     * sent and is_record_on keeps its value.
     */
    public static void stopVideoRecording() {
        for (int j = 0; j < selectedCameraArray.size(); j++) {
            if (selectedCameraArray.get(j).getCameraSessionPlayId() != null) {
                String stopmanualrecord = myBaseURL + "AcobaSgbdP/CameraRegister/StopManualRecord?sessionId=" + mSession.getSessionId() + "&serialNumber=" + selectedCameraArray.get(j).getSerialNumber();
                Log.e("recordVideo", stopmanualrecord);
                new StopManualRecordRequestServer() {

                    @Override
                    protected void onPostExecute(HashMap<String, String> hashMap) {
                        super.onPostExecute(hashMap);
                        Log.e("recordVideo", hashMap.toString());
                        recordVideo.setImageResource(R.drawable.record);
                        is_record_on = false;

                    }
                }.execute(stopmanualrecord);
            }
        }
    }

    /*****************findCamera************/
    CameraPar findCamera(String cameraId) {
        // This match is case-sensitive, unlike isNewItem. Returns null when no camera matches, so
        // callers must check the result.
        for (CameraPar camera : myCamerasList) {
            if (camera.getCameraId().equals(cameraId)) {
                return camera;
            }
        }
        return null;
    }


    /**
     * Opens a play session for the camera at indexSelectedCameraInList. That index must be valid
     * for myCamerasList.
     */
    public void openLive() {
        playSessionUrl = myBaseURL + "play/openPlaySession?sessionId=" +
                mSession.getSessionId() +
                "&cameraId=" +
                myCamerasList.get(indexSelectedCameraInList).getCameraId() +
                "&stream_type=sdkv2";

        Log.e(TAG, "openLive==" + playSessionUrl);

        checkSwitchVisibility();
        if (texture11.getParent() == null) {
            tv11.removeView(texture11);
        }

        // A status of "0" means the camera is offline. The controls are greyed out, audio is
        // marked paused, and no session is requested.
        if (myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {// camera offline
            text11.setVisibility(View.VISIBLE);
            leftTime1.setAnimation(null);
            leftTime1.setVisibility(View.GONE);
            addbtn11.setVisibility(View.GONE);
            isLivePaused[0] = false;
            isAudioPaused[0] = true;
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
        } else {

            if (audioEnable) {
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                muet.setImageResource(R.drawable.audio_off);
            } else {
                muet.setEnabled(false);
                muet.setAlpha(0.5f);
                muet.setClickable(false);
            }

            if (intercomEnable) {
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            } else {
                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
            }


            // These capability combinations run after the per-flag blocks above and override them.
            // When no combination matches, the settings from those blocks stand.
            if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !flashEnable) {//C6T_cam & C6C_cam
                Log.e(TAG, "C6T_cam && C6C_cam");
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            } else if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !trackingEnable && flashEnable) {//EZVIZ_cam
                Log.e(TAG, "EZVIZ_cam");
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            } else if (!PTZEnable && !intercomEnable && !sirenEnable && audioEnable && !trackingEnable && !flashEnable) {//Jarvis_cam
                Log.e(TAG, "Jarvis_cam");
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);
                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
            }


            leftTime1.setVisibility(View.VISIBLE);
            // The spinner makes one full turn per second around its centre. It repeats until the
            // live status callback clears it.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            leftTime1.startAnimation(rotate);
            // reset the left time icon tint for all dots

            leftTime1.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            leftTime2.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            leftTime3.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            leftTime4.setImageTintList(getResources().getColorStateList(R.color.app_lefttime_icon_tint));
            new MutliCamSessionRequestServer(mActivity, "open", m_dialog, myBaseURL) {
                @Override
                protected void onPostExecute(String[] stringSubscribe) {
                    if (stringSubscribe != null) {
                        // A first element of "ko" marks a failed session open. The error dialog is
                        // shown and nothing is attached.
                        if (stringSubscribe[0].equalsIgnoreCase("ko")) {
                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                        } else
                            if (addbtn11.getVisibility() == View.GONE && texture11.getParent() == null) {
                                try {
                                    Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
                                    Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);

                                    for (int j = 0; j < selectedCameraArray.size(); j++) {
                                        Log.e(TAG, "  tesssst on live  getName.():" + selectedCameraArray.get(j).getName());
                                    }

                                    Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
                                    Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);

                                    for (int j = 0; j < selectedCameraArray.size(); j++) {
                                        Log.e(TAG, "  tesssst on live  getName.():" + selectedCameraArray.get(j).getName());
                                    }

                                    if (clickedTexture != null) {
                                        if (clickedTexture.getParent() != null) {

                                            Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                            clickedLayout.removeView(clickedTexture);
                                        }
                                    }

                                    String sessionPlayId = stringSubscribe[0];
                                    // save the clicked play session id
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);

                                    // split server url to extract destinationID and domainUrl
                                    String urlServer = stringSubscribe[1];
                                    // The server address is split on "-". Element 0 becomes
                                    // destinationID and the rest becomes domainUrl. For example,
                                    // "A-b-c" gives destinationID "A" and domainUrl "b-c" when
                                    // Constant.ISJARVIS is false, or "b" when it is true. Any
                                    // further parts are dropped, and too few parts throw an
                                    // exception that the catch below only logs.
                                    String[] split_urlServer = urlServer.split("-");

                                    Log.e("Video", "urlServer==" + urlServer);
                                    Log.e("Video", "split_urlServer size ==" + split_urlServer.length);
                                    Log.e("Video", "split_urlServer " + split_urlServer);
                                    String destinationID = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + destinationID);
                                    String domainUrl;
                                    if (!Constant.ISJARVIS) {
                                        domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                    } else {
                                        domainUrl = split_urlServer[1];
                                    }
                                    Log.e("Video", "domainUrl==" + domainUrl);
                                    // A new display object replaces whatever was in slot 0 before
                                    // it.
                                    acDisplay[0] = new AC_DISPLAY();

                                    text11.setVisibility(View.GONE);
                                    tv11.removeView(addbtn11);
                                    // Index 0 puts the texture first in tv11's child order.
                                    if (texture11.getParent() == null) tv11.addView(texture11, 0);
                                    // The cast requires tv11's parent to use FrameLayout params.
                                    FrameLayout.LayoutParams textureParam = (FrameLayout.LayoutParams) tv11.getLayoutParams();
                                    textureParam.setMargins(6, 6, 6, 6);
                                    tv11.setLayoutParams(textureParam);

                                    texture11.setOpaque(false);
                                    Log.e("VideoPlayerActivity", "texture11 parent visibility = " + ((View) texture11.getParent()).getVisibility());
                                    Log.e("VideoPlayerActivity", "texture11  visibility = " + texture11.getVisibility() + " availability = " + texture11.isAvailable());
                                    Log.e("VideoPlayerActivity", "isCancelled false");
                                    // initDisplay must run before StartStream.
                                    acDisplay[0].initDisplay(texture11);

                                    acDisplay[0].StartStream(destinationID, "8070", domainUrl, true);
                                    Log.e("VideoPlayerActivity", "r_start1 called");

                                    isLivePaused[0] = false;
                                    isAudioPaused[0] = true;

                                    // add session id to selectedCameraArray
                                    selectedCamera0.setCameraSessionPlayId(stringSubscribe[0]);
                                    // Records that selectedCamera0 is shown in slot 0.
                                    selectedCamera0.setCameraIndexLive(0);

                                    //call keep session
                                    keepPlaySessionTask(stringSubscribe[0]);
                                    //save the current playslot endpoint in case the user reload live
                                    clickedSessionPlayId = sessionPlayId;
                                    // clickedCameraSelected becomes the same object as
                                    // selectedCamera0, so setting the session id here also sets it
                                    // on selectedCamera0.
                                    clickedCameraSelected = selectedCamera0;
                                    clickedCameraSelected.setCameraSessionPlayId(sessionPlayId);
                                    clickedTexture = texture11;
                                    clickedIndexLive = 0;

                                    if (m_dialog.isShowing())
                                        m_dialog.dismiss();

                                    Log.e("VideoPlayerActivity", "m_dialog dismiss");

                                    // The status callback clears the spinner through
                                    // runOnUiThread, so the view change happens on the main
                                    // thread.
                                    acDisplay[0].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {

                                            Log.e(TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());

                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    leftTime1.setAnimation(null);
                                                    leftTime1.setVisibility(View.GONE);
                                                }
                                            });

                                        }
                                    });


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                }

                            } else {

                                if (texture11.getParent() != null) {

                                    Log.e("onpostexecutelive", "le texture a un parent donc affichage live ignoré");
                                }
                                if (addbtn11.getVisibility() == View.GONE) {

                                    Log.e("onpostexecutelive", "le boutton ajout addbtn1 est visible donc affichage live ignoré");
                                }

                            }

                    }
                }
            }.execute(playSessionUrl);

        }
    }


    @Override
    public void onStop() {

        super.onStop();
        Log.e("VideoPlayerFragment", " from onStop called");

        // Each display that exists is deactivated and reset on its own background thread. These
        // threads run alongside the rest of onStop and do not delay it.
        if (acDisplay.length > 0)
            for (int j = 0; j < acDisplay.length; j++) {
                if (acDisplay[j] != null) {
                    final int finalJ = j;
                    Thread threadStop = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            acDisplay[finalJ].DeactivateAudioFromCamera();
                            isAudioPaused[finalJ] = true;

                            boolean r_stop0 = acDisplay[finalJ].ResetDisplay();
                            Log.e(TAG, " from onStop r_stop0=" + r_stop0);
                        }
                    });
                    threadStop.start();
                }
            }

        // Pending callbacks are dropped so nothing queued runs after the fragment stops.
        sVideoRunning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Closes every play session that has an id, whatever slot it was shown in.
        for (int j = 0; j < selectedCameraArray.size(); j++) {
            if (selectedCameraArray.get(j).getCameraSessionPlayId() != null) {
                closePlaySessionTask(selectedCameraArray.get(j).getCameraSessionPlayId());
            }
        }
        // When intercom audio is being sent, the mic icon is restored and sending stops. A failure
        // there only shows a toast.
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
        // Puts the activity back to portrait when orientation is 2.
        if (orientation == 2)
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // toast_recording is cancelled only when toastCountDown was set, so both must be created
        // together.
        if (toastCountDown != null) {
            toastCountDown.cancel();
            toast_recording.cancel();
        }
    }


    /**
     * Pending callbacks are cleared first so that no queued runnable runs while the streams and
     * sessions below are being torn down.
     */
    @Override
    public void onPause() {
        if (handler != null) {
            handler.removeCallbacks(r);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if (r != null) {
                try {
                    handler.removeCallbacks(r);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e " + e.toString());
                }
            }
            Log.e("onPause", "handler stopped ");
        }
        EspaceClientActivity.is_call_for_back_btn = false;
        EspaceClientActivity.hasBeenPaused = false;
        if (alert_add_live != null) {
            if (alert_add_live.isShowing()) {
                alert_add_live.dismiss();
            }
        }
        if (alertDialogcreationvc != null) {
            if (alertDialogcreationvc.isShowing()) {
                alertDialogcreationvc.dismiss();
            }
        }
        if (mTimePicker != null) {
            if (mTimePicker.isShowing()) {
                mTimePicker.dismiss();
            }
        }

        if (alertDialogerror != null) {
            if (alertDialogerror.isShowing()) {
                alertDialogerror.dismiss();
            }
        }
        if (alertDialog1 != null) {
            if (alertDialog1.isShowing()) {
                alertDialog1.dismiss();
            }
        }
        // The timeline session is closed once, and its id is cleared so that a second pause does
        // not close it again.
        if (localSessionPlayId != null) {
            Log.e("onPause", "VideoPlayerFragment closePlaySessionTask from timeline localSessionPlayId = " + localSessionPlayId);
            closePlaySessionTask(localSessionPlayId);
            localSessionPlayId = null;
        }
        super.onPause();

        Log.e("VideoPlayerFragment", " from onPause called" + "=" + acDisplay.length);
        // When the pause comes from a permission prompt, the streams keep running and
        // hasBeenPaused stays false.
        if (!EspaceClientActivity.is_call_for_permission) {
            if (acDisplay.length > 0) {
                for (int j = 0; j < acDisplay.length; j++) {
                    if (acDisplay[j] != null) {
                        // ResetDisplay runs on the calling thread. PauseStream and the audio
                        // deactivation run on a new thread for each slot, so they may still be
                        // running after onPause returns.
                        boolean r_stop0 = acDisplay[j].ResetDisplay();
                        Log.e(TAG, " from onPause r_stop0=" + r_stop0);

                        final int finalJ = j;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int r_stop0 = acDisplay[finalJ].PauseStream();

                                // Audio is deactivated only for slots whose isAudioPaused flag is
                                // false.
                                if (!isAudioPaused[finalJ]) {
                                    Log.e(TAG, " onResume  Activateaudio");
                                    acDisplay[finalJ].DeactivateAudioFromCamera();
                                }
                                Log.e(TAG, " onPause isAudioPaused[j]" + isAudioPaused[finalJ]);
                                Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                            }
                        }).start();


                    }
                }
            }


            sVideoRunning = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // selectedCameraArray must be non-null here. An empty list closes no sessions.
            for (int i = 0; i < selectedCameraArray.size(); ++i) {
                if (selectedCameraArray.get(i).getCameraSessionPlayId() != null) {
                    closePlaySessionTask(selectedCameraArray.get(i).getCameraSessionPlayId());
                    Log.e(TAG, "selectedCameraArray.get(i).getCameraSessionPlayId()=" + selectedCameraArray.get(i).getCameraSessionPlayId());
                }
            }


            // While recording, the mic icon goes back to its idle look and audio sending stops. A
            // failure only shows a toast, and the pause continues.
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
            // 2 equals Configuration.ORIENTATION_LANDSCAPE, so a landscape screen is forced back
            // to portrait.
            if (orientation == 2) {
                Log.e("flip", "change to portrait");
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // This is set last, after a full pause. onResume only resumes streams while this flag
            // is false, so from here on onResume leaves them paused.
            EspaceClientActivity.hasBeenPaused = true;
        }
    }

    @Override
    public void onResume() {
        Log.e("VideoPlayerFragment", " from onResume called");

        // Streams resume only when the fragment is not returning from a permission prompt and has
        // not been fully paused.
        if (!EspaceClientActivity.is_call_for_permission) {
            if (!EspaceClientActivity.hasBeenPaused) {
                Log.e(TAG, " from onResume r_stop0=" + "onResume");


                if (acDisplay.length > 0) {
                    for (int j = 0; j < acDisplay.length; j++) {
                        if (acDisplay[j] != null) {

                            // Unlike PauseStream, ResumeStream runs on the calling thread.
                            int r_stop0 = acDisplay[j].ResumeStream();
                            Log.e(TAG, " onResume isAudioPaused[j]" + isAudioPaused[j]);
                            if (!isAudioPaused[j]) {
                                Log.e(TAG, " onResume  Activateaudio");
                            }

                            Log.e(TAG, " from onResume r_stop0=" + r_stop0);
                        }
                    }
                }
            }
        }

        super.onResume();
    }

    /**
     * In single-camera mode the first tile fills its parent. Otherwise each of the four tiles is
     * sized just under half the given width and height, so two tiles fit side by side and two fit
     * stacked.
     */
    private void resizeChildren2(final int newWidth, final int newHeight, boolean oneCam) {
        //Ici je fais les traitements pour redimensionner les TextureView

        if (oneCam) {
            Log.e("oneCam", " +++++++++++++++++++++++++" + "true");
            Log.e("oneCam", " onecam==" + oneCam);
            Log.e("oneCam", " newWidth==" + newWidth);
            Log.e("oneCam", " newHeight==" + newHeight);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) fl11.getLayoutParams();
            params.width = GridLayout.LayoutParams.MATCH_PARENT;
            params.height = GridLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
            tv11.setLayoutParams(params);
        } else {
            Log.e("oneCam", " +++++++++++++++++++++++++++++" + "false");
            Log.e("oneCam", " onecam==" + oneCam);
            Log.e("oneCam", " newWidth==" + newWidth);
            Log.e("oneCam", " newHeight==" + newHeight);
            GridLayout.LayoutParams params11 = (GridLayout.LayoutParams) fl11.getLayoutParams();
            GridLayout.LayoutParams params12 = (GridLayout.LayoutParams) fl12.getLayoutParams();
            GridLayout.LayoutParams params21 = (GridLayout.LayoutParams) fl21.getLayoutParams();
            GridLayout.LayoutParams params22 = (GridLayout.LayoutParams) fl22.getLayoutParams();
            // For example, a width of 1080 gives (int)(1080 * 0.4995) = 539, so two tiles take
            // 1078 px. A height of 1920 gives (int)(1920 * 0.498) = 956, so two rows take 1912 px.
            // The int cast truncates toward zero.
            params11.width = (int) (newWidth * 0.49950000000000006);
            params11.height = (int) (newHeight * 0.498);
            Log.e("oneCam", " (newWidth*(49.90/100)==" + (newWidth * 0.49950000000000006));
            Log.e("oneCam", " (newHeight*(49.74/100)==" + (newHeight * 0.498));

            params11.setMargins(0, 0, 0, 0);
            fl11.setLayoutParams(params11);
            // The first tile gets video_border, while the other three get normal_video_border.
            tv11.setBackgroundResource(R.drawable.video_border);

            Log.e("oneCam", " tv11.getWidth==" + tv11.getWidth());
            Log.e("oneCam", " tv11.getHeight==" + tv11.getHeight());
            Log.e("oneCam", " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth());
            Log.e("oneCam", " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());


            params12.width = (int) (newWidth * 0.49950000000000006);
            params12.height = (int) (newHeight * 0.498);
            params12.setMargins(0, 0, 0, 0);
            tv12.setLayoutParams(params12);
            tv12.setBackgroundResource(R.drawable.normal_video_border);

            Log.e("oneCam", " tv12.getWidth==" + tv12.getWidth());
            Log.e("oneCam", " tv12.getHeight==" + tv12.getHeight());
            Log.e("oneCam", " tv12.getMeasuredWidth==" + tv12.getMeasuredWidth());
            Log.e("oneCam", " tv12.getMeasuredHeight==" + tv12.getMeasuredHeight());


            params21.width = (int) (newWidth * 0.49950000000000006);
            params21.height = (int) (newHeight * 0.498);
            params21.setMargins(0, 0, 0, 0);
            tv21.setLayoutParams(params21);
            tv21.setBackgroundResource(R.drawable.normal_video_border);

            Log.e("oneCam", " tv21.getWidth==" + tv21.getWidth());
            Log.e("oneCam", " tv21.getHeight==" + tv21.getHeight());
            Log.e("oneCam", " tv21.getMeasuredWidth==" + tv21.getMeasuredWidth());
            Log.e("oneCam", " tv21.getMeasuredHeight==" + tv21.getMeasuredHeight());

            params22.width = (int) (newWidth * 0.49950000000000006);
            params22.height = (int) (newHeight * 0.498);
            params22.setMargins(0, 0, 0, 0);
            tv22.setLayoutParams(params22);
            tv22.setBackgroundResource(R.drawable.normal_video_border);

            Log.e("oneCam", " tv22.getWidth==" + tv22.getWidth());
            Log.e("oneCam", " tv22.getHeight==" + tv22.getHeight());
            Log.e("oneCam", " tv22.getMeasuredWidth==" + tv22.getMeasuredWidth());
            Log.e("oneCam", " tv22.getMeasuredHeight==" + tv22.getMeasuredHeight());


            // texture11 is inset 6 px on every side within its frame. setOpaque(false) lets
            // whatever is behind the TextureView show through its transparent pixels.
            FrameLayout.LayoutParams paramss1 = (FrameLayout.LayoutParams) texture11.getLayoutParams();
            paramss1.setMargins(6, 6, 6, 6);
            texture11.setLayoutParams(paramss1);
            texture11.setOpaque(false);
        }
    }

    //------------------------------------------------Functions---------------------------------------------------------
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Rebuilds the layout for the current orientation. Landscape makes the live view fill the
        // display and hides the header, footer and control panels. Portrait restores the header,
        // footer, PTZ and media controls below the live options. mActivity, v and every static
        // view used here must be set first, or a NullPointerException is thrown.
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");
        metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // homeLayout's params are read here but applied only at the end of the method.
        paramshome = (RelativeLayout.LayoutParams) homeLayout.getLayoutParams();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        Log.e("oneCam", "::::::::::::::::::::::::::::::::::::::::::::::::::::");
        Log.e("oneCam", "metrics.widthPixels::" + metrics.widthPixels);
        Log.e("oneCam", "metrics.heightPixels::" + metrics.heightPixels);

        // width and height were just set from these same metrics, so both ratios are 1.0 (e.g.
        // 1080 / 1080). The else branch runs and leaves width and height at the display size. If
        // widthPixels is 0, 0 / 0 gives NaN, the comparison is false, and both width and height
        // end up 0, because an int cast of NaN gives 0.
        float ratioW = (float) metrics.widthPixels / (float) width,
                ratioH = (float) metrics.heightPixels / (float) height;


        if (ratioW > ratioH) {

            height = metrics.heightPixels;
            width = (int) ((float) width * ratioH);

        } else {

            width = metrics.widthPixels;
            height = (int) ((float) height * ratioW);
        }


        Log.e("oneCam", " height==" + height);
        Log.e("oneCam", " width==" + width);

        // The orientation is read after super.onConfigurationChanged, so it reflects the new
        // configuration.
        orientation = getResources().getConfiguration().orientation;


        RelativeLayout rlptz = v.findViewById(R.id.rlptz);
        rlptz.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.GONE);

        rlptz.setVisibility(View.VISIBLE);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mTimeline != null && mTimeline.isShowing()) {
                mTimeline.setVisibility(View.GONE);
            }
            ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.VISIBLE);

            // Clears the 50 dp bottom margin that the portrait branch gives rlptz.
            RelativeLayout.LayoutParams paramsRlptz = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
            paramsRlptz.setMargins(0, 0, 0, 0);
            rlptz.setLayoutParams(paramsRlptz);

            ll_zones_preset.setVisibility(View.GONE);

            LinearLayout llzoomslider = v.findViewById(R.id.lltest);
            llzoomslider.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

            controller.setBackgroundColor(getActivity().getColor(R.color.transparent));
            Log.e("setRotation", "   mediacontrollerLayout.setRotation(90);");

            Log.e("zoom", " from landscape");
            Log.e("zoom", "  indexSelectedCameraInList==" + indexSelectedCameraInList);
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            btnflipscreen.setVisibility(View.VISIBLE);
            EspaceClientActivity.hide_header();

            // A negative index means no camera is selected, and the PTZ FAB keeps its previous
            // visibility. A non-negative index must be below myCamerasList.size(), and
            // getCameraPTZEnable() must not return null. Only the text "1" (case ignored) counts
            // as enabled.
            if (indexSelectedCameraInList >= 0) {

                if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                    myPTZFab.setVisibility(View.VISIBLE);
                } else {
                    myPTZFab.setVisibility(View.GONE);
                }
            }
            // Resets both FABs to their collapsed look and clears showingFirst and
            // showingMediaFirst, so both menus are marked as not showing.
            myMediaFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            showingFirst = false;
            showingMediaFirst = false;
            myMediaFab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            myMediaFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            showingFirst = false;
            showingMediaFirst = false;
            myMediaFab.setVisibility(View.VISIBLE);

            panoramicLayout.setVisibility(View.GONE);

            Interphonie.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            ptz_controlLayout.setVisibility(View.GONE);
            mediacontrollerLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
            qualiteVideo_layout.setVisibility(View.GONE);
            microlayout.setVisibility(View.GONE);
            // Constant.ISJARVIS selects which footer this build uses, llbtnfooter or ll_footer.
            // The other footer is left untouched.
            if (Constant.ISJARVIS)
                llbtnfooter.setVisibility(View.GONE);
            else
                ll_footer.setVisibility(View.GONE);


            // liveLayout takes the full display size computed above, with no margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
            params.width = width;
            params.height = height;
            params.setMargins(0, 0, 0, 0);
            liveLayout.setLayoutParams(params);


            RelativeLayout.LayoutParams paramsfourLive = (RelativeLayout.LayoutParams) fourLive
                    .getLayoutParams();
            paramsfourLive.width = width;
            paramsfourLive.height = height;
            paramsfourLive.setMargins(0, 0, 0, 0);

            // These logs read the size from the last layout pass. The params set here take effect
            // only at the next layout, so the logged values are the old size.
            Log.e("oneCam", " fourLive.getWidth()==" + fourLive.getWidth());
            Log.e("oneCam", " fourLive.getHeight()==" + fourLive.getHeight());
            Log.e("oneCam", " statusBarHeight==" + statusBarHeight);
            Log.e("oneCam", " (height-statusBarHeight)==" + (height - statusBarHeight));

            fourLive.setLayoutParams(paramsfourLive);


            RelativeLayout.LayoutParams videoLayParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Undoes the BELOW rl_live_options rule that portrait adds, so the video fills the
            // whole parent.
            videoLayParams.removeRule(RelativeLayout.BELOW);
            videoLayout.setLayoutParams(videoLayParams);

            RelativeLayout.LayoutParams params_ptz = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
            params_ptz.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params_ptz.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params_ptz.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params_ptz.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // convertDpToPixel scales by densityDpi / 160, so 10 dp at 480 dpi gives 30 px.
            int margin = (int) convertDpToPixel(10, metrics);
            params_ptz.bottomMargin = margin;
            ptz_controlLayout.setLayoutParams(params_ptz);

            RelativeLayout.LayoutParams paramsinter = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
            paramsinter.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsinter.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsinter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsinter.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int marginInter = (int) convertDpToPixel(10, metrics);
            paramsinter.bottomMargin = marginInter;
            Interphonie.setLayoutParams(paramsinter);


            RelativeLayout.LayoutParams paramsmediaController = (RelativeLayout.LayoutParams) mediacontrollerLayout.getLayoutParams();
            // Integer arithmetic: a 2340 px width gives 2340 * 95 / 100 = 2223 px. The 150 dp side
            // margins are 450 px each at 480 dpi.
            paramsmediaController.width = (width * 95) / 100;
            paramsmediaController.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsmediaController.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsmediaController.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsmediaController.bottomMargin = (int) convertDpToPixel(20, metrics);
            paramsmediaController.leftMargin = (int) convertDpToPixel(150, metrics);
            paramsmediaController.rightMargin = (int) convertDpToPixel(150, metrics);

            mediacontrollerLayout.setLayoutParams(paramsmediaController);


            // sw and sh are only logged; no layout uses them.
            Display display = getActivity().getWindowManager().getDefaultDisplay();


            Point size = new Point();
            display.getSize(size);
            int sw = size.x;
            int sh = size.y;

            Log.e("Width", "" + sw);
            Log.e("height", "" + sh);

            Log.e("OnconfigLandscape", "Screen width = " + sw + "\tScreean height =" + sh);
            // One-shot listener: it removes itself on the first layout callback, so it does not
            // log on every later pass. Its locals width and height shadow the static fields and
            // leave them unchanged.
            tv11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int width = tv11.getWidth();
                    int height = tv11.getHeight();
                    tv11.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Log.e("OnconfigLandscape", "GetViewTreeObserver : tv11.getWidth==" + width + " tv11.getHeight==" + height + " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth() + " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());
                }
            });

            fl11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int width11 = fl11.getWidth();
                    int height11 = fl11.getHeight();
                    fl11.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Log.e("OnconfigLandscape", "GetViewTreeObserver : fl11.getWidth==" + width11 + " tv11.getHeight==" + height11 + " tv11.getMeasuredWidth==" + fl11.getMeasuredWidth() + " fl11.getMeasuredHeight==" + fl11.getMeasuredHeight());
                }
            });

            // These posted runnables run later on the UI thread and only log sizes; they change no
            // view state.
            tv11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv11.getWidth==" + tv11.getWidth() + " tv11.getHeight==" + tv11.getHeight() + " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth() + " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());

                }
            });
            tv12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv12.getWidth==" + tv12.getWidth() + " tv12.getHeight==" + tv12.getHeight() + " tv12.getMeasuredWidth==" + tv12.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv12.getMeasuredHeight());

                }
            });
            tv21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv21.getWidth==" + tv21.getWidth() + " tv21.getHeight==" + tv21.getHeight() + " tv22.getMeasuredWidth==" + tv21.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv21.getMeasuredHeight());

                }
            });
            tv22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv22.getWidth==" + tv22.getWidth() + " tv22.getHeight==" + tv22.getHeight() + " tv22.getMeasuredWidth==" + tv22.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv22.getMeasuredHeight());

                }
            });
            fl11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl11.getWidth==" + fl11.getWidth() + " fl11.getHeight==" + fl11.getHeight() + " fl11.getMeasuredWidth==" + fl11.getMeasuredWidth() + " fl11.getMeasuredHeight==" + fl11.getMeasuredHeight());

                }
            });
            fl12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl12.getWidth==" + fl12.getWidth() + " fl12.getHeight==" + fl12.getHeight() + " fl12.getMeasuredWidth==" + fl12.getMeasuredWidth() + " fl12.getMeasuredHeight==" + fl12.getMeasuredHeight());

                }
            });
            fl21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl21.getWidth==" + fl21.getWidth() + " fl21.getHeight==" + fl21.getHeight() + " fl21.getMeasuredWidth==" + fl21.getMeasuredWidth() + " fl21.getMeasuredHeight==" + fl21.getMeasuredHeight());

                }
            });
            fl22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl22.getWidth==" + fl22.getWidth() + " fl22.getHeight==" + fl22.getHeight() + " fl22.getMeasuredWidth==" + fl22.getMeasuredWidth() + " fl22.getMeasuredHeight==" + fl22.getMeasuredHeight());

                }
            });

            texture11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture11.getWidth==" + texture11.getWidth() + " texture11.getHeight==" + texture11.getHeight() + " texture11.getMeasuredWidth==" + texture11.getMeasuredWidth() + " texture11.getMeasuredHeight==" + texture11.getMeasuredHeight());

                }
            });
            texture12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture12.getWidth==" + texture12.getWidth() + " texture12.getHeight==" + texture12.getHeight() + " texture12.getMeasuredWidth==" + texture12.getMeasuredWidth() + " texture12.getMeasuredHeight==" + texture12.getMeasuredHeight());

                }
            });
            texture21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture21.getWidth==" + texture21.getWidth() + " texture21.getHeight==" + texture21.getHeight() + " texture21.getMeasuredWidth==" + texture21.getMeasuredWidth() + " texture21.getMeasuredHeight==" + texture21.getMeasuredHeight());

                }
            });
            texture22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture22.getWidth==" + texture22.getWidth() + " texture22.getHeight==" + texture22.getHeight() + " texture22.getMeasuredWidth==" + texture22.getMeasuredWidth() + " texture22.getMeasuredHeight==" + texture22.getMeasuredHeight());

                }
            });
        } else {

            ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.GONE);
            // With ISJARVIS, portrait depends on btnlecturelive's label. When it equals
            // R.string.playback, PTZ and preset controls follow the selected camera. Any other
            // label shows the timeline and hides the PTZ controls.
            if (Constant.ISJARVIS) {
                if (btnlecturelive.getText().toString().equalsIgnoreCase(getString(R.string.playback))) {
                    if (indexSelectedCameraInList >= 0) {
                        if (mTimeline != null && mTimeline.isShowing()) {
                            mTimeline.setVisibility(View.GONE);
                        }
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            ptz_controlLayout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                            // The preset button needs both the camera's call-preset flag and the
                            // session capability. When it is shown, btncreationvideoclip is hidden
                            // in its place.
                            if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            } else
                                btn_call_preset.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // mTimeline is dereferenced here without a null check, so it must already be
                    // set whenever this path runs.
                    mTimeline.setVisibility(View.VISIBLE);
                    ptz_controlLayout.setVisibility(View.GONE);
                }
            }
            // Portrait gives rlptz a 50 dp bottom margin, which is 150 px at density 3.0.
            // Landscape resets it to 0.
            RelativeLayout.LayoutParams paramsFLJoys = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
            paramsFLJoys.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
            rlptz.setLayoutParams(paramsFLJoys);


            LinearLayout llzoomslider = v.findViewById(R.id.lltest);
            llzoomslider.setGravity(Gravity.CENTER);

            controller_paysage.setVisibility(View.GONE);
            // The controller gets an opaque background in portrait and a transparent one in
            // landscape.
            controller.setBackgroundColor(getActivity().getColor(R.color.app_media_controller_background));
            Log.e("setRotation", "   mediacontrollerLayout.setRotation(0);");

            // Pairs with hide_header in the landscape branch.
            EspaceClientActivity.show_header();
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));


            btnflipscreen.setVisibility(View.GONE);
            Log.e("zoom", " from portrait");
            microlayout.setVisibility(View.VISIBLE);

            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            // touche is cleared together with the reset of the microphone icon and its tint.
            touche = false;


            Log.e("indexSelectedCam", "indexSelectedCameraInList = " + indexSelectedCameraInList);
            // Same index rules as in landscape. A negative index skips this block, so PTZ, footer
            // and preset visibility keep their previous state.
            if (indexSelectedCameraInList >= 0) {
                if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                    if (Constant.ISJARVIS) {
                        // ll_zones_preset is hidden here only when the session lacks the
                        // call-preset capability; this method never makes it visible.
                        if (!mSession.get_cap_displayCallPreset())
                            ll_zones_preset.setVisibility(View.GONE);
                    }
                    ptz_controlLayout.setVisibility(View.VISIBLE);
                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                        if (mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        } else
                            btn_call_preset.setVisibility(View.GONE);
                    } else
                        btn_call_preset.setVisibility(View.GONE);
                    rlptzparent.setVisibility(View.VISIBLE);


                    closeLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.VISIBLE);
                    } else
                        ll_footer.setVisibility(View.VISIBLE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    Interphonie.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        // Playback is enabled only if the permission list exists and holds
                        // "review_playback". Otherwise its enabled state is not changed here.
                        if (ApplicationJarvis.list_permission_user != null
                                && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                            Log.e("btnlecturelive", "1btnlecturelive.setEnabled(true) ");
                            btnlecturelive.setEnabled(true);
                            btnlecturelive.setAlpha(1);
                        }
                    }
                    rlptzparent.setVisibility(View.VISIBLE);
                    ptz_controlLayout.setVisibility(View.VISIBLE);
                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                        if (mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        } else
                            btn_call_preset.setVisibility(View.GONE);
                    } else
                        btn_call_preset.setVisibility(View.GONE);
                    // This check must stay after the call-preset block above: a visible timeline
                    // overrides that result and hides both the PTZ controls and the preset button.
                    if (mTimeline.getVisibility() == View.VISIBLE) {
                        ptz_controlLayout.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    ptz_controlLayout.setVisibility(View.GONE);
                    btn_call_preset.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.VISIBLE);
                    } else
                        ll_footer.setVisibility(View.VISIBLE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    Interphonie.setVisibility(View.GONE);
                }
            }
            // In portrait the full media controller replaces both FABs.
            myPTZFab.setVisibility(View.GONE);
            myMediaFab.setVisibility(View.GONE);
            mediacontrollerLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams paramsLive = (RelativeLayout.LayoutParams) liveLayout
                    .getLayoutParams();
            paramsLive.width = width;
            paramsLive.height = height;
            paramsLive.setMargins(0, 0, 0, 0);
            liveLayout.setLayoutParams(paramsLive);


            RelativeLayout.LayoutParams paramsFourLive = (RelativeLayout.LayoutParams) fourLive
                    .getLayoutParams();
            // Portrait sizes the grid from DeviceTotalWidth and DeviceTotalHeight, not from the
            // metrics read above. With height 2340 and status bar 72: (2340 - 72) * 31.04 / 100 =
            // 703.99, truncated to 703 px.
            paramsFourLive.width = DeviceTotalWidth;

            // grid takes 31.04 % of the screen height below the status bar
            paramsFourLive.height = (int) ((31.04 * (DeviceTotalHeight - statusBarHeight)) / 100);

            paramsFourLive.setMargins(0, 0, 0, 0);
            fourLive.setLayoutParams(paramsFourLive);

            Log.e("oneCam", " fourLive.getWidth()==" + fourLive.getWidth());
            Log.e("oneCam", " fourLive.getHeight()==" + fourLive.getHeight());


            RelativeLayout.LayoutParams videoLayParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Portrait puts the video below rl_live_options; the landscape branch removes this
            // rule again.
            videoLayParams.addRule(RelativeLayout.BELOW, R.id.rl_live_options);

            videoLayParams.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(videoLayParams);

            RelativeLayout.LayoutParams params_ptz = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
            params_ptz.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params_ptz.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Drops the bottom and centre rules set in landscape. The controls then sit between
            // controller_layout and panoramic_layout.
            params_ptz.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params_ptz.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params_ptz.addRule(RelativeLayout.ABOVE, R.id.panoramic_layout);
            params_ptz.addRule(RelativeLayout.BELOW, R.id.controller_layout);
            params_ptz.setMargins(0, 0, 0, 0);

            ptz_controlLayout.setLayoutParams(params_ptz);

            RelativeLayout.LayoutParams paramsinter = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
            paramsinter.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsinter.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Same re-anchoring as the PTZ controls: the bottom and centre rules go, and the view
            // sits between controller_layout and panoramic_layout.
            paramsinter.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsinter.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsinter.addRule(RelativeLayout.ABOVE, R.id.panoramic_layout);
            paramsinter.addRule(RelativeLayout.BELOW, R.id.controller_layout);
            paramsinter.setMargins(0, 0, 0, 0);

            Interphonie.setLayoutParams(paramsinter);


            RelativeLayout.LayoutParams paramsmediaController = (RelativeLayout.LayoutParams) mediacontrollerLayout.getLayoutParams();
            paramsmediaController.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsmediaController.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsmediaController.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsmediaController.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsmediaController.removeRule(RelativeLayout.CENTER_VERTICAL);
            // These 2 px side margins are raw pixels, not dp.
            paramsmediaController.setMargins(2, 0, 2, 0);
            mediacontrollerLayout.setLayoutParams(paramsmediaController);


            Log.e("OnconfigPortriat", "Screen width = " + width + "\tScreean height =" + height);

            tv11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv11.getVisibility==" + tv11.getVisibility() + " tv11.getWidth==" + tv11.getWidth() + " tv11.getHeight==" + tv11.getHeight() + " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth() + " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());
                }
            });
            tv12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv12.getVisibility==" + tv12.getVisibility() + " tv12.getWidth==" + tv12.getWidth() + " tv12.getHeight==" + tv12.getHeight() + " tv12.getMeasuredWidth==" + tv12.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv12.getMeasuredHeight());
                }
            });
            tv21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv21.getWidth==" + tv21.getWidth() + " tv21.getHeight==" + tv21.getHeight() + " tv22.getMeasuredWidth==" + tv21.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv21.getMeasuredHeight());
                }
            });
            tv22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv22.getWidth==" + tv22.getWidth() + " tv22.getHeight==" + tv22.getHeight() + " tv22.getMeasuredWidth==" + tv22.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv22.getMeasuredHeight());
                }
            });
            fl11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl11.getWidth==" + fl11.getWidth() + " fl11.getHeight==" + fl11.getHeight() + " fl11.getMeasuredWidth==" + fl11.getMeasuredWidth() + " fl11.getMeasuredHeight==" + fl11.getMeasuredHeight());
                }
            });
            fl12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl12.getWidth==" + fl12.getWidth() + " fl12.getHeight==" + fl12.getHeight() + " fl12.getMeasuredWidth==" + fl12.getMeasuredWidth() + " fl12.getMeasuredHeight==" + fl12.getMeasuredHeight());
                }
            });
            fl21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl21.getWidth==" + fl21.getWidth() + " fl21.getHeight==" + fl21.getHeight() + " fl21.getMeasuredWidth==" + fl21.getMeasuredWidth() + " fl21.getMeasuredHeight==" + fl21.getMeasuredHeight());
                }
            });
            fl22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl22.getWidth==" + fl22.getWidth() + " fl22.getHeight==" + fl22.getHeight() + " fl22.getMeasuredWidth==" + fl22.getMeasuredWidth() + " fl22.getMeasuredHeight==" + fl22.getMeasuredHeight());
                }
            });
            texture11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture11.getWidth==" + texture11.getWidth() + " texture11.getHeight==" + texture11.getHeight() + " texture11.getMeasuredWidth==" + texture11.getMeasuredWidth() + " texture11.getMeasuredHeight==" + texture11.getMeasuredHeight());
                }
            });
            texture12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture12.getWidth==" + texture12.getWidth() + " texture12.getHeight==" + texture12.getHeight() + " texture12.getMeasuredWidth==" + texture12.getMeasuredWidth() + " texture12.getMeasuredHeight==" + texture12.getMeasuredHeight());
                }
            });
            texture21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture21.getWidth==" + texture21.getWidth() + " texture21.getHeight==" + texture21.getHeight() + " texture21.getMeasuredWidth==" + texture21.getMeasuredWidth() + " texture21.getMeasuredHeight==" + texture21.getMeasuredHeight());
                }
            });
            texture22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture22.getWidth==" + texture22.getWidth() + " texture22.getHeight==" + texture22.getHeight() + " texture22.getMeasuredWidth==" + texture22.getMeasuredWidth() + " texture22.getMeasuredHeight==" + texture22.getMeasuredHeight());
                }
            });

        }

        // homeLayout always gets the raw display metrics in both orientations, after the
        // orientation-specific sizing above.
        paramshome.width = metrics.widthPixels;
        paramshome.height = metrics.heightPixels;
        homeLayout.setLayoutParams(paramshome);
    }

    /**
     * Sizes the grid frames. Full screen stretches fl11 to its cell. Otherwise all four frames
     * become equal quadrants of the given width and height, each with a border drawable.
     */
    private void resizeChildren(int width, int height, boolean isFullScreen) {
        if (isFullScreen) {
            // Full screen changes only fl11; fl12, fl21 and fl22 keep their current params. fl11
            // must sit in a GridLayout, or this cast throws ClassCastException.
            GridLayout.LayoutParams paramsLive = (GridLayout.LayoutParams) fl11
                    .getLayoutParams();
            paramsLive.width = GridLayout.LayoutParams.MATCH_PARENT;
            paramsLive.height = GridLayout.LayoutParams.MATCH_PARENT;
            paramsLive.setMargins(0, 0, 0, 0);
            fl11.setLayoutParams(paramsLive);
        } else {
            // All four frames share this one params object, so they always get the same size and
            // the same 0.25 row and column weights. Changing it later changes all four.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 0.25f),
                    GridLayout.spec(GridLayout.UNDEFINED, 0.25f));
            // Worked example for 1080 x 704: 1080 * 0.4995 = 539.46, truncated to 539 px wide. 704
            // * 0.498 = 350.59, truncated to 350 px high. Two cells side by side cover 1078 of the
            // 1080 px.
            param.width = (int) (width * 0.49950000000000006);
            param.height = (int) (height * 0.498);
            param.setMargins(0, 0, 0, 0);
            fl11.setLayoutParams(param);
            fl11.setBackgroundResource(R.drawable.normal_video_border);

            fl12.setLayoutParams(param);
            fl12.setBackgroundResource(R.drawable.normal_video_border);

            fl21.setLayoutParams(param);
            fl21.setBackgroundResource(R.drawable.normal_video_border);

            fl22.setLayoutParams(param);
            fl22.setBackgroundResource(R.drawable.normal_video_border);

            // The 6 px inset is in raw pixels and applies only to tv11; the other frames' children
            // keep their margins.
            FrameLayout.LayoutParams paramchild = (FrameLayout.LayoutParams) tv11.getLayoutParams();
            paramchild.setMargins(6, 6, 6, 6);
            tv11.setLayoutParams(paramchild);
            // Only texture11 is made non-opaque.
            texture11.setOpaque(false);

        }
    }

    /**
     * Converts dp to px as dp * densityDpi / 160 (DENSITY_DEFAULT); for example 20 dp at 480 dpi
     * gives 60 px. The result is a float, and callers truncate it with an int cast.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics metrics) {
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    /**
     * Builds a single-choice dialog of the cameras that can still be added and binds the choice to
     * tile index, which must be 0 to 3. On Add, an offline camera only fills the tile's data and
     * controls, while an online one opens a play session and starts its stream into a new texture.
     * cameras and mActivity must be set before this is called.
     */
    public void createDialog(final FrameLayout parentLayout, final ZoomLayout cameraLayout, final TextureView cameraTexture,
                             final ImageButton addBtn, final int index, final SelectedCameraPar camera, final ImageButton leftTime,
                             final TextView cameraText) {
        AlertDialog.Builder builder;

        // Item k shows the "cameraName" of entry k in cameras. This shared order lets the checked
        // position index cameras directly.
        String[] compositelist = new String[this.cameras.size()];
        for (int k = 0; k < this.cameras.size(); k++) {
            HashMap<String, String> cam = this.cameras.get(k);
            compositelist[k] = cam.get("cameraName");
        }
        builder = new AlertDialog.Builder(mActivity, R.style.MyDialog);
        String title = mActivity.getString(R.string.add_live_camera);

        SpannableString wordtoSpan = new SpannableString(title);
        int systemColor = 0;
        int color = getResources().getColor(R.color.mainappcolor);
        systemColor = color;

        wordtoSpan.setSpan(new ForegroundColorSpan(systemColor), 0, wordtoSpan.length(), 0);
        builder.setTitle(wordtoSpan);

        boolean[] isCheck = new boolean[compositelist.length];
        // A tap does nothing by itself, and the choice is read from the list view when Add is
        // pressed. Starting at -1 leaves nothing checked.
        builder.setSingleChoiceItems(compositelist, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // One texture per dialog. Both branches store it on camera, but only a successful open
        // adds it to the layout.
        final TextureView texture = new TextureView(mActivity);

        leftTime.setColorFilter(systemColor, PorterDuff.Mode.MULTIPLY);
        builder.setPositiveButton(mActivity.getString(R.string.add), new DialogInterface.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {

                m_dialog = new ProgressDialog(mActivity);
                new SessionManager(mActivity);
                final ListView lw = ((AlertDialog) dialog).getListView();

                Log.e(TAG, "texture  camera lw.getCheckedItemPosition()==  " + lw.getCheckedItemPosition());
                indexCamera = lw.getCheckedItemPosition();
                // -1 means Add was pressed without a pick, and that case only restores tile
                // borders.
                if (indexCamera >= 0) {
                    // This only seeds the selection when none exists yet. Both branches below
                    // overwrite it with the camera's position in myCamerasList.
                    if (indexSelectedCameraInList < 0) {
                        indexSelectedCameraInList = indexCamera;
                    }
                    // A live tile is being added, so an open timeline is closed and the button
                    // label goes back to playback.
                    if (Constant.ISJARVIS) {
                        if (mTimeline!=null&&mTimeline.isShowing()) {
                            mTimeline.hideTimeline();
                            btnlecturelive.setText(R.string.playback);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                        }
                    }
                    Log.e("AC_DISPLAY_AUDIO", "start from  muet index =" + index);
                    for (int i = 0; i < acDisplay.length; i++) {
                        // Only one tile plays sound. Every other tile whose audio is not paused is
                        // muted, and the new tile starts with audio paused, which matches the
                        // audio-off icon set below.
                        if (acDisplay[i] != null && i != index && isAudioPaused[i] == false) {
                            acDisplay[i].DeactivateAudioFromCamera();
                        }
                    }
                    muet.setImageResource(R.drawable.audio_off);

                    // The picked "cameraId" must exist in myCamerasList, otherwise cam is null and
                    // the next line throws.
                    CameraPar cam = findCameraWithId(cameras.get(lw.getCheckedItemPosition()).get("cameraId"));
                    if (cam.getCameraPTZEnable().equalsIgnoreCase("1")) {

                        // When orientation is 2 the PTZ panel, panoramic view, footers and
                        // intercom stay hidden and only the PTZ button shows.
                        if (orientation != 2) {

                            ptz_controlLayout.setVisibility(View.VISIBLE);

                            if (cam.getCamera_callPresetEnable()) {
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
                            if (Constant.ISJARVIS) {
                                llbtnfooter.setVisibility(View.VISIBLE);
                            } else {
                                ll_footer.setVisibility(View.VISIBLE);
                            }
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                        } else {

                            ptz_controlLayout.setVisibility(View.GONE);
                            panoramicLayout.setVisibility(View.GONE);
                            if (Constant.ISJARVIS) {
                                llbtnfooter.setVisibility(View.GONE);
                            } else {
                                ll_footer.setVisibility(View.GONE);
                            }
                            Interphonie.setVisibility(View.GONE);
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.VISIBLE);
                        }
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        muet.setEnabled(true);
                        muet.setAlpha(1f);
                        muet.setClickable(true);
                        micro.setEnabled(true);
                        micro.setAlpha(1f);
                        micro.setClickable(true);

                    } else {
                        if (orientation != 2) {

                            ptz_controlLayout.setVisibility(View.GONE);
                           
                            
                            btn_call_preset.setVisibility(View.GONE);

                            if (Constant.ISJARVIS) {
                                llbtnfooter.setVisibility(View.VISIBLE);
                            } else {
                                ll_footer.setVisibility(View.VISIBLE);
                            }
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                        } else {
                            myPTZFab.setVisibility(View.GONE);
                        }
                        micro.setImageResource(R.drawable.micro_new);
                        micro.setColorFilter(getResources().getColor(R.color.white));
                        muet.setEnabled(false);
                        muet.setAlpha(0.5f);
                        muet.setClickable(false);
                        micro.setEnabled(false);
                        micro.setAlpha(0.5f);
                        micro.setClickable(false);
                    }
                    // The open request carries the current login session id, the camera id and
                    // stream_type=sdkv2.
                    String url = myBaseURL + "play/" + "openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cam.getCameraId() + "&stream_type=sdkv2";
                    Log.e(TAG, " url::" + url);
                    // The picked entry is taken out of cameras so later dialogs no longer offer
                    // it. This must stay after the camera lookup and the URL above, which read the
                    // same checked position. After the removal that position points at another
                    // entry or past the end.
                    cameras.remove(lw.getCheckedItemPosition());

                    Log.e(TAG, "cam.getCameraStatus()::" + cam.getCameraStatus());
                    deleteBtn.setEnabled(true);
                    deleteBtn.setAlpha(1f);
                    deleteBtn.setClickable(true);
                    imgbtn_delete_old.setEnabled(true);
                    imgbtn_delete_old.setAlpha(1f);
                    imgbtn_delete_old.setClickable(true);
                    // These settings are provisional. For an online camera the settings callback
                    // sets them again from the reported capabilities, and the offline branch below
                    // disables them.
                    if (cam.getCameraPTZEnable().equalsIgnoreCase("1")) {
                        muet.setEnabled(true);
                        muet.setAlpha(1f);
                        muet.setClickable(true);
                        micro.setEnabled(true);
                        micro.setAlpha(1f);
                        micro.setClickable(true);
                    }

                    Interphonie.setVisibility(View.GONE);

                    if (cam.getCameraStatus().equalsIgnoreCase("0")) {
                        // Camera is offline: only fetch its settings and show it without a stream
                        String url_cameraGetSettings = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                        new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), cam.getCameraId()) {
                            @Override
                            protected void onPostExecute(ArrayList<Boolean> result) {
                                super.onPostExecute(result);
                                // Both this request and the play-session request may close
                                // m_dialog. Whichever finishes first closes it, and the isShowing
                                // check makes the other skip it.
                                if (m_dialog.isShowing()) {
                                    m_dialog.dismiss();
                                }
                                // Only the cloud and local activation flags at 18 and 19 are read
                                // for an offline camera, so the list still needs at least 20
                                // entries.
                                activatedCloud = result.get(18);
                                Log.e(TAG, "activatedCloudDeconnecteddialog: " + VideoPlayerFragment.activatedCloud);
                                activatedLocal = result.get(19);
                                Log.e(TAG, "activatedLocalDeconnected:: " + VideoPlayerFragment.activatedLocal);
                                checkSwitchVisibility();

                            }
                        }.execute(new String[]{url_cameraGetSettings});
                        if (cam.getCameraPTZEnable().equalsIgnoreCase("1")) {

                            Log.e(TAG, "is_ptz!!!");

                            ptz_controlLayout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                        } else {
                            Log.e(TAG, "not_is_ptz!!!");
                            ptz_controlLayout.setVisibility(View.INVISIBLE);
                            rlptzparent.setVisibility(View.INVISIBLE);
                        }
                        if (cam.getCamera_callPresetEnable()) {
                            if (mSession.get_cap_displayCallPreset()) {
                                btn_call_preset.setVisibility(View.VISIBLE);
                               
                                btncreationvideoclip.setVisibility(View.GONE);
                            } else {
                                btn_call_preset.setVisibility(View.GONE);
                            }
                        } else {
                            btn_call_preset.setVisibility(View.GONE);
                        }

                        Interphonie.setVisibility(View.GONE);
                        addBtn.setVisibility(View.GONE);
                        cameraText.setVisibility(View.VISIBLE);
                        leftTime.setAnimation(null);
                        leftTime.setVisibility(View.GONE);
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

                        // The offline tile is recorded with no play session id or server IP, and
                        // its texture is never added to the layout.
                        camera.setCameraLayout(cameraLayout);
                        camera.setParentLayout(parentLayout);
                        camera.setCameraTexture(texture);
                        camera.setCameraText(cameraText);
                        camera.setCameraId(cam.getCameraId());
                        camera.setName(cam.getName());

                        camera.setCameraAddBtn(addBtn);
                        camera.setCameraIndexLive(index);
                        camera.setCameraIndex(findIndexCamera(cam));
                        camera.setSerialNumber(cam.getCameraSerialNumber());
                        camera.setCameraPTZEnable(cam.getCameraPTZEnable());
                        camera.setCameraCaptorEnable(cam.getCameraCaptorEnable());

                        // Unlike the online path, clickedTexture, clickedText,
                        // clickedSessionPlayId and clickedServerIp keep their earlier values.
                        clickedLayout = cameraLayout;
                        clickedParentLayout = parentLayout;
                        clickedCameraId = cam.getCameraId();
                        clickedAddBtn = addBtn;
                        clickedIndexLive = index;
                        indexSelectedCameraInList = findIndexCamera(cam);
                        clickedCameraSelected = camera;
                        clickedLeftTime = leftTime;
                        // The selection is copied into EspaceClientActivity's statics before its
                        // menu is reloaded with this camera's name.
                        EspaceClientActivity.indexCamera = indexSelectedCameraInList;
                        EspaceClientActivity.selected_camera_id = cam.getCameraId();
                        Log.e(TAG, " from addbtn indexSelectedCameraInList == " + indexSelectedCameraInList);
                        nameCamera.setText(cam.getName());
                        EspaceClientActivity.charger_btn_menu("settings", cam.getName());

                    } else {
                        cameraText.setVisibility(View.GONE);
                        cameraLayout.removeView(addBtn);

                        zoomVideo.setEnabled(true);
                        zoomVideo.setAlpha(1f);
                        zoomVideo.setClickable(true);
                        imgbtncapture.setEnabled(true);
                        imgbtncapture.setAlpha(1f);
                        imgbtncapture.setClickable(true);

                        final CameraPar finalCam = cam;
                        String url_cameraGetSettings = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                        new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), cam.getCameraId()) {
                            @Override
                            protected void onPostExecute(ArrayList<Boolean> result) {
                                super.onPostExecute(result);
                                if (m_dialog.isShowing()) {
                                    m_dialog.dismiss();
                                }

                                Log.e(TAG, "result_cameraGetSettings_SWIPE: " + result);
                                Log.e(TAG, "cam_name_dialog: " + finalCam.getName());

                                // The result list is read by position: 0 to 5 are the audio, PTZ,
                                // siren, flash, tracking and intercom flags, 13 is call preset,
                                // and 18 and 19 are cloud and local activation. The list must
                                // therefore hold at least 20 entries.
                                audioEnable = result.get(0);
                                Log.e(TAG, "audioEnable: " + VideoPlayerFragment.audioEnable);
                                PTZEnable = result.get(1);
                                Log.e(TAG, "PTZEnable: " + VideoPlayerFragment.PTZEnable);
                                sirenEnable = result.get(2);
                                Log.e(TAG, "sirenEnable: " + VideoPlayerFragment.sirenEnable);
                                flashEnable = result.get(3);
                                Log.e(TAG, "flashEnable: " + VideoPlayerFragment.flashEnable);
                                trackingEnable = result.get(4);
                                Log.e(TAG, "trackingEnable: " + VideoPlayerFragment.trackingEnable);
                                intercomEnable = result.get(5);
                                Log.e(TAG, "intercomEnable: " + VideoPlayerFragment.intercomEnable);
                                activatedCloud = result.get(18);
                                Log.e(TAG, "activatedCloud: " + VideoPlayerFragment.activatedCloud);
                                activatedLocal = result.get(19);
                                Log.e(TAG, "activatedLocal: " + VideoPlayerFragment.activatedLocal);
                                checkSwitchVisibility();
                                boolean callPresetEnable = result.get(13);//call preset enable;
                                // The flag is stored on the shared CameraPar so later reads of
                                // this camera see it. The log reads myCamerasList at
                                // indexSelectedCameraInList, which must be a valid index at this
                                // point.
                                finalCam.setCamera_callPresetEnable(callPresetEnable);
                                Log.e("CameraGetSettings", "callPresetEnable == " + callPresetEnable + "\tmyCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable == " + myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable());

                                if (finalCam.getCameraPTZEnable().equals("1")) {
                                    if (finalCam.getCamera_callPresetEnable()) {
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
                                Log.e(TAG, "flashEnable: " + VideoPlayerFragment.flashEnable);
                                if (VideoPlayerFragment.audioEnable) {
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                } else {
                                    muet.setEnabled(false);
                                    muet.setAlpha(0.5f);
                                    muet.setClickable(false);
                                }
                                if (VideoPlayerFragment.intercomEnable) {
                                    micro.setEnabled(true);
                                    micro.setAlpha(1f);
                                    micro.setClickable(true);
                                } else {
                                    micro.setEnabled(false);
                                    micro.setAlpha(0.5f);
                                    micro.setClickable(false);
                                }
                                // These combinations are checked after the single-flag settings
                                // above and win over them. Any other combination keeps what
                                // audioEnable and intercomEnable decided on their own.
                                if (VideoPlayerFragment.PTZEnable && VideoPlayerFragment.intercomEnable && VideoPlayerFragment.sirenEnable && VideoPlayerFragment.audioEnable && !VideoPlayerFragment.flashEnable) {
                                    Log.e(TAG, "C6T_cam && C6C_cam");
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                    micro.setEnabled(true);
                                    micro.setAlpha(1f);
                                    micro.setClickable(true);
                                } else if (VideoPlayerFragment.PTZEnable && VideoPlayerFragment.intercomEnable && VideoPlayerFragment.sirenEnable && VideoPlayerFragment.audioEnable && !VideoPlayerFragment.trackingEnable && VideoPlayerFragment.flashEnable) {
                                    Log.e(TAG, "EZVIZ_cam");
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                    micro.setEnabled(true);
                                    micro.setAlpha(1f);
                                    micro.setClickable(true);
                                } else if (!VideoPlayerFragment.PTZEnable && !VideoPlayerFragment.intercomEnable && !VideoPlayerFragment.sirenEnable && VideoPlayerFragment.audioEnable && !VideoPlayerFragment.trackingEnable && !VideoPlayerFragment.flashEnable) {
                                    Log.e(TAG, "Jarvis_cam");
                                    muet.setEnabled(true);
                                    muet.setAlpha(1f);
                                    muet.setClickable(true);
                                    micro.setEnabled(false);
                                    micro.setAlpha(0.5f);
                                    micro.setClickable(false);
                                }
                            }
                        }.execute(new String[]{url_cameraGetSettings});

                        // addView throws when the view already has a parent, so the spinner is
                        // attached only if it was detached.
                        if (leftTime.getParent() == null) {
                            cameraLayout.addView(leftTime);
                        }
                        leftTime.setVisibility(View.VISIBLE);
                        // A full turn about its own center every 1000 ms, repeating until the
                        // status listener or Cancel clears it.
                        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setDuration(1000);
                        leftTime.startAnimation(anim);

                        final CameraPar cams = cam;
                        MutliCamSessionRequestServer mutliCamSessionRequestServer = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, myBaseURL) {
                            @Override
                            protected void onPostExecute(String[] results) {

                                // A null result changes nothing here. "ko" only shows the session
                                // error dialog.
                                if (results != null) {
                                    if (results[0].equalsIgnoreCase("ko")) {
                                        ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                                    } else {
                                        try {
                                            Log.e(TAG, "stringSubscribe::" + results[0]);
                                            Log.e(TAG, "myIpAcquisition::" + results[1]);
                                            Log.e(TAG, "tesst::1111");
                                            // Index 0 places the video beneath the tile's other
                                            // children, such as the spinner added above.
                                            cameraLayout.addView(texture, 0);
                                            Log.e("Video", "sessionPlayId::" + results[0]);
                                            // The server address comes as "<ip>-<stream id>"
                                            String[] fixedpart = results[1].split("-");
                                            String ipAcquisition = fixedpart[0];
                                            Log.e("Video", "sessionUrl==" + ipAcquisition);
                                            String mIpAcquisition = "";
                                            if (!Constant.ISJARVIS) {
                                                // Outside ISJARVIS the stream id itself contains one
                                                // dash, so the split cuts it in two and the two
                                                // parts are joined back. For "A-B-C" the host is "A"
                                                // and the stream id is "B-C", while under ISJARVIS
                                                // it is just "B". A value with too few dashes throws
                                                // here and ends in the catch below.
                                                mIpAcquisition = fixedpart[1] + "-" + fixedpart[2];
                                            } else {
                                                mIpAcquisition = fixedpart[1];
                                            }

                                            acDisplay[index] = new AC_DISPLAY();
                                            acDisplay[index].initDisplay(texture);
                                            // The port is fixed at "8070". A return of -1 is
                                            // handled below by removing the video and resetting
                                            // the display.
                                            int NBRETRY = acDisplay[index].StartStream(ipAcquisition, "8070", mIpAcquisition, true);
                                            // A tile that just started counts as playing and
                                            // muted.
                                            isLivePaused[index] = false;
                                            isAudioPaused[index] = true;
                                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraLayout.getLayoutParams();
                                            // The 6 px margin is applied to the tile once it
                                            // carries a stream.
                                            layoutParams.setMargins(6, 6, 6, 6);
                                            cameraLayout.setLayoutParams(layoutParams);
                                            texture.setOpaque(false);

                                            Log.e(TAG, "tesst::2222");

                                            Log.e(TAG, "tesst::3333");
                                            Log.e(TAG, " from addbtn index == " + index);
                                            camera.setCameraLayout(cameraLayout);
                                            camera.setParentLayout(parentLayout);
                                            camera.setCameraTexture(texture);
                                            camera.setCameraText(cameraText);
                                            camera.setCameraId(cams.getCameraId());
                                            camera.setName(cams.getName());
                                            camera.setCameraSessionPlayId(results[0]);
                                            camera.setCameraServerIp(results[1]);
                                            camera.setCameraAddBtn(addBtn);
                                            camera.setCameraIndexLive(index);
                                            camera.setCameraIndex(findIndexCamera(cams));
                                            camera.setSerialNumber(cams.getCameraSerialNumber());
                                            camera.setCameraPTZEnable(finalCam.getCameraPTZEnable());
                                            camera.setCameraCaptorEnable(finalCam.getCameraCaptorEnable());
                                            Log.e(TAG, "  indexCamera ptz==" + finalCam.getCameraPTZEnable());
                                            Log.e(TAG, "  indexCamera name ==" + finalCam.getName());
                                            clickedTexture = texture;
                                            clickedLayout = cameraLayout;
                                            clickedParentLayout = parentLayout;
                                            clickedCameraId = cams.getCameraId();
                                            clickedSessionPlayId = results[0];
                                            clickedServerIp = results[1];
                                            clickedIndexLive = index;
                                            clickedAddBtn = addBtn;
                                            clickedText = cameraText;
                                            clickedLeftTime = leftTime;
                                            indexSelectedCameraInList = findIndexCamera(cams);
                                            clickedCameraSelected = camera;
                                            clickedCameraSelected.setCameraSessionPlayId(results[0]);
                                            EspaceClientActivity.indexCamera = indexSelectedCameraInList;
                                            EspaceClientActivity.selected_camera_id = cams.getCameraId();
                                            Log.e(TAG, " from addbtn indexSelectedCameraInList == " + indexSelectedCameraInList);
                                            nameCamera.setText(cams.getName());
                                            EspaceClientActivity.charger_btn_menu("settings", cams.getName());

                                            // The keep-alive starts before the stream result is
                                            // checked, so it also runs when StartStream returned
                                            // -1.
                                            keepPlaySessionTask(results[0]);

                                            if (m_dialog.isShowing()) {
                                                m_dialog.dismiss();
                                            }

                                            if (NBRETRY == -1) {
                                                cameraLayout.removeView(texture);
                                                Boolean shouldRetry = acDisplay[index].ResetDisplay();
                                                Toast.makeText(mActivity.getApplicationContext(), R.string.camera_initialized, Toast.LENGTH_SHORT).show();
                                            }
                                            // The change is passed through runOnUiThread so the
                                            // spinner is only touched on the main thread. It stops
                                            // on the first status change, whatever the new status
                                            // is.
                                            acDisplay[index].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                @Override
                                                public void onChange() {
                                                    Log.e("chargement", " before acDisplay[0].isVideoAvailable::" + acDisplay[index].statusLive.isLiveAvailable());
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            leftTime.setAnimation(null);
                                                            leftTime.setVisibility(View.GONE);
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e(TAG, "Exception from createDialog" + e.toString());
                                            if (m_dialog.isShowing()) {
                                                m_dialog.dismiss();
                                            }
                                        }
                                    }
                                }

                                Log.e(TAG, "texture11::lw.getCheckedItemPosition()" + lw.getCheckedItemPosition());
                            }
                        };
                        mutliCamSessionRequestServer.execute(new String[]{url});
                    }
                } else {
                    // This tile loses its highlight and the previously clicked tile gets it back.
                    // clickedCameraSelected and clickedParentLayout must already be set, since
                    // both are dereferenced here.
                    parentLayout.setBackgroundResource(R.drawable.normal_video_border);
                    Log.e("SelectedCamInfo", "clickedCameraId = " + clickedCameraId + "\tclickedAddBtn = " + clickedAddBtn + "\tindexlive = " + clickedIndexLive
                            + "\tcameralayout = " + clickedLayout + "\tname = " + clickedCameraSelected.getName());
                    clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                }
                // Set after every Add, with or without a pick.
                touche = true;


            }
        });
        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                leftTime.setAnimation(null);
                leftTime.setVisibility(View.GONE);
                addBtn.setVisibility(View.VISIBLE);
                parentLayout.setBackgroundResource(R.drawable.normal_video_border);
                Log.e("Canceladdbtn", "clickedParentLayout.getId() = " + clickedParentLayout.getId() + "\tfl.getId() = " + parentLayout.getId());
                // Tiles are compared by view id, so the previous tile is re-highlighted only when
                // it is a different one.
                if (clickedParentLayout.getId() != parentLayout.getId()) {
                    clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                }
            }
        });

        alert_add_live = builder.create();
        // Set before show so it applies to this dialog's window.
        alert_add_live.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With no cameras left the dialog is built but never shown, so neither button can run.
        if (cameras.size() > 0) {

            alert_add_live.show();
            Button negativeButton = alert_add_live.getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(Color.parseColor("#ffffff"));
            negativeButton.setBackgroundResource(R.drawable.btnarrondisgray_cancel);
            Button btnAdd = alert_add_live.getButton(DialogInterface.BUTTON_POSITIVE);
            btnAdd.setTextColor(Color.parseColor("#ffffff"));
            btnAdd.setBackgroundResource(R.drawable.btnarrondis_add_cam);
            // One shared params object with width 0 and equal weight 5 makes both buttons split
            // the row evenly, with 20 px side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    5.0f
            );

            layoutParams.setMargins(20, 0, 20, 0);
            btnAdd.setLayoutParams(layoutParams);
            negativeButton.setLayoutParams(layoutParams);
        }
    }

    // Sends a keep-alive for the play session every 10 seconds
    public static void keepPlaySessionTask(final String mSessionPlayId) {
        // The handler is recreated if it was cleared, so the loop always has a looper to post to.
        if (handler == null) {
            handler = new Handler();
        }

        // Each call starts its own loop, and r keeps only the latest one. The first keep-alive
        // goes out 10 s after the call, not at once.
        r = new Runnable() {
            @Override
            public void run() {
                SessionRequestsServer mSessionRequestsServer = new SessionRequestsServer(mActivity, "keep");
                SessionManager session = new SessionManager(mActivity);
                // The session id is read again on every tick, so a changed id is used from the
                // next tick.
                mSessionRequestsServer.execute(new String[]{myBaseURL + "play/" + "KeepSession?sessionId=" + session.getSessionId() + "&sessionPlayId=" + mSessionPlayId});
                // The runnable reposts itself after each request, so it repeats every 1000 * 10 =
                // 10000 ms until it is removed from the handler.
                handler.postDelayed(this, 1000 * 10);
            }
        };
        handler.postDelayed(r, 1000 * 10);

    }

    /**
     * Sends one close request and leaves the handler and r untouched.
     */
    public static void closePlaySessionTask(String mSessionPlayId) {
        SessionRequestsServer mSessionRequestsServer = new SessionRequestsServer(mActivity, "close");
        SessionManager session = new SessionManager(mActivity);
        mSessionRequestsServer.execute(new String[]{myBaseURL + "play/" + "ClosePlaySession?sessionId=" + session.getSessionId() + "&sessionPlayId=" + mSessionPlayId});
    }

    /**
     * Request code 13 is used on both paths, so the permission result arrives with 13.
     */
    private void requestMicrophonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                Manifest.permission.RECORD_AUDIO)) {

            // Provide an additional rationale to the user before requesting the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(null, "Microphone access is required in order to record audio",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request the permission
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.RECORD_AUDIO}, 13);

                }
            }).show();

        } else {
            // Request the permission.
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 13);
        }
    }

    /**
     * Ids are matched ignoring case, and the first match wins. When nothing matches the result is
     * myCamerasList.size(), not -1, so callers must treat that value as not found.
     */
    public static int findIndexCamera(CameraPar cam) {
        int i = 0;
        while (i < myCamerasList.size()) {
            if (myCamerasList.get(i).getCameraId().equalsIgnoreCase(cam.getCameraId())) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Exact, case-sensitive name match. Returns the first match, or null when none matches.
     */
    CameraPar findCameraWithName(String name) {

        for (CameraPar c : this.myCamerasList) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Case-sensitive, unlike findIndexCamera. Returns the first match, or null when the id is
     * missing.
     */
    CameraPar findCameraWithId(String id) {

        for (CameraPar c : this.myCamerasList) {
            if (c.getCameraId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Switches the live view to the camera at m_indexCamera. It stops the current stream, updates
     * the controls for that camera, and fetches its settings. A connected camera then gets a play
     * session that drives the stream into a new TextureView. All static views, mActivity,
     * mSession, myCamerasList and cameras must be set before the first call, and it must run on
     * the UI thread.
     */
    @SuppressLint("RestrictedApi")
    public static void openNewLive(int m_indexCamera, String direction, ZoomLayout m_selectedLayout, SelectedCameraPar m_selectedCamera)
    {
        Log.e(TAG," openNewLive m_indexCamera=="+m_indexCamera);
        Log.e(TAG," openNewLive .indexSelectedCameraInList=="+indexSelectedCameraInList);
        // The index is published to EspaceClientActivity before anything else. From here on,
        // indexSelectedCameraInList equals m_indexCamera for the rest of this call.
        indexSelectedCameraInList=m_indexCamera;
        EspaceClientActivity.indexCamera = indexSelectedCameraInList;

        clickedCameraId = myCamerasList.get(m_indexCamera).getCameraId();
        EspaceClientActivity.selected_camera_id = clickedCameraId;

        // A previous open request that is still pending or running is cancelled. AsyncTask.cancel
        // then routes it to onCancelled instead of onPostExecute, so it never attaches a texture
        // or starts a stream for the camera being left.
        if (myMultiCamSessionAT !=null && myMultiCamSessionAT.getStatus() != AsyncTask.Status.FINISHED)
        {
            Log.e(TAG," openNewLive stopped myMultiCamSessionAT=="+myMultiCamSessionAT);
            Log.e(TAG," openNewLive stopped myMultiCamSessionAT.getStatus()=="+myMultiCamSessionAT.getStatus());
            myMultiCamSessionAT.cancel(true);
        }

        if(m_indexCamera >= 0 && m_indexCamera < myCamerasList.size()){
            nameCamera.setText(myCamerasList.get(m_indexCamera).getName());
            EspaceClientActivity.charger_btn_menu("settings",myCamerasList.get(m_indexCamera).getName());
            HashMap<String, String> map = new HashMap<>();
            map.put("cameraName", myCamerasList.get(m_indexCamera).getName());
            map.put("cameraId", myCamerasList.get(m_indexCamera).getCameraId());
            // HashMap equality compares entries, so this removes only an element holding exactly
            // these two keys with these values. A map with any extra key does not match and stays
            // in the list.
            cameras.remove(map);


            if(acDisplay != null){
                // The stream drawn in the slot at clickedIndexLive is reset before another one is
                // started.
                if(acDisplay[clickedIndexLive]!=null) {
                    boolean result = acDisplay[clickedIndexLive].ResetDisplay();
                    Log.e(TAG," openNewLive stopped streaming=="+result);
                }
                if(handler !=null)
                handler.removeCallbacksAndMessages( null);

                // On a swipe, the play session of the camera shown until now is closed and the
                // neighbour at m_indexCamera+1 is put back into cameras. This needs
                // clickedCameraSelected to be set and m_indexCamera+1 to be a valid index. A
                // direction other than "toRight" or "toLeft" closes no session, and direction must
                // not be null.
                if (direction.equalsIgnoreCase("toRight"))
                {
                    closePlaySessionTask(clickedCameraSelected.getCameraSessionPlayId());

                    map = new HashMap<>();
                    map.put("cameraName", myCamerasList.get(m_indexCamera+1).getName());
                    map.put("cameraId", myCamerasList.get(m_indexCamera+1).getCameraId());
                    Log.e(TAG," openNewLive  delete toRight::"+"getName()="+myCamerasList.get(m_indexCamera+1).getName());
                    if(isNewItem(myCamerasList.get(m_indexCamera+1)))
                        cameras.add(map);
                }
                // This is the mirror of the branch above: it needs m_indexCamera to be at least 1,
                // since the neighbour read is at m_indexCamera-1.
                if (direction.equalsIgnoreCase("toLeft"))
                {
                    closePlaySessionTask(clickedCameraSelected.getCameraSessionPlayId());
                    map = new HashMap<>();
                    map.put("cameraName", myCamerasList.get(m_indexCamera-1).getName());
                    map.put("cameraId", myCamerasList.get(m_indexCamera-1).getCameraId());
                    Log.e(TAG," openNewLive  delete toLeft::"+"getName()="+myCamerasList.get(m_indexCamera-1).getName());
                    if(isNewItem(myCamerasList.get(m_indexCamera-1)))
                        cameras.add(map);
                }
            }
            if(clickedTexture!=null)
            {
                // The old texture is detached here. The connected branch adds a new one when its
                // session opens.
                if(clickedTexture.getParent() != null)
                {
                    Log.e(TAG," openNewLive clickedTexture.getParent()::"+clickedTexture.getParent());
                    m_selectedLayout.removeView(clickedTexture);
                }
            }

            clickedText.setVisibility(View.GONE);
            Interphonie.setVisibility(View.GONE);


            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(mActivity.getResources().getColor(R.color.white));
            // The timeline exists only when ISJARVIS is set. Hiding it here puts the playback
            // label back on btnlecturelive.
            if(Constant.ISJARVIS) {
                if (mTimeline != null && mTimeline.isShowing()) {
                    Log.e(TAG, "conditionmTimeline.isShowing");
                    mTimeline.hideTimeline();
                    btncreationvideoclip.setVisibility(View.INVISIBLE);
                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                        if (mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        }
                        else
                            btn_call_preset.setVisibility(View.GONE);
                    }
                    else
                        btn_call_preset.setVisibility(View.GONE);

                    btnlecturelive.setText(R.string.playback);
                }

            }

            // The PTZ flag is a string and only "1" counts as enabled. In portrait, PTZ cameras
            // get the control panel. In landscape it is hidden and only the floating button is
            // shown.
            if(myCamerasList.get(m_indexCamera).getCameraPTZEnable().equalsIgnoreCase("1"))
            {
                if (orientation!= Configuration.ORIENTATION_LANDSCAPE) {
                    ptz_controlLayout.setVisibility(View.VISIBLE);

                    if(myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable())
                    {
                        if(mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        }
                        else
                            btn_call_preset.setVisibility(View.GONE);
                    }
                    else
                        btn_call_preset.setVisibility(View.GONE);

                    rlptzparent.setVisibility(View.VISIBLE);
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.VISIBLE);
                    else
                    ll_footer.setVisibility(View.VISIBLE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    myPTZFab.setVisibility(View.GONE);
                }
                else {
                    ptz_controlLayout.setVisibility(View.GONE);
                    btn_call_preset.setVisibility(View.GONE);
                    panoramicLayout.setVisibility(View.GONE);
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.GONE);
                    else
                    ll_footer.setVisibility(View.GONE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    myPTZFab.setVisibility(View.VISIBLE);
                }
                muet.setEnabled(true);
                muet.setAlpha(1f);
                muet.setClickable(true);

                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            }

            else
            {
                Log.e(TAG,"condition1CallPresetTrue");
                ptz_controlLayout.setVisibility(View.GONE);
                btn_call_preset.setVisibility(View.GONE);
                if (orientation!= Configuration.ORIENTATION_LANDSCAPE)
                {
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.VISIBLE);
                    else
                    ll_footer.setVisibility(View.VISIBLE);
                }
                else
                {
                    panoramicLayout.setVisibility(View.GONE);
                    if(Constant.ISJARVIS)
                    llbtnfooter.setVisibility(View.GONE);
                    else
                    ll_footer.setVisibility(View.GONE);
                }
                qualiteVideo_layout.setVisibility(View.GONE);
                myPTZFab.setVisibility(View.GONE);
                muet.setEnabled(false);
                muet.setAlpha(0.5f);
                muet.setClickable(false);

                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
            }

            // m_selectedCamera is filled now with the old texture. It is refilled, together with
            // the session play id, when the play session opens.
            m_selectedCamera.setCameraLayout(m_selectedLayout);
            m_selectedCamera.setCameraIndex(m_indexCamera);

            m_selectedCamera.setParentLayout(clickedParentLayout);
            m_selectedCamera.setCameraTexture(clickedTexture);
            m_selectedCamera.setCameraText(clickedText);

            m_selectedCamera.setCameraId(myCamerasList.get(m_indexCamera).getCameraId());
            m_selectedCamera.setName(myCamerasList.get(m_indexCamera).getName());
            m_selectedCamera.setCameraAddBtn(clickedAddBtn);

            m_selectedCamera.setSerialNumber(myCamerasList.get(m_indexCamera).getCameraSerialNumber());
            m_selectedCamera.setCameraPTZEnable(myCamerasList.get(m_indexCamera).getCameraPTZEnable());
            m_selectedCamera.setCameraCaptorEnable(myCamerasList.get(m_indexCamera).getCameraCaptorEnable());

            clickedCameraSelected = m_selectedCamera;
            clickedLayout = m_selectedLayout;
            clickedParentLayout.setBackgroundResource(R.drawable.video_border);

            // The open request is built from myBaseURL plus "play/openPlaySession". sessionId,
            // cameraId and stream_type=sdkv2 are appended exactly as they are.
            String cctext =myBaseURL+"play/openPlaySession?sessionId="+mSession.getSessionId()+"&cameraId="+myCamerasList.get(m_indexCamera).getCameraId()+"&stream_type=sdkv2";

            // This one dialog is shared by the settings request and the session request. Each of
            // them dismisses it only if it is still showing.
            m_dialog = new ProgressDialog(mActivity);
            // Status "0" means disconnected. The placeholder text is shown, the capture controls
            // are disabled, and settings are fetched only to refresh activatedLocal.
            if (myCamerasList.get(m_indexCamera).getCameraStatus().equalsIgnoreCase("0"))//disconnected
            {
                Log.e(TAG," openNewLive getCameraStatus==0");
                if(clickedTexture.getParent() != null)
                    m_selectedLayout.removeView(clickedTexture);

                clickedText.setVisibility(View.VISIBLE);
                clickedAddBtn.setVisibility(View.GONE);
                clickedLeftTime.setAnimation(null);
                clickedLeftTime.setVisibility(View.GONE);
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
                // Only slot 0 of the pause arrays is written, whatever clickedIndexLive is.
                isLivePaused[0]=false;
                isAudioPaused[0]=true;

                String camera_getSettings_path = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                CameraGetSettingsCapabilities am = new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), myCamerasList.get(m_indexCamera).getCameraId()) {
                    @Override
                    protected void onPostExecute(ArrayList<Boolean> result) {
                        super.onPostExecute(result);
                        if (m_dialog.isShowing())
                            m_dialog.dismiss();
                        Log.e(TAG,"activatedCloudDeconnected: " + activatedCloud);
                        // Only activatedLocal is refreshed for a disconnected camera.
                        // activatedCloud keeps the value left by the last connected camera when
                        // checkSwitchVisibility runs.
                        activatedLocal=result.get(19);
                        Log.e(TAG,"activatedLocalDeconnected:: " + activatedLocal);

                        checkSwitchVisibility();
                    }
                };
                am.execute(camera_getSettings_path);
            }
            else //connected
            {
                EspaceClientActivity.selected_camera_id=myCamerasList.get(m_indexCamera).getCameraId();
                String camera_getSettings_path = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
                CameraGetSettingsCapabilities am = new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(), myCamerasList.get(m_indexCamera).getCameraId()) {
                    @Override
                    protected void onPostExecute(ArrayList<Boolean> result) {
                        super.onPostExecute(result);

                        if (m_dialog.isShowing())
                            m_dialog.dismiss();

                        Log.e(TAG,"result_cameraGetSettings_SWIPE: " + result);
                        Log.e(TAG,"cam_name_swipe: " + myCamerasList.get(m_indexCamera).getName());

                        // The settings result is read by position: 0 audio, 1 PTZ, 2 siren, 3
                        // flash, 4 tracking, 5 intercom, 13 call preset, 18 cloud, 19 local. A
                        // list shorter than 20 entries throws here.
                        audioEnable = result.get(0);
                        Log.e(TAG,"audioEnable: " + audioEnable);
                        PTZEnable = result.get(1);
                        Log.e(TAG,"PTZEnable: " + PTZEnable);
                        sirenEnable = result.get(2);
                        Log.e(TAG,"sirenEnable: " + sirenEnable);
                        flashEnable = result.get(3);
                        Log.e(TAG,"flashEnable: " + flashEnable);
                        trackingEnable = result.get(4);
                        Log.e(TAG,"trackingEnable: " + trackingEnable);
                        intercomEnable = result.get(5);
                        Log.e(TAG,"intercomEnable: " + intercomEnable);

                        //activatedCloud
                        activatedCloud=result.get(18);
                        Log.e(TAG,"activatedCloud: " + activatedCloud);
                        activatedLocal=result.get(19);
                        Log.e(TAG,"activatedLocal: " + activatedLocal);

                        boolean callPresetEnable=result.get(13);

                        // This runs after activatedCloud and activatedLocal are updated, but
                        // before the call preset flag is stored below.
                        checkSwitchVisibility();
                        //callPresetEnable
                        myCamerasList.get(m_indexCamera).setCamera_callPresetEnable(callPresetEnable);
                        Log.e("CameraGetSettings", "callPresetEnable == " + callPresetEnable + "\t" + "myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable == " + myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable());

                        if (myCamerasList.get(m_indexCamera).getCameraPTZEnable().equals("1")) {
                            if(myCamerasList.get(m_indexCamera).getCamera_callPresetEnable())
                            {
                                if(mSession.get_cap_displayCallPreset()) {
                                    Log.e(TAG, "condition2CallPresetTrue");
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                }
                                else
                                {
                                    btn_call_preset.setVisibility(View.GONE);
                                    Log.e(TAG, "condition3CallPresetTrue");
                                }
                            }
                            else
                            {
                                Log.e(TAG, "condition4==CallPresetTrue");
                                if(mTimeline.isShowing())
                                    btn_call_preset.setVisibility(View.GONE);
                                else
                                    btn_call_preset.setVisibility(View.GONE);
                            }

                        }
                        //muet
                        if (audioEnable) {
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);
                            muet.setImageResource(R.drawable.audio_off);
                        } else {
                            muet.setEnabled(false);
                            muet.setAlpha(0.5f);
                            muet.setClickable(false);
                        }

                        //intercomEnable
                        if (intercomEnable) {
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        } else {
                            micro.setEnabled(false);
                            micro.setAlpha(0.5f);
                            micro.setClickable(false);
                        }

                        //C6T or C6CN

                        if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !flashEnable) {
                            Log.e(TAG, "C6T_cam && C6C_cam");
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);

                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        } else if (PTZEnable && intercomEnable && sirenEnable && audioEnable && !trackingEnable && flashEnable) {
                            //EZVIZ
                            Log.e(TAG, "EZVIZ_cam");
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);

                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);

                        } else if (!PTZEnable && !intercomEnable && !sirenEnable && audioEnable && !trackingEnable && !flashEnable) {
                            Log.e(TAG, "Jarvis_cam");
                            muet.setEnabled(true);
                            muet.setAlpha(1f);
                            muet.setClickable(true);

                            micro.setEnabled(false);
                            micro.setAlpha(0.5f);
                            micro.setClickable(false);
                        }
                    }
                };
                am.execute(camera_getSettings_path);

                Log.e(TAG," openNewLive getCameraStatus==1");
                Log.e(TAG," openNewLive clickedLeftTime.getParent()=="+clickedLeftTime.getParent());
                clickedLeftTime.setVisibility(View.VISIBLE);
                // The spinner turns 0 to 360 degrees around its own centre, once every 1000 ms,
                // without end. It stops only when the stream status listener clears the animation.
                RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration((long) 1000);
                clickedLeftTime.startAnimation(rotate);

                recordVideo.setEnabled(true);
                recordVideo.setAlpha(1f);
                recordVideo.setClickable(true);

                zoomVideo.setEnabled(true);
                zoomVideo.setAlpha(1f);
                zoomVideo.setClickable(true);

                imgbtncapture.setEnabled(true);
                imgbtncapture.setAlpha(1f);
                imgbtncapture.setClickable(true);

                m_selectedLayout.removeView(clickedAddBtn);

                myMultiCamSessionAT = new MutliCamSessionRequestServer(mActivity, "open", m_dialog,myBaseURL)
                {
                    @Override
                    protected void onPostExecute(String[] result)
                    {
                        Log.e(TAG," openNewLive getCameraStatus==3333");
                        // A null result does nothing, and "ko" only shows an error alert. In both
                        // cases no stream starts and the spinner keeps turning.
                        if (result != null){
                            if(result[0].equalsIgnoreCase("ko"))
                            {
                                ConnectionDetector.showAlertDialog(mActivity, "",mActivity.getString(R.string.error_keep_session), false);
                            }
                            else{
                                try {
                                    Log.e(TAG, "openNewLive stringSubscribe::"+result[0]);
                                    Log.e(TAG, "openNewLive myIpAcquisition::"+result[1]);
                                    Log.e("Video","sessionPlayId::"+result[0]);
                                    String[] tempIp ;
                                    String sppseIp ;
                                    String destinationIp ;

                                    // result[1] is split on '-': the first part is the stream host
                                    // passed to StartStream. When ISJARVIS is set the second part
                                    // is the destination, so "a-b" gives sppseIp "a" and
                                    // destinationIp "b". Otherwise the second and third parts are
                                    // joined again, so "a-b-c" gives destinationIp "b-c". A value
                                    // with too few parts throws ArrayIndexOutOfBoundsException,
                                    // which the catch below only logs.
                                    tempIp = result[1].split("-");
                                    sppseIp = tempIp[0];
                                    Log.e("Video","sessionUrl=="+sppseIp);
                                    if(Constant.ISJARVIS)
                                    {
                                        destinationIp = tempIp[1];
                                    }
                                    else
                                        {
                                            destinationIp = tempIp[1]+"-"+tempIp[2];
                                    }

                                    // A new AC_DISPLAY replaces the slot at clickedIndexLive. The
                                    // previous one was reset earlier in this method.
                                    acDisplay[clickedIndexLive] = new AC_DISPLAY();
                                    clickedText.setVisibility(View.GONE);
                                    // A fresh TextureView is made for every stream, so getParent
                                    // is null here and the view is added. It goes in at index 0,
                                    // the first child, so the layout's other children draw over
                                    // the video.
                                    clickedTexture = new TextureView(mActivity);

                                    if (clickedTexture.getParent() == null) {
                                        m_selectedLayout.addView(clickedTexture, 0);
                                    }

                                    // The cast requires m_selectedLayout's layout params to be
                                    // FrameLayout.LayoutParams, or a ClassCastException is caught
                                    // below. The margins are 6 raw pixels on each side.
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_selectedLayout.getLayoutParams();
                                    layoutParams.setMargins(6, 6, 6, 6);
                                    m_selectedLayout.setLayoutParams(layoutParams);

                                    clickedTexture.setOpaque(false);
                                    acDisplay[clickedIndexLive].initDisplay(clickedTexture);
                                    acDisplay[clickedIndexLive].StartStream(sppseIp, "8070", destinationIp, true);

                                    // The live starts unpaused with audio paused.
                                    isLivePaused[0] = false;
                                    isAudioPaused[0] = true;

                                    m_selectedCamera.setCameraLayout(m_selectedLayout);
                                    m_selectedCamera.setParentLayout(clickedParentLayout);
                                    m_selectedCamera.setCameraTexture(clickedTexture);
                                    m_selectedCamera.setCameraText(clickedText);
                                    m_selectedCamera.setCameraId(myCamerasList.get(m_indexCamera).getCameraId());
                                    m_selectedCamera.setName(myCamerasList.get(m_indexCamera).getName());
                                    m_selectedCamera.setCameraSessionPlayId(result[0]);
                                    m_selectedCamera.setCameraAddBtn(clickedAddBtn);
                                    m_selectedCamera.setCameraIndexLive(clickedIndexLive);
                                    m_selectedCamera.setCameraIndex(m_indexCamera);
                                    m_selectedCamera.setSerialNumber(myCamerasList.get(m_indexCamera).getCameraSerialNumber());
                                    m_selectedCamera.setCameraPTZEnable(myCamerasList.get(m_indexCamera).getCameraPTZEnable());
                                    m_selectedCamera.setCameraCaptorEnable(myCamerasList.get(m_indexCamera).getCameraCaptorEnable());


                                    // clickedCameraSelected normally refers to the same object as
                                    // m_selectedCamera here. Storing the play id on it is what
                                    // lets the next swipe's closePlaySessionTask close this
                                    // session.
                                    clickedCameraSelected.setCameraSessionPlayId(result[0]);
                                    keepPlaySessionTask(result[0]);//result[0] is stringSubscribe
                                    if (m_dialog.isShowing())
                                        m_dialog.dismiss();


                                    // The spinner stops on the first status change of the live
                                    // stream. The view work is posted with runOnUiThread so it
                                    // runs on the main thread whatever thread calls onChange.
                                    acDisplay[clickedIndexLive].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {

                                            Log.e(TAG," openNewLive acDisplay[0].isVideoAvailable::"+acDisplay[clickedIndexLive].statusLive.isLiveAvailable());
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    clickedLeftTime.setAnimation(null);
                                                    clickedLeftTime.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    });

                            }catch (Exception e)
                                {
                                    e.printStackTrace();
                                    Log.e(TAG, "Exception"+e.toString());
                                }
                            }
                        }
                    }
                };
                myMultiCamSessionAT.execute(cctext);

            }
        }
    }

    /**
     * Writes bmp as a PNG under Pictures/JarvisVideo and returns the file, or null if the write
     * throws.
     */
    File savebitmap(Bitmap bmp) {
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                + "/" + Environment.DIRECTORY_PICTURES + "/JarvisVideo/";

        OutputStream outStream = null;
        // Same directory as extStorageDirectory; mkdirs also creates Pictures if it is missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES, "JarvisVideo");
        if (!file.exists()) {
            file.mkdirs();
        }
        // uriClipBoard is set before the write, so it holds the new path even when null is
        // returned.
        uriClipBoard=extStorageDirectory;
        // The name is unique per millisecond, for example JarvisSavedFile_1700000000000.png.
        String name="JarvisSavedFile_"+System.currentTimeMillis()+".png";
        uriClipBoard=uriClipBoard+name;

        File file1 = new File(extStorageDirectory, name);
        // A file with this exact name, saved in the same millisecond, is deleted before writing.
        if (file1.exists()) {
            file1.delete();
            file1= new File(extStorageDirectory, name);
        }
        try {
            outStream = new FileOutputStream(file1);
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG,100, outStream);
            outStream.flush();
            outStream.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.e("Exception", "savebitmapt : "+ e.toString());
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
            return null;
        }
        // The scan adds the new file to the media store; the callback ignores the result.
        MediaScannerConnection.scanFile(getActivity(), new String[]{file1.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

            public void onScanCompleted(String path, Uri uri) {

            }
        });
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();

        // The capture button is enabled and tinted white again after 1000 ms. The runnable calls
        // getResources(), so the fragment must still be attached by then.
        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgbtncapture.setColorFilter(getResources().getColor(R.color.white));
                imgbtncapture.setEnabled(true);
            }
        }, 1000);

        return file1;
    }

    private void check_camera_capabilities() {
        String URL1 = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl", ""+URL1);
        // indexSelectedCameraInList must be a valid index into myCamerasList when this is called.
        new CameraGetSettingsCapabilities(mActivity, mSession.getSessionId(),myCamerasList.get(indexSelectedCameraInList).getCameraId()) {
            @Override
            protected void onPostExecute(final ArrayList<Boolean> result_cameraGetSettings) {
                super.onPostExecute(result_cameraGetSettings);
                // m_dialog must be non-null here; it is closed before the result is read.
                if (m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }

                Log.e(TAG, "result_cameraGetSettings: "+result_cameraGetSettings);

                // The result must hold at least six entries in this order; fewer throws
                // IndexOutOfBoundsException.
                audioEnable=result_cameraGetSettings.get(0);
                Log.e(TAG,"audioEnable: "+ audioEnable);
                PTZEnable=result_cameraGetSettings.get(1);
                Log.e(TAG,"PTZEnable: "+ PTZEnable);
                sirenEnable=result_cameraGetSettings.get(2);
                Log.e(TAG,"sirenEnable: "+ sirenEnable);
                flashEnable=result_cameraGetSettings.get(3);
                Log.e(TAG,"flashEnable: "+ flashEnable);
                trackingEnable=result_cameraGetSettings.get(4);
                Log.e(TAG,"trackingEnable: "+ trackingEnable);
                intercomEnable=result_cameraGetSettings.get(5);
                Log.e(TAG,"intercomEnable: "+ intercomEnable);

                // All six flags are written before openLive() is called.
                openLive();
            }

        }.execute(URL1);
    }
    /**
     * Shows the recording message again on every tick until toastDurationInMilliSeconds runs out.
     * Calls made while a countdown is running are ignored.
     */
    private void afficher_toast_recording() {
        if (!iscountdown_on){
            iscountdown_on = true;
            // The tick interval is 60*60 = 3600 ms. A duration of 30000 ms gives about eight or
            // nine toasts, and the first one appears when the timer starts.
            toastCountDown = new CountDownTimer(toastDurationInMilliSeconds, 60*60) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("Toast", "Ontick");
                    // Each tick replaces toast_recording, so a later cancel only reaches the
                    // latest toast.
                    toast_recording = Toast.makeText(getActivity(), getString(R.string.recording_msg), Toast.LENGTH_LONG);
                    toast_recording.show();
                }

                @Override
                public void onFinish() {
                    Log.e("Toast", "onFinish");
                    // When the limit is reached, the recording state is cleared here: the
                    // animation stops and is_record_on becomes false. drawable must be non-null.
                    toast_recording.cancel();
                    Toast.makeText(mActivity, getString(R.string.recording_limit_msg), Toast.LENGTH_SHORT).show();
                    drawable.stop();
                    is_record_on = false;
                    cacher_toast_recording();
                }
            };
            toastCountDown.start();
        }

    }


    /**
     * Does nothing unless a countdown is running. Cancelling the timer stops any further ticks.
     */
    private void cacher_toast_recording() {
        if (iscountdown_on){
            iscountdown_on = false;
            Log.e("cacher_toast" , "is_record_on = "+is_record_on);
            toast_recording.cancel();
            toastCountDown.cancel();
        }
    }

    /**
     * Opens the preset dialog with six zone buttons and a create-preset button. Nothing is shown
     * if no camera is selected or its status is "0".
     */
    public void afficher_alert_preset(){
        if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
            return;
        }

        // Create custom dialog object
        LayoutInflater inflater = (getActivity()).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_preset_call, null);

        // These locals shadow the fields of the same names; the fields are never assigned here.
        ImageButton close_btn = (ImageButton) dialogView.findViewById(R.id.imgbtn_close);
        Button btn_create_preset = (Button) dialogView.findViewById(R.id.btn_create_preset);

        TextView zone1 = (TextView) dialogView.findViewById(R.id.zone1);
        TextView zone2 = (TextView) dialogView.findViewById(R.id.zone2);
        TextView zone3 = (TextView) dialogView.findViewById(R.id.zone3);
        TextView zone4 = (TextView) dialogView.findViewById(R.id.zone4);
        TextView zone5 = (TextView) dialogView.findViewById(R.id.zone5);
        TextView zone6 = (TextView) dialogView.findViewById(R.id.zone6);

        // Create the Builder object
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // Set the custom layout as alert dialog view
        dialogBuilder.setView(dialogView);

        // Disable cancellation by clicks outside the dialog
        dialogBuilder.setCancelable(false);

        // Get the alert dialog object from builder
        AlertDialog alertDialog = dialogBuilder.create();


        // Set close button event
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btn_create_preset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is checked again at click time because the static selection can change
                // while the dialog is open.
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                // The zone dialog is closed before the create-preset dialog replaces it.
                alertDialog.dismiss();
                LayoutInflater inflater = (getActivity()).getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.alert_create_preset, null);
                // This close button is a Button, unlike the ImageButton in the first dialog.
                final Button close_btn = (Button) dialogView.findViewById(R.id.close_btn);
                final Spinner sp_zone_numbers = (Spinner) dialogView.findViewById(R.id.sp_zone_numbers);
                final Button btnvalidate = (Button) dialogView.findViewById(R.id.btnvalidate);

                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                        R.array.zone_numbers, R.layout.spinneritemjarvis);
                // Specify the layout to use when the list of choices appears
                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                // Apply the adapter to the spinner
                sp_zone_numbers.setAdapter(adapter);

                // Create the Builder object
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

                // Set the custom layout as alert dialog view
                dialogBuilder.setView(dialogView);

                // Disable cancellation by clicks outside the dialog
                dialogBuilder.setCancelable(false);

                // Get the alert dialog object from builder
                AlertDialog alertDialog = dialogBuilder.create();


                // Set validate button event
                btnvalidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is built at click time, so it uses the current session id.
                        String URL1 = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                        // The spinner's displayed text is sent unchanged as the preset argument.
                        // Validating does not close the dialog; only close_btn does.
                        PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "savepreset", sp_zone_numbers.getSelectedItem().toString());
                        ptzRequestServer.execute(URL1);
                    }
                });

                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // The transparent window background leaves only the inflated layout's own
                // background visible.
                Window window = alertDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
            }
        });

        // Zones 3 to 6 use this URL, so they send the session id read when the dialog opened.
        // Zones 1 and 2 read it again on each click.
        String URL1 = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);


        zone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                String URL1 = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                // Each zone sends "callpreset" with its own number, "1" to "6".
                PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "callpreset", "1");
                ptzRequestServer.execute(URL1);
                // The zone is highlighted for 1000 ms and then returns to the unclicked tint.
                zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                    }
                }, 1000);
            }
        });

        zone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                String URL1 = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "callpreset", "2");
                ptzRequestServer.execute(URL1);
                zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                    }
                }, 1000);
            }
        });

        zone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "callpreset", "3");
                ptzRequestServer.execute(URL1);
                zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                    }
                }, 1000);
            }
        });

        zone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "callpreset", "4");
                ptzRequestServer.execute(URL1);
                zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                    }
                }, 1000);
            }
        });

        zone5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "callpreset", "5");
                ptzRequestServer.execute(URL1);
                zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                    }
                }, 1000);


            }
        });

        zone6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(indexSelectedCameraInList<0 || myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                    return;
                }
                PTZCommand2RequestServer ptzRequestServer = new PTZCommand2RequestServer(clickedCameraId, "callpreset", "6");
                ptzRequestServer.execute(URL1);
                zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                    }
                }, 1000);
            }
        });


        // Set transparent background
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }


    /**
     * Call only after the zone, home, move and preset views are bound and myCamerasList, mSession
     * and mActivity are set. The model check at the end reads the list once, here, so a later
     * change of selection does not rewire the buttons.
     */
    public void chargernewdesignbtns()
    {


        btn_create_preset.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Commands go out only for a selected camera whose status is not "0" (compared
                // case-insensitively). The status is re-read on every click, so a camera going to
                // "0" disables the buttons without rewiring.
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View view_alert=inflater.inflate(R.layout.alert_create_preset, null);

                    Button btnclose=view_alert.findViewById(R.id.close_btn);
                    Spinner spin= view_alert.findViewById(R.id.sp_zone_numbers);
                    Button btnvalidate=view_alert.findViewById(R.id.btnvalidate);
                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                            R.array.zone_numbers, R.layout.spinneritemjarvis);
                    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    spin.setAdapter(adapter);
                    AlertDialog.Builder alertdialogbuilder = new AlertDialog
                            .Builder(getActivity());
                    alertdialogbuilder.setView(view_alert);
                    // The back key and outside taps do not close the dialog. Only the close button
                    // dismisses it.
                    alertdialogbuilder.setCancelable(false);
                    final AlertDialog alertDialog = alertdialogbuilder.create();
                    btnvalidate.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                            // Saves the current position under the preset number shown in the
                            // spinner. The dialog stays open after validating, so several presets
                            // can be saved in one visit.
                            PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId, "savepreset",spin.getSelectedItem().toString());
                            ptzc.execute(urlString);

                        }
                    });
                    btnclose.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            alertDialog.dismiss();
                        }
                    });
                    // The background is made transparent before show() so only the inflated
                    // layout's own shape is drawn, not the default dialog frame.
                    Window window_d = alertDialog.getWindow();
                    window_d.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                }
            }
        });
        // Built once at wiring time, so zones 3 to 6 keep the session id current at that moment.
        // The other buttons rebuild the URL on each click and pick up a newer session id. The id
        // is appended as is, so it must already be URL-safe.
        final String url_zone= Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

        zone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {
                    final String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    // Zone n recalls preset number n as a string. The target is clickedCameraId,
                    // while the guard checks the list entry at indexSelectedCameraInList, so both
                    // must refer to the same camera.
                    PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId, "callpreset","1");
                    ptzc.execute(urlString);
                    // Highlights the zone for 1000 ms as click feedback. Each click posts its own
                    // revert and none is cancelled, so after two quick clicks the first revert can
                    // clear the highlight less than a second after the second click.
                    zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                    // Created on the click (main) thread, so the revert runs on the UI thread
                    // where touching the view is allowed.
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                        }
                    };
                    handler.postDelayed(r, 1000);
                }
            }
        });
        zone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {
                    String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                    PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId,"callpreset","2");
                    ptzc.execute(urlString);
                    zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                        }
                    };
                    handler.postDelayed(r, 1000);
                }
            }
        });
        zone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {
                    PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId,"callpreset","3");
                    ptzc.execute(url_zone);
                    zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                        }
                    };
                    handler.postDelayed(r, 1000);
                }
            }
        });
        zone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {
                    PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId,"callpreset","4");
                    ptzc.execute(url_zone);
                    zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                        }
                    };
                    handler.postDelayed(r, 1000);
                }

                ;}
        });
        zone5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {
                    PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId,"callpreset","5");
                    ptzc.execute(url_zone);
                    zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                        }
                    };
                    handler.postDelayed(r, 1000);
                }
            }
        });
        zone6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                {

                    PTZCommand2RequestServer ptzc=new PTZCommand2RequestServer(clickedCameraId,"callpreset","6");
                    ptzc.execute(url_zone);
                    zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                        }
                    };
                    handler.postDelayed(r, 1000);
                }
            }
        });
        // For model ACPT12WA (any letter case), home and the four move buttons get no listener
        // here. The model is checked at wiring time only.
        if(!myCamerasList.get(indexSelectedCameraInList).getCameraModel().equalsIgnoreCase("ACPT12WA"))
        {
            Log.e(TAG, "PTZ***!model");
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                    {
                        final String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        // Direction commands carry only the camera id and an action word, unlike
                        // the preset calls, which also send a number.
                        PTZCommandJarvisRequestServer ptzc=new PTZCommandJarvisRequestServer(clickedCameraId, "home");
                        ptzc.execute(urlString);
                        // Tints the icon through a color filter rather than the background. The
                        // fragment's getResources() is used here, so the fragment must still be
                        // attached when the click and the 1000 ms revert run, or Android throws
                        // IllegalStateException.
                        home.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                home.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        };
                        handler.postDelayed(r, 1000);
                    }
                }
            });
            move_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                    {
                        final String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

                        PTZCommandJarvisRequestServer ptzc=new PTZCommandJarvisRequestServer(clickedCameraId, "left");
                        ptzc.execute(urlString);
                        move_left.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                move_left.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        };
                        handler.postDelayed(r, 1000);
                    }
                }
            });
            move_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                    {
                        final String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                        PTZCommandJarvisRequestServer ptzc=new PTZCommandJarvisRequestServer(clickedCameraId,"right");
                        ptzc.execute(urlString);
                        move_right.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                move_right.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        };
                        handler.postDelayed(r, 1000);;}
                }
            });
            move_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                    {
                        final String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                        PTZCommandJarvisRequestServer ptzc=new PTZCommandJarvisRequestServer(clickedCameraId,"up");
                        ptzc.execute(urlString);
                        move_up.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                move_up.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        };
                        handler.postDelayed(r, 1000);}
                }
            });
            move_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if((indexSelectedCameraInList >= 0) && (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")))
                    {
                        final String urlString = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                        PTZCommandJarvisRequestServer ptzc=new PTZCommandJarvisRequestServer(clickedCameraId,"down");
                        ptzc.execute(urlString);
                        move_down.setColorFilter(getResources().getColor(R.color.app_btn_ptz_clicked_tint));
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                move_down.setColorFilter(getResources().getColor(R.color.app_buttons_ptz_tint));
                            }
                        };
                        handler.postDelayed(r, 1000);}
                }
            });
        }

    }
    /**
     * Returns true only when Integer.parseInt accepts the whole string. For example, "12" and "-3"
     * give true, while "1.5", "", and "2147483648" (above int range) give false. A null value also
     * gives false, because parseInt(null) throws NumberFormatException.
     */
    boolean tryParseInt(String value) {
        try {
             Integer.parseInt(value);
            return true;
        } catch(NumberFormatException e) {
            return false;
        }
    }



    /**
     * Leaves PTZ mode for the selected camera. It mutes that camera and swaps the PTZ controls for
     * the clip and live buttons. If the timeline is not already showing, it also opens the
     * timeline, in either cloud or local mode.
     */
    public void hidePTZ() {
        // Mutes only once per slot. The flag is set even when no player exists, so a later call
        // skips this block.
        if (!isAudioPaused[clickedIndexLive]) {
            muet.setImageResource(R.drawable.audio_off);
            Log.e("hidePTZ", "from muet btn clickedIndexLive=" + clickedIndexLive);
            if (acDisplay.length > 0 && acDisplay[clickedIndexLive] != null) {
                int r_muet0 = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                Log.e("hidePTZ", "from muet btn r_muet0=" + r_muet0);
            }

            isAudioPaused[clickedIndexLive] = true;
        }
        rlptzparent.setVisibility(View.GONE);
        ptz_controlLayout.setVisibility(View.GONE);

        btncreationvideoclip.setVisibility(View.VISIBLE);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
        btn_call_preset.setVisibility(View.GONE);
        btnlecturelive.setText(R.string.Live);


        Log.e(TAG, "showBtn:mTimeline.isShowing():not not not :" + mTimeline.isShowing());
        if (mTimeline != null) {
            if (!mTimeline.isShowing()) {
                Log.e("hidePTZ", "from hidePTZ  clickedIndexLive=" + clickedIndexLive);
                // The previous play session goes to closePlaySessionTask before its id is
                // overwritten. After that the old id is no longer held anywhere here.
                if (localSessionPlayId != null && !localSessionPlayId.equalsIgnoreCase("")) {
                    closePlaySessionTask(localSessionPlayId);
                    localSessionPlayId = null;
                }
                // May be null when the camera has no play session yet. The null test further down
                // picks between creating a session and reusing this one.
                localSessionPlayId = clickedCameraSelected.getCameraSessionPlayId();
                Log.e("hidePTZ", "from hidePTZ  localSessionPlayId=" + localSessionPlayId);

                // isPressed() limits this listener to user taps. The setChecked calls in this
                // method and in the error paths move the switch without reopening or restarting
                // anything. Unchecked means cloud playback; checked means the local timeline.
                AC_TIMELINE.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (AC_TIMELINE.sw_record.isPressed()) {
                            if (b == false) {
                                String urlopensessionplay = myBaseURL + "play/openPlaySession?sessionId="
                                        + mSession.getSessionId() + "&cameraId="
                                        + clickedCameraSelected.getCameraId() + "&stream_type=sdkv2";
                                // Non-cancelable, so the user cannot act on the switch again until
                                // the open request answers. onPostExecute dismisses it on every
                                // path, including a null result.
                                progressDialog = new ProgressDialog(mActivity);
                                progressDialog.setMessage(mActivity.getString(R.string.loading));
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();

                                new MutliCamSessionTimelineRequestServer(
                                        mActivity, "open",
                                        m_dialog) {
                                    @Override
                                    protected void onPostExecute(String[] result) {
                                        Log.i("timeline", "record result== "+result);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // A null result sends the flow to the else branch, which
                                        // restores the live view. "ko" in result[0] means the
                                        // session was refused. Otherwise result[0] is the new play
                                        // session id and result[1] holds the stream address.
                                        if (result != null) {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (result[0].equalsIgnoreCase("ko")) {
                                                ConnectionDetector.showAlertDialog(mActivity, "",
                                                        mActivity.getString(R.string.error_keep_session),
                                                        false);
                                            } else {
                                                try {
                                                    // Closes any session still held before the new id
                                                    // replaces it.
                                                    if (localSessionPlayId != null && !localSessionPlayId.equalsIgnoreCase("")) {
                                                        closePlaySessionTask(localSessionPlayId);
                                                        localSessionPlayId = null;
                                                    }
                                                    localSessionPlayId = result[0];
                                                    String url = result[1];
                                                    // The address is split on '-', so the part before
                                                    // the first hyphen becomes sessionUrl. For example,
                                                    // "host-cam-2" gives sessionUrl "host". The stream
                                                    // name is "cam" when ISJARVIS is set, and "cam-2"
                                                    // otherwise. With fewer parts, the index throws, and
                                                    // the catch below shows the playback error.
                                                    String[] urlses = url.split("-");
                                                    final String sessionUrl = urlses[0];
                                                    Log.e("Video", "sessionUrl==" + sessionUrl);
                                                    final String camStreamName = Constant.ISJARVIS ? urlses[1] : urlses[1] + "-" + urlses[2];
                                                    // The switch was turned off by the user, so the
                                                    // timeline is put in cloud mode before it is filled
                                                    // and shown.
                                                    isLocalRecord = false;
                                                    mTimeline.setRecordType(isLocalRecord);
                                                    mTimeline.setValueResquest(mActivity, mSession.getSessionId(),
                                                            clickedCameraSelected.getCameraId(), localSessionPlayId);
                                                    mTimeline.showtimeline();
                                                    // The playback stream gets a new TextureView of its
                                                    // own. It is inserted at index 0 so it sits beneath
                                                    // the other children of clickedLayout. It then
                                                    // becomes clickedTexture, which later calls in this
                                                    // method read.
                                                    ac_display_timeline = new AC_DISPLAY();
                                                    TextureView texture_timline = new TextureView(mActivity);
                                                    texture_timline.setOpaque(false);
                                                    if (clickedTexture != null && clickedTexture.getParent() != null) {
                                                        Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                                        // The old texture is removed before the new one is
                                                        // added, so the layout never holds both.
                                                        clickedLayout.removeView(clickedTexture);
                                                    }
                                                    if (clickedTexture.getParent() == null) {
                                                        Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + clickedTexture.getParent());
                                                        clickedLayout.addView(texture_timline, 0);
                                                        clickedTexture = texture_timline;
                                                    }
                                                    Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());

                                                    // The live stream in this slot is stopped before
                                                    // playback starts. A failure is only logged, so
                                                    // playback still starts.
                                                    if (acDisplay[clickedIndexLive] != null) {
                                                        try {
                                                            acDisplay[clickedIndexLive].StopStream();
                                                        } catch (Exception e) {
                                                            Log.e("Exception", " StopStream e = " + e.toString());
                                                        }
                                                    }

                                                    // Mutes the live slot again, as at the top of
                                                    // hidePTZ. This also applies when the earlier block
                                                    // was skipped.
                                                    muet.setImageResource(R.drawable.audio_off);
                                                    Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                                                    if (acDisplay.length > 0 && acDisplay[clickedIndexLive] != null) {
                                                        int r_muet0 = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                                                        Log.e(TAG, "from muet btn r_muet0=" + r_muet0);
                                                    }
                                                    isAudioPaused[clickedIndexLive] = true;
                                                    // initDisplay must run before StartStream, which
                                                    // draws into this texture.
                                                    ac_display_timeline.initDisplay(texture_timline);
                                                    ac_display_timeline.StartStream(sessionUrl, "8070", camStreamName, true);
                                                    // Any status change hides the loading indicator; the
                                                    // availability value is only logged. The view
                                                    // changes are posted with runOnUiThread, so they run
                                                    // on the main thread whichever thread calls
                                                    // onChange.
                                                    ac_display_timeline.statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                        @Override
                                                        public void onChange() {
                                                            Log.e("btn_history", "playback is available " + ac_display_timeline.statusLive.isLiveAvailable());
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    clickedLeftTime.setAnimation(null);
                                                                    clickedLeftTime.setVisibility(View.GONE);
                                                                    clickedText.setVisibility(View.GONE);
                                                                }
                                                            });
                                                        }
                                                    });

                                                    // The "play" tag means playback is running. A tap
                                                    // sends play/stop, and on completion the tag becomes
                                                    // "pause" with the play icon shown. A tap on "pause"
                                                    // sends play/play and flips the tag back. The tag
                                                    // and icon change only when the request finishes.
                                                    imgbtn_play_pause.setTag("play");
                                                    imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if(imgbtn_play_pause.getTag().equals("play")) {
                                                                is_play_on = true;
                                                            } else {
                                                                is_play_on = false;
                                                            }
                                                            if(is_play_on){
                                                                // The same request class serves both stop and play;
                                                                // the URL chooses the action. The session id used is
                                                                // the one held when the button is tapped.
                                                                String url = myBaseURL +
                                                                        "play/stop?sessionId=" +
                                                                        mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                                                Log.e("playback_stop", "url = " + url);

                                                                new CameraStopSessionPlay(localSessionPlayId,mSession.getSessionId()){
                                                                    @Override
                                                                    protected void onPostExecute(HashMap<String, String> result) {
                                                                        super.onPostExecute(result);
                                                                        // The button state flips on completion whatever the
                                                                        // result map holds.
                                                                        is_play_on = false;
                                                                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                        imgbtn_play_pause.setTag("pause");

                                                                    }
                                                                }.execute(url);
                                                            } else {
                                                                String url = myBaseURL +
                                                                        "play/play?sessionId=" +
                                                                        mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                                                Log.e("playback_stop", "url = " + url);

                                                                new CameraStopSessionPlay(localSessionPlayId,mSession.getSessionId()){
                                                                    @Override
                                                                    protected void onPostExecute(HashMap<String, String> result) {
                                                                        super.onPostExecute(result);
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
                                                    AC_TIMELINE.sw_record.setChecked(true);

                                                }
                                            }

                                        } else {
                                            // The open request failed. Everything playback mode
                                            // had disabled is restored: flip buttons, the
                                            // microphone for an intercom camera with status "1",
                                            // and the PTZ controls. Presets are hidden when the
                                            // camera has PTZ status "0". Live restarts unless the
                                            // camera status is "0".
                                            Log.e(TAG, "timeline Exception nulle");
                                            afficher_toast(getString(R.string.error_playback));
                                            AC_TIMELINE.sw_record.setChecked(true);
                                            btnflipscreen.setEnabled(true);
                                            btnflipscreen.setAlpha(1.0f);
                                            btnflipscreen.setClickable(true);

                                            flip_screen.setEnabled(true);
                                            flip_screen.setAlpha(1.0f);
                                            flip_screen.setClickable(true);
                                            if (intercomEnable) {
                                                if(myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("1")){
                                                    micro.setEnabled(true);
                                                    micro.setAlpha(1.0f);
                                                    micro.setClickable(true);
                                                }
                                            }
                                            showPTZ();
                                            if (indexSelectedCameraInList >= 0 && myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")){
                                                btn_call_preset.setVisibility(View.GONE);
                                            }

                                            if ((indexSelectedCameraInList >= 0) && !myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                                                String link = Constant.BaseUrl + "play/Live?sessionId=" +
                                                        mSession.getUserDetails().get(Constant.KEY_ID_SESSION) +
                                                        "&sessionPlayId=" +
                                                        clickedCameraSelected.getCameraSessionPlayId() +
                                                        "&cameraId=" +
                                                        clickedCameraSelected.getCameraId();
                                                Log.e("playLive", "link = " + link);

                                                new PlayLive().execute(link);
                                            }
                                        }
                                    }
                                }.execute(urlopensessionplay);
                            } else {
                                Log.i(TAG, "clickSwitch" + b);

                                // The switch was turned on by the user, so the local recording
                                // timeline is shown instead of the cloud one.
                                isLocalRecord = true;
                                mTimeline.setRecordType(isLocalRecord);
                                startLocalTimeLine();
                            }
                        }

                    }
                });

                // The camera has no play session yet. Cloud playback therefore creates one through
                // create_session_id_sdkv2_for_playback rather than reusing an id. isLocalRecord
                // must be non-null here, because unboxing a null Boolean throws.
                if (localSessionPlayId == null) {
                    // True when isLocalRecord and activatedLocal differ. For example,
                    // isLocalRecord true with activatedLocal false, or the reverse. A camera with
                    // both local and cloud enabled then opens in cloud mode; any other camera
                    // opens the local timeline.
                    if ((isLocalRecord && !activatedLocal) || (activatedLocal && !isLocalRecord)) {
                        if (activatedCloud && activatedLocal) {
                            Log.e(TAG, "Timeline recordCloud for cam Hybrid!!!!");
                            AC_TIMELINE.sw_record.setChecked(false);
                            mTimeline.setRecordType(false);
                            create_session_id_sdkv2_for_playback();
                        } else {
                            Log.e(TAG, "Timeline recordLocal!!!!");
                            AC_TIMELINE.sw_record.setChecked(true);
                            startLocalTimeLine();
                        }
                    } else if (!isLocalRecord || activatedCloud) {
                        Log.e(TAG, "Timeline recordCloud!!!!");
                        AC_TIMELINE.sw_record.setChecked(false);
                        mTimeline.setRecordType(false);
                        // The play/pause handler is installed before the session exists. The URL
                        // reads localSessionPlayId when tapped, while the request object gets the
                        // camera's own session id.
                        imgbtn_play_pause.setTag("play");
                        imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imgbtn_play_pause.getTag().equals("play")) {
                                    is_play_on = true;
                                } else {
                                    is_play_on = false;
                                }
                                if(is_play_on){
                                    String url = myBaseURL +
                                            "play/stop?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = false;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                            imgbtn_play_pause.setTag("pause");

                                        }
                                    }.execute(url);
                                } else {
                                    String url = myBaseURL +
                                            "play/play?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = true;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                            imgbtn_play_pause.setTag("play");

                                        }
                                    }.execute(url);
                                }

                            }
                        });
                        create_session_id_sdkv2_for_playback();
                    }
                } else {
                    // Same mode choice as above. Here the camera already has a play session, so
                    // cloud mode passes that id to the timeline instead of creating a new one.
                    if ((isLocalRecord && !activatedLocal) || (activatedLocal && !isLocalRecord)) {
                        if (activatedCloud && activatedLocal) {
                            Log.e(TAG, "Timeline recordCloud for cam Hybrid!!!!");
                            AC_TIMELINE.sw_record.setChecked(false);
                            mTimeline.setRecordType(false);

                            imgbtn_play_pause.setTag("play");
                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(imgbtn_play_pause.getTag().equals("play")) {
                                        is_play_on = true;
                                    } else {
                                        is_play_on = false;
                                    }
                                    if(is_play_on){
                                        String url = myBaseURL +
                                                "play/stop?sessionId=" +
                                                mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                is_play_on = false;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                imgbtn_play_pause.setTag("pause");

                                            }
                                        }.execute(url);
                                    } else {
                                        String url = myBaseURL +
                                                "play/play?sessionId=" +
                                                mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                is_play_on = true;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                imgbtn_play_pause.setTag("play");

                                            }
                                        }.execute(url);
                                    }

                                }
                            });
                            // The timeline needs its session values before showtimeline, which
                            // uses them.
                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(),
                                    clickedCameraSelected.getCameraId(), clickedCameraSelected.getCameraSessionPlayId());
                            mTimeline.showtimeline();
                        } else {
                            Log.e(TAG, "Timeline recordLocal!!!!");
                            AC_TIMELINE.sw_record.setChecked(true);
                            startLocalTimeLine();
                        }
                    } else if (!isLocalRecord || activatedCloud) {
                        Log.e(TAG, "Timeline recordCloud!!!!");
                        AC_TIMELINE.sw_record.setChecked(false);
                        mTimeline.setRecordType(false);
                        imgbtn_play_pause.setTag("play");
                        imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imgbtn_play_pause.getTag().equals("play")) {
                                    is_play_on = true;
                                } else {
                                    is_play_on = false;
                                }
                                if(is_play_on){
                                    String url = myBaseURL +
                                            "play/stop?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = false;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                            imgbtn_play_pause.setTag("pause");

                                        }
                                    }.execute(url);
                                } else {
                                    String url = myBaseURL +
                                            "play/play?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = true;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                            imgbtn_play_pause.setTag("play");

                                        }
                                    }.execute(url);
                                }

                            }
                        });
                        mTimeline.setValueResquest(mActivity, mSession.getSessionId(),
                                clickedCameraSelected.getCameraId(), clickedCameraSelected.getCameraSessionPlayId());
                        mTimeline.showtimeline();
                    }
                }
            }
        }

    }


    /**
     * Opens a server play session for the selected camera. On success it swaps the live texture
     * for one that plays the recording; on failure it brings back the live controls.
     */
    private void create_session_id_sdkv2_for_playback() {
        String session_url = myBaseURL + "play/openPlaySession?sessionId="
                + mSession.getSessionId() + "&cameraId=" + clickedCameraSelected.getCameraId()+"&stream_type="+"sdkv2";

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // On success result[0] is the play session id and result[1] holds the server address and
        // video name; "ko" in result[0] means the server refused the session.
        new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] result) {
                Log.i("timeline", "record result== " + result);

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A null result means the open request failed, so the live controls are restored
                // and live play is requested again.
                if (result != null) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (result[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session), false);

                    } else {
                        try {


                            // Any earlier play session is closed before the new id is stored, so
                            // this fragment only tracks one open play session at a time.
                            if (localSessionPlayId != null && !localSessionPlayId.equalsIgnoreCase("")) {
                                closePlaySessionTask(localSessionPlayId);
                                localSessionPlayId = null;
                            }
                            localSessionPlayId = result[0];


                            // Splits on "-": part 0 is the server address; the video name is parts
                            // 1 and 2 rejoined with "-", or part 1 alone when ISJARVIS is set. For
                            // "host-a-b" that gives "host" and "a-b", or "a". Fewer than three
                            // parts without ISJARVIS throws, and the catch below shows the
                            // playback error.
                            String[] result1 = result[1].split("-");
                            String sessionUrl = result1[0];                                   // server address
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String video_name = "";
                            if(!Constant.ISJARVIS){
                                video_name = result1[1] + "-" + result1[2];
                            } else{
                                video_name = result1[1];
                            }

                            // Playback here is a server recording, so the local-record flag is set
                            // to false before the timeline reads it.
                            isLocalRecord = false;
                            mTimeline.setRecordType(isLocalRecord);
                            mTimeline.setValueResquest( mActivity, mSession.getSessionId(),clickedCameraSelected.getCameraId(),localSessionPlayId);
                            mTimeline.showtimeline();

                            ac_display_timeline = new AC_DISPLAY();
                            final TextureView texture_timline = new TextureView(mActivity);
                            texture_timline.setOpaque(false);


                            // The live texture is detached before the playback texture is added at
                            // index 0, so the new view is drawn first, beneath the layout's other
                            // children.
                            if (clickedTexture != null) {
                                if (clickedTexture.getParent() != null) {
                                    Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                    clickedLayout.removeView(clickedTexture);
                                }
                            }
                            if (clickedTexture.getParent() == null) {
                                Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + clickedTexture.getParent());
                                clickedLayout.addView(texture_timline, 0);
                                clickedTexture = texture_timline;
                            }

                            Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());

                            // The live stream in this slot is stopped before playback starts. A
                            // failure is only logged, so playback still goes ahead.
                            if (acDisplay[clickedIndexLive] != null) {
                                try {
                                    acDisplay[clickedIndexLive].StopStream();
                                } catch (Exception e) {
                                    Log.e("Exception", " StopStream e = " + e.toString());
                                }

                            }

                            // Live audio is muted and its flag set so the mute button matches the
                            // stopped live stream.
                            muet.setImageResource(R.drawable.audio_off);
                            Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                            if (acDisplay.length > 0) {
                                if (acDisplay[clickedIndexLive] != null) {
                                    int r_muet = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                                    Log.e(TAG, "from muet btn r_muet0=" + r_muet);
                                }
                            }
                            isAudioPaused[clickedIndexLive] = true;


                            // initDisplay must bind the texture before StartStream uses it.
                            ac_display_timeline.initDisplay(texture_timline);
                            ac_display_timeline.StartStream(sessionUrl, "8070", video_name, true);

                            ac_display_timeline.statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e("btn_history", "playback is available " + ac_display_timeline.statusLive.isLiveAvailable());

                                    // View changes from the status listener are posted to the UI
                                    // thread. The loading indicator is hidden on any status
                                    // change, whether or not playback is available.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            clickedLeftTime.setAnimation(null);
                                            clickedLeftTime.setVisibility(View.GONE);
                                            clickedText.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });


                            // The tag holds the current state: "play" means playing, so a click
                            // sends stop, and "pause" sends play. The tag and icon only change in
                            // onPostExecute, after the server replies.
                            imgbtn_play_pause.setTag("play");
                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imgbtn_play_pause.getTag().equals("play")) {
                                        is_play_on = true;
                                    } else {
                                        is_play_on = false;
                                    }

                                    if (is_play_on) {
                                        String url = myBaseURL + "play/" + "stop" + "?sessionId="
                                                + mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        // Both branches use the same request class; only the verb
                                        // in the URL, "stop" or "play", selects the action.
                                        new CameraStopSessionPlay(localSessionPlayId, mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                is_play_on = false;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                imgbtn_play_pause.setTag("pause");
                                            }
                                        }.execute(url);

                                    } else {
                                        String url = myBaseURL + "play/" + "play" + "?sessionId="
                                                + mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        new CameraStopSessionPlay(localSessionPlayId, mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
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
                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));

                    // The flip controls are set back to enabled and fully opaque.
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1f);
                    btnflipscreen.setClickable(true);
                    flip_screen.setEnabled(true);
                    flip_screen.setAlpha(1f);
                    flip_screen.setClickable(true);

                    // The microphone is only re-enabled when intercom is on and the camera status
                    // is "1".
                    if (intercomEnable) {
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraStatus().
                                equalsIgnoreCase("1")) {
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        }
                    }

                    showPTZ();

                    // A negative index means no camera is selected in the list, so the list lookup
                    // is skipped.
                    if (indexSelectedCameraInList >= 0) {
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")) {
                            btn_call_preset.setVisibility(View.GONE);
                        }
                    }

                    if (indexSelectedCameraInList >= 0) {
                        // Live play is requested for any camera status other than "0". This URL
                        // uses Constant.BaseUrl and the session id from the user details, not
                        // myBaseURL.
                        if (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {

                            String idsession = (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                            String base = Constant.BaseUrl;
                            String url = base + "play/Live?" + "sessionId=" + idsession + "&sessionPlayId="
                                    + clickedCameraSelected.getCameraSessionPlayId()
                                    + "&cameraId=" + clickedCameraSelected.getCameraId();

                            Log.e("playLive", "link = " + url);
                            new PlayLive().execute(url);


                        }
                    }

                }
            }
        }.execute(session_url);
    }


    /**
     * Shows the PTZ controls unless the camera's PTZ flag is "0". The call-preset button needs
     * both the camera flag and the session capability. The timeline is then hidden, and the clip
     * button always ends up INVISIBLE, keeping its layout space even where it was set GONE above.
     */
    public static void showPTZ() {

        if (indexSelectedCameraInList >= 0) {
            if (!myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")) {
                ptz_controlLayout.setVisibility(View.VISIBLE);
                rlptzparent.setVisibility(View.VISIBLE);

                if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()){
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

        if (indexSelectedCameraInList >= 0) {
            if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")) {
                ptz_controlLayout.setVisibility(View.GONE);
                rlptzparent.setVisibility(View.GONE);
            }
        }

        Log.e(TAG, "showBtn:mTimeline.isShowing():yes yes yes :" + mTimeline.isShowing());
        if (mTimeline != null) {
            if (mTimeline.isShowing()) {
                mTimeline.hideTimeline();
            }
        }
        btnlecturelive.setText(R.string.playback);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));
        btncreationvideoclip.setVisibility(View.INVISIBLE);


    }

    /**
     * Sizes are given in dp and converted to pixels, and the cast truncates. Up and down swap the
     * left/right width and height, so vertical arrows are 70 wide and 80 tall. At density 2, 70dp
     * becomes 140px.
     */
    private void resize_ptz_alone() {
        //home
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) home.getLayoutParams();
        layoutParams1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        layoutParams1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        home.setLayoutParams(layoutParams1);
        //left
        int h_l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int w_l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) move_left.getLayoutParams();
        layoutParams2.height = h_l;
        layoutParams2.width = w_l;
        move_left.setLayoutParams(layoutParams2);

        //right
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) move_right.getLayoutParams();
        layoutParams3.height = h_l;
        layoutParams3.width = w_l;
        move_right.setLayoutParams(layoutParams3);

        //down
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) move_down.getLayoutParams();
        layoutParams4.width = h_l;
        layoutParams4.height = w_l;
        move_down.setLayoutParams(layoutParams4);

        //up
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) move_up.getLayoutParams();
        layoutParams5.width = h_l;
        layoutParams5.height = w_l;
        move_up.setLayoutParams(layoutParams5);

        //Layout_move

        int h_lay = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());

        RelativeLayout mRlLayout = (RelativeLayout) v.findViewById(R.id.move_controlLayout);
        // The cast requires move_controlLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlLayout.getLayoutParams();
        lp.width = h_lay;
        lp.height = h_lay;
        mRlLayout.setLayoutParams(lp);

    }

    // start of the day in UTC, in seconds
    public static int getStartOfADay(Date date) {
        // Integer division drops the time of day: 90,000,000 ms becomes 86,400,000 ms, returned as
        // 86,400 s. The seconds value must fit in an int.
        final int MSEC_OF_A_DAY = 24 * 60 * 60 * 1000;
        Date d = new Date(date.getTime() / MSEC_OF_A_DAY * MSEC_OF_A_DAY);

        return (int) (d.getTime() / 1000);
    }

    // last millisecond of the day in UTC, in seconds
    public static int getEndOfADay(Date date) {
        final int MSEC_OF_A_DAY = 24 * 60 * 60 * 1000;
        // Moves to the next day boundary and steps back 1 ms: 90,000,000 ms gives 172,799,999 ms,
        // returned as 172,799 s.
        Date d = new Date(((date.getTime() / MSEC_OF_A_DAY + 1) * MSEC_OF_A_DAY) - 1);
        return (int) (d.getTime() / 1000);
    }

    /**
     * Inflates the custom toast layout and shows it centred at the bottom, 40 px up, using the
     * application context.
     */
    public static void afficher_toast(String msg){
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(mActivity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Fetches params[0] off the UI thread while a progress dialog is up. The response is not used,
     * and the dialog is dismissed in every case. mActivity must be set before execute.
     */
    static class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog was just built, so this check always passes and it is always shown.
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            String message = new JSONParser().getContent(params[0]);

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equalsIgnoreCase("")) {
                }
            }

            // The dialog is dismissed whether or not a response arrived.
            dialog.dismiss();

            super.onPostExecute(result);
        }
    }
    /**
     * The error dialog is static and built on the first call, then reused by later calls. If
     * building or showing it throws, for example when getActivity() returns null on a detached
     * fragment, the message falls back to afficher_toast.
     */
    public void afficher_alert_error(String message) {
        try {
            if(alertDialogerror == null) {

                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_msg_error, null);
                TextView title = dialogView.findViewById(R.id.tv_message);
                Button btnok = (Button) dialogView.findViewById(R.id.btn_ok);
                // Create a builder for our alert dialog
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(true);
                // Creates a AlertDialog
                alertDialogerror = dialogBuilder.create();

                title.setText(message);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        alertDialogerror.dismiss();
                    }
                });

                alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
            // This keeps a second show from being called while the shared dialog is already
            // visible.
            if (!alertDialogerror.isShowing())

                alertDialogerror.show();

        } catch (Exception ex) {
            afficher_toast(message);
        }

    }

    /**
     * The flow has three steps. First the SD card ranges for today are requested. On success,
     * after a 3 s delay, a play session is opened. Once it opens, the live view in the clicked
     * slot is replaced by a playback stream.
     */
    public void startLocalTimeLine() {

        String url_GetListRange = Constant.BaseUrl + "Panel/LocalStorageCommand?"
                + "sessionId=" + mSession.getSessionId();

        Log.i("timeline", "url_GetListRange = " + Constant.BaseUrl + "Panel/LocalStorageCommand");
        Log.i("timeline", " getStartOfADay(new Date()) = " + getStartOfADay(new Date()));
        Log.i("timeline", " getEndOfADay(new Date()) = " + getEndOfADay(new Date()));
        // The dialog cannot be cancelled by the user. It is only dismissed in the failure branch
        // of the range request or in the open-session callback.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        // Today's range is passed as start-of-day and end-of-day values turned into strings.
        new GetListRangeSdCard(mActivity, clickedCameraSelected.getCameraId(), "get_list_range", "" + getStartOfADay(new Date()),
                "" + getEndOfADay(new Date())) {

            @RequiresApi(api = Build.VERSION_CODES.O)
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                // result must hold a "result" entry. Anything other than "success", compared
                // ignoring case, shows sd_error.
                if (result.get("result").equalsIgnoreCase("success")) {
                    // The Handler binds to the looper of the calling thread. Since onPostExecute
                    // runs on the main thread, the runnable runs there 3000 ms later.
                    // progressDialog stays up during the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url_open_sc_session = myBaseURL + "play/openPlaySession?"
                                    + "sessionId=" + mSession.getSessionId()
                                    + "&cameraId=" + clickedCameraSelected.getCameraId()
                                    + "&stream_type=plbloc";

                            // The server response arrives as a String array. Element 0 is "ko" or
                            // the play session id, and element 1 holds host and domain.
                            new MutliCamSessionTimelineRequestServer(mActivity, "open",
                                    m_dialog) {


                                protected void onPostExecute(String[] result) {

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    if (result != null) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // "ko" in result[0] means the session could not be opened.
                                        // Any other value is taken as the new play session id.
                                        if ((result[0]).equalsIgnoreCase("ko")) {
                                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                                        } else {


                                            try {

                                                // Only one local play session id is kept, so the
                                                // previous one is closed before result[0] replaces
                                                // it.
                                                if (localSessionPlayId != null) {

                                                    closePlaySessionTask(localSessionPlayId);
                                                    localSessionPlayId = null;
                                                }

                                                localSessionPlayId = result[0];

                                                String sessionUrl = "";


                                                // result[1] holds the stream host and the domain joined by '-'
                                                String[] arrayUrl = result[1].split("-");


                                                // Element 0 is the stream host and the remaining
                                                // parts form the domain. Unless Constant.ISJARVIS is
                                                // set, the domain itself contains one '-', so parts
                                                // 1 and 2 are joined again. For example, "h-d1-d2"
                                                // gives host "h" and domain "d1-d2". Too few parts
                                                // throws, which the catch below turns into the
                                                // error_playback toast.
                                                sessionUrl = arrayUrl[0];
                                                Log.e("Video", "sessionUrl==" + sessionUrl);
                                                String domainUrl = "";
                                                if (!Constant.ISJARVIS)
                                                    domainUrl = arrayUrl[1] + "-" + arrayUrl[2];
                                                else

                                                    domainUrl = arrayUrl[1];

                                                Log.e("Video", "domainUrl==" + domainUrl);
                                                // The timeline is bound to the new play session
                                                // before it is shown.
                                                mTimeline.setValueResquest(mActivity, mSession.getSessionId(), clickedCameraSelected.getCameraId(), localSessionPlayId);
                                                mTimeline.setRecordType(true);

                                                mTimeline.showtimeline();

                                                ac_display_timeline = new AC_DISPLAY();

                                                TextureView mVideoSurfaceTL = new TextureView(mActivity);
                                                mVideoSurfaceTL.setOpaque(false);


                                                // The old texture is detached and the new surface is
                                                // inserted at index 0, under the layout's other
                                                // children. It then becomes clickedTexture.
                                                if (clickedTexture != null && clickedTexture.getParent() != null)
                                                    clickedLayout.removeView(clickedTexture);
                                                if (clickedTexture.getParent() == null) {
                                                    clickedLayout.addView(mVideoSurfaceTL, 0);

                                                    clickedTexture = mVideoSurfaceTL;

                                                }
                                                // The live stream in this slot is stopped before
                                                // playback starts on the new surface. A failure here
                                                // is only logged, so playback still starts.
                                                if (acDisplay[clickedIndexLive] != null) {

                                                    try {

                                                        acDisplay[clickedIndexLive].StopStream();
                                                    } catch (Exception e) {
                                                        Log.e("Exception", " StopStream e = " + e.toString());

                                                    }
                                                }

                                                ac_display_timeline.initDisplay(mVideoSurfaceTL);
                                                ac_display_timeline.StartStream(sessionUrl, "8070", domainUrl, true);


                                                // View changes go through runOnUiThread so they run
                                                // on the UI thread whichever thread calls onChange.
                                                ac_display_timeline.statusLive.setListener(new StatusLiveVariable.ChangeListener() {

                                                    @Override
                                                    public void onChange() {


                                                        Log.e("btn_history", "playback is available " + ac_display_timeline.statusLive.isLiveAvailable());
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                clickedLeftTime.setAnimation(null);
                                                                clickedLeftTime.setVisibility(View.GONE);
                                                                clickedText.setVisibility(View.GONE);

                                                            }
                                                        });

                                                    }


                                                });
                                                // The tag holds the current state. "play" means the
                                                // stream is running, so a click sends play/stop, and
                                                // "pause" sends play/play. The icon and tag change
                                                // only in onPostExecute, once the request returns.
                                                imgbtn_play_pause.setTag("play");
                                                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {

                                                        // is_play_on is read fresh from the tag on each
                                                        // click, so the tag is the single source of state.
                                                        if (imgbtn_play_pause.getTag().equals("play"))
                                                            is_play_on = true;
                                                        else
                                                            is_play_on = false;
                                                        if (is_play_on) {

                                                            String urlStop = myBaseURL
                                                                    + "play/stop?" + "sessionId="
                                                                    + mSession.getSessionId()
                                                                    + "&sessionPlayId="
                                                                    + localSessionPlayId;

                                                            Log.e("playback_stop", "url = " + myBaseURL + "play/stop");
                                                            // Both play/stop and play/play are sent through
                                                            // CameraStopSessionPlay. Only the URL passed to
                                                            // execute differs.
                                                            new CameraStopSessionPlay(localSessionPlayId
                                                                    , mSession.getSessionId()) {


                                                                protected void onPostExecute(HashMap<String, String> result) {
                                                                    super.onPostExecute(result);

                                                                    is_play_on = false;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                    imgbtn_play_pause.setTag("pause");
                                                                }

                                                            }.execute(urlStop);
                                                        } else {

                                                            String urlStop = myBaseURL
                                                                    + "play/play?" + "sessionId="+mSession.getSessionId() + "&sessionPlayId="+ localSessionPlayId;
                                                            Log.e("playback_stop", "url = " + myBaseURL + "play/play");
                                                            new CameraStopSessionPlay(localSessionPlayId
                                                                    , mSession.getSessionId()) {


                                                                protected void onPostExecute(HashMap<String, String> result) {
                                                                    super.onPostExecute(result);

                                                                    is_play_on = true;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                                    imgbtn_play_pause.setTag("play");
                                                                }

                                                            }.execute(urlStop);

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
                                        flip_screen.setEnabled(true);
                                        flip_screen.setAlpha(1f);
                                        flip_screen.setClickable(true);

                                        if (intercomEnable && myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("1")) {
                                            micro.setEnabled(true);
                                            micro.setAlpha(1f);
                                            micro.setClickable(true);
                                        }

                                        showPTZ();
                                        // A negative index skips both the preset button and the
                                        // live restart.
                                        if (indexSelectedCameraInList >= 0 && myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0"))
                                            btn_call_preset.setVisibility(View.GONE);
                                        if (indexSelectedCameraInList >= 0 && !myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                                            String linkLive = Constant.BaseUrl + "play/Live?"
                                                    + "sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                                    + "&sessionPlayId=" + clickedCameraSelected.getCameraSessionPlayId()
                                                    + "&cameraId=" + clickedCameraSelected.getCameraId();

                                            Log.e("playLive", "link = " + Constant.BaseUrl + "play/Live");
                                            new PlayLive().execute(linkLive);
                                        }
                                    }


                                }


                            }.execute(url_open_sc_session);
                        }
                    }, 3000);
                } else {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    afficher_alert_error(mActivity.getString(R.string.sd_error));

                }


            }

        }.execute(url_GetListRange);
    }

    /**
     * There are three cases. Exactly one storage active hides the record switch. Both active shows
     * it. In those two cases the button is enabled only when list_permission_user contains
     * "review_playback", and it is otherwise left as it was. Neither active hides the switch and
     * always disables the button.
     */
    public static void checkSwitchVisibility() {

        Log.e("btnlecturelive", "list_permission_user==" + ApplicationJarvis.list_permission_user);
        if ((activatedCloud && !activatedLocal) || (activatedLocal && !activatedCloud)) {

            mTimeline.hideSwitchRecord();
            if ((ApplicationJarvis.list_permission_user != null) && (ApplicationJarvis.list_permission_user.contains("review_playback"))) {
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);

            }


        } else if (activatedCloud && activatedLocal) {
            //all auth
            Log.e(TAG, "switch222:");
            mTimeline.showSwitchRecord();
            Log.e("btnlecturelive", "3" + "btnlecturelive.setEnabled(true) ");
            if ((ApplicationJarvis.list_permission_user != null) && (ApplicationJarvis.list_permission_user.contains("review_playback"))) {
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }


        } else if (!activatedCloud && !activatedLocal) {
            Log.e(TAG, "switch333:");
            mTimeline.hideSwitchRecord();
            btnlecturelive.setEnabled(false);
            btnlecturelive.setAlpha(.5f);
            btnlecturelive.setClickable(false);

        }

    }

    /**
     * Datadog is initialised on every call when a key is present, and a new logger is built each
     * time. The message carries retryCount as seconds, so 5 logs "<libelle>--delay : 5sec".
     */
    public void callDataLog_info(String libelleError, Context context, int retryCount) {
        if (ApplicationJarvis.DATADOG_KEY != null) {
            Datadog.initialize(context, new DatadogConfig.Builder(ApplicationJarvis.DATADOG_KEY, "Android_Token").useEUEndpoints().build());
        }
        // Verbosity is set even when no key was given and Datadog was not initialised here.
        Datadog.setVerbosity(Log.INFO);
        final Logger logger = new Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)
                .setServiceName("Jarvis")
                .build();
        logger.addAttribute("AppVersion", (String) null);


        logger.i(libelleError + "--delay : " + retryCount + "sec");
    }


    class MakeClipAsync extends AsyncTask<String, String, String> {
        String cameraId,sessionPlayId;
        private String moveTime="";
        private ProgressDialog dialog;

        private MakeClipAsync(String cameraId,String sessionPlayId) {
            this.cameraId = cameraId;
            this.sessionPlayId=sessionPlayId;

        }


        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog was just created, so it is never already showing here. The check always
            // passes.
            if (!(dialog.isShowing())) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args2) {
            // These are the offsets, in the units returned by GetCurrentPlayedDate, before and
            // after the current time.
            int sTOff = 30, eTOff = 90;
            JsonParserWebService ob2 = new JsonParserWebService();

            String cTimeLink=Constant.BaseUrl + "play/GetCurrentPlayedDate?sessionId="
                    + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + sessionPlayId + "&cameraId=" + cameraId;
            String currentTimeS = ob2.getContent(cTimeLink);
            try {
                Log.e("makeclip", "currentTimeS " + currentTimeS);
                // The clip window runs from 30 before to 90 after the current play time. For
                // example, a reply of "1000" gives StartDate 970 and EndDate 1090, a 120-unit
                // span. A null, non-numeric or out-of-int-range reply makes parseInt throw, and
                // the task then returns null.
                long StartDate = Integer.parseInt(currentTimeS) - sTOff;
                Log.e("makeclip", "StartDate:" + StartDate);
                long EndDate = Integer.parseInt(currentTimeS) + eTOff;
                Log.e("makeclip", "EndDate:" + EndDate);
                // The time lookup above uses the cameraId and sessionPlayId passed to the
                // constructor. This request instead reads them from selectedCameraArray at
                // indexSelectedCameraInList, so that index must still point at the same camera
                // when the task runs.
                String linkMoveTo =Constant.BaseUrl + "play/MakeClip?sessionId="
                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + VideoPlayerFragment.selectedCameraArray.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraSessionPlayId()
                        + "&cameraId=" + VideoPlayerFragment.selectedCameraArray.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraId() + "&timezone=" + VideoPlayerFragment.time_Zone
                        + "&actionTimeZone=before&StartDate=" + StartDate
                        + "&EndDate=" + EndDate+ "&title="+myClipTitle;

                Log.e("makeclip", "linkMoveTo " + linkMoveTo);
                return ob2.getContent(linkMoveTo);
            } catch (NumberFormatException nfe) {
                return null;
            }

        }


        @Override
        protected void onPostExecute(String res) {

            if (res != null && !(res.equalsIgnoreCase(""))) {
                // Only a "Pending" reply, in any letter case, counts as success. Any other
                // non-empty text shows the error message.
                if (res.equalsIgnoreCase("Pending")) {

                    Toast.makeText(mActivity, R.string.success_make_clip, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.error_make_clip, Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(mActivity, R.string.error_make_clip, Toast.LENGTH_SHORT).show();

            }

            // The dialog is always created in onPreExecute, so it is never null here.
            if (dialog.isShowing())
                dialog.dismiss();
            super.onPostExecute(res);
        }
    }



    class GetTimeZone extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... args) {
            JsonParserWebService jParser = new JsonParserWebService();
            String result = jParser.getContent(args[0]);
            // The raw reply is stored even when it is null or empty. onPostExecute only writes
            // time_Zone again when the reply is non-empty.
            time_Zone = result;
            return time_Zone;
        }


        protected void onPostExecute(String res) {
            if (res != null && !(res.equalsIgnoreCase(""))) {
                time_Zone = res;
            }
            super.onPostExecute(res);
        }

    }



    /**
     * Handles dragging a video cell onto the header to remove it. Every event returns true so the
     * listener keeps receiving the drag after ACTION_DRAG_STARTED.
     */
    class MyDragListener implements View.OnDragListener {

        public MyDragListener() {
        }

        @SuppressLint("RestrictedApi")
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // While a drag is running, the header switches to delete mode: its usual
                    // controls hide and the delete button shows. ACTION_DRAG_ENDED reverses this.
                    headerLayout.setBackgroundColor(Color.parseColor("#D33669"));

                    backBtn.setVisibility(View.INVISIBLE);
                    settings_btn.setVisibility(View.INVISIBLE);
                    nameCamera.setVisibility(View.INVISIBLE);
                    delete_btn.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                // The platform delivers ACTION_DRAG_ENDED after ACTION_DROP, so the drop branch
                // still sees the selected index before it is reset below.
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.e(TAG, "ACTION_DRAG_ENDED");
                    delete_btn.setVisibility(View.GONE);
                    headerLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));

                    backBtn.setVisibility(View.VISIBLE);
                    settings_btn.setVisibility(View.VISIBLE);
                    nameCamera.setVisibility(View.VISIBLE);
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    nameCamera.setText("");
                    // The PTZ controls are hidden and the footer restored only when the camera's
                    // PTZ flag is "1". The footer chosen depends on Constant.ISJARVIS.
                    if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                        ptz_controlLayout.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                        if (Constant.ISJARVIS)
                            llbtnfooter.setVisibility(View.VISIBLE);
                        else
                            ll_footer.setVisibility(View.VISIBLE);

                        qualiteVideo_layout.setVisibility(View.GONE);
                        myPTZFab.setVisibility(View.GONE);

                    }
                    Log.e(TAG, "drag indexSelectedCameraInList==" + indexSelectedCameraInList);
                    for (int i = 0; i < cameras.size(); i++) {
                        Log.e(TAG, "drag cameras name==" + cameras.get(i));
                    }
                    // This must read myCamerasList before indexSelectedCameraInList is set to -1
                    // below. At -1 the get() would throw.
                    CameraPar cam = VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList);
                    Log.e(TAG, " drag cam.getName()==" + cam.getName());
                    HashMap<String, String> c = new HashMap<>();
                    c.put("cameraName", cam.getName());
                    c.put("cameraId", cam.getCameraId());
                    // The camera goes back into cameras only when isNewItem(cam) is true.
                    if (isNewItem(cam)) {
                        cameras.add(c);
                    }
                    // -1 marks that no cell is selected. EspaceClientActivity.indexCamera is kept
                    // equal to it.
                    indexSelectedCameraInList = -1;
                    EspaceClientActivity.indexCamera = indexSelectedCameraInList;
                    break;


                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DROP:
                    //v:view when to drag
                    Log.e(VideoPlayerFragment.TAG, "v:view when to drag  ==" + v);
                    //dragView : view to be drag
                    View dragView = (View) event.getLocalState();
                    Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragView : view to be dragen ==" + dragView);
                    View dragViewChild = null;
                    // The local state is expected to be the dragged FrameLayout cell, with a
                    // FrameLayout parent. Any other view type makes these casts throw.
                    FrameLayout fl1 = (FrameLayout) dragView;
                    FrameLayout fl2 = (FrameLayout) fl1.getParent();
                    dragViewChild = fl1.getChildAt(0);
                    Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild: child of the dragen view  ==" + dragViewChild);
                    // Only a drop on a RelativeLayout target clears the cell. Drops elsewhere
                    // change nothing.
                    if (v instanceof RelativeLayout) {
                        if (dragViewChild instanceof TextView) {
                            dragViewChild.setVisibility(View.GONE);

                        } else if (dragViewChild instanceof TextureView) {
                            // The display is reset and the play session closed before the
                            // TextureView is removed, while indexSelectedCameraInList still names
                            // the dropped camera. The display reset uses clickedIndexLive, not the
                            // cell's own position.
                            acDisplay[clickedIndexLive].ResetDisplay();

                            closePlaySessionTask(selectedCameraArray.get(indexSelectedCameraInList).getCameraSessionPlayId());

                            fl1.removeView(dragViewChild);
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild: new child of the dragen view  ==" + fl1.getChildAt(0));
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild 0 ==" + fl1.getChildAt(0));
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild 1==" + fl1.getChildAt(1));
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild 2 ==" + fl1.getChildAt(2));
                        }

                        fl2.setBackgroundResource(R.drawable.normal_video_border);

                        // The cell IDs map to fixed slots: tv11 to 0, tv12 to 1, tv21 to 2 and
                        // tv22 to 3. Each slot has its own text, leftTime and add button.
                        // selectedCameraArray must hold at least four entries.
                        if (fl1.getId() == tv11.getId()) {
                            // addView on a view that already has a parent throws
                            // IllegalStateException, so the button is only re-added when it is
                            // detached.
                            if (addbtn11.getParent() == null)
                                fl1.addView(addbtn11);
                            text11.setVisibility(View.GONE);
                            // Clearing the animation first keeps it from running on a view that is
                            // being hidden.
                            leftTime1.setAnimation(null);
                            leftTime1.setVisibility(View.GONE);
                            addbtn11.setVisibility(View.VISIBLE);
                            selectedCameraArray.get(0).setName("");
                            // A null camera id marks the slot as empty.
                            selectedCameraArray.get(0).setCameraId(null);
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG_tv11");

                        }
                        if (fl1.getId() == tv12.getId()) {
                            if (addbtn12.getParent() == null)
                                fl1.addView(addbtn12);
                            text12.setVisibility(View.GONE);
                            leftTime2.setAnimation(null);
                            leftTime2.setVisibility(View.GONE);
                            addbtn12.setVisibility(View.VISIBLE);
                            selectedCameraArray.get(1).setName("");
                            selectedCameraArray.get(1).setCameraId(null);
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG_tv12");

                        }
                        if (fl1.getId() == tv21.getId()) {
                            if (addbtn21.getParent() == null)
                                fl1.addView(addbtn21);
                            leftTime3.setAnimation(null);
                            leftTime3.setVisibility(View.GONE);
                            text21.setVisibility(View.GONE);
                            Log.e(TAG, "ACTION_DRAG_tv21");
                            addbtn21.setVisibility(View.VISIBLE);
                            selectedCameraArray.get(2).setName("");
                            selectedCameraArray.get(2).setCameraId(null);

                        }
                        if (fl1.getId() == tv22.getId()) {
                            if (addbtn22.getParent() == null)
                                fl1.addView(addbtn22);
                            leftTime4.setAnimation(null);
                            leftTime4.setVisibility(View.GONE);
                            text22.setVisibility(View.GONE);
                            addbtn22.setVisibility(View.VISIBLE);
                            Log.e(TAG, "ACTION_DRAG_22");
                            selectedCameraArray.get(3).setName("");
                            selectedCameraArray.get(3).setCameraId(null);

                        }
                    }
                    break;
            }
            return true;
        }


    }
}
