/*
 * Error screen shown after a failed Wi-Fi setup, which receives the same camera and network extras
 * as the verification screen. The wired connection button forwards every extra to
 * AddCameraActivity2 and also packs the MAC address into a nested bundle under
 * Constant.KEY_MAC_ADDRESS. The retry button restarts the client area on its cameras menu in a
 * fresh task. Back simply closes this screen.
 */
package com.brimelix.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;

public class Wifi_Configuration_Error_Activity extends AppCompatActivity {

    ImageButton back_btn ;
    Button btn_retry, btn_wired_connection ;

    String current_wifi = "" ;
    String pwd_wifi = "" ;
    String MacAdress = "" ;
    String type ;
    String serial_number ;
    String Verification_code ;
    String Model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_configuration_error);

        // Each of these is null if the caller did not supply that extra.
        current_wifi = getIntent().getStringExtra("current_wifi") ;
        pwd_wifi = getIntent().getStringExtra("pwd_wifi") ;
        MacAdress = getIntent().getStringExtra("MacAdress") ;
        type = getIntent().getStringExtra("type") ;
        serial_number = getIntent().getStringExtra("serial_number") ;
        Verification_code = getIntent().getStringExtra("Verification_code") ;
        Model = getIntent().getStringExtra("Model") ;


        back_btn = (ImageButton) findViewById(R.id.back_btn) ;
        btn_retry = (Button) findViewById(R.id.btn_retry) ;
        btn_wired_connection = (Button) findViewById(R.id.btn_wired_connection) ;

        btn_wired_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_1 = new Intent(Wifi_Configuration_Error_Activity.this, AddCameraActivity2.class);

                Bundle bundle = new Bundle();
                // AddCameraActivity2 receives the MAC address twice: inside the "bundle" extra and
                // as the top-level MacAdress extra.
                bundle.putString(Constant.KEY_MAC_ADDRESS, MacAdress);

                intent_1.putExtra("bundle",bundle);


                intent_1.putExtra("current_wifi", current_wifi) ;
                intent_1.putExtra("pwd_wifi", pwd_wifi) ;
                intent_1.putExtra("MacAdress", MacAdress) ;
                intent_1.putExtra("type", type) ;
                intent_1.putExtra("serial_number", serial_number) ;
                intent_1.putExtra("Verification_code", Verification_code) ;
                intent_1.putExtra("Model", Model) ;

                startActivity(intent_1);
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Wifi_Configuration_Error_Activity.this, EspaceClientActivity.class) ;

                // NEW_TASK together with CLEAR_TASK empties the task, so this screen and the
                // earlier setup screens are removed and EspaceClientActivity starts as the task's
                // root.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Static field on EspaceClientActivity, set before the launch, that selects the
                // cameras menu item.
                EspaceClientActivity.menuitemchecked = R.id.nav_cameras ;
                in.putExtra("isfromaddcamera", true) ;

                startActivity(in);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });

    }


    /**
     * Closes only this screen and returns to the verification screen, which was not finished.
     */
    private void quitter() {

        finish();
    }

}
