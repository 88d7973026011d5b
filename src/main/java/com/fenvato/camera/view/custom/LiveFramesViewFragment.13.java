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

/**
 * Shows several camera slots at once. acDisplay, texts, addbtns, textures, framelayouts,
 * isAudio_ON, session_play_ids and Timers are indexed by slot number.
 */
public class LiveFramesViewFragment extends Fragment {

    private Activity mActivity;
    private ProgressDialog progressDialog;
    public ProgressDialog m_dialog;

    public AC_DISPLAY[] acDisplay;

    public TextView[] texts;
    public ImageButton[] addbtns;

    public TextureView[] textures;
    public FrameLayout[] framelayouts;

    public boolean[] isAudio_ON;

    public Boolean isLocalRecord;
    public static String TAG = "Live_Frames";

    public String[] session_play_ids;
    private SessionManager mSession;

    Button btn_call_preset;
    ImageButton muet, flipscreen, micro, btnflipscreen;
    public boolean statusConnected;

    public boolean intercomEnable;
    public boolean PTZEnable;

    /**
     * Static, so the camera list is shared by every instance of this fragment.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    public int index_camera;

    public int index_selected_live;
    public AC_TIMELINE mTimeline;

    public Timer[] Timers;


    /**
     * Sends the given link in the background behind a non-dismissable loading dialog.
     */
    class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.
                    getString(R.string.loading) + "...");
            // Show loading pannel
            if (dialog.isShowing() != true) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        /**
         * Getting the response content of the given link
         */
        protected String doInBackground(String... args) {
            String link = args[0];

            JSONParser sh = new JSONParser();
            // Making a request to url and getting response
            String jsonStr = sh.getContent(link);

            return jsonStr;
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        protected void onPostExecute(String jsonStr) {
            if (jsonStr != null) {
                if (jsonStr.equalsIgnoreCase("")) {
                }
            }

            dialog.dismiss();

            super.onPostExecute(jsonStr);
        }

    }

    /**
     * Opens a cloud recording playback session for camera index_camera and shows it, with the
     * timeline, in slot index_selected_live.
     */
    public void call_openplaysession_cloud() {
        String link = Constant.BaseUrl + "play/openPlaySession?" +
                "sessionId=" + mSession.getSessionId()
                + "&cameraId=" + myCamerasList.get(index_camera).getId()
                + "&stream_type=sdkv2";

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        MutliCamSessionTimelineRequestServer mPlaySession = new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] result) {


                Log.i("timeline", "record result== " + result);

                // The dialog is dismissed first, whatever the result, so it never stays up after
                // the request ends.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (result != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // "ko" from the server means the session could not be kept, and only an alert
                    // is shown.
                    if (result[0].equalsIgnoreCase("ko")) {

                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session),
                                false);
                    } else {
                        try {

                            // Each slot keeps at most one play session id. The previous server
                            // session is closed before the new id replaces it.
                            if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                                //mSession play to close
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;

                            }
                            // add your currrent play session id
                            session_play_ids[index_selected_live] = result[0];
                            String urlServer = result[1];
                            // result[1] is read as "<sessionUrl>-<domain...>". When ISJARVIS is
                            // false, the domain is parts 1 and 2 rejoined with "-". For "a-b-c"
                            // that gives sessionUrl "a" and domain "b-c", or "b" when ISJARVIS is
                            // true. Too few parts throws, which the catch below turns into a
                            // playback error toast.
                            String[] split_urlServer = urlServer.split("-");
                            String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String domainUrl = null;
                            if (!Constant.ISJARVIS)
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            else
                                domainUrl = split_urlServer[1];
                            String sessionport = "8070";
                            isLocalRecord = false;
                            mTimeline.setRecordType(isLocalRecord);
                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                            mTimeline.showtimeline();

                            acDisplay[index_selected_live] = new AC_DISPLAY();
                            TextureView texture_timline = new TextureView(mActivity);
                            texture_timline.setOpaque(false);
                            // The old texture is detached so the new one can take its place in the
                            // slot's FrameLayout.
                            if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                                Log.e(TAG, " btn_history clickedTexture.getParent()::" + textures[index_selected_live].getParent());
                                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                            }
                            if (textures[index_selected_live].getParent() == null) {
                                Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + textures[index_selected_live].getParent());
                                // Index 0 puts the video beneath the slot's other children,
                                // because FrameLayout draws children in order.
                                framelayouts[index_selected_live].addView(texture_timline, 0); // add timeline texture
                                textures[index_selected_live] = texture_timline;
                            }
                            Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());
                            if (acDisplay[index_selected_live] != null) {
                                try {
                                    acDisplay[index_selected_live].StopStream();
                                } catch (Exception e) {
                                    Log.e("Exception", " StopStream e = " + e.toString());
                                }

                            }

                            muet.setImageResource(R.drawable.audio_off);
                            Log.e(TAG, "from muet btn clickedIndexLive=" + index_selected_live);
                            if (acDisplay.length > 0 && acDisplay[index_selected_live] != null) {
                                int r_muet = acDisplay[index_selected_live].DeactivateAudioFromCamera();
                                Log.e(TAG, "from muet btn r_muet0=" + r_muet);
                            }
                            isAudio_ON[index_selected_live] = false;
                            // The display is bound to the new texture before the stream is
                            // started.
                            acDisplay[index_selected_live].initDisplay(texture_timline);
                            acDisplay[index_selected_live]
                                    .StartStream(sessionUrl, sessionport, domainUrl, true);


                            // onChange is posted to the UI thread because views may only be
                            // changed there.
                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    // index_selected_live is read when the callback fires, not
                                    // when the listener is registered, so the slot selected at
                                    // that moment is the one affected.
                                    Log.e("btn_history", "playback is available " + acDisplay[index_selected_live].statusLive.isLiveAvailable());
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
                            mTimeline.sw_record.setChecked(false);

                        }
                    }

                } else {

                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));
                    mTimeline.sw_record.setChecked(false);
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1.0f);
                    btnflipscreen.setClickable(true);
                    flipscreen.setEnabled(true);
                    flipscreen.setAlpha(1.0f);
                    flipscreen.setClickable(true);


                    // The microphone is re-enabled only when intercom is on and the camera is
                    // connected.
                    if (intercomEnable && statusConnected) {

                        micro.setEnabled(true);
                        micro.setAlpha(1.0f);
                        micro.setClickable(true);
                    }

                    showPTZ();

                    if (index_camera >= 0) {
                        if (!PTZEnable)
                            btn_call_preset.setVisibility(View.GONE);

                    }


                    if (index_camera >= 0) {
                        if (statusConnected) {

                            String link = Constant.BaseUrl + "play/Live?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + myCamerasList.get(index_camera).getId();
                            Log.e("playLive", "link = " + link);
                            new PlayLive().execute(link);
                        }

                    }

                }
            }
        };
        mPlaySession.execute(link);
    }


    public int getStartOfADay(Date date) {
        // Floors to a whole UTC day, not local midnight, since getTime() counts milliseconds from
        // the epoch in UTC (86400000 ms per day). Example: 1,000,000,000,000 ms gives day 11574,
        // so 999,993,600,000 ms, returned as 999,993,600 seconds.
        Date date_ = new Date((date.getTime() / 86400000) * 86400000);
        return (int) (date_.getTime() / 1000);
    }

    public int getEndOfADay(Date date) {
        // Last millisecond of the same UTC day, returned in whole seconds. Example:
        // 1,000,000,000,000 ms gives (11575 * 86400000) - 1 = 1,000,079,999,999 ms, returned as
        // 1,000,079,999. The int cast only holds values up to 2,147,483,647 seconds.
        Date date_ = new Date((date.getTime() / 86400000 + 1) * 86400000 - 1);
        return (int) (date_.getTime() / 1000);
    }

    /**
     * Asks the server to close the given play session. The request is started and its result is
     * not awaited here.
     */
    public void closePlaySessionTask(String mSessionPlay){
        SessionRequestsServer closePlaySessionTask =  new SessionRequestsServer(mActivity, "close");
        SessionManager mSession;
        mSession=new SessionManager(mActivity );
        String link = Constant.BaseUrl +"play/ClosePlaySession?sessionId="
                + mSession.getSessionId()
                + "&sessionPlayId=" +mSessionPlay;
        closePlaySessionTask.execute(link);

    }


    /**
     * Opens a live play session for camera finalI and plays it in its slot.
     */
    private void open_live_current(final int finalI) {
        String link = Constant.BaseUrl + "play/openPlaySession?"
                + "sessionId=" + mSession.getSessionId()
                + "&cameraId=" + myCamerasList.get(finalI).getId()
                + "&stream_type=sdkv2";

        MutliCamSessionRequestServer mPlaySession = new MutliCamSessionRequestServer(mActivity, "open", m_dialog, Constant.BaseUrl) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Only the call for slot 0 creates and shows the shared loading dialog. Every
                // call's onPostExecute dismisses it.
                if (finalI == 0) {
                    m_dialog = new ProgressDialog(mActivity);
                    if (!mActivity.isFinishing() && !m_dialog.isShowing()) {
                        m_dialog.setMessage(mActivity.
                                getString(R.string.loading) + "...");
                        m_dialog.setCanceledOnTouchOutside(false);
                        m_dialog.show();
                    }
                }

            }

            @Override
            protected void onPostExecute(String[] result) {
                if (m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
                if (result != null) {
                    if (result[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session),
                                false);
                    } else {
                        // Audio of the slot is switched off before its display is replaced, and
                        // the flag and icon are kept in step.
                        if (isAudio_ON[index_selected_live] == true) {
                            muet.setImageResource(R.drawable.audio_off);
                            acDisplay[index_selected_live].DeactivateAudioFromCamera();
                            isAudio_ON[index_selected_live] = false;
                        }

                        if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                            framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                        }
                        // A fresh texture is created before the try, so the slot never reuses the
                        // detached view.
                        textures[index_selected_live] = new TextureView(mActivity);
                        try {

                            String stringSubscribe = result[0];
                            Log.e(TAG, "stringSubscribe::" + stringSubscribe);
                            String myIpAcquisition = result[1];
                            Log.e(TAG, "myIpAcquisition::" + myIpAcquisition);
                            // Closes the slot's earlier play session before storing the new id, so
                            // each slot holds one open session.
                            if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                                //mSession play to close
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] = null;

                            }

                            String sessionPlayId = result[0];
                            Log.e("Video", "sessionPlayId::" + sessionPlayId);
                            // add your currrent play session id
                            session_play_ids[index_selected_live] = sessionPlayId;

                            String urlServer = result[1];
                            // Same "<sessionUrl>-<domain...>" layout as in
                            // call_openplaysession_cloud. Missing parts throw and are only logged
                            // by the catch.
                            String[] split_urlServer = urlServer.split("-");
                            Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "\tsplit_urlServer " + split_urlServer);
                            String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String domainUrl = null;
                            if (!Constant.ISJARVIS)
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            else
                                domainUrl = split_urlServer[1];

                            Log.e("Video", "domainUrl==" + domainUrl);

                            String sessionport = "8070";


                            acDisplay[index_selected_live] = new AC_DISPLAY();

                            texts[index_selected_live].setVisibility(View.GONE);
                            addbtns[index_selected_live].setVisibility(View.GONE);
                            if (textures[index_selected_live].getParent() == null) {
                                // Index 0 keeps the video under the text and add button of the
                                // slot.
                                framelayouts[index_selected_live].addView(textures[index_selected_live], 0);
                            }


                            // These lines address slot finalI, while the view and display above
                            // were set under index_selected_live. They act on the same slot only
                            // when the two indexes are equal.
                            FrameLayout.LayoutParams params_sample = (FrameLayout.LayoutParams) framelayouts[finalI].getLayoutParams();
                            // setMargins takes pixels, giving a 6 px gap on each side of the slot.
                            params_sample.setMargins(6, 6, 6, 6);
                            framelayouts[finalI].setLayoutParams(params_sample);
                            textures[finalI].setOpaque(false);

                            acDisplay[finalI].initDisplay(textures[finalI]);
                            acDisplay[finalI]
                                    .StartStream(sessionUrl,
                                            sessionport, domainUrl, true);

                            if (m_dialog != null && m_dialog.isShowing() == true)
                                m_dialog.dismiss();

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

                            // Switching a slot to live hides the playback timeline if it is open.
                            if (mTimeline != null && mTimeline.isShowing()) {
                                mTimeline.hideTimeline();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "Exception MutliCamSessionRequestServer " + e.toString());
                        }

                    }
                }
            }
        }; // end new PlaySession

        mPlaySession.execute(link);

    }


    /**
     * Stops every slot timer and drops it, so later calls skip slots already cleared. Does nothing
     * when the array is null.
     */
    private void init_timers() {

        if (Timers != null) {
            for (int WhichTime = 0; WhichTime < Timers.length; WhichTime++) {
                if (Timers[WhichTime] != null) {
                    // cancel stops future runs, and purge removes the cancelled tasks from the
                    // timer queue.
                    Timers[WhichTime].cancel();
                    Timers[WhichTime].purge();
                    Timers[WhichTime] = null;
                }
            }
        }
    }

}
