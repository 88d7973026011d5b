package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.request.PTZCommand2RequestServer;
import com.fenvato.camera.request.PTZCommandJarvisRequestServer;
import java.util.ArrayList;

/**
 * Fragment that wires the preset (zone) buttons, the preset-save dialog and the pan/tilt buttons
 * to server commands. Camera list, selection, session and activity are static, so every instance
 * shares them and they must be set before this fragment's buttons are wired.
 */
public class VideoPlayerFragment extends Fragment {
    public static Button close_btn;
    public static ArrayList<CameraPar> myCamerasList;
    /**
     * Every handler does nothing while this is negative. A value of zero or more must be a valid
     * position in myCamerasList.
     */
    public static int indexSelectedCameraInList = 0;
    public static Activity mActivity;
    public static String clickedCameraId = "";
    public static String TAG = "VideoPlayerActivity";
    public static SessionManager mSession;
    TextView zone1;
    TextView zone2;
    TextView zone3;
    TextView zone4;
    TextView zone5;
    TextView zone6;
    ImageButton home;
    Button btn_create_preset;
    private ImageButton move_left;
    private ImageButton move_right;
    private ImageButton move_up;
    private ImageButton move_down;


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

}
