/*
 * Lets a user choose a new password from a reset link: the launching intent's data URI supplies
 * the token ("tkt"), the email and an optional user type. Pressing reset checks the two password
 * fields, then chains two requests, sending the password reset only after the token check returns
 * code "0". Every outcome ends in a custom alert. On success the alert stores the new password and
 * email in SessionManager and opens Login_Activity. One progress dialog is shown on click, and
 * each path out of reset() dismisses it before any alert appears.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CheckForResetToken;
import com.fenvato.camera.request.ResetPassword;

import java.util.HashMap;

public class ForgetPassword_Activity extends AppCompatActivity {

    Button btn_reset;
    Button btn_cancel;
    EditText et_email;
    EditText et_password;
    EditText et_password_confirm;
    private ProgressDialog dialog;
    /**
     * Read from the URI query; null when the link lacks that parameter.
     */
    String token;
    String email;
    /**
     * Stays "" when the link has no "type" parameter, so the requests never receive null for it.
     */
    String typeuser = "";

    /**
     * Kept so the success dialog's click handler can build SessionManager with this activity.
     */
    private Activity mActivity;
    ImageView iv_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_layout);

        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        iv_app = (ImageView) findViewById(R.id.iv_app);

        mActivity = ForgetPassword_Activity.this;
        iv_app = findViewById(R.id.iv_app);
        dialog = new ProgressDialog(ForgetPassword_Activity.this);

        //set logo
        Resources resources = getResources();
        // The logo drawable is chosen by name from a string resource; if no drawable has that
        // name, getIdentifier gives 0 and getDrawable throws Resources.NotFoundException.
        String resName = getResources().getString(R.string.app_logo_name);
        final int resourceId = resources.getIdentifier(resName, "drawable", getPackageName());
        final Drawable logo = resources.getDrawable(resourceId);
        iv_app.setImageDrawable(logo);
        iv_app.setBackgroundColor(ContextCompat.getColor(ForgetPassword_Activity.this, R.color.app_background));

        //deep-link data
        Uri uri = getIntent().getData();
        // The reset button gets its listener only when the activity was opened with data, so
        // without a link only cancel responds.
        if (uri != null) {
            // Logs the link with its query stripped, so this line omits the token and email.
            Log.e("uri", "uri = " + uri.buildUpon().clearQuery().build());
            token = uri.getQueryParameter("tkt");
            email = uri.getQueryParameter("email");
            Log.e("params","uri.getQueryParameterNames().contains(type) = " + uri.getQueryParameterNames().contains("type"));
            // Checking the parameter names first keeps typeuser at "" instead of letting
            // getQueryParameter return null.
            if (uri.getQueryParameterNames().contains("type")) {
                typeuser =uri.getQueryParameter("type");
            }
            Log.e("params", "\temail = " + email + "\ttype = " + typeuser);

            // The email is prefilled but stays editable, and the requests send the field's current
            // text, not the URI value.
            et_email.setText(email);
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against showing the same dialog twice when the button is tapped
                    // again.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }

                    reset();
                }
            });
        }else {
            Log.e("uri", "uri = nulle");
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });
    }//****************fin onCreate****************//

    /**
     * Only the first failing check is flagged. For example, password "abc" and confirmation "abd"
     * pass the two empty checks and fail the equality check, so the error shows on the
     * confirmation field and nothing is sent.
     */
    private void reset() {

        boolean validate = true;

        if (et_password.getText().toString().isEmpty()) {
            et_password.setError(getString(R.string.enter_password));
            validate =false;
        }else if (et_password_confirm.getText().toString().isEmpty()) {
            et_password_confirm.setError(getString(R.string.error_wrong_password));
            validate =false;
        }else if (!et_password_confirm.getText().toString().equals(et_password.getText().toString())) {
            et_password_confirm.setError(getString(R.string.error_wrong_password));
            validate =false;
        }else {
            validate =true;
        }
        if (validate) {

            Log.e("CheckForResetToken","typeuser***** " + typeuser);
            // The endpoint URL goes to execute, while the email, token and type go to the
            // constructor.
            String CheckForResetToken_url = Constant.BaseUrl + "SPECIFIC_V1/checkForResetToken";
            new CheckForResetToken(ForgetPassword_Activity.this, et_email.getText().toString(), token,typeuser) {
                @Override
                protected void onPostExecute(HashMap<String, String> toKen) {
                    super.onPostExecute(toKen);

                    Log.e("CheckForResetToken", "CheckForResetToken: "+toKen);
                    Log.e("CheckForResetToken", "email****: "+et_email.getText().toString());

                    // A null map or a response without "code" is treated as a generic error, not
                    // as an invalid token.
                    if (toKen != null && toKen.get("code") != null) {

                        // Only code "0" (compared ignoring case) counts as a valid token; any
                        // other code shows the token-invalid message.
                        if (toKen.get("code").equalsIgnoreCase("0")) {

                            String ResetPassword = Constant.BaseUrl + "SPECIFIC_V1/resetPassword";
                            // Nested in the token callback so the reset is only sent after the
                            // token is accepted; the password field is read at this point.
                            new ResetPassword(ForgetPassword_Activity.this,  et_email.getText().toString(), token, et_password.getText().toString(),typeuser) {
                                @Override
                                protected void onPostExecute(HashMap<String, String> reset) {
                                    super.onPostExecute(reset);

                                    if (reset != null && reset.get("code") != null) {

                                        // Dismissed before either alert so the progress spinner
                                        // never stays on top of the result.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        if (reset.get("code").equalsIgnoreCase("0")) {

                                            //afficher message ok et donner loginInfo
                                            afficher_alerte_success(getResources().getString(R.string.msg_success_reset));

                                        }else {
                                            afficher_alerte_error(getResources().getString(R.string.error_msg));
                                        }
                                    }else {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        afficher_alerte_error(getResources().getString(R.string.error_msg));
                                    }
                                }
                            }.execute(ResetPassword);
                            //***************fin ResetPassword****************//
                        }else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            afficher_alerte_error(getResources().getString(R.string.token_invalid));
                        }

                    }else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        afficher_alerte_error(getResources().getString(R.string.error_msg));
                    }
                }
            }.execute(CheckForResetToken_url);
            //***************fin CheckForResetToken****************//

        }else {//***************fin validation****************//
            // Validation failed, so the dialog shown by the click handler is closed while the
            // field errors stay visible.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }//****************fin reset****************//

    private void quitter() {
        finish();
    }//****************fin quitter****************//

    /**
     * Builds an alert from the error layout whose OK button only closes it; it can also be
     * cancelled by tapping outside or pressing back.
     */
    private void afficher_alerte_error(String message) {
        LayoutInflater li = getLayoutInflater();

        //Creating a view to get the dialog box
        View confirmDialog = li.inflate(R.layout.alert_msg_error, null);

        // get the Refferences of views
        Button btn_ok = (Button) confirmDialog.findViewById(R.id.btn_ok);

        TextView tv_message = (TextView) confirmDialog.findViewById(R.id.tv_message);
        tv_message.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgetPassword_Activity.this);

        //Adding our dialog box to the view of alert dialog
        alertDialogBuilder.setView(confirmDialog);
        alertDialogBuilder.setCancelable(true);
        final AlertDialog alert = alertDialogBuilder.create();

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss the dailog screen
                alert.dismiss();
            }

        });

        // The window exists only after create(); making its background transparent lets the
        // inflated layout's own background show as the dialog's look.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }//****************fin afficher_alerte_error****************//

    /**
     * Same dialog setup as the error alert, but its OK button also completes the flow.
     */
    private void afficher_alerte_success(String message) {

        LayoutInflater li = getLayoutInflater();

        //Creating a view to get the dialog box
        View confirmDialog = li.inflate(R.layout.alert_msg_success, null);

        // get the Refferences of views
        Button btn_ok = (Button) confirmDialog.findViewById(R.id.btn_ok);

        TextView tv_message = (TextView) confirmDialog.findViewById(R.id.tv_message);
        tv_message.setText(message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgetPassword_Activity.this);

        //Adding our dialog box to the view of alert dialog
        alertDialogBuilder.setView(confirmDialog);
        alertDialogBuilder.setCancelable(true);
        final AlertDialog alert = alertDialogBuilder.create();

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss the dailog screen
                alert.dismiss();

                Log.i("afficher_alerte_success","success" + et_email.getText().toString());
                // Saves the new password and the email as they are in the fields when OK is
                // tapped, so the login screen can use them.
                SessionManager sessionManager = new SessionManager(mActivity);
                sessionManager.set_password(et_password.getText().toString());
                sessionManager.setEmail(et_email.getText().toString());

                Intent intent = new Intent(ForgetPassword_Activity.this, Login_Activity.class);
                startActivity(intent);
                // Finishing here removes the reset screen, so pressing back from login does not
                // return to it.
                quitter();
            }

        });
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
    }//****************fin afficher_alerte_success****************//

}//****************fin ForgetPassword_Activity****************//
