/*
 * Collects the Wi-Fi network and password a camera should join, then passes them to the loading
 * screen together with the camera details received at launch. onCreate reads type, serial number,
 * verification code and model from a Bundle stored under the "bundle" extra, then wires the
 * buttons. onResume checks location permission, prompts for GPS and fills the network field. If
 * permission is missing, it requests it and onRequestPermissionsResult fills the field instead.
 * Both paths write current_wifi, which the Next listener later sends with the typed password in a
 * new Bundle of the same shape.
 */
package com.brimelix.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.data.manager.SessionManager;

public class Wifi_camera_connection extends AppCompatActivity {
    EditText et_wifi_name,et_wifi_password;
    ImageButton back_btn;
    Button next_btn_blue;
    boolean is_password_visible=false;
    ImageView ic_eye;
    /**
     * Network name as it is sent onward: the field text with its double quotes removed, or empty
     * when the device is not on Wi-Fi. onResume and the permission callback write it; only the
     * Next listener reads it.
     */
    String current_wifi="";
    TextView tv_change_network;
    String type;
    String serial_number;
    String Verification_code;
    String Model;
    public SessionManager mSession;
    /**
     * Holds the last location dialog so buildAlertMessageNoGps can dismiss it before showing a new
     * one.
     */
    AlertDialog alert_position;
    /**
     * Set on the first request and never cleared in this class, so a refused permission is not
     * asked for again on later resumes of the same instance.
     */
    boolean permission_requested=false;

    View.OnClickListener next_btn_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The loading screen opens only when the network field is filled and the password has
            // 8 or more characters.
            if((!(et_wifi_name.getText().toString().isEmpty())) && (!(et_wifi_password.getText().toString().isEmpty())) && (et_wifi_password.getText().toString().length() >= 8)){
                // The details go inside a nested Bundle under the "bundle" key, the same wrapping
                // that onCreate unpacks. The network name comes from current_wifi rather than from
                // the field, while the password is read straight from its field.
                Intent intent_wifi_config = new Intent(Wifi_camera_connection.this, Wifi_camera_connection_loading.class);
                Bundle bundle=new Bundle();

                bundle.putString("type",type);
                bundle.putString("serial_number",serial_number);
                bundle.putString("Verification_code",Verification_code);
                bundle.putString("Model",Model);
                bundle.putString("current_wifi",current_wifi);
                bundle.putString("pwd_wifi",et_wifi_password.getText().toString());

                intent_wifi_config.putExtra("bundle", bundle);
                startActivity(intent_wifi_config);
            }
            else{
                // Only the first failing check is reported. With a filled name and an empty
                // password, the length 0 is below 8, so the short-password alert is shown.
                if(et_wifi_name.getText().toString().isEmpty())
                    afficher_alerte_error(getResources().getString(R.string.msg_alert_wifi_not_selected));
                else {
                    if(et_wifi_password.getText().toString().length() < 8)
                        afficher_alerte_error(getResources().getString(R.string.password_wifi_short));
                }
            }
        }
    };

    /**
     * Request code 1 is the value onRequestPermissionsResult switches on; both location
     * permissions are asked for in one request.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_configuration_add_camera);
        mSession = new SessionManager(this);

        et_wifi_name=(EditText)findViewById(R.id.et_wifi_name);
        et_wifi_password=(EditText)findViewById(R.id.et_wifi_password);
        tv_change_network=(TextView)findViewById(R.id.tv_change_network);
        back_btn=(ImageButton)findViewById(R.id.back_btn);
        next_btn_blue=(Button) findViewById(R.id.next_btn_blue);
        ic_eye=(ImageView)findViewById(R.id.ic_eye);


        // The launching Intent must carry extras with a Bundle under "bundle"; without them this
        // unpacking throws a NullPointerException before any listener is set.
        Bundle in_bundle = getIntent().getExtras();
        Bundle out_bundle = (Bundle) in_bundle.get("bundle");
        type=out_bundle.getString("type");
        serial_number=out_bundle.getString("serial_number");
        Verification_code=out_bundle.getString("Verification_code");
        Model=out_bundle.getString("Model");

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });

        tv_change_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings; when the user comes back, onResume reads the
                // connected network again.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // The password starts masked, with a pink eye icon. Each tap on the icon swaps the
        // masking, the icon drawable and its tint, and is_password_visible records which state is
        // showing.
        is_password_visible=false;
        et_wifi_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ic_eye.setColorFilter(this.getResources().getColor(R.color.pinkIMA));
        ic_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!is_password_visible){
                    is_password_visible=true;
                    et_wifi_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ic_eye.setImageDrawable(getResources().getDrawable(R.drawable.ic_vision2));
                    ic_eye.setColorFilter(getResources().getColor(R.color.gray));
                }else{
                    is_password_visible=false;
                    et_wifi_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ic_eye.setImageDrawable(getResources().getDrawable(R.drawable.ic_vision1));
                    ic_eye.setColorFilter(getResources().getColor(R.color.pinkIMA));
                }
            }
        });

        next_btn_blue.setOnClickListener(next_btn_click);




    }

    /**
     * Shows message in the custom_toast layout, centred horizontally and offset 40 pixels from the
     * bottom, for the short duration.
     */
    public void afficher_toast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);//setting the view of custom toast layout
        toast.show();
    }

    private void quitter() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return, including from the settings screens opened here, so the
        // SSID is read again each time. Without permission this asks once, and the result callback
        // fills the field instead.
        if (!hasPermissions(this, PERMISSIONS)) {
            if (!permission_requested) {
                permission_requested = true;
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }
        else {
            // The GPS prompt does not stop the rest of this branch; the network field is filled
            // whether or not the dialog opens.
            statusCheck();
            // A null SSID becomes an empty string, which then goes into the field.
            String result = getCurrentSsid(this);
            if (result == null) result = "";
            // getCurrentSsid returns the wifi_disabled_info text when there is no active network
            // or it is not Wi-Fi. That text becomes the hint, and both the field and current_wifi
            // are cleared, so Next then reports that no network is selected.
            if(result.equals(getResources().getString(R.string.wifi_disabled_info))) {
                et_wifi_name.setHint(result);
                et_wifi_name.setText("");
                current_wifi="";
            }
            else{
                et_wifi_name.setText(result);
                // The platform reports SSIDs inside double quotes, so a field showing "Home" with
                // its quotes yields a current_wifi of Home.
                current_wifi=et_wifi_name.getText().toString().replace("\"","");
            }
        }
    }

    /**
     * Gives one of three results. It returns the wifi_disabled_info string when there is no active
     * network or the network is not Wi-Fi. It returns the quoted SSID from WifiManager when the
     * Wi-Fi network is connected and reports a non-empty name. Otherwise it returns null, for
     * example for a Wi-Fi network that is still connecting.
     */
    public static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null || !(networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            return  context.getString(R.string.wifi_disabled_info);
        }
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
                connectionInfo.toString();
            }
        }
        return ssid;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result, for fine location,
        // decides the outcome. On a grant the field is filled as in onResume, except that the
        // disabled case sets only the hint and leaves the text and current_wifi unchanged. No GPS
        // check is made here.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String result = getCurrentSsid(this);
                    if (result == null) result = "";

                    if(result.equals(getResources().getString(R.string.wifi_disabled_info)))
                        et_wifi_name.setHint(result);
                    else{
                        et_wifi_name.setText(result);
                        current_wifi=et_wifi_name.getText().toString().replace("\"","");
                    }
                }
                else {

                    // When the first permission is refused or no results come back, a
                    // permission_missing message is shown using the same custom layout as
                    // afficher_toast.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
                    TextView text = (TextView) layout.findViewById(R.id.text);
                    text.setText(getResources().getString(R.string.permission_missing));
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);//setting the view of custom toast layout
                    toast.show();
                    return;
                }


                break;
        }
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23 there is no runtime
     * check, and a null context or a null array also skips the loop, so all of these cases return
     * true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows value in the alert_msg_error layout. Its OK button dismisses the dialog, and because
     * the dialog is cancelable, back or an outside tap closes it too. The window background is
     * made transparent so only the inflated layout is visible.
     */
    private void afficher_alerte_error(String value){
        LayoutInflater li = getLayoutInflater();
        View layout = li.inflate(R.layout.alert_msg_error, null);
        Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
        TextView tv_message=(TextView) layout.findViewById(R.id.tv_message);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(layout);
        alert.setCancelable(true);
        tv_message.setText(value);
        final AlertDialog mAlert = alert.create();

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlert.dismiss();
            }
        });
        mAlert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mAlert.show();
    }


    /**
     * Only the GPS provider is tested, so location that is enabled through the network provider
     * alone still brings up the prompt.
     */
    public void statusCheck() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            buildAlertMessageNoGps();
        }

    }

    /**
     * Any earlier dialog is dismissed first, so repeated resumes show only one. The dialog cannot
     * be cancelled. Yes opens the location settings, while No closes it and calls statusCheck
     * again, which reopens it for as long as GPS stays off.
     */
    private void buildAlertMessageNoGps() {
        if(alert_position != null){
            alert_position.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_activate_position))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        statusCheck();
                    }
                });
        alert_position = builder.create();
        alert_position.show();
    }

}
