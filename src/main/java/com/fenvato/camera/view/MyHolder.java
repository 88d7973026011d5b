/*
 * Builds the rows of a tree view for sites, groups and views, choosing the layout from an id given
 * at construction, and wires the site rows to actions. A site row opens a live camera grid from
 * its name, arms or disarms the site through two background requests from its lock icon, and opens
 * the site's alarm list from its events label. The site list and session manager passed to the
 * six-argument constructor are shared by these handlers, and a row's position among its parent's
 * children selects its Site. toggle rotates the arrow view that createNodeView stored, so it
 * depends on that call having run first.
 */
package com.fenvato.camera.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.DisableAlarmScedule;
import com.fenvato.camera.request.UpdateSiteMode;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.atv.model.TreeNode;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.GetListAlarmsJarvisActivity;
import com.brimelix.camera.Groups_Views_PlayerFragment;
import com.brimelix.camera.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One holder builds one node's view and keeps references to that view's arrow and text views in
 * its fields.
 */
public class MyHolder extends TreeNode.BaseNodeViewHolder<MyHolder.IconTreeItem> {
    ImageView expandSite;
    TextView tvValue;
    public  static final int DEFAULT = 0;
    public  static final int SITE_LAYOUT = 1;

    /**
     * When false, toggle leaves the arrow views unchanged whatever layout is used.
     */
    boolean toggle = false;
    /**
     * Either DEFAULT, one of the site, group or view layout ids, or any other layout id, which
     * then goes through the fallback branch of createNodeView.
     */
    int child = 0;
    int leftMargin = 0;
    /**
     * Indexed by the node's position under its parent, so its order must match the order of the
     * site nodes; it stays null when the four-argument constructor is used.
     */
    ArrayList<Site> sites;
    ImageView img, iv_expand;
    SessionManager sm;

    /**
     * Leaves sites and sm null, so it fits every layout except the site row, whose click handlers
     * and visibility check dereference both.
     */
    public MyHolder(Context context, boolean toggle1, int layoutid,int left_margin) {
        super(context);
        toggle = toggle1;
        child = layoutid;
        leftMargin =left_margin;
    }
    public MyHolder(Context context, boolean toggle1, int layoutid,int left_margin, ArrayList<Site> list_sites, SessionManager sess) {
        super(context);
        toggle = toggle1;
        child = layoutid;
        leftMargin =left_margin;
        sites = list_sites;
        sm = sess;
    }

    @Override
    public View createNodeView(final TreeNode node, final IconTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view;
        // DEFAULT rows show the item's icon and text and keep iv_expand for toggle to rotate.
        if(child == DEFAULT){
            view = inflater.inflate(R.layout.parent, null, false);
            img = (ImageView) view.findViewById(R.id.image);
            tvValue = (TextView) view.findViewById(R.id.text);
            iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
            img.setImageResource(value.icon);
            tvValue.setText(value.text);
        }
            else if(child == R.layout.tree_item_site){
                // The site row keeps expandSite for toggle; the lock, name and events label each
                // get their own click handler below.
                view = inflater.inflate(R.layout.tree_item_site, null, false);

            final ImageView ic_lock = (ImageView) view.findViewById(R.id.ic_lock);
            TextView tv_site_name = (TextView) view.findViewById(R.id.tv_site_name);
            ImageView eventsLabel = (ImageView) view.findViewById(R.id.eventsLabel);
            expandSite = (ImageView) view.findViewById(R.id.expandSite);
            tv_site_name.setText(value.text);
                tv_site_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("MyHolder", "tv_site_name clicked");
                        CameraGroupPar camgroup = new CameraGroupPar();
                        ArrayList<CameraGroupPar> listcameras = new ArrayList();
                        // Every child of the site is cast to CameraPar. open_live_group reads the
                        // first entry, so a site without cameras opens nothing.
                        for (int i = 0; i < sites.get(node.getParent().getChildposition(node)).getChildren().size(); i++) {
                            // A new CameraGroupPar per camera carries that camera's id and the
                            // site id into the list given to the player.
                            camgroup = new CameraGroupPar();
                            camgroup.setId(((CameraPar) sites.get(node.getParent().getChildposition(node)).getChildren().get(i)).getCameraId());
                            camgroup.setIdSite(sites.get(node.getParent().getChildposition(node)).getsiteId());
                            listcameras.add(camgroup);
                        }
                        if (!listcameras.isEmpty()) open_live_group(listcameras);
                    }
                });
                // The lock and the view with id v are shown only when the session allows arming
                // and disarming; the lock's click handler checks the same capability again on a
                // fresh SessionManager.
                if (!sm.get_cap_displayArmDesarm())
                {
                    ic_lock.setVisibility(View.GONE);
                    view.findViewById(R.id.v).setVisibility(View.GONE);
                }
                else
                {
                    ic_lock.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.v).setVisibility(View.VISIBLE);
                }
                // Only the exact string "1" counts as armed; null or any other value shows the
                // disarmed lock tinted in the main color.
                if ("1".equals(sites.get(node.getParent().getChildposition(node)).getsiteAlarmMode())) {
                    ic_lock.setImageResource(R.drawable.lock_armed);
                    ic_lock.setColorFilter(null);
                } else {
                    ic_lock.setImageResource(R.drawable.lock_disarmed);
                    ic_lock.setColorFilter(context.getResources().getColor(R.color.mainappcolor));
                }

            ic_lock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A SessionManager is read at click time, so server_url carries the session id
                    // current at that moment.
                    SessionManager session = new SessionManager(context);
                    String baseUrl = com.fenvato.camera.constants.Constant.BaseUrl;
                    String server_url = baseUrl+"SDK_V2/UpdateSiteEnableScheduleArm?sessionId="+ session.getUserDetails().get(Constant.KEY_ID_SESSION);
                        // Mode "0" sends "1" to arm and mode "1" sends "0" to disarm; any other
                        // mode makes the click do nothing. Both branches also send "0" as the
                        // schedule value for the same site.
                        switch (sites.get(node.getParent().getChildposition(node)).getsiteAlarmMode()) {
                            case "0":
                                if (session.get_cap_displayArmDesarm()) {
                                    UpdateSiteAlarmModeRequestServer setAlarmArmed = new UpdateSiteAlarmModeRequestServer(sites.get(node.getParent().getChildposition(node)).getsiteId(), "1", context);
                                    // The icon flips before any reply, so the row shows the
                                    // requested state at once; the onPostExecute override below
                                    // puts it back if the alarm-mode task did not store "1".
                                    ic_lock.setImageResource(R.drawable.lock_armed);
                                    ic_lock.setColorFilter(null);
                                    setAlarmArmed.execute(baseUrl + "SDK_V2/UpdateSiteAlarmMode");
                                    // This dialog is handed to the schedule task, whose
                                    // onPreExecute shows it and whose onPostExecute override below
                                    // dismisses it.
                                    final ProgressDialog dialog = new ProgressDialog(context);
                                    UpdateSiteDisableScheduleArmRequestServer setAlarmScedule = new UpdateSiteDisableScheduleArmRequestServer(sites.get(node.getParent().getChildposition(node)).getsiteId(), "0", context,dialog) {
                                        @Override
                                        protected void onPostExecute(String value) {
                                            if(dialog.isShowing()){
                                                dialog.dismiss();
                                            }
                                            // Each local value changes only when its own request
                                            // reports success; a refused alarm mode puts the icon back.
                                            if ("1".equals(setAlarmArmed.aJsonString)) {
                                                sites.get(node.getParent().getChildposition(node)).setsiteAlarmMode("1");
                                            } else {
                                                ic_lock.setImageResource(R.drawable.lock_disarmed);
                                                ic_lock.setColorFilter(context.getResources().getColor(R.color.mainappcolor));
                                            }
                                            if ("1".equals(value)) {
                                                sites.get(node.getParent().getChildposition(node)).setsiteSceduleMode("0");
                                            }
                                        }
                                    };
                                    setAlarmScedule.execute(server_url);
                                }
                                break;
                            case "1":
                                if (session.get_cap_displayArmDesarm()) {
                                    // Mirror of the arming branch: the disarmed icon is shown
                                    // first and the armed icon comes back if the alarm-mode task
                                    // did not store "1".
                                    UpdateSiteAlarmModeRequestServer setAlarmDisArmed = new UpdateSiteAlarmModeRequestServer( sites.get(node.getParent().getChildposition(node)).getsiteId(), "0", context);
                                    ic_lock.setImageResource(R.drawable.lock_disarmed);
                                    ic_lock.setColorFilter(context.getResources().getColor(R.color.mainappcolor));
                                    setAlarmDisArmed.execute(baseUrl + "SDK_V2/UpdateSiteAlarmMode");
                                    final ProgressDialog dialog2 = new ProgressDialog(context);
                                    UpdateSiteDisableScheduleArmRequestServer setAlarmScedule = new UpdateSiteDisableScheduleArmRequestServer(sites.get(node.getParent().getChildposition(node)).getsiteId(), "0", context,dialog2) {
                                        @Override
                                        protected void onPostExecute(String value) {
                                            if(dialog2.isShowing()){
                                                dialog2.dismiss();
                                            }
                                            if ("1".equals(setAlarmDisArmed.aJsonString)) {
                                                sites.get(node.getParent().getChildposition(node)).setsiteAlarmMode("0");
                                            } else {
                                                ic_lock.setImageResource(R.drawable.lock_armed);
                                                ic_lock.setColorFilter(null);
                                            }
                                            if ("1".equals(value)) {
                                                sites.get(node.getParent().getChildposition(node)).setsiteSceduleMode("0");
                                            }
                                        }
                                    };
                                    setAlarmScedule.execute(server_url);
                                }
                                break;
                        }
                    }

            });

            if (node.isExpanded()) {

            }
            eventsLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    // Only the connection state of the device's networks is checked here; no
                    // request is made before the alarm list opens.
                    if (!cd.isConnectingToInternet())
                    {
                        // Internet Connection is not present
                        ConnectionDetector.showAlertDialog(context,
                                context.getString(R.string.internet_cnx_error),
                                context.getString(R.string.internet_inactive), false);
                    }
                    else {
                        // A negative position means the node was not found under its parent, and
                        // then nothing opens.
                        if (node.getParent().getChildposition(node) >= 0) {
                            Intent myIntent = new Intent(context, GetListAlarmsJarvisActivity.class);
                            myIntent.putExtra("siteName", sites.get(node.getParent().getChildposition(node)).getName());
                            myIntent.putExtra("siteId", sites.get(node.getParent().getChildposition(node)).getsiteId());
                            context.startActivity(myIntent);
                        }
                    }
                }
            });
        }
            else if(child == R.layout.tree_item_group){
                // Group and view rows show text only; the item's icon is not used.
                view = inflater.inflate(R.layout.tree_item_group, null, false);
                tvValue = (TextView) view.findViewById(R.id.text);
                tvValue.setText(value.text);
            }
                else if(child == R.layout.tree_item_view){
                view = inflater.inflate(R.layout.tree_item_view, null, false);
                tvValue = (TextView) view.findViewById(R.id.text);
                tvValue.setText(value.text);
            }
            else{
                // The fallback inflates whatever layout id was passed, so that layout must contain
                // views with the ids image and text or the calls below fail.
                view = inflater.inflate(child, null, false);
                img = (ImageView) view.findViewById(R.id.image);
                tvValue = (TextView) view.findViewById(R.id.text);
                img.setImageResource(value.icon);
                tvValue.setText(value.text);
            }
        // A zero margin is replaced once and stored in the field, so later views built by this
        // holder reuse the resolved value.
        if(leftMargin==0){
            leftMargin = getDimens(R.dimen.treeview_left_padding);
        }
        view.setPadding(leftMargin,getDimens(R.dimen.treeview_top_padding),getDimens(R.dimen.treeview_right_padding),getDimens(R.dimen.treeview_bottom_padding));
        return view;
    }

    @Override

    public void toggle(boolean active) {
        // Expanded shows rotation 0 and collapsed 270 degrees; only the site and DEFAULT layouts
        // have an arrow, and the field is null unless createNodeView ran for that layout.
        if(toggle==true){
            if(child == R.layout.tree_item_site){
                if (active) {
                    expandSite.setRotation(0);
                }
                else {
                    expandSite.setRotation( 270);
                }
            }
            else if(child == DEFAULT){
                if (active) {
                    iv_expand.setRotation(0);
                }
                else {
                    iv_expand.setRotation( 270);
                }
            }

        }
    }

    /**
     * Divides the pixel size of a dimension by the display density and truncates: a 25px dimension
     * at density 2.0 gives 12.
     */
    private int getDimens(int resId){
        return (int)(context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Requires a non-empty list, since the first entry supplies the menu label and the selected
     * camera id, and a context that is an Activity for the fragment manager cast.
     */
    private void open_live_group(ArrayList<CameraGroupPar> listcameras) {
        Bundle b = new Bundle();
        b.putParcelableArrayList("listcameras", listcameras);

        // Class names are built from the application's package name and passed in the bundle along
        // with the base URL for the player fragment.
        String myEventsCameraClassName = context.getApplicationContext().getPackageName() + ".GridMotionsActivity";
        String myVideoClipClassName = context.getApplicationContext().getPackageName() + ".GridVideoClipsJarvisActivity";
        b.putString("myEventsCameraClassName", myEventsCameraClassName);
        b.putString("myVideoClipCameraClassName", myVideoClipClassName);
        b.putString("myBaseURL", com.fenvato.camera.constants.Constant.BaseUrl);

        Fragment fragment_groups_views_player = new Groups_Views_PlayerFragment();
        fragment_groups_views_player.setArguments(b);
        // Static menu state on EspaceClientActivity is set before the fragment swap so the menu
        // matches the camera group screen.
        EspaceClientActivity.isButton = "settings_cam_groups";
        EspaceClientActivity.charger_btn_menu(EspaceClientActivity.isButton,listcameras.get(0).getLabel());
        FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The player replaces the content frame under the tag "live" and is added to the back
        // stack, so Back returns to the previous fragment.
        fragmentTransaction.replace(R.id.frame_content, fragment_groups_views_player, "live");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();

        EspaceClientActivity.menuitemchecked = R.id.nav_groups;
        EspaceClientActivity.selected_camera_id = listcameras.get(0).getId();
        // Closes any dialog EspaceClientActivity still has showing once the player is committed.
        if ((EspaceClientActivity.dialog != null) && EspaceClientActivity.dialog.isShowing()) {
            EspaceClientActivity.dialog.dismiss();
        }
        trackScreenView("Live");
    }
    /**
     * The context is cast to Activity, so this holder must be built with an Activity context.
     */
    public void trackScreenView(String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setCurrentScreen((android.app.Activity) context,screenName, null);
    }

    /**
     * icon is a drawable resource id read only by the DEFAULT and fallback layouts; text is shown
     * in every layout.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;

        public IconTreeItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }

    /**
     * Sends a site's new alarm mode on a background thread and keeps the reply's success value.
     */
    public class UpdateSiteAlarmModeRequestServer extends AsyncTask<String, String, String>
    {
        String siteId = "";
        String siteMode = "";
        String sess = "";
        /**
         * Stays null until doInBackground parses a reply; the schedule task's onPostExecute in
         * MyHolder reads it to decide whether to keep the new mode.
         */
        String aJsonString;
        Context context;
        private ProgressDialog dialog;
        public UpdateSiteAlarmModeRequestServer(String chosenSite, String chosenMode,Context cntxt)
        {
            siteId = chosenSite;
            siteMode = chosenMode;
            context = cntxt;

            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {

            // Offline, sess stays empty and showAlertDialog posts the alert to the main thread,
            // yet the request below is still attempted.
            Boolean isInternetPresent = false;
            ConnectionDetector cd = new ConnectionDetector(context.getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {

                SessionManager sess_manager = new SessionManager(this.context);

                sess = sess_manager.getUserDetails().get(Constant.KEY_ID_SESSION);
            }
            else{
                // Internet connection is not present
                cd.showAlertDialog(context, context.getString(R.string.internet_cnx_error),
                        context.getString(R.string.internet_inactive), false);
            }
            // Only JSONException is caught: a reply without a data object or success key returns
            // null, which the caller treats as refused since null never equals "1".
            try {
                UpdateSiteMode ch_site = new UpdateSiteMode(sess,siteId, siteMode);
                String json = ch_site.getJSONFromUrl(Constant.BaseUrl + "SDK_V2/UpdateSiteAlarmMode");

                JSONObject reAdder = new JSONObject(json);
                JSONObject data = reAdder.getJSONObject("data");
                aJsonString = data.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return aJsonString;
        }

    }
    /**
     * Sends the schedule value for a site on a background thread, showing the caller's progress
     * dialog while it runs.
     */
    public class UpdateSiteDisableScheduleArmRequestServer extends AsyncTask<String, String, String>
    {
        String siteId = "";
        String alarmSchedule = "";
        String sess = "";
        String aJsonString;
        Context context;
        private ProgressDialog dialog;

        /**
         * The caller supplies the dialog so its onPostExecute override can dismiss the same
         * instance.
         */
        public UpdateSiteDisableScheduleArmRequestServer(String chosenSite, String alarmScheduledIds,Context cntxt,ProgressDialog dialog2) {
            siteId = chosenSite;
            alarmSchedule = alarmScheduledIds;
            context = cntxt;
            dialog = dialog2;
        }

        @Override
        protected void onPreExecute() {
            // The message is set each time, but the dialog is shown only if not already visible,
            // and touches outside it do not cancel it.
            dialog.setMessage(context.getString(R.string.loading) + "...");
            if(!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri) {

            // Offline, the alert is posted to the main thread and sess stays empty; the request
            // below runs either way.
            Boolean isInternetPresent = false;
            ConnectionDetector cd = new ConnectionDetector(context.getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {

                SessionManager sess_manager = new SessionManager(this.context);

                sess = sess_manager.getUserDetails().get(Constant.KEY_ID_SESSION);
            }
            else{
                // Internet connection is not present
                cd.showAlertDialog(context, context.getString(R.string.internet_cnx_error),
                        context.getString(R.string.internet_inactive), false);
            }
            try {
                DisableAlarmScedule ch_site = new DisableAlarmScedule(siteId, alarmSchedule);
                SessionManager session = new SessionManager(context);
                String baseUrl = com.fenvato.camera.constants.Constant.BaseUrl;
                // The URL is built here with the session id read now, in the same form as
                // server_url in the lock's click handler.
                String server_url = baseUrl+"SDK_V2/UpdateSiteEnableScheduleArm?sessionId="+ session.getUserDetails().get(Constant.KEY_ID_SESSION);
                String json = ch_site.getJSONFromUrl(server_url);

                JSONObject reAdder = new JSONObject(json);
                JSONObject data = reAdder.getJSONObject("data");
                // The success string is returned to onPostExecute, where only "1" sets the local
                // schedule mode to "0"; a parse failure returns null.
                aJsonString = data.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return aJsonString;
        }

    }

}
