/*
 * A fragment that shows the sub users of the logged-in account in a list and lets the user add a
 * new one through a dialog that has a profile choice. onCreateView reads the camera list from the
 * arguments. It then starts two server requests: one fills the static mySubuserList and the
 * ListView adapter, the other fills user_profiles. The add button does nothing until profiles have
 * arrived. An empty or null profile result disables both the add button and item clicks. A
 * successful add fetches the list again, and failure codes all go through one shared error dialog.
 * The two senddatatoserver overloads post JSON to the create and update endpoints on their own.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.adapter.SubUserProfileEditableAdapter;
import com.fenvato.camera.adapter.UsersAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Profile;
import com.fenvato.camera.entity.SubUsers;
import com.fenvato.camera.request.AddSubUserProfileRequestServer;
import com.fenvato.camera.request.GetListProfilesRequestServer;
import com.fenvato.camera.request.GetListUsersRequestServer;
import com.fenvato.camera.request.SendDataToServer;
import com.fenvato.camera.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListUsers extends Fragment {

    public static ListView lv;
    private ImageButton addBtn;
    public static EditText firstname, lastname, email;
    public static int currentOrientation;
    AlertDialog alertDialogerror;
    private TextView alertMessageError;
    public static Button btnvalidate, btncancel;
    /**
     * Set at the start of onCreateView; every listener, request callback and helper below uses it
     * for strings, dialogs and finding the ListUsers view, so none of them can work before that
     * call.
     */
    public static Activity mActivityNew;
    String idsubuser;
    private SessionManager session;
    public static RelativeLayout jarvis_bundle, hedarLayout;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Static, so it is shared by every instance of this fragment; filled from the "listcameras"
     * argument before any click handler can run, and the add dialog sizes its camera flag array
     * from it.
     */
    public static ArrayList<CameraPar> my_cameras ;
    /**
     * Stays null until the profile request returns a non-empty list; the add button click returns
     * early while it is null.
     */
    ArrayList<Profile> user_profiles ;
    public ArrayList<CameraPar> subuserCameraArray = new ArrayList<CameraPar>();
    private int indexCamera;
    ArrayList<String> m;
    /**
     * Item click positions index into this list, so it must stay in the same order as the adapter
     * rows.
     */
    public static ArrayList<SubUsers> mySubuserList = new ArrayList<>();
    public static ArrayList<SubUsers> mySubuserList2 = new ArrayList<SubUsers>();
    public static RadioButton radiobutton;
    public static Button btn_add_user;
    /**
     * Starts true, so rows are clickable before the profile request answers; set false only when
     * that request yields no profiles.
     */
    boolean has_profiles = true;
    public static Timer T;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        boolean fromSplash = false;
        View v = inflater.inflate(R.layout.manage_user_activity, container, false);
        super.onCreate(savedInstanceState);
        mActivityNew = getActivity();
        // The list is static and outlives a previous instance of this fragment, so it is emptied
        // before the list request refills it.
        mySubuserList.clear();
        session = new SessionManager(mActivityNew);
        session.putisFromSplash(fromSplash);
        cd = new ConnectionDetector(mActivityNew);

        lv = (ListView) v.findViewById(R.id.ListUsers);
        btn_add_user = (Button) v.findViewById(R.id.btn_add_user);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(has_profiles){
                    ArrayList<String> listcameralist = new ArrayList<String>();
                    ArrayList<CameraPar> list_subuser_Camera = new ArrayList<CameraPar>();
                    // The sub user's cameras; only their names are passed on, as the "listcam"
                    // string list extra.
                    list_subuser_Camera = mySubuserList.get(position).getChildren();
                    Profile p = mySubuserList.get(position).getProfile();
                    for (int i = 0; i < list_subuser_Camera.size(); i++) {
                        String nomcaemra = list_subuser_Camera.get(i).getName();
                        listcameralist.add(nomcaemra);
                    }

                    Intent intent = new Intent(mActivityNew, SubUserDetailsActivity.class);
                    intent.putExtra("firstName", mySubuserList.get(position).getfirstName());
                    intent.putExtra("lastName",mySubuserList.get(position).getlastName());
                    intent.putExtra("email", mySubuserList.get(position).getemail());
                    intent.putExtra("id", mySubuserList.get(position).getId());
                    intent.putExtra("listcam",listcameralist);
                    // A sub user without a profile opens the details screen with no id_profile or
                    // desc_profile extras.
                    if( null != mySubuserList.get(position).getProfile() ) {
                        intent.putExtra("id_profile", mySubuserList.get(position).getProfile().getId());
                        intent.putExtra("desc_profile", mySubuserList.get(position).getProfile().getdescription());
                    }
                    startActivity(intent);
                }

            }
        });

        btn_add_user.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v_new) {
                // Covers both "profiles not loaded yet" and "server returned none", because
                // user_profiles is only assigned a non-empty list.
                if (user_profiles == null) {
                    return;
                }

                View mView = LayoutInflater.from(mActivityNew).inflate(R.layout.alert_add_sub_user, null);
                Button validate = (Button) mView.findViewById(R.id.btnvalidate);
                Button close = (Button) mView.findViewById(R.id.close_btn);
                EditText firstname = (EditText) mView.findViewById(R.id.et_firstname);
                EditText lastname = (EditText) mView.findViewById(R.id.et_lastname);
                EditText email = (EditText) mView.findViewById(R.id.et_email);
                // This local GridView shadows the lv field; it shows the profile choices inside
                // the dialog, not the sub users.
                GridView lv = (GridView) mView.findViewById(R.id.ListViewcam);
                // One flag per camera, each starting at 0; the validate handler collects the id of
                // every camera whose flag is 1.
                int bxes_cam[] = new int[my_cameras.size()];
                for (int k = 0; k < my_cameras.size(); k++) {
                    bxes_cam[k] = 0;
                }

                // the first profile is selected by default
                int bxes[] = new int[user_profiles.size()];
                // With three profiles the flags become [1, 0, 0]; index 0 always exists because
                // user_profiles is never assigned an empty list.
                for (int k = 0; k < bxes.length; k++) {
                    if( k == 0 )
                        bxes[k] = 1;
                    else
                        bxes[k] = 0;
                }
                // The validate handler later reads the chosen row back from this adapter through
                // getSelectedPosition.
                lv.setAdapter(new SubUserProfileEditableAdapter(mActivityNew, user_profiles,bxes,0));


                AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivityNew);
                mBuilder.setView(mView);
                // setCanceledOnTouchOutside(true) below also makes a platform Dialog cancelable
                // again, so touching outside still closes this dialog.
                mBuilder.setCancelable(false);

                final AlertDialog dialog = mBuilder.create();

                // Now set button clicking event
                validate.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v2) {

                        // Only the first failing field gets an error per click. cancel ends true
                        // only when every check passes. A first name of spaces fails after trim,
                        // but a last name of spaces passes, since only its raw length is checked.
                        boolean cancel = false;
                        if (firstname.getText().toString().trim().equalsIgnoreCase("")) {
                            firstname.setError(mActivityNew.getString(R.string.valid_first_name));
                            cancel = false;
                        } else if (lastname.getText().toString().length() == 0) {
                            lastname.setError(mActivityNew.getString(R.string.valid_last_name));
                            cancel = false;
                        } else if (email.getText().toString().length() == 0) {
                            email.setError(mActivityNew.getString(R.string.valid_email));
                            cancel = false;
                        } else if (!isEmailValid2(email.getText().toString())) {
                            email.setError(mActivityNew.getString(R.string.email_ivalid));
                            cancel = false;
                        } else {
                            cancel = true;
                        }

                        if (cancel == true) {
                            // The address must also match the platform EMAIL_ADDRESS pattern. If
                            // it passes isEmailValid2 but fails this one, the click does nothing
                            // and shows no error.
                            if (firstname.getText().toString().length() > 0 && lastname.getText().toString().length() > 0 && email.getText().toString().length() > 0
                                    && isEmailValid(email.getText().toString())) {
                                // Connectivity is checked again at submit time, because the dialog
                                // can stay open while the network drops.
                                cd = new ConnectionDetector(mActivityNew);
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    ArrayList<String> m = new ArrayList<String>();
                                    for (int ll = 0; ll < bxes_cam.length; ll++) {
                                        if (bxes_cam[ll] == 1) {
                                            Log.e("aa", String.valueOf(my_cameras.get(ll).getCameraId()));
                                            String idcam = String.valueOf(my_cameras.get(ll).getCameraId());
                                            m.add(idcam);
                                        }
                                    }
                                    // The profile id sent to the server is taken from the
                                    // adapter's current selection, not from the initial flags in
                                    // bxes.
                                    SubUserProfileEditableAdapter adapter = (SubUserProfileEditableAdapter) lv.getAdapter();
                                     int pos = adapter.getSelectedPosition();

                                     String id_profile = user_profiles.get(pos).getId();

                                    ProgressDialog progress_add_user = new ProgressDialog(mActivityNew);


                                    String method = Constant.BaseUrl + "SDK_V2/createSubUsers";
                                    // The create request sends the session id, the selected
                                    // profile id and the three trimmed-free field texts; the
                                    // progress dialog is handed in so the callback below can close
                                    // it.
                                    new AddSubUserProfileRequestServer(mActivityNew,session.getSessionId(),id_profile,firstname.getText().toString(), lastname.getText().toString(), email.getText().toString(),progress_add_user) {

                                        @Override
                                        protected void onPostExecute(String result) {
                                            super.onPostExecute(result);
                                            // The progress dialog is closed before the result is
                                            // parsed, so it goes away on every outcome, error
                                            // paths included.
                                            if (progress_add_user != null && progress_add_user.isShowing()) {
                                                progress_add_user.hide();
                                                progress_add_user.dismiss();
                                            }

                                            // An empty response is treated like any other failure:
                                            // the add dialog closes and the generic add-user error
                                            // is shown.
                                            if( !result.equalsIgnoreCase("") ){
                                                try {
                                                    JSONObject result_obj = new JSONObject(result);
                                                    if (result_obj.has("code")) {
                                                        // Code "0" means the sub user was created: the
                                                        // dialog closes and the list is fetched again. Code
                                                        // "-20" shows the already-exists message. Any other
                                                        // code, a missing code or unparsable JSON shows the
                                                        // generic error.
                                                        if( result_obj.getString("code").equals("0")){
                                                            dialog.dismiss();
                                                            String method = Constant.BaseUrl + "SDK_V2/getListSubUsers";
                                                            ProgressDialog progress_get_list_users = new ProgressDialog(mActivityNew);
                                                            // This reload uses the same endpoint and callback
                                                            // logic as the first load in onCreateView, with the
                                                            // session id taken from the user details map.
                                                            new GetListUsersRequestServer(mActivityNew,(String) session.getUserDetails().get(Constant.KEY_ID_SESSION), session.get_id_user(),progress_get_list_users) {
                                                                @Override
                                                                protected void onPostExecute(ArrayList<SubUsers> result) {
                                                                    Log.e("ListUsers",  "GetListUsers result = "+result);
                                                                    // A non-empty result is inserted into mySubuserList
                                                                    // and replaces the adapter. An empty but non-null
                                                                    // list leaves the current adapter as it is, and only
                                                                    // null clears it.
                                                                    if (result != null && !result.isEmpty()) {
                                                                        for (int i = 0; i < result.size(); i++) {
                                                                            mySubuserList.add(i, result.get(i));
                                                                        }

                                                                        UsersAdapter adapterlist = new UsersAdapter(mActivityNew, result);
                                                                        ((ListView) mActivityNew.findViewById(R.id.ListUsers)).setAdapter(adapterlist);
                                                                    } else {
                                                                        if( result == null ) {
                                                                            Log.e("ListUsers",  "GetListUsers result = "+"Nulle");
                                                                            ((ListView) mActivityNew.findViewById(R.id.ListUsers)).setAdapter(null);
                                                                        }

                                                                    }

                                                                    // The progress dialog is only touched while the host
                                                                    // activity is not finishing.
                                                                    if (!mActivityNew.isFinishing()) {
                                                                        if ( progress_get_list_users != null && progress_get_list_users.isShowing()) {
                                                                            progress_get_list_users.dismiss();
                                                                        }
                                                                    }
                                                                    super.onPostExecute(result);
                                                                }
                                                            }.execute(method);
                                                        }else if( result_obj.getString("code").equals("-20")){
                                                            dialog.dismiss();
                                                            afficher_alert_error(mActivityNew.getString(R.string.user_already_exist));
                                                        }else {
                                                            dialog.dismiss();
                                                            afficher_alert_error(mActivityNew.getString(R.string.error_add_user));
                                                        }
                                                    }else {
                                                        dialog.dismiss();
                                                        afficher_alert_error(mActivityNew.getString(R.string.error_add_user));
                                                    }


                                                } catch (JSONException e) {
                                                    dialog.dismiss();
                                                    e.printStackTrace();
                                                    afficher_alert_error(mActivityNew.getString(R.string.error_add_user));
                                                }

                                            }else {
                                                dialog.dismiss();
                                                afficher_alert_error(mActivityNew.getString(R.string.error_add_user));
                                            }

                                        }
                                    }.execute(method);

                                } else {
                                    ConnectionDetector.showAlertDialog(mActivityNew, mActivityNew.getString(R.string.internet_cnx_error), mActivityNew.getString(R.string.internet_inactive), false);
                                }

                            }

                        }

                    }
                });

                // Now set close button clicking event
                close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v1) {
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.show();


            }
        });



        // This check gates only the sub user list request; the profile request below is sent
        // whatever the result.
        isInternetPresent = cd.isConnectingToInternet();
        Bundle b = getArguments();
        // Must run before the add button can be clicked, because the dialog builds its camera flag
        // array from my_cameras.size().
        my_cameras = b.getParcelableArrayList("listcameras");
        if (isInternetPresent) {
            session.isLoggedIn();
            String method = Constant.BaseUrl + "SDK_V2/getListSubUsers";
            ProgressDialog progress_get_list_users = new ProgressDialog(mActivityNew);
            // The list request carries the session id from the user details map and the user id,
            // and shows its own progress dialog.
            new GetListUsersRequestServer(mActivityNew,(String) session.getUserDetails().get(Constant.KEY_ID_SESSION), session.get_id_user(),progress_get_list_users) {
                @Override
                protected void onPostExecute(ArrayList<SubUsers> result) {
                    Log.e("ListUsers",  "GetListUsers result = "+result);
                    // Each result entry is inserted at its own index into the list that was just
                    // cleared, so positions match the adapter built from the same result.
                    if (result != null && !result.isEmpty()) {
                        Log.e("ListUsers",  "GetListUsers result = "+result.size());
                        for (int i = 0; i < result.size(); i++) {
                            mySubuserList.add(i, result.get(i));
                        }

                        UsersAdapter adapterlist = new UsersAdapter(mActivityNew, result);
                        ((ListView) mActivityNew.findViewById(R.id.ListUsers)).setAdapter(adapterlist);
                    } else {
                        // Only a null result clears the adapter; an empty list leaves the ListView
                        // as inflated.
                        if( result == null ) {
                            Log.e("ListUsers",  "GetListUsers result = "+"Nulle");
                            ((ListView) mActivityNew.findViewById(R.id.ListUsers)).setAdapter(null);
                        }

                    }

                    if (!mActivityNew.isFinishing()) {
                        if ( progress_get_list_users != null && progress_get_list_users.isShowing()) {
                            progress_get_list_users.dismiss();
                        }
                    }
                    super.onPostExecute(result);
                }
            }.execute(method);

        } else {
            // fromSplash is always false here and is passed on to the connection alert.
            ConnectionDetector.showAlertDialog(mActivityNew, getString(R.string.internet_cnx_error), getString(R.string.internet_inactive), fromSplash);
        }


        final ProgressDialog progress_get_list_profiles = new ProgressDialog(getActivity());
        String method2 = Constant.BaseUrl + "SDK_V2/getProfileList";
        // The profile request uses session.getSessionId(), not the user details map used for the
        // list request.
        new GetListProfilesRequestServer(getActivity(), session.getSessionId(),progress_get_list_profiles) {

            @Override
            protected void onPostExecute(ArrayList<Profile> result) {
                super.onPostExecute(result);
                if (progress_get_list_profiles != null && progress_get_list_profiles.isShowing()) {
                    progress_get_list_profiles.hide();
                    progress_get_list_profiles.dismiss();
                }
                // A non-empty result enables adding sub users. Null or empty greys out the
                // button's parent, which must be a LinearLayout for this cast, disables the button
                // and turns off row clicks through has_profiles.
                if (result != null  && result.size() > 0) {
                    user_profiles = result;
                    Log.e("GetListProfiles","size = "+result.size());
                }else{
                    // without profiles, no sub user can be added
                    ((LinearLayout)btn_add_user.getParent()).setBackgroundColor(mActivityNew.getColor(R.color.gray));
                    btn_add_user.setClickable(false);
                    btn_add_user.setAlpha(0.5f);
                    btn_add_user.setEnabled(false);
                    has_profiles = false;
                }

            }
        }.execute(method2);

        return v;
    }

    /**
     * Shows one shared error dialog per fragment. Its text is set on every call; later calls
     * only show it again if it is hidden.
     */
    private void afficher_alert_error(String msg) {
        // The dialog and its message view are built once per fragment, on the first error;
        // alertMessageError keeps the TextView so later calls only change its text.
        if( alertDialogerror == null) {
            LayoutInflater inflater = mActivityNew.getLayoutInflater();
            View alertCustomdialog = inflater.inflate(R.layout.alert_msg_error, null);
            TextView message = alertCustomdialog.findViewById(R.id.tv_message);
            Button btn_ok = alertCustomdialog.findViewById(R.id.btn_ok);
            AlertDialog.Builder alert = new AlertDialog.Builder(mActivityNew);
            alert.setView(alertCustomdialog);
            alert.setCancelable(true);
            alertDialogerror = alert.create();
            alertMessageError = message;

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogerror.dismiss();
                }
            });
            alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        alertMessageError.setText(msg);
        // If an error arrives while the dialog is already visible, the text is replaced in place
        // instead of stacking a second dialog.
        if( !alertDialogerror.isShowing() )
            alertDialogerror.show();
    }


    /**
     * Builds a create payload with user_* keys and the camera ids as a JSON array, and posts it to
     * createSubUsers with the session id as a query parameter.
     */
    public void senddatatoserver(String firstName, String lastName, String userEmail, ArrayList<String> mylist) {

        JSONArray array = new JSONArray(mylist);

        String urladdSubUsers = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_email", userEmail);
            jsonObject.put("user_firstName", firstName);
            jsonObject.put("user_lastName", lastName);
            jsonObject.put("user_camera_list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent whenever at least one field made it into the object before any
        // JSONException; if the first put fails, nothing is sent.
        if (jsonObject.length() > 0) {
            urladdSubUsers = Constant.BaseUrl + "SDK_V2/createSubUsers" + "?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
            SendDataToServer sendata = new SendDataToServer(mActivityNew, urladdSubUsers);
            sendata.execute(jsonObject.toString());
        }


    }

    /**
     * Same flow as the create overload, but it updates an existing sub user: the keys use the
     * subUser_ prefix, include subUser_id, and the target is setSubUser.
     */
    public void senddatatoserver(String firstName, String lastName, String userEmail, ArrayList<String> mylist, String subuserid) {

        JSONObject jsonObject = new JSONObject();
        String urladdSubUsers1 = null;
        JSONArray array = new JSONArray(mylist);
        try {

            jsonObject.put("subUser_email", userEmail);
            jsonObject.put("subUser_first_name", firstName);
            jsonObject.put("subUser_last_name", lastName);
            jsonObject.put("subUser_camera_list", array);
            jsonObject.put("subUser_id", subuserid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject.length() > 0) {
            urladdSubUsers1 = Constant.BaseUrl + "SDK_V2/setSubUser" + "?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
            SendDataToServer sendata = new SendDataToServer(mActivityNew, urladdSubUsers1);
            sendata.execute(jsonObject.toString());
        }

    }

    /**
     * Opens EspaceClientActivity and finishes the host activity, so leaving this screen lands on
     * that activity instead of the previous back-stack entry.
     */
    public void onBackPressed() {
        Intent spacecAtivityIntent = new Intent(mActivityNew, EspaceClientActivity.class);
        startActivity(spacecAtivityIntent);
        mActivityNew.finish();
    }

    /**
     * Platform email pattern; the validate handler requires this to accept the address as well as
     * isEmailValid2.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmailValid2(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

}
