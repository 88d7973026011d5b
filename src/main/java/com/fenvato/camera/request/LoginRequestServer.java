/*
 * Logs a user in on a background thread and then opens the client area. doInBackground fetches the
 * JSON login reply from the URL passed to execute, writes an installer or user session into
 * SessionManager depending on Pro_compte, and returns a result map. onPostExecute then either
 * opens EspaceClientActivity directly or first runs the inner ModifyTogglePush task to switch on
 * push notifications, which opens it on success. The progress dialog stays up across both tasks
 * and is dismissed by whichever step ends the flow.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.brimelix.camera.ApplicationJarvis;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is an AsyncTask class which handles login by:
 * Making a request to the server, getting session Id, saving session Id in its current context.
 */
public class LoginRequestServer extends AsyncTask<String, String, HashMap<String, String>> {
    /**
     * Created in the constructor and shown in onPreExecute, it is dismissed either in
     * onPostExecute or, when notifications are enabled, by ModifyTogglePush.
     */
    private ProgressDialog dialog;
    private SessionManager session;

    private Activity mActivity;

    private String email;
    private String pwd;
    /**
     * Chooses between an installer session and a user session in doInBackground; onPostExecute
     * later reads the account type back through session.isProCompte() instead.
     */
    private Boolean Pro_compte;
    private Boolean keep_in_memory;
    private String language;
    private String prom, index_language;
    private Boolean isEnglish;

    //Session variables
    private String status = null;
    /**
     * Filled on the background thread from the reply; it stays null when the reply has no session
     * id, and that null is still stored and returned.
     */
    private String id_session = null;
    private String id_user = null;
    /**
     * When true, a successful login first calls the notification-mode service before leaving the
     * screen.
     */
    boolean is_notif;

    /**
     * Only stores the inputs and builds the dialog and SessionManager from the activity; nothing
     * is shown until onPreExecute runs.
     */
    public LoginRequestServer(Activity mActivity, String email, String pwd, Boolean keep, Boolean pro_compte, String language, Boolean isEnglish, boolean enableNotif) {

        this.mActivity = mActivity;
        dialog = new ProgressDialog(this.mActivity);
        session = new SessionManager(this.mActivity);
        this.keep_in_memory = keep;
        this.language = language;
        this.isEnglish = isEnglish;
        this.email = email;
        this.pwd = pwd;
        this.Pro_compte = pro_compte;
        is_notif = enableNotif;
    }

    /**
     * Before starting background thread Show Progress Dialog
     */
    @Override
    protected void onPreExecute() {
        // Touches outside the dialog do not close it, so it stays up while the request runs.
        dialog.setMessage(mActivity.getString(R.string.signin) + "...");
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    @Override
    protected HashMap<String, String> doInBackground(String... args) {

        HashMap<String, String> response = new HashMap<String, String>();
        JSONParser jParser = new JSONParser();
        // Only args[0] is used; it must be the complete login URL with its query.
        Log.e("LoginRequestServer", "LoginRequestServer:" + args[0]);
        JSONObject json = jParser.getJsonResponse(args[0]);
        Log.e("LoginRequestServer json", "LoginRequestServer json :" + json);
        // A null reply from the parser makes the method return null, which onPostExecute treats as
        // a failed login.
        if (json != null) {
            try {
                if (!json.isNull(Constant.KEY_ID_SESSION))
                    id_session = json.getString(Constant.KEY_ID_SESSION);

                // Success depends only on the status field being present; a reply without status
                // leaves the result unset and falls to the error default below.
                if (!json.isNull(Constant.KEY_STATUS)) {
                    //Save session details
                    status = json.getString(Constant.KEY_STATUS);
                    response.put(Constant.KEY_RESULT, Constant.KEY_SUCCESS);
                    response.put(Constant.KEY_ID_SESSION, id_session);
                    response.put(Constant.KEY_STATUS, status);

                    // Installer accounts store only the installer session id, while user accounts
                    // also store the session id and language.
                    if (Pro_compte) {
                        session.createInstallerLoginSession(email, pwd, id_session, language, isEnglish, keep_in_memory, Pro_compte);
                        session.putInstallerSessionId(id_session);
                    } else {
                        session.createLoginSessionFromLoginActivity(email, pwd, id_session, language, isEnglish, keep_in_memory, Pro_compte);
                        session.putSessionId(id_session);
                        session.putLanguage(language);
                        // Cancels, purges and drops the static timer held by EspaceClientActivity,
                        // then saves the timer status as off.
                        if (EspaceClientActivity.T1 != null) {
                            EspaceClientActivity.T1.cancel();
                            EspaceClientActivity.T1.purge();
                            EspaceClientActivity.T1 = null;
                            Log.e("Timer", "Timer not null");
                        }
                        session.set_timerstatus(false);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("log_tag:", " exception " + e.getMessage());
                // Any JSONException while reading the reply makes the result an error.
                response.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
            }
            //Handling null pointer exceptions
            if (response.get(Constant.KEY_RESULT) == null)
                response.put(Constant.KEY_RESULT, Constant.KEY_ERROR);
            else if (response.get(Constant.KEY_RESULT).equals(Constant.KEY_SUCCESS)) {
                //Do nothing here
            }
            // A returned map always has KEY_RESULT set to success or error, so onPostExecute can
            // call equals on it without a null check.
            return response;
        }
        return null;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> response) {
        Log.e("apr\u00e9s login ", "after login : " + (response != null ? response.get(Constant.KEY_RESULT) : null));
        if (response != null) {
            // Only a success result continues; an error result and a null map both dismiss the
            // dialog and show the Login_failed toast.
            if (response.get(Constant.KEY_RESULT).equals(Constant.KEY_SUCCESS)) {
                if (is_notif) {
                    Log.e("Notification", "LoginRequestServer is_notif = " + is_notif);
                    String uniqueMobileId = "" + ApplicationJarvis.idInstallation;
                    // Builds the request from the session id just saved, as BaseUrl +
                    // "UserSetting/MobileSetNotificationMode?sessionId=<id>&uniqueMobileId=<installation
                    // id>&notificationMode=1"; the dialog is left showing for ModifyTogglePush to
                    // close.
                    String url = Constant.BaseUrl + "UserSetting/MobileSetNotificationMode?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "" +
                            "&uniqueMobileId=" + uniqueMobileId + "&notificationMode=1";
                    new ModifyTogglePush(is_notif).execute(url);
                } else {
                    //Applying translation modifications
                    Resources res = this.mActivity.getResources(); //resource handle
                    DisplayMetrics dm = res.getDisplayMetrics(); //display metrics
                    Configuration conf = res.getConfiguration(); //get configurations
                    // Applies the login language to the app resources, lowercased first so "FR"
                    // becomes the locale "fr", before the next activity starts.
                    conf.locale = new Locale(language.toLowerCase()); //set language
                    res.updateConfiguration(conf, dm);

                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // NEW_TASK with CLEAR_TASK makes EspaceClientActivity the only activity in the
                    // task; user accounts also finish the login activity explicitly, installer
                    // accounts do not.
                    if(!session.isProCompte()) {
                        Log.e("is not a pro", "is not a pro");
                         Intent mainActivity = new Intent(this.mActivity, EspaceClientActivity.class);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.mActivity.startActivity(mainActivity);
                        this.mActivity.finish();
                    } else {
                        Intent mainActivity = new Intent(this.mActivity, EspaceClientActivity.class);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        this.mActivity.startActivity(mainActivity);
                    }
                }
            } else {//ECHEC
                Log.e("open list ", "liste vide");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                Toast.makeText(this.mActivity, this.mActivity.getResources().getString(R.string.Login_failed), Toast.LENGTH_LONG).show();
            }
        } else {
            Log.e("open list ", "liste vide");
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            Toast.makeText(this.mActivity, this.mActivity.getResources().getString(R.string.Login_failed), Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(response);
    }

    /**
     * Sends the notification-mode request after a successful login and finishes the login flow
     * from its reply, sharing the outer dialog, session, activity and language.
     */
    class ModifyTogglePush extends AsyncTask<String, String, String> {
        boolean notif_is_on = false;

        ModifyTogglePush(boolean is_notif) {
            this.notif_is_on = is_notif;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            Log.e("Togglesettings", "notification mode request");
            // Returns the raw reply text for the URL built in the outer onPostExecute.
            String s_resultat = jParser.getContent(args[0]);
            return s_resultat;
        }

        @Override
        protected void onPostExecute(String res) {

            if (res != null && !res.equalsIgnoreCase("")) {
                // Any reply containing "ok" in any letter case, such as "OK", counts as success;
                // anything else, including null or empty, leaves the dialog showing for the block
                // below.
                res = res.toLowerCase();
                if (res.contains("ok")) {
                    // Saves the outer is_notif, which is true whenever this task runs, then
                    // applies the same locale and navigation as the path without notifications.
                    session.set_notif_status(is_notif);
                    Resources resources = mActivity.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = new Locale(language.toLowerCase());
                    resources.updateConfiguration(configuration, dm);

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if(!session.isProCompte()){
                        Log.e("is not a pro", "is not a pro");

                        Intent mainActivity = new Intent(mActivity, EspaceClientActivity.class);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(mainActivity);
                        mActivity.finish();
                    }else {
                        Intent mainActivity = new Intent(mActivity, EspaceClientActivity.class);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(mainActivity);
                    }
                }
            }
            // On success the dialog was already dismissed above, so this block only acts after a
            // failed or empty reply, closing the dialog and showing the Login_failed toast.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.Login_failed), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(res);
        }
    }
}
