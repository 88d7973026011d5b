/*
 * Lets the signed-in account change its password. onCreate binds three password fields and two
 * text buttons: save runs enregistrer, while cancel or back runs quitter, which asks for
 * confirmation before closing. enregistrer validates the fields and checks the old password
 * against the one kept in SessionManager under Constant.KEY_PWD. It then sends the new password to
 * the user or the sub-user endpoint, chosen by the static EspaceClientActivity.is_subuser. On
 * success the handlers store the new password in the session, and errors are reported through
 * reusable custom dialogs or toasts; both paths that close the screen set
 * EspaceClientActivity.is_call_for_back_btn to true before finish.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.UpdateSubUserPasswordServer;
import com.fenvato.camera.request.UpdateUserPasswordRequestServer;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends AppCompatActivity {
    TextView tvcancel,tv_save;
    EditText et_old_password,et_new_password,et_confirm_password;
    /**
     * Shared builder for the leave-confirmation dialog; afficher_alert_cancel sets its message and
     * buttons again on each call and creates a fresh dialog from it.
     */
    AlertDialog.Builder builder;
    private SessionManager mSession;
    /**
     * Created on first use by afficher_alert_warning and afficher_alert_success and never cleared,
     * so repeated messages reuse one dialog instead of stacking new ones.
     */
    AlertDialog alertDialogerror,alertDialogsuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        mSession=new SessionManager(UpdatePasswordActivity.this);
        builder = new AlertDialog.Builder(UpdatePasswordActivity.this);
        tvcancel=findViewById(R.id.tvcancel);
        tv_save=findViewById(R.id.tv_save);
        et_old_password=findViewById(R.id.et_old_password);
        et_new_password=findViewById(R.id.et_new_password);
        et_confirm_password=findViewById(R.id.et_confirm_password);

        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enregistrer();
            }
        });
    }
    /**
     * Back does not close the screen directly; it goes through the same confirmation as the cancel
     * button.
     */
    @Override
    public void onBackPressed() {
        quitter();
    }
    private void quitter() {
        afficher_alert_cancel();
    }
    private void afficher_alert_cancel () {
        // set message and title
        builder.setMessage(R.string.cancel_message)
                .setTitle("");
        // Not cancelable, so back or a tap outside cannot dismiss the prompt and the user must
        // choose a button. Continue sets the static flag read by EspaceClientActivity and finishes
        // this activity, while the negative button only closes the dialog.
        builder.setCancelable(false)
                .setPositiveButton(getString(R.string.continuer), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        EspaceClientActivity.is_call_for_back_btn=true;
                        dialog.cancel();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // create and show the alertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // typeface of the message
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        // The message view is looked up after show, because that is when the dialog's content
        // exists, so the typeface cannot be set on the builder.
        messageView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
    /**
     * Validates the fields as a chain in which only the first failing rule is reported: empty old
     * password, empty new password, empty confirmation, then confirmation differing from the new
     * password. Only when all pass does verif become true and the network step run. For example
     * old "a", new "b1", confirm "b2" stops at the mismatch warning and sends nothing.
     */
    private void enregistrer() {
        boolean verif=false;
        if(et_old_password.getText().toString().length()==0){
            afficher_alert_warning(getString(R.string.enter_password));
            Log.e("condition1","et_old_password!!!");
            et_old_password.requestFocus();
            et_old_password.setError(getString(R.string.enter_old_password));
            verif=false;
        }
        else{
            Log.e("condition2","et_old_password!!!");
            if(et_new_password.getText().toString().length()==0){
                et_new_password.requestFocus();
                afficher_alert_warning(getString(R.string.enter_new_password));
                verif=false;
            }
            else{
                // An empty confirmation is reported only as an error on the field, with no warning
                // dialog, unlike the other three checks.
                if(et_confirm_password.getText().toString().length()==0){
                    et_confirm_password.requestFocus();
                    et_confirm_password.setError(getString(R.string.enter_password));
                    verif=false;
                }
                else{
                    // Exact, case-sensitive comparison; no length or strength rule is applied to
                    // the new password.
                    if(!et_confirm_password.getText().toString().equals(et_new_password.getText().toString())){
                        afficher_alert_warning(getString(R.string.toast_pwd));
                        verif=false;
                    }
                    else{
                        verif=true;
                    }
                }
            }
        }
        if(verif==true){

            // The old password is compared with the value stored in the session; a mismatch shows
            // a warning and no request is sent.
            if(!et_old_password.getText().toString().equals(mSession.getUserDetails().get(Constant.KEY_PWD))){
                Log.e("pwd","current password does not match");
                afficher_alert_warning(getString(R.string.wrong_actual_pwd));
            }
            else{
                // Both endpoint URLs are built from Constant.BaseUrl and the session id, though
                // only one of them is used below.
                String var_updateUserDetailRequest = Constant.BaseUrl + "SDK_V2/setUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                String var_updateSubUserDetailRequest = Constant.BaseUrl + "SDK_V2/setSubUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                // Passed to the request object, and dismissed in onPostExecute if it is still
                // showing.
                final ProgressDialog p_dialog = new ProgressDialog(UpdatePasswordActivity.this);
                // is_subuser is a string flag: exactly "false" selects the main-user request, and
                // any other value selects the sub-user request.
                if (EspaceClientActivity.is_subuser.equals("false")){
                    // The new password is read from the field here when the request is made, and
                    // read again in onPostExecute when it is saved to the session.
                    new UpdateUserPasswordRequestServer(UpdatePasswordActivity.this,mSession.get_id_user(), et_new_password.getText().toString(),
                            p_dialog) {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            Log.e("UpdateUser","Result = "+result);
                            if(p_dialog.isShowing()){
                                p_dialog.hide();
                                p_dialog.dismiss();
                            }
                            try {
                                // A body that is not JSON, or that lacks a "code" key, throws
                                // JSONException and ends in the same error toast as a non-zero
                                // code.
                                JSONObject jsonObject = new JSONObject(result);
                                // Code "0", compared ignoring case, means success; the session
                                // copy of the password is then updated so the old-password
                                // comparison in enregistrer matches the new value next time.
                                if(jsonObject.getString("code").equalsIgnoreCase("0")){
                                    mSession.set_password(et_new_password.getText().toString());
                                    // On the main-user path, success goes through the dialog whose
                                    // OK button closes the screen.
                                    afficher_alert_success(getString(R.string.change_password_succes));
                                    Log.e("new_password","password updated");
                                }
                                else{
                                    Toast.makeText(UpdatePasswordActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("JSONException",e.toString()+"");
                                Toast.makeText(UpdatePasswordActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(var_updateUserDetailRequest);
                }
                else{
                    new UpdateSubUserPasswordServer(UpdatePasswordActivity.this,mSession.get_id_user(), et_new_password.getText().toString(),
                            p_dialog) {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            Log.e("UpdateSubUser","Result = "+result);
                            if(p_dialog.isShowing()){
                                p_dialog.hide();
                                p_dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if(jsonObject.getString("code").equalsIgnoreCase("0")){
                                    mSession.set_password(et_new_password.getText().toString());
                                    // On the sub-user path, success is only a toast, so this
                                    // screen stays open with the fields still filled.
                                    Toast.makeText(UpdatePasswordActivity.this, getString(R.string.change_password_succes)+"",Toast.LENGTH_SHORT).show();
                                    Log.e("new_password","password updated");
                                }
                                else{
                                    Toast.makeText(UpdatePasswordActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("JSONException",e.toString()+"");
                                Toast.makeText(UpdatePasswordActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(var_updateSubUserDetailRequest);
                }
            }

        }
    }
    /**
     * Builds the warning dialog from alerte_msg_warning on the first call only; later calls reuse
     * it. If the dialog is already visible it is not shown again, and only its message changes.
     */
    private void afficher_alert_warning(String message1) {
        if (alertDialogerror == null) {
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.alerte_msg_warning, null);
            TextView tv_message = (TextView)alertLayout.findViewById(R.id.tv_message);
            Button btn_ok = (Button) alertLayout.findViewById(R.id.btn_ok);
            AlertDialog.Builder alert = new AlertDialog.Builder(UpdatePasswordActivity.this);
            alert.setView(alertLayout);
            alert.setCancelable(true);
            alertDialogerror = alert.create();
            tv_message.setText(message1);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialogerror.dismiss();
                }
            });
            // Transparent window background, so only the inflated layout is visible around the
            // message.
            alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!alertDialogerror.isShowing()) {
            alertDialogerror.show();
        }
        // the dialog is reused, so show the current message
        ((TextView) alertDialogerror.findViewById(R.id.tv_message)).setText(message1);
    }
    /**
     * Built once from alert_msg_success, like the warning dialog; its OK button is the path by
     * which a successful main-user change leaves this screen.
     */
    private void afficher_alert_success(String message) {
        if (alertDialogsuccess == null) {
            LayoutInflater inflater = getLayoutInflater();
            View alertLayout = inflater.inflate(R.layout.alert_msg_success, null);
            TextView tv_message = (TextView)alertLayout.findViewById(R.id.tv_message);
            Button btn_ok = (Button) alertLayout.findViewById(R.id.btn_ok);
            AlertDialog.Builder alert = new AlertDialog.Builder(UpdatePasswordActivity.this);
            alert.setView(alertLayout);
            alert.setCancelable(true);
            alertDialogsuccess = alert.create();
            tv_message.setText(message);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialogsuccess.dismiss();
                    // The close happens 500 ms after dismissing, and the static flag is set just
                    // before finish, matching the cancel path.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EspaceClientActivity.is_call_for_back_btn=true;
                            finish();
                        }
                    }, 500);
                }
            });
            alertDialogsuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!alertDialogsuccess.isShowing()) {
            alertDialogsuccess.show();
        }
    }
}
