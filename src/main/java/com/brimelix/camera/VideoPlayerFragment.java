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

}
