/*
 * Account settings screen that loads the user's profile from the server, stores it in the session
 * and in shared statics of EspaceClientActivity, and fills the name and email fields. A progress
 * dialog covers the load. Depending on a flag in the profile list, a second request either fills
 * the mail-notification switch or the switch row is hidden. User toggles of that switch are sent
 * back to the server. The password rows open UpdatePasswordActivity, and they are disabled for
 * accounts the session marks as managed. The class also holds a dialog-based password change that
 * picks the user or sub-user endpoint, plus an AsyncTask that fetches a URL's content off the UI
 * thread for callers to handle.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.GetInfoAppRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MailSetNotificationModeRequestServer;
import com.fenvato.camera.request.UpdateSubUserPasswordServer;
import com.fenvato.camera.request.UpdateUserPasswordRequestServer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountFragment extends Fragment {

    /**
     * Shared by the notification-mode callback, which sets its state from the server, and by the
     * change listener, which sends user toggles.
     */
    Switch sw_activate_notif_mail;
    private SessionManager mSession;
    /**
     * Captured in onCreateView and used later by asynchronous callbacks for toasts, dialogs and
     * view lookups.
     */
    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_settings_activity, container, false);
        mActivity = getActivity();
        mSession = new SessionManager(getActivity());
        RelativeLayout rl = view.findViewById(R.id.rlmdp);
        ImageButton imgbtn = view.findViewById(R.id.imgbtnmdp);

        sw_activate_notif_mail = (Switch) view.findViewById(R.id.sw_activate_notif_mail);


        EditText et_lastname = (EditText) view.findViewById(R.id.et_lastname);
        EditText et_firstname = (EditText) view.findViewById(R.id.et_account_two);
        EditText et_email = (EditText) view.findViewById(R.id.et_email);

        //Get User info from server using sessionId
        //appName here tells the server which app variant is calling

        String appName;
        // Constant.ISJARVIS picks one of two app names, sent as the mobileAppName query parameter.
        if (Constant.ISJARVIS){
            appName="JarvisVideo";
        } else
            appName="ima";

        // Result: BaseUrl + "UsersFunc/GetInfoApp?sessionId=<session id>&mobileAppName=<appName>".
        String url = Constant.BaseUrl + "UsersFunc/GetInfoApp" + "?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&mobileAppName="+appName;

        // Dismissed on several paths: null or empty result, mail config "false", the end of the
        // notification request, or any exception in the callback.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        new GetInfoAppRequestServer(getActivity()) {
            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                EspaceClientActivity.userInfo = result;
                // For a null or empty list the dialog closes here and nothing else is done.
                // Otherwise it stays up until a later branch closes it.
                if (result == null || result.isEmpty()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    try {
                        if (!result.isEmpty()) {

                            // Positional list: 1 email, 2 contact URL, 3 first name, 4 last name,
                            // 5 user id, 6 sub-user flag, 18 mail-config flag. A list shorter than
                            // 19 entries throws when an index is out of range, and the outer catch
                            // then dismisses the dialog.
                            EspaceClientActivity.urlcontact = result.get(2);
                            Log.e("urlcontact", EspaceClientActivity.urlcontact);

                            EspaceClientActivity.urlcontact = result.get(2);
                            Log.e("urlcontact", EspaceClientActivity.urlcontact);

                            String userEmail = result.get(1);
                            String userFirstname = result.get(3);
                            String userLastname = result.get(4);
                            String userId = result.get(5);

                            String isSubUser = result.get(6);
                            // Kept as a string; afficher_alert_change_password later tests it
                            // against "false" to choose the endpoint.
                            EspaceClientActivity.is_subuser = isSubUser;

                            // Saved to the session first; the fields below are filled by reading
                            // the values back from it.
                            mSession.set_Firstname(userFirstname);
                            mSession.set_Lastname(userLastname);
                            mSession.set_id_user(userId);
                            mSession.set_email(userEmail);


                            // The literal text "null" marks a missing value and is shown as an
                            // empty field.
                            if (mSession.get_Firstname().equals("null")) {
                                et_firstname.setText("");
                            } else {
                                et_firstname.setText(mSession.get_Firstname());
                            }

                            if (mSession.get_Lastname().equals("null")) {
                                et_lastname.setText("");
                            } else {
                                et_lastname.setText(mSession.get_Lastname());
                            }

                            if (mSession.get_email().equals("null")) {
                                et_email.setText("");
                            } else {
                                et_email.setText(mSession.get_email());
                            }


                            Log.e("KEY_EMAIL", mSession.getUserDetails().get(Constant.KEY_EMAIL));
                            // Replaces whatever the branch above put in the email field with the
                            // KEY_EMAIL entry of getUserDetails.
                            et_email.setText(mSession.getUserDetails().get(Constant.KEY_EMAIL));


                            //Get notification email mode :

                            if (result.get(18).equalsIgnoreCase("false")) {
                                // Index 18 equal to "false", in any letter case, hides the
                                // notification row and closes the dialog here, because no second
                                // request follows.
                                Log.e(" GetInfoApp", "hasMailConfig = " + result.get(18));

                                RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                rl_notif_mail.setVisibility(View.GONE);
                                if (progressDialog.isShowing()) {
                                    progressDialog.hide();
                                    progressDialog.dismiss();
                                }
                            } else {
                                // Otherwise the notification mode is fetched with the session id
                                // and the user id just saved, and the dialog closes when that
                                // request finishes.
                                String url1 = Constant.BaseUrl + "/SDK_V2/MailGetNotificationMode" + "?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&userId=" + mSession.get_id_user();
                                new MailGetNotificationMode() {
                                    @Override
                                    protected void onPostExecute(String result) {
                                        super.onPostExecute(result);
                                        Log.e("MailGetNotif", "result = " + result);
                                        try {
                                            // A null result becomes an empty string, which makes
                                            // JSONObject throw JSONException; the catch then hides
                                            // the row and shows the error toast.
                                            JSONObject json = new JSONObject(result != null ? result : "");


                                            if (json.has("success")) {


                                                // The value must equal the string "1". A numeric 1
                                                // parses as an Integer, is not equal, and takes the
                                                // else branch.
                                                if (json.get("success").equals("1")) {
                                                    boolean boolFromServ = false;

                                                    // getBoolean accepts a JSON boolean or the strings
                                                    // "true"/"false". A missing key throws JSONException
                                                    // and ends in the catch below.
                                                    boolFromServ=json.getBoolean("SendNotificationMobile");

                                                    if (boolFromServ) {
                                                        sw_activate_notif_mail.setChecked(true);
                                                    } else {
                                                        sw_activate_notif_mail.setChecked(false);
                                                    }
                                                } else {
                                                    Log.e("MailGetNotif", "result does have success different of 1 ");
                                                    RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                                    rl_notif_mail.setVisibility(View.GONE);
                                                    afficher_toast(mActivity.getString(R.string.error_getting_result));
                                                }
                                            } else {
                                                Log.e("MailGetNotif", "result does not have success");
                                                RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                                rl_notif_mail.setVisibility(View.GONE);
                                                afficher_toast(mActivity.getString(R.string.error_getting_result));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.e("MailGetNotif", "JsonException e = " + e.toString());
                                            RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                            rl_notif_mail.setVisibility(View.GONE);
                                            afficher_toast(mActivity.getString(R.string.error_getting_result));
                                        }

                                        // Reached after every branch above, including the catch,
                                        // so the dialog always closes once this request ends.
                                        if (progressDialog.isShowing()) {
                                            progressDialog.hide();
                                            progressDialog.dismiss();
                                        }

                                    }

                                }.execute(new String[]{url1});


                                //Put notification mode

                                sw_activate_notif_mail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        // setChecked from the server response also fires this
                                        // listener. The isPressed check limits sending to changes
                                        // made while the user is touching the switch.
                                        if (sw_activate_notif_mail.isPressed()) {

                                            ProgressDialog p_dialog = new ProgressDialog(mActivity);


                                            String url = Constant.BaseUrl + "/SDK_V2/MailSetNotificationMode";
                                            // Sends the session id, user id and new switch state,
                                            // posting to the MailSetNotificationMode URL.
                                            new MailSetNotificationModeRequestServer(mActivity, mSession.getUserDetails().get(Constant.KEY_ID_SESSION),
                                                    mSession.get_id_user(), isChecked, p_dialog) {
                                                @Override
                                                protected void onPostExecute(String result) {
                                                    super.onPostExecute(result);

                                                    // The dialog was handed to the request object; it is
                                                    // closed here if still showing.
                                                    if (p_dialog.isShowing()) {
                                                        p_dialog.hide();
                                                        p_dialog.dismiss();
                                                    }


                                                    try {
                                                        JSONObject json = new JSONObject(result);


                                                        if (json.has("success")) {
                                                            // Only a non-"1" or missing success shows an error
                                                            // toast; success is silent. The switch keeps the
                                                            // user's choice either way.
                                                            if (!json.get("success").equals("1")) {

                                                                afficher_toast(mActivity.getString(R.string.error_getting_result));
                                                            }
                                                        } else {
                                                            afficher_toast(mActivity.getString(R.string.error_getting_result));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        Log.e("MailSetNotif", "JsonException e = " + e.toString());
                                                        afficher_toast(mActivity.getString(R.string.error_getting_result));
                                                    }
                                                }
                                            }.execute(new String[]{url});
                                        }

                                    }
                                });
                            }


                        }
                    } catch (Exception e) {
                        // Catches anything thrown in the callback body, such as a short list, logs
                        // it and closes the progress dialog.
                        e.printStackTrace();
                        Log.e("onPostExecute", "error::" + e.toString());
                        progressDialog.dismiss();
                    }
                }
            }
        }.execute(new String[]{url});


        // The image button and the row both open UpdatePasswordActivity.
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UpdatePasswordActivity.class);
                startActivity(intent);
            }
        });

        // Only when ISJARVIS is off and the session's managed-account flag is set. The password
        // entry points are disabled, the static tv_update in EspaceClientActivity is dimmed and
        // greyed, the row is hidden, and an information panel is shown instead.
        if (!Constant.ISJARVIS && mSession.get_is_managed_by_imaprotect()) {
            rl.setEnabled(false);
            imgbtn.setEnabled(false);
            EspaceClientActivity.tv_update.setEnabled(false);
            EspaceClientActivity.tv_update.setAlpha(0.5f);
            EspaceClientActivity.tv_update.setTextColor(Color.parseColor("#c7c7c7"));
            rl.setVisibility(View.GONE);

            LinearLayout ll_info_ima_client = (LinearLayout) view.findViewById(R.id.ll_info_ima_client);
            ll_info_ima_client.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Shows message in the custom_toast layout, short duration, anchored bottom-centre with a
     * 40-pixel vertical offset.
     */
    public void afficher_toast(String message) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(mActivity);
        toast.setGravity((Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL), 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Password change dialog. It validates three fields, checks the old password against the one
     * stored in the session, then calls setUser or setSubUser depending on
     * EspaceClientActivity.is_subuser.
     */
    private void afficher_alert_change_password() {

        LayoutInflater factory = mActivity.getLayoutInflater();
        View deleteDialogView = factory.inflate(R.layout.alerte_change_password, null);
        Button btnvalidate = deleteDialogView.findViewById(R.id.btnvalidate);
        Button btncancel = deleteDialogView.findViewById(R.id.btncancel);
        final EditText et_old_pwd = deleteDialogView.findViewById(R.id.et_old_password);
        final EditText et_new_pwd = deleteDialogView.findViewById(R.id.et_new_password);
        final EditText et_confirm_pwd = deleteDialogView.findViewById(R.id.et_confirm_password);


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(deleteDialogView);
        builder.setCancelable(false);

        final AlertDialog alertDialog = builder.create();

        btnvalidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean valide = true;

                // Only the first failing check is flagged. For example, new "abc1" with confirm
                // "abc2" marks the confirm field and also shows a toast.
                if (et_old_pwd.getText().toString().length() == 0) {
                    et_old_pwd.setError(getString(R.string.enter_password));
                    valide = false;
                } else if (et_new_pwd.getText().toString().length() == 0) {
                    et_new_pwd.setError(getString(R.string.enter_password));
                    valide = false;
                } else if (et_confirm_pwd.getText().toString().length() == 0) {
                    et_confirm_pwd.setError(getString(R.string.enter_password));
                    valide = false;
                } else if (!et_confirm_pwd.getText().toString().equals(et_new_pwd.getText().toString())) {
                    et_confirm_pwd.setError(getString(R.string.confirm_pwd));
                    valide = false;
                    Toast.makeText(mActivity, R.string.toast_pwd, Toast.LENGTH_SHORT).show();
                }

                if (valide == true) {
                    // The old password is checked only against the session's stored KEY_PWD, not
                    // the server; a mismatch shows a toast and leaves the dialog open.
                    if (!et_old_pwd.getText().toString()
                            .equals(mSession.getUserDetails().get(Constant.KEY_PWD))) {
                        Log.e("pwd", "current password does not match written password");
                        Toast.makeText(mActivity, R.string.wrong_actual_pwd, Toast.LENGTH_SHORT).show();
                    } else {

                        String url_update_sub_user = Constant.BaseUrl + "SDK_V2/setSubUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                        String url_update_user = Constant.BaseUrl + "SDK_V2/setUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);


                        final ProgressDialog p_dialog = new ProgressDialog(mActivity);

                        // The exact string "false" selects the main-user endpoint; any other value
                        // selects the sub-user one.
                        if (EspaceClientActivity.is_subuser.equals("false")) {

                            new UpdateUserPasswordRequestServer(mActivity, mSession.get_id_user(), et_new_pwd.getText().toString(), p_dialog) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    Log.e("UpdateUser", "Result = " + result);

                                    if (p_dialog.isShowing()) {
                                        p_dialog.hide();
                                        p_dialog.dismiss();
                                    }
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // Code "0" means success. The new password is then stored
                                        // so later old-password checks compare against it.
                                        if (json.getString("code").equalsIgnoreCase("0")) {
                                            mSession.set_password(et_new_pwd.getText().toString());
                                            Toast.makeText(mActivity, "" + getString(R.string.change_password_succes), Toast.LENGTH_SHORT).show();
                                            Log.e("new_password", "password updated");
                                        } else {
                                            Toast.makeText(mActivity, "" + getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("JSONException", "" + e.toString());
                                    }
                                }
                            }.execute(new String[]{url_update_user});
                        } else {
                            new UpdateSubUserPasswordServer(mActivity, mSession.get_id_user(), et_new_pwd.getText().toString(), p_dialog) {
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    Log.e("UpdateSubUser", "Result = " + result);

                                    if (p_dialog.isShowing()) {
                                        p_dialog.hide();
                                        p_dialog.dismiss();
                                    }
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        if (json.getString("code").equalsIgnoreCase("0")) {
                                            mSession.set_password(et_new_pwd.getText().toString());
                                            Toast.makeText(mActivity, "" + getString(R.string.change_password_succes), Toast.LENGTH_SHORT).show();
                                            Log.e("new_password", "password updated");
                                        } else {
                                            Toast.makeText(mActivity, "" + getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("JSONException", "" + e.toString());
                                    }
                                }
                            }.execute(new String[]{url_update_sub_user});
                        }
                        // Dismissed as soon as the request starts, before any result; the
                        // callbacks still read the new password from et_new_pwd.
                        alertDialog.dismiss();
                    }
                }

            }

        });

        // Called after create, so it turns cancelling back on despite setCancelable(false):
        // touching outside or pressing back closes the dialog.
        alertDialog.setCanceledOnTouchOutside(true);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }


    /**
     * Fetches the content at args[0] on a background thread through JSONParser.getContent. Its own
     * onPostExecute handles nothing, so callers override it to parse the result.
     */
    class MailGetNotificationMode extends AsyncTask<String, String, String> {
        boolean notif_is_on = false;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            JSONParser jsonParser = new JSONParser();
            // Only the first argument is used; any further ones are ignored.
            String url_recording_period = args[0];

            Log.e("MailGetNotificationMode", "" + url_recording_period);

            return jsonParser.getContent(url_recording_period);
        }


        @Override
        protected void onPostExecute(String result) {

            // Every branch here is empty; the override in onCreateView calls super first and then
            // does the actual handling.
            if (result != null) {


                if (!result.equalsIgnoreCase("")) {


                } else {

                }
            } else {
            }


            super.onPostExecute(result);

        }
    }
}
