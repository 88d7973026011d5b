/*
 * Builds the settings screen where the signed-in user toggles push notifications and mail
 * notifications and browses their sites and cameras, all through server requests keyed by the
 * session id read from SessionManager. onCreateView wires the views and seeds the push switch from
 * the stored session flag. It then runs a GetInfoApp request whose positional result decides
 * whether the mail switch is enabled and, if so, chains a request for the current mail mode.
 * Toggling push first fetches a Firebase instance-id token, registers it through MobileDeviceAdd
 * and, only on an "ok" reply, sends the notification mode through ModifyTogglePush. The sites and
 * cameras rows fetch the same list; afficher_cameras splits it into fields that its click
 * listeners read later, and every network step runs on AsyncTask subclasses whose results are
 * handled on the UI thread.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenvato.camera.adapter.MySiteExpandableSettingsListAdapter;
import com.fenvato.camera.adapter.SitesAdapter;
import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetInfoAppRequestServer;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MailSetNotificationModeRequestServer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment from android.app whose lists, dialog and partitions live in fields, so that
 * asynchronous callbacks created in onCreateView and the afficher_* methods can still reach them
 * after those methods return.
 */
public class SettingsFragment extends Fragment {
    /**
     * Mail notification switch; its label is kept in step with its state, showing the deactivate
     * string while checked and the activate string while unchecked.
     */
    Switch sw_activate_notif_mail;

    /**
     * Host activity captured in onCreateView; every dialog, toast, intent and session built later
     * uses it, so it must be set before any listener fires.
     */
    public Activity mActivityNew = null;

    /**
     * Push notification switch (layout id sw_activate_alarm); its checked state is seeded from the
     * session's notification status.
     */
    Switch drawerSwitch;

    RelativeLayout rl_my_sites, rl_my_cameras, rl_btn_add;
    LinearLayout ll_options_parent;
    ListView lv_liste_sites;
    ExpandableListView lvExp;
    /**
     * Built lazily on the first call to afficher_alert_add_camera and reused afterwards, so its
     * buttons and listeners are wired only once.
     */
    AlertDialog alertDialogaddcam;
    /**
     * Rebuilt on each afficher_cameras call from the cameras of every list entry with a null site
     * id, in list order; the child-click listener indexes into it by group position minus the site
     * count.
     */
    ArrayList<CameraPar> cameras_detached;
    /**
     * Rebuilt alongside cameras_detached from every list entry with a non-null site id, however
     * many cameras it holds; these entries occupy the first groups of the expandable list.
     */
    ArrayList<Site> sites_without_cams;

    ImageButton imgbtn_my_cameras, imgbtn_site_param;
    /**
     * Latest Firebase instance-id token, written in the token callback before the device is
     * registered and read back when the notification-mode URL is built.
     */
    String token_device = "";
    private SessionManager mSession;

    /**
     * Inflates the settings layout, looks up its views and starts the work the screen depends on;
     * the view is returned right away while the info and mail requests finish later on the UI
     * thread.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.activity_settings, viewGroup, false); // resId is your layout
        super.onCreate(savedInstanceState);
        mActivityNew = getActivity();  //get activity using getActivity method
        Bundle bundle = getArguments();

        // Session store for the session id, the user id and the flags used throughout; each URL
        // here reads the session id from getUserDetails under Constant.KEY_ID_SESSION.
        mSession = new SessionManager(mActivityNew);
        sw_activate_notif_mail = (Switch) view.findViewById(R.id.sw_activate_notif_mail);
        rl_my_sites = (RelativeLayout) view.findViewById(R.id.rl_my_sites);
        rl_my_cameras = (RelativeLayout) view.findViewById(R.id.rl_my_cameras);
        lv_liste_sites = (ListView) view.findViewById(R.id.lv_liste_sites);
        ll_options_parent = (LinearLayout) view.findViewById(R.id.ll_options_parent);
        imgbtn_site_param = (ImageButton) view.findViewById(R.id.imgbtn_site_param);
        lvExp = view.findViewById(R.id.lvExp);
        imgbtn_my_cameras = (ImageButton) view.findViewById(R.id.imgbtn_my_cameras);
        drawerSwitch =  view.findViewById(R.id.sw_activate_alarm);

        rl_btn_add = (RelativeLayout) view.findViewById(R.id.rl_btn_add);

        // Constant.ISJARVIS picks which of two app names is sent as mobileAppName in the
        // GetInfoApp request below.
        String app_name = (Constant.ISJARVIS == true) ? "JarvisVideo" : "ima";
        // The switch is seeded before its listener is attached in the next block, so this
        // setChecked sends no registration or mode request.
        if (mSession.get_notif_status()) {
            Log.e("get_notif_status","is_true= ");
            drawerSwitch.setChecked(true);
            mActivityNew.onConfigurationChanged(mActivityNew.getResources().getConfiguration());
        } else {
            Log.e("get_notif_status","is_false= ");
            drawerSwitch.setChecked(false);
            mActivityNew.onConfigurationChanged(mActivityNew.getResources().getConfiguration());
            // When notifications are off, a pending first-login flag is cleared; it is left
            // unchanged when notifications are on.
            if (mSession.get_First_login()) {
                mSession.set_First_login(false);
            }
        }

        // Both branches run the same sequence and differ only in the stored status and the
        // notificationMode sent: fetch the instance-id token, register the device, then on an "ok"
        // reply set the mode to 1 when checked or 0 when unchecked.
        drawerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {


                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    // On a failed token task nothing is sent and no dialog
                                    // appears, so the switch stays in its new position while the
                                    // session status keeps its old value.
                                    if (!task.isSuccessful()) {
                                        Log.w("Espace_client", "getInstanceId failed", task.getException());
                                        return;
                                    }

                                    // Get new Instance ID token
                                    final String token = task.getResult().getToken();

                                    token_device = token;

                                    // Shown only while the activity is not finishing, because a
                                    // dialog cannot be shown on a finishing activity; it is
                                    // dismissed in onPostExecute once the registration reply
                                    // arrives.
                                    final ProgressDialog dialog = new ProgressDialog(mActivityNew);
                                    if (!dialog.isShowing() && !mActivityNew.isFinishing()) {
                                        dialog.setMessage(mActivityNew.getString(R.string.loading) + "...");
                                        dialog.show();
                                    }
                                    // The same token is sent both as uniqueMobileId and as
                                    // deviceToken.
                                    String url_getnotif = Constant.BaseUrl + "UserSetting/MobileDeviceAdd" +
                                            "?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) +
                                            "&uniqueMobileId=" + token + "" +
                                            "&deviceToken="+token+"" +
                                            "&isFromFireBase=true&isForAndroidApp=true";

                                    // Anonymous subclass so the reply handler can reach this
                                    // callback's dialog and token; execute fetches on a background
                                    // thread and hands the reply to onPostExecute on the UI
                                    // thread.
                                    new MobileDeviceAdd(token) {
                                        @Override
                                        protected void onPostExecute(String result) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                            // The reply is lowercased and searched for "ok"
                                            // anywhere, so "OK", "Ok" or a JSON body containing
                                            // "ok" all count as success; a null or empty reply
                                            // skips the mode request entirely.
                                            if (result != null && !result.equalsIgnoreCase("")) {
                                                result = result.toLowerCase();

                                                if (result.contains("ok")) {
                                                    // The status is stored as on here, before the mode
                                                    // request answers; ModifyTogglePush stores it again
                                                    // only if that second reply also contains "ok".
                                                    mSession.set_notif_status(true);
                                                    Log.d("Espace_client","get_notif_status= = "+mSession.get_notif_status());


                                                    // Uses token_device rather than the local token;
                                                    // both hold the same value because token_device was
                                                    // assigned from it earlier in this callback.
                                                    String url_getnotif = Constant.BaseUrl + "UserSetting/MobileSetNotificationMode" +
                                                            "?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) +
                                                            "&uniqueMobileId=" + token_device + "" +
                                                            "&notificationMode=1";
                                                    new ModifyTogglePush(true)
                                                            .execute(url_getnotif);


                                                }
                                            }
                                            super.onPostExecute(result);
                                        }
                                    }.execute(url_getnotif);


                                }
                            });





                } else {



                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                    if (!task.isSuccessful()) {
                                        Log.w("Espace_client", "getInstanceId failed", task.getException());
                                        return;
                                    }

                                    // Get new Instance ID token
                                    final String token = task.getResult().getToken();

                                    token_device = token;

                                    final ProgressDialog dialog = new ProgressDialog(mActivityNew);
                                    if (!dialog.isShowing() && !mActivityNew.isFinishing()) {
                                        dialog.setMessage(mActivityNew.getString(R.string.loading) + "...");
                                        dialog.show();
                                    }
                                    String url_getnotif = Constant.BaseUrl + "UserSetting/MobileDeviceAdd" +
                                            "?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) +
                                            "&uniqueMobileId=" + token + "" +
                                            "&deviceToken="+token+"" +
                                            "&isFromFireBase=true&isForAndroidApp=true";

                                    new MobileDeviceAdd(token) {
                                        @Override
                                        protected void onPostExecute(String result) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                            if (result != null && !result.equalsIgnoreCase("")) {
                                                result = result.toLowerCase();

                                                if (result.contains("ok")) {
                                                    // Mirrors the checked branch: stores off first, then
                                                    // asks the server for notificationMode 0.
                                                    mSession.set_notif_status(false);


                                                    String url_getnotif = Constant.BaseUrl + "UserSetting/MobileSetNotificationMode" +
                                                            "?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) +
                                                            "&uniqueMobileId=" + token_device + "" +
                                                            "&notificationMode=0";
                                                    new ModifyTogglePush(false)
                                                            .execute(url_getnotif);


                                                }
                                            }
                                            super.onPostExecute(result);
                                        }
                                    }.execute(url_getnotif);


                                }
                            });




                }
            }
        });




        // GetInfoApp answers with a list of strings read by position below; that list also decides
        // whether the mail switch is usable.
        String url_getinfo = Constant.BaseUrl + "UsersFunc/GetInfoApp" + "?sessionId=" +
                mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&mobileAppName=" + app_name + "";
        // Stays up until the info chain ends; it is dismissed when the result is null or empty,
        // when mail is not configured, or after the mail mode reply is handled.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        new GetInfoAppRequestServer(getActivity()) {
            @Override
            protected void onPostExecute(ArrayList<String> result) {
                super.onPostExecute(result);
                // Stored on a static field even when null, so other screens see the latest result
                // of this request.
                EspaceClientActivity.userInfo = result;
                try{
                    if ((result == null || result.isEmpty()) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Positions read are 2 for the contact URL, 5 for the user id, 6 for the
                    // sub-user flag and 18 for the mail-configuration flag, so the list needs at
                    // least 19 entries; a shorter list throws IndexOutOfBoundsException, which the
                    // catch below logs.
                    if(result != null && !result.isEmpty()){
                        EspaceClientActivity.urlcontact = result.get(2);
                        Log.e("urlcontact",EspaceClientActivity.urlcontact);
                        EspaceClientActivity.urlcontact = result.get(2);
                        Log.e("urlcontact",EspaceClientActivity.urlcontact);

                        final String Userid;
                        Userid = result.get(5);
                        EspaceClientActivity.is_subuser = result.get(6);

                        // Stored before the mail URL is built, because that URL and the later mail
                        // set request read the user id back from the session.
                        mSession.set_id_user(Userid);
                        // Compared case-insensitively, so "False" also disables mail
                        // notifications; any other value, including "true", takes the else branch
                        // and fetches the current mail mode.
                        if (result.get(18).equalsIgnoreCase("false")) {

                            Log.e(" GetInfoApp", "hasMailConfig = " + result.get(18));
                            //false
                            RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                            // With clicks off and half alpha, the mail row stays visible but
                            // inert; no listener is attached to the switch in this branch.
                            sw_activate_notif_mail.setClickable(false);
                            rl_notif_mail.setAlpha(0.5f);
                            //disable switch
                            if (progressDialog.isShowing()) {
                                progressDialog.hide();
                                progressDialog.dismiss();
                            }
                        } else {
                            //true
                            String url_mail_getnotif = Constant.BaseUrl + "/SDK_V2/MailGetNotificationMode"+"?sessionId="+(String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION)+"&userId="+mSession.get_id_user();
                            new MailGetNotificationMode(){
                                @Override
                                protected void onPostExecute(String result) {
                                    super.onPostExecute(result);
                                    Log.e("MailGetNotif","result = "+result);
                                    try {
                                        // A null reply becomes an empty string, which JSONObject
                                        // rejects with a JSONException; that lands in the catch
                                        // below and shows the error toast.
                                        JSONObject jsonObject = new JSONObject(result != null ? result : "");

                                        if (jsonObject.has("success")) {
                                            // equals("1") matches only the string "1"; a numeric 1
                                            // in the JSON comes back as a number object and falls
                                            // to the error branch.
                                            if (jsonObject.get("success").equals("1")) {

                                                // getBoolean throws JSONException if
                                                // SendNotificationMobile is missing or not
                                                // boolean-like, which the catch below also handles.
                                                boolean notification_status = jsonObject.getBoolean("SendNotificationMobile");
                                                if(notification_status) {
                                                    sw_activate_notif_mail.setChecked(true);
                                                    sw_activate_notif_mail.setText(getString(R.string.deactivate_notification_mails));
                                                }else{
                                                    sw_activate_notif_mail.setChecked(false);
                                                    sw_activate_notif_mail.setText(getString(R.string.activate_notification_mails));
                                                }

                                            } else {
                                                Log.e("MailGetNotif","result does have success different of 1 ");
                                                RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                                afficher_toast(getString(R.string.error_getting_result));
                                            }
                                        } else {
                                            Log.e("MailGetNotif","result does not have success");
                                            RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                            afficher_toast(getString(R.string.error_getting_result));
                                        }
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                        Log.e("MailGetNotif","JsonException e = "+e2.toString());
                                        RelativeLayout rl_notif_mail = (RelativeLayout) view.findViewById(R.id.rl_notif_mail);
                                        afficher_toast(getString(R.string.error_getting_result));
                                    }


                                    // Attached only after the initial setChecked calls above, and
                                    // only a press reaches the server: isPressed is false for
                                    // changes made from code, so setChecked never sends a request.
                                    sw_activate_notif_mail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (sw_activate_notif_mail.isPressed()) {
                                                // Handed to MailSetNotificationModeRequestServer
                                                // together with the session id, the user id and the
                                                // new state; the URL given to execute carries no
                                                // parameters, so those values travel through the
                                                // constructor.
                                                final ProgressDialog p_dialog = new ProgressDialog(mActivityNew);
                                                String url_mail_setnotif = Constant.BaseUrl + "/SDK_V2/MailSetNotificationMode";
                                                new MailSetNotificationModeRequestServer(mActivityNew, (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION), mSession.get_id_user(), isChecked, p_dialog) {
                                                    @Override
                                                    protected void onPostExecute(String result) {
                                                        super.onPostExecute(result);
                                                        // Closed whatever the reply is, before parsing, so
                                                        // an error toast never appears under an open
                                                        // progress dialog.
                                                        if (p_dialog.isShowing()) {
                                                            p_dialog.hide();
                                                            p_dialog.dismiss();
                                                        }
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(result);

                                                            if (jsonObject.has("success")) {
                                                                // On success only the label changes; the checked
                                                                // state already moved when the user pressed the
                                                                // switch.
                                                                if (jsonObject.get("success").equals("1")) {
                                                                    if (isChecked)
                                                                        sw_activate_notif_mail.setText(getString(R.string.deactivate_notification_mails));
                                                                    else
                                                                        sw_activate_notif_mail.setText(getString(R.string.activate_notification_mails));
                                                                } else {
                                                                    afficher_toast(getString(R.string.error_getting_result));
                                                                }
                                                            } else {
                                                                afficher_toast(getString(R.string.error_getting_result));
                                                            }
                                                        } catch (JSONException e2) {
                                                            e2.printStackTrace();
                                                            Log.e("MailSetNotif","JsonException e = "+e2.toString());
                                                            afficher_toast(getString(R.string.error_getting_result));
                                                        }

                                                    }
                                                }.execute(url_mail_setnotif);
                                            }
                                        }
                                    });

                                    // Last of the three dismissal points for the info dialog,
                                    // reached after the mail mode reply whether parsing succeeded
                                    // or not.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.hide();
                                        progressDialog.dismiss();
                                    }
                                }
                            }.execute(url_mail_getnotif);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("onPostExecute" , "error::"+e.toString());
                }
            }
        }.execute(url_getinfo);
        //End methode getInfo

        //Navigation handler
        rl_my_sites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficher_sites();
            }
        });
        imgbtn_site_param.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficher_sites();
            }
        });

        imgbtn_my_cameras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficher_cameras();
            }
        });
        rl_my_cameras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afficher_cameras();
            }
        });
        // Users whose permission list holds exactly one entry, "status_tab", do not get the
        // cameras row; a null list or any other content leaves it visible.
        if (ApplicationJarvis.list_permission_user != null && ApplicationJarvis.list_permission_user.size() == 1 && ApplicationJarvis.list_permission_user.contains("status_tab")) {
            Log.e("list_permission_user", "Case Lineman");
            rl_my_cameras.setVisibility(View.GONE);
        }
            return view;
        }


    /**
     * Shows msg in the custom_toast layout, centred horizontally at the bottom with a 40-pixel
     * vertical offset, for the short duration.
     */
    public void afficher_toast(String msg) {
        LayoutInflater inflater = mActivityNew.getLayoutInflater();
        //inflate your custom toast
        View customToastroot = inflater.inflate(R.layout.custom_toast, (ViewGroup) mActivityNew.findViewById(R.id.custom_toast_container));
        TextView text = (TextView) customToastroot.findViewById(R.id.text);
        text.setText(msg);
        Toast customtoast = new Toast(mActivityNew);
        customtoast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 40);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.setView(customToastroot); //set the view
        customtoast.show(); // display the custom Toast
    }

    /**
     * Fetches the user's camera list, which arrives as Site objects; a non-empty answer swaps the
     * options panel for the site list, while an empty or null answer only shows a toast and leaves
     * the panel as it was.
     */
    private void afficher_sites() {
        final ProgressDialog progressDialog = new ProgressDialog(mActivityNew);
        final String url_getcams = Constant.BaseUrl + "CameraUsers/GetCameraListByUser" + "?sessionId="
                + (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);

        // GetListSiteRequestServer also receives the progress dialog; this override dismisses it,
        // if still showing, once the sites are delivered.
        new GetListSiteRequestServer(mActivityNew, progressDialog) {
            @Override
            protected void onPostExecute(final ArrayList<Site> sites) {
                super.onPostExecute(sites);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (sites != null && sites.size() > 0) {
                    // Passes "empty" and the screen title to the activity's static menu loader.
                    EspaceClientActivity.charger_btn_menu("empty", getString(R.string.lbl_my_sites));
                    ll_options_parent.setVisibility(View.GONE);
                    lv_liste_sites.setVisibility(View.VISIBLE);
                    SitesAdapter adapter = new SitesAdapter(mActivityNew, sites);
                    lv_liste_sites.setAdapter(adapter);
                    // The listener captures this call's sites list, so each position matches the
                    // row the adapter shows; a tap sends that site's id, name, alarm mode,
                    // schedule mode and time-zone id to SiteParameterActivity.
                    lv_liste_sites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(mActivityNew, SiteParameterActivity.class);
                            intent.putExtra("id_site", sites.get(position).getsiteId());
                            intent.putExtra("site_name", sites.get(position).getName());
                            intent.putExtra("siteAlarmMode", sites.get(position).getsiteAlarmMode());
                            intent.putExtra("siteScheduleMode", sites.get(position).getsiteSceduleMode());
                            intent.putExtra("timezoneid", sites.get(position).getTimeZoneID());
                            startActivity(intent);
                        }
                    });
                } else {
                    afficher_toast(getString(R.string.msg_no_sites));
                }

            }
        }.execute(url_getcams);
    }

    /**
     * Uses the same request as afficher_sites but builds a two-part expandable list: first the
     * sites that have an id, with their cameras as children, then the cameras that belong to no
     * site as standalone groups.
     */
    private void afficher_cameras() {
        final ProgressDialog progressDialog = new ProgressDialog(mActivityNew);
        final String url_getcams = Constant.BaseUrl + "CameraUsers/GetCameraListByUser" + "?sessionId="
                + (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        new GetListSiteRequestServer(mActivityNew, progressDialog) {
            @Override
            protected void onPostExecute(final ArrayList<Site> sites) {
                super.onPostExecute(sites);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (sites != null && sites.size() > 0) {
                    EspaceClientActivity.charger_btn_menu("empty", getString(R.string.lbl_my_cameras));
                    // Stops at the first entry with at least one camera; if no entry has any, the
                    // add-camera prompt is shown instead of the list.
                    boolean has_cams = false;
                    for (int i = 0; i < sites.size(); i++) {
                        ArrayList<CameraPar> cams = sites.get(i).getChildren();
                        if (cams != null && cams.size() > 0) {
                            has_cams = true;
                            break;
                        }
                    }
                    if (has_cams) {
                        //existe au moins une caméra
                        cameras_detached = new ArrayList<CameraPar>();
                        sites_without_cams = new ArrayList<Site>();
                        // Example: entries [site "A" with id "1" and 2 cameras, an entry with a
                        // null id holding 3 cameras] give sites_without_cams = [A] and
                        // cameras_detached = those 3 cameras; a site with an id and no cameras
                        // still goes into sites_without_cams.
                        for (int j = 0; j < sites.size(); j++) {
                            Site site = sites.get(j);
                            if (site.getsiteId() == null) {
                                ArrayList<CameraPar> cams = site.getChildren();
                                // The null check in the loop condition skips a null children list
                                // without failing.
                                for (int k = 0; cams != null && k < cams.size(); k++) {
                                    cameras_detached.add(cams.get(k));
                                }
                            } else {
                                sites_without_cams.add(site);
                            }
                        }
                        Log.e("list_permission_user", "list_permission_user = " + ApplicationJarvis.list_permission_user);
                        MySiteExpandableSettingsListAdapter adapter = new MySiteExpandableSettingsListAdapter(getActivity(), sites_without_cams, cameras_detached, ApplicationJarvis.list_permission_user);
                        lvExp.setAdapter(adapter);
                        //AUTOEXPAND ALL GROUPS
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            lvExp.expandGroup(i);
                        }

                        lvExp.setVisibility(View.VISIBLE);
                        ll_options_parent.setVisibility(View.GONE);
                        // The add button is shown first and then hidden by any of three rules:
                        // pairing mode "none" (case-insensitive), a permission list of exactly
                        // "status_tab", or a non-null permission list lacking "show_cams"; a null
                        // permission list alone keeps it visible.
                        rl_btn_add.setVisibility(View.VISIBLE);
                        if (mSession.get_cap_choixModeApairage().equalsIgnoreCase("none")) {
                            rl_btn_add.setVisibility(View.GONE);
                        }

                        if (ApplicationJarvis.list_permission_user != null && ApplicationJarvis.list_permission_user.size() == 1 && ApplicationJarvis.list_permission_user.contains("status_tab")) {
                            Log.e("list_permission_user", "Case Lineman");
                            rl_btn_add.setVisibility(View.GONE);
                        } else if (ApplicationJarvis.list_permission_user != null && ApplicationJarvis.list_permission_user.contains("show_cams") == false) {
                            rl_btn_add.setVisibility(View.GONE);
                        }


                        // Site groups send their own children list and the tapped child index;
                        // later groups map to cameras_detached by offset. Example: with 2 site
                        // groups, groupPosition 3 opens cameras_detached index 1 and sends the
                        // whole detached list with indexCamera 1.
                        final ExpandableListView.OnChildClickListener openSettings = new ExpandableListView.OnChildClickListener() {

                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                Log.e("lvExp", "lvExp onChildClick => groupPosition == " + groupPosition + "\tchildPosition == " + childPosition);

                                // When clicked, bundle the selected group/child data
                                // and move to the camera settings screen.
                                if (groupPosition < sites_without_cams.size()) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(mActivityNew, Camera_settings_Activity.class);
                                    bundle.putParcelableArrayList("listcameras", sites_without_cams.get(groupPosition).getChildren());
                                    bundle.putInt("indexCamera", childPosition);
                                    bundle.putString("cameraname", sites_without_cams.get(groupPosition).getChildren().get(childPosition).getName());
                                    bundle.putString("cameraId", sites_without_cams.get(groupPosition).getChildren().get(childPosition).getCameraId());
                                    bundle.putString("cameraMacAdress", sites_without_cams.get(groupPosition).getChildren().get(childPosition).getCameraMacAddress());
                                    bundle.putString("camerastatus", sites_without_cams.get(groupPosition).getChildren().get(childPosition).getCameraStatus());
                                    bundle.putString("cameraModel", sites_without_cams.get(groupPosition).getChildren().get(childPosition).getCameraModel());
                                    bundle.putString("idSubscrcription", sites_without_cams.get(groupPosition).getChildren().get(childPosition).getCameraSubscriptionId());
                                    bundle.putBoolean("is_under_site", true);
                                    intent.putExtra("bundle", bundle);
                                    mActivityNew.startActivity(intent);
                                } else {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(mActivityNew, Camera_settings_Activity.class);
                                    bundle.putParcelableArrayList("listcameras", cameras_detached);
                                    bundle.putInt("indexCamera", groupPosition - sites_without_cams.size());
                                    bundle.putString("cameraname", cameras_detached.get(groupPosition - sites_without_cams.size()).getName());
                                    bundle.putString("cameraId", cameras_detached.get(groupPosition - sites_without_cams.size()).getCameraId());
                                    bundle.putString("cameraMacAdress", cameras_detached.get(groupPosition - sites_without_cams.size()).getCameraMacAddress());
                                    bundle.putString("camerastatus", cameras_detached.get(groupPosition - sites_without_cams.size()).getCameraStatus());
                                    bundle.putString("cameraModel", cameras_detached.get(groupPosition - sites_without_cams.size()).getCameraModel());
                                    bundle.putString("idSubscrcription", cameras_detached.get(groupPosition - sites_without_cams.size()).getCameraSubscriptionId());
                                    bundle.putBoolean("is_under_site", false);
                                    intent.putExtra("bundle", bundle);
                                    mActivityNew.startActivity(intent);
                                }
                                // Returning false leaves the click unconsumed by this listener.
                                return false;
                            }


                        };
                        lvExp.setOnChildClickListener(openSettings);
                        // Cameras outside any site are groups without children: their tap opens the settings the same way
                        lvExp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // Site groups stop at the first operand, so openSettings never
                                // runs for them and they keep the default expand and collapse;
                                // later groups open the settings screen, and since openSettings
                                // returns false, default group handling still runs. The -1 child
                                // position is ignored in that branch.
                                return groupPosition >= sites_without_cams.size() && openSettings.onChildClick(parent, v, groupPosition, -1, id);
                            }
                        });


                    } else {
                        afficher_alert_add_camera();
                    }
                } else {
                    afficher_toast(getString(R.string.no_camera));
                }
            }
        }.execute(url_getcams);
    }

    /**
     * Shows the no-camera toast or the add-camera dialog. Example: with Constant.ISJARVIS false
     * the dialog is always shown; with it true, the dialog appears only if the permission list
     * exists and contains "show_cams".
     */
    private void afficher_alert_add_camera() {
        //need to check list of perm user
        if (Constant.ISJARVIS && ((Constant.ISJARVIS == false) || ApplicationJarvis.list_permission_user == null || ApplicationJarvis.list_permission_user.contains("show_cams") == false)) {
            afficher_toast(getString(R.string.no_camera));

        } else {


            if (alertDialogaddcam == null) {
                LayoutInflater mInflater = mActivityNew.getLayoutInflater();
                View alertcams = mInflater.inflate(R.layout.alert_user_no_cameras, null);
                Button btnvalidate = (Button) alertcams.findViewById(R.id.btnvalidate);
                Button btncancel = (Button) alertcams.findViewById(R.id.btncancel);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivityNew);

                builder.setView(alertcams);
                builder.setCancelable(true);
                alertDialogaddcam = builder.create();
                btnvalidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivityNew, AddCameraActivity.class);
                        mActivityNew.startActivity(intent);
                    }
                });
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing keeps the cached instance, which the next call shows again.
                        alertDialogaddcam.dismiss();
                    }
                });
                // Set after create(), once the dialog owns its window; the transparent background
                // leaves only the inflated layout visible.
                alertDialogaddcam.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
            }
            // Prevents a second show call on a dialog already on screen when the cameras row is
            // tapped again.
            if (alertDialogaddcam.isShowing() == false) {
                alertDialogaddcam.show();
            }

        }
    }



    /**
     * Sends a notification-mode URL; on a reply containing "ok" in any case it stores the
     * requested state in the session, and any other reply leaves the stored status unchanged.
     */
    class ModifyTogglePush extends AsyncTask<String, String, String> {
            boolean notif_is_on = false;

            ModifyTogglePush(boolean isnotifon) {
                notif_is_on = isnotifon;
            }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            // Runs off the UI thread and fetches only args[0] through JSONParser.getContent.
            String json = jParser.getContent(args[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String jsonarray) {
            if (jsonarray != null && !jsonarray.equalsIgnoreCase("")) {
                jsonarray = jsonarray.toLowerCase();
                if (jsonarray.contains("ok")) {
                    // notif_is_on is the value given to the constructor, so the stored status is
                    // the one requested, not one read from the reply.
                    mSession.set_notif_status(notif_is_on);
                    Log.e("Notification", "LoginRequestServerTimerEvent is_notif_on = " + mSession.get_notif_status());
                }


            }
            super.onPostExecute(jsonarray);
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Runs the device registration request in the background; the anonymous subclasses in
     * onCreateView handle the reply by overriding onPostExecute.
     */
    class MobileDeviceAdd extends AsyncTask<String, String, String> {
        String token = "";

        MobileDeviceAdd(String instance_id) {
            token = instance_id;
        }

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            String json = jParser.getContent(args[0]);
            return json;
        }

        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Fetches the current mail notification mode in the background; onPostExecute here does
     * nothing with the reply, so the parsing lives in the anonymous subclass in onCreateView.
     */
    class MailGetNotificationMode extends AsyncTask<String, String, String> {
        boolean notif_is_on = false;

        @Override
        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            String json = jParser.getContent(args[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String jsonarray) {
            if (jsonarray != null && !jsonarray.equalsIgnoreCase("")) {


            }
            super.onPostExecute(jsonarray);
        }

        @Override
        protected void onPreExecute() {

        }
    }

    }
