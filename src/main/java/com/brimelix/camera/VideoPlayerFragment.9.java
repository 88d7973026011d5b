package com.brimelix.camera;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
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
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.PTZCommand2RequestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Screen state lives in static fields, so it is shared by every instance and outlives a recreated
 * fragment for as long as the process runs.
 */
public class VideoPlayerFragment extends Fragment{
    /**
     * PTZ commands target this id, while the guards check the camera at indexSelectedCameraInList;
     * the two are set separately.
     */
    public static String clickedCameraId = "";
    public static SessionManager mSession;
    /**
     * The guards below treat a negative value as no camera selected.
     */
    public static int indexSelectedCameraInList;
    AnimationDrawable drawable;
    public static ProgressDialog m_dialog;
    public static Activity mActivity;
    Button btn_create_preset;

    TextView zone1;
    TextView zone2;
    TextView zone3;
    TextView zone4;
    TextView zone5;
    TextView zone6;
    public static ArrayList<CameraPar> myCamerasList;
    Toast toast_recording;
    CountDownTimer toastCountDown;
    int toastDurationInMilliSeconds;
    /**
     * True while the recording countdown runs; it stops a second timer from being started.
     */
    boolean iscountdown_on;
    public static Button close_btn;
    public static ImageButton imgbtncapture;
    public static String TAG = "VideoPlayerActivity";
    public static boolean is_record_on=false;
    /**
     * Holds the full path of the last image saved by savebitmap.
     */
    public static String uriClipBoard="";
    /**
     * The six capability flags are filled by check_camera_capabilities in the order of the server
     * result.
     */
    public static boolean audioEnable;
    public static boolean PTZEnable;
    public static boolean sirenEnable;
    public static boolean flashEnable;
    public static boolean trackingEnable;
    public static boolean intercomEnable;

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


}
