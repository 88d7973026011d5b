package com.fenvato.camera.view.custom;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.fenvato.camera.entity.CameraGroupPar;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.GridVideoClipsJarvisActivity;
import com.brimelix.camera.R;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;

public class LiveFramesFragment extends Fragment {
    public static String TAG="Live_Frames";
    /**
     * Static, so the list is shared by every instance of this fragment rather than held per page.
     */
    public static ArrayList<CameraGroupPar> myCamerasList;

    public AC_DISPLAY[] acDisplay;
    public int index_selected_live;
    public String selected_camera_id;

    ViewPager viewpager;
    Integer num_page;
    public int index_camera;

    public AC_TIMELINE mTimeline;
    int[] int_minutes;

    ImageButton home_ptz, move_up, move_left, move_down, move_right,
            fourCam, delete, flipscreen, muet, micro, zoomVideo,
            imgbtncapture, btnflipscreen, imgbtn_play_pause,
            imgbtn_fourcam_old, imgbtn_delete_old, imgbtn_flipscreen_old;

    LinearLayout controller,llbtnfooter,lltest;
    public LinearLayout rond_linear;
    Button btnvideoclip,btncreationvideoclip,btn_call_preset,btnlecturelive;
    boolean is_play_on;
    public boolean isRecording;
    View viewparent;
    LinearLayout ll_zones_preset;
    RelativeLayout rl_play_pause,Interphonie, controller_layout, microlayout;
    RelativeLayout rlptzparent,ptzcontroller_layout,home_layout;
    RelativeLayout rlptz, videoLayout, liveLayout;
    public boolean longClicked;

    GridLayout fourLive;
    FloatingActionButton ptz_fab, media_fab,view_fab;

    public String AudioTocamServerIp,AudioTocamServerPort,AudioTocamSessionId;

    private long firstTouchDown;
    private Activity mActivity;

    @SuppressLint("ClickableViewAccessibility")
    public void findViewsbyId() {
        view_fab = viewparent.findViewById(R.id.view_fab);
        home_ptz = viewparent.findViewById(R.id.home_ptz);
        move_up = viewparent.findViewById(R.id.move_up);
        move_left = viewparent.findViewById(R.id.move_left);
        move_down = viewparent.findViewById(R.id.move_down);
        move_right = viewparent.findViewById(R.id.move_right);

        fourCam = viewparent.findViewById(R.id.fourCam);
        // The tag starts as the single-camera drawable id. Code reading the tag sees this value
        // until it is replaced.
        fourCam.setTag(R.drawable.one_cam_new);
        delete = viewparent.findViewById(R.id.delete);
        flipscreen = viewparent.findViewById(R.id.flipscreen);

        muet = viewparent.findViewById(R.id.muet);
        micro = viewparent.findViewById(R.id.micro);
        zoomVideo = viewparent.findViewById(R.id.zoomVideo);
        imgbtncapture = viewparent.findViewById(R.id.imgbtncapture);
        btnflipscreen = viewparent.findViewById(R.id.btnflipscreen);
        imgbtn_play_pause = viewparent.findViewById(R.id.imgbtn_play_pause);
        imgbtn_fourcam_old = viewparent.findViewById(R.id.fourCam_old);
        imgbtn_delete_old = viewparent.findViewById(R.id.delete_old);
        imgbtn_flipscreen_old = viewparent.findViewById(R.id.flipscreen_old);

        btnvideoclip=viewparent.findViewById(R.id.btnvideoclip);
        btncreationvideoclip=viewparent.findViewById(R.id.btncreationvideoclip);
        btn_call_preset=viewparent.findViewById(R.id.btn_call_preset);
        btnlecturelive=viewparent.findViewById(R.id.btnlecturelive);

        rlptzparent=viewparent.findViewById(R.id.rlptzparent);
        rlptz=viewparent.findViewById(R.id.rlptz);
        ll_zones_preset=viewparent.findViewById(R.id.ll_zones_preset);

        ptzcontroller_layout=viewparent.findViewById(R.id.ptzcontroller_layout);
        controller=viewparent.findViewById(R.id.controller);
        rond_linear=viewparent.findViewById(R.id.rond_linear);
        llbtnfooter=viewparent.findViewById(R.id.llbtnfooter);

        home_layout=viewparent.findViewById(R.id.home_layout);
        Interphonie=viewparent.findViewById(R.id.Interphonie);
        controller_layout=viewparent.findViewById(R.id.controller_layout);
        microlayout=viewparent.findViewById(R.id.microlayout);

        ptz_fab=viewparent.findViewById(R.id.ptz_fab);
        media_fab=viewparent.findViewById(R.id.media_fab);

        fourLive = viewparent.findViewById(R.id.fourliveLayout);
        videoLayout = viewparent.findViewById(R.id.videoLayout);
        lltest=viewparent.findViewById(R.id.lltest);
        liveLayout = viewparent.findViewById(R.id.liveLayout);
        viewpager = viewparent.findViewById(R.id.viewpager);
        rl_play_pause = viewparent.findViewById(R.id.rl_play_pause);

        // The layout's myTimeline view must be an AC_TIMELINE, or this cast throws
        // ClassCastException.
        mTimeline = (AC_TIMELINE) viewparent.findViewById(R.id.myTimeline);
    }//end_findViewsbyId

    //set Click Listeners
    public void setViewsClickListeners() {
            // Listeners are attached only when this fragment's page is the one the ViewPager is
            // showing, so off-screen pages never take over shared buttons. num_page is an Integer
            // and is unboxed here, so it must be set before this runs or the comparison throws.
            if(num_page== viewpager.getCurrentItem()) {
                Log.e("mTimeline", "num_page = " + num_page + "\t viewpager.getCurrentItem() = " + viewpager.getCurrentItem());

                    // Holds 59 values running from 2 to 60: int_minutes[0] = 2 and int_minutes[58]
                    // = 60.
                    int_minutes = new int[59];
                    for (int i = 0; i < int_minutes.length; i++)
                        int_minutes[i] = i + 2;

                    // Several buttons, current and "_old" variants alike, share one handler each:
                    // orientation here, then multi-view and delete below.
                    btnflipscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_screen_orientation();
                        }
                    });

                    imgbtn_fourcam_old.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_multi_view();
                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete_live_view();
                        }
                    });

                    flipscreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_screen_orientation();
                        }
                    });

                    // imgbtnsettings is a static button owned by the activity. Setting its
                    // listener replaces the previous one, so the last fragment to run this method
                    // on the current page handles settings clicks.
                    EspaceClientActivity.imgbtnsettings.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG,"new click for settings");
                            access_camera_settings_activity();
                        }
                    });

                    muet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_audio_live();
                        }
                    });

                    fourCam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_multi_view();
                        }
                    });

                    imgbtn_delete_old.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete_live_view();
                        }
                    });


                    btnvideoclip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A negative index means no live view is selected, and the click is
                            // ignored.
                            if(index_selected_live>=0) {
                                Intent intent = new Intent(mActivity, GridVideoClipsJarvisActivity.class);
                                intent.putExtra("if_from_live_frame",true);
                                Bundle bundle = new Bundle();
                                bundle.putString("cameraId",selected_camera_id);
                                bundle.putBoolean("if_from_live_frame", true);
                                // The name is taken from the first camera whose id matches,
                                // ignoring case. If none matches, "cameraname" is left out of the
                                // bundle.
                                for(int d = 0; d<myCamerasList.size();d++){
                                    if(myCamerasList.get(d).getId().equalsIgnoreCase(selected_camera_id)){
                                        bundle.putString("cameraname",myCamerasList.get(d).getLabel());
                                        break;
                                    }
                                }
                                intent.putExtra("bundle", bundle);
                                // The id is sent twice, as "cameraId" inside the bundle and as the
                                // top-level extra "cameraid". Keys differ in case, so receivers
                                // must read the exact one they expect.
                                intent.putExtra("cameraid", selected_camera_id);
                                startActivity(intent);
                            }
                        }
                    });


                    imgbtncapture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_capture_live();
                        }
                    });

                    micro.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_micro_live();
                        }
                    });

                    zoomVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_zoom_live();
                        }
                    });


                    btn_call_preset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_call_preset();
                        }
                    });


                    btncreationvideoclip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_creation_videoclip();
                        }
                    });


                    // The play/pause button starts in the playing state. The "play" tag and
                    // is_play_on must be changed together.
                    imgbtn_play_pause.setTag("play");
                    is_play_on = true;
                    imgbtn_play_pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_play_pause();
                        }
                    });

                    imgbtn_flipscreen_old.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_screen_orientation();
                        }
                    });


                    btnlecturelive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("btnlecturelive","num_page = "+num_page+
                                    "\tviewpager.getCurrentItem() = "+viewpager.getCurrentItem()+
                                    "\tindex_camera = "+index_camera);
                            // Checked again at click time, because the listener stays attached
                            // after the user swipes to another page.
                            if(num_page== viewpager.getCurrentItem()) {
                                if (index_camera >= 0) {
                                    // The mode is chosen from the button's current label. The
                                    // label must be set from the playback string resource for this
                                    // comparison to select playback. The comparison ignores case.
                                    if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback))) {
                                        update_layout_for_playback();
                                    } else {
                                        update_layout_for_live();
                                    }
                                }
                            }
                        }
                    });


                    // Push-to-talk: pressing starts sending microphone audio to the camera and
                    // releasing stops it. Both steps keep longClicked, isRecording and the
                    // background drawable in step with the press.
                    rond_linear.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                                Log.e("rond_linear", "ACTION_DOWN");
                                firstTouchDown = System.currentTimeMillis();
                                    longClicked=true;
                                    rond_linear.setBackgroundResource(R.drawable.rond_micro_02);
                                    // Unlike the release branch, this lookup is not inside a try.
                                    // index_selected_live must be a valid index into acDisplay
                                    // when the button is pressed, or the touch throws.
                                    AC_DISPLAY display = acDisplay[index_selected_live];
                                    // The server IP, port and session id fields must already be
                                    // filled in before the first press. They are passed as they
                                    // stand.
                                    AC_DISPLAY.StartSendAudioToCamera(AudioTocamServerIp, AudioTocamServerPort,AudioTocamSessionId);
                                    isRecording=true;
                            }

                            if (ev.getAction() == MotionEvent.ACTION_UP) {
                                           // The flag and the background are reset before the stop
                                           // call, so the button looks released even if stopping
                                           // fails.
                                           longClicked=false;
                                           rond_linear.setBackgroundResource(R.drawable.rond_micro_01);
                                           // Any failure while stopping is logged and shown as the
                                           // error_service toast instead of propagating out of the
                                           // touch handler.
                                           try {
                                               AC_DISPLAY display = acDisplay[index_selected_live];
                                               AC_DISPLAY.StopSendAudioTocamera();
                                           } catch (Exception e) {
                                               Log.e("Exception", "StopSendAudio e = " + e.toString());
                                               afficher_toast(getString(R.string.error_service));
                                           }
                                       }

                                       // Returning true consumes every event, including
                                       // ACTION_DOWN. Without that the listener would not receive
                                       // the later ACTION_UP, and audio sending would never be
                                       // stopped.
                                       return true;

                        }
                    });


                    ptz_fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_ptz_fab();
                        }
                    });

                    media_fab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            manage_media_fab();
                        }
                    });

                // PTZ button clicks are wired only under the same current-page condition as the
                // rest.
                set_ptz_btns_clicks();

            }
    }

}
