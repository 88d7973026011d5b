package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.view.ZoomLayout;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;

/**
 * Video player fragment. On screen orientation changes it rearranges the
 * layouts, buttons and video views for landscape or portrait and logs the
 * view sizes.
 */
public class VideoPlayerFragment extends Fragment {
    public static Button btncreationvideoclip;
    public static Button btn_call_preset;

    public static AC_TIMELINE mTimeline;
    public static SessionManager mSession;

    public static ImageButton imgbtn_fourcam_old, imgbtn_delete_old, imgbtn_flipscreen_old;

    /**
     * Cleared on every switch to portrait.
     */
    private static Boolean touche;
    public static RelativeLayout Interphonie, ptz_controlLayout;

    public static ImageButton micro;
    public static RelativeLayout microlayout;
    public static RelativeLayout qualiteVideo_layout;

    public static RelativeLayout liveLayout, videoLayout;
    public static RelativeLayout homeLayout;

    /**
     * Read only for the portrait grid size; while they are 0, the grid gets 0 width.
     */
    private static int DeviceTotalHeight, DeviceTotalWidth;
    /**
     * These are static, so all instances share them, and every configuration change overwrites
     * width and height.
     */
    public static int orientation, indexSelectedCameraInList, height, width, statusBarHeight;
    public static boolean showingFirst = false, showingMediaFirst = false;
    public static Activity mActivity;
    public static FloatingActionButton myMediaFab, myPTZFab;
    public static RelativeLayout mediacontrollerLayout;
    public static LinearLayout panoramicLayout, llbtnfooter, ll_footer;
    public static LinearLayout closeLayout;
    public static RelativeLayout headerLayout;
    public static TextureView texture11, texture12, texture21, texture22;
    static ZoomLayout tv11, tv12, tv21, tv22;
    View v;
    RelativeLayout.LayoutParams paramshome;
    GridLayout fourLive;
    LinearLayout controller, controller_paysage;
    ImageButton btnflipscreen;
    DisplayMetrics metrics;
    AnimationDrawable drawable;
    public static FrameLayout fl11, fl12, fl21, fl22;

    public static RelativeLayout rlptzparent;
    public static Button btnlecturelive;
    public static ArrayList<CameraPar> myCamerasList;
    LinearLayout ll_zones_preset;

    //------------------------------------------------Functions---------------------------------------------------------
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Rebuilds the layout for the current orientation. Landscape makes the live view fill the
        // display and hides the header, footer and control panels. Portrait restores the header,
        // footer, PTZ and media controls below the live options. mActivity, v and every static
        // view used here must be set first, or a NullPointerException is thrown.
        super.onConfigurationChanged(newConfig);
        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");
        metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // homeLayout's params are read here but applied only at the end of the method.
        paramshome = (RelativeLayout.LayoutParams) homeLayout.getLayoutParams();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        Log.e("oneCam", "::::::::::::::::::::::::::::::::::::::::::::::::::::");
        Log.e("oneCam", "metrics.widthPixels::" + metrics.widthPixels);
        Log.e("oneCam", "metrics.heightPixels::" + metrics.heightPixels);

        // width and height were just set from these same metrics, so both ratios are 1.0 (e.g.
        // 1080 / 1080). The else branch runs and leaves width and height at the display size. If
        // widthPixels is 0, 0 / 0 gives NaN, the comparison is false, and both width and height
        // end up 0, because an int cast of NaN gives 0.
        float ratioW = (float) metrics.widthPixels / (float) width,
                ratioH = (float) metrics.heightPixels / (float) height;


        if (ratioW > ratioH) {

            height = metrics.heightPixels;
            width = (int) ((float) width * ratioH);

        } else {

            width = metrics.widthPixels;
            height = (int) ((float) height * ratioW);
        }


        Log.e("oneCam", " height==" + height);
        Log.e("oneCam", " width==" + width);

        // The orientation is read after super.onConfigurationChanged, so it reflects the new
        // configuration.
        orientation = getResources().getConfiguration().orientation;


        RelativeLayout rlptz = v.findViewById(R.id.rlptz);
        rlptz.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.GONE);

        rlptz.setVisibility(View.VISIBLE);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mTimeline != null && mTimeline.isShowing()) {
                mTimeline.setVisibility(View.GONE);
            }
            ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.VISIBLE);
            ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.VISIBLE);

            // Clears the 50 dp bottom margin that the portrait branch gives rlptz.
            RelativeLayout.LayoutParams paramsRlptz = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
            paramsRlptz.setMargins(0, 0, 0, 0);
            rlptz.setLayoutParams(paramsRlptz);

            ll_zones_preset.setVisibility(View.GONE);

            LinearLayout llzoomslider = v.findViewById(R.id.lltest);
            llzoomslider.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

            controller.setBackgroundColor(getActivity().getColor(R.color.transparent));
            Log.e("setRotation", "   mediacontrollerLayout.setRotation(90);");

            Log.e("zoom", " from landscape");
            Log.e("zoom", "  indexSelectedCameraInList==" + indexSelectedCameraInList);
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
            btnflipscreen.setVisibility(View.VISIBLE);
            EspaceClientActivity.hide_header();

            // A negative index means no camera is selected, and the PTZ FAB keeps its previous
            // visibility. A non-negative index must be below myCamerasList.size(), and
            // getCameraPTZEnable() must not return null. Only the text "1" (case ignored) counts
            // as enabled.
            if (indexSelectedCameraInList >= 0) {

                if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                    myPTZFab.setVisibility(View.VISIBLE);
                } else {
                    myPTZFab.setVisibility(View.GONE);
                }
            }
            // Resets both FABs to their collapsed look and clears showingFirst and
            // showingMediaFirst, so both menus are marked as not showing.
            myMediaFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            showingFirst = false;
            showingMediaFirst = false;
            myMediaFab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
            myMediaFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            myPTZFab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
            myPTZFab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
            myPTZFab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
            showingFirst = false;
            showingMediaFirst = false;
            myMediaFab.setVisibility(View.VISIBLE);

            panoramicLayout.setVisibility(View.GONE);

            Interphonie.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            ptz_controlLayout.setVisibility(View.GONE);
            mediacontrollerLayout.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
            qualiteVideo_layout.setVisibility(View.GONE);
            microlayout.setVisibility(View.GONE);
            // Constant.ISJARVIS selects which footer this build uses, llbtnfooter or ll_footer.
            // The other footer is left untouched.
            if (Constant.ISJARVIS)
                llbtnfooter.setVisibility(View.GONE);
            else
                ll_footer.setVisibility(View.GONE);


            // liveLayout takes the full display size computed above, with no margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
            params.width = width;
            params.height = height;
            params.setMargins(0, 0, 0, 0);
            liveLayout.setLayoutParams(params);


            RelativeLayout.LayoutParams paramsfourLive = (RelativeLayout.LayoutParams) fourLive
                    .getLayoutParams();
            paramsfourLive.width = width;
            paramsfourLive.height = height;
            paramsfourLive.setMargins(0, 0, 0, 0);

            // These logs read the size from the last layout pass. The params set here take effect
            // only at the next layout, so the logged values are the old size.
            Log.e("oneCam", " fourLive.getWidth()==" + fourLive.getWidth());
            Log.e("oneCam", " fourLive.getHeight()==" + fourLive.getHeight());
            Log.e("oneCam", " statusBarHeight==" + statusBarHeight);
            Log.e("oneCam", " (height-statusBarHeight)==" + (height - statusBarHeight));

            fourLive.setLayoutParams(paramsfourLive);


            RelativeLayout.LayoutParams videoLayParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Undoes the BELOW rl_live_options rule that portrait adds, so the video fills the
            // whole parent.
            videoLayParams.removeRule(RelativeLayout.BELOW);
            videoLayout.setLayoutParams(videoLayParams);

            RelativeLayout.LayoutParams params_ptz = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
            params_ptz.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params_ptz.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params_ptz.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params_ptz.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // convertDpToPixel scales by densityDpi / 160, so 10 dp at 480 dpi gives 30 px.
            int margin = (int) convertDpToPixel(10, metrics);
            params_ptz.bottomMargin = margin;
            ptz_controlLayout.setLayoutParams(params_ptz);

            RelativeLayout.LayoutParams paramsinter = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
            paramsinter.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsinter.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsinter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsinter.addRule(RelativeLayout.CENTER_HORIZONTAL);

            int marginInter = (int) convertDpToPixel(10, metrics);
            paramsinter.bottomMargin = marginInter;
            Interphonie.setLayoutParams(paramsinter);


            RelativeLayout.LayoutParams paramsmediaController = (RelativeLayout.LayoutParams) mediacontrollerLayout.getLayoutParams();
            // Integer arithmetic: a 2340 px width gives 2340 * 95 / 100 = 2223 px. The 150 dp side
            // margins are 450 px each at 480 dpi.
            paramsmediaController.width = (width * 95) / 100;
            paramsmediaController.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsmediaController.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsmediaController.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsmediaController.bottomMargin = (int) convertDpToPixel(20, metrics);
            paramsmediaController.leftMargin = (int) convertDpToPixel(150, metrics);
            paramsmediaController.rightMargin = (int) convertDpToPixel(150, metrics);

            mediacontrollerLayout.setLayoutParams(paramsmediaController);


            // sw and sh are only logged; no layout uses them.
            Display display = getActivity().getWindowManager().getDefaultDisplay();


            Point size = new Point();
            display.getSize(size);
            int sw = size.x;
            int sh = size.y;

            Log.e("Width", "" + sw);
            Log.e("height", "" + sh);

            Log.e("OnconfigLandscape", "Screen width = " + sw + "\tScreean height =" + sh);
            // One-shot listener: it removes itself on the first layout callback, so it does not
            // log on every later pass. Its locals width and height shadow the static fields and
            // leave them unchanged.
            tv11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int width = tv11.getWidth();
                    int height = tv11.getHeight();
                    tv11.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Log.e("OnconfigLandscape", "GetViewTreeObserver : tv11.getWidth==" + width + " tv11.getHeight==" + height + " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth() + " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());
                }
            });

            fl11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int width11 = fl11.getWidth();
                    int height11 = fl11.getHeight();
                    fl11.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    Log.e("OnconfigLandscape", "GetViewTreeObserver : fl11.getWidth==" + width11 + " tv11.getHeight==" + height11 + " tv11.getMeasuredWidth==" + fl11.getMeasuredWidth() + " fl11.getMeasuredHeight==" + fl11.getMeasuredHeight());
                }
            });

            // These posted runnables run later on the UI thread and only log sizes; they change no
            // view state.
            tv11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv11.getWidth==" + tv11.getWidth() + " tv11.getHeight==" + tv11.getHeight() + " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth() + " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());

                }
            });
            tv12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv12.getWidth==" + tv12.getWidth() + " tv12.getHeight==" + tv12.getHeight() + " tv12.getMeasuredWidth==" + tv12.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv12.getMeasuredHeight());

                }
            });
            tv21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv21.getWidth==" + tv21.getWidth() + " tv21.getHeight==" + tv21.getHeight() + " tv22.getMeasuredWidth==" + tv21.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv21.getMeasuredHeight());

                }
            });
            tv22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " tv22.getWidth==" + tv22.getWidth() + " tv22.getHeight==" + tv22.getHeight() + " tv22.getMeasuredWidth==" + tv22.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv22.getMeasuredHeight());

                }
            });
            fl11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl11.getWidth==" + fl11.getWidth() + " fl11.getHeight==" + fl11.getHeight() + " fl11.getMeasuredWidth==" + fl11.getMeasuredWidth() + " fl11.getMeasuredHeight==" + fl11.getMeasuredHeight());

                }
            });
            fl12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl12.getWidth==" + fl12.getWidth() + " fl12.getHeight==" + fl12.getHeight() + " fl12.getMeasuredWidth==" + fl12.getMeasuredWidth() + " fl12.getMeasuredHeight==" + fl12.getMeasuredHeight());

                }
            });
            fl21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl21.getWidth==" + fl21.getWidth() + " fl21.getHeight==" + fl21.getHeight() + " fl21.getMeasuredWidth==" + fl21.getMeasuredWidth() + " fl21.getMeasuredHeight==" + fl21.getMeasuredHeight());

                }
            });
            fl22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " fl22.getWidth==" + fl22.getWidth() + " fl22.getHeight==" + fl22.getHeight() + " fl22.getMeasuredWidth==" + fl22.getMeasuredWidth() + " fl22.getMeasuredHeight==" + fl22.getMeasuredHeight());

                }
            });

            texture11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture11.getWidth==" + texture11.getWidth() + " texture11.getHeight==" + texture11.getHeight() + " texture11.getMeasuredWidth==" + texture11.getMeasuredWidth() + " texture11.getMeasuredHeight==" + texture11.getMeasuredHeight());

                }
            });
            texture12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture12.getWidth==" + texture12.getWidth() + " texture12.getHeight==" + texture12.getHeight() + " texture12.getMeasuredWidth==" + texture12.getMeasuredWidth() + " texture12.getMeasuredHeight==" + texture12.getMeasuredHeight());

                }
            });
            texture21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture21.getWidth==" + texture21.getWidth() + " texture21.getHeight==" + texture21.getHeight() + " texture21.getMeasuredWidth==" + texture21.getMeasuredWidth() + " texture21.getMeasuredHeight==" + texture21.getMeasuredHeight());

                }
            });
            texture22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigLandscape", " texture22.getWidth==" + texture22.getWidth() + " texture22.getHeight==" + texture22.getHeight() + " texture22.getMeasuredWidth==" + texture22.getMeasuredWidth() + " texture22.getMeasuredHeight==" + texture22.getMeasuredHeight());

                }
            });
        } else {

            ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.GONE);
            ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.GONE);
            // With ISJARVIS, portrait depends on btnlecturelive's label. When it equals
            // R.string.playback, PTZ and preset controls follow the selected camera. Any other
            // label shows the timeline and hides the PTZ controls.
            if (Constant.ISJARVIS) {
                if (btnlecturelive.getText().toString().equalsIgnoreCase(getString(R.string.playback))) {
                    if (indexSelectedCameraInList >= 0) {
                        if (mTimeline != null && mTimeline.isShowing()) {
                            mTimeline.setVisibility(View.GONE);
                        }
                        if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                            ptz_controlLayout.setVisibility(View.VISIBLE);
                            rlptzparent.setVisibility(View.VISIBLE);
                            // The preset button needs both the camera's call-preset flag and the
                            // session capability. When it is shown, btncreationvideoclip is hidden
                            // in its place.
                            if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                                if (mSession.get_cap_displayCallPreset()) {
                                    btn_call_preset.setVisibility(View.VISIBLE);
                                    btncreationvideoclip.setVisibility(View.GONE);
                                } else
                                    btn_call_preset.setVisibility(View.GONE);
                            } else
                                btn_call_preset.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // mTimeline is dereferenced here without a null check, so it must already be
                    // set whenever this path runs.
                    mTimeline.setVisibility(View.VISIBLE);
                    ptz_controlLayout.setVisibility(View.GONE);
                }
            }
            // Portrait gives rlptz a 50 dp bottom margin, which is 150 px at density 3.0.
            // Landscape resets it to 0.
            RelativeLayout.LayoutParams paramsFLJoys = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
            paramsFLJoys.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
            rlptz.setLayoutParams(paramsFLJoys);


            LinearLayout llzoomslider = v.findViewById(R.id.lltest);
            llzoomslider.setGravity(Gravity.CENTER);

            controller_paysage.setVisibility(View.GONE);
            // The controller gets an opaque background in portrait and a transparent one in
            // landscape.
            controller.setBackgroundColor(getActivity().getColor(R.color.app_media_controller_background));
            Log.e("setRotation", "   mediacontrollerLayout.setRotation(0);");

            // Pairs with hide_header in the landscape branch.
            EspaceClientActivity.show_header();
            btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));


            btnflipscreen.setVisibility(View.GONE);
            Log.e("zoom", " from portrait");
            microlayout.setVisibility(View.VISIBLE);

            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            // touche is cleared together with the reset of the microphone icon and its tint.
            touche = false;


            Log.e("indexSelectedCam", "indexSelectedCameraInList = " + indexSelectedCameraInList);
            // Same index rules as in landscape. A negative index skips this block, so PTZ, footer
            // and preset visibility keep their previous state.
            if (indexSelectedCameraInList >= 0) {
                if (myCamerasList.get(indexSelectedCameraInList).getCameraPTZEnable().equalsIgnoreCase("1")) {
                    if (Constant.ISJARVIS) {
                        // ll_zones_preset is hidden here only when the session lacks the
                        // call-preset capability; this method never makes it visible.
                        if (!mSession.get_cap_displayCallPreset())
                            ll_zones_preset.setVisibility(View.GONE);
                    }
                    ptz_controlLayout.setVisibility(View.VISIBLE);
                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                        if (mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        } else
                            btn_call_preset.setVisibility(View.GONE);
                    } else
                        btn_call_preset.setVisibility(View.GONE);
                    rlptzparent.setVisibility(View.VISIBLE);


                    closeLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.VISIBLE);
                    } else
                        ll_footer.setVisibility(View.VISIBLE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    Interphonie.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        // Playback is enabled only if the permission list exists and holds
                        // "review_playback". Otherwise its enabled state is not changed here.
                        if (ApplicationJarvis.list_permission_user != null
                                && ApplicationJarvis.list_permission_user.contains("review_playback")) {
                            Log.e("btnlecturelive", "1btnlecturelive.setEnabled(true) ");
                            btnlecturelive.setEnabled(true);
                            btnlecturelive.setAlpha(1);
                        }
                    }
                    rlptzparent.setVisibility(View.VISIBLE);
                    ptz_controlLayout.setVisibility(View.VISIBLE);
                    if (myCamerasList.get(indexSelectedCameraInList).getCamera_callPresetEnable()) {
                        if (mSession.get_cap_displayCallPreset()) {
                            btn_call_preset.setVisibility(View.VISIBLE);
                            btncreationvideoclip.setVisibility(View.GONE);
                        } else
                            btn_call_preset.setVisibility(View.GONE);
                    } else
                        btn_call_preset.setVisibility(View.GONE);
                    // This check must stay after the call-preset block above: a visible timeline
                    // overrides that result and hides both the PTZ controls and the preset button.
                    if (mTimeline.getVisibility() == View.VISIBLE) {
                        ptz_controlLayout.setVisibility(View.GONE);
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    ptz_controlLayout.setVisibility(View.GONE);
                    btn_call_preset.setVisibility(View.GONE);
                    closeLayout.setVisibility(View.GONE);
                    if (Constant.ISJARVIS) {
                        llbtnfooter.setVisibility(View.VISIBLE);
                    } else
                        ll_footer.setVisibility(View.VISIBLE);
                    qualiteVideo_layout.setVisibility(View.GONE);
                    Interphonie.setVisibility(View.GONE);
                }
            }
            // In portrait the full media controller replaces both FABs.
            myPTZFab.setVisibility(View.GONE);
            myMediaFab.setVisibility(View.GONE);
            mediacontrollerLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams paramsLive = (RelativeLayout.LayoutParams) liveLayout
                    .getLayoutParams();
            paramsLive.width = width;
            paramsLive.height = height;
            paramsLive.setMargins(0, 0, 0, 0);
            liveLayout.setLayoutParams(paramsLive);


            RelativeLayout.LayoutParams paramsFourLive = (RelativeLayout.LayoutParams) fourLive
                    .getLayoutParams();
            // Portrait sizes the grid from DeviceTotalWidth and DeviceTotalHeight, not from the
            // metrics read above. With height 2340 and status bar 72: (2340 - 72) * 31.04 / 100 =
            // 703.99, truncated to 703 px.
            paramsFourLive.width = DeviceTotalWidth;

            // grid takes 31.04 % of the screen height below the status bar
            paramsFourLive.height = (int) ((31.04 * (DeviceTotalHeight - statusBarHeight)) / 100);

            paramsFourLive.setMargins(0, 0, 0, 0);
            fourLive.setLayoutParams(paramsFourLive);

            Log.e("oneCam", " fourLive.getWidth()==" + fourLive.getWidth());
            Log.e("oneCam", " fourLive.getHeight()==" + fourLive.getHeight());


            RelativeLayout.LayoutParams videoLayParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            videoLayParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Portrait puts the video below rl_live_options; the landscape branch removes this
            // rule again.
            videoLayParams.addRule(RelativeLayout.BELOW, R.id.rl_live_options);

            videoLayParams.setMargins(0, 0, 0, 0);
            videoLayout.setLayoutParams(videoLayParams);

            RelativeLayout.LayoutParams params_ptz = (RelativeLayout.LayoutParams) ptz_controlLayout.getLayoutParams();
            params_ptz.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params_ptz.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Drops the bottom and centre rules set in landscape. The controls then sit between
            // controller_layout and panoramic_layout.
            params_ptz.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params_ptz.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params_ptz.addRule(RelativeLayout.ABOVE, R.id.panoramic_layout);
            params_ptz.addRule(RelativeLayout.BELOW, R.id.controller_layout);
            params_ptz.setMargins(0, 0, 0, 0);

            ptz_controlLayout.setLayoutParams(params_ptz);

            RelativeLayout.LayoutParams paramsinter = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
            paramsinter.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsinter.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Same re-anchoring as the PTZ controls: the bottom and centre rules go, and the view
            // sits between controller_layout and panoramic_layout.
            paramsinter.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsinter.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsinter.addRule(RelativeLayout.ABOVE, R.id.panoramic_layout);
            paramsinter.addRule(RelativeLayout.BELOW, R.id.controller_layout);
            paramsinter.setMargins(0, 0, 0, 0);

            Interphonie.setLayoutParams(paramsinter);


            RelativeLayout.LayoutParams paramsmediaController = (RelativeLayout.LayoutParams) mediacontrollerLayout.getLayoutParams();
            paramsmediaController.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            paramsmediaController.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            paramsmediaController.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            paramsmediaController.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsmediaController.removeRule(RelativeLayout.CENTER_VERTICAL);
            // These 2 px side margins are raw pixels, not dp.
            paramsmediaController.setMargins(2, 0, 2, 0);
            mediacontrollerLayout.setLayoutParams(paramsmediaController);


            Log.e("OnconfigPortriat", "Screen width = " + width + "\tScreean height =" + height);

            tv11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv11.getVisibility==" + tv11.getVisibility() + " tv11.getWidth==" + tv11.getWidth() + " tv11.getHeight==" + tv11.getHeight() + " tv11.getMeasuredWidth==" + tv11.getMeasuredWidth() + " tv11.getMeasuredHeight==" + tv11.getMeasuredHeight());
                }
            });
            tv12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv12.getVisibility==" + tv12.getVisibility() + " tv12.getWidth==" + tv12.getWidth() + " tv12.getHeight==" + tv12.getHeight() + " tv12.getMeasuredWidth==" + tv12.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv12.getMeasuredHeight());
                }
            });
            tv21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv21.getWidth==" + tv21.getWidth() + " tv21.getHeight==" + tv21.getHeight() + " tv22.getMeasuredWidth==" + tv21.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv21.getMeasuredHeight());
                }
            });
            tv22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " tv22.getWidth==" + tv22.getWidth() + " tv22.getHeight==" + tv22.getHeight() + " tv22.getMeasuredWidth==" + tv22.getMeasuredWidth() + " tv22.getMeasuredHeight==" + tv22.getMeasuredHeight());
                }
            });
            fl11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl11.getWidth==" + fl11.getWidth() + " fl11.getHeight==" + fl11.getHeight() + " fl11.getMeasuredWidth==" + fl11.getMeasuredWidth() + " fl11.getMeasuredHeight==" + fl11.getMeasuredHeight());
                }
            });
            fl12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl12.getWidth==" + fl12.getWidth() + " fl12.getHeight==" + fl12.getHeight() + " fl12.getMeasuredWidth==" + fl12.getMeasuredWidth() + " fl12.getMeasuredHeight==" + fl12.getMeasuredHeight());
                }
            });
            fl21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl21.getWidth==" + fl21.getWidth() + " fl21.getHeight==" + fl21.getHeight() + " fl21.getMeasuredWidth==" + fl21.getMeasuredWidth() + " fl21.getMeasuredHeight==" + fl21.getMeasuredHeight());
                }
            });
            fl22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " fl22.getWidth==" + fl22.getWidth() + " fl22.getHeight==" + fl22.getHeight() + " fl22.getMeasuredWidth==" + fl22.getMeasuredWidth() + " fl22.getMeasuredHeight==" + fl22.getMeasuredHeight());
                }
            });
            texture11.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture11.getWidth==" + texture11.getWidth() + " texture11.getHeight==" + texture11.getHeight() + " texture11.getMeasuredWidth==" + texture11.getMeasuredWidth() + " texture11.getMeasuredHeight==" + texture11.getMeasuredHeight());
                }
            });
            texture12.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture12.getWidth==" + texture12.getWidth() + " texture12.getHeight==" + texture12.getHeight() + " texture12.getMeasuredWidth==" + texture12.getMeasuredWidth() + " texture12.getMeasuredHeight==" + texture12.getMeasuredHeight());
                }
            });
            texture21.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture21.getWidth==" + texture21.getWidth() + " texture21.getHeight==" + texture21.getHeight() + " texture21.getMeasuredWidth==" + texture21.getMeasuredWidth() + " texture21.getMeasuredHeight==" + texture21.getMeasuredHeight());
                }
            });
            texture22.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("OnconfigPortriat", " texture22.getWidth==" + texture22.getWidth() + " texture22.getHeight==" + texture22.getHeight() + " texture22.getMeasuredWidth==" + texture22.getMeasuredWidth() + " texture22.getMeasuredHeight==" + texture22.getMeasuredHeight());
                }
            });

        }

        // homeLayout always gets the raw display metrics in both orientations, after the
        // orientation-specific sizing above.
        paramshome.width = metrics.widthPixels;
        paramshome.height = metrics.heightPixels;
        homeLayout.setLayoutParams(paramshome);
    }

    /**
     * Sizes the grid frames. Full screen stretches fl11 to its cell. Otherwise all four frames
     * become equal quadrants of the given width and height, each with a border drawable.
     */
    private void resizeChildren(int width, int height, boolean isFullScreen) {
        if (isFullScreen) {
            // Full screen changes only fl11; fl12, fl21 and fl22 keep their current params. fl11
            // must sit in a GridLayout, or this cast throws ClassCastException.
            GridLayout.LayoutParams paramsLive = (GridLayout.LayoutParams) fl11
                    .getLayoutParams();
            paramsLive.width = GridLayout.LayoutParams.MATCH_PARENT;
            paramsLive.height = GridLayout.LayoutParams.MATCH_PARENT;
            paramsLive.setMargins(0, 0, 0, 0);
            fl11.setLayoutParams(paramsLive);
        } else {
            // All four frames share this one params object, so they always get the same size and
            // the same 0.25 row and column weights. Changing it later changes all four.
            GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 0.25f),
                    GridLayout.spec(GridLayout.UNDEFINED, 0.25f));
            // Worked example for 1080 x 704: 1080 * 0.4995 = 539.46, truncated to 539 px wide. 704
            // * 0.498 = 350.59, truncated to 350 px high. Two cells side by side cover 1078 of the
            // 1080 px.
            param.width = (int) (width * 0.49950000000000006);
            param.height = (int) (height * 0.498);
            param.setMargins(0, 0, 0, 0);
            fl11.setLayoutParams(param);
            fl11.setBackgroundResource(R.drawable.normal_video_border);

            fl12.setLayoutParams(param);
            fl12.setBackgroundResource(R.drawable.normal_video_border);

            fl21.setLayoutParams(param);
            fl21.setBackgroundResource(R.drawable.normal_video_border);

            fl22.setLayoutParams(param);
            fl22.setBackgroundResource(R.drawable.normal_video_border);

            // The 6 px inset is in raw pixels and applies only to tv11; the other frames' children
            // keep their margins.
            FrameLayout.LayoutParams paramchild = (FrameLayout.LayoutParams) tv11.getLayoutParams();
            paramchild.setMargins(6, 6, 6, 6);
            tv11.setLayoutParams(paramchild);
            // Only texture11 is made non-opaque.
            texture11.setOpaque(false);

        }
    }

    /**
     * Converts dp to px as dp * densityDpi / 160 (DENSITY_DEFAULT); for example 20 dp at 480 dpi
     * gives 60 px. The result is a float, and callers truncate it with an int cast.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics metrics) {
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

}
