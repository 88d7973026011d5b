package com.brimelix.camera;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import androidx.appcompat.app.AlertDialog;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.view.ZoomLayout;
import com.fenvato.camera.view.custom.MyTimePickerDialog;
import java.util.ArrayList;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Player state is mostly static, so it is shared by every instance of this fragment and survives
 * after any single instance is gone.
 */
public class VideoPlayerFragment extends Fragment {
    public static Activity mActivity;

    public static FrameLayout fl11, fl12, fl21, fl22;
    public static TextureView texture11;
    /**
     * There is one entry per grid slot, and index j lines up with acDisplay[j]. Both arrays are
     * fixed at four slots.
     */
    public static boolean[] isAudioPaused = new boolean[4];
    public static ImageButton micro;
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    private static Handler handler = new Handler();
    private static Runnable r = null;
    public static int orientation;
    public static String TAG = "VideoPlayerActivity";
    public static boolean isRecording = false;
    public static AC_DISPLAY ac = new AC_DISPLAY();
    public static boolean hasBeenPaused = false;

    public static String localSessionPlayId = null;
    public static ArrayList<SelectedCameraPar> selectedCameraArray;
    static ZoomLayout tv11, tv12, tv21, tv22;
    static AlertDialog alertDialogerror;
    AlertDialog alert_add_live;
    AlertDialog alertDialogcreationvc;
    MyTimePickerDialog mTimePicker;
    AlertDialog alertDialog1;
    private static boolean sVideoRunning;
    AnimationDrawable drawable;


    /**
     * Pending callbacks are cleared first so that no queued runnable runs while the streams and
     * sessions below are being torn down.
     */
    @Override
    public void onPause() {
        if (handler != null) {
            handler.removeCallbacks(r);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            if (r != null) {
                try {
                    handler.removeCallbacks(r);
                } catch (Exception e) {
                    Log.e(TAG, "Exception e " + e.toString());
                }
            }
            Log.e("onPause", "handler stopped ");
        }
        EspaceClientActivity.is_call_for_back_btn = false;
        EspaceClientActivity.hasBeenPaused = false;
        if (alert_add_live != null) {
            if (alert_add_live.isShowing()) {
                alert_add_live.dismiss();
            }
        }
        if (alertDialogcreationvc != null) {
            if (alertDialogcreationvc.isShowing()) {
                alertDialogcreationvc.dismiss();
            }
        }
        if (mTimePicker != null) {
            if (mTimePicker.isShowing()) {
                mTimePicker.dismiss();
            }
        }

        if (alertDialogerror != null) {
            if (alertDialogerror.isShowing()) {
                alertDialogerror.dismiss();
            }
        }
        if (alertDialog1 != null) {
            if (alertDialog1.isShowing()) {
                alertDialog1.dismiss();
            }
        }
        // The timeline session is closed once, and its id is cleared so that a second pause does
        // not close it again.
        if (localSessionPlayId != null) {
            Log.e("onPause", "VideoPlayerFragment closePlaySessionTask from timeline localSessionPlayId = " + localSessionPlayId);
            closePlaySessionTask(localSessionPlayId);
            localSessionPlayId = null;
        }
        super.onPause();

        Log.e("VideoPlayerFragment", " from onPause called" + "=" + acDisplay.length);
        // When the pause comes from a permission prompt, the streams keep running and
        // hasBeenPaused stays false.
        if (!EspaceClientActivity.is_call_for_permission) {
            if (acDisplay.length > 0) {
                for (int j = 0; j < acDisplay.length; j++) {
                    if (acDisplay[j] != null) {
                        // ResetDisplay runs on the calling thread. PauseStream and the audio
                        // deactivation run on a new thread for each slot, so they may still be
                        // running after onPause returns.
                        boolean r_stop0 = acDisplay[j].ResetDisplay();
                        Log.e(TAG, " from onPause r_stop0=" + r_stop0);

                        final int finalJ = j;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int r_stop0 = acDisplay[finalJ].PauseStream();

                                // Audio is deactivated only for slots whose isAudioPaused flag is
                                // false.
                                if (!isAudioPaused[finalJ]) {
                                    Log.e(TAG, " onResume  Activateaudio");
                                    acDisplay[finalJ].DeactivateAudioFromCamera();
                                }
                                Log.e(TAG, " onPause isAudioPaused[j]" + isAudioPaused[finalJ]);
                                Log.e(TAG, " from onPause r_stop0=" + r_stop0);
                            }
                        }).start();


                    }
                }
            }


            sVideoRunning = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // selectedCameraArray must be non-null here. An empty list closes no sessions.
            for (int i = 0; i < selectedCameraArray.size(); ++i) {
                if (selectedCameraArray.get(i).getCameraSessionPlayId() != null) {
                    closePlaySessionTask(selectedCameraArray.get(i).getCameraSessionPlayId());
                    Log.e(TAG, "selectedCameraArray.get(i).getCameraSessionPlayId()=" + selectedCameraArray.get(i).getCameraSessionPlayId());
                }
            }


            // While recording, the mic icon goes back to its idle look and audio sending stops. A
            // failure only shows a toast, and the pause continues.
            if (isRecording) {
                micro.setImageResource(R.drawable.micro_new);
                micro.setColorFilter(getResources().getColor(R.color.white));

                try {
                    AC_DISPLAY.StopSendAudioTocamera();
                } catch (Exception e) {
                    Log.e("Exception", "StopSendAudio e = " + e.toString());
                    afficher_toast(getString(R.string.error_service));
                }
            }
            // 2 equals Configuration.ORIENTATION_LANDSCAPE, so a landscape screen is forced back
            // to portrait.
            if (orientation == 2) {
                Log.e("flip", "change to portrait");
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // This is set last, after a full pause. onResume only resumes streams while this flag
            // is false, so from here on onResume leaves them paused.
            EspaceClientActivity.hasBeenPaused = true;
        }
    }

    @Override
    public void onResume() {
        Log.e("VideoPlayerFragment", " from onResume called");

        // Streams resume only when the fragment is not returning from a permission prompt and has
        // not been fully paused.
        if (!EspaceClientActivity.is_call_for_permission) {
            if (!EspaceClientActivity.hasBeenPaused) {
                Log.e(TAG, " from onResume r_stop0=" + "onResume");


                if (acDisplay.length > 0) {
                    for (int j = 0; j < acDisplay.length; j++) {
                        if (acDisplay[j] != null) {

                            // Unlike PauseStream, ResumeStream runs on the calling thread.
                            int r_stop0 = acDisplay[j].ResumeStream();
                            Log.e(TAG, " onResume isAudioPaused[j]" + isAudioPaused[j]);
                            if (!isAudioPaused[j]) {
                                Log.e(TAG, " onResume  Activateaudio");
                            }

                            Log.e(TAG, " from onResume r_stop0=" + r_stop0);
                        }
                    }
                }
            }
        }

        super.onResume();
    }

    /**
     * In single-camera mode the first tile fills its parent. Otherwise each of the four tiles is
     * sized just under half the given width and height, so two tiles fit side by side and two fit
     * stacked.
     */
    private void resizeChildren2(final int newWidth, final int newHeight, boolean oneCam) {
        //Ici je fais les traitements pour redimensionner les TextureView

        if (oneCam) {
            Log.e("oneCam", " +++++++++++++++++++++++++" + "true");
            Log.e("oneCam", " onecam==" + oneCam);
            Log.e("oneCam", " newWidth==" + newWidth);
            Log.e("oneCam", " newHeight==" + newHeight);
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) fl11.getLayoutParams();
            params.width = GridLayout.LayoutParams.MATCH_PARENT;
            params.height = GridLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(0, 0, 0, 0);
            tv11.setLayoutParams(params);
        } else {
            Log.e("oneCam", " +++++++++++++++++++++++++++++" + "false");
            Log.e("oneCam", " onecam==" + oneCam);
            Log.e("oneCam", " newWidth==" + newWidth);
            Log.e("oneCam", " newHeight==" + newHeight);
            GridLayout.LayoutParams params11 = (GridLayout.LayoutParams) fl11.getLayoutParams();
            GridLayout.LayoutParams params12 = (GridLayout.LayoutParams) fl12.getLayoutParams();
            GridLayout.LayoutParams params21 = (GridLayout.LayoutParams) fl21.getLayoutParams();
            GridLayout.LayoutParams params22 = (GridLayout.LayoutParams) fl22.getLayoutParams();
            // For example, a width of 1080 gives (int)(1080 * 0.4995) = 539, so two tiles take
            // 1078 px. A height of 1920 gives (int)(1920 * 0.498) = 956, so two rows take 1912 px.
            // The int cast truncates toward zero.
            params11.width = (int) (newWidth * 0.49950000000000006);
            params11.height = (int) (newHeight * 0.498);
            Log.e("oneCam", " (newWidth*(49.90/100)==" + (newWidth * 0.49950000000000006));
            Log.e("oneCam", " (newHeight*(49.74/100)==" + (newHeight * 0.498));

            params11.setMargins(0, 0, 0, 0);
            fl11.setLayoutParams(params11);
            // The first tile gets video_border, while the other three get normal_video_border.
            tv11.setBackgroundResource(R.drawable.video_border);

            Log.e("oneCam", " tv11.getWidth==" + tv11.getWidth());
            Log.e("oneCam", " tv11.getHeight==" + tv11.getHeight());
            Log.e("oneCam", " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth());
            Log.e("oneCam", " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());


            params12.width = (int) (newWidth * 0.49950000000000006);
            params12.height = (int) (newHeight * 0.498);
            params12.setMargins(0, 0, 0, 0);
            tv12.setLayoutParams(params12);
            tv12.setBackgroundResource(R.drawable.normal_video_border);

            Log.e("oneCam", " tv12.getWidth==" + tv12.getWidth());
            Log.e("oneCam", " tv12.getHeight==" + tv12.getHeight());
            Log.e("oneCam", " tv12.getMeasuredWidth==" + tv12.getMeasuredWidth());
            Log.e("oneCam", " tv12.getMeasuredHeight==" + tv12.getMeasuredHeight());


            params21.width = (int) (newWidth * 0.49950000000000006);
            params21.height = (int) (newHeight * 0.498);
            params21.setMargins(0, 0, 0, 0);
            tv21.setLayoutParams(params21);
            tv21.setBackgroundResource(R.drawable.normal_video_border);

            Log.e("oneCam", " tv21.getWidth==" + tv21.getWidth());
            Log.e("oneCam", " tv21.getHeight==" + tv21.getHeight());
            Log.e("oneCam", " tv21.getMeasuredWidth==" + tv21.getMeasuredWidth());
            Log.e("oneCam", " tv21.getMeasuredHeight==" + tv21.getMeasuredHeight());

            params22.width = (int) (newWidth * 0.49950000000000006);
            params22.height = (int) (newHeight * 0.498);
            params22.setMargins(0, 0, 0, 0);
            tv22.setLayoutParams(params22);
            tv22.setBackgroundResource(R.drawable.normal_video_border);

            Log.e("oneCam", " tv22.getWidth==" + tv22.getWidth());
            Log.e("oneCam", " tv22.getHeight==" + tv22.getHeight());
            Log.e("oneCam", " tv22.getMeasuredWidth==" + tv22.getMeasuredWidth());
            Log.e("oneCam", " tv22.getMeasuredHeight==" + tv22.getMeasuredHeight());


            // texture11 is inset 6 px on every side within its frame. setOpaque(false) lets
            // whatever is behind the TextureView show through its transparent pixels.
            FrameLayout.LayoutParams paramss1 = (FrameLayout.LayoutParams) texture11.getLayoutParams();
            paramss1.setMargins(6, 6, 6, 6);
            texture11.setLayoutParams(paramss1);
            texture11.setOpaque(false);
        }
    }
}
