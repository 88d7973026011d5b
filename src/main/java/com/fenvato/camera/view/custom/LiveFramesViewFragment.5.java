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

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraGetSettingsCapabilities;
import com.fenvato.camera.request.CameraGetSettingsCapabilitiesJSON;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live view fragment that holds one page per camera and updates the shared controls from each
 * camera's settings response.
 */
public class LiveFramesViewFragment extends Fragment {
    private Activity mActivity;
    public static String TAG = "Live_Frames";
    public int index_selected_live = 0;
    public boolean is_called_from_pager = false;
    public Integer[] zoom_state;
    public String selected_camera_id;

    ImageButton imgbtncapture;
    ImageButton delete ;
    ImageButton micro , muet ;
    FloatingActionButton ptz_fab;
    RelativeLayout ptzcontroller_layout, rlptzparent;
    ImageButton zoomVideo;
    public ImageButton addbtns[];
    public TextView texts[];
    public ProgressDialog m_dialog;
    private SessionManager mSession;
    public AC_TIMELINE mTimeline;
    public boolean audioEnable,bLocalStorageActivated,PTZEnable,sirenEnable,flashEnable,trackingEnable,intercomEnable,activatedCloud,activatedLocal , statusConnected;
    Button btn_call_preset , btncreationvideoclip;

    /**
     * List-based variant of get_camera_settings. It reads flags by position, so the result list
     * must have at least 22 entries (indices 0 to 21) or get() throws.
     */
    private void get_camera_settings_old(String id_cam, int position_live) {

        String getcapabilityUrl = Constant.BaseUrl +  "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl",getcapabilityUrl + "\t" + "id = " + id_cam);

        // Runs on the thread pool, so requests for several pages run at once and can finish in any
        // order. The position check in onPostExecute relies on this.
        new CameraGetSettingsCapabilities(mActivity,mSession.getSessionId(),id_cam){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The flag is cleared here, so only the first request after a pager change shows
                // the dialog and re-enables delete. Later requests run silently.
                if (is_called_from_pager){
                    Log.e(TAG,"get_camera_settings called position_live = " + position_live
                            + "\t" + "index_selected_live = " + index_selected_live);

                    if (m_dialog != null && !m_dialog.isShowing()) {
                        m_dialog.show();
                    }

                    is_called_from_pager = false;
                    delete.setEnabled(true);
                    delete.setAlpha((float) 1);
                    delete.setClickable(true);
                }
            }

            // Lint flags setVisibility on FloatingActionButton (ptz_fab) as a restricted API; this
            // annotation silences it.
            @SuppressLint("RestrictedApi")
            @Override
            protected void onPostExecute(ArrayList<Boolean> result_cameraGetSettings){
                super.onPostExecute(result_cameraGetSettings);

                Log.e(TAG,"result_cameraGetSettings: "+result_cameraGetSettings);

                // Only the page still selected may change the shared controls and the title bar. A
                // late response for another page skips this block and only touches its own label
                // below.
                if (position_live == index_selected_live){
                    EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                    EspaceClientActivity.imgbtnsettings.setVisibility(View.VISIBLE);

                    // Runs before the button states below, so those states take precedence over
                    // anything it sets on the same views.
                    init_layout_components();
                    selected_camera_id = id_cam;

                    Log.e(TAG,"result_cameraGetSettings : " + "position_live == index_selected_live" + " ==> "
                            + "selected_camera_id = " + selected_camera_id);

                    // Positions 0 to 5 are audio, PTZ, siren, flash, tracking and intercom; 13 is
                    // call preset; 18 to 21 are cloud, local, connected and local storage.
                    audioEnable = result_cameraGetSettings.get(0).booleanValue();
                    PTZEnable = result_cameraGetSettings.get(1).booleanValue();
                    sirenEnable = result_cameraGetSettings.get(2).booleanValue();
                    flashEnable = result_cameraGetSettings.get(3).booleanValue();
                    trackingEnable = result_cameraGetSettings.get(4).booleanValue();
                    intercomEnable = result_cameraGetSettings.get(5).booleanValue();
                    boolean callPresetEnable = result_cameraGetSettings.get(13).booleanValue();

                    activatedCloud = result_cameraGetSettings.get(18).booleanValue();
                    activatedLocal = result_cameraGetSettings.get(19).booleanValue();
                    statusConnected = result_cameraGetSettings.get(20).booleanValue();

                    if (audioEnable){
                        muet.setEnabled(true);
                        muet.setAlpha((float) 1);
                        muet.setClickable(true);
                        // Enabling audio also resets the icon to the muted image.
                        muet.setImageResource(R.drawable.audio_off);
                    } else {
                        muet.setEnabled(false);
                        // Half alpha is the disabled look for every control here; full alpha is
                        // enabled.
                        muet.setAlpha((float) 0.5);
                        muet.setClickable(false);
                    }

                    if (intercomEnable){
                        micro.setEnabled(true);
                        micro.setAlpha((float) 1);
                        micro.setClickable(true);
                    } else {
                        micro.setEnabled(false);
                        micro.setAlpha((float) 0.5);
                        micro.setClickable(false);
                    }

                    if (PTZEnable){

                        // Landscape uses the floating PTZ button and portrait uses the inline
                        // controller. The parent layout is shown in both cases.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ptz_fab.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                        } else {
                            ptzcontroller_layout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);

                        }

                        if (callPresetEnable) {

                            if (mSession.get_cap_displayCallPreset()) {
                                btn_call_preset.setVisibility(View.VISIBLE);
                                // INVISIBLE keeps the clip button's layout space while hidden;
                                // GONE frees it for the preset button.
                                btncreationvideoclip.setVisibility(View.GONE);
                            } else{
                                btn_call_preset.setVisibility(View.GONE);
                                btncreationvideoclip.setVisibility(View.INVISIBLE);
                            }
                            
                        } else {
                            btn_call_preset.setVisibility(View.GONE);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        ptz_fab.setVisibility(View.GONE);
                        ptzcontroller_layout.setVisibility(View.GONE);
                        rlptzparent.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                        btncreationvideoclip.setVisibility(View.INVISIBLE);

                    }

                    // This must come after the audio and intercom blocks because it overrides
                    // them. When connected, muet and micro keep the state those flags gave them.
                    if (!statusConnected){
                        muet.setEnabled(false);
                        muet.setAlpha((float) 0.5);
                        muet.setClickable(false);

                        micro.setEnabled(false);
                        micro.setAlpha((float) 0.5);
                        micro.setClickable(false);

                        zoomVideo.setEnabled(false);
                        zoomVideo.setAlpha((float) 0.5);
                        zoomVideo.setClickable(false);

                        imgbtncapture.setEnabled(false);
                        imgbtncapture.setAlpha((float) 0.5);
                        imgbtncapture.setClickable(false);

                    } else {
                        zoomVideo.setEnabled(true);
                        zoomVideo.setAlpha((float) 1);
                        zoomVideo.setClickable(true);

                        imgbtncapture.setEnabled(true);
                        imgbtncapture.setAlpha((float) 1);
                        imgbtncapture.setClickable(true);
                    }

                    activatedCloud = result_cameraGetSettings.get(18).booleanValue();
                    Log.e(TAG,"activatedCloud:hidePTZ"+activatedCloud);

                    activatedLocal = result_cameraGetSettings.get(19).booleanValue();
                    statusConnected = result_cameraGetSettings.get(20).booleanValue();
                    // Index 21 is read only here, after the connection state has been applied to
                    // the controls.
                    bLocalStorageActivated = result_cameraGetSettings.get(21).booleanValue();
                    mTimeline.setValueForMoveToLocal(mActivity,statusConnected,bLocalStorageActivated);

                }

                // Reads index 20 from this response, not the field, because the field is only set
                // when this page is the selected one.
                if (!result_cameraGetSettings.get(20).booleanValue()){
                    Log.e("cameraGetSettings",
                            "statusConnected = " + statusConnected + " position = " + position_live );

                    // texts and addbtns are indexed by page position, so they must be at least as
                    // long as the number of pages.
                    texts[position_live].setVisibility(View.VISIBLE);
                    addbtns[position_live].setVisibility(View.GONE);
                }

                if (m_dialog != null && m_dialog.isShowing()){
                    m_dialog.dismiss();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getcapabilityUrl);
    }

    /**
     * JSON variant: reads named keys instead of list positions. Any missing key or wrong type
     * throws JSONException and drops to the catch below.
     */
    private void get_camera_settings(String id_cam, int position_live) {
        String getcapabilityUrl = Constant.BaseUrl +  "SDK_V2/cameraGetSettings";
        Log.e("getcapabilityUrl",getcapabilityUrl + "\t" + "id = " + id_cam);

        new CameraGetSettingsCapabilitiesJSON(mActivity,mSession.getSessionId(),id_cam){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (is_called_from_pager){
                    Log.e(TAG,"get_camera_settings called position_live = " + position_live
                            + "\t" + "index_selected_live = " + index_selected_live);

                    if (m_dialog != null && !m_dialog.isShowing()) {
                        m_dialog.show();
                    }

                    is_called_from_pager = false;
                    delete.setEnabled(true);
                    delete.setAlpha((float) 1);
                    delete.setClickable(true);
                }
            }

            @SuppressLint("RestrictedApi")
            @Override
            protected void onPostExecute(JSONObject result_cameraGetSettings){
                super.onPostExecute(result_cameraGetSettings);

                Log.e(TAG,"result_cameraGetSettings: "+result_cameraGetSettings);

                // Views changed before a throw keep their new state. The catch only closes the
                // dialog and shows the error.
                try {

                    Log.e(TAG,"result_cameraGetSettings: " + " position_live = " + position_live
                            + "\t" + "index_selected_live = " + index_selected_live);

                    if (position_live == index_selected_live){
                        // The title is set only for the selected page, so responses for other
                        // pages never rename it.
                        EspaceClientActivity.tv_title.setText(result_cameraGetSettings.getString("camera_name"));
                        EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
                        EspaceClientActivity.imgbtnsettings.setVisibility(View.VISIBLE);

                        init_layout_components();

                        selected_camera_id = id_cam;
                        Log.e(TAG,"result_cameraGetSettings : " + "position_live == index_selected_live" + " ==> "
                                + "selected_camera_id = " + selected_camera_id);

                        audioEnable = result_cameraGetSettings.getBoolean("audioEnable");
                        PTZEnable = result_cameraGetSettings.getBoolean("PTZEnable");
                        sirenEnable = result_cameraGetSettings.getBoolean("sirenEnable");
                        flashEnable = result_cameraGetSettings.getBoolean("flashEnable");
                        trackingEnable = result_cameraGetSettings.getBoolean("trackingEnable");
                        intercomEnable = result_cameraGetSettings.getBoolean("intercomEnable");
                        boolean callPresetEnable = result_cameraGetSettings.getBoolean("callPresetEnable");

                        // The activation flags are nested under subscription.recordCloud and
                        // subscription.recordLocal, each as "activated".
                        JSONObject subscriptionold = result_cameraGetSettings.getJSONObject("subscription");

                        JSONObject recordCloud = subscriptionold.getJSONObject("recordCloud");
                        JSONObject recordLocal = subscriptionold.getJSONObject("recordLocal");

                        activatedCloud = recordCloud.getBoolean("activated");
                        activatedLocal = recordLocal.getBoolean("activated");
                        // The key "statusConnnected" is read again at the check below; both reads
                        // must use the same exact spelling.
                        statusConnected = result_cameraGetSettings.getBoolean("statusConnnected");

                        if (audioEnable){
                            muet.setEnabled(true);
                            muet.setAlpha((float) 1);
                            muet.setClickable(true);
                            muet.setImageResource(R.drawable.audio_off);
                        } else {
                            muet.setEnabled(false);
                            muet.setAlpha((float) 0.5);
                            muet.setClickable(false);
                        }

                        if (intercomEnable){
                            micro.setEnabled(true);
                            micro.setAlpha((float) 1);
                            micro.setClickable(true);
                        } else {
                            micro.setEnabled(false);
                            micro.setAlpha((float) 0.5);
                            micro.setClickable(false);
                        }

                        if (PTZEnable){

                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                ptz_fab.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                            } else {
                                ptzcontroller_layout.setVisibility(View.VISIBLE);
                                rlptzparent.setVisibility(View.VISIBLE);
                            }

                            if (callPresetEnable) {

                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else{
                                    btn_call_preset.setVisibility(View.GONE);
                                    btncreationvideoclip.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                btn_call_preset.setVisibility(View.GONE);
                                btncreationvideoclip.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            ptz_fab.setVisibility(View.GONE);
                            ptzcontroller_layout.setVisibility(View.GONE);
                            rlptzparent.setVisibility(View.GONE);
                            btn_call_preset.setVisibility(View.GONE);
                            btncreationvideoclip.setVisibility(View.INVISIBLE);
                        }

                        // This must come after the audio and intercom blocks because it overrides
                        // them. When connected, muet and micro keep the state those flags gave
                        // them.
                        if (!statusConnected){
                            muet.setEnabled(false);
                            muet.setAlpha((float) 0.5);
                            muet.setClickable(false);

                            micro.setEnabled(false);
                            micro.setAlpha((float) 0.5);
                            micro.setClickable(false);

                            zoomVideo.setEnabled(false);
                            zoomVideo.setAlpha((float) 0.5);
                            zoomVideo.setClickable(false);

                            imgbtncapture.setEnabled(false);
                            imgbtncapture.setAlpha((float) 0.5);
                            imgbtncapture.setClickable(false);

                        } else {
                            zoomVideo.setEnabled(true);
                            zoomVideo.setAlpha((float) 1);
                            zoomVideo.setClickable(true);

                            imgbtncapture.setEnabled(true);
                            imgbtncapture.setAlpha((float) 1);
                            imgbtncapture.setClickable(true);
                        }

                        bLocalStorageActivated = result_cameraGetSettings.getBoolean("bLocalStorageActivated");
                        mTimeline.setValueForMoveToLocal(mActivity,statusConnected,bLocalStorageActivated);

                    }


                    // Reads the response, not the field, because the field is only updated for the
                    // selected page.
                    if (!result_cameraGetSettings.getBoolean("statusConnnected")){
                        Log.e("cameraGetSettings",
                                "statusConnected = " + statusConnected + " position = " + position_live );

                        texts[position_live].setVisibility(View.VISIBLE);
                        addbtns[position_live].setVisibility(View.GONE);
                    }

                    // zoom_state holds Integer objects, so a null entry throws
                    // NullPointerException on unboxing, and the catch does not handle that. 0
                    // selects the zoom-out icon; any other value selects zoom-in.
                    if (zoom_state[position_live]==0){
                        zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                    }else {
                        zoomVideo.setImageResource(R.drawable.zoom_in_new);
                    }

                    // Both the normal path and the error path close the dialog, so it never stays
                    // open after a response.
                    if (m_dialog != null && m_dialog.isShowing()){
                        m_dialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("getcapability",e.toString());

                    if (m_dialog != null && m_dialog.isShowing()){
                        m_dialog.dismiss();
                    }

                    afficher_alert_error(getString(R.string.error_getting_result));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getcapabilityUrl);
    }

}
