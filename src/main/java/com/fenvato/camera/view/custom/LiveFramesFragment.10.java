package com.fenvato.camera.view.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.example.ac_timeline.AC_TIMELINE;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brimelix.camera.ApplicationJarvis;
import com.brimelix.camera.EspaceClientActivity;
import com.brimelix.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Fragment that lays out the live camera views for portrait and landscape, saves captured frames
 * as PNG files and handles the permission results tied to capture.
 */
public class LiveFramesFragment extends Fragment {

    private Activity mActivity;
    private SessionManager mSession;


    public static String TAG = "Live_Frames";


    public TextureView[] textures;
    public FrameLayout[] framecontainers;
    public FrameLayout[] framelayouts;
    Button btnlecturelive;
    Button btn_call_preset, btncreationvideoclip;
    LinearLayout ll_zones_preset;
    FloatingActionButton ptz_fab, view_fab, media_fab;
    RelativeLayout videoLayout, home_layout, ptzcontroller_layout, controller_layout, liveLayout, microlayout,
            rlptz, rlptzparent;
    RelativeLayout.LayoutParams paramshome;
    ImageButton micro, imgbtncapture, delete;
    ImageButton btnflipscreen, imgbtn_delete_old, imgbtn_fourcam_old, imgbtn_flipscreen_old;
    LinearLayout controller, llbtnfooter, lltest;
    public int width, height, statusBarHeight;
    public String uri_captured_picture;
    private Boolean is_micro_touched;

    public int index_selected_live;
    public int index_camera;
    public String selected_camera_id;
    public boolean PTZEnable, callPresetEnable;
    public AC_TIMELINE mTimeline;
    Integer num_page;
    ViewPager viewpager;
    RelativeLayout Interphonie;

    int num_selected_page;

    boolean showingFirst, showingMediaFirst;
    boolean is_media_visible, is_ptz_visible;


    /**
     * Rebuilds the portrait layout by mutating the existing layout params of each view. It has to
     * undo every rule that change_to_paysage_mode adds (ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL),
     * or the views would keep their landscape anchoring after rotating back.
     */
    @SuppressLint("RestrictedApi")
    private void change_to_portrait_mode() {

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();
        int newWidth = metrics.widthPixels;
        int newHeight = metrics.heightPixels;
        width = metrics.widthPixels; // full screen
        height = metrics.heightPixels;
        // width and height were just set from the same metrics, so each ratio is 1.0 and the
        // branch below keeps the full display size, e.g. 1080 x 2340 stays 1080 x 2340.
        float ratio1 = (float) metrics.widthPixels / width; // full screen
        float ratio2 = (float) metrics.heightPixels / height;

        if (ratio1 > ratio2) {
            height = metrics.heightPixels;
            width = (int) (ratio2 * width);
        } else {
            width = metrics.widthPixels;
            height = (int) (ratio1 * height);
        }


        // The timeline is shown and the PTZ panel hidden unless the button currently reads the
        // playback label. The PTZ block further down can make the panel visible again, so the
        // later assignment is the one that counts.
        if (!btnlecturelive.getText().toString().equalsIgnoreCase(getString(R.string.playback))) {

            mTimeline.setVisibility(View.VISIBLE);

            ptzcontroller_layout.setVisibility(View.GONE);
        }
        EspaceClientActivity.show_header();
        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.GONE);

        // index_camera >= 0 is the condition for a selected camera in every branch here. With a
        // negative index the PTZ, preset and footer views keep whatever visibility they already
        // had.
        if (index_camera >= 0 && PTZEnable == true) {

            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);
            if (callPresetEnable) {
                if(mSession.get_cap_displayCallPreset()){
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);
                }else{
                    btn_call_preset.setVisibility(View.GONE);
                }

            } else
                btn_call_preset.setVisibility(View.GONE);
        }


        RelativeLayout.LayoutParams layoutParamsForLL = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        // Leaves 50 dp below rlptz in portrait, e.g. 150 px at 3.0 density. Landscape resets this
        // margin to 0.
        layoutParamsForLL.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

        rlptz.setLayoutParams(layoutParamsForLL);
        lltest.setGravity(Gravity.CENTER);
        controller.setBackgroundColor(getActivity().getColor(R.color.app_media_controller_background));


        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
        btnflipscreen.setVisibility(View.GONE);

        microlayout.setVisibility(View.VISIBLE);
        micro.setImageResource(R.drawable.micro_new);
        micro.setColorFilter(getResources().getColor(R.color.white));
        // The microphone is reset to its idle icon and untouched state on every switch to
        // portrait.
        is_micro_touched = false;
        Interphonie.setVisibility(View.GONE);


        if (index_camera >= 0) {

            if (PTZEnable) {

                if (Constant.ISJARVIS && !mSession.get_cap_displayCallPreset()) {
                    ll_zones_preset.setVisibility(View.GONE);
                }

                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if(mSession.get_cap_displayCallPreset()){
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    }else{
                        btn_call_preset.setVisibility(View.GONE);
                    }

                } else
                    btn_call_preset.setVisibility(View.GONE);
                rlptzparent.setVisibility(View.VISIBLE);
                // num_page is an Integer and is unboxed in this comparison, so it must be non-null
                // before either mode method runs.
                if (num_page == viewpager.getCurrentItem()) {
                    Log.e("llbtnfooter", "Visible from change_to_portrait_mode ");
                    // The footer appears only on the visible page and only when a camera id is
                    // non-null and non-empty.
                    if (selected_camera_id != null && !selected_camera_id.equalsIgnoreCase(""))
                        llbtnfooter.setVisibility(View.VISIBLE);

                }

                Interphonie.setVisibility(View.GONE);


                // Enable playback when the user has the playback permission
                if (Constant.ISJARVIS && ApplicationJarvis.list_permission_user != null) {
                    if (ApplicationJarvis.list_permission_user.contains("review_playback")) {
                        Log.e("btnlecturelive", "1btnlecturelive.setEnabled(true) ");

                        btnlecturelive.setEnabled(true);
                        btnlecturelive.setAlpha(1.0f);
                    }

                }

                rlptzparent.setVisibility(View.VISIBLE);
                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if(mSession.get_cap_displayCallPreset()){
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    }else{
                        btn_call_preset.setVisibility(View.GONE);
                    }

                } else
                    btn_call_preset.setVisibility(View.GONE);
            } else {
                ptzcontroller_layout.setVisibility(View.GONE);
                btn_call_preset.setVisibility(View.GONE);

                if (num_page == viewpager.getCurrentItem()) {
                    Log.e("llbtnfooter", "Visible from change_to_portrait_mode ");
                    if (selected_camera_id != null && !selected_camera_id.equalsIgnoreCase(""))
                        llbtnfooter.setVisibility(View.VISIBLE);

                }

                Interphonie.setVisibility(View.GONE);
            }
        }


        ptz_fab.setVisibility(View.GONE);
        media_fab.setVisibility(View.GONE);

        view_fab.setVisibility(View.VISIBLE);
        controller_layout.setVisibility(View.VISIBLE);


        // x----------live layout----------------x
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams);
        //update viewpager
        layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams.width = newWidth;
        // The pager gets 31.04 % of the height below the status bar, e.g. (2340 - 60) * 31.04 /
        // 100 = 707.7, truncated to 707 px.
        layoutParams.height = (int) ((newHeight - statusBarHeight) * 31.04 / 100);
        layoutParams.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In portrait the video sits below rl_live_options. Landscape removes this rule so the
        // video fills the parent.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_live_options);
        layoutParams.setMargins(0, 0, 0, 0);
        videoLayout.setLayoutParams(layoutParams);
        // x----------ptz controller----------------x
        layoutParams = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        // Both the PTZ panel and Interphonie are placed below controller_layout, so that view must
        // exist in the same RelativeLayout.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        ptzcontroller_layout.setLayoutParams(layoutParams);
        // x----------Interphonie----------------x
        layoutParams = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        layoutParams.setMargins(0, 0, 0, 0);
        Interphonie.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        // Margins here are raw pixels, not dp.
        layoutParams.setMargins(2, 0, 2, 0);
        controller_layout.setLayoutParams(layoutParams);


        // x----------list buttons footer----------------x
        layoutParams = (RelativeLayout.LayoutParams) llbtnfooter.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llbtnfooter.setLayoutParams(layoutParams);
        if (num_page == viewpager.getCurrentItem()) {
            if (selected_camera_id != null && !selected_camera_id.equalsIgnoreCase("")) {
                llbtnfooter.setVisibility(View.GONE);
                llbtnfooter.setVisibility(View.VISIBLE);
            }

        }
        Log.e("llbtnfooter", "Visible from change_to_portrait_mode ");


        for (int i = 0; i < framecontainers.length; i++) {
            final int index = i;
            framecontainers[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
            if (textures[index] != null) {
                textures[index].post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            framelayouts[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


    }

    /**
     * Rebuilds the landscape layout: full-screen video with overlaid controls, header hidden, and
     * the floating buttons standing in for the footer.
     */
    @SuppressLint("RestrictedApi")
    private void change_to_paysage_mode() {

        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");


        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();
        width = metrics.widthPixels; // full screen
        height = metrics.heightPixels;
        float ratio1 = (float) metrics.widthPixels / width; // full screen
        float ratio2 = (float) metrics.heightPixels / height;

        if (ratio1 > ratio2) {
            height = metrics.heightPixels;
            width = (int) (ratio2 * width);
        } else {
            width = metrics.widthPixels;
            height = (int) (ratio1 * height);
        }


        // Guarded on null here, while portrait mode uses mTimeline without a check.
        if (mTimeline != null && mTimeline.isShowing()) {
            mTimeline.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams layoutParamsForLL = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        layoutParamsForLL.setMargins(0, 0, 0, 0);
        rlptz.setLayoutParams(layoutParamsForLL);
        ll_zones_preset.setVisibility(View.GONE);

        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.VISIBLE);



        lltest.setGravity(Gravity.RIGHT | Gravity.BOTTOM);


        controller.setBackgroundColor(getActivity().getColor(R.color.transparent));


        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
        btnflipscreen.setVisibility(View.VISIBLE);

        EspaceClientActivity.hide_header();


        // The PTZ button is shown only on the visible page with a selected live index (>= 0), and
        // only while the playback button shows its playback label.
        if (num_page == viewpager.getCurrentItem() && index_selected_live >= 0) {

            Log.e("orientation", "num_page = " + num_page + "\tnum_selected_page = " + num_selected_page);
            Log.e("orientation", "num_page = " + num_page + "\tviewpager.getCurrentItem() = " + viewpager.getCurrentItem());
            Log.e("orientation", "index_selected_live = " + index_selected_live + "\tPTZEnable = " + PTZEnable);
            if (PTZEnable) {


                if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback))) {
                    ptz_fab.setVisibility(View.VISIBLE);
                }

            } else {
                ptz_fab.setVisibility(View.GONE);
            }
        }
        // Both floating menus start collapsed on every rotation to landscape. The tints below
        // match that collapsed state.
        showingFirst = false;
        showingMediaFirst = false;
        is_ptz_visible = false;
        is_media_visible = false;
        media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
        media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
        ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
        ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

        view_fab.setVisibility(View.GONE);
        media_fab.setVisibility(View.VISIBLE);
        Interphonie.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        controller_layout.setVisibility(View.GONE);
        microlayout.setVisibility(View.GONE);
        llbtnfooter.setVisibility(View.GONE);

        // x----------live layout----------------x
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams);
        //update viewpager
        layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.removeRule(RelativeLayout.BELOW);
        videoLayout.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Landscape margins are in dp converted through convertDpToPixel, e.g. 10 dp at 480 dpi =
        // 30 px.
        layoutParams.bottomMargin = (int) convertDpToPixel(10, metrics);
        ptzcontroller_layout.setLayoutParams(layoutParams);
        // x----------Interphonie----------------x
        layoutParams = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = (int) convertDpToPixel(10, metrics);
        Interphonie.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();


        // The controller takes 95 % of the width with integer truncation, e.g. 2340 * 95 / 100 =
        // 2223 px. It also keeps 150 dp side margins.
        layoutParams.width = (int) (width * 95) / 100;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = (int) convertDpToPixel(20, metrics);
        layoutParams.leftMargin = (int) convertDpToPixel(150, metrics);
        layoutParams.rightMargin = (int) convertDpToPixel(150, metrics);
        controller_layout.setLayoutParams(layoutParams);


        for (int i = 0; i < framecontainers.length; i++) {
            final int index = i;
            framecontainers[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
            if (textures[index] != null) {
                textures[index].post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            framelayouts[index].post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


    }


    /**
     * Converts dp to pixels using densityDpi / 160, e.g. 10 dp at 420 dpi = 26.25 px. Callers cast
     * the result to int, which truncates it to 26.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics metrics) {
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Returns true below API 23, when context or permissions is null, and for an empty list.
     * Otherwise it returns false at the first permission that is not granted.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void afficher_toast(String msg) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(mActivity.getApplicationContext());
        // The toast is anchored bottom-centre with a 40 px y offset and is shown for the short
        // duration.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }



    /**
     * Writes bmp as a PNG into Pictures/JarvisVideo under external storage and returns the file,
     * or null if writing fails. Callers must handle the null.
     */
    File savebitmap(Bitmap bmp) {
        final String file_folder = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/JarvisVideo/";
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES, "JarvisVideo");
        // mkdirs result is not checked. If the folder cannot be created, the stream open below
        // throws and the method returns null.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // uri_captured_picture is assigned before the write, so it holds the path even when the
        // method then returns null.
        uri_captured_picture = file_folder;

        // The name is unique per millisecond, e.g. JarvisSavedFile_1700000000000.png. Two captures
        // in the same millisecond map to the same name, and the existing file is deleted first.
        final String extr = "JarvisSavedFile_" + System.currentTimeMillis() + ".png";
        uri_captured_picture += extr;
        File file = new File(file_folder, extr);
        if (file.exists()) {
            file.delete();
            file = new File(file_folder, extr);
        }


        try {
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "savebitmapt : " + e.toString());


            // This returns before the delayed re-enable below, so after a failed write the capture
            // button is not re-enabled by this method.
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
            return null;
        }


        // Asks the media scanner to index the new file so it appears in the gallery. The
        // completion callback does nothing.
        MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });


        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();


        // Re-enable the capture button after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                imgbtncapture.setColorFilter(getResources().getColor(R.color.white));

                imgbtncapture.setEnabled(true);
            }
        }, 1000);


        return file;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 only logs the result. Code 2 retries the capture when permission is
        // granted. An empty grantResults, as from a cancelled dialog, counts as denied.
        switch (requestCode) {

            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");
                    // Re-triggers the capture click handler now that access has been granted.
                    imgbtncapture.performClick();
                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                break;
        }
    }


}
