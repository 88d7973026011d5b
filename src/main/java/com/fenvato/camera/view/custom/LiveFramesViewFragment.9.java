package com.fenvato.camera.view.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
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

public class LiveFramesViewFragment extends Fragment {

    public static String TAG = "Live_Frames";
    LinearLayout controller;
    RelativeLayout videoLayout, controller_layout;
    Button btn_call_preset, btnlecturelive, btncreationvideoclip;

    ImageButton imgbtn_fourcam_old, imgbtn_flipscreen_old, imgbtn_delete_old, imgbtncapture, btnflipscreen;
    public String uri_captured_picture;
    public int statusBarHeight;

    ImageButton micro, delete;
    LinearLayout llbtnfooter;
    LinearLayout ll_zones_preset;

    RelativeLayout liveLayout;
    public int width;
    public int height;
    ViewPager viewpager;

    /**
     * These three arrays are indexed together up to framecontainers.length, so textures and
     * framelayouts must be at least that long. Entries of textures may be null; entries of
     * framelayouts may not.
     */
    public TextureView[] textures;
    public FrameLayout[] framelayouts;
    public FrameLayout[] framecontainers;
    /**
     * A negative value skips all PTZ setup in portrait.
     */
    public int index_camera;


    private Boolean is_micro_touched;


    boolean is_ptz_visible, is_media_visible;

    int num_selected_page;

    RelativeLayout.LayoutParams paramshome;
    LinearLayout lltest;
    RelativeLayout home_layout;

    RelativeLayout ptzcontroller_layout, Interphonie;
    RelativeLayout rlptz, microlayout;

    boolean showingFirst, showingMediaFirst;
    FloatingActionButton ptz_fab, media_fab;

    public AC_TIMELINE mTimeline;

    private SessionManager mSession;
    public boolean PTZEnable = false;
    public boolean callPresetEnable = false;

    RelativeLayout rlptzparent;


    /**
     * Must be 0 or more for landscape to change the PTZ FAB.
     */
    public int index_selected_live;
    /**
     * Used for window metrics, inflation and toasts. It must be set before any of these methods
     * run.
     */
    private Activity mActivity;
    Integer num_page;


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged called");

        rlptz.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.GONE);
        rlptz.setVisibility(View.VISIBLE);

        update_orientation_view();

    }

    @SuppressLint("RestrictedApi")
    private void change_to_portrait_mode() {
        // Lays out the fragment for portrait: it sizes the live area and pager from the display
        // metrics and stacks the PTZ, intercom and controller bars below the controller layout.
        // The footer is docked at the bottom.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();

        // The pager sizing below uses these screen values, not the width and height fields.
        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // Width and height were just set from these same metrics, so both ratios are 1. The else
        // branch then runs, and width and height stay equal to the screen size.
        float widthRatio = (float) displayMetrics.widthPixels / width;
        float heightRatio = (float) displayMetrics.heightPixels / height;

        if (widthRatio > heightRatio) {
            // Une marge verticale sera requise
            height = displayMetrics.heightPixels;
            width = (int) (heightRatio * width);
        } else {
            // Une marge horizontale sera requise
            width = displayMetrics.widthPixels;
            height = (int) (widthRatio * height);
        }

        // The timeline is shown only while the button text differs, ignoring case, from the
        // playback label.
        if (!btnlecturelive.getText().toString().equalsIgnoreCase(getString(R.string.playback))) {
            mTimeline.setVisibility(View.VISIBLE);
            ptzcontroller_layout.setVisibility(View.GONE);
        }
        // Portrait shows the activity header; landscape hides it.
        EspaceClientActivity.show_header();

        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.GONE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.GONE);

        // The PTZ controls appear only with a non-negative camera index and PTZ enabled. The
        // call-preset button needs both callPresetEnable and the session capability, and showing
        // it hides the video-clip button.
        if (index_camera >= 0 && PTZEnable) {
            ptzcontroller_layout.setVisibility(View.VISIBLE);
            rlptzparent.setVisibility(View.VISIBLE);

            if (callPresetEnable) {
                if (mSession.get_cap_displayCallPreset()) {
                    btn_call_preset.setVisibility(View.VISIBLE);
                    btncreationvideoclip.setVisibility(View.GONE);
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }
            } else {
                btn_call_preset.setVisibility(View.GONE);
            }
        }
        /*---------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        // A 50 dp bottom margin, converted to pixels. Landscape resets it to 0.
        layoutParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        rlptz.setLayoutParams(layoutParams);
        /*---------------------------------------------------------*/
        lltest.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        /*---------------------styling the controller----------------------------------*/
        controller.setBackgroundColor(getActivity().getColor(R.color.app_media_controller_background));
        // In portrait the flip button is hidden; landscape shows it with its landscape icon.
        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen));
        btnflipscreen.setVisibility(View.GONE);


        /*---------------------------------------------------------*/

        microlayout.setVisibility(View.VISIBLE);

        /*---------------------------------------------------------*/
        micro.setImageResource(R.drawable.micro_new);
        micro.setColorFilter(getResources().getColor(R.color.white));
        /*----reset the is micro touched -----*/
        is_micro_touched = false;
        /*---------------*/
        Interphonie.setVisibility(View.GONE);
        if (index_camera >= 0)
            if (PTZEnable) {

                // In Jarvis builds, the preset zones are hidden when the session lacks the
                // call-preset capability.
                if (Constant.ISJARVIS && !mSession.get_cap_displayCallPreset())
                    ll_zones_preset.setVisibility(View.GONE);
                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if (mSession.get_cap_displayCallPreset()) {
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    } else {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }

                rlptzparent.setVisibility(View.VISIBLE);

                llbtnfooter.setVisibility(View.VISIBLE);
                Interphonie.setVisibility(View.GONE);

                // The playback button is enabled only in Jarvis builds when the permission list
                // contains "review_playback". A null list leaves its state unchanged.
                if (Constant.ISJARVIS && (ApplicationJarvis.list_permission_user != null) && (ApplicationJarvis.list_permission_user.contains("review_playback"))) {
                    Log.e("btnlecturelive", "1btnlecturelive.setEnabled(true) ");
                    btnlecturelive.setEnabled(true);
                    btnlecturelive.setAlpha(1f);
                }

                rlptzparent.setVisibility(View.VISIBLE);
                ptzcontroller_layout.setVisibility(View.VISIBLE);
                if (callPresetEnable) {
                    if (mSession.get_cap_displayCallPreset()) {
                        btn_call_preset.setVisibility(View.VISIBLE);
                        btncreationvideoclip.setVisibility(View.GONE);
                    } else {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                } else {
                    btn_call_preset.setVisibility(View.GONE);
                }

            } else {
                ptzcontroller_layout.setVisibility(View.GONE);
                btn_call_preset.setVisibility(View.GONE);
                llbtnfooter.setVisibility(View.VISIBLE);
                Interphonie.setVisibility(View.GONE);

            }

        ptz_fab.setVisibility(View.GONE);
        media_fab.setVisibility(View.GONE);
        /*---------------------------------------------------------*/
        controller_layout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = height;
        layoutParams3.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams3);


        // Changing size for viewpager RelativeLayout
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams4.width = screen_width;
        // The pager takes 31.04% of the screen height left under the status bar. With a 2000 px
        // screen and an 80 px status bar: (2000 - 80) * 31.04 / 100 = 595.968, truncated to 595
        // px.
        layoutParams4.height = (int) ((float) (screen_height - statusBarHeight) * 31.04 / 100.0);
        layoutParams4.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams4);


        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams6.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // In portrait the video sits below the live options bar; landscape removes this rule so
        // the video fills its parent.
        layoutParams6.addRule(RelativeLayout.BELOW, R.id.rl_live_options);

        layoutParams6.setMargins(0, 0, 0, 0);
        videoLayout.setLayoutParams(layoutParams6);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_ptzcontroller_layout = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams_ptzcontroller_layout.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams_ptzcontroller_layout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // The same LayoutParams object is read back and changed on every switch, so rules added in
        // one orientation stay until the other removes them. The rules removed here are exactly
        // the ones the landscape method adds.
        layoutParams_ptzcontroller_layout.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_ptzcontroller_layout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_ptzcontroller_layout.addRule(RelativeLayout.BELOW, R.id.controller_layout);

        layoutParams_ptzcontroller_layout.setMargins(0, 0, 0, 0);
        ptzcontroller_layout.setLayoutParams(layoutParams_ptzcontroller_layout);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_Interphonie = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams_Interphonie.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams_Interphonie.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_Interphonie.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_Interphonie.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_Interphonie.addRule(RelativeLayout.BELOW, R.id.controller_layout);
        layoutParams_Interphonie.setMargins(0, 0, 0, 0);
        Interphonie.setLayoutParams(layoutParams_Interphonie);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();
        layoutParams9.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams9.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams9.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams9.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams9.removeRule(RelativeLayout.CENTER_VERTICAL);
        // setMargins takes raw pixels, so this is 2 px on each side, not 2 dp.
        layoutParams9.setMargins(2, 0, 2, 0);
        controller_layout.setLayoutParams(layoutParams9);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_footer = (RelativeLayout.LayoutParams) llbtnfooter.getLayoutParams();
        layoutParams_footer.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams_footer.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_footer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llbtnfooter.setLayoutParams(layoutParams_footer);
        llbtnfooter.setVisibility(View.GONE);
        llbtnfooter.setVisibility(View.VISIBLE);

        /*--------------------------------------------------------*/
        for (int i = 0; i < framecontainers.length; i++) {

            framecontainers[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });
            if (textures[i] != null) {
                textures[i].post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            framelayouts[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });


        }

    }

    @SuppressLint("RestrictedApi")
    private void change_to_paysage_mode() {
        Log.e("onConfigurationChanged", "onConfigurationChanged::yes 111");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        paramshome = (RelativeLayout.LayoutParams) home_layout.getLayoutParams();

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        // Same as in portrait: both ratios are 1 here, so width and height stay the full screen
        // size.
        float widthRatio = (float) displayMetrics.widthPixels / width;
        float heightRatio = (float) displayMetrics.heightPixels / height;

        if (widthRatio > heightRatio) {
            // Une marge verticale sera requise
            height = displayMetrics.heightPixels;
            width = (int) (heightRatio * width);
        } else {
            // Une marge horizontale sera requise
            width = displayMetrics.widthPixels;
            height = (int) (widthRatio * height);
        }
        // In landscape the timeline is hidden only when it exists and is currently showing.
        if (mTimeline != null)
            if (mTimeline.isShowing())
                mTimeline.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlptz.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        rlptz.setLayoutParams(layoutParams);

        ll_zones_preset.setVisibility(View.GONE);

        ((RelativeLayout) imgbtn_fourcam_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_delete_old.getParent()).setVisibility(View.VISIBLE);
        ((RelativeLayout) imgbtn_flipscreen_old.getParent()).setVisibility(View.VISIBLE);

        lltest.setGravity(Gravity.CENTER | Gravity.BOTTOM | Gravity.RIGHT);

        /*---------------------styling the controller----------------------------------*/
        controller.setBackgroundColor(getActivity().getColor(R.color.transparent));
        /*---------------------------------------------------------*/
        btnflipscreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_screen_paysage));
        btnflipscreen.setVisibility(View.VISIBLE);

        EspaceClientActivity.hide_header();

        // num_page is an Integer, so comparing it with the int from getCurrentItem unboxes it and
        // needs num_page to be non-null. The FAB is only touched when this fragment's page is the
        // current one and a live index is selected.
        if ((num_page == viewpager.getCurrentItem()) && index_selected_live >= 0) {
            Log.e("orientation", "num_page = " + num_page + "\tnum_selected_page = " + num_selected_page);
            Log.e("orientation", "num_page = " + num_page + "\tviewpager.getCurrentItem() = " + viewpager.getCurrentItem());
            Log.e("orientation", "index_selected_live = " + index_selected_live + "\tPTZEnable = " + PTZEnable);
            if (PTZEnable) {
                if (btnlecturelive.getText().toString().equalsIgnoreCase(getResources().getString(R.string.playback)))
                    ptz_fab.setVisibility(View.VISIBLE);
            } else {
                ptz_fab.setVisibility(View.GONE);
            }
        }
        /*---------------------------------------------------------*/
        showingFirst = false;
        showingMediaFirst = false;
        is_ptz_visible = false;
        is_media_visible = false;
        media_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        media_fab.setImageDrawable(getResources().getDrawable(R.drawable.more_blue));
        media_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));

        ptz_fab.setBackgroundTintList(getResources().getColorStateList(R.color.grayP24));
        /*---------------------------------------------------------*/
        ptz_fab.setImageDrawable(getResources().getDrawable(R.drawable.ptz_blue));
        ptz_fab.setImageTintList(getResources().getColorStateList(R.color.mainappcolor));
        media_fab.setVisibility(View.VISIBLE);

        Interphonie.setVisibility(View.GONE);
        ptzcontroller_layout.setVisibility(View.GONE);
        /*---------------------------------------------------------*/
        controller_layout.setVisibility(View.GONE);
        /*---------------------------------------------------------*/

        microlayout.setVisibility(View.GONE);


        llbtnfooter.setVisibility(View.GONE);

        // Changing size for LiveLayout RelativeLayout
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) liveLayout.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = height;
        layoutParams3.setMargins(0, 0, 0, 0);
        liveLayout.setLayoutParams(layoutParams3);

        // Changing size for viewpager RelativeLayout
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams4.width = width;
        layoutParams4.height = height;
        layoutParams4.setMargins(0, 0, 0, 0);
        viewpager.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        layoutParams6.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams6.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams6.removeRule(RelativeLayout.BELOW);
        videoLayout.setLayoutParams(layoutParams6);
        /*---*/
        RelativeLayout.LayoutParams layoutParams_ptzcontroller_layout = (RelativeLayout.LayoutParams) ptzcontroller_layout.getLayoutParams();
        layoutParams_ptzcontroller_layout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_ptzcontroller_layout.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_ptzcontroller_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_ptzcontroller_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Setting only bottomMargin keeps the other margins as they were. The portrait method
        // zeroes all four with setMargins.
        layoutParams_ptzcontroller_layout.bottomMargin = (int) convertDpToPixel(10, displayMetrics);
        ptzcontroller_layout.setLayoutParams(layoutParams_ptzcontroller_layout);
        /*--------------------------------------------------------*/
        RelativeLayout.LayoutParams layoutParams_Interphonie = (RelativeLayout.LayoutParams) Interphonie.getLayoutParams();
        layoutParams_Interphonie.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_Interphonie.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams_Interphonie.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_Interphonie.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams_Interphonie.bottomMargin = (int) convertDpToPixel(10, displayMetrics);
        Interphonie.setLayoutParams(layoutParams_Interphonie);
        /*--------------------------------------------------------*/
        /*---*/
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) controller_layout.getLayoutParams();
        // Integer arithmetic, so the width is truncated. A 2400 px width gives 2280 px. The 150 dp
        // side margins are 450 px each at 480 dpi.
        layoutParams9.width = width * 95 / 100;
        layoutParams9.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams9.bottomMargin = (int) convertDpToPixel(20, displayMetrics);
        layoutParams9.leftMargin = (int) convertDpToPixel(150, displayMetrics);
        layoutParams9.rightMargin = (int) convertDpToPixel(150, displayMetrics);
        controller_layout.setLayoutParams(layoutParams9);
        /*--------------------------------------------------------*/

        /*--------------------------------------------------------*/
        for (int i = 0; i < framecontainers.length; i++) {

            framecontainers[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });
            if (textures[i] != null) {
                textures[i].post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
            framelayouts[i].post(new Runnable() {
                @Override
                public void run() {

                }
            });

        }
    }

    /**
     * densityDpi / 160 is the dp-to-px factor. At 480 dpi, 10 dp gives 10 * 3 = 30 px. The result
     * is a float; callers truncate it with an int cast.
     */
    public static float convertDpToPixel(float dp, DisplayMetrics display) {
        return dp * (display.densityDpi / 160f);
    }

    /**
     * Returns true below API 23 or when context or permissions is null, and also for an empty
     * permission list. Otherwise it returns false on the first permission not granted.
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

    /**
     * Shows a short custom toast, centred at the bottom and 40 px above the edge. It is inflated
     * with custom_toast_container from the activity as its root.
     */
    public void afficher_toast(String message) {
        // Inflate the Layout
        LayoutInflater layoutInflater
                = mActivity.getLayoutInflater();

        View customToastroot
                = layoutInflater.inflate(
                R.layout.custom_toast,
                (ViewGroup) mActivity.findViewById(R.id.custom_toast_container));


        // Set the Text to show in TextView
        // We have extracted the TextView and set the text
        TextView textView
                = customToastroot
                .findViewById(
                        R.id.text);

        textView.setText(message);


        // Create the Object of Toast
        Toast toast = new Toast(
                mActivity.getApplicationContext());

        // Set the gravity of the Toast
        toast.setGravity(
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 40);
        toast.setDuration(
                Toast.LENGTH_SHORT);
        toast.setView(customToastroot);
        toast.show();


    }

    /**
     * Writes the bitmap as a PNG into Pictures/JarvisVideo on external storage. Returns the file,
     * or null when the write throws. A toast is shown in both cases.
     */
    File savebitmap(Bitmap bmp) {
        String root = Environment.getExternalStorageDirectory()
                + "/"
                + android.os.Environment.DIRECTORY_PICTURES
                + "/"
                + "JarvisVideo" + "/";
        // Creates the target directory when it is absent. root names the same directory with a
        // trailing slash, so fileName is appended to it directly.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + android.os.Environment.DIRECTORY_PICTURES, "JarvisVideo");
        if (!file.exists()) {
            file.mkdirs();
        }

        // uri_captured_picture holds the full path string. It is set before the write, so it also
        // keeps the path when the write fails.
        this.uri_captured_picture = root;
        // The name carries the current time in milliseconds, e.g. JarvisSavedFile_<millis>.png.
        // Two captures within the same millisecond map to the same file, and the older one is
        // deleted first.
        String fileName = "JarvisSavedFile_" + System.currentTimeMillis() + ".png";
        this.uri_captured_picture += fileName;
        file = new File(root, fileName);
        if (file.exists()) {
            file.delete();
            file = new File(root, fileName);
        }

        try {
            OutputStream outStream = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "savebitmapt : " + e.toString());

            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_getting_result), Toast.LENGTH_SHORT).show();
            return null;
        }

        // Asks the media scanner to index the new file so it becomes visible through MediaStore.
        // The completion callback does nothing.
        MediaScannerConnection.scanFile(this.getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                // Scan Complete

            }
        });
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();
        // The capture button is re-enabled and recoloured one second after a successful save. The
        // failure path returns before reaching this.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "permission granted !== ");

                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }
                return;
            }
            // Request code 2 replays the capture click once permission is granted. Code 1 only
            // logs.
            case 2: {

                // Only the first result is checked. An empty result array, as happens when the
                // request is cancelled, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e(TAG, "permission granted !== ");
                    imgbtncapture.performClick();
                } else {
                    Log.e(TAG, "permission missing ! !== ");
                }

                return;
            }
        }
    }


}
