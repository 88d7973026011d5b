/*
 * Shows and edits the settings of one camera. onCreate gets the camera's identity in one of two
 * ways: from a "bundle" extra that holds a camera list and an index, or, when "if_from_live_frame"
 * is present, by looking the camera id up in the user's site list through charger_cam_info_by_id.
 * Either path then asks the server for a list of capability booleans and uses them to show, hide
 * and pre-check the switches and rows. Each switch the user flips sends one request, and each row
 * opens another activity with the camera's id and details. The Wi-Fi tasks chain refresh, list
 * download, credential send, update request and status polling through a shared Handler, progress
 * dialog and static counters. onResume reloads the site list to pick up a renamed camera.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.entity.WifiClass;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.SetAutoTrackingRequestServer;
import com.fenvato.camera.request.SetFlashActivateOnAlarmDetectionRequestServer;
import com.fenvato.camera.request.SetNotifCameraRequestServer;
import com.fenvato.camera.request.SetSirenActivateOnAlarmDetectionRequestServer;
import com.fenvato.camera.request.UnregisterCameraRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose instance fields hold the current camera's id, name, status, MAC address and
 * subscription. Every click listener and inner task reads those fields at the moment it runs, not
 * when it was created, so a later reload through charger_cam_info_by_id changes what the already
 * attached listeners send.
 */
public class Camera_settings_Activity extends AppCompatActivity {

    private ImageButton imgbtnback, imgbtndelete;
    private TextView macadress, name, tvnamecam;
    private ImageButton imgbtn_surv_pos;
    ImageButton imgbtneditname;
    private ImageButton imgbtn_param_cam;
    private ImageButton imgbtnmotiondetection;
    private ImageButton imgbtnwifisettings;
    private ImageButton imgbtnrecordschedule;
    private ImageButton imgbtnsave_sd_card;
    private Button btn_save;
    private RelativeLayout headerlayout;
    private Switch swactivatenotif, swswiviautomatique;
    Switch sw_sirene_mouvement, sw_lumiere_mouvement;
    private Spinner sp_timezone;
    /**
     * Identity strings start empty. onCreate fills them from the bundle, or charger_cam_info_by_id
     * fills them from the matching site entry. Until then, listeners that build URLs or bundles
     * send empty values.
     */
    String idSubscrcription = "", cameraId = "", cameraName = "", cameraname = "", cameraModel = "",
            cameraMacAdress = "";
    final String[] array_timezones = new String[ApplicationJarvis.listTimesZones.size()];
    /**
     * A value of "0" makes the position and Wi-Fi rows show the not-connected toast instead of
     * opening their screens. It is also passed on as "cameraStatus" to the motion detection
     * screens.
     */
    String camerastatus = "";
    SessionManager session;
    /**
     * Progress dialog shared by the Wi-Fi chain. SendGetDataToServer shows it, the status polls
     * and the list download dismiss it, and the try-again dialog replaces it with a fresh instance
     * before starting a new refresh.
     */
    ProgressDialog pdialog;
    /**
     * Status poll counter. AskForUpdate resets it to 0, each UNKNOWN poll result adds one, and the
     * try-again path resets it again. It is static, so every instance and task shares one value.
     */
    static int times = 0;
    RelativeLayout rl_surv_pos, rlvwifisettings;
    Handler handler;
    /**
     * SSID chosen in the Wi-Fi dialog. It is set to the first listed network when the dialog opens
     * and updated on each spinner selection. senddatatoserver and every status poll send this
     * value.
     */
    String SelectedIDwifi;
    /**
     * Counter for empty Wi-Fi list downloads. It is reset to 0 before a download, and DownloadJSON
     * adds one per empty result while the count is below 15. From 15 on it shows the error message
     * instead.
     */
    static int getlisttimes;
    /**
     * Both lists are rebuilt from scratch by each DownloadJSON run and filled in the same order. A
     * spinner position over wifilist is therefore also a valid index into wifi.
     */
    ArrayList<WifiClass> wifi;
    ArrayList<String> wifilist;
    /**
     * Each dialog is built on first use and then kept and reused, so repeated failures reopen the
     * same dialog instead of stacking new ones.
     */
    AlertDialog alertDialogsuccess, alertDialogerror;
    AlertDialog alerterror;
    /**
     * Copied from capability indices 14 and 15. They choose which motion detection screen a click
     * opens: the grid flag is checked first, and when both are false the click does nothing.
     */
    boolean createDefaultGridZone = false;
    boolean createDefaultMotionZones = false;
    FirebaseAnalytics sFirebaseAnalytics;
    /**
     * Static reference set to this instance in onCreate. The back button and onBackPressed finish
     * the activity through it, and the request tasks receive it as their context.
     */
    public static Activity mActivity;
    RelativeLayout rl_tempo_settings;
    ImageButton imgbtn_tempo_settings;
    TextView tv_tempo_tempo_settings;
    private EditText tvmacadress, tvnamecamera;
    TextView tvrecordschedule, tvwifisettings, tvmotiondetection;

    TextView tvsave_sd_card, tv_surv_pos;
    // Retrieve list cameras
    public static ArrayList<CameraPar> myCamerasList = new ArrayList<>();
    /**
     * Stays -1 until a camera is chosen. charger_cam_info_by_id treats any value of 0 or more as
     * "found" when it breaks out of its loops and decides whether to fetch capabilities.
     */
    private int indexCamera = -1;
    /**
     * Used by charger_cam_info_by_id for both the site list request and the capability request
     * that follows it, so one dialog covers the two calls.
     */
    ProgressDialog progressDialog;

    /**
     * Static copy of capability index 4. When it is false, the auto-tracking switch is hidden.
     */
    public static boolean trackingEnable = false;

    /**
     * Built in onCreate from the application package name plus a fixed class name. In this
     * activity they are only written to the log.
     */
    public String myEventsCameraClassName = "";
    public String myVideoClipCameraClassName = "";
    /**
     * Set to "JarvisVideo" in onCreate when Constant.ISJARVIS is true. The capability callbacks
     * compare it with "SBD" before deciding whether the Wi-Fi row is shown.
     */
    public String app_name="";
    /**
     * Hides the keyboard only when some view has focus, because the window token passed to the
     * input method manager comes from that focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }




    /**
     * Binds the views, reads the camera identity, starts the capability request and then attaches
     * every listener. The listeners are attached before the asynchronous capability result
     * arrives, so the setChecked calls in that result reach listeners that are already registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.cameras_settings_activity);

        // These objects are created before any listener or task can run, because the Wi-Fi tasks
        // use handler and pdialog and almost every request reads the session id from session.
        session = new SessionManager(this);
        pdialog = new ProgressDialog(this);
        handler = new Handler();
        mActivity = this;
        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        imgbtnsave_sd_card = (ImageButton) findViewById(R.id.imgbtnsave_sd_card);
        tvsave_sd_card = (TextView) findViewById(R.id.tvsave_sd_card);
        btn_save = (Button) findViewById(R.id.btn_save);
        imgbtnmotiondetection = (ImageButton) findViewById(R.id.imgbtnmotiondetection);
        imgbtnwifisettings = (ImageButton) findViewById(R.id.imgbtnwifisettings);
        imgbtnrecordschedule = (ImageButton) findViewById(R.id.imgbtnrecordschedule);
        imgbtn_param_cam = (ImageButton) findViewById(R.id.imgbtn_param_cam);
        imgbtn_surv_pos = (ImageButton) findViewById(R.id.imgbtn_surv_pos);
        tvrecordschedule = (TextView) findViewById(R.id.tvrecordschedule);
        tvwifisettings = (TextView) findViewById(R.id.tvwifisettings);
        tvmotiondetection = (TextView) findViewById(R.id.tvmotiondetection);
        tv_surv_pos = (TextView) findViewById(R.id.tv_surv_pos);
        rl_surv_pos = (RelativeLayout) findViewById(R.id.rl_surv_pos);
        rlvwifisettings = (RelativeLayout) findViewById(R.id.rlvwifisettings);
        swactivatenotif = (Switch) findViewById(R.id.sw_activate_notif);
        swswiviautomatique = (Switch) findViewById(R.id.sw_swivi_automatique);
        sw_sirene_mouvement = (Switch) findViewById(R.id.sw_sirene_mouvement);
        sw_lumiere_mouvement = (Switch) findViewById(R.id.sw_lumiere_mouvement);
        sp_timezone = (Spinner) findViewById(R.id.sp_timezone);
        tvmacadress = (EditText) findViewById(R.id.tvmacadress);
        name = (TextView) findViewById(R.id.name);
        headerlayout = (RelativeLayout) findViewById(R.id.header_layout);
        tvnamecam = (TextView) findViewById(R.id.tv_name_cam);
        imgbtndelete = (ImageButton) findViewById(R.id.imgbtndelete);
        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        rl_tempo_settings = (RelativeLayout) findViewById(R.id.rl_tempo_settings);
        imgbtn_tempo_settings = (ImageButton) findViewById(R.id.imgbtn_tempo_settings);
        tv_tempo_tempo_settings = (TextView) findViewById(R.id.tv_tempo_tempo_settings);
        // Runs before any view has been focused, so whether it hides anything depends on what has
        // focus at that moment.
        hideSoftKeyboard();

        myEventsCameraClassName = getApplicationContext().getPackageName() + ".GridMotionsActivity";
        myVideoClipCameraClassName = getApplicationContext().getPackageName() + ".GridVideoClipsActivity";
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);
        Log.e("espace", "myEventsCameraClassName :: " + myEventsCameraClassName);


        Intent intent = getIntent();
        Bundle bn = intent.getBundleExtra("bundle");
        Log.e("Live_Frames", "intent in settings has if_from_live_frame = " + intent.hasExtra("if_from_live_frame"));
        // The delete button is hidden when the session does not grant the delete-camera
        // capability. Its click listener is still attached further down.
        if (!session.get_cap_deleteCam())
            imgbtndelete.setVisibility(View.GONE);
        // Without a bundle extra no camera is loaded: the identity fields stay empty, no
        // capability request is made and every row keeps its layout default.
        if (bn != null) {
            // The live-frame entry sends only the camera id. The other entry sends the full list,
            // the index and every identity field.
            if (!getIntent().hasExtra("if_from_live_frame")) {
                // The index must be valid for the list that comes in the same bundle, because
                // myCamerasList.get(indexCamera) is called a few lines below.
                myCamerasList = bn.getParcelableArrayList("listcameras");
                indexCamera = bn.getInt("indexCamera");
                cameraId = bn.getString("cameraId");
                cameraName = bn.getString("cameraname");
                camerastatus = bn.getString("camerastatus");
                cameraMacAdress = bn.getString("cameraMacAdress");
                idSubscrcription = bn.getString("idSubscrcription");
                cameraModel = bn.getString("cameraModel");

                Log.e("settings", "cameraId :: " + cameraId);
                Log.e("settings", "tvnamecamera :: " + cameraName);
                Log.e("settings", "camerastatus :: " + camerastatus);
                Log.e("settings", "cameraMacAdress :: " + cameraMacAdress);
                Log.e("settings", "idSubscrcription :: " + idSubscrcription);
                Log.e("settings", "indexCamera :: " + indexCamera);
                Log.e("settings", "cameraModel :: " + cameraModel);

                // Hides the position row early from the list entry's PTZ flag. The capability
                // result later sets this row again from index 1, which can show it again.
                if (myCamerasList.get(indexCamera).getCameraPTZEnable().equals("0")) {
                    rl_surv_pos.setVisibility(View.GONE);
                }

                bn.getBoolean("is_under_site");

                // This local dialog shadows the field of the same name and is dismissed in the
                // capability callback.
                final ProgressDialog progressDialog = new ProgressDialog(Camera_settings_Activity.this);
                progressDialog.show();
                progressDialog.setMessage(getResources().getString(R.string.loading));

                String mUrlBase = Constant.BaseUrl;
                final String urlExecdata = mUrlBase + "SDK_V2/cameraGetSettings";
                
                // Requests the capability flags for this camera with the session id. The override
                // below receives the result as a list of booleans that are read by fixed position.
                new CameraGetSettingsCapabilities(mActivity, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId) {
                    @Override
                    protected void onPostExecute(ArrayList<Boolean> result) {
                        super.onPostExecute(result);

                        // hide() and then dismiss() close the dialog before any view is changed.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.hide();
                            progressDialog.dismiss();
                        }

                        // A null or empty list only shows the server error dialog. The list must
                        // have at least 20 entries, because index 19 is read without a size check;
                        // index 22 is optional.
                        if (result != null && !result.isEmpty()) {
                            Log.e("camera_settings", "result!!!!!!!!!!!!!: " + result);
                            // Index 4 decides whether the auto-tracking switch exists. Index 6,
                            // its current state, is read only when it does.
                            boolean isTracking = result.get(4);
                            trackingEnable = isTracking;
                            Log.e("camera_settings", "trackingEnable: " + trackingEnable);
                            if (!trackingEnable) {
                                swswiviautomatique.setVisibility(View.GONE);
                            } else {

                                // get track status

                                swswiviautomatique.setVisibility(View.VISIBLE);

                                boolean trackingInitValue = result.get(6);

                                if (trackingInitValue) {
                                    swswiviautomatique.setChecked(true);
                                } else {
                                    swswiviautomatique.setChecked(false);
                                }
                            }



                            /* notification settings when detection */
                            boolean mobileNotifActivated = result.get(8);
                            Log.e("mobileNotifActivated", "mobileNotifActivated = " + mobileNotifActivated);
                            // setChecked here does not send a request back to the server, because
                            // the switch listener acts only while the switch is pressed by the
                            // user.
                            if (mobileNotifActivated) {
                                swactivatenotif.setChecked(true);
                            } else {
                                swactivatenotif.setChecked(false);
                            }


                            // Index 1 shows or hides the surveillance position row, overriding the
                            // earlier choice made from the list entry's PTZ flag.
                            boolean cameraPTZEnable = result.get(1);

                            if (cameraPTZEnable) {
                                rl_surv_pos.setVisibility(View.VISIBLE);
                            } else {
                                rl_surv_pos.setVisibility(View.GONE);
                            }


                            /* siren settings */
                            boolean isSirenEnabled = result.get(9);
                            boolean isLightEnabled = result.get(10);


                            // Indices 9 and 10 decide whether the siren and light switches are
                            // shown. Indices 11 and 12, their current states, are read only for a
                            // switch that is shown.
                            if (isSirenEnabled) {
                                sw_sirene_mouvement.setVisibility(View.VISIBLE);

                                // get siren settings
                                boolean isSirenActivated = result.get(11);
                                if (isSirenActivated) {
                                    sw_sirene_mouvement.setChecked(true);
                                } else {
                                    sw_sirene_mouvement.setChecked(false);
                                }

                            } else {
                                sw_sirene_mouvement.setVisibility(View.GONE);
                            }

                            /* light settings */
                            if (isLightEnabled) {
                                sw_lumiere_mouvement.setVisibility(View.VISIBLE);

                                // get light settings
                                boolean isLightActivated = result.get(12);
                                if (isLightActivated) {
                                    sw_lumiere_mouvement.setChecked(true);
                                } else {
                                    sw_lumiere_mouvement.setChecked(false);
                                }
                            } else {
                                sw_lumiere_mouvement.setVisibility(View.GONE);
                            }


                            boolean createDefaultGridZone = result.get(14);
                            boolean createDefaultMotionZones = result.get(15);
                            // The local booleans shadow the fields, so the fields must be written
                            // through Camera_settings_Activity.this for the motion detection
                            // listeners to see them.
                            Camera_settings_Activity.this.createDefaultGridZone = createDefaultGridZone;
                            Camera_settings_Activity.this.createDefaultMotionZones = createDefaultMotionZones;
                            Log.e("createDefaultGridZone", "createDefaultGridZone = " + Camera_settings_Activity.this.createDefaultGridZone);


                            // The Wi-Fi settings row is hidden when app_name compares equal to
                            // "SBD" or when index 16 is true, and is shown otherwise.
                            boolean isInHubcamera = result.get(16);
                            if(app_name == "SBD") {
                                Log.e("isInHubcamera", "sbd =" + isInHubcamera);
                                rlvwifisettings.setVisibility(View.GONE);
                            }else if (isInHubcamera) {
                                Log.e("isInHubcamera", "isInHubcamera = " + isInHubcamera);
                                rlvwifisettings.setVisibility(View.GONE);
                            } else {
                                rlvwifisettings.setVisibility(View.VISIBLE);
                            }

                            boolean isSdEnabled = result.get(19);
                            // The SD card row is looked up here instead of in onCreate because
                            // only this step uses it. Index 19 decides whether it is shown.
                            RelativeLayout rl_save_sd = (RelativeLayout) findViewById(R.id.rl_save_sd);
                            if (isSdEnabled) {
                                rl_save_sd.setVisibility(View.VISIBLE);
                            } else {
                                rl_save_sd.setVisibility(View.GONE);
                            }

                            // Guards index 22. For example, a 22-entry list hides the tempo row
                            // without reading it, while a 23-entry list shows or hides the row
                            // from entry 22.
                            if(result.size() >= 23) {
                                boolean isClassifierEnabled = result.get(22);
                                Log.e("cam_settings", "isClassifierEnabled = " + isClassifierEnabled);
                                if (isClassifierEnabled) {
                                    rl_tempo_settings.setVisibility(View.VISIBLE);
                                } else {
                                    rl_tempo_settings.setVisibility(View.GONE);
                                }
                            } else{
                                rl_tempo_settings.setVisibility(View.GONE);
                            }

                        } else {
                            afficher_alert_error();
                        }
                    }
                }.execute(urlExecdata);

            } else {

                // Only the id comes through this path. charger_cam_info_by_id fills in the name,
                // status, MAC address, subscription and index from the site list.
                cameraId = bn.getString("cameraId");
                charger_cam_info_by_id();
            }
        }

        // Runs after the capability request has been started, but the callback that compares
        // app_name runs later, once the request completes.
        if (Constant.ISJARVIS) {
            app_name = "JarvisVideo";
        }
        // The icon and the label both open the tempo settings screen for this camera id.
        imgbtn_tempo_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ouvrir_tempo_settings();
            }
        });

        tv_tempo_tempo_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ouvrir_tempo_settings();
            }
        });
        // The icon and the label both open the SD card screen, passing only the camera id.
        imgbtnsave_sd_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Camera_settings_Activity.this, SD_CARD_Activity.class);
                myintent.putExtra("cameraId", cameraId);
                startActivity(myintent);
            }
        });
        tvsave_sd_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Camera_settings_Activity.this, SD_CARD_Activity.class);
                myintent.putExtra("cameraId", cameraId);
                startActivity(myintent);
            }
        });
        // When the status is "0" the user gets a not-connected toast; otherwise the position
        // screen opens with the index and the identity strings in a "bundle" extra. The label at
        // tv_surv_pos does the same thing.
        imgbtn_surv_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camerastatus.equals("0")) {
                    Toast.makeText(Camera_settings_Activity.this, R.string.no_connected, Toast.LENGTH_SHORT).show();

                } else {
                    Intent myintent = new Intent(Camera_settings_Activity.this, CameraPositionActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("indexCamera", indexCamera);
                    b.putString("cameraname", cameraName);
                    b.putString("cameraId", cameraId);
                    b.putString("cameraMacAdress", cameraMacAdress);
                    b.putString("camerastatus", camerastatus);
                    b.putString("idSubscrcription", idSubscrcription);
                    myintent.putExtra("bundle", b);
                    startActivity(myintent);
                }
            }
        });

        tv_surv_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camerastatus.equals("0")) {
                    Toast.makeText(Camera_settings_Activity.this, R.string.no_connected, Toast.LENGTH_SHORT).show();

                } else {
                    Intent myintent = new Intent(Camera_settings_Activity.this, CameraPositionActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("indexCamera", indexCamera);
                    b.putString("cameraname", cameraName);
                    b.putString("cameraId", cameraId);
                    b.putString("cameraMacAdress", cameraMacAdress);
                    b.putString("camerastatus", camerastatus);
                    b.putString("idSubscrcription", idSubscrcription);
                    myintent.putExtra("bundle", b);
                    startActivity(myintent);
                }
            }
        });

        // The record schedule icon and label open the same screen with the camera id.
        imgbtnrecordschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Camera_settings_Activity.this, WebViewRecordSchedule.class);
                myintent.putExtra("cameraId", cameraId);
                startActivity(myintent);

            }
        });
        tvrecordschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Camera_settings_Activity.this, WebViewRecordSchedule.class);
                myintent.putExtra("cameraId", cameraId);
                startActivity(myintent);

            }
        });

        // The parameters icon and the name text both open the camera parameters screen with the
        // same bundle layout as the position screen.
        imgbtn_param_cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Camera_settings_Activity.this, CameraParameters.class);
                Bundle b = new Bundle();
                b.putInt("indexCamera", indexCamera);
                b.putString("cameraname", cameraName);
                b.putString("cameraId", cameraId);
                b.putString("cameraMacAdress", cameraMacAdress);
                b.putString("camerastatus", camerastatus);
                b.putString("idSubscrcription", idSubscrcription);
                myintent.putExtra("bundle", b);
                startActivity(myintent);

            }
        });

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(Camera_settings_Activity.this, CameraParameters.class);
                Bundle b = new Bundle();
                b.putInt("indexCamera", indexCamera);
                b.putString("cameraname", cameraName);
                b.putString("cameraId", cameraId);
                b.putString("cameraMacAdress", cameraMacAdress);
                b.putString("camerastatus", camerastatus);
                b.putString("idSubscrcription", idSubscrcription);
                myintent.putExtra("bundle", b);
                startActivity(myintent);

            }
        });

        // Sets the static back flag on EspaceClientActivity before finishing. onBackPressed does
        // the same, so the system back key and this button behave alike.
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Backfromcamsettings", " Backfromcamsettings:");
                EspaceClientActivity.is_call_for_back_btn = true;
                mActivity.finish();
            }
        });
        imgbtndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supprimer_cam();

            }
        });
        // On a connected camera, a model string equal to "ACPT12WA" (ignoring case) opens
        // AddAoniCamera with isFromSettings set to true. Every other model opens
        // WifiSettingsActivity with the id, name and MAC address. The label listener below repeats
        // this logic.
        imgbtnwifisettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camerastatus.equals("0")) {
                    Toast.makeText(Camera_settings_Activity.this, R.string.no_connected, Toast.LENGTH_SHORT).show();

                } else {
                    if (cameraModel.equalsIgnoreCase("ACPT12WA")) {
                        Intent myintent = new Intent(Camera_settings_Activity.this, AddAoniCamera.class);
                        myintent.putExtra("cameraId", cameraId);
                        myintent.putExtra("cameraname", cameraName);
                        myintent.putExtra("cameraMacAdress", cameraMacAdress);
                        myintent.putExtra("isFromSettings", true);
                        startActivity(myintent);
                    } else {
                        Intent myintent = new Intent(Camera_settings_Activity.this, WifiSettingsActivity.class);
                        myintent.putExtra("cameraId", cameraId);
                        myintent.putExtra("cameraname", cameraName);
                        myintent.putExtra("cameraMacAdress", cameraMacAdress);
                        startActivity(myintent);
                    }
                }
            }
        });
        tvwifisettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camerastatus.equals("0")) {
                    Toast.makeText(Camera_settings_Activity.this, R.string.no_connected, Toast.LENGTH_SHORT).show();

                } else {
                    if (cameraModel.equalsIgnoreCase("ACPT12WA")) {
                        Intent myintent = new Intent(Camera_settings_Activity.this, AddAoniCamera.class);
                        myintent.putExtra("cameraId", cameraId);
                        myintent.putExtra("cameraname", cameraName);
                        myintent.putExtra("cameraMacAdress", cameraMacAdress);
                        myintent.putExtra("isFromSettings", true);
                        startActivity(myintent);
                    } else {
                        Intent myintent = new Intent(Camera_settings_Activity.this, WifiSettingsActivity.class);
                        myintent.putExtra("cameraId", cameraId);
                        myintent.putExtra("cameraname", cameraName);
                        myintent.putExtra("cameraMacAdress", cameraMacAdress);
                        startActivity(myintent);
                    }
                }
            }
        });
        // The grid flag is tested first, so when both capability flags are true the
        // MotionDetectionActivity screen opens. The label listener below repeats this choice.
        imgbtnmotiondetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Camera_settings_Activity.this.createDefaultGridZone == true) {
                    Intent myintent = new Intent(Camera_settings_Activity.this, MotionDetectionActivity.class);
                    myintent.putExtra("cameraId", cameraId);
                    myintent.putExtra("cameraStatus", camerastatus);
                    startActivity(myintent);
                } else if (Camera_settings_Activity.this.createDefaultMotionZones == true) {
                    Intent myintent = new Intent(Camera_settings_Activity.this, MotionDetectionJarvisActivity.class);
                    myintent.putExtra("cameraId", cameraId);
                    myintent.putExtra("cameraStatus", camerastatus);
                    startActivity(myintent);
                }
            }
        });
        tvmotiondetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Camera_settings_Activity.this.createDefaultGridZone == true) {
                    Intent myintent = new Intent(Camera_settings_Activity.this, MotionDetectionActivity.class);
                    myintent.putExtra("cameraId", cameraId);
                    myintent.putExtra("cameraStatus", camerastatus);
                    startActivity(myintent);
                } else if (Camera_settings_Activity.this.createDefaultMotionZones == true) {
                    Intent myintent = new Intent(Camera_settings_Activity.this, MotionDetectionJarvisActivity.class);
                    myintent.putExtra("cameraId", cameraId);
                    myintent.putExtra("cameraStatus", camerastatus);
                    startActivity(myintent);
                }
            }
        });

        getalarmstatus();
        // Sends the notification switch state as alarmMode 1 or 0 through the UserSetting
        // endpoint. For example, a checked switch adds "&alarmMode=1" to the URL. Nothing is sent
        // while cameraName is empty.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean t = swactivatenotif.isChecked();

                if (!cameraName.isEmpty()) {

                    if (t) {
                        String urlExec = Constant.BaseUrl + "UserSetting/CameraSetAlarmMode?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + cameraId + "&alarmMode=1";
                        new ModifyToggleSettings().execute(urlExec);

                    } else {
                        String urlExec = Constant.BaseUrl + "UserSetting/CameraSetAlarmMode?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + cameraId + "&alarmMode=0";
                        new ModifyToggleSettings().execute(urlExec);
                    }

                }
            }
        });
        // isPressed() keeps programmatic setChecked calls, such as the one in the capability
        // callback, from sending a request. A user toggle sends enableMobileNotif "1" or "0" to
        // the SDK_V2 settings endpoint with its own progress dialog.
        swactivatenotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (swactivatenotif.isPressed()) {
                    ProgressDialog pro = new ProgressDialog(Camera_settings_Activity.this);
                    if (swactivatenotif.isChecked()) {
                        String urlExecNotif = Constant.BaseUrl + "SDK_V2/cameraSetSettings";

                        String cameraId_ = cameraId;
                        String sessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                        String enableMobileNotif = "1";

                        new SetNotifCameraRequestServer(Camera_settings_Activity.this, cameraId_, sessionId, enableMobileNotif, pro) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("SetNotifCamera", "result = " + result);

                                // The request's progress dialog is closed before any error is
                                // shown. A null result opens the shared error dialog, and the
                                // switch keeps the position the user set.
                                if (pro.isShowing()) {
                                    pro.hide();
                                    pro.dismiss();
                                }

                                if (result == null) {
                                    afficher_alert_error();
                                }

                            }
                        }.execute(urlExecNotif);

                    } else {
                        String urlExecNotif = Constant.BaseUrl + "SDK_V2/cameraSetSettings";

                        String cameraId_ = cameraId;
                        String sessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                        String enableMobileNotif = "0";

                        new SetNotifCameraRequestServer(Camera_settings_Activity.this, cameraId_, sessionId, enableMobileNotif, pro) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("SetNotifCamera", "result = " + result);

                                if (pro.isShowing()) {
                                    pro.hide();
                                    pro.dismiss();
                                }

                                if (result == null) {
                                    afficher_alert_error();
                                }

                            }
                        }.execute(urlExecNotif);
                    }
                }
            }
        });

        // Unlike the other switches, auto-tracking is sent to the SDK_V1 endpoint and identifies
        // the camera by MAC address instead of by camera id. The value is "1" when checked and "0"
        // otherwise.
        swswiviautomatique.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (swswiviautomatique.isPressed()) {
                    ProgressDialog pro = new ProgressDialog(Camera_settings_Activity.this);
                    String urlExecTrack;
                    if (swswiviautomatique.isChecked()) {
                        urlExecTrack = Constant.BaseUrl + "SDK_V1/cameraSetSettings";

                        String cameraMacAdress_ = cameraMacAdress;
                        String sessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                        String tracking = "1";

                        new SetAutoTrackingRequestServer(Camera_settings_Activity.this, cameraMacAdress_, sessionId, tracking, pro) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("SetAutoTrackingRequest", "result = " + result);

                                if (pro.isShowing()) {
                                    pro.hide();
                                    pro.dismiss();
                                }

                                if (result == null) {
                                    afficher_alert_error();
                                }

                            }
                        }.execute(urlExecTrack);
                    } else {
                        urlExecTrack = Constant.BaseUrl + "SDK_V1/cameraSetSettings";

                        String cameraMacAdress_ = cameraMacAdress;
                        String sessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                        String tracking = "0";

                        new SetAutoTrackingRequestServer(Camera_settings_Activity.this, cameraMacAdress_, sessionId, tracking, pro) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("SetAutoTrackingRequest", "result = " + result);

                                if (pro.isShowing()) {
                                    pro.hide();
                                    pro.dismiss();
                                }

                                if (result == null) {
                                    afficher_alert_error();
                                }

                            }
                        }.execute(urlExecTrack);
                    }
                }
            }
        });

        // The light switch sends "1" or "0" to the SDK_V2 settings endpoint only for a user press.
        // The progress dialog is created before the press check, so one is also created when
        // setChecked runs.
        sw_lumiere_mouvement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ProgressDialog pro = new ProgressDialog(Camera_settings_Activity.this);
                if (sw_lumiere_mouvement.isPressed()) {
                    String lumiereActivate = "0";
                    if (sw_lumiere_mouvement.isChecked()) {
                        lumiereActivate = "1";
                    } else {
                        lumiereActivate = "0";

                    }

                    String urlExecNotif = Constant.BaseUrl + "SDK_V2/cameraSetSettings";

                    String cameraId_ = cameraId;
                    String sessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);

                    new SetFlashActivateOnAlarmDetectionRequestServer(Camera_settings_Activity.this, cameraId_, sessionId, lumiereActivate, pro) {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            Log.e("Set_lumiereActivate", "result = " + result);

                            if (pro.isShowing()) {
                                pro.hide();
                                pro.dismiss();
                            }

                            if (result == null) {
                                afficher_alert_error();
                            }

                        }
                    }.execute(urlExecNotif);
                }
            }
        });

        // The siren switch follows the same pattern as the light switch: "1" when checked, "0"
        // otherwise, sent only for a user press.
        sw_sirene_mouvement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ProgressDialog pro = new ProgressDialog(Camera_settings_Activity.this);
                String sirenActivate = "0";
                if (sw_sirene_mouvement.isPressed()) {
                    if (sw_sirene_mouvement.isChecked()) {
                        sirenActivate = "1";
                    } else {
                        sirenActivate = "0";

                    }

                    String urlExecNotif = Constant.BaseUrl + "SDK_V2/cameraSetSettings";

                    String cameraId_ = cameraId;
                    String sessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);

                    new SetSirenActivateOnAlarmDetectionRequestServer(Camera_settings_Activity.this, cameraId_, sessionId, sirenActivate, pro) {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            Log.e("Set_sirenActivate", "result = " + result);

                            if (pro.isShowing()) {
                                pro.hide();
                                pro.dismiss();
                            }

                            if (result == null) {
                                afficher_alert_error();
                            }

                        }
                    }.execute(urlExecNotif);
                }
            }
        });

    }

    /**
     * Finishes only this activity. The back button path instead goes through mActivity and also
     * sets the EspaceClientActivity flag.
     */
    private void quitter() {
        finish();

    }

    /**
     * Shows a confirmation dialog. On OK it unregisters the camera by session, MAC address and
     * subscription id, and it closes the screen only when the server's data.message equals "1".
     */
    private void supprimer_cam() {

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.alert_confirm, null);
        final Button alertbtnOK = (Button) alertLayout.findViewById(R.id.btnvalidate);
        Button alertbtnNO = (Button) alertLayout.findViewById(R.id.btncancel);
        Button closebtn = (Button) alertLayout.findViewById(R.id.close_btn);
        TextView etname_content = (TextView) alertLayout.findViewById(R.id.et_content_confirm);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        etname_content.setText(R.string.confirm_delete_cam);


        final AlertDialog dialog = alert.create();
        // setCanceledOnTouchOutside(true) lets a touch outside close the dialog even though the
        // builder was set to not cancelable.
        dialog.setCanceledOnTouchOutside(true);

        alertbtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog closes before the request starts, so the unregister
                // progress dialog is the only one on screen.
                dialog.dismiss();

                final ProgressDialog progressDialog = new ProgressDialog(Camera_settings_Activity.this);
                String mUrlBase = Constant.BaseUrl;
                String mUrl = mUrlBase + "SDK_SGBD_V3/unregisterCamera";

                Log.e("UnregisterCamera", "url = " + mUrl);

                String mSessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
                String mMacAddress = cameraMacAdress;
                String mSubscriptionId = idSubscrcription;

                new UnregisterCameraRequestServer(Camera_settings_Activity.this, mSessionId, mMacAddress, mSubscriptionId, progressDialog) {
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Null or empty text shows the server error dialog. Any parsed response
                        // without data.message equal to "1" shows the failure toast.
                        if (result != null && !result.equalsIgnoreCase("")) {
                            Log.e(" DeleteCamRequest", result);

                            JSONObject jsonRsponse;
                            try {
                                jsonRsponse = new JSONObject(result);

                                if (jsonRsponse.has("data")) {
                                    JSONObject jsonObjectData = jsonRsponse.getJSONObject("data");
                                    Log.e(" DeleteCamRequest", jsonObjectData.toString());
                                    if (jsonObjectData.has("message")) {
                                        Log.e(" DeleteCamRequest", jsonObjectData.get("message").toString());
                                        // get() returns the parsed JSON value, so only the string
                                        // "1" matches. For example, {"data":{"message":"1"}}
                                        // succeeds, while {"data":{"message":1}} yields an Integer
                                        // and shows the failure toast.
                                        if (jsonObjectData.get("message").equals("1")) {
                                            Toast.makeText(Camera_settings_Activity.this,
                                                    "" + getString(R.string.delete_cam_succes), Toast.LENGTH_SHORT).show();

                                            // go back to previous activity here
                                            quitter();

                                        } else {
                                            Toast.makeText(Camera_settings_Activity.this,
                                                    "" + getString(R.string.delete_cam_failed), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(Camera_settings_Activity.this,
                                                "" + getString(R.string.delete_cam_failed), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Camera_settings_Activity.this,
                                            "" + getString(R.string.delete_cam_failed), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Text that is not valid JSON lands here and is reported with the
                                // same failure toast as a negative answer.
                                e.printStackTrace();
                                Log.e("JSONException", e.toString());

                                Toast.makeText(Camera_settings_Activity.this,
                                        "" + getString(R.string.delete_cam_failed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            afficher_alert_error();
                        }

                    }
                }.execute(mUrl);
            }
        });

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("closebutton", "closebutton");
                dialog.dismiss();
            }
        });

        alertbtnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);


        // The transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Starts the Wi-Fi flow: asks the server to refresh the camera's network list, then after 3
     * seconds resets the empty-list counter and downloads the list into the selection dialog.
     */
    private void alert_wifi_settings() {
        Log.e("KEY_ID_SESSION", (String) session.getUserDetails().get(Constant.KEY_ID_SESSION));
        new ResreshTask(this, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId, pdialog) {
            @Override
            protected void onPostExecute(String result) {
                Log.e("wifisettings", "get camera wifi status  ");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getlisttimes = 0;
                        new DownloadJSON(Camera_settings_Activity.this).execute();
                    }
                }, 3000);
            }
        }.execute();
    }

    /**
     * Sends the chosen SSID, password and algorithm text with a fixed WPA2-personal security mode.
     * Each value is URL-encoded, so for example an SSID "My Net" travels as "My+Net" and a "&" in
     * a password cannot split the query.
     */
    public void senddatatoserver(String wifipassword, String selectedSetting) {
        String urlExecPwd = Constant.BaseUrl + "ArcFct/setCameraWifiNetworkConfig?sessionId=" + encodeQueryValue((String) session.getUserDetails().get(Constant.KEY_ID_SESSION)) + "&SSID=" + encodeQueryValue(SelectedIDwifi) + "&cameraId=" + encodeQueryValue(cameraId) + "&wifiPassword=" + encodeQueryValue(wifipassword) + "&algorithmType=" + encodeQueryValue(selectedSetting) + "&securityMode=WPA2-personal";

        Log.e("wifisettings", "updateWifi :  " + SelectedIDwifi);
        new SendGetDataToServer(this, urlExecPwd).execute();

    }

    /**
     * Null passes through unchanged, so the concatenated URL carries the literal text "null" for a
     * missing value. UTF-8 is a charset every Java runtime must support, so the checked exception
     * is rethrown unchecked instead of being handled.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the default back behaviour so that the back key sets the same static flag as the
     * on-screen back button before finishing.
     */
    @Override
    public void onBackPressed() {
        EspaceClientActivity.is_call_for_back_btn = true;
        mActivity.finish();
    }


    /**
     * Builds the generic server error dialog once and reuses it. The isShowing check keeps several
     * failing requests from trying to reopen a dialog that is already visible.
     */
    private void afficher_alert_error() {

        if (alertDialogerror == null) {

            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.alert_msg_error, null);
            final TextView tvmainmessage = (TextView) alertLayout.findViewById(R.id.tv_message);
            Button alertbtnOK = (Button) alertLayout.findViewById(R.id.btn_ok);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(alertLayout);
            alert.setCancelable(true);

            alertDialogerror = alert.create();
            tvmainmessage.setText(getString(R.string.error_server));
            alertbtnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogerror.dismiss();
                }
            });

            alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (!alertDialogerror.isShowing())
            alertDialogerror.show();
    }

    /**
     * Like the generic error dialog, but the message is set only when the dialog is first built,
     * so later calls show the text from the first call.
     */
    private void afficher_alert_error(String msg) {

        if (alerterror == null) {

            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.alert_msg_error, null);
            final TextView tvmainmessage = (TextView) alertLayout.findViewById(R.id.tv_message);
            Button alertbtnOK = (Button) alertLayout.findViewById(R.id.btn_ok);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(alertLayout);
            alert.setCancelable(true);

            alerterror = alert.create();
            tvmainmessage.setText(msg);
            alertbtnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alerterror.dismiss();
                }
            });

            alerterror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (!alerterror.isShowing())
            alerterror.show();
    }

    private void getalarmstatus() {
    }

    /**
     * Success dialog built on first use. Like the message-taking error dialog, it keeps the text
     * it was first built with.
     */
    private void afficher_alert_success(String msg) {

        if (alertDialogsuccess == null) {

            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.alert_msg_success, null);
            final TextView tvmainmessage = (TextView) alertLayout.findViewById(R.id.tv_message);
            Button alertbtnOK = (Button) alertLayout.findViewById(R.id.btn_ok);

            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setView(alertLayout);
            alert.setCancelable(true);

            alertDialogsuccess = alert.create();
            tvmainmessage.setText(msg);
            alertbtnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogsuccess.dismiss();
                }
            });

            alertDialogsuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (!alertDialogsuccess.isShowing())
            alertDialogsuccess.show();
    }

    /**
     * Sends the Wi-Fi credentials. The URL comes from the constructor and the execute arguments
     * are ignored. Any exception during the request is logged and leaves an empty result.
     */
    private class SendGetDataToServer extends AsyncTask<String, String, String> {


        private String URL_add_wifi = "";
        private Activity mActivity;

        public SendGetDataToServer(Activity activity, String url) {
            mActivity = activity;
            URL_add_wifi = url;
        }

        @Override
        protected void onPreExecute() {
            // The shared pdialog is shown only if it is not already up, so it stays open across
            // the rest of the Wi-Fi chain until a status result or the list step dismisses it.
            pdialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!pdialog.isShowing()) {
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.show();
            }
        }


        @Override
        protected String doInBackground(String... aurl) {
            Log.e("wifisettings", "URL_add_wifi to get list");
            String jsonRsponse2 = "";
            try {
                JSONParser jsonParser = new JSONParser();
                jsonRsponse2 = jsonParser.getJsonResponse(URL_add_wifi).toString();

                Log.e("wifisettings", "jsonRsponse2 to get list" + jsonRsponse2);


            } catch (Exception e) {
                Log.e("wifisettings", "error to get list  " + e.getMessage());
                e.printStackTrace();
            }
            return jsonRsponse2;
        }

        @Override
        protected void onPostExecute(String result) {

            // Only a null result reaches the generic error dialog. Empty text from a caught
            // exception matches neither branch, and the literal "null" is treated as no answer.
            if (result != null && !result.isEmpty() && !result.equals("null")) {
                Log.e("wifisettings", "ADDf Stream: " + result);
                // Success is a success key of "1" in the response. The next steps then run in
                // order: ask the camera to rescan its networks, then poll the connection status.
                if (result.contains("\"success\":\"1\"")) {

                    // Without an internet connection the Wi-Fi error alert is shown instead of
                    // asking for an update. The URL built after the task starts is used only for
                    // logging.
                    if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
                        SessionManager session = new SessionManager(Camera_settings_Activity.this);
                        new AskForUpdate(Camera_settings_Activity.this, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId).execute();
                        String URl = Constant.BaseUrl + "ArcFct/askForUpdateListWifiNetworks?sessionId=" + ((String) session.getUserDetails().get(Constant.KEY_ID_SESSION)) + "&cameraId=" + cameraId;
                        Log.e("wifisettings", "ask for update  wifis :" + URl);
                    } else {
                        String message = mActivity.getResources().getString(R.string.error_add_wifi);
                        ConnectionDetector.showAlertDialog(mActivity, "", message, false);
                    }


                } else {
                    String message = mActivity.getResources().getString(R.string.error_add_wifi);
                    ConnectionDetector.showAlertDialog(mActivity, "", message, false);
                }

            } else if (result == null) {
                afficher_alert_error();
            }
        }
    }

    /**
     * Asks the server to update the camera's Wi-Fi network list and returns its success value. The
     * value is empty when the response is null or has no "success" key.
     */
    private class AskForUpdate extends AsyncTask<String, String, String> {
        private Activity mActivity;
        private ProgressDialog dialog;
        private String sessionId = "";
        private String cameraId = "";

        public AskForUpdate(Activity activity, String sessionId, String cameraId) {
            this.mActivity = activity;
            this.sessionId = sessionId;
            this.cameraId = cameraId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... aurl) {

            String state = "";
            String URl = Constant.BaseUrl + "ArcFct/askForUpdateListWifiNetworks?sessionId=" + sessionId + "&cameraId=" + cameraId;
            Log.e("wifisettings", "url ask for update :" + URl);
            JSONObject jSonResults;
            JSONParser jsonParser = new JSONParser();
            try {
                jSonResults = jsonParser.getJsonResponse(URl);
                if (jSonResults == null) return state;
                state = jSonResults.getString("success");
                Log.e("wifisettings", "ask for update to get list" + state);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("wifisettings", "error url ask for update wifis :" + e.toString());
            }

            return state;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only "1" continues the chain. After 10 seconds the counter is reset, the first
            // status poll starts, and the counter becomes 1 before that poll's result arrives.
            if (result != null && result.equals("1")) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        times = 0;
                        Log.e("wifisettings", "ask for update to get list" + times);
                        new GetCameraWifiStatus(Camera_settings_Activity.this, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId, SelectedIDwifi, isFirstRepeatedTask).execute();
                        times++;
                    }
                }, 10000);

            }

        }
    }

    /**
     * Static string flag, "false" or "true", passed into the first status poll. The try-again path
     * starts its own polls with "true" and never changes this static value.
     */
    static String isFirstRepeatedTask = "false";

    /**
     * Polls the camera's connection status for the chosen SSID. Its fields shadow the outer ones,
     * so the retries it schedules carry this task's own isFirstRepeatedTask value.
     */
    private class GetCameraWifiStatus extends AsyncTask<String, String, String> {
        private Activity mActivity;
        private String sessionId = "";
        private String cameraId = "";
        private String SelectedIDwifi = "";
        private String isFirstRepeatedTask = "";

        public GetCameraWifiStatus(Activity activity, String sessionId, String cameraId, String SelectedIDwifi, String isFirstRepeatedTask) {
            this.mActivity = activity;
            this.sessionId = sessionId;
            this.cameraId = cameraId;
            this.SelectedIDwifi = SelectedIDwifi;
            this.isFirstRepeatedTask = isFirstRepeatedTask;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... aurl) {

            JSONObject jSonResults = null;
            String state = "";

            String URl = Constant.BaseUrl + "ArcFct/getCameraWifiNetworkStatus?sessionId=" + encodeQueryValue(sessionId) + "&SSID=" + encodeQueryValue(SelectedIDwifi) + "&cameraId=" + encodeQueryValue(cameraId);
            Log.e("wifisettings", "url get camera wifi status  :" + URl);
            JSONParser jsonParser = new JSONParser();
            try {
                jSonResults = jsonParser.getJsonResponse(URl);
                // A null response returns an empty state, which onPostExecute treats like any
                // other status that is neither CONNECTED nor UNKNOWN.
                if (jSonResults == null) return state;
                Log.e("wifisettings", "get camera wifi json " + jSonResults.toString());
                state = jSonResults.getString("success");
                Log.e("wifisettings", "get camera wifi status " + state);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("wifisettings", "error get camera wifi status  wifis :" + e.toString());
            }


            return state;
        }

        @Override
        protected void onPostExecute(String result) {

            // CONNECTED ends the chain with the success dialog, whatever the poll count.
            if (result != null && result.equalsIgnoreCase("CONNECTED")) {

                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                String succes_add_wifi = mActivity.getResources().getString(R.string.succes_add_wifi);

                afficher_alert_success(succes_add_wifi);

            } else if (result.equalsIgnoreCase("UNKNOWN") && times < 10) {
                Log.e("wifisettings", "false!!!!!  ");
                times++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("wifisettings", " times GetCameraWifiStatus  " + times);
                        new GetCameraWifiStatus(Camera_settings_Activity.this, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId, SelectedIDwifi, isFirstRepeatedTask).execute();
                    }
                }, 1000);


            } else if (result.equalsIgnoreCase("UNKNOWN") && times == 10 && isFirstRepeatedTask.equals("false")) {
                Log.e("wifisettings", "OK OK !!!!!  ");
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                times = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(mActivity.getResources().getString(R.string.try_again));
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        pdialog = new ProgressDialog(mActivity);

                        new ResreshTask(mActivity, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId, pdialog) {
                            @Override
                            protected void onPostExecute(String result) {

                                Log.e("wifisettings", "get camera wifi status  ");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("wifisettings", " times GetCameraWifiStatus  " + times);
                                        // The retry chain starts from a counter of 0, so it allows
                                        // eleven polls. When it ends on UNKNOWN, its "true" flag
                                        // sends it to the failure dialog instead of offering
                                        // another retry.
                                        new GetCameraWifiStatus(Camera_settings_Activity.this, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId, SelectedIDwifi, "true").execute();
                                    }
                                }, 3000);
                            }
                        }.execute();


                    }
                });


                AlertDialog alert = builder.create();
                // Skips showing the dialog when the activity is finishing. The assignment below
                // changes this task's own field, not the static flag.
                if (!mActivity.isFinishing()) {
                    alert.show();
                    isFirstRepeatedTask = "true";
                }

            } else {
                Log.e("wifisettings", "try again!!!!!  ");
                if (pdialog.isShowing()) {
                    pdialog.dismiss();
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(getString(R.string.msg_wifi_setting_failed));
                builder
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alert = builder.create();
                alert.show();
            }


        }
    }

    /**
     * Downloads the camera's visible networks. It returns "success" with the lists filled, the
     * localized no-network string when the server reports none, or null for any other outcome.
     */
    private class DownloadJSON extends AsyncTask<String, String, String> {
        private Activity mActivity;

        public DownloadJSON(Activity activity) {
            mActivity = activity;
        }

        @Override
        protected String doInBackground(String... aurl) {
            // The lists are replaced at the start of each download, so a failed download leaves
            // them empty instead of holding an earlier run's networks.
            wifi = new ArrayList<>();
            wifilist = new ArrayList<>();
            String URl = Constant.BaseUrl + "ArcFct/listNetworkWifi?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "&cameraId=" + cameraId;
            Log.e("wifisettings", "url wifis :" + URl);

            JSONParser jsonParser = new JSONParser();
            try {
                JSONObject json = jsonParser.getJsonResponse(URl);
                // A null response makes toString throw, and the catch below turns that into a null
                // result, just like a malformed entry does.
                Log.e("wifisettings", "url listnetworkwifi wifis :" + json.toString());


                if (json.has("data")) {

                    JSONArray jsonArray = json.getJSONArray("data");
                    JSONObject wifiobject;
                    if (jsonArray != null) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            wifiobject = jsonArray.getJSONObject(i);

                            WifiClass wc = new WifiClass();
                            wc.setname(wifiobject.getString("SSID"));
                            wc.setstatus(wifiobject.getString(Constant.KEY_STATUS));

                            wifi.add(wc);
                            wifilist.add(wifiobject.getString("SSID"));
                        }
                        Log.e("wifisettings", "url listnetworkwifi wifis :" + json);
                        return "success";
                    } else
                        Log.e("wifisettings", "add video : nombre des wifi: vide");

                } else if (json.has("error") && json.getString("error").contains("No Wifi Networks for this idAbtObject")) {
                    return getString(R.string.no_network_wifi);
                }

            } catch (Exception e) {
                Log.e("wifisettings", "error to get list  " + e.getMessage());
                Log.e("wifisettings", "error to get list wifilist.isEmpty() " + wifilist.isEmpty());
                Log.e("wifisettings", "error to get list wifilist.isNull " + (wifilist == null));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            Log.e("DownloadJSONResult", "" + result);
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }

            if (result.equals(getString(R.string.no_network_wifi))) {

                Log.e("DownloadJSONResult", "result.equals(R.string.no_network_wifi) == true");

                Toast.makeText(Camera_settings_Activity.this, "" + getString(R.string.no_network_wifi), Toast.LENGTH_SHORT).show();

            } else {


                Log.e("DownloadJSONResult", "result.equals(R.string.no_network_wifi) == false");

                Log.e("DownloadJSONResult", "result = " + result + "\t\tR.string.no_network_wifi = " + R.string.no_network_wifi);

                // A non-empty list opens the selection dialog. An empty one goes to the counter
                // branch below.
                if (wifilist != null && !wifilist.isEmpty() && wifilist.size() != 0) {
                    LayoutInflater inflater = getLayoutInflater();
                    View alertLayout = inflater.inflate(R.layout.alerte_wifi_settings, null);
                    Button sendbtn = (Button) alertLayout.findViewById(R.id.btnsave);
                    Button cancelbtn = (Button) alertLayout.findViewById(R.id.btncancel);
                    Spinner swifi = (Spinner) alertLayout.findViewById(R.id.sw_wifi);
                    Spinner sw_params = (Spinner) alertLayout.findViewById(R.id.sw_params);
                    final EditText et_pwd = (EditText) alertLayout.findViewById(R.id.etpwd);
                    TextView tv_wifi_connected = (TextView) alertLayout.findViewById(R.id.tv_wifi_name);

                    AlertDialog.Builder alert = new AlertDialog.Builder(Camera_settings_Activity.this);
                    alert.setView(alertLayout);

                    alert.setCancelable(false);
                    final AlertDialog dialog = alert.create();


                    sendbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty password marks the field with an error. A non-empty one is
                            // sent only when an SSID is selected, with the advanced setting text
                            // as the algorithm type.
                            if (et_pwd.getText().toString().length() == 0) {

                                et_pwd.setError(getString(R.string.enter_wifi_password));

                            } else if (et_pwd.getText().toString().length() > 0) {
                                if (SelectedIDwifi.length() > 0) {
                                    senddatatoserver(et_pwd.getText().toString(), sw_params.getSelectedItem().toString());
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // wifilist feeds the spinner, and wifi holds the matching entries in the same
                    // order, so the selected position picks the right name.
                    swifi.setAdapter(new ArrayAdapter(Camera_settings_Activity.this, android.R.layout.simple_spinner_dropdown_item, wifilist));
                    ArrayAdapter<CharSequence> list_advanced_set = ArrayAdapter.createFromResource(Camera_settings_Activity.this,
                            R.array.advanced_setting_list, R.layout.multiline_spinner_dropdown_item);
                    list_advanced_set.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
                    sw_params.setAdapter(list_advanced_set);

                    // Preselects the first network so that a send without touching the spinner
                    // still has an SSID. The list is known to be non-empty here.
                    SelectedIDwifi = wifi.get(0).getname();
                    swifi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            SelectedIDwifi = wifi.get(position).getname();
                            Log.e("wifisettings", "SelectedIDwifi :" + SelectedIDwifi);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // Finds the first entry whose status is not UNKNOWN and shows its name only if
                    // that status is CONNECTED. For example, UNKNOWN, CONNECTED gives the second
                    // name, while UNKNOWN, another status, CONNECTED shows nothing.
                    int i = 0;

                    // skip networks whose status is still unknown
                    while (wifi != null && i < wifi.size() && wifi.get(i).getstatus().equalsIgnoreCase("UNKNOWN")) {
                        i++;
                    }

                    if (i < wifi.size() && wifi.get(i).getstatus().equalsIgnoreCase("CONNECTED")) {
                        tv_wifi_connected.setText(wifi.get(i).getname());
                        Log.e("wifisettings", "connectedWifi :" + wifi.get(i).getname());
                    }


                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }


                } else {

                    // Below 15 empty results only the counter grows. At 15 or more, the progress
                    // dialog closes and the Wi-Fi error message is shown.
                    if (wifilist != null && wifilist.isEmpty() && getlisttimes < 15) {
                        getlisttimes++;

                    } else {
                        if (pdialog.isShowing()) {
                            pdialog.dismiss();
                        }

                        String msg = getString(R.string.msg_wifi_error);
                        afficher_alert_error(msg);

                    }


                }
            }
        }
    }

    /**
     * Asks the server to refresh the camera's Wi-Fi network list. It shows the given dialog before
     * starting and always returns null whatever the server answered, so callers act in their own
     * onPostExecute without a status to check.
     */
    private class ResreshTask extends AsyncTask<String, String, String> {
        private Activity mActivity;
        private ProgressDialog dialog;

        private String sessionId = "";
        private String cameraId = "";

        public ResreshTask(Activity activity, String sessionId, String cameraId, ProgressDialog dialog) {
            this.mActivity = activity;
            this.sessionId = sessionId;
            this.cameraId = cameraId;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... aurl) {

            String state = "";
            JSONObject jSonResults;

            String URl = Constant.BaseUrl + "ArcFct/refreshListWifiNetworks?sessionId=" + sessionId + "&cameraId=" + cameraId;
            Log.e("wifisettings", "url wifis :" + URl);

            JSONParser jsonParser = new JSONParser();
            try {
                jSonResults = jsonParser.getJsonResponse(URl);
                if (jSonResults == null) return null;
                state = jSonResults.getString("success");
                Log.e("wifisettings", "refresh to get list" + state);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("wifisettings", "error url refresh wifis :" + e.toString());
            }


            return null;
        }
    }

    /**
     * Sends the alarm mode URL built by the save button and reads the raw text. A null answer
     * shows the error dialog, and the progress dialog is dismissed in every case.
     */
    class ModifyToggleSettings extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(Camera_settings_Activity.this);
            dialog.setMessage(getString(R.string.loading) + "...");

            // The dialog is shown only while the activity is not finishing, which avoids attaching
            // a window to an activity that is going away.
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... aurl) {
            JSONParser jsonParser = new JSONParser();
            Log.e("Togglesettings", "" + aurl[0]);
            String JSONResp = jsonParser.getContent(aurl[0]);


            Log.e("Togglesettings", "alarmMode" + JSONResp);
            return JSONResp;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equalsIgnoreCase("")) {


                result = result.toLowerCase();

                if (result.contains("ok")) {
                }
            } else if (result == null) {
                afficher_alert_error();
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            super.onPostExecute(result);
        }

    }

    /**
     * Reads "alarmMode" from a settings response and sets the notification switch from it: "1"
     * checks the switch, any other non-empty value unchecks it, and an empty value leaves it
     * alone.
     */
    class ModifyCameraSettings extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... aurl) {
            JSONObject JSO = null;
            String alarmMode = "";

            JSONParser jsonParser = new JSONParser();
            Log.e("camerasettings", "" + aurl[0]);
            try {

                JSO = jsonParser.getJsonResponse(aurl[0]);
                if (JSO != null) {
                    if (!JSO.isNull("alarmMode"))
                        alarmMode = JSO.getString("alarmMode");

                }

                Log.e("llllllllllllllll", "llllllllllllllllllllllllll");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return alarmMode;

        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null && !result.equalsIgnoreCase("")) {
                Log.e("ccccccccccccc", "ccccccccccccccccccccccc");
                if (result.equalsIgnoreCase("1")) {

                    swactivatenotif.setChecked(true);
                } else {
                    swactivatenotif.setChecked(false);

                }
            } else if (result == null) {
                afficher_alert_error();
            }

            Log.e("rrrrrrrrrrrrrr", "rrrrrrrrrrrrrrrrrrrrrrrrr");
            super.onPostExecute(result);
        }

    }

    /**
     * Reports the given screen name to Firebase Analytics for the given activity, with no class
     * override.
     */
    public void trackScreenView(FirebaseAnalytics firebaseAnalytics, Activity activity, String screenName) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null /* class override */);
    }

    /**
     * Runs after onCreate and again on every return to this screen. For a camera opened from the
     * list, it reloads the site list to pick up a name changed on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Current screen.
        trackScreenView(sFirebaseAnalytics, this, "Camera Settings");

        // The live-frame path is skipped here because charger_cam_info_by_id already loads the
        // site list for it.
        if (!getIntent().hasExtra("if_from_live_frame")) {

            final ProgressDialog progressDialog = new ProgressDialog(Camera_settings_Activity.this);

            String mUrlBase = Constant.BaseUrl;
            String urlExecdata2 = mUrlBase + "CameraUsers/GetCameraListByUser?sessionId=" +
                    session.getUserDetails().get(Constant.KEY_ID_SESSION);

            Log.e("onResume", "size list urlExec = " + urlExecdata2);

            new GetListSiteRequestServer(mActivity, progressDialog) {
                @Override
                protected void onPostExecute(ArrayList<Site> result) {
                    super.onPostExecute(result);

                    if (result != null) {
                        Log.e("onPostExecute", "Camera settings size list camerapar = " + result.size());
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (result.size() > 0) {
                            Log.e("onResume!!", "sites.size() = " + result.size());
                            for (int i = 0; i < result.size(); i++) {
                                ArrayList<CameraPar> children = result.get(i).getChildren();
                                if (children != null) {
                                    Log.e("onResume!!", "children.size() = " + children.size());
                                    for (int j = 0; j < children.size(); j++) {
                                        Log.e("onResume!!", "children.size() = " + children.get(j).getName());
                                        // Every child with a matching id updates cameraName. The
                                        // entry renamed in the shared list is the one at
                                        // indexCamera, which assumes that index refers to this
                                        // same camera.
                                        if (children.get(j).getCameraId().equals(cameraId)) {
                                            cameraName = children.get(j).getName();
                                            Log.e("if!!", "cameraName = " + cameraName);
                                            myCamerasList.get(indexCamera).setName(cameraName);

                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Log.e("onPostExecute", "list camerapar nulle ");
                        afficher_alert_error();
                    }
                }
            }.execute(urlExecdata2);
        }
    }


    /**
     * Finds the camera by id among every site's children, takes that site's children as the
     * current list, and fills every identity field from the match. It then requests capabilities
     * and applies them with the same index mapping as onCreate.
     */
    private void charger_cam_info_by_id() {

        progressDialog = new ProgressDialog(Camera_settings_Activity.this);

        String mUrlBase = Constant.BaseUrl;
        String mSessionId = (String) session.getUserDetails().get(Constant.KEY_ID_SESSION);
        String urlExecdata = mUrlBase + "CameraUsers/GetCameraListByUser?sessionId=" +
                mSessionId;


        new GetListSiteRequestServer(mActivity, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<Site> result) {
                super.onPostExecute(result);

                if (result != null) {
                    if (result.size() > 0) {
                        for (int i = 0; i < result.size(); i++) {
                            ArrayList<CameraPar> children = result.get(i).getChildren();
                            if (children != null) {
                                for (int j = 0; j < children.size(); j++) {
                                    // For example, with sites A holding c1 and c2 and B holding
                                    // c3, looking for c3 gives i = 1 and j = 0, so the list
                                    // becomes B's children and the index becomes 0.
                                    if (children.get(j).getCameraId().equals(cameraId)) {
                                        myCamerasList = children;
                                        indexCamera = j;
                                        cameraName = children.get(j).getName();
                                        cameraId = children.get(j).getCameraId();
                                        camerastatus = children.get(j).getCameraStatus();
                                        cameraMacAdress = children.get(j).getCameraMacAddress();
                                        idSubscrcription = children.get(j).getCameraSubscriptionId();


                                        Log.e("charger_cam_info", "cameraId :: " + cameraId);
                                        Log.e("charger_cam_info", "tvnamecamera :: " + cameraName);
                                        Log.e("charger_cam_info", "camerastatus :: " + camerastatus);
                                        Log.e("charger_cam_info", "cameraMacAdress :: " + cameraMacAdress);
                                        Log.e("charger_cam_info", "idSubscrcription :: " + idSubscrcription);
                                        Log.e("charger_cam_info", "indexCamera :: " + indexCamera);

                                        if (myCamerasList.get(indexCamera).getCameraPTZEnable().equals("0")) {
                                            rl_surv_pos.setVisibility(View.GONE);
                                        }

                                        result.get(i).getsiteId();

                                        // This break leaves only the inner loop. The indexCamera
                                        // check after it stops the outer loop over the remaining
                                        // sites.
                                        break;
                                    }
                                }
                            }

                            if (indexCamera >= 0) {
                                // out of loop check for index camera
                                break;
                            }
                        }

                        if (indexCamera >= 0) {

                            String mUrlBase = Constant.BaseUrl;
                            // The same progress dialog now covers the capability request, and the
                            // callback below closes it.
                            progressDialog.setMessage(getResources().getString(R.string.loading));
                            final String urlExecdata = mUrlBase + "SDK_V2/cameraGetSettings";

                            new CameraGetSettingsCapabilities(mActivity, (String) session.getUserDetails().get(Constant.KEY_ID_SESSION), cameraId) {
                                @Override
                                protected void onPostExecute(ArrayList<Boolean> result) {
                                    super.onPostExecute(result);

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.hide();
                                        progressDialog.dismiss();
                                    }

                                    if (result != null && !result.isEmpty()) {
                                        Log.e("camera_settings", "result!!!!!!!!!!!!!: " + result);
                                        // Same index mapping as the onCreate callback: 4 and 6
                                        // tracking, 8 notifications, 1 PTZ, 9 to 12 siren and
                                        // light, 14 and 15 motion screens, 16 hub, 19 SD card, and
                                        // 22 optional classifier.
                                        boolean isTracking = result.get(4);
                                        trackingEnable = isTracking;
                                        Log.e("camera_settings", "trackingEnable: " + trackingEnable);
                                        if (!trackingEnable) {
                                            swswiviautomatique.setVisibility(View.GONE);
                                        } else {

                                            // get track status

                                            swswiviautomatique.setVisibility(View.VISIBLE);

                                            boolean trackingInitValue = result.get(6);

                                            if (trackingInitValue) {
                                                swswiviautomatique.setChecked(true);
                                            } else {
                                                swswiviautomatique.setChecked(false);
                                            }
                                        }



                            /* notification settings when detection */
                                        boolean mobileNotifActivated = result.get(8);
                                        Log.e("mobileNotifActivated", "mobileNotifActivated = " + mobileNotifActivated);
                                        if (mobileNotifActivated) {
                                            swactivatenotif.setChecked(true);
                                        } else {
                                            swactivatenotif.setChecked(false);
                                        }

                                        boolean cameraPTZEnable = result.get(1);

                                        if (cameraPTZEnable) {
                                            rl_surv_pos.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_surv_pos.setVisibility(View.GONE);
                                        }


                                /* siren settings */
                                        boolean isSirenEnabled = result.get(9);
                                        boolean isLightEnabled = result.get(10);


                                        if (isSirenEnabled) {
                                            sw_sirene_mouvement.setVisibility(View.VISIBLE);

                                            // get siren settings
                                            boolean isSirenActivated = result.get(11);
                                            if (isSirenActivated) {
                                                sw_sirene_mouvement.setChecked(true);
                                            } else {
                                                sw_sirene_mouvement.setChecked(false);
                                            }

                                        } else {
                                            sw_sirene_mouvement.setVisibility(View.GONE);
                                        }

                                /* light settings */
                                        if (isLightEnabled) {
                                            sw_lumiere_mouvement.setVisibility(View.VISIBLE);

                                            // get light settings
                                            boolean isLightActivated = result.get(12);
                                            if (isLightActivated) {
                                                sw_lumiere_mouvement.setChecked(true);
                                            } else {
                                                sw_lumiere_mouvement.setChecked(false);
                                            }
                                        } else {
                                            sw_lumiere_mouvement.setVisibility(View.GONE);
                                        }


                                        boolean createDefaultGridZone = result.get(14);
                                        boolean createDefaultMotionZones = result.get(15);
                                        Camera_settings_Activity.this.createDefaultGridZone = createDefaultGridZone;
                                        Camera_settings_Activity.this.createDefaultMotionZones = createDefaultMotionZones;
                                        Log.e("createDefaultGridZone", "createDefaultGridZone = " + Camera_settings_Activity.this.createDefaultGridZone);

                                        boolean isInHubcamera = result.get(16);
                                        if( app_name == "SBD"){
                                            Log.e("isInHubcamera", "sbd =" + isInHubcamera);
                                            rlvwifisettings.setVisibility(View.GONE);
                                        }else if (isInHubcamera) {
                                            Log.e("isInHubcamera", "isInHubcamera = " + isInHubcamera);
                                            rlvwifisettings.setVisibility(View.GONE);
                                        } else {
                                            rlvwifisettings.setVisibility(View.VISIBLE);
                                        }

                                        boolean isSdEnabled = result.get(19);
                                        RelativeLayout rl_save_sd = (RelativeLayout) findViewById(R.id.rl_save_sd);
                                        if (isSdEnabled) {
                                            rl_save_sd.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_save_sd.setVisibility(View.GONE);
                                        }

                                        if (result.size() >= 23) {
                                            boolean isClassifierEnabled = result.get(22);
                                            Log.e("cam_settings", "isClassifierEnabled = " + isClassifierEnabled);
                                            if (isClassifierEnabled) {
                                                rl_tempo_settings.setVisibility(View.VISIBLE);
                                            } else {
                                                rl_tempo_settings.setVisibility(View.GONE);
                                            }
                                        } else {
                                            rl_tempo_settings.setVisibility(View.GONE);
                                        }

                                    } else {
                                        afficher_alert_error();
                                    }
                                }
                            }.execute(urlExecdata);

                        } else {
                            // When no site holds the camera, only the dialog closes: no
                            // capabilities are fetched and the rows keep their layout defaults.
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    }
                } else {
                    // A null site list shows the server error dialog and leaves every identity
                    // field except the id empty.
                    Log.e("onPostExecute", "list camerapar nulle ");
                    afficher_alert_error();
                }
            }
        }.execute(urlExecdata);

    }


    /**
     * Opens the tempo settings screen. Both the icon and the label call this method, passing only
     * the camera id.
     */
    private void ouvrir_tempo_settings() {
        Intent myintent = new Intent(Camera_settings_Activity.this, TempoSettingsActivity.class);

        myintent.putExtra("cameraId", cameraId);

        startActivity(myintent);
    }
}
