package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.PTZCommand2RequestServer;
import com.brimelix.camera.Camera_settings_Activity;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;

import java.util.HashMap;

/**
 * Fragment that runs the live camera frames: preset zones, zoom, capture and camera settings. Each
 * per-frame array is indexed by index_selected_live.
 */
public class LiveFramesFragment extends Fragment {

    ImageButton zoomVideo,imgbtncapture;
    private Activity mActivity;
    public boolean statusConnected;
    public String selected_camera_id;
    public String[] session_play_ids;
    public TextureView textures[];
    public FrameLayout framelayouts[] ;
    int PERMISSION_Storage;
    String[] PERMISSIONStorage;
    public int index_selected_live;
    private float[]  scales;
    public Integer[] zoom_state;
    private float MIN_ZOOM;
    private float MAX_ZOOM;
    private int offset, duration;
    private SessionManager mSession;
    /**
     * Opens the preset dialog only when a frame is selected and the camera is connected. Each zone
     * calls its preset number, 1 to 6. Create opens a second dialog that saves a preset.
     */
    private void manage_call_preset() {
        if (index_selected_live>=0 && statusConnected) {
            View promptview = getActivity().getLayoutInflater().inflate(R.layout.alert_preset_call, null);
            ImageButton imgbtnclose = (ImageButton) promptview.findViewById(R.id.imgbtn_close);
            Button b_create = (Button) promptview.findViewById(R.id.btn_create_preset);
            final TextView zone1 = (TextView) promptview.findViewById(R.id.zone1);
            final TextView zone2 = (TextView) promptview.findViewById(R.id.zone2);
            final TextView zone3 = (TextView) promptview.findViewById(R.id.zone3);
            final TextView zone4 = (TextView) promptview.findViewById(R.id.zone4);
            final TextView zone5 = (TextView) promptview.findViewById(R.id.zone5);
            final TextView zone6 = (TextView) promptview.findViewById(R.id.zone6);



            androidx.appcompat.app.AlertDialog.Builder alt_bld = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            alt_bld.setView(promptview);
            // Not cancelable, so the dialog only closes through its close button or a create
            // click.
            alt_bld.setCancelable(false);
            final androidx.appcompat.app.AlertDialog alertDialogzone = alt_bld.create();
            imgbtnclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogzone.dismiss();
                }
            });

            b_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again on click because the frame can be deselected or the connection
                    // lost while the dialog is open.
                    if (index_selected_live>=0 && statusConnected) {
                        // The zone dialog is closed before the create dialog opens, so only one is
                        // shown at a time.
                        alertDialogzone.dismiss();

                        View promptview = getActivity().getLayoutInflater().inflate(R.layout.alert_create_preset, null);
                        Button close_btn = (Button) promptview.findViewById(R.id.close_btn);
                        final Spinner sp_zone_numbers = (Spinner) promptview.findViewById(R.id.sp_zone_numbers);
                        Button btn_validate = (Button) promptview.findViewById(R.id.btnvalidate);
                        ArrayAdapter<CharSequence> adapter_zone_numbers = ArrayAdapter.createFromResource(mActivity, R.array.zone_numbers, R.layout.spinneritemjarvis);
                        adapter_zone_numbers.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                        sp_zone_numbers.setAdapter(adapter_zone_numbers);
                        final androidx.appcompat.app.AlertDialog.Builder alt_bld = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                        alt_bld.setView(promptview);
                        alt_bld.setCancelable(false);
                        final androidx.appcompat.app.AlertDialog alert = alt_bld.create();

                        btn_validate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String, String> user = mSession.getUserDetails();
                                final String id_session = user.get(Constant.KEY_ID_SESSION);
                                String urlsend_sdkv2= Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+id_session;

                                // The spinner text from R.array.zone_numbers is sent as the preset
                                // number. This dialog stays open after sending.
                                PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"savepreset",sp_zone_numbers.getSelectedItem().toString());
                                checkLiveCameraPTZCommand.execute(urlsend_sdkv2);

                            }
                        });
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.dismiss();
                            }
                        });
                        // A transparent window lets the layout's own background shape show instead
                        // of the default dialog frame.
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.show();

                    }
                }
            });
            HashMap<String, String> user = mSession.getUserDetails();
            final String id_session = user.get(Constant.KEY_ID_SESSION);
            // Built once when the dialog opens. Zones 3 to 6 reuse it, so they send the session id
            // held at that moment, not at click time.
            final String urlsend_sdkv2= Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+id_session;

            zone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        // zones 1 and 2 read the current session id at click time
                        HashMap<String, String> user = mSession.getUserDetails();
                        String urlsend_current = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+user.get(Constant.KEY_ID_SESSION);

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","1");
                        checkLiveCameraPTZCommand.execute(urlsend_current);
                        // Highlights the zone for 1000 ms, then restores the unclicked tint on the
                        // thread that ran the click.
                        zone1.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone1.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        HashMap<String, String> user = mSession.getUserDetails();
                        String urlsend_current = Constant.BaseUrl + "SDK_V2/PTZCommand?sessionId="+user.get(Constant.KEY_ID_SESSION);

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","2");
                        checkLiveCameraPTZCommand.execute(urlsend_current);
                        zone2.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone2.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }

                }
            });
            zone3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","3");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone3.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone3.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","4");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone4.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone4.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {
                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","5");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone5.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone5.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            zone6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index_selected_live>=0 && statusConnected) {

                        PTZCommand2RequestServer checkLiveCameraPTZCommand = new PTZCommand2RequestServer(selected_camera_id,"callpreset","6");
                        checkLiveCameraPTZCommand.execute(urlsend_sdkv2);
                        zone6.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_clicked_tint));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                zone6.setBackgroundColor(mActivity.getResources().getColor (R.color.app_zone_color_unclicked_tint));
                            }
                        }, 1000);
                    }
                }
            });
            alertDialogzone.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogzone.show();
        }
    }
    /**
     * Animates one 0.2 scale step about the view's center, only while the stored scale is below
     * MAX_ZOOM.
     */
    private void zoom_in(View v){
        if (scales[index_selected_live] < MAX_ZOOM) {
            ScaleAnimation anim = new ScaleAnimation(scales[index_selected_live], scales[index_selected_live]+0.2f, scales[index_selected_live], scales[index_selected_live]+0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scales[index_selected_live]+= 0.2f;
            scales[index_selected_live]+= 0.2f;
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(duration);
            anim.setStartOffset(offset);
            // ScaleAnimation does not change the view's real scale. Fill-after keeps the end frame
            // on screen, and the next animation starts from the scale stored in scales.
            anim.setFillAfter(true);
            v.startAnimation(anim);

        }
    }
    private void zoom_out(View v){
        // Nothing happens once the stored scale is at or below MIN_ZOOM.
        if (scales[index_selected_live] > MIN_ZOOM ) {
            float ancien_x = v.getScaleX();
            float ancien_y = v.getScaleY();

            // Resetting to 1.0 and animating 1.0→1.0 with fill-after replaces the zoomed frame
            // left by zoom_in. This returns the view to its normal size.
            scales[index_selected_live] = 1.0f;
            ScaleAnimation anim = new ScaleAnimation(scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], scales[index_selected_live], Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(duration);
            anim.setStartOffset(offset);
            anim.setFillAfter(true);
            v.startAnimation(anim);

        }
    }
    private void manage_zoom_live(){
        // A negative index means no frame is selected. A frame with no play session is not zoomed.
        if (index_selected_live>=0 && session_play_ids[index_selected_live]!=null) {
            View view = (View) framelayouts[index_selected_live].getChildAt(0);
            Log.e("zoom_live", "child = "+view);
            // Only a TextureView child is scaled, so other children such as placeholders are left
            // alone.
            if (view instanceof TextureView){
                // Each selected frame steps through a zoom cycle. It starts at 3, and values 3, 2
                // and 1 each count down and zoom in one step. Any other value resets to 3 and
                // zooms out. A full cycle is 3→2→1→0 (three zoom-ins), then one tap back to 3 with
                // a zoom-out. The entry is an Integer that is unboxed here, so it must not be
                // null.
                if (zoom_state[index_selected_live]==3){
                    zoom_state[index_selected_live]--;
                    zoom_in(view);
                }else if (zoom_state[index_selected_live]==2){
                    zoom_state[index_selected_live]--;
                    zoom_in(view);
                }else if (zoom_state[index_selected_live]==1){
                    zoom_state[index_selected_live]--;
                    // The icon switches to zoom-out on the last zoom-in step, so the next tap is
                    // shown as the reset.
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
    /**
     * Captures the selected frame's current image after the storage permissions are granted.
     * Without them it only asks for permission, and the user taps again afterwards.
     */
    private void manage_capture_live(){
        if (index_selected_live >=0 ){
            if (statusConnected){
                // Tinted as pressed first. Every failure path below resets the tint to gray.
                imgbtncapture.setColorFilter(getResources().getColor(R.color.pinkEVT));

                if(!hasPermissions( mActivity, PERMISSIONStorage)){
                    imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                    // Set before the request because the permission result arrives later and
                    // outside this method.
                    EspaceClientActivity.is_call_for_permission=true;
                    requestPermissions(PERMISSIONStorage, PERMISSION_Storage);
                }else{
                    // Checks the frame's child, but the bitmap is read from textures at the same
                    // index. The two arrays must stay aligned per frame.
                    if (framelayouts[index_selected_live].getChildAt(0) instanceof TextureView) {
                        // TextureView.getBitmap returns null while the surface texture is not
                        // available, which is handled below.
                        Bitmap texturebitmap = textures[index_selected_live].getBitmap();

                        if(texturebitmap!=null) {

                            // Disabled before saving so further taps are ignored until something
                            // enables the button again.
                            imgbtncapture.setEnabled(false);
                            savebitmap(texturebitmap);

                        }else {
                            imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        }
                    }else {
                        imgbtncapture.setColorFilter(getResources().getColor(R.color.gray));
                        afficher_toast( mActivity.getResources().getString(R.string.error_pic));
                    }
                }



            }
            else {
                // Shown only when a frame is selected. With no selection the tap does nothing.
                afficher_toast( mActivity.getResources().getString(R.string.no_connected));
            }
        }

    }
    private void access_camera_settings_activity() {

        Intent intent = new Intent(mActivity, Camera_settings_Activity.class);
        // The camera id and the flag are placed both at top level and inside the "bundle" extra. A
        // reader of either place finds them.
        intent.putExtra("if_from_live_frame", true);
        Bundle bundle ;
        bundle =new Bundle();
        bundle.putString("cameraId",selected_camera_id);
        bundle.putBoolean("if_from_live_frame",true);

        intent.putExtra("bundle",bundle);
        intent.putExtra("cameraid",selected_camera_id);
        startActivity(intent);


    }


}
