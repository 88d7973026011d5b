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
 * Fragment showing up to four live camera tiles. The per-slot arrays (framelayouts, acDisplay,
 * addbtns, textures, texts, loading_btns, session_play_ids, selected_cameras_ids) are all indexed
 * by the same slot number.
 */
public class LiveFramesFragment extends Fragment {

    public static  String TAG = "Live_Frames";
    View v;
    FrameLayout fl11;
    public FrameLayout[] framelayouts;
    public AC_DISPLAY[] acDisplay;
    public ImageButton[] addbtns;
    public TextureView[] textures;
    public String[] session_play_ids;
    public String[] selected_cameras_ids;
    public String selected_camera_id;
    public ProgressDialog m_dialog;
    Button btnlecturelive, btnvideoclip;

    int num_selected_page;
    Integer num_page;
    public TextView[] texts;
    public TextView[] texts_no_live;
    public ImageButton[] loading_btns;
    private SessionManager mSession;
    private Activity mActivity;


    /**
     * Fills the tiles for one group. More than four cameras does nothing at all. Every slot array
     * must hold at least cameras.size() entries, or indexing throws.
     */
    private void open_live_groups(ArrayList<CameraGroupPar> cameras){
        Log.e("open_live_groups", "cameras size ::" + cameras.size());
        // Each slot first swaps its add button for a spinner. Pivot 0.5/0.5 relative to self spins
        // it around its centre, once per 1000 ms. A repeat count of -1 means it repeats forever
        // until it is cleared in the status listener.
        if (cameras.size()<=4) {
            for (int i = 0; i < cameras.size(); i++) {
                addbtns[i].setVisibility(View.GONE);
                loading_btns[i].setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatCount(-1);
                rotate.setDuration(1000);
                loading_btns[i].startAnimation(rotate);

            }

            // A null permission list skips every restriction below, so all buttons stay enabled
            // and live streams are opened.
            if (ApplicationJarvis.list_permission_user != null &&
                    !ApplicationJarvis.list_permission_user.contains("review_playback")) {
                btnlecturelive.setEnabled(false);
                btnlecturelive.setAlpha(0.5f);
                btnlecturelive.setClickable(false);
                Log.e("permissions", "btnlecturelive.isEnabled() == " + btnlecturelive.isEnabled());
            }
            // Video clips stay available if any one of the three permissions is present. The
            // button is disabled only when all three are missing.
            if (ApplicationJarvis.list_permission_user != null &&
                    !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                    !ApplicationJarvis.list_permission_user.contains("view_video_clips")&&
                    !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
                btnvideoclip.setEnabled(false);
                btnvideoclip.setAlpha(0.5f);
                btnvideoclip.setClickable(false);
                Log.e("permissions", "btnvideoclip.isEnabled() == " + btnlecturelive.isEnabled());
            }
            // Without live permission no play session is requested. Each slot shows the no-live
            // text instead, and its spinner is hidden.
            if (ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("view_live_video")) {
                for (int i = 0; i < cameras.size(); i++) {
                    addbtns[i].setVisibility(View.GONE);
                    texts_no_live[i].setVisibility(View.VISIBLE);
                    loading_btns[i].setVisibility(View.GONE);
                    // The first camera becomes the selected one, and its tile gets the selection
                    // border.
                    if (i == 0) {
                        FrameLayout fl11 = v.findViewById(R.id.fl11);
                        fl11.setBackgroundResource(R.drawable.video_border);
                        selected_camera_id = cameras.get(i).getId();
                        check_user_live_permission();

                        if (ApplicationJarvis.list_permission_user != null &&
                                !ApplicationJarvis.list_permission_user.contains("review_playback")) {
                            btnlecturelive.setEnabled(false);
                            btnlecturelive.setAlpha(0.5f);
                            btnlecturelive.setClickable(false);
                            Log.e("permissions", "btnlecturelive.isEnabled() == " + btnlecturelive.isEnabled());
                        }
                        if (ApplicationJarvis.list_permission_user != null &&
                                !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                                !ApplicationJarvis.list_permission_user.contains("view_video_clips")&&
                                !ApplicationJarvis.list_permission_user.contains("review_historical_videos")) {
                            btnvideoclip.setEnabled(false);
                            btnvideoclip.setAlpha(0.5f);
                            btnvideoclip.setClickable(false);
                            Log.e("permissions", "btnvideoclip.isEnabled() == " + btnlecturelive.isEnabled());
                        }
                    }
                    selected_cameras_ids[i] = cameras.get(i).getId();
                }

            } else {

            for (int i = 0; i < cameras.size(); i++) {
                final int finalI = i;
                String urlString = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + cameras.get(i).getId() + "&stream_type=sdkv2";
                selected_cameras_ids[finalI] = cameras.get(i).getId();
                // The progress dialog is created only in slot 0's pre-execute. Other slots see
                // m_dialog as it was when their request object was built.
                MutliCamSessionRequestServer mutliCamSessionRequestServer = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        if (finalI == 0) {
                            LiveFramesFragment.this.m_dialog = new ProgressDialog(LiveFramesFragment.this.mActivity);
                            if (!LiveFramesFragment.this.mActivity.isFinishing()
                                    && !LiveFramesFragment.this.m_dialog.isShowing()) {
                                LiveFramesFragment.this.m_dialog.setMessage(LiveFramesFragment.this.mActivity.getString(R.string.loading) + "...");
                                LiveFramesFragment.this.m_dialog.setCanceledOnTouchOutside(false);
                                LiveFramesFragment.this.m_dialog.show();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(String[] stringResponse) {
                        // A null response leaves the slot's spinner running. A "ko" response shows
                        // an error alert and starts no stream.
                        if (stringResponse != null) {
                            if (stringResponse[0].equalsIgnoreCase("ko")){
                                ConnectionDetector.showAlertDialog(LiveFramesFragment.this.mActivity, "", LiveFramesFragment.this.mActivity.getString(R.string.error_keep_session), false);
                            }
                            else {

                                // An existing TextureView is reused when the slot is filled again.
                                if (textures[finalI] == null)
                                    textures[finalI] = new TextureView((LiveFramesFragment.this.mActivity));
                                try {
                                    Log.e(LiveFramesFragment.TAG, "stringSubscribe::" + stringResponse[0]);
                                    Log.e(LiveFramesFragment.TAG, "myIpAcquisition::" + stringResponse[1]);
                                    String sessionPlayId = stringResponse[0];
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);
                                    session_play_ids[finalI] = sessionPlayId;
                                    Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[finalI]);
                                    String urlServer = stringResponse[1];
                                    // Worked example: "a-b-c" splits into ["a","b","c"]. When
                                    // ISJARVIS is false, part 0 is the session URL and parts 1 and
                                    // 2 are rejoined into the domain, giving "b-c". When it is
                                    // true, the domain is "b". Too few parts throw inside the try,
                                    // and only a log line results.
                                    String[] split_urlServer = urlServer.split("-");
                                    Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

                                    String sessionUrl = "", domainUrl = "";


                                    sessionUrl = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + sessionUrl);
                                    if (!Constant.ISJARVIS) {
                                        domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                    } else {
                                        domainUrl = split_urlServer[1];
                                    }

                                    Log.e("Video", "domainUrl==" + domainUrl);

                                    acDisplay[finalI] = new AC_DISPLAY();
                                    texts[finalI].setVisibility(View.GONE);
                                    addbtns[finalI].setVisibility(View.GONE);
                                    // Adding a view that already has a parent would throw. Index 0
                                    // puts the video below the tile's other children, so the
                                    // overlays stay visible.
                                    if (textures[finalI].getParent() == null)
                                        framelayouts[finalI].addView(textures[finalI], 0);


                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
                                    // These margins are raw pixels, not dp.
                                    layoutParams.setMargins(6, 6, 6, 6);
                                    framelayouts[finalI].setLayoutParams(layoutParams);


                                    textures[finalI].setOpaque(false);
                                    acDisplay[finalI].initDisplay(textures[finalI]);
                                    acDisplay[finalI].StartStream(sessionUrl, "8070", domainUrl, true);

                                    // The status change may arrive off the main thread, so the
                                    // view updates are posted to the UI thread. Clearing the
                                    // animation stops the endless rotation before the spinner is
                                    // hidden.
                                    acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                        @Override
                                        public void onChange() {
                                            Log.e(LiveFramesFragment.TAG, " before acDisplay[0].isVideoAvailable::" + acDisplay[0].statusLive.isLiveAvailable());
                                            LiveFramesFragment.this.mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    texts[finalI].setVisibility(View.GONE);
                                                    loading_btns[finalI].setAnimation(null);
                                                    loading_btns[finalI].setVisibility(View.GONE);

                                                }
                                            });
                                        }
                                    });

                                    if (finalI == 0) {
                                        FrameLayout fl11 = v.findViewById(R.id.fl11);
                                        fl11.setBackgroundResource(R.drawable.video_border);
                                    }
                                    // The dialog is dismissed when the last camera's response
                                    // arrives, whatever the order of the others. When this is not
                                    // the selected page, any slot's response dismisses it.
                                    if (num_page == num_selected_page) {
                                        get_camera_settings(cameras.get(finalI).getId(), finalI);

                                        if (finalI == cameras.size() - 1) {
                                            if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                                LiveFramesFragment.this.m_dialog.dismiss();
                                            }
                                        }
                                    } else {
                                        if (LiveFramesFragment.this.m_dialog != null && LiveFramesFragment.this.m_dialog.isShowing()) {
                                            LiveFramesFragment.this.m_dialog.dismiss();
                                        }

                                    }
                                    // Runs for every slot that started a stream, on any page.
                                    start_keep_session_timer(finalI);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(LiveFramesFragment.TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                }
                            }
                        }
                    }

                };
                mutliCamSessionRequestServer.execute(urlString);


            }
        }
  }
    }






}
