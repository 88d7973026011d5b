package com.brimelix.camera;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Date;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

/**
 * Activity, session, camera list and views are kept in static fields so that the static helpers
 * (showPTZ, PlayLive, afficher_toast) can reach them.
 */
public class VideoPlayerFragment  extends Fragment  {
    public static Activity mActivity;
    public static ArrayList<CameraPar> myCamerasList;
    public static SessionManager mSession;
    public static boolean intercomEnable;
    public static SelectedCameraPar clickedCameraSelected;
    View v;
    public static TextureView clickedTexture;
    public static ZoomLayout clickedLayout;
    public static ImageButton clickedLeftTime;
    public static TextView clickedText;
    /**
     * Both per-slot arrays have length 4, so clickedIndexLive must stay between 0 and 3.
     */
    public static boolean[] isAudioPaused = new boolean[4];
    public static ImageButton muet, micro;
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    AC_DISPLAY ac_display_timeline;
    public static RelativeLayout rlptzparent;
    private ImageButton move_up, move_down, move_left, move_right;
    public static RelativeLayout ptz_controlLayout;
    public static ImageButton imgbtn_play_pause;
    boolean is_play_on;
    public static int clickedIndexLive=0;
    public static Button btn_call_preset;
    public static Button btnlecturelive;
    public static Button btncreationvideoclip;
    public static int indexSelectedCameraInList;
    public static String  TAG="VideoPlayerActivity";
    public static String  myBaseURL="";
    public Boolean isLocalRecord;
    AnimationDrawable drawable;
    ImageButton btnflipscreen, flip_screen, home;
    public static  AC_TIMELINE mTimeline;
    public static String localSessionPlayId=null;
    private static ProgressDialog progressDialog;
    public static ProgressDialog m_dialog;


    /**
     * Opens a server play session for the selected camera. On success it swaps the live texture
     * for one that plays the recording; on failure it brings back the live controls.
     */
    private void create_session_id_sdkv2_for_playback() {
        String session_url = myBaseURL + "play/openPlaySession?sessionId="
                + mSession.getSessionId() + "&cameraId=" + clickedCameraSelected.getCameraId()+"&stream_type="+"sdkv2";

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(mActivity.getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // On success result[0] is the play session id and result[1] holds the server address and
        // video name; "ko" in result[0] means the server refused the session.
        new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] result) {
                Log.i("timeline", "record result== " + result);

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // A null result means the open request failed, so the live controls are restored
                // and live play is requested again.
                if (result != null) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    if (result[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session), false);

                    } else {
                        try {


                            // Any earlier play session is closed before the new id is stored, so
                            // this fragment only tracks one open play session at a time.
                            if (localSessionPlayId != null && !localSessionPlayId.equalsIgnoreCase("")) {
                                closePlaySessionTask(localSessionPlayId);
                                localSessionPlayId = null;
                            }
                            localSessionPlayId = result[0];


                            // Splits on "-": part 0 is the server address; the video name is parts
                            // 1 and 2 rejoined with "-", or part 1 alone when ISJARVIS is set. For
                            // "host-a-b" that gives "host" and "a-b", or "a". Fewer than three
                            // parts without ISJARVIS throws, and the catch below shows the
                            // playback error.
                            String[] result1 = result[1].split("-");
                            String sessionUrl = result1[0];                                   // server address
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            String video_name = "";
                            if(!Constant.ISJARVIS){
                                video_name = result1[1] + "-" + result1[2];
                            } else{
                                video_name = result1[1];
                            }

                            // Playback here is a server recording, so the local-record flag is set
                            // to false before the timeline reads it.
                            isLocalRecord = false;
                            mTimeline.setRecordType(isLocalRecord);
                            mTimeline.setValueResquest( mActivity, mSession.getSessionId(),clickedCameraSelected.getCameraId(),localSessionPlayId);
                            mTimeline.showtimeline();

                            ac_display_timeline = new AC_DISPLAY();
                            final TextureView texture_timline = new TextureView(mActivity);
                            texture_timline.setOpaque(false);


                            // The live texture is detached before the playback texture is added at
                            // index 0, so the new view is drawn first, beneath the layout's other
                            // children.
                            if (clickedTexture != null) {
                                if (clickedTexture.getParent() != null) {
                                    Log.e(TAG, " btn_history clickedTexture.getParent()::" + clickedTexture.getParent());
                                    clickedLayout.removeView(clickedTexture);
                                }
                            }
                            if (clickedTexture.getParent() == null) {
                                Log.e(TAG, " btn_history  clickedTexture.getParent() null ::" + clickedTexture.getParent());
                                clickedLayout.addView(texture_timline, 0);
                                clickedTexture = texture_timline;
                            }

                            Log.e(TAG, " btn_history  texture_timline.getParent()  " + texture_timline.getParent());

                            // The live stream in this slot is stopped before playback starts. A
                            // failure is only logged, so playback still goes ahead.
                            if (acDisplay[clickedIndexLive] != null) {
                                try {
                                    acDisplay[clickedIndexLive].StopStream();
                                } catch (Exception e) {
                                    Log.e("Exception", " StopStream e = " + e.toString());
                                }

                            }

                            // Live audio is muted and its flag set so the mute button matches the
                            // stopped live stream.
                            muet.setImageResource(R.drawable.audio_off);
                            Log.e(TAG, "from muet btn clickedIndexLive=" + clickedIndexLive);
                            if (acDisplay.length > 0) {
                                if (acDisplay[clickedIndexLive] != null) {
                                    int r_muet = acDisplay[clickedIndexLive].DeactivateAudioFromCamera();
                                    Log.e(TAG, "from muet btn r_muet0=" + r_muet);
                                }
                            }
                            isAudioPaused[clickedIndexLive] = true;


                            // initDisplay must bind the texture before StartStream uses it.
                            ac_display_timeline.initDisplay(texture_timline);
                            ac_display_timeline.StartStream(sessionUrl, "8070", video_name, true);

                            ac_display_timeline.statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e("btn_history", "playback is available " + ac_display_timeline.statusLive.isLiveAvailable());

                                    // View changes from the status listener are posted to the UI
                                    // thread. The loading indicator is hidden on any status
                                    // change, whether or not playback is available.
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


                            // The tag holds the current state: "play" means playing, so a click
                            // sends stop, and "pause" sends play. The tag and icon only change in
                            // onPostExecute, after the server replies.
                            imgbtn_play_pause.setTag("play");
                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (imgbtn_play_pause.getTag().equals("play")) {
                                        is_play_on = true;
                                    } else {
                                        is_play_on = false;
                                    }

                                    if (is_play_on) {
                                        String url = myBaseURL + "play/" + "stop" + "?sessionId="
                                                + mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        // Both branches use the same request class; only the verb
                                        // in the URL, "stop" or "play", selects the action.
                                        new CameraStopSessionPlay(localSessionPlayId, mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> result) {
                                                super.onPostExecute(result);
                                                is_play_on = false;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                imgbtn_play_pause.setTag("pause");
                                            }
                                        }.execute(url);

                                    } else {
                                        String url = myBaseURL + "play/" + "play" + "?sessionId="
                                                + mSession.getSessionId() + "&sessionPlayId=" + localSessionPlayId;
                                        Log.e("playback_stop", "url = " + url);

                                        new CameraStopSessionPlay(localSessionPlayId, mSession.getSessionId()) {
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
                        }
                    }

                } else {
                    Log.e(TAG, "timeline Exception nulle");
                    afficher_toast(getString(R.string.error_playback));

                    // The flip controls are set back to enabled and fully opaque.
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1f);
                    btnflipscreen.setClickable(true);
                    flip_screen.setEnabled(true);
                    flip_screen.setAlpha(1f);
                    flip_screen.setClickable(true);

                    // The microphone is only re-enabled when intercom is on and the camera status
                    // is "1".
                    if (intercomEnable) {
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraStatus().
                                equalsIgnoreCase("1")) {
                            micro.setEnabled(true);
                            micro.setAlpha(1f);
                            micro.setClickable(true);
                        }
                    }

                    showPTZ();

                    // A negative index means no camera is selected in the list, so the list lookup
                    // is skipped.
                    if (indexSelectedCameraInList >= 0) {
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")) {
                            btn_call_preset.setVisibility(View.GONE);
                        }
                    }

                    if (indexSelectedCameraInList >= 0) {
                        // Live play is requested for any camera status other than "0". This URL
                        // uses Constant.BaseUrl and the session id from the user details, not
                        // myBaseURL.
                        if (!myCamerasList.get(indexSelectedCameraInList).getCameraStatus().equalsIgnoreCase("0")) {

                            String idsession = (String) mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                            String base = Constant.BaseUrl;
                            String url = base + "play/Live?" + "sessionId=" + idsession + "&sessionPlayId="
                                    + clickedCameraSelected.getCameraSessionPlayId()
                                    + "&cameraId=" + clickedCameraSelected.getCameraId();

                            Log.e("playLive", "link = " + url);
                            new PlayLive().execute(url);


                        }
                    }

                }
            }
        }.execute(session_url);
    }


    /**
     * Shows the PTZ controls unless the camera's PTZ flag is "0". The call-preset button needs
     * both the camera flag and the session capability. The timeline is then hidden, and the clip
     * button always ends up INVISIBLE, keeping its layout space even where it was set GONE above.
     */
    public static void showPTZ() {

        if (indexSelectedCameraInList >= 0) {
            if (!myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")) {
                ptz_controlLayout.setVisibility(View.VISIBLE);
                rlptzparent.setVisibility(View.VISIBLE);

                if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()){
                    if (mSession.get_cap_displayCallPreset()){
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    }else{
                        btn_call_preset.setVisibility(View.GONE);
                    }
                }else{
                    btn_call_preset.setVisibility(View.GONE);
                }




            }
        }

        if (indexSelectedCameraInList >= 0) {
            if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("0")) {
                ptz_controlLayout.setVisibility(View.GONE);
                rlptzparent.setVisibility(View.GONE);
            }
        }

        Log.e(TAG, "showBtn:mTimeline.isShowing():yes yes yes :" + mTimeline.isShowing());
        if (mTimeline != null) {
            if (mTimeline.isShowing()) {
                mTimeline.hideTimeline();
            }
        }
        btnlecturelive.setText(R.string.playback);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));
        btncreationvideoclip.setVisibility(View.INVISIBLE);


    }



    /**
     * Fetches the given URL in the background behind a loading dialog. The response body is not
     * used.
     */
    static class PlayLive extends AsyncTask<String, String, String> {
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

        @Override
        protected String doInBackground(String... arg0) {
            JSONParser jsonparser = new JSONParser();
            return jsonparser.getContent(arg0[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                if (!json.equalsIgnoreCase("")) {

                }
            }
            // The dialog is dismissed whatever the response, including null or empty.
            dialog.dismiss();
            super.onPostExecute(json);
        }
    }

    /**
     * Sizes are given in dp and converted to pixels, and the cast truncates. Up and down swap the
     * left/right width and height, so vertical arrows are 70 wide and 80 tall. At density 2, 70dp
     * becomes 140px.
     */
    private void resize_ptz_alone() {
        //home
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) home.getLayoutParams();
        layoutParams1.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        layoutParams1.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        home.setLayoutParams(layoutParams1);
        //left
        int h_l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int w_l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) move_left.getLayoutParams();
        layoutParams2.height = h_l;
        layoutParams2.width = w_l;
        move_left.setLayoutParams(layoutParams2);

        //right
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) move_right.getLayoutParams();
        layoutParams3.height = h_l;
        layoutParams3.width = w_l;
        move_right.setLayoutParams(layoutParams3);

        //down
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) move_down.getLayoutParams();
        layoutParams4.width = h_l;
        layoutParams4.height = w_l;
        move_down.setLayoutParams(layoutParams4);

        //up
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) move_up.getLayoutParams();
        layoutParams5.width = h_l;
        layoutParams5.height = w_l;
        move_up.setLayoutParams(layoutParams5);

        //Layout_move

        int h_lay = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, getResources().getDisplayMetrics());

        RelativeLayout mRlLayout = (RelativeLayout) v.findViewById(R.id.move_controlLayout);
        // The cast requires move_controlLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlLayout.getLayoutParams();
        lp.width = h_lay;
        lp.height = h_lay;
        mRlLayout.setLayoutParams(lp);

    }

    // start of the day in UTC, in seconds
    public static int getStartOfADay(Date date) {
        // Integer division drops the time of day: 90,000,000 ms becomes 86,400,000 ms, returned as
        // 86,400 s. The seconds value must fit in an int.
        final int MSEC_OF_A_DAY = 24 * 60 * 60 * 1000;
        Date d = new Date(date.getTime() / MSEC_OF_A_DAY * MSEC_OF_A_DAY);

        return (int) (d.getTime() / 1000);
    }

    // last millisecond of the day in UTC, in seconds
    public static int getEndOfADay(Date date) {
        final int MSEC_OF_A_DAY = 24 * 60 * 60 * 1000;
        // Moves to the next day boundary and steps back 1 ms: 90,000,000 ms gives 172,799,999 ms,
        // returned as 172,799 s.
        Date d = new Date(((date.getTime() / MSEC_OF_A_DAY + 1) * MSEC_OF_A_DAY) - 1);
        return (int) (d.getTime() / 1000);
    }

    /**
     * Inflates the custom toast layout and shows it centred at the bottom, 40 px up, using the
     * application context.
     */
    public static void afficher_toast(String msg){
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(mActivity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
