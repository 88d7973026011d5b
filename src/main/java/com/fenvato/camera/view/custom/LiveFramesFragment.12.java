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

/**
 * Per-slot state lives in parallel arrays indexed by index_selected_live (displays, textures,
 * frames, texts, audio flags, session ids). The camera itself is picked by index_camera from the
 * static myCamerasList.
 */
public class LiveFramesFragment extends Fragment {
    public int index_selected_live;
    public AC_TIMELINE mTimeline;
    public boolean statusConnected, activatedLocal, activatedCloud;
    public Boolean isLocalRecord;
    ImageButton imgbtn_play_pause, flipscreen, imgbtn_fourcam_old, fourCam, micro, muet;
    RelativeLayout rlptzparent, microlayout, Interphonie, ptzcontroller_layout, rl_play_pause;
    boolean is_play_on;
    public static String TAG = "Live_Frames";
    public AC_DISPLAY[] acDisplay;
    public boolean[] isAudio_ON;
    public boolean intercomEnable, PTZEnable;
    /**
     * One play session id per display slot; null means the slot has no open session.
     */
    public String[] session_play_ids;
    ImageButton btnflipscreen;
    Button btncreationvideoclip, btnlecturelive, btn_call_preset;
    private Activity mActivity;
    private SessionManager mSession;
    private ProgressDialog progressDialog;
    public int index_camera;
    public boolean is_multi_view_open;

    public TextureView[] textures;
    public FrameLayout[] framelayouts;
    public TextView[] texts;
    public ProgressDialog m_dialog;
    /**
     * Static, so the list is shared by every instance of this fragment.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;

    /**
     * Loads today's SD-card range for the selected camera, then opens a "plbloc" play session. The
     * new session replaces any earlier one for the slot, and its stream starts on a fresh
     * TextureView. The progress dialog cannot be cancelled and is dismissed on each reply path.
     */
    public void startLocalTimeLine() {
        String url_GetListRange = Constant.BaseUrl + "Panel/LocalStorageCommand?sessionId=" + mSession.getSessionId();
        Log.i("timeline", "url_GetListRange = " + url_GetListRange);
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The requested range runs from the start to the end of the current day, both passed as
        // strings.
        new GetListRangeSdCard(mActivity, myCamerasList.get(index_camera).getId(), "get_list_range", "" + getStartOfADay(new Date()), "" + getEndOfADay(new Date())) {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected void onPostExecute(HashMap<String, String> hashMap) {
                super.onPostExecute(hashMap);
                // Only a "success" result, compared without case, continues. Anything else
                // dismisses the dialog and shows the SD error.
                String success = hashMap.get("result");
                if (success.equalsIgnoreCase("success")) {
                    // The play session is opened 3000 ms after the range reply. The Handler binds
                    // to the thread running onPostExecute, so the runnable runs there as well.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            String url = "";
                            url = Constant.BaseUrl + "play/openPlaySession?sessionId=" + mSession.getSessionId()
                                    + "&cameraId=" + myCamerasList.get(index_camera).getId() + "&stream_type=plbloc";
                            new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
                                @Override
                                protected void onPostExecute(String[] strings) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (strings != null) {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // A first element of "ko" means the server refused the
                                        // session, so nothing else is changed.
                                        if (strings[0].equalsIgnoreCase("ko")) {
                                            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session), false);
                                            return;
                                        }
                                        try {
                                            // A slot holds one play session id at a time, so the
                                            // previous server session is closed before the new id
                                            // replaces it.
                                            if (session_play_ids[index_selected_live] != null) {
                                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                                session_play_ids[index_selected_live] = null;
                                            }
                                            session_play_ids[index_selected_live] = strings[0];
                                            // strings[1] holds the stream host and domain joined by "-"
                                            String[] separated = strings[1].split("-");
                                            String sessionUrl = separated[0];

                                            Log.e("Video", "sessionUrl==" + sessionUrl);
                                            String domainUrl = "";
                                            if (!Constant.ISJARVIS)
                                                domainUrl = separated[1] + "-" + separated[2];
                                            else
                                                domainUrl = separated[1];

                                            Log.e("Video", "domainUrl==" + domainUrl);

                                            // The timeline is bound to the new session id before
                                            // the display starts streaming.
                                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                                            mTimeline.setRecordType(true);
                                            mTimeline.showtimeline();
                                            acDisplay[index_selected_live] = new AC_DISPLAY();

                                            final TextureView textureView = new TextureView(mActivity);
                                            textureView.setOpaque(false);
                                            // The old texture is detached first so the frame keeps
                                            // a single video surface. The new one goes in at index
                                            // 0, beneath the slot's other children.
                                            if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null)
                                                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                                            if (textures[index_selected_live].getParent() == null) {
                                                framelayouts[index_selected_live].addView(textureView, 0);
                                                textures[index_selected_live] = textureView;
                                            }

                                            if (acDisplay[index_selected_live] != null) {
                                                // A failing StopStream is only logged so it does not
                                                // stop the new stream from starting.
                                                try {
                                                    acDisplay[index_selected_live].StopStream();
                                                } catch (Exception e) {
                                                    Log.e("Exception", " StopStream e = " + e.toString());
                                                }
                                            }

                                            acDisplay[index_selected_live].initDisplay(textureView);
                                            acDisplay[index_selected_live].StartStream(sessionUrl, "8070", domainUrl, true);
                                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                @Override
                                                public void onChange() {
                                                    Log.e("btn_history", "playback is available " + acDisplay[index_selected_live].statusLive.isLiveAvailable());

                                                    // The overlay text is hidden through runOnUiThread
                                                    // so it runs on the main thread whatever thread
                                                    // fires onChange.
                                                    mActivity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            texts[index_selected_live].setVisibility(View.GONE);
                                                        }


                                                    });
                                                }
                                            });


                                            // The tag records the state: "play" means the stream
                                            // is running. A click sends play/stop or play/play,
                                            // and the icon and tag flip only once that request
                                            // returns.
                                            imgbtn_play_pause.setTag("play");
                                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (imgbtn_play_pause.getTag().equals("play")) {
                                                        is_play_on = true;
                                                    } else {
                                                        is_play_on = false;
                                                    }
                                                    if (is_play_on) {
                                                        String stopUrl = Constant.BaseUrl + "play/stop?sessionId=" +
                                                                mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                        Log.e("playback_stop", "url = " + stopUrl);

                                                        CameraStopSessionPlay cameraStopSessionPlay = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                            @Override
                                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                                super.onPostExecute(stringStringHashMap);

                                                                is_play_on = false;
                                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                imgbtn_play_pause.setTag("pause");
                                                            }
                                                        };
                                                        cameraStopSessionPlay.execute(stopUrl);
                                                    } else {
                                                        String stopUrl = Constant.BaseUrl + "play/play?sessionId=" +
                                                                mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                                                        Log.e("playback_stop", "url = " + stopUrl);

                                                        CameraStopSessionPlay cameraStopSessionPlay = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                                            @Override
                                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                                super.onPostExecute(stringStringHashMap);

                                                                is_play_on = true;
                                                                imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                                imgbtn_play_pause.setTag("play");
                                                            }
                                                        };
                                                        cameraStopSessionPlay.execute(stopUrl);
                                                    }


                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e(TAG, "timeline Exception" + e.toString());
                                            afficher_toast(getString(R.string.error_playback));
                                        }
                                    } else {
                                        Log.e(TAG, "timeline Exception nulle");
                                        afficher_toast(getString(R.string.error_playback));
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

                                        if (index_camera >= 0) {
                                            if (!PTZEnable)
                                                btn_call_preset.setVisibility(View.GONE);
                                        }

                                        if (index_camera >= 0 && statusConnected) {
                                            // The session id here comes from the stored user
                                            // details rather than getSessionId().
                                            String controle_chanel = Constant.BaseUrl +
                                                    "play/Live?sessionId=" + ((String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION))
                                                    + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + myCamerasList.get(index_camera).getId();
                                            Log.e("playLive", "link = " + controle_chanel);

                                            new PlayLive().execute(controle_chanel);
                                        }
                                    }
                                }
                            }.execute(url);

                        }
                    }, 3000);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    afficher_alert_error(mActivity.getString(R.string.sd_error));
                }
            }
        }.execute(url_GetListRange);
    }

    /**
     * Requests a URL in the background through JSONParser and shows a loading dialog until the
     * request returns.
     */
    class PlayLive extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;

        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");

            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            String result = jParser.getContent(args[0]);

            return result;
        }

        protected void onPostExecute(String contenu) {
            if (contenu != null) {
                contenu.equalsIgnoreCase("");
            }

            dialog.dismiss();
            super.onPostExecute(contenu);
        }

    }

    /**
     * Switches the controls from live to playback for the selected slot. It does nothing when no
     * slot is selected, that is, when the index is negative.
     */
    private void update_layout_for_playback() {
        if (index_selected_live >= 0) {
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            // The Live button is tinted in the main color for 1000 ms, then returns to gray.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 1000);
            // Mic and four-camera buttons are disabled and dimmed to 0.5 while in playback.
            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            fourCam.setEnabled(false);
            fourCam.setAlpha(0.5f);
            fourCam.setClickable(false);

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
            // This is the static button on VideoPlayerFragment, not this fragment's
            // btn_call_preset.
            VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
            btnlecturelive.setText(R.string.Live);

            // performClick runs fourCam's click handler so an open multi-view is closed on
            // entering playback.
            if (is_multi_view_open)
                fourCam.performClick();


            // Audio that was on for this slot is turned off at the camera. The display is touched
            // only when the array is non-empty and the slot holds one.
            if (isAudio_ON[index_selected_live]) {
                muet.setImageResource(R.drawable.audio_off);
                Log.e("muet", "update_layout_for_playback =" + index_selected_live);
                if(acDisplay.length >0  &&  acDisplay[index_selected_live] !=null)
                    Log.e("muet", "update_layout_for_playback =" + acDisplay[index_selected_live].DeactivateAudioFromCamera());
                isAudio_ON[index_selected_live] = true;
            }

            // Runs after the audio step, before the timeline is chosen below.
            checkSwitchVisibility();

            Log.e("btnlecturelive", "mTimeline.isShowing() == " + mTimeline.isShowing());
            // The timeline and listener are only set up when the timeline is not already showing,
            // so a second call while it is visible changes nothing.
            if (mTimeline != null && !mTimeline.isShowing()) {
                // Takes the local path when isLocalRecord and activatedLocal differ. Any session
                // already open for the slot is closed first and the switch shown unchecked.
                // isLocalRecord is a Boolean, so a null value throws here on unboxing.
                if (isLocalRecord && !activatedLocal || ((activatedLocal && !isLocalRecord))) {
                    if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                        closePlaySessionTask(session_play_ids[index_selected_live]);
                        session_play_ids[index_selected_live] = null;
                    }
                    Log.e(TAG, "Timeline recordLocal!!!!");
                    mTimeline.sw_record.setChecked(false);
                    startLocalTimeLine();
                } else {
                    // Cloud path: reuses the slot's current session id and shows the switch
                    // checked.
                    if (!isLocalRecord || activatedCloud) {
                        Log.e(TAG, "Timeline recordCloud  !!!! session_play_ids[index_selected_live] = " + session_play_ids[index_selected_live]);
                        Log.e(TAG, "Timeline recordCloud  !!!! [index_selected_live] = " + index_selected_live);
                        mTimeline.sw_record.setChecked(true);
                        mTimeline.setRecordType(false);
                        mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                        mTimeline.showtimeline();
                    }

                }
                mTimeline.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Only user taps react here, checked by isPressed(), so the setChecked
                        // calls made in code above do not reopen a session. Checked opens a cloud
                        // session and unchecked switches to the local timeline.
                        if (mTimeline.sw_record.isPressed()) {
                            if (b) {
                                call_openplaysession_cloud();
                            } else {
                                Log.i(TAG, "clickSwitch" + b);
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

}
