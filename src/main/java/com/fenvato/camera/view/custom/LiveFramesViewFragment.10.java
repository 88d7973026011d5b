package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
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

/**
 * Switches the selected view between live PTZ control and the playback timeline. acDisplay,
 * session_play_ids and isAudio_ON are parallel arrays indexed by the live view index.
 */
public class LiveFramesViewFragment extends Fragment {

    public static String TAG="Live_Frames";
    Button btnlecturelive,btn_call_preset,btncreationvideoclip;
    ImageButton muet;

    private Activity mActivity;
    RelativeLayout ptzcontroller_layout;
    RelativeLayout rlptzparent;

    ImageButton imgbtn_play_pause;
    boolean is_play_on=false;


    public AC_TIMELINE mTimeline;
    private SessionManager mSession;

    /**
     * Static, so every instance shares one camera list.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;

    public  AC_DISPLAY[] acDisplay;
    public  String[] session_play_ids;
    public int index_selected_live;
    public  boolean[] isAudio_ON;


    public int index_camera;

    public boolean PTZEnable;
    public boolean callPresetEnable;
    public boolean activatedCloud;
    public boolean activatedLocal;


    AlertDialog alertDialogerror;

    public Boolean isLocalRecord;
    /**
     * The dialog is built once and reused. It is shown only when not already showing, so repeated
     * errors do not stack.
     */
    public void afficher_alert_error(String msg){
        try
        {
            if(alertDialogerror==null){
                View view = getActivity().getLayoutInflater().inflate(R.layout.alert_msg_error,null);
                TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
                Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

                AlertDialog.Builder builderAlert = new AlertDialog.Builder(mActivity);
                builderAlert.setView(view);
                builderAlert.setCancelable(true);

                alertDialogerror = builderAlert.create();
                tv_message.setText(msg);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialogerror.dismiss();
                    }
                });
                alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if(!alertDialogerror.isShowing())
                alertDialogerror.show();
        }
        catch (Exception e){
            afficher_toast(msg);
        }
    }

    /**
     * Datadog is initialized on every call when the key is set. duration is logged in seconds:
     * "open" with 3 gives "open--delay : 3sec".
     */
    public void callDataLog_info(String msg, Context context,int duration){

        if(ApplicationJarvis.DATADOG_KEY!=null) {
            Datadog.initialize(
                    context,
                    new DatadogConfig.Builder(ApplicationJarvis.DATADOG_KEY, "Android_Token")
                            .useEUEndpoints()
                            .build());
        }
        Datadog.setVerbosity(Log.INFO);

        final Logger logger = new Logger.Builder()

                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)
                .setServiceName("Jarvis")
                .build();
        // The cast selects the String overload of addAttribute.
        logger.addAttribute("AppVersion", (String) null);

        logger.i(msg+"--delay : "+duration+ "sec");


    }

    public void checkSwitchVisibility(){

        // With exactly one record source active there is nothing to switch between. Playback is
        // enabled only with the "review_playback" permission. Without it the button keeps its
        // current state.
        if((activatedCloud && !activatedLocal)||(activatedLocal&& !activatedCloud)){
            mTimeline.hideSwitchRecord();
            if(ApplicationJarvis.list_permission_user !=null && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                btnlecturelive.setEnabled(true);
                btnlecturelive.setAlpha(1f);
                btnlecturelive.setClickable(true);
            }

        }

        else   if(activatedCloud && activatedLocal){
              Log.e(TAG,"switch222:");
              mTimeline.showSwitchRecord();
              Log.e("btnlecturelive","3btnlecturelive.setEnabled(true) ");
             if(ApplicationJarvis.list_permission_user !=null && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                 btnlecturelive.setEnabled(true);
                 btnlecturelive.setAlpha(1f);
                 btnlecturelive.setClickable(true);
             }
        }
        else if (!activatedCloud && !activatedLocal){
            Log.e(TAG,"switch333:");
            mTimeline.hideSwitchRecord();
        btnlecturelive.setEnabled(false);
        btnlecturelive.setAlpha(.5f);
        btnlecturelive.setClickable(false);

        }
    }

    public void hidePTZ(){

        // index_selected_live must be a valid index into isAudio_ON, acDisplay and
        // session_play_ids. When the flag is false, audio is deactivated and the flag is set to
        // true, so later calls skip this block.
        if(!isAudio_ON[index_selected_live]){
            muet.setImageResource(R.drawable.audio_off);
            Log.e("hidePTZ","from muet btn index_selected_live ="+index_selected_live);
            // The length check covers an empty display array. The index must still be in range.
            if(acDisplay.length>0 && acDisplay[index_selected_live]!=null){
                Log.e("hidePTZ","from muet btn r_muet0="+acDisplay[index_selected_live].DeactivateAudioFromCamera());
            }
            isAudio_ON[index_selected_live]=true;
        }

        rlptzparent.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        btncreationvideoclip.setVisibility(View.VISIBLE);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources()
                .getColor(R.color.gray_dark_footer)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.gray_dark_footer));
        VideoPlayerFragment.btn_call_preset.setVisibility(View.GONE);
        btnlecturelive.setText(R.string.Live);

        Log.e(TAG,"showBtn:mTimeline.isShowing():not not not :"+mTimeline.isShowing());

        if(mTimeline!=null && !mTimeline.isShowing()){
            Log.e("hidePTZ","from hidePTZ  clickedIndexLive="+index_selected_live);
            // close the playback session still open on the selected live view
            if(session_play_ids[index_selected_live]!=null && !session_play_ids[index_selected_live].equalsIgnoreCase("")){
                closePlaySessionTask(session_play_ids[index_selected_live]);
                // Cleared after closing so a later hidePTZ call does not close the same session
                // twice.
                session_play_ids[index_selected_live]=null;
            }

            // A new listener replaces the previous one on every hidePTZ call, so only the latest
            // one reacts.
            AC_TIMELINE.sw_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked at the lines below also fires this listener. The isPressed check
                    // lets only a user tap open a cloud session or switch to the local timeline.
                    if(AC_TIMELINE.sw_record.isPressed()){
                        if(isChecked){
                            Log.e(TAG,"clickSwitch"+isChecked);
                            call_openplaysession_cloud();
                        }
                        else{
                            Log.e(TAG,"clickSwitch"+isChecked);
                            isLocalRecord=true;
                            mTimeline.setRecordType(isLocalRecord);
                            startLocalTimeLine();
                        }
                    }
                }
            });

            // This is true when isLocalRecord and activatedLocal differ. isLocalRecord is a boxed
            // Boolean, so it must be set before this point, or unboxing throws a
            // NullPointerException.
            if((isLocalRecord && !activatedLocal)||(activatedLocal && !isLocalRecord)){
                Log.e(TAG,"Timeline recordLocal!!!!");
                AC_TIMELINE.sw_record.setChecked(false);
                startLocalTimeLine();
            }
            else if(!isLocalRecord || activatedCloud){
                Log.e(TAG,"Timeline recordCloud!!!!");
                AC_TIMELINE.sw_record.setChecked(true);
                mTimeline.setRecordType(false);
                // The cloud timeline starts in the playing state, so the first tap stops it.
                imgbtn_play_pause.setTag("play");
                imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag "play" means playback is running, so a tap sends the stop
                        // request. The tag and is_play_on flip only in onPostExecute, so a second
                        // tap before the response sends the same request again.
                        if(imgbtn_play_pause.getTag().equals("play")){
                            is_play_on=true;
                        }
                        else{
                            is_play_on=false;
                        }

                        if(is_play_on){
                            String url = Constant.BaseUrl+"play/stop?sessionId="+mSession.getSessionId()
                                    +"&sessionPlayId="+session_play_ids[index_selected_live];
                            Log.e("playback_stop","url = "+url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()){
                                @Override
                                protected void onPostExecute(HashMap<String, String> result) {
                                    super.onPostExecute(result);
                                    is_play_on=false;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                                    imgbtn_play_pause.setTag("pause");
                                }
                            }.execute(url);
                        }
                        else{
                            String url = Constant.BaseUrl+"play/play?sessionId="+mSession.getSessionId()
                                    +"&sessionPlayId="+session_play_ids[index_selected_live];
                            Log.e("playback_stop","url = "+url);
                            new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()){
                                @Override
                                protected void onPostExecute(HashMap<String, String> result) {
                                    super.onPostExecute(result);
                                    is_play_on=true;
                                    imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                                    imgbtn_play_pause.setTag("play");
                                }
                            }.execute(url);
                        }
                    }
                });
                // index_camera must be a valid index into myCamerasList here.
                mTimeline.setValueResquest(mActivity,mSession.getSessionId(),
                        myCamerasList.get(index_camera).getId(),session_play_ids[index_selected_live]);
                mTimeline.showtimeline();
            }
        }
    }

    public void showPTZ(){


        // The preset button is shown only with a selected camera, PTZ, preset support and the
        // session capability. It then replaces the clip button.
        if(index_camera>=0) {
            if(PTZEnable) {
                if (callPresetEnable) {
                    if (mSession.get_cap_displayCallPreset()) {
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    } else {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }

            }
        }

        // When index_camera is negative, the PTZ layouts keep their current visibility.
        if(index_camera>=0) {
            if(!PTZEnable) {

                ptzcontroller_layout.setVisibility(View.GONE);
                rlptzparent.setVisibility(View.GONE);
            }
        }

        if(index_camera>=0 && PTZEnable){
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);
        }

        Log.e(TAG,"showBtn:mTimeline.isShowing():yes yes yes :"+mTimeline.isShowing());

        if(mTimeline!=null && mTimeline.isShowing()){
            mTimeline.hideTimeline();
        }
        btnlecturelive.setText(R.string.playback);
        btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(mActivity.getResources()
                .getColor(R.color.mainappcolor)));
        btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));

        // This runs last, so it overrides the GONE set above. INVISIBLE keeps the button's layout
        // space.
        btncreationvideoclip.setVisibility(View.INVISIBLE);
    }

}
