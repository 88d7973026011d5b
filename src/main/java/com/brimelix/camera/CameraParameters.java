/*
 * Shows one camera's name and MAC address from the launching intent's bundle and lets the user
 * edit the name and time zone. On startup it fills the time zone spinner from
 * ApplicationJarvis.listTimesZones, then asks the server for the camera's current settings to
 * select the stored zone. The save button's label acts as the mode switch: the first click enters
 * edit mode, and the next click sends the time zone and name requests. Cancel and back go through
 * a confirmation dialog that restores the saved name. The static mActivity exposes the live
 * instance to other code until it is destroyed.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.request.GetTimeZoneRequestServer;
import com.fenvato.camera.request.SetCameraNameRequestServer;
import com.fenvato.camera.request.SetTimeZoneRequestServer;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraParameters extends Activity {

    /**
     * Replaced by the bundle's "listcameras" list in onCreate. Because it is static, the last
     * opened screen's list stays visible to all other code.
     */
    public static ArrayList<CameraPar> myCamerasList = new ArrayList<>();
    private EditText tvnamecamera ;
    private EditText tvmacadress ;
    ImageButton imgbtnback;
    ImageButton imgbtneditname;
    private TextView save, cancel ;
    String oldcameraname ;
    AlertDialog.Builder builder;
    /**
     * Points at the current instance. onDestroy clears it only when it still refers to this
     * object, so a newer instance's reference is kept.
     */
    public static Activity mActivity;
    private Spinner sp_timezone;
    String cameraMacAdress = "";
    String idSubscrcription = "";
    String camerastatus = "" ;
    String cameraId = "";
    private int indexCamera ;
    TextView tv_time_zone ;
    /**
     * Sized once, when the activity object is built, from the list size at that moment.
     * charger_timezone fills it by index, so that list must not grow between construction and
     * onCreate.
     */
    final String[] array_timezones = new String[ApplicationJarvis.listTimesZones.size()];
    SessionManager session;
    FirebaseAnalytics sFirebaseAnalytics;

    /**
     * Does nothing when no view has focus, because there is then no window token to pass to the
     * input manager.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    public void trackScreenView(FirebaseAnalytics sFirebaseAnalytics, Activity activity, String screen) {
        sFirebaseAnalytics.setCurrentScreen(activity, screen, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreenView(sFirebaseAnalytics,this,"Camera Parameters");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_details);

        session =new SessionManager(this);
        session.putisFromSplash(false);

        mActivity = this ;

        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        imgbtneditname = (ImageButton) findViewById(R.id.imgbtneditname);
        save = (TextView) findViewById(R.id.save);
        cancel = (TextView) findViewById(R.id.cancel);
        tvmacadress = (EditText) findViewById(R.id.tvmacadress);
        tvnamecamera = (EditText) findViewById(R.id.tv_name_camera);
        sp_timezone = (Spinner) findViewById(R.id.sp_timezone);
        tv_time_zone =(TextView)findViewById(R.id.tv_time_zone) ;
        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /** get camera data from previous intent */
        Bundle bundle = getIntent().getBundleExtra("bundle");


        hideSoftKeyboard();
        // With no bundle, every field keeps its empty default. The requests below then still run,
        // with an empty MAC address.
        if(bundle != null) {
            myCamerasList = bundle.getParcelableArrayList("listcameras");
            indexCamera = bundle.getInt("indexCamera");
            cameraId = bundle.getString("cameraId");
            tvnamecamera.setText(bundle.getString("cameraname"));
            tvmacadress.setText(bundle.getString("cameraMacAdress"));
            camerastatus = bundle.getString("camerastatus");
            cameraMacAdress = bundle.getString("cameraMacAdress");
            idSubscrcription = bundle.getString("idSubscrcription");
            oldcameraname = bundle.getString("cameraname") ;
            Log.e("zoom", "cameraId :: " + cameraId);
            Log.e("zoom", "tvnamecamera :: " + bundle.getString("cameraname"));
            Log.e("zoom", "camerastatus :: " + camerastatus);
        }

        // The button text holds the screen's mode: "update" means viewing and "save_btn" means
        // editing. The click handler compares this text to decide what to do, so both labels must
        // stay different strings.
        save.setText(getString(R.string.update));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(save.getText().toString().equalsIgnoreCase(getResources().getString(R.string.save_btn))) {
                    imgbtneditname.setVisibility(View.GONE) ;
                    final String newname = tvnamecamera.getText().toString() ;
                    sp_timezone.getSelectedItem().toString() ;

                    if(!tvnamecamera.getText().toString().isEmpty()) {
                        // The server numbers time zones from 1 and the spinner from 0. For
                        // example, spinner position 0 is sent as "1", and get_actual_timezone
                        // subtracts 1 when reading the value back.
                        int tz_id = sp_timezone.getSelectedItemPosition() ;
                        String cmds[] = {Constant.BaseUrl + "SDK_V1/cameraSetSettings"};
                        // One progress dialog is shared by both requests. Each callback dismisses
                        // it only if it is still showing, so it does not matter which reply comes
                        // first.
                        final ProgressDialog progressDialog = new ProgressDialog(CameraParameters.this);
                        SetTimeZoneRequestServer setTimeZoneRequestServer = new SetTimeZoneRequestServer (CameraParameters.this,cameraMacAdress,
                                (String) session.getUserDetails().get(Constant.KEY_ID_SESSION),""+(tz_id+1),progressDialog){
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("SetTimeZoneRequest" , "result = " +result) ;
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                tv_time_zone.setText(sp_timezone.getSelectedItem().toString()) ;
                            }
                        } ;
                        // The time zone and name requests run independently and at the same time.
                        // The time zone callback only updates the zone label. The name callback
                        // switches the screen back to view mode.
                        setTimeZoneRequestServer.execute(cmds) ;

                        String cmd[] = {Constant.BaseUrl + "SDK_V1/cameraSetSettings"};
                        SetCameraNameRequestServer setCameraNameRequestServer = new SetCameraNameRequestServer(CameraParameters.this,cameraMacAdress,
                                (String) session.getUserDetails().get(Constant.KEY_ID_SESSION),newname,progressDialog) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);
                                Log.e("SetCameraNameRequest", "result = " + result);
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                                // Puts the screen back in view mode and stores the sent name as
                                // the new value that cancel restores. This runs no matter what
                                // result string came back.
                                tvnamecamera.setEnabled(false) ;
                                tvnamecamera.setText(newname) ;
                                oldcameraname = newname ;
                                sp_timezone.setVisibility(View.GONE);
                                tv_time_zone.setVisibility(View.VISIBLE);
                                save.setText(getString(R.string.update)) ;
                                cancel.setVisibility(View.GONE);
                                imgbtnback.setVisibility(View.VISIBLE);
                            }

                        };
                        setCameraNameRequestServer.execute(cmd) ;

                    }else {
                        if(tvnamecamera.getText().toString().isEmpty())
                            tvnamecamera.setError(getString(R.string.error_no_name));

                    }
                }else{
                    // Enters edit mode by relabelling the button and swapping the zone label for
                    // the spinner. The back arrow is hidden and cancel is shown, so onBackPressed
                    // now goes to the cancel dialog.
                    save.setText(getString(R.string.save_btn)) ;
                    tv_time_zone.setVisibility(View.GONE);
                    sp_timezone.setVisibility(View.VISIBLE);
                    imgbtnback.setVisibility(View.GONE);
                    cancel.setVisibility(View.VISIBLE);
                    tvnamecamera.setEnabled(true);
                    tvnamecamera.requestFocus();

                    tvnamecamera.setInputType(InputType.TYPE_CLASS_TEXT);
                    tvnamecamera.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tvnamecamera, InputMethodManager.SHOW_IMPLICIT);

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_alert_cancel() ;

            }
        });

        imgbtneditname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_camera_name() ;

            }
        });
        // The adapter must be set before the settings request starts, so that the callback's
        // setSelection and getSelectedItem find the items.
        charger_timezone() ;
        get_actual_timezone() ;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

        // Created last in onCreate. Only afficher_alert_cancel uses it, and cancel can only be
        // clicked after the user has entered edit mode.
        builder = new AlertDialog.Builder(this);
    }

    /**
     * Asks for confirmation before leaving edit mode. "continuer" restores oldcameraname and the
     * view-mode layout, while the negative button only closes the dialog and stays in edit mode.
     * The shared builder is set up again on every call, so its listeners always match the current
     * state.
     */
    private void afficher_alert_cancel() {

        builder.setMessage(R.string.cancel_message).setTitle("");
        builder.setCancelable(false).setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                imgbtneditname.setVisibility(View.GONE) ;
                tv_time_zone.setVisibility(View.VISIBLE);
                sp_timezone.setVisibility(View.GONE);
                save.setText(getString(R.string.update)) ;
                imgbtnback.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                tvnamecamera.setText(oldcameraname) ;
                tvnamecamera.setEnabled(false);
                dialog.cancel();



            }
        }).setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // The message view exists only after show(), so the typeface is applied at this point.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Typeface face = Typeface.create("sans-serif", Typeface.NORMAL);
        textView.setTypeface(face);

    }

    /**
     * Only unlocks the name field and opens the keyboard. Unlike the save button's edit branch, it
     * leaves the button label and layout in view mode.
     */
    private void edit_camera_name() {

        tvnamecamera.setEnabled(true);
        tvnamecamera.requestFocus();

        tvnamecamera.setInputType(InputType.TYPE_CLASS_TEXT);
        tvnamecamera.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(tvnamecamera, InputMethodManager.SHOW_IMPLICIT);


    }

    /**
     * Copies the application's time zone names into the fixed array, in order, so that spinner
     * position i matches the server id i+1.
     */
    private void charger_timezone() {
        for (int i=0 ; i < ApplicationJarvis.listTimesZones.size() ; i++ )
            array_timezones[i] = ApplicationJarvis.listTimesZones.get(i) ;

        ArrayAdapter<String> myadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,
                array_timezones);
        myadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_timezone.setAdapter(myadapter);

    }
    /**
     * Gets the camera's stored settings and shows its time zone. The reply is expected to look
     * like {"data":{"time_zone_id":...}}.
     */
    private void get_actual_timezone() {

        String cmd[] = {Constant.BaseUrl + "SDK_V1/cameraGetSettings"};
        final ProgressDialog progressDialog = new ProgressDialog(CameraParameters.this);
         GetTimeZoneRequestServer getTimeZoneRequestServer = new GetTimeZoneRequestServer(CameraParameters.this,cameraMacAdress,
                (String) session.getUserDetails().get(Constant.KEY_ID_SESSION),progressDialog){
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e("GetTimeZoneRequest" , result);
                if (progressDialog.isShowing()) {
                    progressDialog.hide();
                    progressDialog.dismiss();
                }

                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject jsonObject = jObject.getJSONObject("data");
                    String time_zone_id = jsonObject.getString("time_zone_id");
                    jsonObject.getString("camera_name");
                    // For example, a time_zone_id of "5" selects spinner position 4. The label
                    // then shows that entry's text.
                    int index = Integer.parseInt(time_zone_id) ;
                    Log.e("time_zone_id","" +index ) ;
                    sp_timezone.setSelection(index-1);
                    tv_time_zone.setText(sp_timezone.getSelectedItem().toString()) ;

                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CameraParameters.this,""+getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();

                }


            }

        } ;
        getTimeZoneRequestServer.execute(cmd) ;

    }
    @Override
    protected void onDestroy() {
        if (mActivity == this)
            mActivity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A visible cancel means edit mode, so back opens the confirmation dialog instead of
        // closing the screen. In view mode it closes the activity through the back arrow's
        // handler.
        if(cancel.getVisibility() == View.VISIBLE) {
            cancel.performClick();
        } else {
            imgbtnback.performClick();
        }
    }
}
