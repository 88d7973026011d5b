package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.GetListRangeSdCard;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.example.ac_timeline.AC_TIMELINE;
import com.brimelix.camera.R;
import com.brimelix.camera.VideoPlayerFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class LiveFramesViewFragment extends Fragment {

    public ProgressDialog m_dialog;
    ImageButton micro, muet, fourCam, imgbtn_fourcam_old, flipscreen, btnflipscreen, imgbtn_play_pause;
    public AC_DISPLAY acDisplay[];
    Button btnlecturelive, btncreationvideoclip, btn_call_preset;
    public boolean activatedLocal, activatedCloud;
    public int index_selected_live;
    public FrameLayout framelayouts[];
    public boolean is_multi_view_open, PTZEnable, statusConnected, intercomEnable;
    public AC_TIMELINE mTimeline;
    public TextView texts[];
    RelativeLayout ptzcontroller_layout, microlayout, rlptzparent, rl_play_pause, Interphonie;
    public String session_play_ids[];
    public static ArrayList<CameraGroupPar> myCamerasList;
    private ProgressDialog progressDialog;
    public static String TAG = "Live_Frames";
    public int index_camera;
    public Boolean isLocalRecord;
    boolean is_play_on;
    public TextureView[] textures;
    public boolean[] isAudio_ON;
    private SessionManager mSession;
    private Activity mActivity;


    public void startLocalTimeLine() {

        String url_GetListRange = Constant.BaseUrl + "Panel/LocalStorageCommand?sessionId=" + mSession.getSessionId();
        Log.i("timeline", "url_GetListRange = " + url_GetListRange);


        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));// Setting Message
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show(); // Display Progress Dialog

        // Requests the SD card recording ranges for the current day only. Both bounds come from
        // separate `new Date()` calls and are sent as their string form.
        new GetListRangeSdCard(mActivity, myCamerasList.get(index_camera).getId(), "get_list_range", "" + getStartOfADay(new Date()), "" + getEndOfADay(new Date())) {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                super.onPostExecute(result);
                // Only a "success" result moves on to opening a playback session. Any other result
                // dismisses the dialog and shows the SD card error alert below.
                if (result.get("result").equalsIgnoreCase("success")) {

                    final Handler handler = new Handler();

                    // The playback session is opened 3000 ms after the range request succeeds. The
                    // loading dialog stays up during the wait, because it is dismissed only in the
                    // open callback or the failure branch.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            String url = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId() + "&cameraId=" + myCamerasList.get(index_camera).getId() + "&stream_type=plbloc";
                            new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {

                                @Override
                                protected void onPostExecute(String[] session_play_id) {

                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();

                                    if (session_play_id != null) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // A first element of "ko" means the server refused the
                                        // session. Any other value is taken as the new play
                                        // session id, and the second element must then hold the
                                        // stream address.
                                        if (session_play_id[0].equalsIgnoreCase("ko")) {

                                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);

                                        } else {

                                            // Any exception while wiring the timeline or the
                                            // stream lands in the catch below and ends as a
                                            // playback error toast. The session id stored before
                                            // the exception is kept.
                                            try {
                                                // Each slot holds at most one play session. The
                                                // previous one is closed before the new id is
                                                // stored, so it is not left open on the server.
                                                if (session_play_ids[index_selected_live] != null) {
                                                    closePlaySessionTask(session_play_ids[index_selected_live]);
                                                    session_play_ids[index_selected_live] = null;
                                                }
                                                session_play_ids[index_selected_live] = session_play_id[0];

                                                /***Timeline**********************************************************************/

                                                String[] temp = session_play_id[1].split("-");

                                                // The address is split on "-". For "a-b-c",
                                                // sessionUrl is "a" and domainUrl is "b-c", or just
                                                // "b" when `Constant.ISJARVIS` is set. The
                                                // non-ISJARVIS form needs at least three parts, or
                                                // the array access throws into the catch.
                                                String sessionUrl = temp[0];
                                                Log.e("Video", "sessionUrl==" + sessionUrl);

                                                String domainUrl;
                                                if (!Constant.ISJARVIS) {
                                                    domainUrl = temp[1] + "-" + temp[2];
                                                } else
                                                    domainUrl = temp[1];
                                                Log.e("Video", "domainUrl==" + domainUrl);

                                                // Runs after the new id is stored, so the timeline
                                                // is bound to the new session, not the one just
                                                // closed. `setRecordType(true)` selects the local
                                                // recording timeline; the cloud path passes false.
                                                mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                                                mTimeline.setRecordType(true);

                                                mTimeline.showtimeline();
                                                acDisplay[index_selected_live] = new AC_DISPLAY();
                                                TextureView texture = new TextureView(mActivity);
                                                texture.setOpaque(false);
                                                // The slot's old texture is detached first. That way
                                                // the check below finds it parentless and puts the
                                                // new one in its place.
                                                if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                                                    framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                                                }

                                                if (textures[index_selected_live].getParent() == null) {
                                                    // Index 0 places the video texture behind the slot's
                                                    // other child views.
                                                    framelayouts[index_selected_live].addView(texture, 0);
                                                    textures[index_selected_live] = texture;
                                                }

                                                // A failure from `StopStream` is only logged, so
                                                // `initDisplay` and `StartStream` still run.
                                                if (acDisplay[index_selected_live] != null)
                                                    try {
                                                        acDisplay[index_selected_live].StopStream();
                                                    } catch (Exception e) {
                                                        Log.e("Exception", " StopStream e = " + e.toString());
                                                    }


                                                acDisplay[index_selected_live].initDisplay(texture);
                                                acDisplay[index_selected_live].StartStream(sessionUrl, "8070", domainUrl, true);

                                                acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                    @Override
                                                    public void onChange() {
                                                        Log.e("btn_history", "playback is available " + acDisplay[index_selected_live].statusLive.isLiveAvailable());
                                                        // The overlay text is hidden through
                                                        // `runOnUiThread`, since view changes must run on
                                                        // the UI thread. The listener gives no thread
                                                        // guarantee in this code.
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                texts[index_selected_live].setVisibility(View.GONE);
                                                            }
                                                        });

                                                    }
                                                });

                                                /***Timeline********************************************************************/
                                                imgbtn_play_pause.setTag("play");
                                                // The button tag, not `is_play_on`, carries the
                                                // state between clicks. "play" means playback is
                                                // running, so a click sends `play/stop`; any other
                                                // tag sends `play/play`. The tag and icon change
                                                // only after the server call returns.
                                                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        if (imgbtn_play_pause.getTag().equals("play")) {
                                                            is_play_on = true;
                                                        } else {
                                                            is_play_on = false;
                                                        }

                                                        if (is_play_on) {
                                                            String url = Constant.BaseUrl + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                            Log.e("playback_stop", "url = " + url);

                                                            new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                                @Override
                                                                protected void onPostExecute(HashMap<String, String> s) {
                                                                    super.onPostExecute(s);

                                                                    is_play_on = false;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                    imgbtn_play_pause.setTag("pause");
                                                                }
                                                            }.execute(url);
                                                        } else {
                                                            String url = Constant.BaseUrl + "play/play?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                            Log.e("playback_stop", "url = " + url);

                                                            new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                                @Override
                                                                protected void onPostExecute(HashMap<String, String> s) {
                                                                    super.onPostExecute(s);

                                                                    is_play_on = true;
                                                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                                    imgbtn_play_pause.setTag("play");
                                                                }
                                                            }.execute(url);
                                                        }
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.e(TAG, "timeline Exception" + e.toString());
                                                afficher_toast(getString(R.string.error_playback));
                                            }
                                        }
                                    } else {
                                        // With no answer from the open request, the live controls
                                        // are restored and live playback is requested again for
                                        // the slot.
                                        Log.e(TAG, "timeline Exception nulle");
                                        afficher_toast(getString(R.string.error_playback));

                                        btnflipscreen.setEnabled(true);
                                        btnflipscreen.setAlpha(1.0f);
                                        btnflipscreen.setClickable(true);

                                        flipscreen.setEnabled(true);
                                        flipscreen.setAlpha(1.0f);
                                        flipscreen.setClickable(true);
                                        // The microphone is re-enabled only when intercom is
                                        // enabled and the camera is connected. This matches the
                                        // conditions under which it is usable.
                                        if (intercomEnable && statusConnected) {
                                            micro.setEnabled(true);
                                            micro.setAlpha(1.0f);
                                            micro.setClickable(true);
                                        }

                                        showPTZ();

                                        if (index_camera >= 0 && !PTZEnable)
                                            btn_call_preset.setVisibility(View.GONE);

                                        if (index_camera >= 0 && statusConnected) {
                                            // This uses whatever id the slot currently holds,
                                            // because no new session id was received.
                                            String link = Constant.BaseUrl + "play/Live?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + myCamerasList.get(index_camera).getId();
                                            Log.e("playLive", "link = " + link);
                                            new PlayLive().execute(link);
                                        }

                                    }
                                }
                            }.execute(url);

                        }
                    }, 3000);
                } else {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    afficher_alert_error(mActivity.getString(R.string.sd_error));
                }
            }
        }.execute(url_GetListRange);
    }

    /**
     * Switches the slot's controls from live mode to playback mode, then opens the local or cloud
     * timeline unless one is already showing. It does nothing while no live slot is selected, i.e.
     * when the index is negative.
     */
    private void update_layout_for_playback() {

        /**Start; handle the lecture live button**/
        if (index_selected_live >= 0) {

            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));

            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            final Handler handler = new Handler();

            // The live button is tinted in the main color and returns to gray after 1000 ms, as
            // brief click feedback.
            handler.postDelayed(new Runnable() {
                public void run() {

                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

                }
            }, 1000);

    /**End; handle the lecture live button**/
            //Disable using mic
            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            //Disable using splash out
            fourCam.setEnabled(false);
            fourCam.setAlpha(0.5f);
            fourCam.setClickable(false);

            //Diseable using splash out of old version
            imgbtn_fourcam_old.setEnabled(false);
            imgbtn_fourcam_old.setAlpha(0.5f);
            imgbtn_fourcam_old.setClickable(false);

            microlayout.setVisibility(View.GONE);
            imgbtn_play_pause.setVisibility(View.VISIBLE);
            rl_play_pause.setVisibility(View.VISIBLE);

            rlptzparent.setVisibility(View.GONE);
            ptzcontroller_layout.setVisibility(View.GONE);
            btncreationvideoclip.setVisibility(View.VISIBLE);
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
            btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
            VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
            btnlecturelive.setText(R.string.Live);
            // `performClick` runs the multi-view button's own handler. It is called only while
            // multi-view is open.
            if (is_multi_view_open) {
                fourCam.performClick();
            }
            if (isAudio_ON[index_selected_live]) {
                muet.setImageResource(R.drawable.audio_off);
                Log.e("muet", "update_layout_for_playback =" + index_selected_live);
                // Guards against an empty display array or a slot with no display before touching
                // audio.
                if (acDisplay.length > 0 && acDisplay[index_selected_live] != null)
                    Log.e("muet", "update_layout_for_playback =" + acDisplay[index_selected_live].DeactivateAudioFromCamera());
                isAudio_ON[index_selected_live] = true;
            }
            checkSwitchVisibility();
            Log.e("btnlecturelive", "mTimeline.isShowing() == " + mTimeline.isShowing());
            if (mTimeline != null && !mTimeline.isShowing()) {
                /***Timeline**********************************************************************/
                if ((isLocalRecord && !activatedLocal) || (activatedLocal && !isLocalRecord)) {
                    if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                        closePlaySessionTask(session_play_ids[index_selected_live]);
                        session_play_ids[index_selected_live] = null;
                    }

                    Log.e(TAG, "Timeline recordLocal!!!!");
                    // The switch is set before the listener is attached. The listener also ignores
                    // changes that are not caused by a press, so setting it in code here never
                    // opens a second session.
                    mTimeline.sw_record.setChecked(false);
                    startLocalTimeLine();
                } else if ((isLocalRecord && activatedCloud) || !isLocalRecord) {


                    Log.e(TAG, "Timeline recordCloud  !!!! session_play_ids[index_selected_live] = " + session_play_ids[index_selected_live]);
                    Log.e(TAG, "Timeline recordCloud  !!!! [index_selected_live] = " + index_selected_live);

                    mTimeline.sw_record.setChecked(true);
                    mTimeline.setRecordType(false);
                    mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                    mTimeline.showtimeline();
                }
                /***Timeline**********************************************************************/
                mTimeline.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // `isPressed` separates user toggles from `setChecked` calls made in code.
                        // Checked opens a cloud session; unchecked switches to local and reloads
                        // the local timeline.
                        if (mTimeline.sw_record.isPressed()) {
                            if (isChecked) {
                                call_openplaysession_cloud();
                            } else {
                                Log.i(TAG, "clickSwitch" + isChecked);

                                isLocalRecord = true;
                                mTimeline.setRecordType(isLocalRecord);
                                startLocalTimeLine();
                            }
                        }
                    }
                });



            }
        }
    }

    /**
     * Fetches the live playback URL in the background, with a non-cancelable loading dialog shown
     * for the duration. The response is not used beyond being read.
     */
    class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // The dialog is created on the UI thread in `onPreExecute` and dismissed in
            // `onPostExecute`, so it is shown and removed on the same thread.
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            // Getting JSON from URL
            String json = new JSONParser().getContent(params[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                json.equalsIgnoreCase("");
            }
            // Dismiss the progress dialog
            dialog.dismiss();
            super.onPostExecute(json);
        }
    }

}
