package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.JsonParserWebService;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.Groups_Views_PlayerFragment;
import com.brimelix.camera.R;
import java.util.ArrayList;
import java.util.Timer;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * One page of up to four live slots. All per-slot arrays share one index, the slot position on
 * this page, and must be sized before a slot is opened.
 */
public class LiveFramesFragment extends Fragment {
    public static String TAG = "Live_Frames";
    public AC_DISPLAY[] acDisplay;
    private Activity mActivity;
    private ProgressDialog progressDialog;
    private SessionManager mSession;

    String time_Zone;
    public TextureView[] textures;
    public FrameLayout[] framelayouts;
    public FrameLayout[] framecontainers;
    public Timer[] Timers;
    public ImageButton[] addbtns;
    public TextView[] texts;
    public String[] session_play_ids;
    public String[] selected_cameras_ids;
    public ImageButton[] loading_btns;
    public String selected_camera_id;

    /**
     * Static, so these lists are shared by every page instance, not held one per fragment.
     */
    public static ArrayList<Integer> positions;
    public static ArrayList<CameraGroupPar> myCamerasList;
    Integer num_page;
    public ProgressDialog m_dialog;
    public int index_selected_live ;

    ImageButton muet , micro , zoomVideo, imgbtncapture,fourCam,flipscreen, imgbtn_delete_old, imgbtn_fourcam_old;
    AlertDialog alert_add_live;

    ArrayList<Integer> position_live_for_current_page;

    Groups_Views_PlayerFragment parent_class ;


    /**
     * Fetches the user's sites, gathers their cameras, drops those the parent already shows, then
     * offers the rest for slot p_position_live.
     */
    private void ouvrir_alert_ajout_live_camera(final int p_position_live ) {

        Log.e("framelayout", "ouvrir_alert_ajout_live_camera p_position_live = "+p_position_live);
        progressDialog = new ProgressDialog(mActivity);
        String url_sites = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?" + "sessionId="
                + (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
        GetListSiteRequestServer mGetSitesWithCamerasRequestServer = new GetListSiteRequestServer(
                mActivity, progressDialog) {

            @Override
            protected void onPostExecute(ArrayList<Site> sites) {
                super.onPostExecute(sites);
                if (LiveFramesFragment.this.progressDialog.isShowing()) {
                    LiveFramesFragment.this.progressDialog.dismiss();
                }
                ArrayList<CameraPar>  unselected_cams_all = new ArrayList<>();
                unselected_cams_all.clear();

                // A null or empty site list only shows a toast; no picker opens.
                if (sites != null && sites.size() > 0) {
                    Log.e("framelayout", "sites.size() = "+sites.size());

                    for (int i = 0; i < sites.size(); i++) {
                        ArrayList<CameraPar> children = sites.get(i).getChildren();
                        if (children != null && children.size() > 0) {
                            for (int j = 0; j < children.size(); j++) {
                                unselected_cams_all.add(children.get(j));
                            }
                        }
                    }
                    ArrayList<CameraPar> unselected_cams = new ArrayList<>();

                    // The parent must be set through setClassParent and must return a non-null
                    // list, since its size is read right away.
                    ArrayList<CameraGroupPar> list_all_cameras = parent_class.get_camera_list();
                    Log.e("framelayout", "parent_class !=null && list_all_cameras from parent size == "+ list_all_cameras.size());

                    // Check selected cams to be uniqued
                    for (int temp = 0; temp < unselected_cams_all.size(); temp++) {
                        boolean cam_were_selected = false;
                        for (int i = 0; i < list_all_cameras.size(); i++) {
                            // Ids are compared ignoring case, against every camera the parent
                            // holds, not only this page.
                            if (list_all_cameras.get(i).getId().equalsIgnoreCase(
                                    unselected_cams_all.get(temp).getCameraId())
                            ) {
                                // already shown, so leave it out
                                cam_were_selected = true;

                            }
                        }
                        if (!cam_were_selected) {
                            // not shown yet, so offer it
                            unselected_cams.add(unselected_cams_all.get(temp));
                        }
                    }
                    // Called even when nothing is left to offer; create_dialog shows a notice in
                    // that case.
                    create_dialog( p_position_live, unselected_cams);

                } else {
                    afficher_toast(getString(R.string.msg_no_sites));
                    Log.e("framelayout", "sites  == nulle ou size == 0 ");
                }
            }

        };
        mGetSitesWithCamerasRequestServer.execute(url_sites);

    }

    /**
     * Shows a single-choice picker of the given cameras, or a plain notice when the list is empty.
     * Choosing one opens its live stream in slot p_position_live.
     */
    public void create_dialog(final int p_position_live,  // slot index on the current page
                              final ArrayList<CameraPar> p_unselected_cameras ) {
        /*This is the alerDialogAddCamera*/
        CharSequence[] items = new CharSequence[p_unselected_cameras.size()];
        for (int i = 0; i < p_unselected_cameras.size(); i++) {

            items[i] = p_unselected_cameras.get(i).getName();
        }
        final AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity, R.style.MyDialog);
        String title_dialog = mActivity.getResources().getString(R.string.add_live_camera);
        SpannableString ss1 = new SpannableString(title_dialog);
        int color_title = getResources().getColor(R.color.mainappcolor);
        ss1.setSpan(new ForegroundColorSpan(color_title), 0, ss1.length(), 0);
        builder.setTitle(ss1);

        int checkedItem = items.length;

        // -1 means no item starts checked, so the add button can be pressed with nothing chosen.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setPositiveButton(mActivity.getResources().getString(R.string.add),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int position = ((AlertDialog) dialogInterface).getListView().getCheckedItemPosition();
                        // Nothing is checked, so the add is ignored and the dialog just closes.
                        if (position >= 0) {
                            String id_camera_selected = p_unselected_cameras.get(position).getCameraId();

                            CameraGroupPar cam = new CameraGroupPar();
                            cam.setId(id_camera_selected);
                            cam.setIdentificationCameraModel(p_unselected_cameras.get(position).getCameraModel());
                            cam.setLabel(p_unselected_cameras.get(position).getName());

                            myCamerasList.add(cam);
                            Log.e("add_live", "cameras size = "+ myCamerasList.size() );
                            ouvrir_live_new_cam(p_position_live,cam );


                        }
                    }
                });

        builder.setNegativeButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        alert_add_live = builder.create();
        // The window animation is set on the created dialog before it is shown.
        alert_add_live.getWindow().getAttributes().windowAnimations =
                R.style.DialogAnimation;

        // getButton returns the buttons only after show(), so styling has to follow it.
        if ( p_unselected_cameras.size() > 0 ) {
            // there are at least one camera
            alert_add_live.show();
            Button neg = alert_add_live.getButton(AlertDialog.BUTTON_NEGATIVE);
            neg.setTextColor(Color.parseColor("#ffffff"));
            neg.setBackgroundResource(R.drawable.btnarrondisgray_cancel);

            Button pos = alert_add_live.getButton(AlertDialog.BUTTON_POSITIVE);
            pos.setTextColor(Color.parseColor("#ffffff"));
            pos.setBackgroundResource(R.drawable.btnarrondis_add_cam);

            // Zero width with equal weight makes both buttons share the row evenly. The same
            // params object is used for both.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
            params.setMargins(20, 0, 20, 0);

            pos.setLayoutParams(params);
            neg.setLayoutParams(params);

        }
        else {
            // no camera left to add
            AlertDialog.Builder builder2 = new AlertDialog.Builder(mActivity, R.style.MyDialog);
            TextView newTitle2 = new TextView(mActivity);
            newTitle2.setTextColor(ContextCompat.getColor(mActivity, R.color.mainappcolor));
            newTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            newTitle2.setTypeface(Typeface.DEFAULT_BOLD);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0, 20, 0, 20);
            newTitle2.setPadding(30, 30, 0, 30);
            newTitle2.setLayoutParams(params2);
            newTitle2.setText(mActivity.getResources().getString(R.string.add_live_camera));
            builder2.setCustomTitle(newTitle2);
            builder2.setMessage(mActivity.getResources().getString(R.string.no_camera));
            // Not cancelable, so the notice closes only through its button.
            builder2.setCancelable(false);
            builder2.setPositiveButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override

                public void onClick(final DialogInterface dialog, int id) {

                }
            });
            alert_add_live = builder2.create();
            alert_add_live.show();
            Button ok = alert_add_live.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setTextColor(Color.parseColor("#03C8FC"));
        }
    }
    // ------------ opens a play session and starts the live stream in the given slot ------------
    private void ouvrir_live_new_cam( final int p_position_live, final CameraGroupPar p_cam_group_par ) {
        String session = mSession.getSessionId();
        String cameraId = p_cam_group_par.getId();
        String url_A =
                Constant.BaseUrl + "play/openPlaySession?"
                        + "sessionId=" + session
                        + "&cameraId=" + cameraId
                        + "&stream_type=sdkv2";
        // The id is written before the request runs, so the slot keeps this camera id even when
        // opening the session fails.
        selected_cameras_ids[p_position_live] = p_cam_group_par.getId();

        MutliCamSessionRequestServer m_t = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This replaces the field with a new dialog. The request object was built with
                // whatever m_dialog held before.
                LiveFramesFragment.this.m_dialog = new ProgressDialog(mActivity);

                if (!mActivity.isFinishing() && !LiveFramesFragment.this.m_dialog.isShowing()) {
                    LiveFramesFragment.this.m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                    LiveFramesFragment.this.m_dialog.setCanceledOnTouchOutside(false);
                    LiveFramesFragment.this.m_dialog.show();
                }
                // The spinner replaces the add button for the whole request. It is hidden again
                // only by the status listener below.
                loading_btns[p_position_live].setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setDuration(1000);
                loading_btns[p_position_live].startAnimation(rotate);
                addbtns[p_position_live].setVisibility(View.GONE);
            }

            @Override
            protected void onPostExecute(String[] res) {

                if (res != null) {

                    // The request reports failure as "ko" in res[0]. Otherwise res[0] is the play
                    // session id and res[1] the server string.
                    if (res[0].equalsIgnoreCase("ko")) {
                        /*session could not be opened: show error*/
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session), false);
                    }


                    else {
                        if (textures[p_position_live] == null) {
                            textures[p_position_live] = new TextureView(mActivity);
                        }
                        try {
                            Log.e(TAG, "stringSubscribe::" + res[0]);
                            Log.e(TAG, "myIpAcquisition::" + res[1]);
                            String sessionPlayId = res[0];
                            Log.e("Video", "sessionPlayId::" + sessionPlayId);
                            session_play_ids[p_position_live] = sessionPlayId;

                            Log.e("Video", "p_position_live==" + p_position_live + "\tsession_play_ids[finalI] == " + session_play_ids[p_position_live]);

                            String urlServer = res[1];
                            // The server string is split on "-". s[0] is the stream session and
                            // s[1] the domain. For "a-b-c" that gives session "a" and domain "b",
                            // or "b-c" when ISJARVIS is false. A string with too few parts throws
                            // here and lands in the catch below, so the slot is left with its
                            // texture but no stream.
                            String s[] = urlServer.split("-");
                            Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + s.length + "\tsplit_urlServer " + s);
                            String sessionUrl = s[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String domainUrl = s[1];

                            // Outside ISJARVIS the domain itself contains a dash, so the second
                            // and third parts are joined back together.
                            if (!Constant.ISJARVIS)
                                domainUrl = s[1] + "-" + s[2];

                            Log.e("Video", "domainUrl==" + domainUrl);

                            acDisplay[p_position_live] = new AC_DISPLAY();

                            texts[p_position_live].setVisibility(View.GONE);
                            addbtns[p_position_live].setVisibility(View.GONE);

                            // A view can have only one parent, and adding one that is already
                            // attached throws. A reopened slot reuses its texture, so it is added
                            // only the first time. Index 0 puts it beneath the slot's other
                            // children.
                            if (textures[p_position_live].getParent() == null) {
                                framelayouts[p_position_live].addView(textures[p_position_live], 0);
                            }

                            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) framelayouts[p_position_live].getLayoutParams();
                            para.setMargins(6, 6, 6, 6);
                            framelayouts[p_position_live].setLayoutParams(para);
                            textures[p_position_live].setOpaque(false);
                            acDisplay[p_position_live].initDisplay(textures[p_position_live]);
                            // arguments: streaming session, streaming port, API gateway host, secure (true = HTTPS)
                            acDisplay[p_position_live].StartStream(sessionUrl, "8070", domainUrl, true);

                            acDisplay[p_position_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e(TAG, " before acDisplay[p_position_live].isVideoAvailable::" + acDisplay[p_position_live].statusLive.isLiveAvailable());
                                    // The status listener may fire off the main thread, so the
                                    // slot's views are changed through runOnUiThread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[p_position_live].setVisibility(View.GONE);
                                            loading_btns[index_selected_live].setAnimation(null);
                                            loading_btns[index_selected_live].setVisibility(View.GONE);

                                        }
                                    });


                                }
                            });


                            // The click selects this slot the same way a user tap would. The
                            // selected id and index are then set to match it.
                            framecontainers[p_position_live].performClick();
                            selected_camera_id = selected_cameras_ids[p_position_live];
                            index_selected_live = p_position_live;


                            position_live_for_current_page.add(p_position_live + 1);

                            // Global one-based position, with four slots per page. For example,
                            // page 2, slot 1 gives 2 * 4 + 1 + 1 = 10. The same value goes to the
                            // parent below, so both must use this formula.
                            positions.add(new Integer((num_page) * 4 + p_position_live + 1));
                            myCamerasList.add(p_cam_group_par);

                            Log.e("", "liast_posit");
                            // The page and camera lists are written back into the fragment
                            // arguments, so they are kept with the fragment.
                            getArguments().putIntegerArrayList("positions", positions);
                            getArguments().putParcelableArrayList("listcameras", myCamerasList );

                            parent_class.add_cam_with_id_and_position(p_cam_group_par, (num_page) * 4 + p_position_live + 1);

                            // restart the keep-session timer of this slot
                            if (Timers[p_position_live] != null) {
                                Timers[p_position_live].cancel();
                                Timers[p_position_live].purge();

                                if (session_play_ids[p_position_live] != null) {
                                    closePlaySessionTask(p_position_live);
                                }
                                Timers[p_position_live] = null;
                                if (Timers[p_position_live] == null) {
                                    Log.e(TAG, "Timers n " + p_position_live + " after purge == null");
                                } else {
                                    Log.e(TAG, "Timers n " + p_position_live + " after purge != null");
                                }
                            }
                            start_keep_session_timer(p_position_live);


                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());

                        }
                    }
                }
            }
        };

        m_t.execute(url_A);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e(TAG, "OnDestroyView called from num_page = "+num_page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy called from num_page = "+num_page);

        // Every running timer is stopped. Only slots that had a timer get their play session
        // closed.
        if (Timers != null) {
            for (int i = 0; i < Timers.length; i++) {

                if (Timers[i] != null) {
                    Timers[i].cancel();
                    // purge drops the cancelled tasks from the timer's queue.
                    Timers[i].purge();

                    if (session_play_ids[i] != null) {
                        closePlaySessionTask(i);
                    }
                    Timers[i] = null;
                    if (Timers[i] == null)
                        Log.e(TAG, "onDestroy Timers n " + i + " after purge == null");
                    else
                        Log.e(TAG, "onDestroy Timers n " + i + " after purge != null");
                }

            }
        }
    }

    /**
     * Disables and dims every live control, whatever the user's rights. Enabled, clickable and
     * alpha are all set, so each one must be reset to restore a button.
     */
    private void check_user_live_permission () {
        /*disable the live control buttons*/

            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            imgbtn_delete_old.setEnabled(false);
            imgbtn_delete_old.setAlpha(0.5f);
            imgbtn_delete_old.setClickable(false);

            muet.setEnabled(false);
            muet.setAlpha(0.5f);
            muet.setClickable(false);

            zoomVideo.setEnabled(false);
            zoomVideo.setAlpha(0.5f);
            zoomVideo.setClickable(false);

            imgbtncapture.setEnabled(false);
            imgbtncapture.setAlpha(0.5f);
            imgbtncapture.setClickable(false);

            fourCam.setEnabled(false);
            fourCam.setAlpha(0.5f);
            fourCam.setClickable(false);

            imgbtn_fourcam_old.setEnabled(false);
            imgbtn_fourcam_old.setAlpha(0.5f);
            imgbtn_fourcam_old.setClickable(false);

            flipscreen.setEnabled(false);
            flipscreen.setAlpha(0.5f);
            flipscreen.setClickable(false);
    }





    public void setClassParent(Groups_Views_PlayerFragment parent_class) {
        this.parent_class = parent_class;
    }

    /**
     * Fetches a URL behind a blocking progress dialog.
     */
    class PlayLive extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {


            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");

            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

            }
        }

        protected String doInBackground(String... params) {
            // Making a request to url and getting response
            JSONParser jsonParser = new JSONParser();
            String res = jsonParser.getContent(params[0]);
            return res;
        }

        protected void onPostExecute(String res) {

            if (res != null) {
                if (res.equalsIgnoreCase("")) {


                } else {

                }

            }

            // Dismissed whether or not a result came back.
            dialog.dismiss();

            super.onPostExecute(res);
        }

    }


    /**
     * Loads the time zone from a URL into time_Zone.
     */
    class GetTimeZone extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            String res = "";
            JsonParserWebService jsonParser = new JsonParserWebService();
            res = jsonParser.getContent(params[0]);
            // This assignment runs on the background thread. onPostExecute writes it again on the
            // main thread, but only when the result is non-empty.
            time_Zone = res;
            return time_Zone;
        }

        protected void onPostExecute(String res) {

            if (res != null) {
                if (res.equalsIgnoreCase("")) {

                } else {

                    time_Zone = res;

                }

            }

            super.onPostExecute(res);
        }
    }

}
