/*
 * Step of the camera-adding flow that shows a language-dependent picture and forwards a camera MAC
 * address to AddCameraDetailsNewActivity. onCreate takes the address from a nested "bundle" extra
 * when one exists, and otherwise from a plain "MacAdress" string extra, then binds the three
 * buttons. Next passes the address on under "MacAdress", while back and cancel just close the
 * screen.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.utils.ConnectionDetector;

public class AddCameraActivity2 extends AppCompatActivity {
    public static Activity mActivity;
    String langue;
    private Button next_btn, cancel_btn ;
    ImageButton backBtn ;
    SessionManager mSession;
    ConnectionDetector cd;
    ImageView img ;
    ImageView img2 ;
    Boolean isInternetPresent = false;
    String MacAdress = "" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = new SessionManager(AddCameraActivity2.this);
        mSession.changeLanguage(AddCameraActivity2.this);
        setContentView(R.layout.add_camera_activity_2);
        mSession.putisFromSplash(false);
        mActivity = this;
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        backBtn = findViewById(R.id.back_btn);
        img = findViewById(R.id.picture_iv_rs);
        img2 = findViewById(R.id.picture_iv);


        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // When the nested bundle lacks the key, this gives null instead of trying the plain
            // extra.
            MacAdress = bundle.getString(Constant.KEY_MAC_ADDRESS);
        } else {
            // Fallback for callers that pass the address as a top-level string; it is also null
            // when absent.
            MacAdress = getIntent().getStringExtra("MacAdress");
        }

        // Anything but fr maps to en, so langue ends as exactly one of two literals.
        if (mSession.getLanguage().equalsIgnoreCase("fr")) {
            langue = "fr";
        } else if ((mSession.getLanguage().equalsIgnoreCase("en"))){
            langue = "en";
        }else {
            langue = "en";
        }

        // Reference equality holds for the interned literal. en shows picture_iv_rs and hides
        // picture_iv, and fr does the reverse.
        if (langue == "en") {
            img.setVisibility(View.VISIBLE);
            img2.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.GONE);
            img2.setVisibility(View.VISIBLE);
        }


        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mActivity, AddCameraDetailsNewActivity.class);
                // Sent as a top-level extra under "MacAdress", the same key the fallback above
                // reads.
                intent.putExtra("MacAdress", MacAdress);
                startActivity(intent);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
