/*
 * Edits an existing sub-user. The form is pre-filled from intent extras. A profile list is then
 * fetched from the server to fill a selectable list, with the sub-user's current profile marked.
 * Save validates the fields and sends them with the selected profile's id. Save depends on that
 * fetch having finished, since it reads the stored list and the list adapter. Both server calls
 * run as async tasks whose onPostExecute runs on the UI thread and closes their own progress
 * dialog. Cancel and Back go through a confirmation dialog, while a successful save finishes
 * directly.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.adapter.SubUserProfileEditableAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.Profile;
import com.fenvato.camera.request.GetListProfilesRequestServer;
import com.fenvato.camera.request.UpdateSubUserProfileRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reference: An Activity to update the SubUser
 */
public class UpdateSubUserDetailsActivity extends AppCompatActivity {

    TextView tvcancel, tv_save;
    EditText et_firstname, et_lastname, et_email;
    private SessionManager session;
    ListView lv_sub_user_cams;

    /**
     * Id of the sub-user's current profile, compared case-insensitively against each fetched
     * profile id to choose the preselected row; if the extra is missing it becomes null,
     * equalsIgnoreCase then returns false for every row, and row 0 ends up selected.
     */
    String id_user_profile = "";
    String desc_user_profile = "";

    /**
     * Assigned only by the profile fetch callback; it stays null until then, and Save returns
     * early while it is null.
     */
    ArrayList<Profile> user_profiles;
    AlertDialog.Builder builder;
    /**
     * Set to true only after a successful save and never reset in this class; being static, the
     * value outlives this activity instance.
     */
    public static boolean isFromUpdate;
    /**
     * Taken from the "id" extra and sent as the target of the update; it stays null when the
     * activity starts without extras.
     */
    String id_sub_user;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sub_user_details);

        session = new SessionManager(this);
        // One builder is kept for the activity, so each cancel confirmation sets the message and
        // both buttons again on the same builder before creating a dialog.
        builder = new AlertDialog.Builder(this);

        //Back
        tvcancel = (TextView) findViewById(R.id.tvcancel);

        //Save
        tv_save = (TextView) findViewById(R.id.tv_save);

        lv_sub_user_cams = (ListView) findViewById(R.id.lv_sub_user_cams);

        //et_firstname
        et_firstname = (EditText) findViewById(R.id.et_firstname);

        //et_lastname
        et_lastname = (EditText) findViewById(R.id.et_lastname);

        //et_email
        et_email = (EditText) findViewById(R.id.et_email);

        // Without extras the three fields stay empty and both ids keep their initial values, so
        // the user must type everything.
        if (getIntent().getExtras() != null) {
            et_firstname.setText(getIntent().getStringExtra("firstName"));
            et_lastname.setText(getIntent().getStringExtra("lastName"));
            et_email.setText(getIntent().getStringExtra("email"));
            id_sub_user = getIntent().getStringExtra("id");
            id_user_profile = getIntent().getStringExtra("id_profile");
            desc_user_profile = getIntent().getStringExtra("desc_profile");
        }

        //Save
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The else-if chain marks only the first failing field; for example, an empty
                // first name and an empty last name put the error on the first name only.
                if (et_firstname.getText().toString().length() == 0) {
                    et_firstname.setError(getString(R.string.enter_valid_name));
                } else if (et_lastname.getText().toString().length() == 0) {
                    et_lastname.setError(getString(R.string.enter_valid_name));
                } else if (et_email.getText().toString().length() == 0 || !isEmailValid(et_email.getText().toString())) {
                    et_email.setError(getString(R.string.enter_valid_email));
                }

                // The same checks are repeated as one positive condition, so any failure above
                // skips the request entirely.
                if (et_firstname.getText().toString().length() > 0 && et_lastname.getText().toString().length() > 0 && et_email.getText().toString().length() > 0 && isEmailValid(et_email.getText().toString())) {

                    // Check Connexion Internet
                    ConnectionDetector cd = new ConnectionDetector(UpdateSubUserDetailsActivity.this);
                    Boolean isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {

                        // Save is ignored until the profile fetch has set both the list and the
                        // adapter; a failed fetch leaves them null, and Save then does nothing at
                        // all.
                        if (user_profiles == null || lv_sub_user_cams.getAdapter() == null) {
                            return;
                        }
                        // The adapter was built from the same user_profiles list, so its selected
                        // position indexes that list directly.
                        int position = ((SubUserProfileEditableAdapter) lv_sub_user_cams.getAdapter()).getSelectedPosition();
                        Log.e("UpdateSubUserProfile", "position = " + position);

                        // Showing progress dialog
                        final ProgressDialog progressDialog = new ProgressDialog(UpdateSubUserDetailsActivity.this);
                        String cam_req_url = Constant.BaseUrl + "SDK_V2/setSubUser";
                        // Sends the session id, the sub-user id, the id of the selected profile
                        // and the three field values; the URL reaches the task as the execute
                        // argument.
                        new UpdateSubUserProfileRequestServer(UpdateSubUserDetailsActivity.this, session.getSessionId(), id_sub_user, user_profiles.get(position).getId(), et_firstname.getText().toString(), et_lastname.getText().toString(), et_email.getText().toString(), progressDialog) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);

                                /** Dismiss the progress dialog **/
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.hide();
                                    progressDialog.dismiss();
                                }
                                Log.e("UpdateSubUserProfile", "result = " + result);
                                // The flag is set and the screen closes only on code "0"; an error
                                // reply, or none, shows the error and keeps the form.
                                try {
                                    // A reply that is not JSON or has no "code" key throws
                                    // JSONException, which is caught so control falls through to
                                    // the error toast.
                                    if (new JSONObject(result).getString("code").equals("0")) {
                                        isFromUpdate = true;
                                        // Leaves through quitterActivity rather than quitter, so a
                                        // successful save skips the confirmation dialog.
                                        quitterActivity();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(UpdateSubUserDetailsActivity.this, getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
                            }
                        }.execute(cam_req_url);
                    } else {
                        /** Internet Connection is not present **/
                        ConnectionDetector.showAlertDialog(UpdateSubUserDetailsActivity.this, getString(R.string.internet_cnx_error), UpdateSubUserDetailsActivity.this.getString(R.string.internet_inactive), false);
                    }
                }
            }
        });

        //Back
        tvcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel does not finish directly; it shows the same confirmation as the Back key.
                quitter();
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, even though the form has text
        // fields.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Showing progress dialog
        final ProgressDialog dialog = new ProgressDialog(this);
        String cam_req_url = Constant.BaseUrl + "SDK_V2/getProfileList";
        // The profile fetch starts as soon as the screen is created; Save only works once it has
        // completed.
        new GetListProfilesRequestServer(this, session.getSessionId(), dialog) {
            @Override
            protected void onPostExecute(ArrayList<Profile> user_profiles) {
                super.onPostExecute(user_profiles);

                /** Dismiss the progress dialog **/
                if (dialog != null && dialog.isShowing()) {
                    dialog.hide();
                    dialog.dismiss();
                }

                // A null list means the fetch failed; nothing is stored and no adapter is set,
                // which keeps Save inactive.
                if(user_profiles != null) {
                    UpdateSubUserDetailsActivity.this.user_profiles = user_profiles;
                    // Mark the sub-user's current profile as selected
                    int[] is_select = new int[user_profiles.size()];
                    int select = 0;
                    for (int i = 0; i < is_select.length; i++) {

                        if (user_profiles.get(i).getId().equalsIgnoreCase(id_user_profile)) {
                            is_select[i] = 1;
                            select = i;
                        } else
                            is_select[i] = 0;
                    }

                    // The adapter receives the list, the flags and the initial selection, and
                    // later reports the user's choice through getSelectedPosition.
                    SubUserProfileEditableAdapter subUserAddAdapter = new SubUserProfileEditableAdapter(UpdateSubUserDetailsActivity.this, user_profiles, is_select, select);
                    lv_sub_user_cams.setAdapter(subUserAddAdapter);
                }
            }
        }.execute(cam_req_url);

    }

    @Override
    public void onBackPressed() {
        // The Back key takes the same confirmation path as the Cancel button.
        quitter();
    }

    // Lorsque l'utilsateur appuie sur Cancel pour génerer un PopUp
    private void afficher_alert_cancel() {
        // Continue sets EspaceClientActivity.is_call_for_back_btn and finishes; the negative
        // button only closes the dialog, and setCancelable(false) stops a tap outside from
        // dismissing it.
        builder.setMessage(R.string.cancel_message).setTitle("");
        builder.setCancelable(false).setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                EspaceClientActivity.is_call_for_back_btn = true;
                dialog.cancel();
                UpdateSubUserDetailsActivity.this.finish();
            }
        }).setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The message view exists only once the dialog is shown, which is why the typeface is
        // applied after show().
        TextView textView = alertDialog.findViewById(android.R.id.message);
        Typeface face = Typeface.create("sans-serif", Typeface.NORMAL);
        textView.setTypeface(face);

    }

    //Quitter
    private void quitter() {
        afficher_alert_cancel();
    }

    public void senddatatoserver(String firstname, String lastname, String email, ArrayList<String> constructorlist, String id_user) {
        JSONObject jsonParams = new JSONObject();
        JSONArray arr = new JSONArray(constructorlist);
        try {
            jsonParams.put("subUser_email", email);
            jsonParams.put("subUser_first_name", firstname);
            jsonParams.put("subUser_last_name", lastname);
            jsonParams.put("subUser_camera_list", arr);
            jsonParams.put("subUser_id", id_user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonParams.length() > 0) {
            HashMap<String, String> user = session.getUserDetails();
            // session id
            String sessionid = user.get(Constant.KEY_ID_SESSION);

            String url = Constant.BaseUrl + "SDK_V2/setSubUser?sessionId=" + sessionid;
        }
    }

    /**
     * matches() requires the whole text to fit Android's EMAIL_ADDRESS pattern, so an address with
     * a trailing space fails.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sets the same flag as the dialog's Continue button, but finishes without asking.
     */
    private void quitterActivity() {
        EspaceClientActivity.is_call_for_back_btn = true;
        finish();
    }
}
