/*
 * Shows a menu for one site with two entries, record schedule and site parameters, each opened by
 * either its icon or its label. The site's id, name, alarm mode, schedule mode and time zone id
 * arrive as intent extras and are passed on unchanged to whichever screen is opened. Two rows
 * change visibility on start: the my-cameras row depends on the app name, the site-parameters row
 * on the user's permission list.
 */
package com.brimelix.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;

public class SiteParameterActivity extends AppCompatActivity {


    /**
     * Filled only when the launching intent has extras; otherwise they stay null and are forwarded
     * as null extras.
     */
    String id_site, site_name, siteAlarmMode, siteScheduleMode, timezoneid;
    TextView lbl_record_schedule, lbl_sites_params;
    ImageButton imgbtn_record_schedule, imgbtn_site_param, imgbtnback;

    RelativeLayout rl_site_parameters, rl_my_cameras;
    /**
     * Empty unless Constant.ISJARVIS sets it in onCreate; its value decides whether the my-cameras
     * row is shown.
     */
    public String app_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_parameter);
        rl_site_parameters = findViewById(R.id.rl_site_parameters);
        imgbtn_site_param = findViewById(R.id.imgbtn_site_param);
        lbl_sites_params = findViewById(R.id.lbl_sites_params);

        rl_my_cameras = findViewById(R.id.rl_my_cameras);

        lbl_record_schedule = findViewById(R.id.lbl_record_schedule);
        imgbtn_record_schedule = findViewById(R.id.imgbtn_record_schedule);
        imgbtnback = findViewById(R.id.imgbtnback);
        if (getIntent().getExtras() != null) {
            id_site = getIntent().getStringExtra("id_site");
            site_name = getIntent().getStringExtra("site_name");
            siteAlarmMode = getIntent().getStringExtra("siteAlarmMode");
            siteScheduleMode = getIntent().getStringExtra("siteScheduleMode");
            timezoneid = getIntent().getStringExtra("timezoneid");
        }
        if (Constant.ISJARVIS) {
            app_name = "JarvisVideo";
        }

        Log.i("SiteParameterActivity",app_name);
        // Neither value assigned above equals "ARUPA", so with those the my-cameras row is made
        // visible.
        if (!app_name.equals("ARUPA"))
        {
            Log.i("SiteParameterActivity","ARUPA");
            rl_my_cameras.setVisibility(View.VISIBLE);
        }

        // The icon and the label of each entry share one handler, so both open the same screen.
        imgbtn_record_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_record_schedule();
            }
        });
        lbl_record_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_record_schedule();
            }
        });
        lbl_sites_params.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_site_params();
            }
        });
        imgbtn_site_param.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_site_params();
            }
        });
        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });

        // A user whose permission list holds exactly one entry, "status_tab", does not see the
        // site-parameters row; an absent list or any other set of permissions leaves the row as
        // the layout defines it.
        if(ApplicationJarvis.list_permission_user != null){
            if(ApplicationJarvis.list_permission_user.size() == 1){
                if(ApplicationJarvis.list_permission_user.contains("status_tab")) {
                    Log.e("list_permission_user", "Case Lineman");
                    rl_site_parameters.setVisibility(View.GONE);
                }
            }
        }
    }

    private void afficher_record_schedule() {
        // Carries the same five extras this screen received, so the next screen works on the same
        // site; afficher_site_params sends the same set to SiteParametersDetailsActivity.
        Intent intent = new Intent(SiteParameterActivity.this, WebViewSiteRecordScheduleActivity.class);
        intent.putExtra("id_site", id_site);
        intent.putExtra("site_name", site_name);
        intent.putExtra("siteAlarmMode", siteAlarmMode);
        intent.putExtra("siteScheduleMode", siteScheduleMode);
        intent.putExtra("timezoneid", timezoneid);
        startActivity(intent);

    }

    private void afficher_site_params() {

        Intent intent = new Intent(SiteParameterActivity.this, SiteParametersDetailsActivity.class);
        intent.putExtra("id_site", id_site);
        intent.putExtra("site_name", site_name);
        intent.putExtra("siteAlarmMode", siteAlarmMode);
        intent.putExtra("siteScheduleMode", siteScheduleMode);
        intent.putExtra("timezoneid", timezoneid);
        startActivity(intent);

    }


    private void quitter() {

        // The back button only finishes this activity, returning to the screen that started it.
        finish();
    }
}
