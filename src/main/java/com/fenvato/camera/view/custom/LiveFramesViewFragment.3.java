package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/*
 * Fragment showing the live camera frames, four per page.
 */
public class LiveFramesViewFragment extends Fragment {
    public static String TAG = "Live_Frames";
    private Activity mActivity;
    private SessionManager mSession;

    RelativeLayout videoLayout;
    LinearLayout lltest;
    RelativeLayout liveLayout;
    ViewPager viewpager;
    ImageButton home_ptz;
    ImageButton move_up, move_left, move_down, move_right;
    ImageButton fourCam, delete, flipscreen, muet, micro, zoomVideo;
    ImageButton imgbtncapture, btnflipscreen,imgbtn_play_pause;
    ImageButton imgbtn_fourcam_old, imgbtn_delete_old, imgbtn_flipscreen_old;
    Button btnvideoclip, btncreationvideoclip;
    Button btn_call_preset, btnlecturelive;
    RelativeLayout rlptzparent, rlptz;
    LinearLayout ll_zones_preset, llbtnfooter;
    RelativeLayout ptzcontroller_layout;
    LinearLayout controller;
    public LinearLayout rond_linear;
    RelativeLayout controller_layout;
    public ProgressDialog m_dialog;

    View v, viewparent;
    RelativeLayout microlayout;
    RelativeLayout home_layout;
    RelativeLayout Interphonie;
    FloatingActionButton ptz_fab, media_fab;
    GridLayout fourLive;
    public static ArrayList<CameraGroupPar> myCamerasList;
    int[] positions;

    public TextureView[] textures; // textures for the video views
    public FrameLayout[] framelayouts;
    Integer num_page;
    int num_selected_page;
    public AC_DISPLAY[] acDisplay;
    public String[] session_play_ids;
    public String[] selected_cameras_ids;
    public ImageButton[] addbtns;
    public TextView[] texts;
    FrameLayout fl11;
    RelativeLayout rl_play_pause;
    public AC_TIMELINE mTimeline;

   /**
    * Opens a live stream for each camera whose position falls on page num_page and fills that
    * page's four slots. Before calling, positions must run parallel to myCamerasList (entry i
    * belongs to camera i), num_page must be set, and the slot arrays need at least four entries
    * each.
    */
   public void charger_initial_view() {
        final ArrayList<CameraGroupPar> list_cam_for_current_page = new ArrayList<>();
        final ArrayList<Integer> position_live_for_current_page = new ArrayList<Integer>();
        for (int i = 0; i < positions.length; i++) // Parcours des postions
        {
            // Positions are 1-based and each page holds four, so page num_page takes positions
            // num_page*4+1 to num_page*4+4. For example, page 0 takes 1–4 and page 2 takes 9–12.
            if ((positions[i]) >= ((num_page * 4) + 1) && (positions[i]) <= ((num_page * 4) + 4)) {
                // Only the camera id and site id are carried over; the request and the settings
                // call need nothing else.
                CameraGroupPar par = new CameraGroupPar();
                par.setId(myCamerasList.get(i).getId());
                par.setIdSite(myCamerasList.get(i).getIdSite());
                list_cam_for_current_page.add(par);
                position_live_for_current_page.add(positions[i]);

            }
        }

        // With no camera on this page, nothing is opened and the slots keep their current state;
        // only a log line is written.
        if (list_cam_for_current_page.size() > 0) {
            for (int i = 0; i < position_live_for_current_page.size(); i++) {

                String url_open = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + list_cam_for_current_page.get(i).getId() + "&stream_type=sdkv2";
                // The index is copied into a final local so the asynchronous callback can read it.
                final int finalI = i;
                // Turns the 1-based global position into a 0-based slot on the page. For example,
                // position 10 on page 2 gives 10 - 8 - 1 = 1. The id is stored before the server
                // answers, so it stays set even when opening fails.
                selected_cameras_ids[position_live_for_current_page.get(i) - (num_page * 4) - 1] = list_cam_for_current_page.get(i).getId();

                new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onPostExecute(String result[]) {
                        // A null result leaves the slot untouched and shows no message.
                        if (result != null) {

                            // The server answers "ko" when it refuses the session. In that case
                            // only an alert is shown and no stream starts.
                            if (result[0].equalsIgnoreCase("ko")) {
                                ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                            } else {

                                // The texture is created once per slot and reused when the page is
                                // reopened.
                                if (textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1] == null)
                                    textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1] = new TextureView(mActivity);


                                // Any failure while parsing the result or starting the stream is
                                // only logged, and the slot stays without video.
                                try {

                                    Log.e(TAG, "stringSubscribe::" + result[0]);
                                    Log.e(TAG, "myIpAcquisition::" + result[1]);

                                    String sessionPlayId = result[0];
                                    Log.e("Video", "sessionPlayId::" + sessionPlayId);
                                    session_play_ids[position_live_for_current_page.get(finalI) - num_page * 4 - 1] = sessionPlayId;
                                    Log.e("Video", "finalI==" + finalI + "\tsession_play_ids[finalI] == " + session_play_ids[position_live_for_current_page.get(finalI) - num_page * 4 - 1]);
                                    // result[1] :http://master.example:8090-203.0.113.10-6234
                                    // result[1] :http://master.example:8090-10.84.1.103-4000 // camera interne
                                    String urlServer = result[1];
                                    String split_urlServer[] = urlServer.split("-");
                                    Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);

                                    String sessionUrl = split_urlServer[0];
                                    Log.e("Video", "sessionUrl==" + sessionUrl);

                                    String domainUrl;
                                    if (!Constant.ISJARVIS)
                                        domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                                    else
                                        domainUrl = split_urlServer[1];

                                    Log.e("Video", "domainUrl==" + domainUrl);




                                        // setting video
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1] = new AC_DISPLAY();
                                        texts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setVisibility(View.GONE);
                                        addbtns[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setVisibility(View.GONE);
                                        // A view can have only one parent, so the texture is added
                                        // only if it is not attached yet. Index 0 puts it beneath
                                        // the slot's other children.
                                        if(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1].getParent() == null)
                                            framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].addView(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1], 0);

                                        // The cast assumes each slot frame sits inside a
                                        // FrameLayout.
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].getLayoutParams();
                                        params.setMargins(6, 6, 6, 6);
                                        framelayouts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setLayoutParams(params);
                                        // A non-opaque texture lets the slot background show until
                                        // frames arrive.
                                        textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setOpaque(false);
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1].initDisplay(textures[position_live_for_current_page.get(finalI) - num_page * 4 - 1]);
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1].StartStream(sessionUrl, "8070", domainUrl, true);
                                        acDisplay[position_live_for_current_page.get(finalI) - num_page * 4 - 1].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                            @Override
                                            public void onChange() {
                                                // Status changes may arrive off the main thread, and
                                                // views may only be touched on it.
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        texts[position_live_for_current_page.get(finalI) - num_page * 4 - 1].setVisibility(View.GONE);

                                                    }
                                                });

                                            }
                                        });

                                        // finalI counts cameras in callback order within this
                                        // page, not slots. The border therefore goes on fl11
                                        // whenever the first listed camera opens, whichever slot
                                        // that camera is in.
                                        if (finalI == 0)
                                            ((FrameLayout) v.findViewById(R.id.fl11)).setBackgroundResource(R.drawable.video_border);

                                        // Camera settings are fetched only for the page currently
                                        // selected. On other pages the progress dialog is simply
                                        // closed here.
                                        if (num_page == num_selected_page) {

                                         get_camera_settings(list_cam_for_current_page.get(finalI).getId(), position_live_for_current_page.get(finalI) - num_page * 4 - 1);
                                        } else {
                                            if (m_dialog != null && m_dialog.isShowing())
                                                m_dialog.dismiss();
                                        }

                                        // Each opened slot gets its own keep-session timer, keyed
                                        // by the slot index.
                                        start_keep_session_timer(position_live_for_current_page.get(finalI) - num_page * 4 - 1);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                                }
                            }

                        }
                    }
                }.execute(url_open);

            }
        }else
        {
            Log.e("LiveFramesView","num_page = "+num_page+"\tviewpager.currentposition = "+viewpager.getCurrentItem()+"\tsize selected camera = "+list_cam_for_current_page.size());
        }

    }

   
    /**
     * Must be called before findViewsbyId, which looks every view up in viewParent.
     */
    public void setViewParent(View viewParent, Activity activity) {
        this.viewparent = viewParent;
        this.mActivity = activity;

    }

    /**
     * Binds the controls from the parent view rather than from this fragment's own layout. Any id
     * missing from that layout leaves its field null.
     */
    public void findViewsbyId() {

        home_ptz = (ImageButton) viewparent.findViewById(R.id.home_ptz);
        move_up = (ImageButton) viewparent.findViewById(R.id.move_up);
        move_left = (ImageButton) viewparent.findViewById(R.id.move_left);
        move_down = (ImageButton) viewparent.findViewById(R.id.move_down);
        move_right = (ImageButton) viewparent.findViewById(R.id.move_right);
        fourCam = (ImageButton) viewparent.findViewById(R.id.fourCam);
        delete = (ImageButton) viewparent.findViewById(R.id.delete);
        flipscreen = (ImageButton) viewparent.findViewById(R.id.flipscreen);
        muet = (ImageButton) viewparent.findViewById(R.id.muet);
        micro = (ImageButton) viewparent.findViewById(R.id.micro);
        zoomVideo = (ImageButton) viewparent.findViewById(R.id.zoomVideo);
        imgbtncapture = (ImageButton) viewparent.findViewById(R.id.imgbtncapture);
        btnflipscreen = (ImageButton) viewparent.findViewById(R.id.btnflipscreen);
        imgbtn_play_pause = (ImageButton) viewparent.findViewById(R.id.imgbtn_play_pause);

        imgbtn_fourcam_old = (ImageButton) viewparent.findViewById(R.id.fourCam_old);
        imgbtn_delete_old = (ImageButton) viewparent.findViewById(R.id.delete_old);
        imgbtn_flipscreen_old = (ImageButton) viewparent.findViewById(R.id.flipscreen_old);
        btnvideoclip = (Button) viewparent.findViewById(R.id.btnvideoclip);
        btncreationvideoclip = (Button) viewparent.findViewById(R.id.btncreationvideoclip);
        btn_call_preset = (Button) viewparent.findViewById(R.id.btn_call_preset);
        btnlecturelive = (Button) viewparent.findViewById(R.id.btnlecturelive);
        rlptzparent = (RelativeLayout) viewparent.findViewById(R.id.rlptzparent);
        rlptz = (RelativeLayout) viewparent.findViewById(R.id.rlptz);
        ll_zones_preset = (LinearLayout) viewparent.findViewById(R.id.ll_zones_preset);
        ptzcontroller_layout = (RelativeLayout) viewparent.findViewById(R.id.ptzcontroller_layout);
        controller = (LinearLayout) viewparent.findViewById(R.id.controller);
        rond_linear = (LinearLayout) viewparent.findViewById(R.id.rond_linear);
        llbtnfooter = (LinearLayout) viewparent.findViewById(R.id.llbtnfooter);
        home_layout = (RelativeLayout) viewparent.findViewById(R.id.home_layout);
        Interphonie = (RelativeLayout) viewparent.findViewById(R.id.Interphonie);
        controller_layout = (RelativeLayout) viewparent.findViewById(R.id.controller_layout);
        microlayout = (RelativeLayout) viewparent.findViewById(R.id.microlayout);

        ptz_fab = (FloatingActionButton) viewparent.findViewById(R.id.ptz_fab);
        media_fab = (FloatingActionButton) viewparent.findViewById(R.id.media_fab);

        fourLive = (GridLayout) viewparent.findViewById(R.id.fourliveLayout);
        videoLayout = (RelativeLayout) viewparent.findViewById(R.id.videoLayout);
        lltest = (LinearLayout) viewparent.findViewById(R.id.lltest);
        liveLayout = (RelativeLayout) viewparent.findViewById(R.id.liveLayout);
        viewpager = (ViewPager) viewparent.findViewById(R.id.viewpager);
        rl_play_pause = (RelativeLayout) viewparent.findViewById(R.id.rl_play_pause);
        mTimeline = (AC_TIMELINE) viewparent.findViewById(R.id.myTimeline);
    }
}
