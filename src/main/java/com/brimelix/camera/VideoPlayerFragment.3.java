package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.SelectedCameraPar;
import com.fenvato.camera.view.ZoomLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.HashMap;

import video.test.com.ac_player.AC_DISPLAY;

/**
 * Live view with up to four camera quadrants (tv11, tv12, tv21, tv22). Most state is static so the
 * static helpers can reach it without an instance. All views must be bound before openMultiScreen
 * runs.
 */
public class VideoPlayerFragment extends Fragment {
    AnimationDrawable drawable;

    /**
     * Holds cameraName/cameraId maps. An entry is dropped when its duplicate slot is cleared.
     */
    private  static ArrayList<HashMap<String, String>> cameras = null;

    public static String TAG = "VideoPlayerActivity";
    /**
     * The clicked* fields describe the camera currently in focus. removeDuplicatedCamera rewrites
     * them together when it picks the entry to keep.
     */
    public static TextureView clickedTexture;
    public static ZoomLayout clickedLayout;
    public static FrameLayout clickedParentLayout;
    public static TextView clickedText;
    public static String clickedSessionPlayId = "", clickedServerIp = "";
    public static String clickedCameraId="";
    public static int clickedIndexLive = 0;
    public static ImageButton clickedAddBtn, zoomVideo,imgbtncapture;
    public static int orientation;
    public static SessionManager mSession;
    public static FloatingActionButton myPTZFab;
    public static ArrayList<CameraPar> myCamerasList;
    public static int indexSelectedCameraInList;
    public static SelectedCameraPar clickedCameraSelected;
    /**
     * Reset to 3 whenever openMultiScreen zooms the clicked layout out.
     */
    public static int counter=3;
    public static Button btn_call_preset,btncreationvideoclip;
    public static LinearLayout llbtnfooter, ll_footer,panoramicLayout;
    public static ImageButton addbtn11, addbtn12, addbtn21, addbtn22;
    public static FrameLayout fl11, fl12, fl21, fl22;
    public static ImageButton imgbtn_fourcam_old;
    public static ImageButton leftTime1, leftTime2, leftTime3, leftTime4;
    public static ImageButton openLive4;
    public static RelativeLayout ptz_controlLayout;
    public static RelativeLayout qualiteVideo_layout;
    public static RelativeLayout rlptzparent;
    public static ArrayList<SelectedCameraPar> selectedCameraArray;
    public static TextView text11, text12, text21, text22;
    static ZoomLayout tv11, tv12, tv21, tv22;
    /**
     * One display per quadrant, addressed by a camera's live index.
     */
    public static AC_DISPLAY[] acDisplay = new AC_DISPLAY[4];
    /**
     * True in single-quadrant view and false in the grid. Set only by openMultiScreen.
     */
    public static boolean oneCamera = true;

    /**
     * Switches between a single quadrant and the four-quadrant grid. Any zoom on the clicked
     * layout is undone first, and the zoom button is set back to its zoom-in state.
     */
    public static  void openMultiScreen(ZoomLayout selectedLayout, Boolean screenState) {
        clickedLayout.zoomOut();
        counter=3;
        zoomVideo.setImageResource(R.drawable.zoom_in_new);

        int[] tv =
                new int[] { tv11.getId(), tv12.getId(), tv21.getId(), tv22.getId() };

            // False shows only selectedLayout. If it matches none of the four quadrants, only the
            // icons and the oneCamera flag change, and all quadrant visibilities stay as they
            // were.
            if (!screenState) {
                //1 cam
                openLive4.setImageResource(R.drawable.four_cam);
                imgbtn_fourcam_old.setImageResource(R.drawable.four_cam);
                oneCamera = true;
                if (selectedLayout.getId() == tv11.getId()) {
                    fl11.setBackgroundResource(R.drawable.video_border);
                    fl12.setVisibility(View.GONE);
                    fl21.setVisibility(View.GONE);
                    fl22.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv11.getId():" );
                    tv11.cancelPinchZoom(tv11);
                } else if (selectedLayout.getId() == tv12.getId()) {
                    fl12.setBackgroundResource(R.drawable.video_border);
                    fl11.setVisibility(View.GONE);
                    fl21.setVisibility(View.GONE);
                    fl22.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv12.getId():" );
                    tv12.cancelPinchZoom(tv12);
                } else if (selectedLayout.getId() == tv21.getId()) {
                    fl21.setBackgroundResource(R.drawable.video_border);
                    fl12.setVisibility(View.GONE);
                    fl11.setVisibility(View.GONE);
                    fl22.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv21.getId():" );
                    tv21.cancelPinchZoom(tv21);
                } else if (selectedLayout.getId() == tv22.getId()) {
                    fl22.setBackgroundResource(R.drawable.video_border);
                    fl12.setVisibility(View.GONE);
                    fl21.setVisibility(View.GONE);
                    fl11.setVisibility(View.GONE);
                    Log.e("openMultiScreen", " selectedLayout.getId()==tv22.getId():" );
                    tv22.cancelPinchZoom(tv22);
                }
            }else {
                //all screen
                openLive4.setImageResource(R.drawable.one_cam_new);
                imgbtn_fourcam_old.setImageResource(R.drawable.one_cam_new);
                oneCamera = false;
                fl11.setBackgroundResource(R.drawable.normal_video_border);
                fl12.setBackgroundResource(R.drawable.normal_video_border);
                fl21.setBackgroundResource(R.drawable.normal_video_border);
                fl22.setBackgroundResource(R.drawable.normal_video_border);
                // In the grid, every quadrant gets the normal border first. Then the clicked one
                // is highlighted, so exactly one highlight remains.
                clickedParentLayout.setBackgroundResource(R.drawable.video_border);
                fl11.setVisibility(View.VISIBLE);
                fl12.setVisibility(View.VISIBLE);
                fl21.setVisibility(View.VISIBLE);
                fl22.setVisibility(View.VISIBLE);

                tv11.cancelPinchZoom(tv11);
                tv12.cancelPinchZoom(tv12);
                tv21.cancelPinchZoom(tv21);
                tv22.cancelPinchZoom(tv22);
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e(TAG, "  before getName.():"+ selectedCameraArray.get(i).getName());
                }
                Log.e("selectedCameraArray", "size = "+ selectedCameraArray.size());
                // Duplicates are cleared only when the clicked camera is still in the selection.
                // Showing the grid is what exposes two quadrants playing the same camera.
                if (selectedCameraArray.contains(clickedCameraSelected)){
                    Log.e(TAG, " contains=true");
                     removeDuplicatedCamera(indexSelectedCameraInList);
                }
                for (int i = 0; i < selectedCameraArray.size(); i++) {
                    Log.e(TAG, " after getName.():"+ selectedCameraArray.get(i).getName());
                }
            }


    }

    /**
     * Finds pairs of selected entries whose names match ignoring case and clears one entry of each
     * pair. The entry bound to clickedLayout is kept and becomes the clicked camera, and the other
     * is cleared. If neither entry sits in clickedLayout, the later entry j is kept and the
     * earlier entry i is cleared. Entries with a null name are never compared. Because cleared
     * entries get a null name, later passes skip them.
     */
    @SuppressLint("RestrictedApi")
    private static boolean removeDuplicatedCamera(int selectedIndex) {
        for (int i = 0; i < selectedCameraArray.size(); i++) {
            for (int j = i + 1; j < selectedCameraArray.size(); j++) {
                if (selectedCameraArray.get(i).getName()!=null && selectedCameraArray.get(j).getName()!=null && selectedCameraArray.get(i).getName().equalsIgnoreCase(selectedCameraArray.get(j).getName())) {
                    Log.e(TAG, "delete indexSelectedCameraInList =="+indexSelectedCameraInList);
                    Log.e(TAG, "delete clickedLayout =="+clickedLayout);
                    Log.e(TAG, "delete i =="+i);
                    Log.e(TAG, "delete i getName =="+selectedCameraArray.get(i).getCameraLayout());
                    Log.e(TAG, "delete j =="+j);
                    Log.e(TAG, "delete j getName =="+selectedCameraArray.get(j).getCameraLayout());

                    // the entry shown in the clicked layout is kept, its duplicate is cleared
                    int deleteIndex;
                    if(i>=0) {
                       if (clickedLayout==selectedCameraArray.get(i).getCameraLayout()) {

                            clickedTexture = selectedCameraArray.get(i).getCameraTexture();
                            clickedLayout = selectedCameraArray.get(i).getCameraLayout();
                            clickedParentLayout = selectedCameraArray.get(i).getParentLayout();
                            clickedCameraId = selectedCameraArray.get(i).getCameraId();
                            clickedSessionPlayId = selectedCameraArray.get(i).getCameraSessionPlayId();
                            clickedServerIp = selectedCameraArray.get(i).getCameraServerIp();
                            clickedIndexLive = selectedCameraArray.get(i).getCameraIndexLive();
                            clickedAddBtn = selectedCameraArray.get(i).getCameraAddBtn();
                           clickedText = selectedCameraArray.get(i).getCameraText();
                           clickedCameraSelected = selectedCameraArray.get(i);
                            // PTZ is on only when the flag equals "1", ignoring case. In any
                            // orientation other than landscape, the full PTZ panel and footer are
                            // shown. In landscape they are hidden and only the floating PTZ button
                            // stays.
                            if (selectedCameraArray.get(i).getCameraPTZEnable().equalsIgnoreCase("1")) {

                                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    ptz_controlLayout.setVisibility(View.VISIBLE);
                                    rlptzparent.setVisibility(View.VISIBLE);
                                    // The call-preset button needs both the camera's own flag and
                                    // the session capability. When it is shown, the clip-creation
                                    // button is hidden.
                                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                    if(Constant.ISJARVIS)llbtnfooter.setVisibility(View.VISIBLE);
                                    else ll_footer.setVisibility(View.VISIBLE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    myPTZFab.setVisibility(View.GONE);

                                } else {
                                    ptz_controlLayout.setVisibility(View.GONE);
                                    panoramicLayout.setVisibility(View.GONE);

                                   if(Constant.ISJARVIS) llbtnfooter.setVisibility(View.GONE);
                                   else ll_footer.setVisibility(View.GONE);
                                   qualiteVideo_layout.setVisibility(View.GONE);
                                   myPTZFab.setVisibility(View.VISIBLE);
                                }
                            } else {
                               ptz_controlLayout.setVisibility(View.GONE);
                               btn_call_preset.setVisibility(View.GONE);
                               if (Constant.ISJARVIS) llbtnfooter.setVisibility(View.VISIBLE);
                               else ll_footer.setVisibility(View.VISIBLE);
                               qualiteVideo_layout.setVisibility(View.GONE);
                               myPTZFab.setVisibility(View.GONE);
                            }
                            // The clicked entry i is kept, so its duplicate at j is the one
                            // cleared.
                            deleteIndex=j;

                        } else {

                            clickedTexture = selectedCameraArray.get(j).getCameraTexture();
                            clickedLayout = selectedCameraArray.get(j).getCameraLayout();
                            clickedParentLayout = selectedCameraArray.get(j).getParentLayout();
                            clickedCameraId = selectedCameraArray.get(j).getCameraId();
                            clickedSessionPlayId = selectedCameraArray.get(j).getCameraSessionPlayId();
                            clickedServerIp = selectedCameraArray.get(j).getCameraServerIp();
                            clickedIndexLive = selectedCameraArray.get(j).getCameraIndexLive();
                            clickedAddBtn = selectedCameraArray.get(j).getCameraAddBtn();
                           clickedText = selectedCameraArray.get(j).getCameraText();
                           clickedCameraSelected = selectedCameraArray.get(j);
                            if (selectedCameraArray.get(j).getCameraPTZEnable().equalsIgnoreCase("1")) {

                                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    ptz_controlLayout.setVisibility(View.VISIBLE);
                                    rlptzparent.setVisibility(View.VISIBLE);
                                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                                        if (mSession.get_cap_displayCallPreset()) {
                                            btn_call_preset.setVisibility(View.VISIBLE);
                                            btncreationvideoclip.setVisibility(View.GONE);
                                        } else btn_call_preset.setVisibility(View.GONE);
                                    } else
                                        btn_call_preset.setVisibility(View.GONE);
                                    if(Constant.ISJARVIS)llbtnfooter.setVisibility(View.VISIBLE);
                                    else ll_footer.setVisibility(View.VISIBLE);
                                    qualiteVideo_layout.setVisibility(View.GONE);
                                    myPTZFab.setVisibility(View.GONE);

                                } else {
                                    ptz_controlLayout.setVisibility(View.GONE);
                                    panoramicLayout.setVisibility(View.GONE);

                                   if(Constant.ISJARVIS) llbtnfooter.setVisibility(View.GONE);
                                   else ll_footer.setVisibility(View.GONE);
                                   qualiteVideo_layout.setVisibility(View.GONE);
                                   myPTZFab.setVisibility(View.VISIBLE);
                                }
                            } else {
                               ptz_controlLayout.setVisibility(View.GONE);
                               btn_call_preset.setVisibility(View.GONE);
                               qualiteVideo_layout.setVisibility(View.GONE);
                               myPTZFab.setVisibility(View.GONE);
                            }
                            // The entry at j is kept as the clicked camera, so the entry at i is
                            // cleared.
                            deleteIndex=i;
                        }

                        // Child 0 of the quadrant tells what it holds. A TextView is hidden, and a
                        // TextureView means a live stream that must be torn down.
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout().getChildAt(0) instanceof TextView) {
                            selectedCameraArray.get(deleteIndex).getCameraLayout().getChildAt(0).setVisibility(View.GONE);
                            Log.e(TAG, "delete TextView");
                        }


                        if (selectedCameraArray.get(deleteIndex).getCameraLayout().getChildAt(0) instanceof TextureView) {
                            // The slot's display is reset and its play session closed before its
                            // TextureView is detached. acDisplay is indexed by the live index, so
                            // that index must be 0 to 3.
                            acDisplay[selectedCameraArray.get(deleteIndex).getCameraIndexLive()].ResetDisplay();
                            closePlaySessionTask(selectedCameraArray.get(deleteIndex).getCameraSessionPlayId());
                            selectedCameraArray.get(deleteIndex).getCameraLayout().removeView(selectedCameraArray.get(deleteIndex).getCameraTexture());
                            Log.e(TAG, "delete TextureView");
                        }

                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv11) {
                            // A view can have only one parent, and adding one that is still
                            // attached throws, so the add button is re-attached only when it is
                            // detached.
                            if(addbtn11.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn11);
                            text11.setVisibility(View.GONE);
                            leftTime1.setAnimation(null);
                            leftTime1.setVisibility(View.GONE);
                            addbtn11.setVisibility(View.VISIBLE);
                            Log.e(TAG, "delete delete_tv11");
                        }
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv12) {
                            if(addbtn12.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn12);
                            text12.setVisibility(View.GONE);
                            leftTime2.setAnimation(null);
                            leftTime2.setVisibility(View.GONE);
                            addbtn12.setVisibility(View.VISIBLE);
                            Log.e(TAG, "delete delete_tv12");
                        }
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv21) {
                            if(addbtn21.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn21);
                            leftTime3.setAnimation(null);
                            leftTime3.setVisibility(View.GONE);
                            text21.setVisibility(View.GONE);
                            Log.e(TAG, "delete delete_tv21");
                            addbtn21.setVisibility(View.VISIBLE);

                        }
                        if (selectedCameraArray.get(deleteIndex).getCameraLayout() == tv22) {
                            if(addbtn22.getParent() ==null)
                                selectedCameraArray.get(deleteIndex).getCameraLayout().addView(addbtn22);

                            leftTime4.setAnimation(null);
                            leftTime4.setVisibility(View.GONE);
                            text22.setVisibility(View.GONE);
                            addbtn22.setVisibility(View.VISIBLE);
                            Log.e(TAG, "delete_22");
                        }
                        selectedCameraArray.get(deleteIndex).getParentLayout().setBackgroundResource(R.drawable.normal_video_border);


                        // A cleared PTZ camera takes its PTZ controls and floating button down
                        // with it.
                        if (selectedCameraArray.get(deleteIndex).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            ptz_controlLayout.setVisibility(View.GONE);
                            qualiteVideo_layout.setVisibility(View.GONE);
                            myPTZFab.setVisibility(View.GONE);
                        }
                        CameraPar newSelectedItem = new CameraPar();
                        for (CameraPar item : myCamerasList) {
                            if (item.getName().equals(selectedCameraArray.get(deleteIndex).getName())) {
                                newSelectedItem = item;
                            }
                        }

                    } else {
                        deleteIndex=i;
                    }


                    // The cleared entry stays in selectedCameraArray instead of being removed, so
                    // the list size and the positions of the other slots do not change. A layout,
                    // name and id of null, with indexes of -1, mark the slot as empty.
                    selectedCameraArray.get(deleteIndex).setCameraLayout(null);
                    selectedCameraArray.get(deleteIndex).setParentLayout(null);
                    selectedCameraArray.get(deleteIndex).setCameraTexture(null);
                    selectedCameraArray.get(deleteIndex).setCameraText(null);
                    selectedCameraArray.get(deleteIndex).setCameraId(null);
                    selectedCameraArray.get(deleteIndex).setName(null);
                    selectedCameraArray.get(deleteIndex).setCameraSessionPlayId(null);
                    selectedCameraArray.get(deleteIndex).setCameraAddBtn(null);
                    selectedCameraArray.get(deleteIndex).setCameraIndexLive(-1);
                    selectedCameraArray.get(deleteIndex).setCameraIndex(-1);
                    selectedCameraArray.get(deleteIndex).setSerialNumber(null);
                    selectedCameraArray.get(deleteIndex).setCameraPTZEnable(null);
                    selectedCameraArray.get(deleteIndex).setCameraCaptorEnable(null);



                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("cameraName", selectedCameraArray.get(deleteIndex).getName());
                    itemMap.put("cameraId", selectedCameraArray.get(deleteIndex).getCameraId());

                    // HashMap equality compares entries, so this removes the first map with equal
                    // cameraName and cameraId values. When nothing matches, cameras is left
                    // unchanged.
                    cameras.remove(itemMap);

                }
            }
        }
        // Always returns false. The result carries no information about whether anything was
        // cleared.
        return false;
    }

    public boolean hasPermissions(Context context, String... permissions) {
        // Runtime checks apply only from API 23. Below it, or with a null context or permission
        // list, or with no permissions given, the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, so a multi-permission request succeeds or fails on its
        // first entry alone.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                }else {
                    Log.e(TAG, "permission missing ! !== ");
                }

                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                    // Request 2 replays the capture click once permission is granted, so the user
                    // does not have to tap again. Request 1 only logs.
                    imgbtncapture.performClick();
                }else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                break;

        }

    }

    private byte[] short2byte(short[] sData) {
        int shortArrsize = sData.length;
        byte[] bytes = new byte[shortArrsize * 2];
        for (int i = 0; i < shortArrsize; i++) {
            // Little-endian: the low byte comes first. For example, 0x1234 becomes {0x34, 0x12},
            // and -1 becomes {0xFF, 0xFF}. The output is twice the input length, and an empty
            // input gives an empty array.
            bytes[i * 2] = (byte) (sData[i] & 0x00FF);
            bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
            // Each source sample is zeroed as it is copied, so the caller's array is emptied as a
            // side effect.
            sData[i] = 0;
        }
        return bytes;
    }


}
