/*
 * Shows a screen for adding a sub-user and posts the entered details to the server. onCreateView
 * inflates the layout, records in the session that the user did not come from the splash screen,
 * and checks connectivity. It wires an add button that opens a dialog, where the input is checked
 * in several stages before senddatatoserver runs. It also starts a repeating connectivity timer
 * held in the static T, shared by every instance; onDestroy cancels it. The dialog widgets are
 * static fields reassigned on each dialog, so senddatatoserver reads from whichever dialog was
 * opened last.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.SendDataToServer;
import com.fenvato.camera.utils.ConnectionDetector;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class ManageUserFragment  extends Fragment {
    private SessionManager session;
    /**
     * hedarLayout is overwritten from the newly inflated view every time onCreateView runs; the
     * fields are static, so the latest fragment's view wins.
     */
    public static RelativeLayout hedarLayout,jarvis_bundle;
    public static int currentOrientation;
    /**
     * Static so only one Timer exists: onCreateView creates it only while it is null, and
     * onDestroy cancels it and resets it to null so a later instance can start a fresh one.
     */
    public static Timer T;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public static Activity mActivityNew;
    /**
     * Reassigned each time the add dialog is inflated; the validate handler and senddatatoserver
     * both read these.
     */
    public static Button btnvalidate, btncancel;
    private ImageButton addBtn;
    public static EditText firstname, lastname,email;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Boolean b = false;
        View view = inflater.inflate(R.layout.manage_user_activity, container, false);
        super.onCreate(savedInstanceState);

        mActivityNew = getActivity();
        session = new SessionManager(mActivityNew);
        // b is false here, so the session records that this screen was not reached from the splash
        // screen.
        session.putisFromSplash(b);

        cd = new ConnectionDetector(mActivityNew);
        isInternetPresent = cd.isConnectingToInternet();
        // When offline, an alert is shown but the view is still built and returned as normal.
        if (isInternetPresent) {
            Log.e("isInternetPresent", "isInternetPresent : yes");

            session.isLoggedIn();


        } else {

            Log.e("isInternetPresent", "isInternetPresent : no");
            ConnectionDetector.showAlertDialog(mActivityNew, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), b);
        }

        addBtn = view.findViewById(R.id.addsubuser);



        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater factory = LayoutInflater.from(mActivityNew);
                View deleteDialogView = factory.inflate(R.layout.alert_add_sub_user, null);
                btnvalidate = (Button) deleteDialogView.findViewById(R.id.btnvalidate);
                btncancel = (Button) deleteDialogView.findViewById(R.id.btncancel);
                firstname = (EditText) deleteDialogView.findViewById(R.id.et_firstname);
                lastname = (EditText) deleteDialogView.findViewById(R.id.et_lastname);
                email = (EditText) deleteDialogView.findViewById(R.id.et_email);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivityNew);
                builder.setView(deleteDialogView);
                // Not cancelable, so the back key does not close the dialog; only btncancel
                // dismisses it.
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                btnvalidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the first empty field gets an error, in the order first name, last
                        // name, email; with all three empty, only firstname is flagged.
                        if (firstname.getText().toString().length()==0){
                            firstname.setError(getString(R.string.enter_valid_name));
                        }else if (lastname.getText().toString().length()==0){
                            lastname.setError(getString(R.string.enter_password));
                        }else if (email.getText().toString().length()==0){
                            email.setError(getString(R.string.enter_valid_email));
                        }


                        // Any empty field stops here without sending; the email pattern is checked
                        // only once all three have text.
                        if (!(firstname.getText().toString().length() > 0 )|| !(lastname.getText().toString().length() > 0 )
                                || !( email.getText().toString().length()>0)){


                        } else {

                            if (!isEmailValid(email.getText().toString())){
                                email.setError(getString(R.string.enter_valid_email));
                            } else {
                                // Connectivity is re-checked at submit time rather than trusting
                                // the value from onCreateView.
                                cd = new ConnectionDetector(mActivityNew);
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    // The dialog stays open after sending; only btncancel closes
                                    // it.
                                    senddatatoserver();
                                } else {
                                    ConnectionDetector.showAlertDialog(mActivityNew, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), false);
                                }

                            }

                        }

                    }

                });

                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                // The transparent window background lets the layout's own shape show; getWindow is
                // used after create so the window exists.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

            }
        });






        if (T == null) {
            T = new Timer();
            // The first run is 10,000 ms after scheduling, then every 10 × 60,000 = 600,000 ms.
            // TimerTask runs on the timer's thread, so the work is posted to the UI thread.
            T.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mActivityNew.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            cd = new ConnectionDetector(mActivityNew);
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                // The SessionManager built here is discarded right away; only its
                                // construction runs on each tick.
                                new SessionManager(mActivityNew);
                                Log.e("********00000**********", "*************************000000*********************************");
                            }
                        }
                    });
                }
            }, 10000, DateUtils.MINUTE_IN_MILLIS * 10); //lancé 10 secondes après puis toutes les 10 min
        }

        hedarLayout = (RelativeLayout) view.findViewById(R.id.header_layout);



        return view;
    }

    /**
     * Builds the sub-user payload with the three dialog fields and an empty camera list, then
     * sends it with the session id taken from the session.
     */
    public void senddatatoserver(){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user_email", email.getText());
            jsonObject.put("user_firstName",firstname.getText());
            jsonObject.put("user_lastName", lastname.getText());
            jsonObject.put("user_camera_list", new JSONArray());

        } catch (JSONException ex) {
            ex.printStackTrace();

        }

        // If the first put throws, the object stays empty and no request is made.
        if (jsonObject.length()>0){
            String action = "SDK_V2/createSubUsers?sessionId=";
            // Gives BaseUrl + "SDK_V2/createSubUsers?sessionId=" + the stored session id.
            String url = Constant.BaseUrl + action + session.getUserDetails().get(Constant.KEY_ID_SESSION);

            // The JSON text is passed as the single execute argument.
            new SendDataToServer(mActivityNew, url).execute(String.valueOf(jsonObject));


        }



    }

    @Override
    public void onDestroy() {
        if (T != null) {
            T.cancel();
            T = null;
        }
        super.onDestroy();
    }

    /**
     * This is not a Fragment callback; the host has to call it. It opens EspaceClientActivity and
     * finishes the host activity.
     */
    public void onBackPressed() {

        Intent homeIntent = new Intent(mActivityNew, EspaceClientActivity.class);
        startActivity(homeIntent);
        mActivityNew.finish();
    }

    /**
     * The whole string must match Patterns.EMAIL_ADDRESS, so text such as "name@" with no domain
     * fails.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
