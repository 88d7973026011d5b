package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.PTZCommand2RequestServer;
import com.fenvato.camera.request.SessionRequestsServer;
import com.brimelix.camera.Camera_settings_Activity;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;
import java.util.Timer;
import java.util.TimerTask;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Fragment that shows several live camera views side by side. The public arrays are parallel:
 * entry i of each one belongs to live slot i, and index_selected_live picks the slot the footer
 * buttons act on.
 */
public class LiveFramesViewFragment extends Fragment {

    private Activity mActivity;
    public FrameLayout[] framelayouts;
    public TextureView[] textures;
    public FrameLayout[] framecontainers;
    public AC_DISPLAY[] acDisplay;
    public String[] selected_cameras_ids;
    public TextView[] texts;
    public TextView[] texts_no_live;
    public ImageButton[] addbtns;
    public Integer[] zoom_state; // zoom steps left: 3, 2, 1 zoom in, 0 resets to 3 and zooms out
    public int index_camera; // index of the camera selected from the list of camera view
    /**
     * Any negative value means no live is selected; the methods here check for >= 0 and do nothing
     * otherwise.
     */
    public int index_selected_live; // index of the live selected
    /**
     * A null entry means the slot has no running live.
     */
    public String[] session_play_ids;
    ImageButton delete;

    public static String TAG = "Live_Frames";
    /**
     * Current scale factor of each slot's video, used as the starting point of the next zoom
     * animation.
     */
    private float[] scales;
    private int offset;
    private int duration;
    private float MAX_ZOOM;
    private float MIN_ZOOM;
    public boolean statusConnected;
    /**
     * One keep-alive timer per slot; an entry is set back to null when its live is deleted.
     */
    public Timer[] Timers;
    public TimerTask[] TimerTasks_keep_session;
    ImageButton muet;
    ImageButton zoomVideo;
    ImageButton micro;
    ImageButton imgbtncapture;
    private SessionManager mSession;
    public String selected_camera_id;
    int PERMISSION_Storage;
    String[] PERMISSIONStorage;
    LinearLayout llbtnfooter;


    /**
     * Keeps the server play session of one slot alive by sending a "keep" request on a repeating
     * timer until the server replies "ko" or gives no reply.
     */
    private void start_keep_session_timer(final int p_index_live){

        Timers[p_index_live] = new Timer();
        TimerTasks_keep_session[p_index_live] = new TimerTask() {
            @Override
            public void run() {
                // A new request object is built on every tick because each one is executed once.
                SessionRequestsServer task = new SessionRequestsServer(mActivity,"keep"){
                    @Override
                    protected void onPostExecute(String[] strings) {
                        super.onPostExecute(strings);
                        if (strings != null){
                            // A non-null reply must hold at least one element; "ko" is matched in
                            // any letter case and stops this slot's timer.
                            if (strings[0].equalsIgnoreCase("ko")){
                                Timers[p_index_live].cancel();
                                Timers[p_index_live].purge();
                            }
                        }else {
                            Timers[p_index_live].cancel();
                            Timers[p_index_live].purge();
                        }
                    }
                };
                // The session id and the slot's play id are both read on every tick, so the
                // request always uses their current values.
                SessionManager sessionManager = new SessionManager(mActivity);
                String url_keep_alive = Constant.BaseUrl+"play/KeepSession?sessionId="+sessionManager.getSessionId()+"&sessionPlayId="+session_play_ids[p_index_live];
                task.execute(url_keep_alive);
            }
        };

        // The first request goes out after 1000 ms, then one every 6000 ms, on the timer's own
        // thread.
        Timers[p_index_live].schedule(TimerTasks_keep_session[p_index_live],1000, 6*1000);

    }



    /**
     * Opens the preset dialog for the selected camera: six zone buttons that call presets 1 to 6,
     * and a button that leads to a second dialog for saving a preset.
     */
    private void manage_call_preset() {
        if (index_selected_live >= 0) {
            if (statusConnected) {
                LayoutInflater inflater2 = getActivity().getLayoutInflater();
                View layout2 = inflater2.inflate(R.layout.alert_preset_call, null);
                ImageButton imgbtn_close = (ImageButton) layout2.findViewById(R.id.imgbtn_close);
                Button btn_create_preset = (Button) layout2.findViewById(R.id.btn_create_preset);
                final TextView zone1 = (TextView) layout2.findViewById(R.id.zone1);
                final TextView zone2 = (TextView) layout2.findViewById(R.id.zone2);
                final TextView zone3 = (TextView) layout2.findViewById(R.id.zone3);
                final TextView zone4 = (TextView) layout2.findViewById(R.id.zone4);
                final TextView zone5 = (TextView) layout2.findViewById(R.id.zone5);
                final TextView zone6 = (TextView) layout2.findViewById(R.id.zone6);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(layout2);
                // Not cancelable, so only the close button dismisses it.
                builder.setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                imgbtn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                btn_create_preset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The checks are repeated inside each handler because the selection or
                        // connection can change while the dialog is open.
                        if (index_selected_live >= 0) {
                            if (statusConnected) {

                                alertDialog.dismiss();
                                LayoutInflater inflater3 = getActivity().getLayoutInflater();
                                View layout3 = inflater3.inflate(R.layout.alert_create_preset, null);
                                Button close_btn_alert = (Button) layout3.findViewById(R.id.close_btn);
                                final Spinner sp_zone_numbers = (Spinner) layout3.findViewById(R.id.sp_zone_numbers);
                                Button btnvalidate = (Button) layout3.findViewById(R.id.btnvalidate);


                                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity,
                                        R.array.zone_numbers, R.layout.spinneritemjarvis);
                                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                                sp_zone_numbers.setAdapter(adapter);

                                AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                                builder3.setView(layout3);
                                builder3.setCancelable(false);
                                final AlertDialog alertDialog3 = builder3.create();


                                // The dialog stays open after a save; only the close button
                                // dismisses it.
                                btnvalidate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String url_cmd = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                        // The preset number sent is the spinner's selected text,
                                        // taken from R.array.zone_numbers.
                                        new PTZCommand2RequestServer(selected_camera_id, "savepreset", sp_zone_numbers.getSelectedItem().toString()).execute(url_cmd);
                                    }
                                });

                                close_btn_alert.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog3.dismiss();
                                    }
                                });

                                // Transparent window background so only the inflated layout's own
                                // background shows.
                                alertDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alertDialog3.show();

                            }
                        }

                    }
                });

                // Built once when the dialog opens, so zones 3 to 6 send the session id that was
                // current at that moment.
                final String url_zones_call = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                zone1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                String url_cmd = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "1").execute(url_cmd);
                                // The tapped zone is tinted for 1000 ms as feedback, then set back
                                // to the unclicked color.
                                zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone1.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                String url_cmd = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "2").execute(url_cmd);
                                zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone2.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "3").execute(url_zones_call);
                                zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone3.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "4").execute(url_zones_call);
                                zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone4.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "5").execute(url_zones_call);
                                zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone5.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });

                zone6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index_selected_live >= 0) {
                            if (statusConnected) {
                                new PTZCommand2RequestServer(selected_camera_id, "callpreset", "6").execute(url_zones_call);
                                zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_clicked_tint));
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        zone6.setBackgroundColor(mActivity.getResources().getColor(R.color.app_zone_color_unclicked_tint));
                                    }
                                }, 1000);
                            }
                        }
                    }
                });


                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

            }

        }
    }


    /**
     * Animates the view from its stored scale upward, pivoting on the view's center; nothing
     * happens once the stored scale reaches MAX_ZOOM.
     */
    private void zoom_in(View view) {
        if(scales[index_selected_live] < MAX_ZOOM ){
            ScaleAnimation mScaleAnimation = new ScaleAnimation(scales[index_selected_live], (float) ((scales[index_selected_live] + 0.2f)), scales[index_selected_live], (float) ((scales[index_selected_live] + 0.2f)), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scales[index_selected_live] += 0.2f;
            scales[index_selected_live] += 0.2f;
            mScaleAnimation.setInterpolator(new DecelerateInterpolator());
            mScaleAnimation.setDuration(duration);
            mScaleAnimation.setStartOffset(offset);
            // Fill-after keeps the scaled frame on screen after the animation ends, because the
            // animation does not change the view's own scale properties.
            mScaleAnimation.setFillAfter(true);
            view.startAnimation(mScaleAnimation);
        }

    }

    /**
     * Resets the stored scale to 1.0 and starts a 1.0 to 1.0 animation. Starting it replaces the
     * filled-after zoom animation, so the video is shown unscaled again.
     */
    private void zoom_out(View view) {
        if (scales[index_selected_live] > MIN_ZOOM) {
            float scaleFrom = view.getScaleX();
            float scaleTo = view.getScaleY();
            scales[index_selected_live] = 1.0f;
            ScaleAnimation mScaleAnimation = new ScaleAnimation(scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mScaleAnimation.setInterpolator(new DecelerateInterpolator());
            mScaleAnimation.setDuration(duration);
            mScaleAnimation.setStartOffset(offset);
            mScaleAnimation.setFillAfter(true);
            view.startAnimation(mScaleAnimation);
        }

    }

    /**
     * Each tap moves the selected slot's zoom_state one step: 3, 2 and 1 zoom in, and on the step
     * to 0 the icon switches to zoom-out. The next tap resets the state to 3 and zooms out. Any
     * value other than 3, 2 or 1 also resets.
     */
    private void manage_zoom_live() {


        if (index_selected_live >= 0) {
            if (session_play_ids[index_selected_live] != null) {
                View view = framelayouts[index_selected_live].getChildAt(0);
                Log.e("zoom_live","child = "+view);
                // Only a TextureView in the first child position is zoomed; otherwise the tap
                // changes nothing.
                if (view instanceof TextureView) {

                    // The slot's zoom_state entry must not be null here, because comparing the
                    // Integer with 3 unboxes it.
                    if (zoom_state[index_selected_live] == 3) {

                        zoom_state[index_selected_live]--;
                        zoom_in(view);
                    }else {

                        if (zoom_state[index_selected_live] == 2){

                            zoom_state[index_selected_live]--;
                            zoom_in(view);
                        }
                        else {
                            if (zoom_state[index_selected_live] == 1){
                                zoom_state[index_selected_live]--;
                                zoomVideo.setImageResource(R.drawable.ic_zoom_out_new);
                                zoom_in(view);
                            }else {
                                zoom_state[index_selected_live] = 3;
                                zoomVideo.setImageResource(R.drawable.zoom_in_new);
                                zoom_out(view);
                            }
                        }


                    }

                }
            }

        }

    }


    /**
     * Saves the selected live's current frame as a picture. The button is tinted pink while this
     * runs and gray when the capture cannot happen.
     */
    private void manage_capture_live() {

        if(index_selected_live >=0){
            if(statusConnected){
                imgbtncapture.setColorFilter(getResources().getColor(R.color.pinkEVT));
                if (!hasPermissions(mActivity,PERMISSIONStorage)){
                    imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                    // The flag on EspaceClientActivity is set before the permission request is
                    // made.
                    EspaceClientActivity.is_call_for_permission = true;
                    requestPermissions(PERMISSIONStorage, PERMISSION_Storage);
                }else {
                    if (framelayouts[index_selected_live].getChildAt(0) instanceof TextureView){
                        // getBitmap returns null while the texture's surface is not available, and
                        // in that case nothing is saved.
                        Bitmap bitmap = textures[index_selected_live].getBitmap();
                        if(bitmap!=null)
                        {
                            // Disabled before saving so a second tap cannot start another save.
                            imgbtncapture.setEnabled(false);
                            savebitmap(bitmap);
                        }
                        else
                        {
                            imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        }
                    }else {
                        imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        afficher_toast(mActivity.getResources().getString(R.string.error_pic));
                    }

                }




            }
            else {
                afficher_toast(mActivity.getResources().getString(R.string.no_connected));
            }
        }

    }

    /**
     * The camera id is passed twice, inside the bundle as "cameraId" and as the extra "cameraid".
     * The flag is likewise passed both as an extra and inside the bundle, so the receiving
     * activity can read either form.
     */
    private void access_camera_settings_activity() {

        Intent intent = new Intent(mActivity, Camera_settings_Activity.class);
        intent.putExtra("if_from_live_frame",true);
        Bundle bundle = new Bundle();
        bundle.putString("cameraId",selected_camera_id);
        bundle.putBoolean("if_from_live_frame",true);
        intent.putExtra("bundle",bundle);
        intent.putExtra("cameraid",selected_camera_id);
        this.startActivity(intent);
    }

    /**
     * Stops and clears the selected slot, resets the shared title and footer, then selects the
     * first slot that still has a camera.
     */
    private void delete_live_view(){
        if (index_selected_live >= 0){
            // The timer is cancelled first, so no more keep requests go out for the play id that
            // is cleared below.
            if (this.Timers[index_selected_live] != null) {
                Timers[index_selected_live].cancel();
                Timers[index_selected_live].purge();
                Timers[index_selected_live] = null;
                Log.e("Timers","  Timers n "+index_selected_live+" is cancelled");
            }
            texts[index_selected_live].setVisibility(View.GONE);
            texts_no_live[index_selected_live].setVisibility(View.GONE);
            framecontainers[index_selected_live].setBackgroundResource(R.drawable.normal_video_border);
            addbtns[index_selected_live].setVisibility(View.VISIBLE);
            session_play_ids[index_selected_live] = null;
            selected_cameras_ids[index_selected_live] = null;
            EspaceClientActivity.iv_cam_name.setVisibility(View.GONE);
            EspaceClientActivity.tv_title.setText("");
            EspaceClientActivity.imgbtnsettings.setVisibility(View.GONE);

           // The view is removed only if it is still attached.
           if (textures[index_selected_live] != null && textures[index_selected_live].getParent() != null){
                Log.e(TAG,"textures.getParent != null");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (index_selected_live >=0) {
                            boolean reset_state = acDisplay[index_selected_live].ResetDisplay();
                            Log.e(TAG,"acDisplay.ResetDisplay from delete ="+reset_state);
                        }
                    }
                }).start();

                framelayouts[index_selected_live].removeView(textures[index_selected_live]);
           }else {
               Log.e(TAG,"textures.getParent == null");
           }

            // With no live selected, every footer action is disabled and dimmed to half opacity.
            micro.setEnabled(false);
            micro.setAlpha(0.5f);
            micro.setClickable(false);

            delete.setEnabled(false);
            delete.setAlpha(0.5f);
            delete.setClickable(false);

            muet.setEnabled(false);
            muet.setAlpha(0.5f);
            muet.setClickable(false);

            zoomVideo.setEnabled(false);
            zoomVideo.setAlpha(0.5f);
            zoomVideo.setClickable(false);

            imgbtncapture.setEnabled(false);
            imgbtncapture.setAlpha(0.5f);
            imgbtncapture.setClickable(false);

            // Both indexes are set to -1 before the loop below. The click on a remaining slot can
            // then set its own selection without this reset overwriting it.
            index_camera = -1;
            index_selected_live = -1;
            llbtnfooter.setVisibility(View.GONE);

            reset_interface();


            // select the first remaining live, if any
            for(int i=0;i < session_play_ids.length;i++){

                Log.e("delete","session_play_id num "+i+ " = "+session_play_ids[i]);
                Log.e("delete","camera_id num "+i+ " = "+selected_cameras_ids[i]);

                // A remaining slot is found by its camera id, and only the first match is clicked,
                // which runs that container's click handler.
                if (selected_cameras_ids[i] != null){
                    framecontainers[i].performClick();
                    break;
                }
            }

        }
    }

}
