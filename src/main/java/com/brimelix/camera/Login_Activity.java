/*
 * Runs the login screen. It fills email suggestions from a JSON string kept in the default shared
 * preferences, and in onResume it logs in again automatically when SessionManager reports a stored
 * session. connexion() checks the fields and tests connectivity on a worker thread, then sends an
 * OpenSession request; on success it stores the session and, for non-pro accounts, opens
 * EspaceClientActivity and finishes. A language spinner restarts the screen in the chosen locale,
 * and a forgot-password dialog sends an AskForPasswordReset request. The callbacks share two
 * progress dialogs, the reused error dialog, and the autologin_called and mSpinnerSelectionCount
 * flags.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.AskForPasswordReset;
import com.fenvato.camera.request.GetUserPermissionRequestServer;
import com.fenvato.camera.request.OpenSession;
import com.fenvato.camera.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout holds a single form, ll_login. The automatic login hides it, and each failure path
 * makes it visible again.
 */
public class Login_Activity extends AppCompatActivity {
    private Button btnlogin;
    private EditText etlogin, etpassword;
    private Spinner swlanguage;

    /**
     * Set in onCreate from Constant.ISJARVIS and sent with every password-reset request.
     */
    private String app_name = "";

    /**
     * Built once in onCreate and handed to AskForPasswordReset. The reset result, onResume and a
     * pick from the email suggestions each close it if it is showing.
     */
    ProgressDialog mdialog;
    SessionManager session;
    /**
     * Written on the worker thread in connexion() and read in the runOnUiThread callback that the
     * same thread posts afterwards.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Null until the first login attempt, then replaced by a new dialog on each attempt. onDestroy
     * cancels whichever one is current.
     */
    ProgressDialog progressDialog;
    /**
     * Built on first use by afficher_alert_error and reused after that, so one error dialog exists
     * at most.
     */
    AlertDialog alertDialogerror;
    LinearLayout ll_login;
    Activity mActivity;
    TextView forgot_passwd_tv;
    Switch swactivatealarm, swrememberme;
    private String[] myResArray;
    /**
     * Stays 0 for one second after onCreate, and onItemSelected ignores selections while it is 0.
     */
    private int mSpinnerSelectionCount = 0;
    /**
     * Tracks whether the password is shown in clear text. Each tap on the eye icon flips it.
     */
    boolean is_password_visible = false;
    ImageView ic_eye, iv_app;
    AutoCompleteTextView et_auto_email;

    /**
     * Makes sure onResume triggers the automatic login click only once for this activity instance,
     * even if the activity resumes several times.
     */
    boolean autologin_called = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever the stored language changes is in place when
        // the layout's strings are inflated.
        session = new SessionManager(this);
        session.changeLanguage(this);
        setContentView(R.layout.login_activity);

        mActivity = this;

        forgot_passwd_tv = (TextView) findViewById(R.id.forgot_passwd_tv);
        btnlogin = (Button) findViewById(R.id.btn_login);
        swactivatealarm = (Switch) findViewById(R.id.sw_activate_alarm);
        swlanguage = (Spinner) findViewById(R.id.sw_language);
        swrememberme = (Switch) findViewById(R.id.sw_remember_me);
        etpassword = (EditText) findViewById(R.id.et_password);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        // Created here rather than on demand, so the reset handler and the suggestion handler
        // always have a dialog object to pass or dismiss.
        mdialog = new ProgressDialog(mActivity);
        iv_app = (ImageView) findViewById(R.id.iv_app);
        ic_eye = (ImageView) findViewById(R.id.ic_eye);

        et_auto_email = (AutoCompleteTextView) findViewById(R.id.et_auto_email);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(mActivity);
        preferences.edit();


        // The stored value is expected to be a JSON object whose "js_saved_mails" array holds
        // objects with "mail" and "mdp" keys. When nothing has been stored the value is null and
        // the field gets no suggestions.
        String urls_string = preferences.getString("jsondata_urls", null);

        if (urls_string != null) {

            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(urls_string);
                // getJSONArray throws JSONException when the key is missing or not an array. The
                // outer catch swallows it, so the screen opens without suggestions.
                JSONArray js_saved_mails = jsonObj.getJSONArray("js_saved_mails");
                if (js_saved_mails != null) {
                    ArrayList<JSONObject> saved_urls = new ArrayList<>();
                    // mails and saved_urls are filled in step, so index i refers to the same entry
                    // in both. The adapter shows only the mails.
                    String[] mails = new String[js_saved_mails.length()];
                    for (int i = 0; i < js_saved_mails.length(); i++) {
                        JSONObject mail_obj = (JSONObject) js_saved_mails.get(i);
                        saved_urls.add(mail_obj);

                        // An entry with no "mail" key throws JSONException and ends the whole
                        // loop. No adapter is then set, because the outer catch is reached.
                        mails[i] = mail_obj.getString("mail");
                    }

                    ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, mails);
                    et_auto_email.setAdapter(arrayAdapter);

                    // The password is matched by the text now in the field, not by position. The
                    // position refers to the filtered dropdown, which after typing no longer lines
                    // up with saved_urls.
                    et_auto_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Log.e("selectedPosition", "SelectedPosition = " + position);
                            try {
                                for (int i = 0; i < saved_urls.size(); i++) {
                                    if (saved_urls.get(i).getString("mail").equalsIgnoreCase(et_auto_email.getText().toString())) {
                                        // Concatenating with "" turns whatever JSON value "mdp"
                                        // holds into text. If the key is missing, get throws and
                                        // the catch below leaves the password as it was.
                                        etpassword.setText("" + saved_urls.get(i).get("mdp"));
                                    }
                                }
                                // Closes any progress dialog still up, so the chosen credentials
                                // are visible straight away.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                if (mdialog != null && mdialog.isShowing()) {
                                    mdialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }


            } catch (JSONException e) {
            }

        }
        // HideReturnsTransformationMethod shows the password as plain text, and
        // PasswordTransformationMethod masks it again. The icon and its tint change with it, so
        // the icon always reflects the current state.
        ic_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_password_visible) {
                    is_password_visible = true;
                    etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ic_eye.setImageDrawable(getResources().getDrawable(R.drawable.ic_hiden_eye));
                    ic_eye.setColorFilter(getResources().getColor(R.color.gray));
                } else {
                    is_password_visible = false;
                    etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ic_eye.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye));
                    ic_eye.setColorFilter(getResources().getColor(R.color.mainappcolor));
                }

            }
        });


        // The logo is looked up by the name held in the app_logo_name string resource, not by a
        // fixed id. If no drawable has that name, getIdentifier returns 0 and getDrawable throws
        // Resources.NotFoundException.
        Resources res = getResources();
        int resourceId = res.getIdentifier(getResources().getString(R.string.app_logo_name),
                "drawable", getPackageName());
        Drawable drawable = res.getDrawable(resourceId);
        iv_app.setImageDrawable(drawable);

        // A button tap calls connexion(), and so does onResume through performClick during
        // automatic login.
        iv_app.setBackgroundColor(ContextCompat.getColor(this, R.color.app_background));

        //Set the action that occurs when pressing the button
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connexion();
            }
        });


        // The order of languages_list must match the index mapping used below: 0 is "fr", 1 is
        // "en", and any other position is "pt".
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.languages_list, R.layout.spinneritemlogin);

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        swlanguage.setAdapter(adapter);

        // The reset request receives "JarvisVideo" or "ima", depending on the build constant.
        if (Constant.ISJARVIS) {
            app_name = "JarvisVideo";
        } else {
            app_name = "ima";
        }


        // A new dialog view is inflated on every tap, so no text or error from an earlier attempt
        // carries over.
        forgot_passwd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("onclick", " onclick onclick");
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.alert_forget_password, null);

                Button btnvalidate = dialogLayout.findViewById(R.id.btnvalidate);
                EditText et_email = dialogLayout.findViewById(R.id.et_email);
                Button close_btn = dialogLayout.findViewById(R.id.close_btn);


                AlertDialog.Builder builder = new AlertDialog.Builder(Login_Activity.this);
                builder.setView(dialogLayout);
                // setCancelable(false) alone would also block closing by a tap outside, so
                // setCanceledOnTouchOutside(true) is called right after it to allow that.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);

                btnvalidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The endpoint is relative to Constant.BaseUrl, so it follows whichever
                        // server that constant points to.
                        final String askForPasswordResetUrl = Constant.BaseUrl + "SPECIFIC_V1/askForPasswordReset";

                        if (app_name == "SBD") {
                            if (et_email.getText().toString().length() == 0) {
                                et_email.setCursorVisible(true);
                                Log.e("AskForPasswordResetSBD", "EmailEmpty: " + et_email.getText().toString());
                                et_email.setError(getString(R.string.enter_valid_email));
                            } else if (!isValidEmail(et_email.getText().toString())) {
                                et_email.setCursorVisible(true);
                                Log.e("AskForPasswordResetSBD", "EmailNotValid: " + et_email.getText().toString());
                                et_email.setError(getString(R.string.enter_valid_email));

                            } else {
                                // The request runs asynchronously, and its onPostExecute runs on
                                // the UI thread with a map from the server, or null.
                                new AskForPasswordReset(mActivity, et_email.getText().toString(), app_name, mdialog) {

                                    @Override
                                    protected void onPostExecute(HashMap<String, String> hashMap) {
                                        super.onPostExecute(hashMap);
                                        Log.e("AskForPasswordResetSBD", "AskForPasswordReset: " + hashMap);
                                        if (hashMap != null) {
                                            // Code "1" closes the entry dialog and opens the
                                            // follow-up dialog with the address. Code "-109" only
                                            // shows a toast and leaves the dialog open so the user
                                            // can correct the address. Any other code closes the
                                            // dialog and shows the shared error dialog.
                                            if (hashMap.get("code").equalsIgnoreCase("1")) {
                                                dialog.dismiss();

                                                afficher_mail_proceed_alerte(et_email.getText().toString());
                                            } else {
                                                if (hashMap.get("code").equalsIgnoreCase("-109")) {
                                                    Log.e("AskForPasswordResetSBD", "-109: " + hashMap);
                                                    Toast.makeText(Login_Activity.this,
                                                            getResources().getString(R.string.mail_not_registred), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    dialog.dismiss();
                                                    afficher_alert_error(getResources().getString(R.string.mail_not_subscriped));
                                                }
                                            }
                                        }
                                        // The progress dialog is left alone once the activity is
                                        // finishing.
                                        if (!mActivity.isFinishing()) {
                                            if (mdialog != null && mdialog.isShowing()) {
                                                mdialog.dismiss();
                                            }
                                        }
                                    }
                                }.execute(askForPasswordResetUrl);
                            }
                        } else {

                            if (et_email.getText().toString().length() == 0) {
                                et_email.setCursorVisible(true);
                                Log.e("AskForPasswordResetSBD", "EmailEmpty: " + et_email.getText().toString());
                                et_email.setError(getString(R.string.enter_valid_email));

                            } else if (!isValidEmail(et_email.getText().toString())) {
                                et_email.setCursorVisible(true);
                                Log.e("AskForPasswordResetSBD", "EmailNotValid: " + et_email.getText().toString());
                                et_email.setError(getString(R.string.enter_valid_email));

                            } else {
                                // Same flow as the branch above: "1" goes to the follow-up dialog,
                                // "-109" keeps the dialog open with a toast, and any other code
                                // shows the error dialog. A null map only closes the progress
                                // dialog.
                                new AskForPasswordReset(mActivity, et_email.getText().toString(), app_name, mdialog) {

                                    @Override
                                    protected void onPostExecute(HashMap<String, String> hashMap) {
                                        super.onPostExecute(hashMap);
                                        Log.e("AskForPasswordReset", "AskForPasswordResetElse: " + hashMap);
                                        if (hashMap != null) {
                                            if (hashMap.get("code").equalsIgnoreCase("1")) {
                                                dialog.dismiss();
                                                afficher_mail_proceed_alerte(et_email.getText().toString());

                                            } else {
                                                if (hashMap.get("code").equalsIgnoreCase("-109")) {
                                                    Log.e("AskForPasswordResetSBD", "-109: " + hashMap);
                                                    Toast.makeText(Login_Activity.this,
                                                            getResources().getString(R.string.mail_not_registred), Toast.LENGTH_SHORT).show();

                                                } else {
                                                    dialog.dismiss();
                                                    afficher_alert_error(getResources().getString(R.string.mail_not_subscriped));
                                                }
                                            }
                                        }
                                        if (!mActivity.isFinishing()) {
                                            if (mdialog != null && mdialog.isShowing()) {
                                                mdialog.dismiss();
                                            }
                                        }
                                    }
                                }.execute(askForPasswordResetUrl);
                            }
                        }
                    }
                });


                close_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setCanceledOnTouchOutside(true);
                // With a transparent window background, only the inflated layout's own background
                // is drawn, not the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            }
        });

        // Preselects the stored language. Any value other than "fr" or "en" selects position 2.
        // This setSelection also triggers onItemSelected once, which is why the listener is gated.
        if (session.getLanguage().equalsIgnoreCase("fr"))
            swlanguage.setSelection(0);
        else if (session.getLanguage().equalsIgnoreCase("en"))
            swlanguage.setSelection(1);
        else
            swlanguage.setSelection(2);
        // Real selections store the language, apply it through SessionManager, and call setLocale,
        // which restarts this activity.
        swlanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Skips the callback caused by the setSelection above. Any choice made in the
                // first second is skipped as well.
                if (mSpinnerSelectionCount != 0) {

                    if (position == 0) {
                        session.putLanguage("fr");
                        session.changeLanguage(mActivity);
                        setLocale("fr");
                    } else if (position == 1) {
                        session.putLanguage("en");
                        session.changeLanguage(mActivity);
                        setLocale("en");
                    } else {
                        session.putLanguage("pt");
                        session.changeLanguage(mActivity);
                        setLocale("pt");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Ignore the spinner's initial selection callback
        final Handler handler = new Handler();
        // After 1000 ms, onItemSelected starts acting on selections.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSpinnerSelectionCount = 1;
            }
        }, 1000);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new SessionManager reads back the stored details, which include the email and password
        // that createLoginSessionFromLoginActivity saved on the last successful login.
        SessionManager s1 = new SessionManager(this);
        Log.e("onResume", "onResume");
        String autologin_pwd = (String) s1.getUserDetails().get(Constant.KEY_PWD);
        String autologin_email = (String) s1.getUserDetails().get(Constant.KEY_EMAIL);


        //auto login with session
        if (s1.isLoggedIn()) {
            // user is already logged in
            Log.e("onResume", "isLoggedIn = true");
            if (!autologin_called) {

                Log.e("onResume", "autologin_called = false");
                // INVISIBLE keeps the form's space in the layout. The failure paths in connexion()
                // and afficher_alert_error set it back to VISIBLE.
                ll_login.setVisibility(View.INVISIBLE);
            }

            et_auto_email.setText(((String) s1.getUserDetails().get(Constant.KEY_EMAIL)));
            etpassword.setText(((String) s1.getUserDetails().get(Constant.KEY_PWD)));
            // autologin_called is set after the click. If the attempt fails and the activity
            // resumes later, the fields are refilled but no second request is sent.
            if (!autologin_called) {
                Log.e("onResume", " btnlogin.performClick && autologin_called = true");
                btnlogin.performClick();
                autologin_called = true;
            }
        } else {
            Log.e("onResume", "isLoggedIn = false");
            // Without a session, stored credentials are only placed in the fields; the user still
            // has to press login.
            if (autologin_pwd != null && autologin_email != null) {
                et_auto_email.setText(autologin_email);
                etpassword.setText(autologin_pwd);
                Log.e("auto", "not null");
            }
        }
        // Closes dialogs left showing when the activity was paused.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
    }

    private void connexion() {
        // Hides the keyboard first, so the progress dialog and any error are not covered by it.
        hideSoftKeyboard(mActivity);
        boolean validate_login = true;
        // Check that the email and password are filled in.
        if (et_auto_email.getText().toString().length() == 0) {
            et_auto_email.setError(getString(R.string.enter_valid_email));
            validate_login = false;

        } else {
            if (etpassword.getText().toString().length() == 0) {
                etpassword.setError(getString(R.string.enter_password));
                validate_login = false;
            }

        }

        if (validate_login == true) {

            // The connectivity check runs on a new thread. Its result is handed back through
            // runOnUiThread, where all view and dialog work happens.
            cd = new ConnectionDetector(getApplicationContext());
            Thread t = new Thread() {
                @Override
                public void run() {
                    isInternetPresent = cd.hasInternetAccess(mActivity);
                    Log.e("Login", "isInternetPresent = " + isInternetPresent);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isInternetPresent) {
                                Log.e("Login", "session.getLanguage() = " + session.getLanguage());
                                String openSessionUrl = Constant.BaseUrl + "SPECIFIC_V1/openSession";
                                // A new non-cancellable progress dialog is created for each
                                // attempt and replaces the field value. It stays until a result
                                // path hides or dismisses it.
                                progressDialog = new ProgressDialog(mActivity);
                                progressDialog.setMessage(getResources().getString(R.string.loading));
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                // The email is trimmed before sending but the password is not, so
                                // spaces in a password stay part of it. The alarm switch state is
                                // sent along with the credentials.
                                new OpenSession(mActivity, et_auto_email.getText().toString().trim(),
                                        etpassword.getText().toString(),
                                        session.getLanguage(),
                                        false, false, swactivatealarm.isChecked()) {
                                    @Override
                                    protected void onPostExecute(HashMap<String, String> data) {
                                        super.onPostExecute(data);
                                        Log.e("TAG", "OpenSession: " + data);
                                        if (data != null) {
                                            // A reply containing "idSession" counts as success.
                                            // The credentials, the session id and the remember-me
                                            // state are then stored through SessionManager before
                                            // any navigation.
                                            if (data.containsKey("idSession")) {
                                                Log.e("login", "swrememberme.isChecked() == " + swrememberme.isChecked());
                                                session.createLoginSessionFromLoginActivity(et_auto_email.getText().toString().trim(),
                                                        etpassword.getText().toString(), data.get("idSession"), session.getLanguage(),
                                                        false, swrememberme.isChecked(), false);
                                                session.putSessionId(data.get("idSession"));
                                                session.putLanguage(session.getLanguage());



                                                // The build constant picks which server flag is
                                                // stored. Boolean.parseBoolean gives false for a
                                                // missing key or any text other than "true" in any
                                                // case.
                                                if (Constant.ISJARVIS) {
                                                    session.set_isManagedByCompanyOfUser(Boolean.parseBoolean(data.get("isManagedByCompanyOfUser")));
                                                } else {

                                                    session.set_is_managed_by_imaprotect(Boolean.parseBoolean(data.get("isManagedByImaprotect")));


                                                }
                                                // "true" and "false", in any case, are parsed as
                                                // booleans, and "0" is stored as false. Any other
                                                // value, such as "1", leaves the stored setting
                                                // unchanged.
                                                if (data.containsKey("bSendAppLogEnabled")) {
                                                    if (data.get("bSendAppLogEnabled").equalsIgnoreCase("true") || (data.get("bSendAppLogEnabled").equalsIgnoreCase("false"))) {
                                                        session.set_bSendAppLogEnabled(Boolean.parseBoolean(data.get("bSendAppLogEnabled")));
                                                    } else if (data.get("bSendAppLogEnabled").equalsIgnoreCase("0")) {
                                                        session.set_bSendAppLogEnabled(false);
                                                    }
                                                }

                                                // In this build the session id is put in the query
                                                // of a second request, and navigation waits for the
                                                // permission list it returns.
                                                if (Constant.ISJARVIS) {
                                                    String getUserPermissionUrl = Constant.BaseUrl + "SDK_V2/GetUserPermission?sessionId=" + session.getSessionId();

                                                    Log.e("getUserPermissionUrl", getUserPermissionUrl);
                                                    new GetUserPermissionRequestServer(mActivity, progressDialog) {
                                                        @Override
                                                        protected void onPostExecute(List<String> list_user_permission) {

                                                            // The permission list is kept in the static
                                                            // ApplicationJarvis.list_permission_user, where
                                                            // other screens can read it after this activity
                                                            // finishes.
                                                            progressDialog.hide();
                                                            ApplicationJarvis.list_permission_user = list_user_permission;

                                                            Log.e("list_permission_user", "list_permission_user = " + ApplicationJarvis.list_permission_user);
                                                            // Cancels the static timer held by
                                                            // EspaceClientActivity and sets it to null before
                                                            // that activity is started again; purge removes the
                                                            // cancelled tasks from the timer's queue.
                                                            if (EspaceClientActivity.T1 != null) {
                                                                EspaceClientActivity.T1.cancel();
                                                                EspaceClientActivity.T1.purge();
                                                                EspaceClientActivity.T1 = null;
                                                                Log.e("Timer", "Timer not null");
                                                            }

                                                            session.set_timerstatus(false);
                                                            // Only non-pro accounts navigate. For a pro account
                                                            // this screen stays up with the progress dialog
                                                            // hidden and the form as it was.
                                                            if (!session.isProCompte()) {
                                                                // The user is not a pro
                                                                Log.e("is not a pro", "is not a pro");
                                                                Intent goto_espace = new Intent(mActivity, EspaceClientActivity.class);
                                                                mActivity.startActivity(goto_espace);
                                                                mActivity.finish();
                                                            }

                                                        }

                                                    }.execute(getUserPermissionUrl);
                                                } else {

                                                    // Same steps as the permission callback above, but
                                                    // run at once, since this build sends no permission
                                                    // request.
                                                    progressDialog.hide();

                                                    if (EspaceClientActivity.T1 != null) {
                                                        EspaceClientActivity.T1.cancel();
                                                        EspaceClientActivity.T1.purge();
                                                        EspaceClientActivity.T1 = null;
                                                        Log.e("Timer", "Timer not null");
                                                    }

                                                    session.set_timerstatus(false);
                                                    if (!session.isProCompte()) {
                                                        // The user is not a pro
                                                        Log.e("is not a pro", "is not a pro");
                                                        Intent goto_espace = new Intent(mActivity, EspaceClientActivity.class);
                                                        mActivity.startActivity(goto_espace);
                                                        mActivity.finish();
                                                    }
                                                }


                                            } else {
                                                // A reply without "idSession" but with "code" is a
                                                // refused login. "1" shows the change-password
                                                // message, "2" shows the other server error, and any
                                                // other code shows the not-subscribed message.
                                                if (data.containsKey("code")) {
                                                    ll_login.setVisibility(View.VISIBLE);
                                                    progressDialog.hide();

                                                    if (data.get("code").equalsIgnoreCase("1")) {
                                                        afficher_alert_error(getResources().getString(R.string.msg_change_pwd));
                                                    } else if (data.get("code").equalsIgnoreCase("2")) {
                                                        afficher_alert_error(getResources().getString(R.string.error_message_ima));
                                                    } else {
                                                        afficher_alert_error(getResources().getString(R.string.mail_not_subscriped));
                                                    }
                                                } else {
                                                    // A reply with neither key shows the generic error
                                                    // message.
                                                    progressDialog.hide();
                                                    afficher_alert_error(getResources().getString(R.string.error_msg));
                                                }
                                            }
                                        } else {
                                            // A null reply brings the form back with no message.
                                            progressDialog.dismiss();
                                            ll_login.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }.execute(openSessionUrl);

                            } else {
                                // No connection: a short toast, and the form is shown again in
                                // case the automatic login had hidden it.
                                Toast.makeText(mActivity,
                                        getResources().getString(R.string.internet_inactive),
                                        Toast.LENGTH_SHORT).show();
                                ll_login.setVisibility(View.VISIBLE);

                            }
                        }
                    });


                }
            };
            t.start();
        } else {
            // Failed validation must also restore the form, because the automatic login may have
            // hidden it before calling this.
            ll_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getCurrentFocus can return null when no view has focus. The NullPointerException that
     * follows is caught here, so the call simply does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void afficher_alert_error(String msg) {
        // The dialog is built only once. Later calls just replace the text in the existing
        // tv_message.
        if (alertDialogerror == null) {
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.alert_msg_error, null);
            TextView tv_message = dialogLayout.findViewById(R.id.tv_message);
            Button btn_ok = dialogLayout.findViewById(R.id.btn_ok);
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(dialogLayout);
            builder.setCancelable(true);
            alertDialogerror = builder.create();
            tv_message.setText(msg);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogerror.dismiss();
                }
            });

            alertDialogerror.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } else {
            ((TextView) alertDialogerror.findViewById(R.id.tv_message)).setText(msg);
        }
        // If the dialog is already showing, its text is changed in place and it is not shown
        // again. Each time it is shown, the form is made visible too.
        if (!alertDialogerror.isShowing()) {
            alertDialogerror.show();
            ll_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * msg is the email address the reset was sent to, shown underlined in the follow-up dialog.
     */
    private void afficher_mail_proceed_alerte(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_forget_password_proceed, null);

        Button btnProceed = dialogLayout.findViewById(R.id.btn_open_mail_box);
        Button close_btn = dialogLayout.findViewById(R.id.close_btn);
        TextView tv_email_selected = dialogLayout.findViewById(R.id.tv_email_selected);
        // Starts from forgot_passwd_tv's paint flags rather than the view's own, and adds the
        // underline flag to them.
        tv_email_selected.setPaintFlags(forgot_passwd_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_email_selected.setText(msg);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);


        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the launch intent of one fixed mail app package. If that app is not
                // installed the lookup returns null, and the tap does nothing while the dialog
                // stays open.
                Intent LaunchIntent = getPackageManager()
                        .getLaunchIntentForPackage("com.google.android.gm");
                // No launch intent when the mail app is not installed
                if (LaunchIntent != null) {
                    startActivity(LaunchIntent);
                }
            }
        });


        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * A touch that reaches the activity, not a child view, hides the keyboard. Returning true
     * marks every such touch as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        View view = mActivity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Updating the resource configuration alone does not change views that are already inflated.
     * The activity therefore starts a new instance of itself and finishes this one, so the layout
     * is rebuilt with the new locale.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, Login_Activity.class);
        startActivity(refresh);

        finish();
    }

    /**
     * Cancelling the progress dialog here means a dialog still showing is not left attached to the
     * window of the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Login_Activity", "onDestroy=");

        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * The id is one-based, so 105 reads index 104 of ApplicationJarvis.listTimesZones. The raw
     * offset is in milliseconds, and integer division turns it into whole hours, so 19800000 ms
     * gives 5 and drops the half hour. getTimeZone falls back to GMT for an unknown id, which
     * gives an offset of 0.
     */
    public void test() {
        int timezoneid = Integer.parseInt("105");
        int time_zone_pos = timezoneid - 1;
        String test_timezone = ApplicationJarvis.listTimesZones.get(time_zone_pos);
        int offset = TimeZone.getTimeZone(test_timezone).getRawOffset();
        int offset_hours = offset / 1000 / 3600;
        Log.e("test_timezone", "timezoneid = " + timezoneid + "\t" + "time_zone_pos = " + time_zone_pos + "\t" + "timezone = " + test_timezone + "\t" + "offset = " + offset + "\t" + "offset_hours = " + offset_hours);
    }

}
