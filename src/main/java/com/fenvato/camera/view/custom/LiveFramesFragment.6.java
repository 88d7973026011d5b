package com.fenvato.camera.view.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraGetSettingsCapabilitiesJSON;
import com.fenvato.camera.request.SessionRequestsServer;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.ApplicationJarvis;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the live camera pages. Per-slot state (buttons, texts, zoom state, session play
 * ids, keep-session timers) sits in arrays indexed by the live position, so every array must cover
 * each position used.
 */
public class LiveFramesFragment extends Fragment {

    // Variable to store log tag
    public static  String TAG = "Live_Frames";

    RelativeLayout rlptzparent;
    Integer num_page;
    private Activity mActivity;
    ViewPager viewpager;
    RelativeLayout ptzcontroller_layout;
    FloatingActionButton ptz_fab;
    ImageButton imgbtncapture,delete,zoomVideo,muet,micro;
    public ImageButton[] addbtns;
    public ImageButton[] loading_btns;
    public TextView[] texts;
    public AC_TIMELINE mTimeline;
    public Timer[] Timers;
    public boolean bLocalStorageActivated;
    public int index_selected_live;
    public String[] session_play_ids;
    public TimerTask[] TimerTasks_keep_session;
    public Integer[] zoom_state;
    public boolean is_called_from_pager;
    public  ProgressDialog m_dialog;
    private SessionManager mSession;
    public String selected_camera_id;
    public boolean flashEnable,sirenEnable,activatedCloud,activatedLocal,PTZEnable,audioEnable,trackingEnable,intercomEnable,statusConnected;
    Button btncreationvideoclip,btnlecturelive ,btn_call_preset,btnvideoclip ;

    /**
     * Fetches one camera's capabilities and settings, then updates the controls. position_live is
     * the slot the request was made for; the shared controls change only if that slot is still
     * selected when the reply arrives.
     */
    private void get_camera_settings(String id ,int position_live){
        String s_getcapabilityUrl = Constant.BaseUrl + "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl" , s_getcapabilityUrl + "\t" + "id = " + id);

        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial queue.
        new CameraGetSettingsCapabilitiesJSON(mActivity, mSession.getSessionId(), id) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog and the delete reset apply only to calls flagged as coming
                // from the pager. onPostExecute clears the flag.
                if(is_called_from_pager) {
                    // this method will be running before executing next command

                    Log.e(TAG, "get_camera_settings called position_live = " + position_live + "\t" + "index_selected_live = " + index_selected_live );

                    // One dialog is created and then reused by later calls.
                    if(m_dialog == null) {
                        m_dialog = new ProgressDialog(mActivity);
                        m_dialog.setMessage(mActivity.getString(R.string.loading) + "...");
                        m_dialog.setCanceledOnTouchOutside(false);
                    }

                    if(m_dialog != null && !m_dialog.isShowing())
                        m_dialog.show();

                    delete.setEnabled(true);
                    delete.setAlpha(1.0f);
                    delete.setClickable(true);

                }
            }

            @Override
            @SuppressLint("RestrictedApi")
            protected void onPostExecute(JSONObject result_cameraGetSettings) {
                super.onPostExecute(result_cameraGetSettings);

                // this method will be running on UI thread
                Log.e(TAG , "result_cameraGetSettings: " + result_cameraGetSettings );
                try {
                    Log.e(TAG, "result_cameraGetSettings: "+ " position_live = " + position_live + "\t" + "index_selected_live = " + index_selected_live );

                  // If the user swiped to another live while the request ran, this block is
                  // skipped, so a late reply cannot overwrite the current camera's title or
                  // controls.
                  if (position_live == index_selected_live) {
                      EspaceClientActivity.tv_title.setText(result_cameraGetSettings.getString("camera_name"));
                      EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                      EspaceClientActivity.imgbtnsettings.setVisibility(View.VISIBLE);

                      // The layout is initialised only when this fragment's page is the one
                      // currently shown.
                      if ((num_page == viewpager.getCurrentItem())) {
                          init_layout_components();
                      }

                      selected_camera_id = id;

                          Log.e(TAG, "result_cameraGetSettings : position_live == index_selected_live" + " ==> " + "selected_camera_id = " + selected_camera_id);

                          audioEnable = result_cameraGetSettings.getBoolean("audioEnable");
                          PTZEnable = result_cameraGetSettings.getBoolean("PTZEnable");
                          sirenEnable = result_cameraGetSettings.getBoolean("sirenEnable");
                          flashEnable = result_cameraGetSettings.getBoolean("flashEnable");
                          trackingEnable = result_cameraGetSettings.getBoolean("trackingEnable");
                          intercomEnable = result_cameraGetSettings.getBoolean("intercomEnable");

                          boolean is_calPresetEnable = result_cameraGetSettings.getBoolean("callPresetEnable");

                          // getJSONObject and getBoolean throw on a missing key. Any field
                          // assigned before the failing key keeps its new value, and the catch
                          // below runs.
                          JSONObject obj = result_cameraGetSettings.getJSONObject("subscription");

                          JSONObject obj_recordCloud = obj.getJSONObject("recordCloud");
                          JSONObject obj_recordLocal = obj.getJSONObject("recordLocal");


                          activatedCloud = obj_recordCloud.getBoolean("activated");
                          activatedLocal = obj_recordLocal.getBoolean("activated");

                          // The key is read with exactly this spelling. The same key is read again
                          // below for the per-slot check.
                          statusConnected = result_cameraGetSettings.getBoolean("statusConnnected");

                          //Add mute and unmute button
                          if (audioEnable) {

                              muet.setEnabled(true);
                              muet.setAlpha(1.0f);
                              muet.setClickable(true);
                              muet.setImageResource(R.drawable.audio_off);

                          } else {
                              //audio disable
                              muet.setEnabled(false);
                              muet.setAlpha(0.5f);
                              muet.setClickable(false);
                          }


                          // display or hide micro button
                          if (intercomEnable) {
                              micro.setEnabled(true);
                              micro.setAlpha(1.0f);
                              micro.setClickable(true);

                          } else {
                              //intercom disable
                              micro.setEnabled(false);
                              micro.setAlpha(0.5f);
                              micro.setClickable(false);
                          }


                          // Landscape shows the floating PTZ button and portrait shows the
                          // controller layout. rlptzparent is shown in both cases.
                          if (PTZEnable == true) {
                              if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                  ptz_fab.setVisibility(View.VISIBLE);
                                  rlptzparent.setVisibility(View.VISIBLE);
                              } else {
                                  ptzcontroller_layout.setVisibility(View.VISIBLE);
                                  rlptzparent.setVisibility(View.VISIBLE);
                              }

                              // Call preset needs both the server capability and the session's
                              // display setting. When it is shown, the clip-creation button is
                              // GONE; otherwise it is INVISIBLE and keeps its space.
                              if (is_calPresetEnable == true) {
                                  Boolean dsiplayCallPreset = mSession.get_cap_displayCallPreset();
                                  if (dsiplayCallPreset) {
                                      btn_call_preset.setVisibility(View.VISIBLE);
                                      btncreationvideoclip.setVisibility(View.GONE);
                                  } else {
                                      btn_call_preset.setVisibility(View.GONE);
                                      btncreationvideoclip.setVisibility(View.INVISIBLE);
                                  }
                              } else {
                                  //PTZEnable true and is_calPresetEnable false
                                  btn_call_preset.setVisibility(View.GONE);
                                  btncreationvideoclip.setVisibility(View.INVISIBLE);
                              }

                              // end of PTZEnable true

                          } else {
                              //PTZEnable false
                              ptz_fab.setVisibility(View.GONE);
                              ptzcontroller_layout.setVisibility(View.GONE);
                              rlptzparent.setVisibility(View.GONE);

                              btn_call_preset.setVisibility(View.GONE);
                              btncreationvideoclip.setVisibility(View.INVISIBLE);

                          }

                          // statusConnected == false
                          // camera offline
                          if(!statusConnected)
                          {
                              // This block comes after the audio and intercom blocks so that an
                              // offline camera disables mute and micro even when its capability
                              // flags enabled them.
                              muet.setEnabled(false);
                              muet.setAlpha(0.5f);
                              muet.setClickable(false);

                              micro.setEnabled(false);
                              micro.setAlpha(0.5f);
                              micro.setClickable(false);

                              zoomVideo.setEnabled(false);
                              zoomVideo.setAlpha(0.5f);
                              zoomVideo.setClickable(false);

                              imgbtncapture.setEnabled(false);
                              imgbtncapture.setAlpha(0.5f);
                              imgbtncapture.setClickable(false);

                          }
                          else {
                              zoomVideo.setEnabled(true);
                              zoomVideo.setAlpha(1.0f);
                              zoomVideo.setClickable(true);

                              imgbtncapture.setEnabled(true);
                              imgbtncapture.setAlpha(1.0f);
                              imgbtncapture.setClickable(true);
                          }

                          // check local storage activated
                          bLocalStorageActivated = result_cameraGetSettings.getBoolean("bLocalStorageActivated");
                          // The timeline receives the freshly read connection and local-storage
                          // values.
                          mTimeline.setValueForMoveToLocal(mActivity, statusConnected, bLocalStorageActivated);



                      }



                    // This reads the response again rather than the statusConnected field, so it
                    // applies to every slot, selected or not. Example: a reply for slot 2 while
                    // slot 0 is selected still marks slot 2 offline.
                    if ( !(result_cameraGetSettings.getBoolean("statusConnnected"))) {

                    Log.e("cameraGetSettings", "statusConnected = " + statusConnected + " position = " + position_live);
                        texts[position_live].setVisibility(View.VISIBLE);
                                addbtns[position_live].setVisibility(View.GONE);
                               // The animation is cleared before hiding, so the loading button
                               // does not keep animating while it is gone.
                               loading_btns[position_live].setAnimation(null);
                               loading_btns[position_live].setVisibility(View.GONE);

                    }

                    // zoom button icon


                    if( zoom_state[position_live] == 0){
                        // action of zoom
                        zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                    }
                    else {
                        zoomVideo.setImageResource(R.drawable.zoom_in_new);
                    }

                    // permissions

                    if(ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("view_live_video")){
                        // permission of live video
                        check_user_live_permission();

                    }

                    if(ApplicationJarvis.list_permission_user != null && !ApplicationJarvis.list_permission_user.contains("review_playback"))
                    {
                        // permission of playback

                        btnlecturelive.setEnabled(false);
                        btnlecturelive.setAlpha(0.5f);
                        btnlecturelive.setClickable(false);
                        Log.e("permissions", "btnlecturelive.isEnabled() == " + btnlecturelive.isEnabled());

                    }


                    // Video clips stay enabled if the user has any one of these three permissions.
                    if(ApplicationJarvis.list_permission_user != null &&
                              !ApplicationJarvis.list_permission_user.contains("review_playback") &&
                              !ApplicationJarvis.list_permission_user.contains("view_video_clips") &&
                              !ApplicationJarvis.list_permission_user.contains("review_historical_videos"))
                      {
                          // permissions of video clips

                          btnvideoclip.setEnabled(false);
                          btnvideoclip.setAlpha(0.5f);
                          btnvideoclip.setClickable(false);
                          Log.e("permissions", "btnvideoclip.isEnabled() == " + btnvideoclip.isEnabled());

                      }

                    // The dialog is dismissed only for pager calls, which matches the condition
                    // used to show it.
                    if( is_called_from_pager && m_dialog != null && m_dialog.isShowing())
                        m_dialog.dismiss();

                    // The flag is reset so that later calls run without the dialog or the delete
                    // reset.
                    is_called_from_pager = false;

                } catch (JSONException e) {
                    e.printStackTrace();

                    Log.e("getcapability", e.toString());
                    // On a parse error the dialog is dismissed whatever the pager flag is, and an
                    // error alert is shown.
                    if( m_dialog != null && m_dialog.isShowing())
                        m_dialog.dismiss();

                    afficher_alert_error(getString(R.string.error_getting_result));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s_getcapabilityUrl);


    }

    // keep session request http - TimeTask
    private void start_keep_session_timer(final int p_index_live)
    {
        {
            // Each live slot gets its own Timer, so stopping one slot's keep-alive leaves the
            // other slots running.
            Timers[p_index_live] = new Timer();

            TimerTasks_keep_session[p_index_live] = new TimerTask() {
                @Override
                public void run() {

                    SessionRequestsServer sr = new SessionRequestsServer(mActivity, "keep") {
                        @Override
                        protected void onPostExecute(String[] result) {
                            super.onPostExecute(result);
                            // this method will be running on UI thread
                            if(result != null)
                            {
                                // A null reply or a first element of "ko" (any case) stops this
                                // slot's keep-alive. A cancelled Timer cannot be scheduled again;
                                // calling this method again creates a new one.
                                if (result[0].equalsIgnoreCase("ko")) {
                                    if(Timers[p_index_live] != null) {

                                        Timers[p_index_live].cancel();
                                        Timers[p_index_live].purge();
                                    }

                                }
                            }
                            else {
                                if(Timers[p_index_live] != null) {

                                    Timers[p_index_live].cancel();
                                    Timers[p_index_live].purge();
                                }
                            }
                        }
                    };


                    // This builds its own SessionManager on each tick instead of using the
                    // mSession field.
                    SessionManager mSession = new SessionManager(mActivity);


                    // The session play id is read from the array on every tick, so a changed entry
                    // for this slot is used by the next request.
                    String s_keep_url = Constant.BaseUrl + "play/KeepSession?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[p_index_live];
                    sr.execute(s_keep_url);
                }
            };
        /*
         * Schedule the task first time run after 1 second
         *  and then repeat every 6 seconds
         */
            Timers[p_index_live].schedule(TimerTasks_keep_session[p_index_live], 1000, 6000);

        }
    }

    
}
