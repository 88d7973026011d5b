/*
 * Edits the account's first name, last name and email. onCreate fills the fields from
 * SessionManager; save runs enregistrer, while cancel or back runs quitter, which asks before
 * closing. enregistrer requires only a non-empty email, then sends all three values to the user or
 * sub-user endpoint chosen by the static EspaceClientActivity.is_subuser, with the session id in
 * the URL. On a response code of "0" the handler copies the three field values into the session
 * and shows a toast. The main-user path also closes the screen after 500 ms, setting
 * EspaceClientActivity.is_call_for_back_btn first, as the cancel dialog does.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.UpdateSubUserDetailRequestServer;
import com.fenvato.camera.request.UpdateUserDetailRequestServer;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity {
    TextView tvcancel,tv_save;
    EditText et_firstname,et_lastname,et_email;
    /**
     * Shared builder reused by afficher_alert_cancel for each leave-confirmation dialog.
     */
    AlertDialog.Builder builder;
    private SessionManager mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        mSession=new SessionManager(UpdateProfileActivity.this);
        builder = new AlertDialog.Builder(UpdateProfileActivity.this);

        et_firstname=findViewById(R.id.et_firstname);
        et_lastname=findViewById(R.id.et_lastname);
        et_email=findViewById(R.id.et_email);
        tvcancel=findViewById(R.id.tvcancel);
        tv_save=findViewById(R.id.tv_save);

        // The session can return the literal text "null" for a name, and that is shown as an empty
        // field instead of the word.
        if(mSession.get_Firstname().equals("null")){
            et_firstname.setText("");
        }
        else{
            et_firstname.setText(mSession.get_Firstname());
        }

        if(mSession.get_Lastname().equals("null")){
            et_lastname.setText("");
        }
        else{
            et_lastname.setText(mSession.get_Lastname());
        }
        // Email is taken from the user details map as it is, without the "null" text check applied
        // to the names.
        et_email.setText(mSession.getUserDetails().get(Constant.KEY_EMAIL));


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
        // Keeps the keyboard hidden when the screen opens, even though the fields are editable.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    /**
     * Only the email is validated, and only for being non-empty; first and last name may be blank
     * and are sent as they are. For example, an email of "a" passes, since there is no format
     * test.
     */
    private void enregistrer() {
        boolean verif=false;
        if (et_email.getText().toString().length()==0){
            et_email.setError(getString(R.string.enter_valid_email));
            verif=false;
        }
        else{
            verif=true;
        }
        if(verif==true){
            String var_updateUserDetailRequest = Constant.BaseUrl + "SDK_V2/setUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
            String var_updateSubUserDetailRequest = Constant.BaseUrl + "SDK_V2/setSubUser?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

            // Handed to the request object and dismissed in onPostExecute if it is still showing.
            final ProgressDialog p_dialog = new ProgressDialog(UpdateProfileActivity.this);

            // Exactly "false" selects the main-user endpoint; any other value of the static flag
            // sends to the sub-user endpoint.
            if (EspaceClientActivity.is_subuser.equals("false")){
                // The field values are read here for the request and read again in onPostExecute
                // when they are saved to the session.
                new UpdateUserDetailRequestServer(UpdateProfileActivity.this,mSession.get_id_user(), ""+et_firstname.getText().toString(),
                        ""+et_lastname.getText().toString(), et_email.getText().toString(),p_dialog) {
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        Log.e("UpdateUser","Result = "+result);
                        if(p_dialog.isShowing()){
                            p_dialog.hide();
                            p_dialog.dismiss();
                        }
                        try {
                            // A body that is not JSON or has no "code" key throws JSONException
                            // and gives the same error toast as a non-zero code.
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject.getString("code").equalsIgnoreCase("0")){
                                // Session values change only after the server reports code "0", so
                                // a failed save leaves the values used for the pre-fill unchanged.
                                mSession.set_Firstname(et_firstname.getText().toString());
                                mSession.set_email(et_email.getText().toString());
                                mSession.set_Lastname(et_lastname.getText().toString());
                                Toast.makeText(UpdateProfileActivity.this, getString(R.string.user_update_succes)+"",Toast.LENGTH_SHORT).show();
                                // Closing happens 500 ms after the toast is shown, and the flag is
                                // set first, as on the cancel path.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EspaceClientActivity.is_call_for_back_btn=true;
                                        finish();
                                    }
                                }, 500);
                            }
                            else{
                                Toast.makeText(UpdateProfileActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UpdateProfileActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(var_updateUserDetailRequest);
            }
            else{
                new UpdateSubUserDetailRequestServer(UpdateProfileActivity.this,mSession.get_id_user(), ""+et_firstname.getText().toString(),
                        ""+et_lastname.getText().toString(), et_email.getText().toString(),p_dialog) {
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
                                mSession.set_Firstname(et_firstname.getText().toString());
                                mSession.set_email(et_email.getText().toString());
                                mSession.set_Lastname(et_lastname.getText().toString());
                                // The sub-user path shows the toast but does not finish, so the
                                // screen stays open.
                                Toast.makeText(UpdateProfileActivity.this, getString(R.string.user_update_succes)+"",Toast.LENGTH_SHORT).show();
                            }
                            else{
                                Toast.makeText(UpdateProfileActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UpdateProfileActivity.this, getString(R.string.error_getting_result)+"",Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(var_updateSubUserDetailRequest);
            }
        }
    }
    /**
     * Back routes to the confirmation dialog instead of closing immediately.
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
        // Not cancelable, so back or an outside tap cannot dismiss it. Continue sets the static
        // flag and finishes; the other button only closes the dialog.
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
        // Applied after show, because the message view is only available once the dialog is
        // displayed.
        messageView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
