package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.DragEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.request.JSONParser;
import com.fenvato.camera.request.JsonParserWebService;
import com.fenvato.camera.view.ZoomLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;

public class VideoPlayerFragment extends Fragment{

    public static Activity mActivity;
    public static int indexCamera;
    public static int indexSelectedCameraInList;

    public static ArrayList<SelectedCameraPar> selectedCameraArray=null ;
    public static ArrayList<CameraPar> myCamerasList = null;


    /**
     * There is one entry per grid cell, in the same 0–3 order used for selectedCameraArray.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];

    public static SessionManager mSession;
    public static LinearLayout ll_footer;
    public static RelativeLayout headerLayout;
    public static ImageButton settings_btn;
    public static ImageButton backBtn;
    public static ImageButton delete_btn;
    public static TextView nameCamera;

    public static FloatingActionButton myPTZFab;
    public static RelativeLayout ptz_controlLayout;
    public static RelativeLayout qualiteVideo_layout;
    public static LinearLayout llbtnfooter;
    public static Button btn_call_preset;

    public static FrameLayout fl11;
    public static FrameLayout fl12;
    public static FrameLayout fl21;
    public static FrameLayout fl22;

    public static TextView text11;
    public static TextView text12;
    public static TextView text21;
    public static TextView text22;

    public static ImageButton leftTime1;
    public static ImageButton leftTime2;
    public static ImageButton leftTime3;
    public static ImageButton leftTime4;

    public static ImageButton addbtn11;
    public static ImageButton addbtn12;
    public static ImageButton addbtn21;
    public static ImageButton addbtn22;
    private static ArrayList<HashMap<String, String>> cameras = null;


    static String time_Zone="";
    /**
     * This is the acDisplay index used when a live cell is dropped for removal.
     */
    public static int clickedIndexLive=0;

    public static String TAG = "VideoPlayerActivity";

    AnimationDrawable drawable;
     static ZoomLayout tv11;
     static ZoomLayout tv12;
     static ZoomLayout tv21;
     static ZoomLayout tv22;


    public static String myClipTitle="";


    class MakeClipAsync extends AsyncTask<String, String, String> {
        String cameraId,sessionPlayId;
        private String moveTime="";
        private ProgressDialog dialog;

        private MakeClipAsync(String cameraId,String sessionPlayId) {
            this.cameraId = cameraId;
            this.sessionPlayId=sessionPlayId;

        }


        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            // The dialog was just created, so it is never already showing here. The check always
            // passes.
            if (!(dialog.isShowing())) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... args2) {
            // These are the offsets, in the units returned by GetCurrentPlayedDate, before and
            // after the current time.
            int sTOff = 30, eTOff = 90;
            JsonParserWebService ob2 = new JsonParserWebService();

            String cTimeLink=Constant.BaseUrl + "play/GetCurrentPlayedDate?sessionId="
                    + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + sessionPlayId + "&cameraId=" + cameraId;
            String currentTimeS = ob2.getContent(cTimeLink);
            try {
                Log.e("makeclip", "currentTimeS " + currentTimeS);
                // The clip window runs from 30 before to 90 after the current play time. For
                // example, a reply of "1000" gives StartDate 970 and EndDate 1090, a 120-unit
                // span. A null, non-numeric or out-of-int-range reply makes parseInt throw, and
                // the task then returns null.
                long StartDate = Integer.parseInt(currentTimeS) - sTOff;
                Log.e("makeclip", "StartDate:" + StartDate);
                long EndDate = Integer.parseInt(currentTimeS) + eTOff;
                Log.e("makeclip", "EndDate:" + EndDate);
                // The time lookup above uses the cameraId and sessionPlayId passed to the
                // constructor. This request instead reads them from selectedCameraArray at
                // indexSelectedCameraInList, so that index must still point at the same camera
                // when the task runs.
                String linkMoveTo =Constant.BaseUrl + "play/MakeClip?sessionId="
                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + VideoPlayerFragment.selectedCameraArray.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraSessionPlayId()
                        + "&cameraId=" + VideoPlayerFragment.selectedCameraArray.get(VideoPlayerFragment.indexSelectedCameraInList).getCameraId() + "&timezone=" + VideoPlayerFragment.time_Zone
                        + "&actionTimeZone=before&StartDate=" + StartDate
                        + "&EndDate=" + EndDate+ "&title="+myClipTitle;

                Log.e("makeclip", "linkMoveTo " + linkMoveTo);
                return ob2.getContent(linkMoveTo);
            } catch (NumberFormatException nfe) {
                return null;
            }

        }


        @Override
        protected void onPostExecute(String res) {

            if (res != null && !(res.equalsIgnoreCase(""))) {
                // Only a "Pending" reply, in any letter case, counts as success. Any other
                // non-empty text shows the error message.
                if (res.equalsIgnoreCase("Pending")) {

                    Toast.makeText(mActivity, R.string.success_make_clip, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, R.string.error_make_clip, Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(mActivity, R.string.error_make_clip, Toast.LENGTH_SHORT).show();

            }

            // The dialog is always created in onPreExecute, so it is never null here.
            if (dialog.isShowing())
                dialog.dismiss();
            super.onPostExecute(res);
        }
    }



    class GetTimeZone extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... args) {
            JsonParserWebService jParser = new JsonParserWebService();
            String result = jParser.getContent(args[0]);
            // The raw reply is stored even when it is null or empty. onPostExecute only writes
            // time_Zone again when the reply is non-empty.
            time_Zone = result;
            return time_Zone;
        }


        protected void onPostExecute(String res) {
            if (res != null && !(res.equalsIgnoreCase(""))) {
                time_Zone = res;
            }
            super.onPostExecute(res);
        }

    }



    /**
     * Being static, this task reaches the screen only through the static mActivity, which must be
     * set before execute().
     */
    static class PlayLive extends AsyncTask<String, String, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(mActivity);
            dialog.setMessage(mActivity.getString(R.string.loading) + "...");
            if (!(dialog.isShowing())) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        protected String doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            return jParser.getContent(args[0]);
        }


        protected void onPostExecute(String res) {

            if (res != null) {

                if (!(res.equalsIgnoreCase(""))) {

                }
            }

            // The dialog is dismissed whatever the reply, including null.
            dialog.dismiss();
            super.onPostExecute(res);
        }

    }



    /**
     * Handles dragging a video cell onto the header to remove it. Every event returns true so the
     * listener keeps receiving the drag after ACTION_DRAG_STARTED.
     */
    class MyDragListener implements View.OnDragListener {

        public MyDragListener() {
        }

        @SuppressLint("RestrictedApi")
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // While a drag is running, the header switches to delete mode: its usual
                    // controls hide and the delete button shows. ACTION_DRAG_ENDED reverses this.
                    headerLayout.setBackgroundColor(Color.parseColor("#D33669"));

                    backBtn.setVisibility(View.INVISIBLE);
                    settings_btn.setVisibility(View.INVISIBLE);
                    nameCamera.setVisibility(View.INVISIBLE);
                    delete_btn.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                // The platform delivers ACTION_DRAG_ENDED after ACTION_DROP, so the drop branch
                // still sees the selected index before it is reset below.
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.e(TAG, "ACTION_DRAG_ENDED");
                    delete_btn.setVisibility(View.GONE);
                    headerLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));

                    backBtn.setVisibility(View.VISIBLE);
                    settings_btn.setVisibility(View.VISIBLE);
                    nameCamera.setVisibility(View.VISIBLE);
                    fl11.setBackgroundResource(R.drawable.normal_video_border);
                    fl12.setBackgroundResource(R.drawable.normal_video_border);
                    fl21.setBackgroundResource(R.drawable.normal_video_border);
                    fl22.setBackgroundResource(R.drawable.normal_video_border);
                    nameCamera.setText("");
                    // The PTZ controls are hidden and the footer restored only when the camera's
                    // PTZ flag is "1". The footer chosen depends on Constant.ISJARVIS.
                    if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                        ptz_controlLayout.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                        if (Constant.ISJARVIS)
                            llbtnfooter.setVisibility(View.VISIBLE);
                        else
                            ll_footer.setVisibility(View.VISIBLE);

                        qualiteVideo_layout.setVisibility(View.GONE);
                        myPTZFab.setVisibility(View.GONE);

                    }
                    Log.e(TAG, "drag indexSelectedCameraInList==" + indexSelectedCameraInList);
                    for (int i = 0; i < cameras.size(); i++) {
                        Log.e(TAG, "drag cameras name==" + cameras.get(i));
                    }
                    // This must read myCamerasList before indexSelectedCameraInList is set to -1
                    // below. At -1 the get() would throw.
                    CameraPar cam = VideoPlayerFragment.myCamerasList.get(VideoPlayerFragment.indexSelectedCameraInList);
                    Log.e(TAG, " drag cam.getName()==" + cam.getName());
                    HashMap<String, String> c = new HashMap<>();
                    c.put("cameraName", cam.getName());
                    c.put("cameraId", cam.getCameraId());
                    // The camera goes back into cameras only when isNewItem(cam) is true.
                    if (isNewItem(cam)) {
                        cameras.add(c);
                    }
                    // -1 marks that no cell is selected. EspaceClientActivity.indexCamera is kept
                    // equal to it.
                    indexSelectedCameraInList = -1;
                    EspaceClientActivity.indexCamera = indexSelectedCameraInList;
                    break;


                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DROP:
                    //v:view when to drag
                    Log.e(VideoPlayerFragment.TAG, "v:view when to drag  ==" + v);
                    //dragView : view to be drag
                    View dragView = (View) event.getLocalState();
                    Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragView : view to be dragen ==" + dragView);
                    View dragViewChild = null;
                    // The local state is expected to be the dragged FrameLayout cell, with a
                    // FrameLayout parent. Any other view type makes these casts throw.
                    FrameLayout fl1 = (FrameLayout) dragView;
                    FrameLayout fl2 = (FrameLayout) fl1.getParent();
                    dragViewChild = fl1.getChildAt(0);
                    Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild: child of the dragen view  ==" + dragViewChild);
                    // Only a drop on a RelativeLayout target clears the cell. Drops elsewhere
                    // change nothing.
                    if (v instanceof RelativeLayout) {
                        if (dragViewChild instanceof TextView) {
                            dragViewChild.setVisibility(View.GONE);

                        } else if (dragViewChild instanceof TextureView) {
                            // The display is reset and the play session closed before the
                            // TextureView is removed, while indexSelectedCameraInList still names
                            // the dropped camera. The display reset uses clickedIndexLive, not the
                            // cell's own position.
                            acDisplay[clickedIndexLive].ResetDisplay();

                            closePlaySessionTask(selectedCameraArray.get(indexSelectedCameraInList).getCameraSessionPlayId());

                            fl1.removeView(dragViewChild);
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild: new child of the dragen view  ==" + fl1.getChildAt(0));
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild 0 ==" + fl1.getChildAt(0));
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild 1==" + fl1.getChildAt(1));
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG dragViewChild 2 ==" + fl1.getChildAt(2));
                        }

                        fl2.setBackgroundResource(R.drawable.normal_video_border);

                        // The cell IDs map to fixed slots: tv11 to 0, tv12 to 1, tv21 to 2 and
                        // tv22 to 3. Each slot has its own text, leftTime and add button.
                        // selectedCameraArray must hold at least four entries.
                        if (fl1.getId() == tv11.getId()) {
                            // addView on a view that already has a parent throws
                            // IllegalStateException, so the button is only re-added when it is
                            // detached.
                            if (addbtn11.getParent() == null)
                                fl1.addView(addbtn11);
                            text11.setVisibility(View.GONE);
                            // Clearing the animation first keeps it from running on a view that is
                            // being hidden.
                            leftTime1.setAnimation(null);
                            leftTime1.setVisibility(View.GONE);
                            addbtn11.setVisibility(View.VISIBLE);
                            selectedCameraArray.get(0).setName("");
                            // A null camera id marks the slot as empty.
                            selectedCameraArray.get(0).setCameraId(null);
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG_tv11");

                        }
                        if (fl1.getId() == tv12.getId()) {
                            if (addbtn12.getParent() == null)
                                fl1.addView(addbtn12);
                            text12.setVisibility(View.GONE);
                            leftTime2.setAnimation(null);
                            leftTime2.setVisibility(View.GONE);
                            addbtn12.setVisibility(View.VISIBLE);
                            selectedCameraArray.get(1).setName("");
                            selectedCameraArray.get(1).setCameraId(null);
                            Log.e(VideoPlayerFragment.TAG, "ACTION_DRAG_tv12");

                        }
                        if (fl1.getId() == tv21.getId()) {
                            if (addbtn21.getParent() == null)
                                fl1.addView(addbtn21);
                            leftTime3.setAnimation(null);
                            leftTime3.setVisibility(View.GONE);
                            text21.setVisibility(View.GONE);
                            Log.e(TAG, "ACTION_DRAG_tv21");
                            addbtn21.setVisibility(View.VISIBLE);
                            selectedCameraArray.get(2).setName("");
                            selectedCameraArray.get(2).setCameraId(null);

                        }
                        if (fl1.getId() == tv22.getId()) {
                            if (addbtn22.getParent() == null)
                                fl1.addView(addbtn22);
                            leftTime4.setAnimation(null);
                            leftTime4.setVisibility(View.GONE);
                            text22.setVisibility(View.GONE);
                            addbtn22.setVisibility(View.VISIBLE);
                            Log.e(TAG, "ACTION_DRAG_22");
                            selectedCameraArray.get(3).setName("");
                            selectedCameraArray.get(3).setCameraId(null);

                        }
                    }
                    break;
            }
            return true;
        }


    }


}
