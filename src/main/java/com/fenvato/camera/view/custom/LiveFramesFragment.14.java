package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.example.ac_timeline.AC_TIMELINE;
import com.brimelix.camera.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class LiveFramesFragment extends Fragment {
    public static String TAG = "Live_Frames";
    public boolean statusConnected;

    public TextureView textures[];
    public AC_DISPLAY acDisplay[];
    /**
     * Per-tile server play session id; null or empty means the tile has no open session.
     */
    public String session_play_ids[];
    public boolean isAudio_ON[];
    public TextView texts_no_live[];
    public TextView texts[];
    public Timer Timers[];
    public Boolean isLocalRecord;

    public int index_selected_live;
    public ProgressDialog m_dialog;
    public boolean PTZEnable;
    public boolean intercomEnable;

    private SessionManager mSession;
    private ProgressDialog progressDialog;
    /**
     * Static, so every instance of this fragment shares the same camera list.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    private Activity mActivity;
    public AC_TIMELINE mTimeline;

    public int index_camera;

    FrameLayout fl11;
    FrameLayout fl12;
    FrameLayout fl21;
    FrameLayout fl22;

    FrameLayout tv11;
    FrameLayout tv12;
    FrameLayout tv21;
    FrameLayout tv22;
    public FrameLayout[] framecontainers;
    public FrameLayout[] framelayouts;

    public ImageButton addbtns[];
    ImageButton addbtn11;
    ImageButton addbtn12;
    ImageButton addbtn21;
    ImageButton addbtn22;

    TextView text11_no_live_permission;
    TextView text12_no_live_permission;
    TextView text21_no_live_permission;
    TextView text22_no_live_permission;

    TextView text11;
    TextView text12;
    TextView text21;
    TextView text22;

    ImageButton btnflipscreen, flipscreen;
    Button btn_call_preset;

    ImageButton muet;
    ImageButton micro;

    /**
     * Requests play/Live for an existing play session. The body is fetched off the main thread.
     * The response is not used beyond dismissing the dialog.
     */
    class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (! dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            String url = params[0];
            String json = jParser.getContent(url);
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            if( result != null && ! result.equalsIgnoreCase(""))
            {
            }

            dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    public void call_openplaysession_cloud()
    {
        String link = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId="
                + myCamerasList.get(index_camera).getId() + "&stream_type=sdkv2";
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] urlServer) {

                Log.i("timeline", "record result== " + urlServer);

                // Dismissed for every outcome, including a null response.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (urlServer != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // "ko" in the first element means the server refused the session; urlServer[0]
                    // must be non-null.
                    if (urlServer[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                    } else {

                        try {

                            // Releases the server play session this tile already holds before its
                            // id is overwritten. Null or empty means the tile holds none.
                            if( session_play_ids[index_selected_live] != null && ! session_play_ids[index_selected_live].equalsIgnoreCase("")){
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;
                            }

                            session_play_ids[index_selected_live] = urlServer[0];

                            // The second element is split on "-". Part 0 is the stream address.
                            // When ISJARVIS is false, parts 1 and 2 are joined again with the
                            // hyphen that split removed. Fewer parts than the branch reads throws,
                            // and the catch below handles it.
                            String[] split_urlServer = urlServer[1].split("-");
                            String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);

                            String domainUrl;
                            if (!Constant.ISJARVIS) {
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            } else {
                                domainUrl = split_urlServer[1];
                            }
                            // Marks the timeline as cloud recording before it requests data for
                            // this play session.
                            isLocalRecord = false;
                            mTimeline.setRecordType(isLocalRecord);
                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                            mTimeline.showtimeline();



                            acDisplay[index_selected_live] = new AC_DISPLAY();



                            TextureView texture_timline = new TextureView(mActivity);
                            // Put the new texture into the frame layout that displays the stream
                            texture_timline.setOpaque(false);
                            if ((textures[index_selected_live] != null) && (textures[index_selected_live].getParent() != null)) {
                                Log.e(TAG, " btn_history clickedTexture.getParent()::" + textures[index_selected_live].getParent());
                                ((FrameLayout) framelayouts[index_selected_live]).removeView(textures[index_selected_live]);
                            }
                            // textures[index_selected_live] must be non-null here. After the
                            // removal above it has no parent, so the new texture replaces it.
                            if (textures[index_selected_live].getParent() == null) {
                                Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + textures[index_selected_live].getParent());
                                ((FrameLayout) framelayouts[index_selected_live]).addView(texture_timline, 0);
                                textures[index_selected_live] = texture_timline;
                            }
                            Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());


                            if (acDisplay[index_selected_live] != null) {
                                try {
                                    // A StopStream failure is logged and playback setup continues.
                                    acDisplay[index_selected_live].StopStream();
                                } catch (Exception e) {
                                    Log.e("Exception", " StopStream e = " + e.toString());
                                }
                            }
                            muet.setImageResource(R.drawable.audio_off);

                            // Turn off the camera audio
                            int r_muet;
                            Log.e(TAG, "from muet btn clickedIndexLive=" + index_selected_live);
                            if (acDisplay.length > 0 && (acDisplay[index_selected_live] != null)) {
                                r_muet = acDisplay[index_selected_live].DeactivateAudioFromCamera();
                                Log.e(TAG, "from muet btn r_muet0=" + r_muet);
                            }
                            // Audio for the tile is left off after switching to playback, matching
                            // the audio_off icon set above.
                            isAudio_ON[index_selected_live] = false;

                            acDisplay[index_selected_live].initDisplay(texture_timline);
                            acDisplay[index_selected_live].StartStream(sessionUrl, "8070", domainUrl, true);

                            // The listener reads index_selected_live when it fires, not when it is
                            // set.
                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e("btn_history", "playback is available " + acDisplay[index_selected_live].statusLive.isLiveAvailable());
                                    // The change can arrive off the main thread; views are only
                                    // touched through runOnUiThread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            texts[index_selected_live].setVisibility(View.GONE);

                                        }
                                    });
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "timeline Exception" + e.toString());
                            afficher_toast(getString(R.string.error_playback));
                            // A failed playback start turns the record switch back off.
                            AC_TIMELINE.sw_record.setChecked(false);
                        }
                    }
                }else{
                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));
                    AC_TIMELINE.sw_record.setChecked(false);
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1);
                    btnflipscreen.setClickable(true);

                    flipscreen.setEnabled(true);
                    flipscreen.setAlpha(1);
                    flipscreen.setClickable(true);

                    if (intercomEnable && statusConnected) {
                        micro.setEnabled(true);
                        micro.setAlpha(1);
                        micro.setClickable(true);
                    }
                    showPTZ();
                    // Guards the myCamerasList lookup below against a negative index.
                    if (index_camera >= 0) {

                        if(! PTZEnable)
                            btn_call_preset.setVisibility(View.GONE);

                        if( statusConnected){
                            String link = Constant.BaseUrl + "play/Live?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                    + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + myCamerasList.get(index_camera).getId();
                            Log.e("playLive","link = " + link);
                            new PlayLive().execute(link);
                        }


                    }
                }
            }
        }.execute(link);
    }
    public int getStartOfADay(Date day){
        // Integer division by 86,400,000 ms floors to midnight UTC, not local midnight. For
        // 1,000,000,000,000 ms: 11574 whole days, 999,993,600,000 ms, returned as 999,993,600
        // seconds.
        Date start = new Date( (day.getTime() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24));
        int diffInSHours = (int) (start.getTime() / 1000);
        return diffInSHours;
    }
    public int getEndOfADay(Date day){
        // Next UTC midnight minus 1 ms, so the last millisecond of the same day. Seconds truncate
        // to start + 86,399: for the same input, 1,000,079,999.
        Date end = new Date( ((day.getTime() / (1000 * 60 * 60 * 24))+1) * (1000 * 60 * 60 * 24)-1);
        int diffInSHours = (int) (end.getTime() / 1000);
        return diffInSHours;
    }
    /**
     * Fire-and-forget close of a server play session; the result is not awaited.
     */
    public void closePlaySessionTask(String playSessionId){
        SessionRequestsServer mTask = new SessionRequestsServer(mActivity, "close");
        SessionManager mSession = new SessionManager(mActivity);
        mTask.execute(Constant.BaseUrl + "play/ClosePlaySession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + playSessionId);
    }


    private void open_live_current(final int finalI) {
        final String link = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId="
            + myCamerasList.get( finalI).getId() + "&stream_type=sdkv2";
    new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {
        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
            // Only tile 0 shows the loading dialog, so opening all tiles gives a single dialog.
            // m_dialog is shared and replaced on each such call.
            if(finalI == 0)
            {
                m_dialog = new ProgressDialog(mActivity);
                if (!mActivity.isFinishing() && !m_dialog.isShowing()) {
                    m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                    m_dialog.setCanceledOnTouchOutside(false);
                    m_dialog.show();
                }

            }


        }
        @Override
        protected void onPostExecute(String[] urlServer) {

            if (m_dialog != null && m_dialog.isShowing()) m_dialog.dismiss();
            if (urlServer != null) {

                if (urlServer[0].equalsIgnoreCase("ko")) {
                    ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                } else {

                    // Audio is turned off before the tile's display is replaced, so the flag and
                    // icon do not refer to a display that is gone.
                    if (isAudio_ON[index_selected_live]) {
                        muet.setImageResource(R.drawable.audio_off);
                        acDisplay[index_selected_live].DeactivateAudioFromCamera();
                        isAudio_ON[index_selected_live] = false;
                    }

                    if ((textures[index_selected_live] != null) && (textures[index_selected_live].getParent() != null)) {
                        ((FrameLayout) framelayouts[index_selected_live]).removeView(textures[index_selected_live]);
                    }

                    textures[index_selected_live] = new TextureView(mActivity);
                    try
                        {
                        String stringSubscribe = urlServer[0];
                        Log.e(TAG, "stringSubscribe::" + stringSubscribe);
                        String myIpAcquisition = urlServer[1];
                        Log.e(TAG, "myIpAcquisition::" + myIpAcquisition);
                        // Closes the tile's previous play session before the new id replaces it,
                        // so only one id per tile is tracked.
                        if( session_play_ids[index_selected_live] != null && ! session_play_ids[index_selected_live].equalsIgnoreCase("")){
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;
                            }
                        Log.e("Video", "sessionPlayId::" + stringSubscribe);
                        session_play_ids[index_selected_live] = stringSubscribe;

                        String sessionUrl;
                        String domainUrl;
                        String url_server = urlServer[1];
                        // The same "-" layout as the timeline open. Too few parts throws into the
                        // catch below, which only logs.
                        String[] split_urlServer = url_server.split("-");
                        Log.e("Video", "urlServer==" + url_server + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);
                        sessionUrl = split_urlServer[0];
                        Log.e("Video", "sessionUrl==" + sessionUrl);

                        if (!Constant.ISJARVIS) {
                            domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                        } else {
                            domainUrl = split_urlServer[1];
                        }

                        Log.e("Video", "domainUrl==" + domainUrl);

                        acDisplay[index_selected_live] = new AC_DISPLAY();
                        texts[index_selected_live].setVisibility(View.GONE);
                        addbtns[index_selected_live].setVisibility(View.GONE);

                        if (textures[index_selected_live].getParent() == null) {
                            // Added at index 0 so the stream draws under the tile's text and add
                            // button.
                            framelayouts[index_selected_live].addView(textures[index_selected_live], 0);
                        }


                        // Expects index_selected_live to equal finalI when the response arrives.
                        // The texture built above is stored under index_selected_live but
                        // displayed through finalI.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
                        // setMargins takes pixels: 6 px on each side of the tile.
                        lp.setMargins(6, 6, 6, 6);
                        framelayouts[finalI].setLayoutParams(lp);
                        textures[finalI].setOpaque(false);
                        acDisplay[finalI].initDisplay(textures[finalI]);

                        acDisplay[finalI].StartStream(sessionUrl, "8070", domainUrl, true);
                        if (m_dialog != null && m_dialog.isShowing()) m_dialog.dismiss();


                        acDisplay[finalI].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                            @Override
                            public void onChange() {
                                Log.e(TAG, " open_live_current ::" + acDisplay[0].statusLive.isLiveAvailable());
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        texts[index_selected_live].setVisibility(View.GONE);
                                    }
                                });

                            }
                        });
                        if( mTimeline != null && mTimeline.isShowing())
                            mTimeline.hideTimeline();

                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Log.e(TAG,"Exception MutliCamSessionRequestServer "+e.toString());
                    }
                }
            }
        }

    }.execute(link);
}

    /**
     * Cancel stops pending tasks and purge drops them from the queue. Slots become null while the
     * array length stays. A null array is a no-op.
     */
    private void init_timers(){
        if( Timers != null ){
            for (int i = 0; i < Timers.length; i++) {
                if( Timers[i] != null) {
                    Timers[i].cancel();
                    Timers[i].purge();
                    Timers[i] = null;
                }
            }
        }
    }

    /**
     * The arrays must already be allocated with at least 4 slots. Indexes 0 to 3 map to the 11,
     * 12, 21 and 22 views in that order, which every per-tile array relies on.
     */
    private void init_component_arrays(){
        isAudio_ON[0] = false;
        isAudio_ON[1] = false;
        isAudio_ON[2] = false;
        isAudio_ON[3] = false;

        framecontainers[0] = fl11;
        framecontainers[1] = fl12;
        framecontainers[2] = fl21;
        framecontainers[3] = fl22;

        framelayouts[0] = tv11;
        framelayouts[1] = tv12;
        framelayouts[2] = tv21;
        framelayouts[3] = tv22;

        addbtns[0] = addbtn11;
        addbtns[1] = addbtn12;
        addbtns[2] = addbtn21;
        addbtns[3] = addbtn22;

        texts_no_live[0] = text11_no_live_permission;
        texts_no_live[1] = text12_no_live_permission;
        texts_no_live[2] = text21_no_live_permission;
        texts_no_live[3] = text22_no_live_permission;

        texts[0] = text11;
        texts[1] = text12;
        texts[2] = text21;
        texts[3] = text22;
    }

    }
