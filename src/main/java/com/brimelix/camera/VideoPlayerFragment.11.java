package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.fenvato.camera.view.ZoomLayout;
import com.example.ac_timeline.AC_TIMELINE;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Shared state for up to four live views. The arrays below have four slots, indexed by
 * clickedIndexLive, so that index must stay within 0..3. The fields are static, so every instance
 * and callback here reads and writes the same values.
 */
public class VideoPlayerFragment extends Fragment {
   public static int clickedIndexLive=0;
   /**
    * True once the view in this slot has been muted. hidePTZ reads it so it does not call
    * DeactivateAudioFromCamera twice for the same slot.
    */
   public static boolean[] isAudioPaused = new boolean[4];
   public static RelativeLayout rlptzparent,ptz_controlLayout;
   public static ImageButton clickedLeftTime,imgbtn_play_pause;
   public static TextureView clickedTexture;
   public static ZoomLayout clickedLayout;
   public static TextView clickedText;
   public static SelectedCameraPar clickedCameraSelected;
   public static Button btncreationvideoclip, btnlecturelive, btn_call_preset;
   public static ImageButton muet,micro;
   static public Activity mActivity;
   static public SessionManager mSession;
   /**
    * One player per live slot. A slot stays null until a stream is attached, so each use checks
    * for null first.
    */
   public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
   static public String TAG = "VideoPlayerActivity";
   static public String myBaseURL = "";
   public static ProgressDialog m_dialog;
   public static ArrayList<CameraPar> myCamerasList;
   /**
    * Id of the playback session this screen opened last. Null or "" both mean there is none to
    * close.
    */
   public static String localSessionPlayId = null;
   static public AC_TIMELINE mTimeline;
   public static boolean intercomEnable,activatedLocal, activatedCloud;
   /**
    * Recomputed from the play/pause button's tag on every click. The tag, not this field, carries
    * the state between clicks.
    */
   boolean is_play_on;
   public Boolean isLocalRecord;
   AnimationDrawable drawable;
   ImageButton btnflipscreen,flip_screen;
   private static ProgressDialog progressDialog;
   AC_DISPLAY ac_display_timeline;
   public static int indexSelectedCameraInList;


    /*------------------------------------------------------------------------------------------------------------------------
    PlayLive
    -------------------------------------------------------------------------------------------------------------------------*/
    static class PlayLive extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;


        @Override
        protected void onPreExecute() {

            // Built in onPreExecute so the dialog is created on the main thread. mActivity must be
            // set before execute().
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }

        @Override
        protected String doInBackground(String... link) {
            JSONParser jsonParser = new JSONParser();
            // Only the first argument is used; any extra ones are ignored.
            String json =jsonParser.getContent(link[0]);

            return json;
        }

        @Override
        protected void onPostExecute(String jsonBuffer) {
            dialog.dismiss();
            super.onPostExecute(jsonBuffer);
        }
    }



    /**
     * Leaves PTZ mode for the selected camera. It mutes that camera and swaps the PTZ controls for
     * the clip and live buttons. If the timeline is not already showing, it also opens the
     * timeline, in either cloud or local mode.
     */
    public void hidePTZ() {
        // Mutes only once per slot. The flag is set even when no player exists, so a later call
        // skips this block.
        if (!isAudioPaused[clickedIndexLive]) {
            muet.setImageResource(R.drawable.audio_off);
            Log.e("hidePTZ", "from muet btn clickedIndexLive=" + clickedIndexLive);
            if (acDisplay.length > 0 && acDisplay[clickedIndexLive] != null) {
                int r_muet0 = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                Log.e("hidePTZ", "from muet btn r_muet0=" + r_muet0);
            }

            isAudioPaused[clickedIndexLive] = true;
        }
        rlptzparent.setVisibility(View.GONE);
        ptz_controlLayout.setVisibility(View.GONE);

        btncreationvideoclip.setVisibility(View.VISIBLE);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
        btn_call_preset.setVisibility(View.GONE);
        btnlecturelive.setText(R.string.Live);


        Log.e(TAG, "showBtn:mTimeline.isShowing():not not not :" + mTimeline.isShowing());
        if (mTimeline != null) {
            if (!mTimeline.isShowing()) {
                Log.e("hidePTZ", "from hidePTZ  clickedIndexLive=" + clickedIndexLive);
                // The previous play session goes to closePlaySessionTask before its id is
                // overwritten. After that the old id is no longer held anywhere here.
                if (localSessionPlayId != null && !localSessionPlayId.equalsIgnoreCase("")) {
                    closePlaySessionTask(localSessionPlayId);
                    localSessionPlayId = null;
                }
                // May be null when the camera has no play session yet. The null test further down
                // picks between creating a session and reusing this one.
                localSessionPlayId = clickedCameraSelected.getCameraSessionPlayId();
                Log.e("hidePTZ", "from hidePTZ  localSessionPlayId=" + localSessionPlayId);

                // isPressed() limits this listener to user taps. The setChecked calls in this
                // method and in the error paths move the switch without reopening or restarting
                // anything. Unchecked means cloud playback; checked means the local timeline.
                AC_TIMELINE.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (AC_TIMELINE.sw_record.isPressed()) {
                            if (b == false) {
                                String urlopensessionplay = myBaseURL + "play/openPlaySession?sessionId="
                                        + mSession.getSessionId() + "&cameraId="
                                        + clickedCameraSelected.getCameraId() + "&stream_type=sdkv2";
                                // Non-cancelable, so the user cannot act on the switch again until
                                // the open request answers. onPostExecute dismisses it on every
                                // path, including a null result.
                                progressDialog = new ProgressDialog(mActivity);
                                progressDialog.setMessage(mActivity.getString(R.string.loading));
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();

                                new MutliCamSessionTimelineRequestServer(
                                        mActivity, "open",
                                        m_dialog) {
                                    @Override
                                    protected void onPostExecute(String[] result) {
                                        Log.i("timeline", "record result== "+result);
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        // A null result sends the flow to the else branch, which
                                        // restores the live view. "ko" in result[0] means the
                                        // session was refused. Otherwise result[0] is the new play
                                        // session id and result[1] holds the stream address.
                                        if (result != null) {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (result[0].equalsIgnoreCase("ko")) {
                                                ConnectionDetector.showAlertDialog(mActivity, "",
                                                        mActivity.getString(R.string.error_keep_session),
                                                        false);
                                            } else {
                                                try {
                                                    // Closes any session still held before the new id
                                                    // replaces it.
                                                    if (localSessionPlayId != null && !localSessionPlayId.equalsIgnoreCase("")) {
                                                        closePlaySessionTask(localSessionPlayId);
                                                        localSessionPlayId = null;
                                                    }
                                                    localSessionPlayId = result[0];
                                                    String url = result[1];
                                                    // The address is split on '-', so the part before
                                                    // the first hyphen becomes sessionUrl. For example,
                                                    // "host-cam-2" gives sessionUrl "host". The stream
                                                    // name is "cam" when ISJARVIS is set, and "cam-2"
                                                    // otherwise. With fewer parts, the index throws, and
                                                    // the catch below shows the playback error.
                                                    String[] urlses = url.split("-");
                                                    final String sessionUrl = urlses[0];
                                                    Log.e("Video", "sessionUrl==" + sessionUrl);
                                                    final String camStreamName = Constant.ISJARVIS ? urlses[1] : urlses[1] + "-" + urlses[2];
                                                    // The switch was turned off by the user, so the
                                                    // timeline is put in cloud mode before it is filled
                                                    // and shown.
                                                    isLocalRecord = false;
                                                    mTimeline.setRecordType(isLocalRecord);
                                                    mTimeline.setValueResquest(mActivity, mSession.getSessionId(),
                                                            clickedCameraSelected.getCameraId(), localSessionPlayId);
                                                    mTimeline.showtimeline();
                                                    // The playback stream gets a new TextureView of its
                                                    // own. It is inserted at index 0 so it sits beneath
                                                    // the other children of clickedLayout. It then
                                                    // becomes clickedTexture, which later calls in this
                                                    // method read.
                                                    ac_display_timeline = new AC_DISPLAY();
                                                    TextureView texture_timline = new TextureView(mActivity);
                                                    texture_timline.setOpaque(false);
                                                    if (clickedTexture != null && clickedTexture.getParent() != null) {
                                                        Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                                        // The old texture is removed before the new one is
                                                        // added, so the layout never holds both.
                                                        clickedLayout.removeView(clickedTexture);
                                                    }
                                                    if (clickedTexture.getParent() == null) {
                                                        Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + clickedTexture.getParent());
                                                        clickedLayout.addView(texture_timline, 0);
                                                        clickedTexture = texture_timline;
                                                    }
                                                    Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());

                                                    // The live stream in this slot is stopped before
                                                    // playback starts. A failure is only logged, so
                                                    // playback still starts.
                                                    if (acDisplay[clickedIndexLive] != null) {
                                                        try {
                                                            acDisplay[clickedIndexLive].StopStream();
                                                        } catch (Exception e) {
                                                            Log.e("Exception", " StopStream e = " + e.toString());
                                                        }
                                                    }

                                                    // Mutes the live slot again, as at the top of
                                                    // hidePTZ. This also applies when the earlier block
                                                    // was skipped.
                                                    muet.setImageResource(R.drawable.audio_off);
                                                    Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                                                    if (acDisplay.length > 0 && acDisplay[clickedIndexLive] != null) {
                                                        int r_muet0 = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                                                        Log.e(TAG, "from muet btn r_muet0=" + r_muet0);
                                                    }
                                                    isAudioPaused[clickedIndexLive] = true;
                                                    // initDisplay must run before StartStream, which
                                                    // draws into this texture.
                                                    ac_display_timeline.initDisplay(texture_timline);
                                                    ac_display_timeline.StartStream(sessionUrl, "8070", camStreamName, true);
                                                    // Any status change hides the loading indicator; the
                                                    // availability value is only logged. The view
                                                    // changes are posted with runOnUiThread, so they run
                                                    // on the main thread whichever thread calls
                                                    // onChange.
                                                    ac_display_timeline.statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                                        @Override
                                                        public void onChange() {
                                                            Log.e("btn_history", "playback is available " + ac_display_timeline.statusLive.isLiveAvailable());
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    clickedLeftTime.setAnimation(null);
                                                                    clickedLeftTime.setVisibility(View.GONE);
                                                                    clickedText.setVisibility(View.GONE);
                                                                }
                                                            });
                                                        }
                                                    });

                                                    // The "play" tag means playback is running. A tap
                                                    // sends play/stop, and on completion the tag becomes
                                                    // "pause" with the play icon shown. A tap on "pause"
                                                    // sends play/play and flips the tag back. The tag
                                                    // and icon change only when the request finishes.
                                                    imgbtn_play_pause.setTag("play");
                                                    imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            if(imgbtn_play_pause.getTag().equals("play")) {
                                                                is_play_on = true;
                                                            } else {
                                                                is_play_on = false;
                                                            }
                                                            if(is_play_on){
                                                                // The same request class serves both stop and play;
                                                                // the URL chooses the action. The session id used is
                                                                // the one held when the button is tapped.
                                                                String url = myBaseURL +
                                                                        "play/stop?sessionId=" +
                                                                        mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                                                Log.e("playback_stop", "url = " + url);

                                                                new CameraStopSessionPlay(localSessionPlayId,mSession.getSessionId()){
                                                                    @Override
                                                                    protected void onPostExecute(HashMap<String, String> result) {
                                                                        super.onPostExecute(result);
                                                                        // The button state flips on completion whatever the
                                                                        // result map holds.
                                                                        is_play_on = false;
                                                                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                                        imgbtn_play_pause.setTag("pause");

                                                                    }
                                                                }.execute(url);
                                                            } else {
                                                                String url = myBaseURL +
                                                                        "play/play?sessionId=" +
                                                                        mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                                                Log.e("playback_stop", "url = " + url);

                                                                new CameraStopSessionPlay(localSessionPlayId,mSession.getSessionId()){
                                                                    @Override
                                                                    protected void onPostExecute(HashMap<String, String> result) {
                                                                        super.onPostExecute(result);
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
                                                    AC_TIMELINE.sw_record.setChecked(true);

                                                }
                                            }

                                        } else {
                                            // The open request failed. Everything playback mode
                                            // had disabled is restored: flip buttons, the
                                            // microphone for an intercom camera with status "1",
                                            // and the PTZ controls. Presets are hidden when the
                                            // camera has PTZ status "0". Live restarts unless the
                                            // camera status is "0".
                                            Log.e(TAG, "timeline Exception nulle");
                                            afficher_toast(getString(R.string.error_playback));
                                            AC_TIMELINE.sw_record.setChecked(true);
                                            btnflipscreen.setEnabled(true);
                                            btnflipscreen.setAlpha(1.0f);
                                            btnflipscreen.setClickable(true);

                                            flip_screen.setEnabled(true);
                                            flip_screen.setAlpha(1.0f);
                                            flip_screen.setClickable(true);
                                            if (intercomEnable) {
                                                if(myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("1")){
                                                    micro.setEnabled(true);
                                                    micro.setAlpha(1.0f);
                                                    micro.setClickable(true);
                                                }
                                            }
                                            showPTZ();
                                            if (indexSelectedCameraInList >= 0 && myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")){
                                                btn_call_preset.setVisibility(View.GONE);
                                            }

                                            if ((indexSelectedCameraInList >= 0) && !myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {
                                                String link = Constant.BaseUrl + "play/Live?sessionId=" +
                                                        mSession.getUserDetails().get(Constant.KEY_ID_SESSION) +
                                                        "&sessionPlayId=" +
                                                        clickedCameraSelected.getCameraSessionPlayId() +
                                                        "&cameraId=" +
                                                        clickedCameraSelected.getCameraId();
                                                Log.e("playLive", "link = " + link);

                                                new PlayLive().execute(link);
                                            }
                                        }
                                    }
                                }.execute(urlopensessionplay);
                            } else {
                                Log.i(TAG, "clickSwitch" + b);

                                // The switch was turned on by the user, so the local recording
                                // timeline is shown instead of the cloud one.
                                isLocalRecord = true;
                                mTimeline.setRecordType(isLocalRecord);
                                startLocalTimeLine();
                            }
                        }

                    }
                });

                // The camera has no play session yet. Cloud playback therefore creates one through
                // create_session_id_sdkv2_for_playback rather than reusing an id. isLocalRecord
                // must be non-null here, because unboxing a null Boolean throws.
                if (localSessionPlayId == null) {
                    // True when isLocalRecord and activatedLocal differ. For example,
                    // isLocalRecord true with activatedLocal false, or the reverse. A camera with
                    // both local and cloud enabled then opens in cloud mode; any other camera
                    // opens the local timeline.
                    if ((isLocalRecord && !activatedLocal) || (activatedLocal && !isLocalRecord)) {
                        if (activatedCloud && activatedLocal) {
                            Log.e(TAG, "Timeline recordCloud for cam Hybrid!!!!");
                            AC_TIMELINE.sw_record.setChecked(false);
                            mTimeline.setRecordType(false);
                            create_session_id_sdkv2_for_playback();
                        } else {
                            Log.e(TAG, "Timeline recordLocal!!!!");
                            AC_TIMELINE.sw_record.setChecked(true);
                            startLocalTimeLine();
                        }
                    } else if (!isLocalRecord || activatedCloud) {
                        Log.e(TAG, "Timeline recordCloud!!!!");
                        AC_TIMELINE.sw_record.setChecked(false);
                        mTimeline.setRecordType(false);
                        // The play/pause handler is installed before the session exists. The URL
                        // reads localSessionPlayId when tapped, while the request object gets the
                        // camera's own session id.
                        imgbtn_play_pause.setTag("play");
                        imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imgbtn_play_pause.getTag().equals("play")) {
                                    is_play_on = true;
                                } else {
                                    is_play_on = false;
                                }
                                if(is_play_on){
                                    String url = myBaseURL +
                                            "play/stop?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = false;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                            imgbtn_play_pause.setTag("pause");

                                        }
                                    }.execute(url);
                                } else {
                                    String url = myBaseURL +
                                            "play/play?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = true;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                            imgbtn_play_pause.setTag("play");

                                        }
                                    }.execute(url);
                                }

                            }
                        });
                        create_session_id_sdkv2_for_playback();
                    }
                } else {
                    // Same mode choice as above. Here the camera already has a play session, so
                    // cloud mode passes that id to the timeline instead of creating a new one.
                    if ((isLocalRecord && !activatedLocal) || (activatedLocal && !isLocalRecord)) {
                        if (activatedCloud && activatedLocal) {
                            Log.e(TAG, "Timeline recordCloud for cam Hybrid!!!!");
                            AC_TIMELINE.sw_record.setChecked(false);
                            mTimeline.setRecordType(false);

                            imgbtn_play_pause.setTag("play");
                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(imgbtn_play_pause.getTag().equals("play")) {
                                        is_play_on = true;
                                    } else {
                                        is_play_on = false;
                                    }
                                    if(is_play_on){
                                        String url = myBaseURL +
                                                "play/stop?sessionId=" +
                                                mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                is_play_on = false;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                imgbtn_play_pause.setTag("pause");

                                            }
                                        }.execute(url);
                                    } else {
                                        String url = myBaseURL +
                                                "play/play?sessionId=" +
                                                mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                is_play_on = true;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                imgbtn_play_pause.setTag("play");

                                            }
                                        }.execute(url);
                                    }

                                }
                            });
                            // The timeline needs its session values before showtimeline, which
                            // uses them.
                            mTimeline.setValueResquest(mActivity, mSession.getSessionId(),
                                    clickedCameraSelected.getCameraId(), clickedCameraSelected.getCameraSessionPlayId());
                            mTimeline.showtimeline();
                        } else {
                            Log.e(TAG, "Timeline recordLocal!!!!");
                            AC_TIMELINE.sw_record.setChecked(true);
                            startLocalTimeLine();
                        }
                    } else if (!isLocalRecord || activatedCloud) {
                        Log.e(TAG, "Timeline recordCloud!!!!");
                        AC_TIMELINE.sw_record.setChecked(false);
                        mTimeline.setRecordType(false);
                        imgbtn_play_pause.setTag("play");
                        imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(imgbtn_play_pause.getTag().equals("play")) {
                                    is_play_on = true;
                                } else {
                                    is_play_on = false;
                                }
                                if(is_play_on){
                                    String url = myBaseURL +
                                            "play/stop?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = false;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                            imgbtn_play_pause.setTag("pause");

                                        }
                                    }.execute(url);
                                } else {
                                    String url = myBaseURL +
                                            "play/play?sessionId=" +
                                            mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                    Log.e("playback_stop", "url = " + url);

                                    new CameraStopSessionPlay(clickedCameraSelected.getCameraSessionPlayId(),mSession.getSessionId()){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> result) {
                                            super.onPostExecute(result);
                                            is_play_on = true;
                                            imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                            imgbtn_play_pause.setTag("play");

                                        }
                                    }.execute(url);
                                }

                            }
                        });
                        mTimeline.setValueResquest(mActivity, mSession.getSessionId(),
                                clickedCameraSelected.getCameraId(), clickedCameraSelected.getCameraSessionPlayId());
                        mTimeline.showtimeline();
                    }
                }
            }
        }

    }


}
