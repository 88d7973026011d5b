/*
 * Posts a JSON string to a URL fixed at construction, showing a progress dialog while the request
 * runs, and returns the raw reply body or null. onPostExecute chooses the feedback by matching
 * substrings in that raw text. A reply containing "success" is shown as is. Any other reply is
 * flattened into readable lines and checked against known server phrases: an edited sub-user
 * closes the activity, a created sub-user opens a dialog that reloads the sub-user list, and text
 * naming "firstName" opens a dialog leading to ManageUserFragment.
 */
package com.fenvato.camera.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvato.camera.adapter.UsersAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.ListUsers;
import com.brimelix.camera.ManageUserFragment;
import com.brimelix.camera.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SendDataToServer extends AsyncTask<String, String, String> {

    private Activity mActivity;

    private String URL_add_camera = "";
    private String TAG = "SendDataToServer";
    private ProgressDialog dialog;

    /**
     * The dialog is made once here and reused by onPreExecute and onPostExecute, which assumes it
     * is never null.
     */
    public SendDataToServer(Activity mActivity, String url_add_camera) {
        this.mActivity = mActivity;
        this.URL_add_camera = url_add_camera;
        dialog = new ProgressDialog(mActivity);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage(mActivity.getString(R.string.loading) + "...");
        // A dialog shown for a finishing activity can throw, so the dialog is skipped then.
        if (!mActivity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String streamJsonData = params[0];
        HttpURLConnection conn = null;
        URL url;
        BufferedReader reader = null;
        try {
            url = new URL(URL_add_camera);
            conn = (HttpURLConnection) url.openConnection();
            // setDoOutput is needed before writing a request body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            Writer out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            out.write(streamJsonData);
            Log.e(TAG, "ADDf Stream JsonDATA : " + streamJsonData);

            // Closing the writer flushes the body. It has to happen before getInputStream, which
            // completes the request. A non-2xx status makes getInputStream throw IOException, so
            // the task returns null.
            out.close();
            InputStream inputStream = conn.getInputStream();
            StringBuffer buffer = new StringBuffer();
            if (inputStream == null) {
                return null;
            } else {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;
                Log.e(TAG, "ADDf Stream reader : " + reader);
                // readLine strips line ends, so each line gets "\n" back and the body always ends
                // with a newline.
                while ((inputLine = reader.readLine()) != null) {
                    buffer.append(inputLine + "\n");
                }
                Log.e(TAG, "ADDf Stream inputLine : " + inputLine);
                // An empty body returns null, so onPostExecute shows nothing.
                if (buffer.length() == 0) {
                    Log.e(TAG, "ADDf Stream was empty. No point in parsing.");
                    return null;
                } else
                    streamJsonData = buffer.toString();
            }
        } catch (IOException exception) {

            exception.printStackTrace();
            Log.e(TAG, "Exception" + exception.toString());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "ADDf Error closing stream" + ex.toString());
                }
            }

        }
        return streamJsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e(TAG, "ADDf Stream: " + result);

        // The dialog is closed before any branch, including a null result.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // A body holding only the word null is treated like no reply.
        if (result != null && !result.isEmpty() && !result.equals("null")) {
            Log.e(TAG, "ADDf Stream: " + result);
            /** show message **/
            if (result.contains("success")) {
                Log.e(TAG, "Menu page :1  ");
                Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
                ConnectionDetector.showAlertDialog(mActivity, "", result, false);

            }
            else {
                Log.e(TAG, "Menu page :2  ");
                // Flattening example: {"error":"Login already exists"} becomes "Error " in place
                // of error, loses braces and quotes, and gets spaced colons, giving Error  : Login
                // already exists. Commas turn into line breaks, so each field shows on its own
                // line.
                String msg = result.replaceAll("error", "Error ");
                msg = msg.replace("}", "");
                msg = msg.replace("{", "");
                msg = msg.replace(":", " : ");
                msg = msg.replace("\"", "");
                msg = msg.replaceAll(",", "\n");
                // Affiche message erreur
                Log.e(TAG,"msg error"+msg+"+++");
                // These checks are separate ifs, so one reply can show several toasts. The example
                // above matches both "Error" and "Login already exists".
                if (msg.contains("Error")) {
                    Log.e(TAG, "message :1  ");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
                if (msg.contains("Session Key Required for this function")) {
                    Log.e(TAG, "message :2  ");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
                if (msg.contains("Login already exists")) {
                    Log.e(TAG, "message :3  ");
                    Toast.makeText(mActivity, "Login already exists", Toast.LENGTH_LONG).show();
                }
                if (msg.contains("Not a valid Email ID")) {
                    Log.e(TAG, "message :4  ");
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
/** alert edit **/

                if (msg.contains("sub-user account updated")) {
                    Log.e(TAG, "message :5 ");
                    // msg now holds localized text, so the later "firstName" check tests that text
                    // and not the server's.
                    msg = mActivity.getResources().getString(R.string.sub_user_edit);
                    ((Activity) SendDataToServer.this.mActivity).finish();
                }

                /** alert add **/

                if (msg.contains("sub-user account created")) {
                    Log.e(TAG, "message :6  ");
                    // The confirmation dialog's OK button reloads the sub-users so the new account
                    // appears.
                    msg = mActivity.getResources().getString(R.string.add_user_succes);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                    builder1.setMessage(msg);
                    builder1.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    try {
                                        SessionManager sessionManager = new SessionManager(mActivity);
                                        // The list request uses the session id stored at login.
                                        String sessId = (String) sessionManager.getUserDetails().get(Constant.KEY_ID_SESSION);
                                        String urlExec = Constant.BaseUrl + "SDK_V2/getListSubUsers?sessionId=" + sessId;
                                        Log.e("urlExec :", "urlExec :" + urlExec);
                                        final ProgressDialog progressDialogList = new ProgressDialog(mActivity);
                                        // onPostExecute is overridden to bind the result to the
                                        // ListUsers view in this activity. A non-empty list also
                                        // replaces ListUsers.mySubuserList, a null list goes to
                                        // VideList with its errors ignored, and an empty list
                                        // changes nothing.
                                        new GetListUsersRequestServer(mActivity, progressDialogList) {
                                            @Override
                                            protected void onPostExecute(final ArrayList<SubUsers> myList) {

                                                if( myList != null && !myList.isEmpty()){
                                                    ListUsers.mySubuserList = myList;
                                                    UsersAdapter usersAdapter = new UsersAdapter(mActivity,myList);
                                                    ListView listUser = (ListView) mActivity.findViewById(R.id.ListUsers);
                                                    listUser.setAdapter(usersAdapter);}
                                                else  if(myList== null)
                                                { try {
                                                    VideList(mActivity);
                                                } catch (Exception e){}
                                                }

                                                // The list dialog is dismissed only while the
                                                // activity is still alive.
                                                if (!mActivity.isFinishing()) {
                                                    if (progressDialogList != null && progressDialogList.isShowing())
                                                        progressDialogList.dismiss();
                                                }
                                                super.onPostExecute(myList);

                                            }
                                        }.execute(urlExec);
                                    } catch (ActivityNotFoundException | NullPointerException e) {
                                        Log.e("Menu page", e.toString());
                                    }
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }

                Log.e(TAG, "message add video:---"+msg+"----");
                // Text mentioning firstName gets a dialog that replaces this screen with
                // ManageUserFragment.
                if (msg.contains("firstName")) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                    builder1.setMessage(msg);
                    builder1.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    Log.e("Menu page", "add user :  ");
                                    Context context = mActivity.getApplicationContext();
                                    Intent intent;
                                    intent = new Intent(context, ManageUserFragment.class);
                                    // The intent is started from the application context, which
                                    // requires FLAG_ACTIVITY_NEW_TASK.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    ((Activity) mActivity).finish();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
                else {Log.e(TAG, "Menu page :3  ");
                }
            }
        }

    }
}
