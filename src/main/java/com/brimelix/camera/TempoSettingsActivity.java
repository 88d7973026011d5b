/*
 * Lets the user view and edit two tempo durations, "in" and "out", for one camera whose id arrives
 * as the "cameraId" intent extra. onCreate wires two NumberPickers whose indices map to seconds
 * through integer_values, then loads the camera's current settings from the server. The screen has
 * a read-only mode and an edit mode, and the text of tv_save records which one is active. Saving
 * posts the chosen seconds to the server and, on success, stores them as the new baseline.
 * Cancelling restores the pickers and labels from that baseline, held in the actual_* fields.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraGetSettingsCapabilitiesJSON;
import com.fenvato.camera.request.TempoInOutSetSettings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TempoSettingsActivity extends AppCompatActivity {

    TextView tvcancel, tv_save, tv_tempo_in_value, tv_tempo_out_value;
    ImageButton imgbtnback;
    public ProgressDialog m_dialog;
    SessionManager mSession;
    /**
     * Stays empty when the activity starts without extras; no settings are fetched in that case,
     * and a later save sends this empty id.
     */
    String id_camera = "";
    String TAG = "TempoSettingsActivity";
    Activity mActivity;
    NumberPicker np_tempo_in, np_tempo_out;
    RelativeLayout rl_switch_tempo_in, rl_switch_tempo_out;

    AlertDialog alertDialogsuccess, alertDialogerror;
    /**
     * Holds the labels from R.array.tempo_durations, indexed the same way as integer_values, so a
     * picker index selects both a label and a number of seconds.
     */
    String[] list_durations;
    /**
     * Holds the labels last confirmed by the server; cancelling an edit writes them back into the
     * two TextViews.
     */
    String actual_in_value, actual_out_value;
    /**
     * Holds the last confirmed values in seconds; cancelling divides them by 30 to get back to
     * picker indices.
     */
    int actual_value_tempo_in, actual_value_tempo_out;
    /**
     * Maps picker index to seconds; every step is 30, so value/30 recovers the index (90 → 3) for
     * values from 0 to 120 that are multiples of 30.
     */
    int[] integer_values = {0, 30, 60, 90, 120};

    /**
     * A single builder is shared across calls to afficher_alert_cancel, which sets its message and
     * buttons again each time it is used.
     */
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempo_settings);

        mActivity = this;
        mSession = new SessionManager(this);

        tvcancel = findViewById(R.id.tvcancel);
        tv_save = findViewById(R.id.tv_save);
        imgbtnback = findViewById(R.id.imgbtnback);
        rl_switch_tempo_in = findViewById(R.id.rl_switch_tempo_in);
        rl_switch_tempo_out = findViewById(R.id.rl_switch_tempo_out);
        tv_tempo_in_value = findViewById(R.id.tv_tempo_in_value);
        tv_tempo_out_value = findViewById(R.id.tv_tempo_out_value);
        np_tempo_in = findViewById(R.id.np_tempo_in);
        np_tempo_out = findViewById(R.id.np_tempo_out);

        np_tempo_in.setMinValue(0);
        // The picker range 0..4 matches the five entries of integer_values, so getValue() can
        // always index that array.
        np_tempo_in.setMaxValue(integer_values.length - 1);
        np_tempo_out.setMinValue(0);
        np_tempo_out.setMaxValue(integer_values.length - 1);


        // NumberPicker's displayed values must contain at least max-min+1 entries, so this array
        // needs at least five labels.
        list_durations = getResources().getStringArray(R.array.tempo_durations);
        np_tempo_in.setDisplayedValues(list_durations);
        np_tempo_out.setDisplayedValues(list_durations);

        if(getIntent().getExtras()!=null) {
            id_camera = getIntent().getStringExtra("cameraId");

            // Fills the pickers and labels asynchronously; until the response arrives the pickers
            // stay at index 0.
            cam_get_settings(id_camera);
        }



        /**
         *  NUMBER PICKER LISTENERS
         */

        np_tempo_in.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                //Display the newly selected value from picker
                Log.e("np_tempo_in", "getValue = " + np_tempo_in.getValue());
                // Uses the same index as integer_values, so the label shown always matches the
                // seconds that a save would send.
                String text = list_durations[np_tempo_in.getValue()];
                tv_tempo_in_value.setText(text);
            }
        });

        np_tempo_out.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                //Display the newly selected value from picker
                Log.e("np_tempo_out", "getValue = " + np_tempo_out.getValue());
                String text = list_durations[np_tempo_out.getValue()];
                tv_tempo_out_value.setText(text);
            }
        });



        /**
         *  ONCLICK LISTENERS
         */

        tv_tempo_in_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the picker container and swaps the arrow icon: "right" when the picker
                // is collapsed, "bottom" when it is expanded.
                if(rl_switch_tempo_in.getVisibility()==View.VISIBLE){
                    rl_switch_tempo_in.setVisibility(View.GONE);

                    Drawable top = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                    tv_tempo_in_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                } else
                {
                    rl_switch_tempo_in.setVisibility(View.VISIBLE);

                    Drawable top = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                    tv_tempo_in_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                }

            }
        });

        tv_tempo_out_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rl_switch_tempo_out.getVisibility()==View.VISIBLE){
                    rl_switch_tempo_out.setVisibility(View.GONE);

                    Drawable top = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                    tv_tempo_out_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                } else
                {
                    rl_switch_tempo_out.setVisibility(View.VISIBLE);

                    Drawable top = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                    tv_tempo_out_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                }

            }
        });

         /**
         *  BUTTONS LISTENERS
         */
        tv_save.setText(getString(R.string.update));
        // The activity starts in read-only mode, and a disabled TextView does not deliver clicks,
        // so the pickers cannot be opened until Update is tapped.
        tv_tempo_in_value.setEnabled(false);
        tv_tempo_out_value.setEnabled(false);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text decides the action: a "save" label triggers the request,
                // while any other label switches into edit mode.
                if(tv_save.getText().toString().equalsIgnoreCase(getResources().getString(R.string.save_btn))){
                    enregistrer_tempos();
                }else
                {
                    // Entering edit mode swaps the back arrow for the cancel button, so leaving
                    // during an edit goes through the confirmation dialog.
                    tv_save.setText(getString(R.string.save_btn));
                    tv_tempo_in_value.setEnabled(true);
                    tv_tempo_out_value.setEnabled(true);


                    imgbtnback.setVisibility(View.GONE);
                    tvcancel.setVisibility(View.VISIBLE);
                }

            }
        });


        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a confirmation dialog instead of discarding the edits immediately.
                afficher_alert_cancel();
            }
        });

        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                quitter();
            }
        });


            // Created last in onCreate; afficher_alert_cancel relies on it, and it can only run
            // after a click, so the builder exists by then.
            builder = new AlertDialog.Builder(this);


    }

    /**
     * Confirms discarding the current edits, and on confirmation returns the screen to read-only
     * mode with the last saved values.
     */
    private void afficher_alert_cancel()
    {
        builder.setMessage(R.string.cancel_message)
                .setTitle("");


        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                        // Restores read-only mode: Update label, back arrow visible, cancel
                        // hidden, labels disabled and both pickers collapsed.
                        tv_save.setText(getString(R.string.update));

                        imgbtnback.setVisibility(View.VISIBLE);
                        tvcancel.setVisibility(View.GONE);

                        tv_tempo_in_value.setEnabled(false);
                        tv_tempo_out_value.setEnabled(false);
                        rl_switch_tempo_in.setVisibility(View.GONE);
                        rl_switch_tempo_out.setVisibility(View.GONE);

                        /** CANCEL FILTER VALUE TO INITIAL STATE**/
                        tv_tempo_out_value.setText(actual_out_value);
                        tv_tempo_in_value.setText(actual_in_value);

                        // Converts seconds back to picker indices; for example, a saved 60 gives
                        // index 2, which is the picker position that sends 60 again.
                        int pos_in = actual_value_tempo_in/30;
                        int pos_out = actual_value_tempo_out/30;
                        Log.e(TAG, "result_cameraGetSettings: pos_in = "+pos_in+"\tpos_out = "+pos_out);
                        np_tempo_in.setValue(pos_in);
                        np_tempo_out.setValue(pos_out);

                        Drawable top = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                        tv_tempo_in_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                        tv_tempo_out_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);


                        // The negative button also only closes the dialog, leaving the edits and
                        // edit mode as they were.
                        dialog.cancel();

                    }
                })
                .setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });



// Create and show the AlertDialog

        AlertDialog alert11 = builder.create();



        alert11.show();
        // The message TextView is looked up after show() because AlertDialog only builds its
        // content view when the dialog is shown.
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        Typeface face = Typeface.create("sans-serif", Typeface.NORMAL);
        textView.setTypeface(face);
    }



    /**
     * Fetches the camera's current tempo settings and copies them into the pickers, labels and
     * baseline fields, showing a progress dialog while the request runs.
     */
    private void cam_get_settings(final String cameraId) {


        final String getcapabilityUrl = Constant.BaseUrl+"SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl","" + getcapabilityUrl +"\tid = "+cameraId);
        CameraGetSettingsCapabilitiesJSON mgetcapability = new CameraGetSettingsCapabilitiesJSON(mActivity, mSession.getSessionId(),cameraId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A new progress dialog is created for each request and kept in m_dialog so
                // onPostExecute can dismiss it; it is not shown if the activity is finishing.
                m_dialog = new ProgressDialog(mActivity);
                if(!mActivity.isFinishing()) {

                    if (!m_dialog.isShowing()) {
                        m_dialog.setMessage(mActivity.getString(R.string.loading)+"...");
                        m_dialog.setCanceledOnTouchOutside(false);
                        m_dialog.show();
                    }
                }
            }
            @SuppressLint("RestrictedApi")
            @Override
            protected void onPostExecute(JSONObject result_cameraGetSettings) {
                super.onPostExecute(result_cameraGetSettings);

                Log.e(TAG, "result_cameraGetSettings: "+ result_cameraGetSettings);

                try {

                    // getString throws JSONException when a key is missing, which jumps straight
                    // to the catch block and shows the error dialog.
                    String tempoAlarmTimeIn = result_cameraGetSettings.getString("tempoAlarmTimeIn");
                    String tempoAlarmTimeOut = result_cameraGetSettings.getString("tempoAlarmTimeOut");

                    tv_tempo_in_value.setText(tempoAlarmTimeIn);
                    tv_tempo_out_value.setText(tempoAlarmTimeOut);

                    // The server's values are numbers of seconds; both the picker index and the
                    // baseline are derived from them.
                    int value_in = Integer.parseInt(tempoAlarmTimeIn);
                    int value_out = Integer.parseInt(tempoAlarmTimeOut);

                    /**   ACTUAL VALUE FROM GET_SETTINGS  */
                    actual_value_tempo_in = value_in;
                    actual_value_tempo_out = value_out;

                    // Example: an "in" value of 30 gives index 1, so the picker shows
                    // list_durations[1] and a save would send integer_values[1] = 30.
                    int pos_in = value_in/30;
                    int pos_out = value_out/30;
                    Log.e(TAG, "result_cameraGetSettings: pos_in = "+pos_in+"\tpos_out = "+pos_out);
                    np_tempo_in.setValue(pos_in);
                    np_tempo_out.setValue(pos_out);

                    // Replaces the raw server strings set above with the matching display labels.
                    tv_tempo_in_value.setText(""+list_durations[pos_in]);
                    tv_tempo_out_value.setText(""+list_durations[pos_out]);
                    // Records the loaded labels as the baseline that a later cancel restores.
                    actual_in_value = list_durations[pos_in];
                    actual_out_value = list_durations[pos_out];

                    // The progress dialog is dismissed on both the success and the JSON error
                    // path.
                    if(m_dialog!=null && m_dialog.isShowing()){
                        m_dialog.dismiss();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("getcapability", e.toString());

                    if(m_dialog!=null && m_dialog.isShowing()){
                        m_dialog.dismiss();
                    }
                    // The error dialog replaces the failed load; the pickers keep their default
                    // index 0.
                    afficher_alert_error(getString(R.string.error_getting_result));

                }
            }
        };
        mgetcapability.execute(getcapabilityUrl);


    }

    /**
     * Sends the selected seconds to the server and, when the response reports success, makes them
     * the new baseline and returns to read-only mode.
     */
    private void enregistrer_tempos() {

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        String infoWifiSetUrl = Constant.BaseUrl + "SDK_V2/cameraSetSettings";

        // Picker indices are converted to seconds here; for example, indices 4 and 0 send 120 and
        // 0.
        TempoInOutSetSettings mWifiSetInfo = new TempoInOutSetSettings(mActivity, id_camera, integer_values[np_tempo_in.getValue()], integer_values[np_tempo_out.getValue()], mSession.getSessionId()) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!mActivity.isFinishing()) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.setMessage(mActivity.getString(R.string.loading)+"...");
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                }
            }

            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);

                // Dismissed before parsing, so the progress dialog closes whether the response is
                // accepted, rejected or malformed.
                progressDialog.dismiss();
                try {
                    String getjsonData = result.get("json_result");
                    JSONObject json_result = new JSONObject(getjsonData);

                    JSONObject json_js = json_result.getJSONObject("data");
                    String success = json_js.getString("message");
                   // Success is only when data.message equals "1", compared case-insensitively;
                   // any other value keeps edit mode and shows a toast.
                   if(success.equalsIgnoreCase("1")) {

                        afficher_alert_success(getString(R.string.successufull_updated_msg));

                        // The current labels become the baseline, so a later cancel returns to
                        // these saved values rather than the ones loaded at startup.
                        actual_in_value = tv_tempo_in_value.getText().toString();
                        actual_out_value = tv_tempo_out_value.getText().toString();
                        tv_save.setText(getString(R.string.update));
                        tv_tempo_in_value.setEnabled(false);
                        tv_tempo_out_value.setEnabled(false);

                       tvcancel.setVisibility(View.GONE);
                       imgbtnback.setVisibility(View.VISIBLE);
                       rl_switch_tempo_in.setVisibility(View.GONE);
                       rl_switch_tempo_out.setVisibility(View.GONE);

                       Drawable top = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                       tv_tempo_in_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                       tv_tempo_out_value.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);

                       // Stores the seconds that were just sent, which keeps the cancel path's
                       // value/30 consistent with the saved picker positions.
                       actual_value_tempo_in = integer_values[np_tempo_in.getValue()];
                       actual_value_tempo_out = integer_values[np_tempo_out.getValue()];

                    }else
                   {
                       // A rejected save leaves the screen in edit mode with the user's selection
                       // in place, so it can be retried.
                       afficher_toast(getString(R.string.error_getting_result));
                   }
                } catch (JSONException e) {

                    e.printStackTrace();
                    afficher_toast(getString(R.string.error_getting_result));


                }

            }
        };
        mWifiSetInfo.execute(infoWifiSetUrl);

    }


    /**
     * Leaves the screen without any request; it is reachable only from the back arrow, which is
     * hidden while editing.
     */
    private void quitter() {
        finish();
    }

    /**
     * Shows a transparent-background success dialog built from a custom layout, whose OK button
     * dismisses it.
     */
    private void afficher_alert_success(String message) {
        // The dialog is built on the first call only; later calls show the same dialog, including
        // the message text set at that first call.
        if (alertDialogsuccess == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.alert_msg_success, null);
            TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
            Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setView(view);
            builder1.setCancelable(true);

            alertDialogsuccess = builder1.create();
            tv_message.setText(message);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogsuccess.dismiss();
                }
            });
            alertDialogsuccess.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));


        }

        // Guards against showing the same dialog twice if a second success arrives while it is
        // still open.
        if(!alertDialogsuccess.isShowing()){
            alertDialogsuccess.show();
        }
    }

    /**
     * Shows the error dialog; like the success dialog, it is built once and reused with the text
     * from its first call.
     */
    public void afficher_alert_error(String message) {

        try {
            // Building and showing are wrapped together, so any exception during either step, for
            // example once the window is gone, falls back to a toast with the same message.
            if (alertDialogerror == null) {
                LayoutInflater layoutInflater = mActivity.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.alert_msg_error, null);
                TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                builder1.setView(view);
                builder1.setCancelable(true);

                alertDialogerror = builder1.create();
                tv_message.setText(message);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogerror.dismiss();
                    }
                });
                alertDialogerror.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));


            }


            if (!alertDialogerror.isShowing()) {
                alertDialogerror.show();
            }
        }catch (Exception e){
            afficher_toast(message);
        }
    }

    /**
     * Shows a short toast that uses a custom layout to display the given message.
     */
    public void afficher_toast(String message) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Inflates custom_toast and attaches it under the custom_toast_container view looked up in
        // the activity.
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(mActivity.getApplicationContext());
        // The toast is placed at the bottom center, offset 40 pixels up from the edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
