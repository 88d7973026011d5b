/*
 * Checks whether the phone has internet after it joins the camera's Wi-Fi during setup, and moves
 * on to the camera details screen once it does. The Wi-Fi name, password and camera fields arrive
 * as intent extras and are passed on unchanged to whichever screen comes next. On Android 10 and
 * later, onCreate registers a network callback that refreshes isInternetPresent in the background;
 * on older versions the activity joins the given network itself. Pressing the connected button
 * runs an internet check off the main thread, then either shows success and forwards after five
 * seconds, or asks the user to connect. nw_registered tracks the callback so that it is only
 * unregistered while registered, either on success or in onDestroy.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.utils.ConnectionDetector;

public class WifiConfigurationVerificationActivity extends AppCompatActivity {

    TextView description_tv ;
    ImageButton back_btn ;
    Button btn_wifi_connected, btn_incorrect_pwd ;
    ImageView picture_iv_success, picture_iv ;

    /**
     * Wi-Fi name and password from the previous screen. onCreate overwrites them with
     * getStringExtra, which yields null for a missing extra, so the empty defaults do not survive
     * that step.
     */
    String current_wifi = "" ;
    String pwd_wifi = "" ;
    LinearLayout ll_btns ;
    String MacAdress = "" ;
    String type ;
    String serial_number ;
    String Verification_code ;
    String Model;

    /**
     * Result of the latest internet check. It is written by the connected-button thread, the
     * registered callback and onActivityResult. It is read on the main thread to choose between
     * success and failure.
     */
    boolean isInternetPresent = false ;
    /**
     * Set when the user presses the connected button. onActivityResult only acts on the internet
     * panel's return when this flag is true.
     */
    boolean is_btn_oui_clicked = false ;
    /**
     * Callback created by registerNetworkCallback. This is the instance unregistered on success
     * and in onDestroy.
     */
    ConnectivityManager.NetworkCallback nw;
    /**
     * Sets isInternetPresent from a ConnectionDetector check when a network appears and clears it
     * when that network is lost.
     */
    ConnectivityManager.NetworkCallback networkCallback =new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext()) ;
            isInternetPresent = true ;
            // This overwrites the true set on the line above, so the flag ends up as whatever
            // hasInternetAccess returns.
            isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this) ;
        }

        @Override
        public void onLost(@NonNull Network network) {
            isInternetPresent = false ;
        }
    };

    /**
     * True from a successful registerNetworkCallback until the matching unregister. It guards
     * unregisterNetworkCallback, which throws for a callback that is not registered.
     */
    boolean nw_registered = false ;

    /**
     * Request code for the system internet connectivity panel, matched again in onActivityResult.
     */
    int INTERNET_SETTINGS_REQUEST = 1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_configuration_verification);

        back_btn = (ImageButton) findViewById(R.id.back_btn);
        btn_wifi_connected = (Button) findViewById(R.id.btn_wifi_connected);
        btn_incorrect_pwd = (Button) findViewById(R.id.btn_incorrect_pwd) ;
        picture_iv = (ImageView) findViewById(R.id.picture_iv);
        picture_iv_success = (ImageView) findViewById(R.id.picture_iv_success);
        description_tv = (TextView) findViewById(R.id.description_tv) ;
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns) ;

        // Every extra read here is null if the previous screen did not supply it.
        current_wifi = getIntent().getStringExtra("current_wifi") ;
        pwd_wifi = getIntent().getStringExtra("pwd_wifi") ;
        MacAdress = getIntent().getStringExtra("MacAdress") ;
        type = getIntent().getStringExtra("type") ;
        serial_number = getIntent().getStringExtra("serial_number") ;
        Verification_code = getIntent().getStringExtra("Verification_code") ;
        Model = getIntent().getStringExtra("Model") ;

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitter();
            }
        });


        // On Android 10 and later the app only watches for connectivity; the user joins the
        // network through the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            registerNetworkCallback() ;
        }

        // Below Android 10 the app adds the given network and switches to it itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            connectToKnownWifi(this);

        btn_wifi_connected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks that the internet panel, if it opens, was opened from this flow.
                is_btn_oui_clicked = true ;

                ConnectionDetector cd = new ConnectionDetector(getApplicationContext()) ;

                // The dialog cannot be cancelled, so the user cannot act until the background
                // check posts its result.
                final ProgressDialog progress_internet_verification_dialog = new ProgressDialog(WifiConfigurationVerificationActivity.this);
                progress_internet_verification_dialog.setMessage(getResources().getString(R.string.loading));
                progress_internet_verification_dialog.setCancelable(false);
                progress_internet_verification_dialog.show();


                // The check runs on a new thread, and its result is only applied to views inside
                // runOnUiThread.
                new Thread(){
                    public void run(){

                        // From Android 9 the detector is called directly. Below that it is only
                        // called when isConnected reports an active network; otherwise
                        // isInternetPresent keeps its previous value.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this);
                        } else {
                            // code for devices with API level below 28
                            if(isConnected())
                            {
                                isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this);
                            }
                        }

                        runOnUiThread(new Runnable(){
                            public void run() {

                                progress_internet_verification_dialog.dismiss();

                                // Waits 500 ms after the dialog closes before acting on the
                                // result.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        if(isInternetPresent)
                                        {
                                                // Shows the success view. After 5000 ms it
                                                // unregisters the callback, forwards all seven setup
                                                // extras to the camera details screen and closes
                                                // this one.
                                                afficher_message_success();

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // Unregistering here also sets nw_registered to
                                                        // false, so onDestroy does not unregister the same
                                                        // callback a second time.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                            if(nw_registered)
                                                            {
                                                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                                                connectivityManager.unregisterNetworkCallback(nw);
                                                                nw_registered = false ;
                                                            }
                                                        }


                                                        Intent intent1 = new Intent(WifiConfigurationVerificationActivity.this, AddCameraDetailsNewActivity.class);
                                                        intent1.putExtra("current_wifi", current_wifi);
                                                        intent1.putExtra("pwd_wifi", pwd_wifi);
                                                        intent1.putExtra("MacAdress", MacAdress);
                                                        intent1.putExtra("type", type);
                                                        intent1.putExtra("serial_number", serial_number);
                                                        intent1.putExtra("Verification_code", Verification_code);
                                                        intent1.putExtra("Model", Model);

                                                        startActivity(intent1);
                                                        quitter();
                                                    }
                                                }, 5000);
                                        }
                                        else
                                        {
                                            // On Android 10 and later, a toast shows first and the
                                            // system internet panel opens 2000 ms later. The
                                            // panel's return arrives in onActivityResult with
                                            // INTERNET_SETTINGS_REQUEST.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                afficher_toast(getResources().getString(R.string.connect_internet_demand));
                                                new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent panel = new Intent(android.provider.Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                                                            startActivityForResult(panel,INTERNET_SETTINGS_REQUEST);
                                                        }
                                                    }, 2000);
                                            }
                                            else  {
                                                // Older versions only show a message; the user
                                                // retries by pressing the button again.
                                                afficher_toast(getResources().getString(R.string.internet_inactive));
                                            }
                                        }

                                    }
                                }, 500);
                            }
                        });
                    }

                }.start();
            }


        });

        // Wrong-password path: it passes the same seven extras to the error screen without
        // finishing this one, so pressing back returns here.
        btn_incorrect_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WifiConfigurationVerificationActivity.this, Wifi_Configuration_Error_Activity.class);
                intent.putExtra("current_wifi", current_wifi) ;
                intent.putExtra("pwd_wifi", pwd_wifi) ;
                intent.putExtra("MacAdress", MacAdress) ;
                intent.putExtra("type", type) ;
                intent.putExtra("serial_number", serial_number) ;
                intent.putExtra("Verification_code", Verification_code) ;
                intent.putExtra("Model", Model) ;


                startActivity(intent);
            }
        });

    }


    private void quitter() {
        finish();
    }

    /**
     * Swaps the setup picture for the success picture, hides the button row ll_btns and replaces
     * the description text.
     */
    private void afficher_message_success() {

        picture_iv_success.setVisibility(View.VISIBLE);
        picture_iv.setVisibility(View.GONE);
        ll_btns.setVisibility(View.GONE);
        description_tv.setText(getResources().getString(R.string.msg_success_connect_cam_wifi));
    }


    /**
     * Uses the NetworkInfo API and returns true only when an active network exists and is both
     * available and connected. Any exception is logged and treated as not connected.
     */
    public boolean isConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }

    /**
     * Builds a pre-shared-key configuration with the SSID and key wrapped in double quotes, as
     * WifiConfiguration expects for plain-text values; for example, home and abc become "home" and
     * "abc". addNetwork returns the new network id. The phone then disconnects, enables that id
     * while disabling other networks (the true argument), and reconnects. Any exception is shown
     * as a toast.
     */
    public void connectToKnownWifi(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
            wifiManager.getConfiguredNetworks();

            WifiConfiguration wifiConfig = new WifiConfiguration();
            wifiConfig.SSID = String.format("\"%s\"", current_wifi) ;
            wifiConfig.preSharedKey = String.format("\"%s\"", pwd_wifi) ;
            int netId = wifiManager.addNetwork(wifiConfig);
            wifiManager.disconnect();
            wifiManager.enableNetwork(netId, true);
            wifiManager.reconnect();


        } catch (Exception e) {
            afficher_toast("connectToKnownWifi Exception  : "+e.toString());
        }
    }


    /**
     * When b is true, refreshes isInternetPresent on a new thread using the same Android 9 split
     * as the connected button. When b is false, shows a failure toast.
     */
    private void checkResult(boolean b) {
        if(b)
        {
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext()) ;
            new Thread(){
                public void run(){

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this);
                    } else {
                        // code for devices with API level below 28
                        if(isConnected())
                        {
                            isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this);
                        }

                    }


                    runOnUiThread(new Runnable(){
                        public void run() {


                        }
                    });
                }
            }.start();
        }
        else
        {
            afficher_toast("checkResult Reconnection of Wifi failed!");
        }
    }

    /**
     * Registers nw with a NetworkRequest built with no extra criteria. onAvailable rechecks
     * internet access on a new thread, and onLost clears the flag. Right after registering, the
     * flag is reset to false. If anything throws, nw_registered stays false and the error is
     * logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void  registerNetworkCallback()
    {
        try {

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest networkRequest = builder.build();

            nw = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {

                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext()) ;
                    new Thread(){
                        public void run(){
                            isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this) ;

                            runOnUiThread(new Runnable(){
                                public void run() {


                                }
                            });
                        }
                    }.start();
                }

                @Override
                public void onLost(@NonNull Network network) {
                    isInternetPresent = false ;
                }
            };

            connectivityManager.registerNetworkCallback(networkRequest, nw);
            nw_registered = true ;
            isInternetPresent = false ;
        } catch (Exception e) {
            isInternetPresent = false ;
            Log.e("NetworkCallback","Finishing : Exception e = "+e.toString());
        }

        Log.e("NetworkCallback","Finishing : isInternetPresent = "+isInternetPresent);
    }

    /**
     * Acts only for the internet panel request and only after the connected button was pressed.
     * resultCode is not checked; internet access is tested again directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No version check is needed here, because this request is only started on Android 10 and
        // later, and nw_registered still guards the unregister.
        if (requestCode == INTERNET_SETTINGS_REQUEST && is_btn_oui_clicked) {

            new Thread(){
                public void run(){

                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext()) ;
                    isInternetPresent = cd.hasInternetAccess(WifiConfigurationVerificationActivity.this);


                    runOnUiThread(new Runnable(){
                        public void run() {

                            // This follows the same success path as the connected button: after
                            // 5000 ms it unregisters, forwards the extras and finishes.
                            if(isInternetPresent)
                            {
                                    afficher_message_success();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if(nw_registered)
                                            {
                                                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                                connectivityManager.unregisterNetworkCallback(nw);
                                                nw_registered = false ;
                                            }

                                            Intent intent1 = new Intent(WifiConfigurationVerificationActivity.this, AddCameraDetailsNewActivity.class);
                                            intent1.putExtra("current_wifi", current_wifi);
                                            intent1.putExtra("pwd_wifi", pwd_wifi);
                                            intent1.putExtra("MacAdress", MacAdress);
                                            intent1.putExtra("type", type);
                                            intent1.putExtra("serial_number", serial_number);
                                            intent1.putExtra("Verification_code", Verification_code);
                                            intent1.putExtra("Model", Model);

                                            startActivity(intent1);
                                            quitter();
                                        }
                                    }, 5000);
                            }
                            else
                                afficher_toast(getResources().getString(R.string.internet_inactive));


                        }
                    });
                }

            }.start();

        }
    }

    /**
     * Inflates the custom_toast layout, puts str in its text view, and shows it briefly at the
     * bottom centre, 40 pixels up from the edge.
     */
    public void afficher_toast(String str) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,   (ViewGroup) findViewById(R.id.custom_toast_container));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(str);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 40);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Unregisters the callback if the success path has not already done so, before the superclass
     * teardown.
     */
    @Override
    protected void onDestroy() {

        if(nw_registered)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(nw);
            nw_registered = false ;
        }

        super.onDestroy();

    }


}
