/*
 * Intro screen of the camera-adding flow: it shows one of two pictures chosen by the stored
 * language, closes on back or cancel, and opens QRScannerActivity on next. The language is applied
 * through SessionManager before the layout is inflated, and the picture is chosen after the views
 * are bound.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenvato.camera.data.manager.SessionManager;

public class AddCameraActivity extends Activity {
    public static Activity mActivity;
    String langue;
    private Button nextBtn;
    private Button cancelBtn;
    private ImageButton backBtn ;
    private ImageView img ;
    private ImageView img2 ;
    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(AddCameraActivity.this);
        session.changeLanguage(AddCameraActivity.this);
        setContentView(R.layout.add_camera_layout);
        session.putisFromSplash(false);
        mActivity = this;
        img = findViewById(R.id.picture_iv_en);
        img2 = findViewById(R.id.picture_iv);
        backBtn = findViewById(R.id.back_btn);
        nextBtn = findViewById(R.id.next_btn);
        cancelBtn = findViewById(R.id.cancel_btn);

        // Only fr is kept; every other language, including unknown ones, becomes en, so the en
        // branch and the else branch give the same result.
        if (session.getLanguage().equalsIgnoreCase("fr")) {
            langue = "fr";
        } else if ((session.getLanguage().equalsIgnoreCase("en"))){
            langue = "en";
        }else {
            langue = "en";
        }

        // == works because langue holds one of the interned literals above. en shows picture_iv_en
        // and fr shows picture_iv, and the other picture is hidden, so only one appears.
        if (langue == "en") {
            img.setVisibility(View.VISIBLE);
            img2.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, QRScannerActivity.class);
                startActivity(intent);
            }
        });
    }
}
