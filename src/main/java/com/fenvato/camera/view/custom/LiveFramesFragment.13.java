package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.MutliCamSessionTimelineRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.example.ac_timeline.AC_TIMELINE;
import com.brimelix.camera.R;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class LiveFramesFragment extends  Fragment {
    public static String TAG = "Live_Frames";
    private Activity mActivity;
    private SessionManager mSession ;
    /**
     * texts, textures, framelayouts, session_play_ids and acDisplay are parallel arrays indexed by
     * the display slot in index_selected_live.
     */
    public TextView[]  texts;
    public TextureView[] textures;
    public FrameLayout[] framelayouts;
    public String []  session_play_ids;
    public ProgressDialog   m_dialog;
    /**
     * Static, so the camera list is shared by every instance of this fragment.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;
    ImageButton btnflipscreen;
    ImageButton flipscreen,fourCam,imgbtn_fourcam_old;
    private ProgressDialog progressDialog;
    public AC_TIMELINE mTimeline;
    public AC_DISPLAY[] acDisplay;
    public int   index_camera ,  index_selected_live ;
    boolean is_play_on;

    Button   btn_call_preset,btncreationvideoclip,btnlecturelive;

    ImageButton  imgbtn_play_pause ;
    RelativeLayout rl_play_pause ;

    RelativeLayout microlayout,ptzcontroller_layout,rlptzparent;
    public boolean statusConnected = false ;
    public boolean intercomEnable =  false;
    public boolean callPresetEnable = false;
    public boolean PTZEnable =  false ;
    RelativeLayout Interphonie;
    /**
	 * =================== btn intercomme =========================.
	 */
    ImageButton micro;
    /**
     * Does nothing unless a slot is selected (index_selected_live >= 0). The PTZ and preset rules
     * below also apply only when index_camera >= 0.
     */
    private void update_layout_for_live()
    {
        if (index_selected_live >=0){
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white)); // White Tint

            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor))) ;
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));

            // The playback button is highlighted for one second and then returns to the footer
            // gray. Handler() binds to the calling thread's looper, so this must run on a looper
            // thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer))) ;
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 1000);
            fourCam.setEnabled(true);
            fourCam.setAlpha(1f);
            fourCam.setClickable(true);

            imgbtn_fourcam_old.setEnabled(true);
            imgbtn_fourcam_old.setAlpha(1f);
            imgbtn_fourcam_old.setClickable(true);

            microlayout.setVisibility(View.VISIBLE);

            imgbtn_play_pause.setVisibility(View.GONE);
            rl_play_pause.setVisibility(View.GONE);

            // The microphone is only enabled when intercom is allowed and the session is
            // connected. Otherwise it keeps its previous state.
            if (intercomEnable && statusConnected){
                micro.setEnabled(true);
                micro.setAlpha(1f);
                micro.setClickable(true);
            }
            if (index_camera >=0){
                if (!PTZEnable)
                {
                    btn_call_preset.setVisibility(View.GONE);
                }
            }
            checkSwitchVisibility();

            if (index_camera >=0){
                if (PTZEnable)
                {
                    /**==========Display Panel PTZ=======*/
                    ptzcontroller_layout.setVisibility(View.VISIBLE);
                    rlptzparent.setVisibility(View.VISIBLE);

                    // The preset button needs both callPresetEnable and the session capability.
                    // Showing it hides the clip button.
                    if (callPresetEnable) {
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
            // Without PTZ the control panel is hidden, matching the preset button hidden above.
            if (index_camera >=0){
                if (!PTZEnable)
                {
                    ptzcontroller_layout.setVisibility(View.GONE);
                    rlptzparent.setVisibility(View.GONE);

                }
            }
            btnlecturelive.setText(R.string.playback);
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
            btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));

            // Whatever the branches above did, the clip button ends INVISIBLE here and still keeps
            // its layout space.
            btncreationvideoclip.setVisibility(View.INVISIBLE);


            // The live stream is opened only after the layout has been switched to live mode.
            open_live_current(index_camera);

        }
    }
    /**
     * Fetches the URL in params[0] off the UI thread and shows a non-cancelable loading dialog
     * meanwhile. params must hold at least one element.
     */
    class PlayLive extends AsyncTask<String, String, String>
    {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading)+"...");
            if (!dialog.isShowing()) {
                dialog.setCanceledOnTouchOutside( false );
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            String baseurrl = params[0];
            JSONParser jParser = new JSONParser();
            String json = jParser.getContent(baseurrl);
            return json;
        }

        @Override
        protected void onPostExecute(String jObect)
        {

            if (jObect != null) {
                jObect.equalsIgnoreCase("");
            }
            dialog.dismiss();
            super.onPostExecute(jObect);
        }
    }
    /**
     * Requires index_camera to index myCamerasList and index_selected_live to index every per-slot
     * array.
     */
    public void call_openplaysession_sdcard()
    {
        // stream_type "plbloc" is sent as is with the session and camera ids.
        String url = Constant.BaseUrl
                + "play/openPlaySession?"
                + "sessionId=" + mSession.getSessionId() +
                "&cameraId=" + myCamerasList.get(index_camera).getId()+
                "&stream_type="+ "plbloc";
        MutliCamSessionTimelineRequestServer mPlayBackOpenPopup = new MutliCamSessionTimelineRequestServer(mActivity, "open", m_dialog) {
            @Override
            protected void onPostExecute(String[] result) {

                // This dismisses progressDialog, which is a different field from the m_dialog
                // handed to the request.
                if (progressDialog!=null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (result != null) {
                    if (progressDialog!=null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // "ko" in result[0] means the server refused to open the session. Nothing else
                    // is changed.
                    if (result[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity, "",
                                mActivity.getString(R.string.error_keep_session), false);
                    }else{
                        try {


                            // Each slot keeps at most one open play session. The previous one is
                            // closed and cleared before the new id from result[0] is stored.
                            if (session_play_ids[index_selected_live] != null){
                                closePlaySessionTask(session_play_ids[index_selected_live]);
                                session_play_ids[index_selected_live] =null;


                            }
                            session_play_ids[index_selected_live] = result[0];
                            // result[1] is split on "-": the first part is the network id and the
                            // rest is the channel. For "A-B-C" the channel is "B-C", or just "B"
                            // when Constant.ISJARVIS is set. Fewer than three parts (or two with
                            // ISJARVIS) throws, and the catch below reports a playback error.
                            String[] s = result[1].split("-");
                            String netids  = s[0];
                            String chanel;
                            if (!Constant.ISJARVIS) {
                                chanel = s[1] +"-"+ s[2];
                            }else{
                                chanel = s[1];
                            }
                            /**============== Configurer TIMELINE================= .*/
                            mTimeline.setValueResquest(mActivity,mSession.getSessionId(),
                                    myCamerasList.get(index_camera).getId(),session_play_ids[index_selected_live]);
                            mTimeline.setRecordType(true);
                            mTimeline.showtimeline();

                            acDisplay[index_selected_live] = new AC_DISPLAY();
                            TextureView video = new TextureView(mActivity);
                            video.setOpaque(false);


                            if (textures[index_selected_live]!= null){
                                if(textures[index_selected_live].getParent()!= null)
                                {
                                    framelayouts[index_selected_live].removeView(textures[index_selected_live]);
                                }
                            }
                            // textures[index_selected_live] must already hold a view. A null entry
                            // throws here and ends in the catch below.
                            if (textures[index_selected_live].getParent() == null){
                                // Adding at index 0 draws the video beneath the frame's other
                                // children, so overlays stay on top.
                                framelayouts[index_selected_live].addView(video,0);
                                textures[index_selected_live] = video;
                            }

                            if (acDisplay[index_selected_live]!= null){
                                try{
                                    acDisplay[index_selected_live].StopStream();}
                                catch (Exception e){
                                    Log.e("Exception"," StopStream e = "+e.toString());
                                }
                            }

                            // The new TextureView is attached before streaming starts, so the
                            // display renders into the view now in the frame.
                            acDisplay[index_selected_live].initDisplay(video);
                            acDisplay[index_selected_live].StartStream(netids,"8070",chanel,true);
                            acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    // index_selected_live is read when the change fires, not when
                                    // the listener was set. If the selection has moved since then,
                                    // the label of the newly selected slot is hidden.
                                    Log.e("btn_history","playback is available "+acDisplay[index_selected_live].statusLive.isLiveAvailable());
                                    // View changes are only allowed on the UI thread, so hiding
                                    // the label is posted there.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[index_selected_live].setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });

                            // the tag holds the current state: "play" while streaming, "pause" while stopped
                            imgbtn_play_pause.setTag("play");
                            imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tag decides the request: "play" sends play/stop,
                                    // anything else sends play/play. The tag and icon change only
                                    // in onPostExecute, so a second tap before the reply sends the
                                    // same request again.
                                    if (imgbtn_play_pause.getTag().equals("play")){
                                        is_play_on = true;
                                    }else{
                                        is_play_on = false;
                                    }
                                    if (is_play_on){
                                        /**========stop ============*/
                                        String url = Constant.BaseUrl + "play/stop?"+"sessionId=" + mSession.getSessionId()+
                                                "&sessionPlayId="+session_play_ids[index_selected_live];
                                        Log.e("playback_stop", "url = "+url);
                                        // The same task class serves both actions. Only the URL
                                        // passed to execute() chooses stop or play.
                                        CameraStopSessionPlay taskStopSession = new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                super.onPostExecute(stringStringHashMap);
                                                is_play_on = false;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                                imgbtn_play_pause.setTag("pause");



                                            }
                                        };
                                        taskStopSession.execute(url);
                                    }else {
                                        /**========play ============*/

                                        String url = Constant.BaseUrl + "play/play?"+"sessionId=" + mSession.getSessionId()+
                                                "&sessionPlayId="+session_play_ids[index_selected_live];
                                        Log.e("playback_stop", "url = "+url);
                                        CameraStopSessionPlay taskStopSession = new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                                            @Override
                                            protected void onPostExecute(HashMap<String, String> stringStringHashMap) {
                                                super.onPostExecute(stringStringHashMap);
                                                is_play_on = true;
                                                imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                                imgbtn_play_pause.setTag("play");



                                            }
                                        };
                                        taskStopSession.execute(url);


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
                    btnflipscreen.setEnabled(true);
                    btnflipscreen.setAlpha(1f);
                    btnflipscreen.setClickable(true);


                    flipscreen.setEnabled(true);
                    flipscreen.setAlpha(1f);
                    flipscreen.setClickable(true);
                    /**========================Display Intercomme =========*/
                    if (intercomEnable && statusConnected){
                        micro.setEnabled(true);
                        micro.setAlpha(1f);
                        micro.setClickable(true);
                    }
                    showPTZ();
                    if (index_camera >=0){
                        if (!PTZEnable)
                        {
                            btn_call_preset.setVisibility(View.GONE);
                        }
                    }
                    // Live frames are only requested for a selected camera while connected. The
                    // session id here comes from the user details map, not getSessionId().
                    if (index_camera >=0 && statusConnected){
                        String urlLiveFrames = Constant.BaseUrl + "play/Live?"+"sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)+
                                "&sessionPlayId="+session_play_ids[index_selected_live]+
                                "&cameraId=" + myCamerasList.get(index_camera).getId();

                        Log.e("playLive","link = " +urlLiveFrames);
                        new PlayLive().execute(urlLiveFrames);

                    }
                }
            }
        };
        mPlayBackOpenPopup.execute(url);
    }

}
