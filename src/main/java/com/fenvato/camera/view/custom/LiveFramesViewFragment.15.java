package com.fenvato.camera.view.custom;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.JsonParserWebService;
import com.fenvato.camera.request.MutliCamSessionRequestServer;
import com.fenvato.camera.utils.ConnectionDetector;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;
import video.test.com.entity.StatusLiveVariable;

public class LiveFramesViewFragment extends Fragment {
	private Activity mActivity;
	private SessionManager mSession;
	/**
	 * Static, so it outlives this fragment and is shared by all instances.
	 */
	public static ArrayList<CameraGroupPar> myCamerasList;
    /**
     * All slot arrays below are indexed by the same slot position.
     */
    public String[] session_play_ids;
    public String[] selected_cameras_ids;
    AlertDialog alert_add_live;
    public ProgressDialog m_dialog;
    public ImageButton[] addbtns;
    public FrameLayout[] framecontainers;
    public FrameLayout[] framelayouts;
    public TextureView[] textures;
    public TextView[] texts;
    public AC_DISPLAY[] acDisplay;
    public static String TAG = "Live_Frames";
    public String selected_camera_id;
    String time_Zone;
	
    /**
     * Opens a play session for the camera and starts its stream in slot positionLive. Every slot
     * array must be at least positionLive + 1 long.
     */
    private void ouvrir_live_new_cam(final int positionLive, CameraGroupPar camera) {
  		String servicename = "play/openPlaySession";			  
        String sessionPlayUrlL = Constant.BaseUrl + servicename +"?sessionId="+ mSession.getSessionId()
                +"&cameraId="+camera.getId()+"&stream_type=sdkv2" ;

        // The camera id is stored before the request runs, so the slot keeps it even when the
        // server answers "ko", returns null or setup fails.
        selected_cameras_ids[positionLive] = camera.getId();

        new MutliCamSessionRequestServer(mActivity,"open",m_dialog,Constant.BaseUrl) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                m_dialog = new ProgressDialog(mActivity);
                if (!mActivity.isFinishing() &&  !LiveFramesViewFragment.this.m_dialog.isShowing()) {
                    m_dialog.setMessage(mActivity.getString(R.string.loading)+"...");
                    m_dialog.setCanceledOnTouchOutside(false);
                    m_dialog.show();
                }
            }

            @Override
            protected void onPostExecute(String stringSubscribe[]) {
                // A null result does nothing: no alert is shown and the slot is left as it was.
                if( stringSubscribe != null){
                    // On "ko" the second element is never read.
                    if(stringSubscribe[0].equalsIgnoreCase("ko")) {
                        ConnectionDetector.showAlertDialog(mActivity ,"", mActivity.getString(R.string.error_keep_session),
                                false);
                    }else{
                            // The texture is created once per slot and reused when the slot is
                            // opened again.
                            if ( textures[positionLive] == null ){
                                textures[positionLive] = new TextureView(mActivity);
                            }
                        try {
                            Log.e(TAG, "stringSubscribe::" + stringSubscribe[0]);
                            Log.e(TAG, "myIpAcquisition::" + stringSubscribe[1]);
                            final String sessionPlayId = stringSubscribe[0];

                            Log.e("Video", "sessionPlayId::" + sessionPlayId);
                            session_play_ids[positionLive] = sessionPlayId;
                            Log.e("Video", "p_position_live==" + positionLive + "\tsession_play_ids[finalI] == " +
                                    session_play_ids[positionLive]);

                            final String urlServer = stringSubscribe[1];

                            // The server string is split on "-": part 0 is the session URL, and
                            // the domain is parts 1 and 2 rejoined when ISJARVIS is false, else
                            // part 1 alone. For "a-b-c" that gives "a" with "b-c", or "a" with
                            // "b". Too few parts throws, and the catch below handles it.
                            final String[] split_urlServer = urlServer.split("-");
                            Log.e("Video", "urlServer==" + urlServer + "\tsplit_urlServer size == " + split_urlServer.length + "" +
                                    "\tsplit_urlServer " + split_urlServer);
                            final String sessionUrl = split_urlServer[0];
                            Log.e("Video", "sessionUrl==" + sessionUrl);
                            final String domainUrl;
                            if (!Constant.ISJARVIS) {
                                domainUrl = split_urlServer[1] + "-" + split_urlServer[2];
                            } else {
                                domainUrl = split_urlServer[1];
                            }

                            Log.e("Video", "domainUrl==" + domainUrl);

                            acDisplay[positionLive] = new AC_DISPLAY();
                                  texts[positionLive].setVisibility(View.GONE);
                                  addbtns[positionLive].setVisibility(View.GONE);
                                  // A view that already has a parent cannot be added again, so a
                                  // reused texture is only attached once. Index 0 places it
                                  // beneath the slot's other children.
                                  if( textures[positionLive].getParent() == null ){
                                      framelayouts[positionLive].addView(textures[positionLive], 0);
                                  }
                              FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) framelayouts[positionLive].getLayoutParams();
                              params.setMargins(6, 6, 6, 6);
                              framelayouts[positionLive].setLayoutParams(params);
                              textures[positionLive].setOpaque(false);
                              acDisplay[positionLive].initDisplay(textures[positionLive]);
                              acDisplay[positionLive].StartStream(sessionUrl, "8070", domainUrl,true);

                            acDisplay[positionLive].statusLive.setListener(new StatusLiveVariable.ChangeListener() {
                                @Override
                                public void onChange() {
                                    Log.e(TAG," before acDisplay[p_position_live].isVideoAvailable::"+
                                            acDisplay[positionLive].statusLive.isLiveAvailable());
                                    // Views may only be changed on the UI thread, so the change is
                                    // posted there.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            texts[positionLive].setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                              framecontainers[positionLive].performClick();
                              selected_camera_id = selected_cameras_ids[positionLive];
                            // The keep-session timer starts only when every step above succeeded.
                            // An exception earlier skips it, possibly after the slot's text and
                            // add button were already hidden.
                            start_keep_session_timer(positionLive);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG,"Exception MutliCamSessionRequestServer "+e.toString());
                        }
                    }
                }
            }

        }.execute(sessionPlayUrlL);
	  }
	/**
	 * Offers the cameras not yet shown and opens the chosen one in slot positionLive.
	 */
	public void create_dialog(final int positionLive, final ArrayList<CameraPar> unselectedCameras){
            CharSequence[] charSequence2 = new CharSequence[unselectedCameras.size()];		
		for (int i = 0; i < unselectedCameras.size(); i++){
			charSequence2[i] = unselectedCameras.get(i).getName();
		}

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.MyDialog);
        final String str = mActivity.getString(R.string.add_live_camera);
        SpannableString spannablestring = new SpannableString(str);
        int col = getResources().getColor(R.color.mainappcolor);
        spannablestring.setSpan(new ForegroundColorSpan(col), 0, spannablestring.length(), 0);
        builder.setTitle(spannablestring);

        int checkedItem = charSequence2.length;
        // The -1 means no item starts checked. The choice is read from the list view only when Add
        // is pressed.
        builder.setSingleChoiceItems(charSequence2, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.setPositiveButton(mActivity.getString(R.string.add),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With nothing picked this returns -1, so Add just closes the dialog.
                int position = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                if(position >= 0) {
                    final String cam_id = unselectedCameras.get(position).getCameraId();
                    CameraGroupPar selectedCamera = new CameraGroupPar();
                    selectedCamera.setId(cam_id);
                    selectedCamera.setIdentificationCameraModel(unselectedCameras.get(position).getCameraModel());
                    selectedCamera.setLabel(unselectedCameras.get(position).getName());
                    // The list is static and shared by every fragment instance. The camera is
                    // added before its session opens and stays there if opening fails. Nothing
                    // stops the same camera being added twice.
                    myCamerasList.add(selectedCamera);
                    Log.e("add_live","cameras size = "+myCamerasList.size());
                    ouvrir_live_new_cam(positionLive,selectedCamera);

                }

            }
        });
        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		alert_add_live = builder.create();
        alert_add_live.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With no unselected cameras the dialog is built but never shown.
        if(unselectedCameras.size() > 0) {
            // AlertDialog returns its buttons only once the dialog is shown, so styling must come
            // after show().
            alert_add_live.show();
            // change color of buttons
            Button btnNeg = alert_add_live.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnNeg.setTextColor(Color.parseColor("#ffffff"));
            btnNeg.setBackgroundResource(R.drawable.btnarrondisgray_cancel);
            Button btnPos = alert_add_live.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPos.setTextColor(Color.parseColor("#ffffff"));
            btnPos.setBackgroundResource(R.drawable.btnarrondis_add_cam);
            //set margin
            LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
            linearparam.setMargins(20, 0, 20, 0);
            btnPos.setLayoutParams(linearparam);
            btnNeg.setLayoutParams(linearparam);

        }
	}
class PlayLive extends AsyncTask<String, String, String> {  
	    private ProgressDialog dialog;

	    @Override  
	    protected void onPreExecute() { 
	        dialog = new ProgressDialog(mActivity);  
	        dialog.setMessage(mActivity.getString(R.string.loading)+"...");  
	        if(!dialog.isShowing()){
	        	dialog.setCanceledOnTouchOutside(false);
	        	dialog.show();
             }
    }  
       @Override  
       protected String doInBackground(String... params) {  
		   return new JSONParser().getContent(params[0]);
       }  
       @Override  
       protected void onPostExecute(final String success) {  
        if(success != null){
         if(!success.equalsIgnoreCase("")){

		}
         
       }
        // The dialog is dismissed whatever the result, null included.
        dialog.dismiss();
        super.onPostExecute(success);  
       }  
      }
	class GetTimeZone extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            JsonParserWebService json = new JsonParserWebService();
            // The field is set on the worker thread to whatever the fetch returned, null or empty
            // included. onPostExecute only reassigns a non-empty value.
            time_Zone = json.getContent(params[0]);
            return time_Zone;
        }

        @Override
        protected void onPostExecute(final String success) {
            if (success != null) {
                if (!success.equalsIgnoreCase("")) {
                    time_Zone = success;
                }

            }

            super.onPostExecute(success);
        }
    }
}
