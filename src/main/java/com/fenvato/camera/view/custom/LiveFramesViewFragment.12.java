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

public class LiveFramesViewFragment extends Fragment  {
  public static String TAG = "Live_Frames";
  ImageButton fourCam, flipscreen,micro;

  // Session manager
  private SessionManager mSession; 
  private Activity mActivity;
  public String session_play_ids[];
  public int index_selected_live;
  private ProgressDialog progressDialog;
  public ProgressDialog m_dialog;
  public TextureView textures[];
  public FrameLayout framelayouts[];
  RelativeLayout rlptzparent,rl_play_pause,ptzcontroller_layout;
  public static ArrayList<CameraGroupPar> myCamerasList;
  RelativeLayout microlayout, Interphonie;
  public AC_TIMELINE mTimeline;
  public AC_DISPLAY[] acDisplay;
  public TextView texts[];
  public int index_camera;
  boolean is_play_on;
  Button btnlecturelive;
  ImageButton imgbtn_fourcam_old, imgbtn_play_pause, btnflipscreen;
  Button btncreationvideoclip;
  public boolean PTZEnable, callPresetEnable, intercomEnable, statusConnected;

  Button btn_call_preset;

  /**
   * Does nothing when index_selected_live is negative.
   */
  private void update_layout_for_live() {
    if (index_selected_live >= 0) // live
    {

      // interphonie invisible
      Interphonie.setVisibility(View.GONE);

      // besoin micro
      micro.setImageResource(R.drawable.micro_new);
      micro.setColorFilter(getResources().getColor(R.color.white));

      btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
      btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
      // The playback button is shown in the main color for one second and then returns to gray.
      // Handler() binds to the calling thread's looper, so this must run on the UI thread.
      new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {
          btnlecturelive.setCompoundDrawableTintList(
              ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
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

      {
        if(intercomEnable && statusConnected) {
          micro.setEnabled(true);
          micro.setAlpha(1f);
          micro.setClickable(true);
        }
      }

      // A camera without PTZ never shows the call preset button.
      if(index_camera >= 0 && !PTZEnable)
        btn_call_preset.setVisibility(View.GONE);

      checkSwitchVisibility();
      if ((index_camera >= 0 ) && PTZEnable) {

        ptzcontroller_layout.setVisibility(View.VISIBLE);
        rlptzparent.setVisibility(View.VISIBLE);
        // The preset button needs PTZ, callPresetEnable and the session capability all together,
        // and it then takes the clip button's place.
        if(callPresetEnable){
          if(mSession.get_cap_displayCallPreset()){
            btn_call_preset.setVisibility(View.VISIBLE);
            btncreationvideoclip.setVisibility(View.GONE);
          }else{
            btn_call_preset.setVisibility(View.GONE);}}
        else{
          btn_call_preset.setVisibility(View.GONE);}


      }
      // With index_camera below zero, the PTZ layouts keep their previous visibility.
      if ((index_camera >= 0 ) && !PTZEnable) {
        ptzcontroller_layout.setVisibility(View.GONE);
        rlptzparent.setVisibility(View.GONE);
      }
      btnlecturelive.setText(R.string.playback);
      btncreationvideoclip.setCompoundDrawableTintList(
          ColorStateList.valueOf(mActivity.getResources().getColor(R.color.mainappcolor)));
      btncreationvideoclip.setTextColor(mActivity.getResources().getColor(R.color.mainappcolor));
      // INVISIBLE keeps the clip button's space in the layout, unlike GONE.
      btncreationvideoclip.setVisibility(View.INVISIBLE);
      // The live stream opens only after the controls are set up.
      open_live_current(index_camera);
    }
  }

  /**
   * Sends a GET to args[0] while a blocking progress dialog is shown. The dialog is dismissed
   * whatever the result.
   */
  class PlayLive extends AsyncTask<String, String, String> {

    private ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
      dialog = new ProgressDialog(mActivity);
      dialog.setMessage(mActivity.getString(R.string.loading) + "...");

      if (!dialog.isShowing()) {
        // Touches outside do not close the dialog, so it stays until the request finishes.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
      }

    }

    @Override
    protected String doInBackground(String... args) {

      return new JSONParser().getContent(args[0]);

    }

    @Override
    protected void onPostExecute(String result) {
      if (result != null) {
        if (result.equalsIgnoreCase("")) {
        }
      }

      dialog.dismiss();
      super.onPostExecute(result);
    }
  }

  public void call_openplaysession_sdcard()
  {

    // index_camera must be a valid index into myCamerasList, or this line throws before any
    // request is sent.
    String mUrlrequest3 = Constant.BaseUrl + "play/openPlaySession?sessionId="
        + mSession.getSessionId() + "&cameraId=" + myCamerasList.get(index_camera).getId()+"&stream_type=plbloc";
    MutliCamSessionTimelineRequestServer mRequestStartApp3 = new MutliCamSessionTimelineRequestServer(mActivity,"open", m_dialog) {
      @Override
      protected void onPostExecute(String[] data) {


        // The shared progress dialog is dismissed before the result is checked, so it closes on
        // both success and failure.
        if( progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (data != null)
        {

          if( progressDialog != null &&progressDialog.isShowing())
            progressDialog.dismiss();

          if (data[0].equalsIgnoreCase("ko"))
          {
            // deja une session non fermer
            ConnectionDetector.showAlertDialog(mActivity, "", mActivity.getString(R.string.error_keep_session),false);

          }
          else
          {
            try
            {
              // A play session id already held for this live slot is closed before the new one
              // replaces it, so each slot keeps at most one open play session.
              if(session_play_ids[index_selected_live]!=null)
              {
                closePlaySessionTask(session_play_ids[index_selected_live]);
                session_play_ids[index_selected_live] = null;
              }
              session_play_ids[index_selected_live] = data[0];

              // data[1] is split on "-", with the address first and the port second. When
              // Constant.ISJARVIS is false, the second and third segments are joined back with
              // "-", so "host-p1-p2" gives the port "p1-p2". Too few segments throws, and the
              // catch below reports error_playback.
              String vSegs[] = data[1].split("-");

              String ipaddress = vSegs[0];

              String port = vSegs[1];
              if (!Constant.ISJARVIS )
                port = vSegs[1] + "-" + vSegs[2];

              // The timeline is tied to the user session, the camera and the new play session
              // before it is shown in record mode.
              mTimeline.setValueResquest(mActivity,mSession.getSessionId(), myCamerasList.get(index_camera).getId(),session_play_ids[index_selected_live]);
              mTimeline.setRecordType(true);
              mTimeline.showtimeline();

              acDisplay[index_selected_live] = new AC_DISPLAY();
              TextureView view = new TextureView(mActivity);
              view.setOpaque(false);

              if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null) {
                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
              }

              if (textures[index_selected_live].getParent() == null) {
                // Inserting at index 0 makes the FrameLayout draw the video first, beneath its
                // other children.
                framelayouts[index_selected_live].addView(view,0);
                textures[index_selected_live] = view;
              }
              if(acDisplay[index_selected_live]!=null ){
                try{
                  acDisplay[index_selected_live].StopStream();
                }catch(Exception e){
                  Log.e("Exception", " StopStream e = "+e.toString());
                }
              }

              // The display is bound to the new TextureView before the stream starts.
              acDisplay[index_selected_live].initDisplay(view);

              acDisplay[index_selected_live].StartStream(ipaddress, "8070", port, true);
              acDisplay[index_selected_live].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                @Override
                public void onChange() {
                  // index_selected_live is read when the status changes, not when the listener is
                  // set, so a later change of selection targets another slot's text.
                  Log.e("btn_history", "playback is available "+acDisplay[index_selected_live].statusLive.isLiveAvailable());
                  // Views may only be touched on the UI thread, so hiding the overlay text is
                  // posted there.
                  mActivity.runOnUiThread(new Runnable() {
                    public void run(){
                      texts[index_selected_live].setVisibility(View.GONE);
                    }});
                }
              });

              imgbtn_play_pause.setTag("play");
              imgbtn_play_pause.setOnClickListener(new View.OnClickListener()
              {

                @Override
                public void onClick(View v)
                {
                  // The tag holds the current state: "play" means the stream is running, so a
                  // click sends play/stop. Any other tag sends play/play.
                  if(imgbtn_play_pause.getTag().equals("play"))
                  {is_play_on = true;}
                  else
                  {is_play_on = false;}
                  if (is_play_on)
                  {
                    String url_play ;

                    url_play = Constant.BaseUrl + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId="
                        + session_play_ids[index_selected_live];
                    Log.e("playback_stop", "url = "+Constant.BaseUrl + "play/stop");
                    CameraStopSessionPlay play = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId())
                    {
                      @Override
                      protected void onPostExecute(HashMap<String, String> data)
                      {
                        // The icon and tag change only once the stop request has completed, so the
                        // button follows the request and not the click.
                        super.onPostExecute(data);
                        is_play_on = false;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                        imgbtn_play_pause.setTag("pause");

                      }
                    };
                    play.execute(url_play);
                  }
                  else
                  {
                    String url_play ;

                    url_play = Constant.BaseUrl + "play/play?sessionId=" + mSession.getSessionId() + "&sessionPlayId="
                        + session_play_ids[index_selected_live];
                    Log.e("playback_stop", "url = "+Constant.BaseUrl + "play/play");
                    CameraStopSessionPlay play = new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId())
                    {
                      @Override
                      protected void onPostExecute(HashMap<String, String> data)
                      {
                        super.onPostExecute(data);
                        is_play_on = true;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                        imgbtn_play_pause.setTag("play");
                      }
                    };
                    play.execute(url_play);
                  }

                }
              });

            }
            catch(Exception e)
            {
              e.printStackTrace();
              Log.e(TAG, "timeline Exception"+e.toString());
              afficher_toast(getString(R.string.error_playback));
            }

          }

        }
        else
        {
          // A null result means the open request gave nothing back. Flip and micro controls are
          // enabled again, and when connected the live stream is requested instead.
          Log.e(TAG, "timeline Exception nulle");

          afficher_toast(getString(R.string.error_playback));
          btnflipscreen.setEnabled(true);
          btnflipscreen.setAlpha(1f);
          btnflipscreen.setClickable(true);

          flipscreen.setEnabled(true);
          flipscreen.setAlpha(1f);
          flipscreen.setClickable(true);
          // besoin btn micor
          if(intercomEnable && statusConnected) {
            micro.setEnabled(true);
            micro.setAlpha(1f);
            micro.setClickable(true);
          }

          // besoin layout ptz
          showPTZ();

          if(index_camera >= 0 && !PTZEnable)
            btn_call_preset.setVisibility(View.GONE);

          if ((index_camera >= 0 ) && statusConnected) {
            // This link takes the session id from the user details map, and sessionPlayId is
            // whatever this slot holds, which may be null.
            String link = Constant.BaseUrl + "play/Live?sessionId="
                + mSession
                .getUserDetails()
                .get(Constant.KEY_ID_SESSION)
                + "&sessionPlayId="
                + session_play_ids[index_selected_live]
                + "&cameraId="
                + myCamerasList
                .get(index_camera)
                .getId();
            Log.e("playLive", "link = " + Constant.BaseUrl + "play/Live");
            PlayLive asyncRequestObject = new PlayLive();
            asyncRequestObject.execute(link);
          }

        }
      }
    };
    mRequestStartApp3.execute(mUrlrequest3);

  }

}
