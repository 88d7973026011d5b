package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.ApplicationJarvis;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Shows up to four live camera slots for one page of a ViewPager. Each slot opens its own play
 * session and draws into its own TextureView.
 */
public class LiveFramesFragment extends Fragment {
    Button btnlecturelive , btnvideoclip ;
    ArrayList<CameraGroupPar> list_cam_for_current_page;
    public ProgressDialog m_dialog;
    private Activity mActivity;
    ArrayList<Integer> position_live_for_current_page;

    ViewPager viewpager;
    Integer num_page;
    int num_selected_page;
    ImageButton addbtn11;
    /**
     * The per-slot arrays below are indexed by slot 0 to 3 within the page, not by the camera's
     * global position.
     */
    public ImageButton[] addbtns;
    public ImageButton[] loading_btns;
    public TextView[] texts;
    public TextView[] texts_no_live;
    public AC_DISPLAY[] acDisplay;
    public TextureView[] textures;
    public String[] session_play_ids;
    public FrameLayout[] framelayouts;
    public FrameLayout[] framecontainers;
    private SessionManager mSession;
    public String selected_camera_id;
    /**
     * Slot index (0 to 3) of the selected camera on this page.
     */
    public int index_selected_live;
    public String[] selected_cameras_ids;
    public static String TAG = "Live_Frames";
    /**
     * Static, so every page instance shares these, and each call to charger_initial_view
     * overwrites them.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    public static ArrayList<Integer> positions;

    /**
     * Fills this page's slots from the "listcameras" and "positions" arguments. num_page and the
     * slot view arrays must be set before this runs. Positions are 1-based and parallel to the
     * camera list by index.
     */
    public void charger_initial_view(){
        myCamerasList = getArguments().getParcelableArrayList("listcameras");
        positions =   getArguments().getIntegerArrayList("positions");
        list_cam_for_current_page  = new ArrayList<>();
        position_live_for_current_page  = new ArrayList<>();
        // A page holds positions num_page*4+1 to num_page*4+4. For num_page = 2 that is 9 to 12,
        // and slot = position - 9, giving 0 to 3. Positions outside the range belong to other
        // pages and are skipped.
        for(int i = 0 ; i <positions.size() ; i++) {
            if (positions.get(i) >= num_page * 4 + 1 && positions.get(i) <= num_page * 4 + 4) {
                // Only the id and site id are copied into the page's list.
                CameraGroupPar cameraGroupPar = new CameraGroupPar();
                cameraGroupPar.setId(myCamerasList.get(i).getId());
                cameraGroupPar.setIdSite(myCamerasList.get(i).getIdSite());
                list_cam_for_current_page.add(cameraGroupPar);
                Integer pos = new Integer(positions.get(i));
                position_live_for_current_page.add(pos);
            }
        }
        // With no camera on this page, the else branch shows the add button instead.
        if (list_cam_for_current_page.size() > 0) {
            for (int j= 0 ; j < position_live_for_current_page.size() ; j++) {
                addbtns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.GONE);
                loading_btns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.VISIBLE);
                // Spins around its own centre, one turn per second, repeating until the status
                // listener clears it.
                RotateAnimation loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setRepeatCount(RotateAnimation.INFINITE);
                loadingAnimation.setDuration(1000);
                loading_btns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].startAnimation(loadingAnimation);
            }
            // A null permission list leaves both buttons enabled. Restrictions apply only when a
            // list is present.
            if (ApplicationJarvis.list_permission_user!= null && !ApplicationJarvis.list_permission_user.contains("review_playback")){
                btnlecturelive.setEnabled(false);
                btnlecturelive.setAlpha(0.5f);
                btnlecturelive.setClickable(false);
                Log.e("permissions", "btnlecturelive.isEnabled() == "+btnlecturelive.isEnabled());

            }
            // The clip button is disabled only when all three playback or clip permissions are
            // missing. Any one of them keeps it usable.
            if (ApplicationJarvis.list_permission_user!= null && !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                    !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                    !ApplicationJarvis.list_permission_user.contains("review_historical_videos") ){
                btnvideoclip.setEnabled(false);
                btnvideoclip.setAlpha(0.5f);
                btnvideoclip.setClickable(false);
                Log.e("permissions", "btnvideoclip.isEnabled() == "+btnvideoclip.isEnabled());

            }
            // Without view_live_video no session is opened. Each slot shows the no-live text, and
            // the first camera is still selected, so the other actions work.
            if (ApplicationJarvis.list_permission_user!= null && !ApplicationJarvis.list_permission_user.contains("view_live_video")){

                for (int j = 0; j < position_live_for_current_page.size(); j++) {

                    addbtns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.GONE);
                    loading_btns[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.GONE);
                    texts_no_live[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setVisibility(View.VISIBLE);

                    selected_cameras_ids[(position_live_for_current_page.get(j) - (num_page * 4) - 1)] = list_cam_for_current_page.get(j).getId();
                    if (j == 0) {
                        framecontainers[(position_live_for_current_page.get(j) - (num_page * 4) - 1)].setBackgroundResource(R.drawable.video_border);
                        selected_camera_id = list_cam_for_current_page.get(j).getId();
                        index_selected_live = (position_live_for_current_page.get(j) - (num_page * 4) - 1);
                        check_user_live_permission();
                        if (ApplicationJarvis.list_permission_user!= null &&  !ApplicationJarvis.list_permission_user.contains("review_playback")){
                            btnlecturelive.setEnabled(false);
                            btnlecturelive.setAlpha(0.5f);
                            btnlecturelive.setClickable(false);
                            Log.e("permissions", "btnlecturelive.isEnabled() == "+btnlecturelive.isEnabled());

                        }
                        if (ApplicationJarvis.list_permission_user!= null &&  !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                                !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                                !ApplicationJarvis.list_permission_user.contains("review_historical_videos") ){
                            btnvideoclip.setEnabled(false);
                            btnvideoclip.setAlpha(0.5f);
                            btnvideoclip.setClickable(false);
                            Log.e("permissions", "btnvideoclip.isEnabled() == "+btnvideoclip.isEnabled());

                        }
                    }
                }//endfor
            }else {
                // One asynchronous request per camera. The responses can come back in any order.
                for (int j = 0; j < position_live_for_current_page.size(); j++) {

                    String urlServer = Constant.BaseUrl + "play/openPlaySession" + "?sessionId=" + mSession.getSessionId() + "&cameraId=" + list_cam_for_current_page.get(j).getId() + "&stream_type=sdkv2";

                    Log.e("positions", "pos " + j + " = " + String.valueOf(position_live_for_current_page.get(j)) +
                            "index must be  = " + (position_live_for_current_page.get(j) - (num_page * 4) - 1));

                    selected_cameras_ids[(position_live_for_current_page.get(j) - (num_page * 4) - 1)] = list_cam_for_current_page.get(j).getId();
                    // Captured as a final copy so the anonymous request can tell which camera it
                    // belongs to.
                    final int finalI = j;

                    new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();

                            // Only the first request shows the dialog, and only when this page is
                            // the one on screen. ViewPager also builds neighbouring pages, and
                            // those load without a dialog.
                            if (finalI == 0 && (num_page== viewpager.getCurrentItem())) {
                                LiveFramesFragment.this.m_dialog = new ProgressDialog(LiveFramesFragment.this.mActivity);
                                if (!LiveFramesFragment.this.mActivity.isFinishing() && !LiveFramesFragment.this.m_dialog.isShowing()) {
                                    LiveFramesFragment.this.m_dialog.setMessage(LiveFramesFragment.this.mActivity.getString(R.string.loading) + "...");
                                    LiveFramesFragment.this.m_dialog.setCanceledOnTouchOutside(false);
                                    LiveFramesFragment.this.m_dialog.show();
                                }
                            }

                        }

                        @Override
                        protected void onPostExecute(String result[]) {

                            if (result != null) {
                                // A result of "ko" means the session could not be opened. The slot
                                // keeps its loading spinner.
                                if (result[0].equalsIgnoreCase("ko")) {
                                    ConnectionDetector.showAlertDialog(LiveFramesFragment.this.mActivity, "",
                                            LiveFramesFragment.this.mActivity.getString(R.string.error_keep_session), false);
                                } else {
                                    // Created lazily and reused when the page is loaded again.
                                    if (textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] == null) {
                                        textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] = new TextureView(LiveFramesFragment.this.mActivity);
                                        Log.e("MutliCamSession", "textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] == null");
                                    }
                                    try {

                                        Log.e(LiveFramesFragment.TAG, "stringSubscribe::" + result[0]);
                                        Log.e(LiveFramesFragment.TAG, "myIpAcquisition::" + result[1]);

                                        Log.e("MutliCamSession", "num_page = " + num_page + "\tviewpager.getCurrentItem = " + viewpager.getCurrentItem() + "\tnum_selected_page = " + num_selected_page);
                                        Log.e("MutliCamSession", "position_live_for_current_page.get(finalI) = " + String.valueOf(position_live_for_current_page.get(finalI)) + "\tfinalI = " + finalI);
                                        String sessionplayid = result[0];
                                        Log.e("Video", "sessionPlayId::" + sessionplayid);
                                        session_play_ids[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] = sessionplayid;
                                        Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)]);
                                        String urlserver = result[1];
                                        // result[1] is split on "-". Element 0 is the stream host.
                                        // The domain is element 1 alone when ISJARVIS is set, or
                                        // elements 1 and 2 rejoined otherwise, because that domain
                                        // contains a hyphen itself. For example, "h-a-b" gives "h"
                                        // and "a-b". Too few parts throws, and the catch below
                                        // handles it.
                                        String[] split_urlServer = urlserver.split("-");

                                        Log.e("Video", "urlServer==" + urlserver + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

                                        String sessionUrl = split_urlServer[0];
                                        Log.e("Video", "sessionUrl==" + sessionUrl);
                                        String domainpart1 = null;
                                        if (!Constant.ISJARVIS) {
                                            domainpart1 = split_urlServer[1] + "-" + split_urlServer[2];
                                        } else {
                                            domainpart1 = split_urlServer[1];
                                        }
                                        Log.e("MutliCamSession", "domainUrl==" + domainpart1);
                                        acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)] = new AC_DISPLAY();
                                        texts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);
                                        addbtns[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);
                                        // Attached only if it has no parent yet, since a view
                                        // cannot be added twice. Index 0 keeps it beneath the
                                        // slot's other children.
                                        if (textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].getParent()==null){
                                            framelayouts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].addView(textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)],0);
                                            Log.e("MutliCamSession","texture does not have parent ");}
                                        Log.e("MutliCamSession","texture after test parent ");
                                        FrameLayout.LayoutParams layoutParams =
                                                (FrameLayout.LayoutParams) framelayouts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].getLayoutParams();
                                        // Margins are in pixels, 6 on each side.
                                        layoutParams.setMargins(6,6,6,6);

                                        framelayouts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setLayoutParams(layoutParams);
                                        textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setOpaque(false);
                                        Log.e("MutliCamSession","texture setOpaque ");
                                        // The display is bound to the texture before the stream
                                        // starts.
                                        boolean init_display = acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].initDisplay(textures[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)]);
                                        acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].StartStream(sessionUrl, "8070", domainpart1, true);
                                        Log.e("MutliCamSession", "(position_live_for_current_page.get(finalI) - (num_page * 4) - 1) = " + (position_live_for_current_page.get(finalI) - (num_page * 4) - 1));
                                        Log.e("MutliCamSession", "init_display = " + init_display);
                                        // The status listener may fire off the main thread. The
                                        // view changes are posted to the UI thread, since views
                                        // may only be touched there.
                                        acDisplay[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                            @Override
                                            public void onChange() {
                                                LiveFramesFragment.this.mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        texts[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);
                                                        // Clears the rotation started when the page was
                                                        // filled.
                                                        loading_btns[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setAnimation(null);
                                                        loading_btns[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setVisibility(View.GONE);

                                                    }
                                                });

                                            }
                                        });

                                        // The first camera of the page gets the border and becomes
                                        // the selected one. This matches the no-permission branch.
                                        if (finalI == 0) {
                                            framecontainers[(position_live_for_current_page.get(finalI) - (num_page * 4) - 1)].setBackgroundResource(R.drawable.video_border);
                                            selected_camera_id = list_cam_for_current_page.get(finalI).getId();
                                            index_selected_live = (position_live_for_current_page.get(finalI) - (num_page * 4) - 1);
                                        }


                                        Log.e("get_camera_settings", "deuxieme fois num_page = " + num_page + "\tviewpager.getCurrentItem = " + viewpager.getCurrentItem() + "\tnum_selected_page = " + num_selected_page);
                                        // Camera settings are fetched only for the page on screen.
                                        // The dialog is closed when the last camera index
                                        // completes. That is keyed to the index, not to whichever
                                        // response arrives last.
                                        if ( (num_page == viewpager.getCurrentItem() )) {
                                            get_camera_settings(list_cam_for_current_page.get(finalI).getId(), (position_live_for_current_page.get(finalI) - (num_page * 4) - 1));
                                            Log.e("get_camera_settings", "finalI = " + finalI + "\tposition_live_for_current_page.size()-1 = " + (position_live_for_current_page.size() - 1));
                                            if (finalI == position_live_for_current_page.size() - 1) {
                                                if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                                    LiveFramesFragment.this.m_dialog.dismiss();
                                                }
                                            }
                                        } else {
                                            if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                                LiveFramesFragment.this.m_dialog.dismiss();
                                            }
                                        }
                                        // Each slot runs its own keep-session timer, keyed by slot
                                        // index.
                                        start_keep_session_timer((position_live_for_current_page.get(finalI) - (num_page * 4) - 1));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(LiveFramesFragment.TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                    }
                                }
                            }
                        }
                    }.execute(urlServer);

                }//endfor
            }
        }else {
            Log.e("LiveFramesView","num_page = "+num_page+"\tviewpager.currentposition = "+viewpager.getCurrentItem()+"\tsize selected camera = "+list_cam_for_current_page.size());
            addbtn11.setVisibility(View.VISIBLE);
            call_interface_no_cam();

        }
    }


}
