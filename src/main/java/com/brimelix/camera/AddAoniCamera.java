/*
 * Shows the first step of adding this camera model: a picture and description, a button that swaps
 * in reset instructions, and a next button that either undoes that swap or opens
 * WifiAoniCamActivity. onCreate reads the MAC address and settings flag from the launching intent,
 * binds the views through initViews, then attaches handlers in clickListener. initViews must run
 * before clickListener and changePicture because both use the view fields it fills.
 * is_reset_clicked tracks whether the reset instructions are showing, and the next button reads it
 * to choose between restoring the page and moving on.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

public class AddAoniCamera extends Activity {
    /**
     * Static reference to the most recently created instance, set in onCreate and used as the
     * Context for the next screen's Intent.
     */
    public static Activity activity;
    private Button btnNext;
    private Button btnReset;
    private ImageButton backBtn;
    private TextView descriptionReset;
    private TextView descriptionTv;
    private ImageView pic_cam;
    private ImageView reset_cam_fr;
    private ImageView reset_cam_en;
    private ImageView reset_cam_pt;
    private ImageView reset_cam_vi;
    private ImageView reset_cam_nl;
    SessionManager session;
    private TextView tv_name_cam;
    /**
     * Title text saved when reset is pressed, so that next can restore it.
     */
    private CharSequence defaultCamName;
    /**
     * True while the reset instructions are showing; the next button sets it back to false.
     */
    private Boolean is_reset_clicked = false;
    private TextView txt_wifi;
    String langue;
    String TAG="AddAoniCamera2";
    String MacAdress="";
    /**
     * Null until the extras are read, and it stays null when the intent carries none.
     */
    private Boolean isFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(AddAoniCamera.this);
        // Runs before setContentView, so whatever language SessionManager applies is in place
        // before the layout is inflated.
        session.changeLanguage(AddAoniCamera.this);
        setContentView(R.layout.add_camera_aoni);
        session.putisFromSplash(false);
        activity =this;

        Bundle bundle=getIntent().getExtras();
        if(bundle !=null){
            // getString returns null when the key is missing, which replaces the empty default.
            MacAdress=(String)bundle.getString("cameraMacAdress");
            // getBoolean yields false when the key is absent, so a bundle without it counts as not
            // coming from settings.
            isFromSettings=(Boolean)bundle.getBoolean(Constant.KEY_IS_FROM_SETTINGS);
            Log.i(TAG,"MacAdress=="+MacAdress);
            Log.i(TAG,"isFromSettings=="+isFromSettings);
        }

        initViews();
        try{
            // With no extras, isFromSettings is still null and unboxing it throws; the catch logs
            // that, and the layout's default description stays.
            if(isFromSettings){
                descriptionTv.setText(R.string.description_add_camera_aoni_wifi);
            }

        }catch (Exception e){
            Log.i(TAG,"Exception=="+e.toString());
        }
        clickListener();
    }

    public void clickListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set first so that the next button restores the normal page instead of
                // navigating.
                is_reset_clicked = true;
                descriptionReset.setVisibility(View.VISIBLE);
                // Saved before the title is overwritten, because next restores exactly this text.
                defaultCamName = tv_name_cam.getText();
                tv_name_cam.setText(R.string.r_initialiser_la_cam_ra);
                changePicture();
                descriptionTv.setVisibility(View.GONE);
                pic_cam.setVisibility(View.GONE);
                btnReset.setVisibility(View.GONE);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while the reset instructions show only undoes the swap: it hides every
                // language image, restores the title and description, and clears the flag, so a
                // second tap navigates.
                if (is_reset_clicked) {
                    descriptionReset.setVisibility(View.GONE);
                    tv_name_cam.setText(defaultCamName);
                    reset_cam_en.setVisibility(View.GONE);
                    reset_cam_fr.setVisibility(View.GONE);
                    reset_cam_pt.setVisibility(View.GONE);
                    reset_cam_vi.setVisibility(View.GONE);
                    reset_cam_nl.setVisibility(View.GONE);
                    descriptionTv.setVisibility(View.VISIBLE);
                    pic_cam.setVisibility(View.VISIBLE);
                    btnReset.setVisibility(View.VISIBLE);
                    is_reset_clicked = false;
                } else {
                    Log.i(TAG,"click-MacAdress=="+MacAdress);
                    // Passes the MAC address and settings flag on under Constant keys, not the
                    // keys this screen read them with.
                    Intent intent =new Intent(activity,WifiAoniCamActivity.class);
                    intent.putExtra(Constant.KEY_MAC_ADDRESS,MacAdress);
                    intent.putExtra(Constant.KEY_IS_FROM_SETTINGS,isFromSettings);
                    startActivity(intent);
                }
            }
        });
    }



    public void initViews(){
        pic_cam = findViewById(R.id.pic_cam);
        reset_cam_en = findViewById(R.id.reset_cam_en);
        reset_cam_fr = findViewById(R.id.reset_cam_fr);
        reset_cam_pt = findViewById(R.id.reset_cam_pt);
        reset_cam_vi = findViewById(R.id.reset_cam_vi);
        reset_cam_nl = findViewById(R.id.reset_cam_nl);
        backBtn = findViewById(R.id.back_btn);
        btnReset = findViewById(R.id.btn_reset);
        btnNext = findViewById(R.id.btn_next);
        descriptionReset = findViewById(R.id.description_reset);
        descriptionTv = findViewById(R.id.description_tv);
        tv_name_cam = findViewById(R.id.tv_name_cam);
    }

    private void changePicture() {
        Log.i(TAG,"langauge=="+session.getLanguage());
        // Any language other than fr, pt, vi or nl falls back to en, so langue always ends as one
        // of five literals.
        if (session.getLanguage().equalsIgnoreCase("fr")) {
            langue = "fr";
        } else if(session.getLanguage().equalsIgnoreCase("pt")) {
            langue = "pt";
        } else if(session.getLanguage().equalsIgnoreCase("vi")) {
            langue = "vi";
        } else if(session.getLanguage().equalsIgnoreCase("nl")) {
            langue = "nl";
        } else{
            langue = "en";
        }

        // == compares references, and it matches here because langue was assigned the same
        // interned literals; exactly one reset image becomes visible.
        if (langue == "en") {
            reset_cam_en.setVisibility(View.VISIBLE);

        } else if (langue == "fr") {
            reset_cam_fr.setVisibility(View.VISIBLE);
        } else if (langue == "vi") {
            reset_cam_vi.setVisibility(View.VISIBLE);
        } else if (langue == "pt") {
            reset_cam_pt.setVisibility(View.VISIBLE);
        } else if (langue == "nl") {
            reset_cam_nl.setVisibility(View.VISIBLE);
        }
    }




}
