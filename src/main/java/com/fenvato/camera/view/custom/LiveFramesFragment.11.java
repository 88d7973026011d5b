package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.datadog.android.Datadog;
import com.datadog.android.DatadogConfig;
import com.datadog.android.log.Logger;
import com.example.ac_timeline.AC_TIMELINE;
import com.brimelix.camera.ApplicationJarvis;
import com.brimelix.camera.R;
import com.brimelix.camera.VideoPlayerFragment;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;

public class LiveFramesFragment extends Fragment {
    private SessionManager mSession;
    private Activity mActivity;
    ImageButton muet;
    public static ArrayList<CameraGroupPar> myCamerasList;
    public boolean[] isAudio_ON;
    ImageButton imgbtn_play_pause;
    Button btnlecturelive;
    Button btncreationvideoclip;
    public AC_DISPLAY[] acDisplay;
    RelativeLayout rlptzparent;
    public int index_camera ;
    public int index_selected_live;
    boolean is_play_on;
    public static String TAG = "Live_Frames";
    public AC_TIMELINE mTimeline;
    public String[] session_play_ids;
    public Boolean isLocalRecord;
    RelativeLayout ptzcontroller_layout;
    public boolean callPresetEnable;
    public boolean PTZEnable,activatedCloud,activatedLocal;
    AlertDialog alertDialogerror;
    Button btn_call_preset;



    /**
     * Builds the error dialog once and reuses it; the message text is set only when it is first
     * built, and it is shown only if not already on screen. Any exception falls back to a toast
     * with the same text.
     */
    public void afficher_alert_error(String textmsg) {
        try {

            if(alertDialogerror==null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.alert_msg_error, null);
                final TextView tv_msgalert = (TextView) dialogLayout.findViewById(R.id.tv_message);
                final Button btn_ok = (Button) dialogLayout.findViewById(R.id.btn_ok);


                final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setView(dialogLayout);
                builder.setCancelable(true);
                alertDialogerror = builder.create();
                tv_msgalert.setText(textmsg);


                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogerror.dismiss();
                    }
                });

                // A transparent window background leaves only the inflated layout visible.
                alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            if(!alertDialogerror.isShowing()) {
                alertDialogerror.show();
            }
        }catch (Exception e){
            afficher_toast(textmsg);
        }
    }

    /**
     * Initializes Datadog on every call when a key is set, then sends one info line, e.g. "Camera
     * lost--delay : 3sec" for delay 3.
     */
    public void callDataLog_info (String message, Context mActivity, int delay){

        if (ApplicationJarvis.DATADOG_KEY !=  null)
        {
            Datadog.initialize(
                    mActivity,
                    new DatadogConfig.Builder(ApplicationJarvis.DATADOG_KEY, "Android_Token").useEUEndpoints().build()
            );

        }



        Datadog.setVerbosity(4);

        Logger logger = new Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)

                .setServiceName("Jarvis")
                .build();
        logger.addAttribute("AppVersion", (String) null);

        logger.i(message+"--delay : "+delay+"sec");

    }


    /**
     * Exactly one of cloud or local recording hides the cloud/local switch; both show it; neither
     * hides it and disables the playback button.
     */
    public void checkSwitchVisibility() {
        if((activatedCloud && !activatedLocal) || (activatedLocal && !activatedCloud)){
            mTimeline.hideSwitchRecord();
            // The playback button is enabled only for users holding "review_playback"; otherwise
            // its state is left as it was.
            if(ApplicationJarvis.list_permission_user!=null && ApplicationJarvis.list_permission_user.contains("review_playback")){
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }

        }else if(activatedCloud && activatedLocal){
            Log.e(TAG, "switch222:");
                mTimeline.showSwitchRecord();
            Log.e("btnlecturelive", "3"+ "btnlecturelive.setEnabled(true) " );
            if(ApplicationJarvis.list_permission_user!=null && ApplicationJarvis.list_permission_user.contains("review_playback")){
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }
        }else if(!activatedCloud && !activatedLocal){
            Log.e(TAG, "switch333:");
            mTimeline.hideSwitchRecord();
            btnlecturelive.setEnabled(false);
            btnlecturelive.setAlpha(0.5f);
            btnlecturelive.setClickable(false);
        }
    }

    /**
     * Leaves PTZ mode for the selected view: drops camera audio, hides the PTZ controls, and
     * starts the recorded timeline if it is not already showing.
     */
    public void hidePTZ() {

        // Runs only when the selected view's flag is false; the flag is then set true, so a
        // repeated call skips this block.
        if (!isAudio_ON[index_selected_live])
        {
            muet.setImageResource(R.drawable.audio_off);
            Log.e("hidePTZ","from muet btn index_selected_live =" +index_selected_live);

            if (acDisplay.length > 0 )
            {
                // Display slots may be null; only a non-null display is asked to deactivate audio.
                if (acDisplay[index_selected_live] != null)
                {
                   boolean r_muet =  acDisplay[index_selected_live].DeactivateAudioFromCamera();
                   Log.e("hidePTZ","from muet btn r_muet0="  + r_muet);
                }
            }
            isAudio_ON[index_selected_live] = true;
        }

        rlptzparent.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.VISIBLE);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.gray_dark_footer)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
        VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
        btnlecturelive.setText(R.string.Live);
        Log.e(TAG, "showBtn:mTimeline.isShowing():not not not :" + mTimeline.isShowing());
        if (mTimeline != null && !mTimeline.isShowing()) {

            Log.e("hidePTZ","from hidePTZ  clickedIndexLive="  + index_selected_live);
            // Closes the previous play session of this view before opening a timeline, and clears
            // the id so it is not closed twice. An empty id counts as no session.
            if (session_play_ids[index_selected_live] != null && !session_play_ids[index_selected_live].equalsIgnoreCase("")) {
                closePlaySessionTask(session_play_ids[index_selected_live]);
                session_play_ids[index_selected_live] = null;
            }
            mTimeline.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The setChecked calls below also fire this listener; isPressed limits the
                    // reaction to user taps.
                    if (mTimeline.sw_record.isPressed()) {
                        if (isChecked) {
                            Log.e(TAG, "clickSwitch" + isChecked);
                            call_openplaysession_cloud();
                        } else {
                            Log.e(TAG, "clickSwitch" + isChecked);
                            isLocalRecord = true;
                            mTimeline.setRecordType(isLocalRecord);
                            startLocalTimeLine();
                        }
                    }

                }
            });
            // Local timeline when isLocalRecord and activatedLocal differ; otherwise cloud when
            // isLocalRecord is false or cloud is activated.
            if ((isLocalRecord && !activatedLocal ) || (activatedLocal && !isLocalRecord)) {
                Log.e(TAG, "Timeline recordLocal!!!!");

                mTimeline.sw_record.setChecked(false);
                startLocalTimeLine();

            } else if (!isLocalRecord || activatedCloud ) {
                Log.e(TAG, "Timeline recordCloud!!!!");

                mTimeline.sw_record.setChecked(true);
                mTimeline.setRecordType(false);
                // The tag "play" means playback is running, so the next tap sends stop. The tag
                // and icon flip only after the server responds.
                imgbtn_play_pause.setTag("play");
                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (imgbtn_play_pause.getTag().equals("play"))
                            is_play_on = true;
                        else
                            is_play_on = false;

                        if (is_play_on) {
                            String url = Constant.BaseUrl + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                            Log.e("playback_stop", "url = " + url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                                @Override
                                protected void onPostExecute(final HashMap<String, String> response) {
                                    super.onPostExecute(response);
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
                                protected void onPostExecute(final HashMap<String, String> response) {
                                    super.onPostExecute(response);
                                    is_play_on = true;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                    imgbtn_play_pause.setTag("play");

                                }
                            }.execute(url);

                        }

                    }
                });
                // The camera id comes from index_camera while the play session comes from
                // index_selected_live.
                mTimeline.setValueResquest(mActivity, mSession.getSessionId(), myCamerasList.get(index_camera).getId(), session_play_ids[index_selected_live]);
                mTimeline.showtimeline();

            }

        }
    }

    /**
     * Enters PTZ mode: PTZ controls appear only for a valid camera index with PTZ enabled, and the
     * timeline is hidden.
     */
    public void showPTZ() {

        if (index_camera >= 0 && PTZEnable) {
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);
            // Call preset is shown only when both the flag and the session capability allow it; it
            // then takes the clip button's place.
            if (callPresetEnable) {
                if (mSession.get_cap_displayCallPreset()) {
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);

                }
                else
                    btn_call_preset.setVisibility(View.GONE);
            } else
                btn_call_preset.setVisibility(View.GONE);
        }
        if (index_camera >= 0 && !PTZEnable) {
            ptzcontroller_layout.setVisibility(View.GONE);
            rlptzparent.setVisibility(View.GONE);
        }


        Log.e(TAG, "showBtn:mTimeline.isShowing():yes yes yes :" + mTimeline.isShowing());
       if (mTimeline != null && mTimeline.isShowing()) {
            mTimeline.hideTimeline();
        }
        // Labels the button for switching to playback; hidePTZ sets it back to Live.
        btnlecturelive.setText(R.string.playback);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));
        // INVISIBLE keeps the clip button's layout space, so neighbouring views do not shift.
        btncreationvideoclip.setVisibility(View.INVISIBLE);

    }
 }
