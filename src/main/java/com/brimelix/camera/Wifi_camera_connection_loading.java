/*
 * Runs the phone side of adding a camera through its own setup hotspot. It scans for the SSID
 * "SoftAP_" plus the serial number and joins it with a passphrase built from the verification
 * code. It then sends requests to paths under the setup URL: interface 1 for the camera's MAC
 * address, then the list of access points the camera can see, and once the home network shows up
 * there, a PUT of the home SSID and password, after which the verification screen opens. Each
 * stage is retried on Handler timers, and counters in fields decide when to stop and show a dialog
 * or an error panel. The network callbacks and the Network they capture are shared by every
 * request and released when the activity is destroyed.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.request.ISAPICameraGetDetailsRequestServer;
import com.fenvato.camera.request.ISAPICameraPUTWifiDetailsRequestServer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Wifi_camera_connection_loading extends AppCompatActivity {
    /**
     * Log tag used by the two XML walkers.
     */
    private static String TAG = "WififConnectionLoading";
    TextView description_tv;
    LinearLayout ll_btns;
    AlertDialog alert;
    /**
     * Extras that the launching screen put under the key "bundle"; retry and reset paths reload
     * serial_number and Verification_code from it, so each retry starts from the launch values.
     */
    Bundle intentBundle;
    ImageButton back_btn;
    /**
     * Camera identity, passed unchanged to every screen this one opens.
     */
    String type,serial_number,Model;
    String Verification_code;
    ImageView picture_iv,picture_iv_rs;
    RotateAnimation anim;
    /**
     * Prefix shared by the hotspot SSID and the hotspot passphrase.
     */
    String prefix = "SoftAP_";
    /**
     * Hotspot SSID, fixed in onCreate; call_connect_wifi connects to this field, while
     * getScanResults builds its own local copy from the current serial_number.
     */
    String wifi_name;
    /**
     * Home network credentials: fetch_wifi_from_xml looks for current_wifi in the camera's access
     * point list, and both values are sent to the camera once it is found.
     */
    String current_wifi="", pwd_wifi="";
    /**
     * Filled by parseXml; stays empty until a MACAddress element has been read.
     */
    String MacAdress = "";

    /**
     * Request codes for startActivityForResult; onActivityResult acts on INTERNET_SETTINGS_REQUEST
     * only.
     */
    int INTERNET_SETTINGS_REQUEST = 1;
    int INTENT_DATA_SETTINGS_REQUEST = 2;

    /**
     * Counts checkResult calls, successful or not; failed joins are retried until this reaches 3,
     * then the not-found dialog appears.
     */
    int essai_checkresult = 0;
    /**
     * Join outcome from WifiUtils below API 29; both outcomes go to checkResult, which holds the
     * retry logic.
     */
    private ConnectionSuccessListener successListener = new ConnectionSuccessListener() {
        @Override
        public void success() {
            checkResult(true);
        }

        @Override
        public void failed(@NonNull ConnectionErrorCode errorCode) {
            Log.e("errorCode", "errorCode =" + errorCode);
            checkResult(false);
        }
    };

    List<ScanResult> wifiList;
    int final_pos_wifi_wanted = -1;
    /**
     * Counts getScanResults calls; scans without the hotspot are repeated until this reaches 3.
     */
    int essai_getScanResults = 0;
    /**
     * macadress_is_getted is set only by parseXml and never cleared in this class, so one
     * successful read lets every later MAC request continue; wifi_is_detectable makes the PUT of
     * home credentials start at most once.
     */
    boolean macadress_is_getted = false, wifi_is_detectable = false;
    /**
     * is_for_cap_nulle tells onActivityResult why the connectivity panel was opened; the two
     * is_*_active flags record which callbacks are registered, so onDestroy unregisters only
     * those.
     */
    boolean is_for_cap_nulle = false, is_nc_active = false, is_nw_cellular_active = false;
    /**
     * Set by the API 28 cellular listener when a mobile network becomes available and cleared only
     * by the reset paths; recheck_netwk_status_and_recallfirstISAPI treats it like an active
     * cellular link.
     */
    boolean is_4g_switched_on = false;


    private   WifiManager wifi;
    /**
     * nc holds either the Wi-Fi listener (API 28) or the hotspot request callback (API 29 and up);
     * the same field is unregistered on every path.
     */
    ConnectivityManager.NetworkCallback nc,nw_cellular;
    /**
     * Network handed to each camera request; set by whichever callback in nc sees a Wi-Fi network
     * become available.
     */
    Network actual_wifi_network;
    /**
     * Built once and reused, so repeated warnings do not stack dialogs.
     */
    AlertDialog alertDialog_cellular_network;
    /**
     * Attempt counters for the MAC address request and for the access point list request.
     */
    int num_call_first_isapi = 0;
    int num_call_second_isapi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_configuration_loading);
        description_tv = (TextView)findViewById(R.id.description_tv);
        ll_btns = (LinearLayout) findViewById(R.id.ll_btns);
        wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiUtils.enableLog(true);

        back_btn = (ImageButton) findViewById(R.id.back_btn);

        picture_iv = (ImageView)findViewById(R.id.picture_iv);
        picture_iv_rs = (ImageView)findViewById(R.id.picture_iv_rs);


        // Precondition: the starting Intent carries a Bundle under "bundle"; if the Intent has no
        // extras at all, this line throws a NullPointerException.
        intentBundle = (Bundle) getIntent().getExtras().get("bundle");
        type = intentBundle.getString("type");
        serial_number = intentBundle.getString("serial_number");
        Verification_code = intentBundle.getString("Verification_code");
        Model = intentBundle.getString("Model");

        current_wifi = intentBundle.getString("current_wifi");
        pwd_wifi = intentBundle.getString("pwd_wifi");

        // For the serial "ABC123" this gives "SoftAP_ABC123", the SSID the scan looks for.
        wifi_name = prefix + serial_number;

        Log.e("contents", "Wifi_camera_connection_loading serial_number = " + serial_number + "\tModel = " + Model + "\ttype = " + type + "\tcurrent_wifi = " + current_wifi);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               quitter();
            }
        });

        // Spins the image around its centre every 1.75 s with no end while the setup runs; each
        // error panel cancels it.
        anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1750);
        picture_iv.startAnimation(anim);

        Log.e("getCurrentSsid",""+getCurrentSsid(this));

        Log.e(TAG, "wifi_name = " + wifi_name);
        WifiUtils.enableLog(true);
        // Apps targeting API 29 or later cannot switch Wi-Fi on or off, so only older versions
        // turn the radio off and back on 2 s later before scanning; both paths deliver their
        // results to getScanResults.
        if (Build.VERSION.SDK_INT < 29) {
            WifiUtils.withContext(getApplicationContext()).disableWifi();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    WifiUtils.withContext(getApplicationContext()).enableWifi();
                    WifiUtils.withContext(getApplicationContext()).scanWifi(Wifi_camera_connection_loading.this::getScanResults).start();
                }
            }, 2000);
        } else {
            WifiUtils.withContext(getApplicationContext()).scanWifi(Wifi_camera_connection_loading.this::getScanResults).start();
        }

        // Only API 28 registers the listening callbacks. On 29 and up the camera network comes
        // from the request made in getScanResults, and below 28 no callback sets
        // actual_wifi_network, so the requests receive null for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT < 29) {
            registerWIFINetworkCallback();
            registerCellularNetworkCallback();
        }

    }
    private void quitter() {
        finish();
    }
    /**
     * Error panel for when the camera never lists the home network: it stops the spinner, swaps in
     * the static image and offers wired setup or a return to the camera list.
     */
    private void show_wifi_inavailable_message(){
        anim.cancel();
        picture_iv_rs.setVisibility(View.VISIBLE);
        picture_iv.setVisibility(View.GONE);

        description_tv.setText(getResources().getString(R.string.error_wifi_camera_inavailable));

        ll_btns.setVisibility(View.VISIBLE);
        Button btn_wired_connection = (Button) findViewById(R.id.btn_wired_connection);
        Button reset_btn = (Button) findViewById(R.id.reset_btn);
        btn_wired_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Wifi_camera_connection_loading.this, AddCameraActivity2.class);
                intent.putExtra("current_wifi",current_wifi);
                intent.putExtra("pwd_wifi",pwd_wifi);
                // MacAdress falls back to the serial number when no address was parsed.
                if (!MacAdress.equalsIgnoreCase(""))
                    intent.putExtra("MacAdress",MacAdress);
                else
                    intent.putExtra("MacAdress",serial_number);
                intent.putExtra("type",type);
                intent.putExtra("serial_number",serial_number);
                intent.putExtra("Verification_code",Verification_code);
                intent.putExtra("Model",Model);
                startActivity(intent);
                quitter();
            }
        });

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the task and presetting the static menu selection opens the client
                // space on its camera section as a fresh task.
                Intent intent = new Intent(Wifi_camera_connection_loading.this, EspaceClientActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
                intent.putExtra("isfromaddcamera", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Same panel as show_wifi_inavailable_message, with the MAC address error text; here
     * macadress_is_getted picks the fallback, so a parsed but empty address is passed as is.
     */
    private void show_macadress_inavailable_message(){
        anim.cancel();
        picture_iv_rs.setVisibility(View.VISIBLE);
        picture_iv.setVisibility(View.GONE);

        description_tv.setText(getResources().getString(R.string.error_impossible_macadress));

        ll_btns.setVisibility(View.VISIBLE);
        Button btn_wired_connection = (Button) findViewById(R.id.btn_wired_connection);
        Button reset_btn = (Button) findViewById(R.id.reset_btn);

        btn_wired_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Wifi_camera_connection_loading.this, AddCameraActivity2.class);
                intent.putExtra("current_wifi",current_wifi);
                intent.putExtra("pwd_wifi",pwd_wifi);
                if (!macadress_is_getted)
                    intent.putExtra("MacAdress",serial_number);
                else
                    intent.putExtra("MacAdress",MacAdress);
                intent.putExtra("type",type);
                intent.putExtra("serial_number",serial_number);
                intent.putExtra("Verification_code",Verification_code);
                intent.putExtra("Model",Model);
                startActivity(intent);
                quitter();

            }
        });

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Wifi_camera_connection_loading.this, EspaceClientActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
                intent.putExtra("isfromaddcamera",true);
                startActivity(intent);
            }
        });
    }
    /**
     * Returns the SSID of the connected Wi-Fi network. It returns a fixed message when there is no
     * active network or it is not Wi-Fi, and null when Wi-Fi is active but not connected or
     * reports no SSID; onCreate only logs the result.
     */
    public static String getCurrentSsid(Context mContext) {
        String ssid = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null networkInfo fails this test and falls into the else branch, so it yields the
        // message and not null.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if (networkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                    ssid = connectionInfo.getSSID();
                    Log.e("getCurrentSsid","data = "+ connectionInfo.toString());
                    return ssid;
                }
            }
        } else {
            return "networkInfo type is not wifi connection";
        }
        return null;
    }


    /**
     * Handles each WifiUtils join outcome. A success resets the MAC request counter and runs
     * call_first_isapi 5 s later; a failure reconnects after 10 s. Trace: failures with the
     * counter at 0, 1 and 2 each schedule a retry and raise it, so the fourth failure finds 3 and
     * opens the not-found dialog.
     */
    private void checkResult(boolean isSucceess) {
        if (isSucceess) {
            num_call_first_isapi = 0;
            Log.e("call","definition link");
            check_capability();
            // Waits 5 s after the join before the first camera request.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    String slt = "";
                    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                    NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                    if (nc != null) {
                        // check for cellular
                        if(nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                            slt+="Cellular";
                        }
                        // check for Wifi
                        if(nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                            slt+= "WIFI";
                        }

                        // check for ethernet
                        if(nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                            slt+= "ETHERNET";
                        }

                    }
                    call_first_isapi();
                }
            }, 5000);


        } else {
            Log.e("checkResult","EPIC FAIL!");
            if (essai_checkresult == 3) {
                afficher_alert_wifi_not_found();
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloaded from the launch bundle, so a retry always uses the values the
                        // screen started with.
                        serial_number = intentBundle.getString("serial_number");
                        Verification_code = intentBundle.getString("Verification_code");
                        // Same passphrase rule as getScanResults: the prefix plus the verification
                        // code.
                        String wifi_password = prefix+ Verification_code;
                        call_connect_wifi(wifi_password);
                    }
                }, 10000);

            }
        }
        // Incremented on success too, so earlier successful joins also count toward the limit of
        // 3.
        essai_checkresult++;
        Log.e("checkResult","essai_checkresult = "+essai_checkresult);

    }


    /**
     * WifiUtils scan callback. It finds the camera hotspot and joins it with the API suited to the
     * version, or else rescans after 10 s; a fourth scan without a match, seen with the counter
     * already at 3, opens the not-found dialog.
     */
    private void getScanResults(@NonNull final List<ScanResult> results) {
        Log.i("getScanResults", "GOT SCAN RESULTS " + results);

        String wifi_password = "";

        int pos_wifi_wanted = -1;

        // String concatenation turns a null serial into the text "null", so the string calls below
        // never run on a null reference.
        serial_number = ""+serial_number;

        String wifi_name = prefix + serial_number;
        Log.e("serial_from_string"," serial_number final = *****"+serial_number+"*****length = "+serial_number.length()+"**********");

        for (int i=0;i<results.size();i++) {
            String ssid = ""+results.get(i).SSID.toString();
            String ssidavant = ssid.toString();
            Log.e("getScanResults", "getScanResults WIFI = ****"+ssid+"****");
            Log.e("getScanResults", "getScanResults wifi_name = ****" + wifi_name + "****");
            Log.e("getScanResults", "ssid.equalsIgnoreCase(wifi_name) = " + ssid.equalsIgnoreCase(wifi_name));
            Log.e("getScanResults", "ssid.contains(wifi_name) = " + ssid.contains(wifi_name));
            Log.e("getScanResults", "ssid.contains(SoftAP_) = " + ssid.contains("SoftAP_"));
            Log.e("getScanResults", "ssid.contains(" + serial_number + ") = " + ssid.contains(serial_number.substring(1, serial_number.length())));
            Log.e("getScanResults", "serial_number = " + serial_number);
            Log.e("getScanResults", "indexof = " + ssidavant.indexOf(serial_number));
            Log.e("serial_from_string"," ssid.contains(prefix+serial_number) = "+ssid.contains(prefix+serial_number));
            // This is a substring match, so for the serial "ABC123" both "SoftAP_ABC123" and
            // "SoftAP_ABC1234" match. With several matches the last index wins, but the join
            // always targets the exact name in wifi_name, not the matched SSID.
            if(ssid.contains(prefix+serial_number)){
                Log.e("serial_from_string"," ssid.contains(prefix+serial_number) = "+ssid.contains(prefix+serial_number));
                pos_wifi_wanted = i;
            }
        }
        Log.i("getScanResults", "pos_wifi_wanted = "+pos_wifi_wanted);

        Log.e("getScanResults", "getScanResults wifi_name = " + wifi_name);

        if (pos_wifi_wanted >= 0) {
            final_pos_wifi_wanted = pos_wifi_wanted;

            // The passphrase is the prefix plus the verification code; the code "ABCDEFGH" gives
            // "SoftAP_ABCDEFGH".
            wifi_password = prefix+ Verification_code;

            Log.e("connectWith","----"+wifi_name+"----");

            // Below API 29, WifiUtils joins the network and reports to checkResult through
            // successListener.
            if (Build.VERSION.SDK_INT < 29) {
                WifiUtils.withContext(this.getApplicationContext()).connectWith(wifi_name, wifi_password).onConnectionResult(successListener).start();
            } else {
                // On API 29 and up, a WifiNetworkSpecifier request asks the system to join the
                // hotspot for this app. The network arrives in onAvailable and not through
                // checkResult, so neither the 5 s wait nor the join retries apply.
                final WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
                builder.setSsid(wifi_name);
                builder.setWpa2Passphrase(wifi_password);

                final WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

                final NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
                builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder1.setNetworkSpecifier(wifiNetworkSpecifier);
                final NetworkRequest nr = builder1.build();

                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

                nc = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // Stored before the first request, so it and every later request receive
                        // this network.
                        actual_wifi_network = network;
                        call_first_isapi();
                    }

                    @Override
                    public void onLost(Network network) {}

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                    }
                };

                // The request stays active until it is unregistered; is_nc_active lets onDestroy
                // release it if no other path did.
                cm.requestNetwork(nr, nc);
                is_nc_active = true;
            }
        } else {
            // Retry ladder: with the counter at 0, 1 or 2, a rescan runs in 10 s with values
            // reloaded from the bundle; at 3 the not-found dialog appears instead.
            if (essai_getScanResults == 3) {
                afficher_alert_wifi_not_found();
            } else {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serial_number = intentBundle.getString("serial_number");
                        Verification_code = intentBundle.getString("Verification_code");
                        call_list_wifi();
                    }
                }, 10000);
            }
        }
        // Incremented on every call, whether or not the hotspot was found.
        essai_getScanResults++;
        Log.e("getScanResults", "essai_getScanResults = "+essai_getScanResults);

    }

    /**
     * Walks the XML with a pull parser and stores the text of any MACAddress element (name
     * compared without case) in MacAdress, setting macadress_is_getted; if there are several such
     * elements, the last one wins. Parse and read errors are only printed, so values read before
     * the error stay, and a response without the tag leaves both fields unchanged.
     */
    public void parseXml(String xmlString) {
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader ( xmlString ));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    Log.d(TAG,"Start document");
                } else if(eventType == XmlPullParser.START_TAG) {
                    Log.d(TAG,"Start tag "+xpp.getName());
                    if(xpp.getName().equalsIgnoreCase("MACAddress")){
                        // nextText moves the parser to the matching end tag, so the next() below
                        // resumes after the element.
                        MacAdress = xpp.nextText();
                        macadress_is_getted = true;
                        Log.e("parse","Start nextText MACAddress = "+MacAdress);
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    Log.d(TAG,"End tag "+xpp.getName());
                } else if(eventType == XmlPullParser.TEXT) {
                    Log.d(TAG,"Text "+xpp.getText());
                }
                eventType = xpp.next();
            }

            Log.d(TAG,"End document");
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Searches the camera's access point list for an ssid element equal, ignoring case, to
     * current_wifi. On the first match it waits 3 s, sends the home SSID, password and
     * verification code to the wireless interface, then releases the callbacks and opens the
     * verification screen. Without a match it shows a toast and asks again through
     * call_second_isapi after 2 s, giving up with the error panel once num_call_second_isapi is 3.
     */
    public void fetch_wifi_from_xml(String xmlString) {
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader ( xmlString ));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if(eventType == XmlPullParser.START_DOCUMENT) {
                    Log.d(TAG,"Start document");
                } else if(eventType == XmlPullParser.START_TAG) {
                    Log.d(TAG,"Start tag "+xpp.getName());
                    if(xpp.getName().equalsIgnoreCase("ssid")){

                        final String ssid = xpp.nextText();
                        Log.e("fetch","Strat tag ssid = "+ssid);
                        Log.e("fetch","current_wifi = "+current_wifi);

                        // Only the first access point of the home network starts the setup.
                        if(!wifi_is_detectable && ssid.equalsIgnoreCase(current_wifi)){
                            // Set before the delayed PUT, so later ssid elements and later
                            // responses cannot start a second one.
                            wifi_is_detectable = true;
                            description_tv.setText(getResources().getString(R.string.msg_wifi_detected));

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Log.e("fetch","ssid.equalsIgnoreCase(current_wifi) = "+ssid.equalsIgnoreCase(current_wifi));
                                    new ISAPICameraPUTWifiDetailsRequestServer(actual_wifi_network,current_wifi,pwd_wifi,Verification_code){
                                        @Override
                                        protected void onPostExecute(HashMap<String, String> hashMap) {
                                            super.onPostExecute(hashMap);
                                            // String concatenation logs a missing result as
                                            // "null".
                                            logEvent(hashMap.get("result") + "","LASTISAPICALL_ANDROID", Wifi_camera_connection_loading.this);
                                            Log.e("onPostExecute","ISAPICameraPUTWifiDetailsRequestServer result ="+hashMap.get("result"));
                                            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                            // Releases the hotspot request (API 29 and up) or the
                                            // Wi-Fi listener (API 28) before leaving. Each flag is
                                            // cleared so onDestroy does not unregister the
                                            // callback again, which would throw
                                            // IllegalArgumentException.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                cm.unregisterNetworkCallback(nc);
                                                is_nc_active = false;
                                            }

                                            // The cellular listener exists only on API 28,
                                            // matching where onCreate registers it.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT<29) {
                                                cm.unregisterNetworkCallback(nw_cellular);
                                                is_nw_cellular_active = false;
                                            }

                                            // Hands the home network, MAC address and camera
                                            // identity to the verification screen, then finishes
                                            // this one.
                                            Intent intent = new Intent(Wifi_camera_connection_loading.this, WifiConfigurationVerificationActivity.class);
                                            intent.putExtra("current_wifi",current_wifi);
                                            intent.putExtra("pwd_wifi",pwd_wifi);
                                            intent.putExtra("MacAdress",MacAdress);
                                            intent.putExtra("type",type);
                                            intent.putExtra("serial_number",serial_number);
                                            intent.putExtra("Verification_code",Verification_code);
                                            intent.putExtra("Model",Model);
                                            startActivity(intent);
                                            quitter();
                                        }
                                    }.execute(BuildConfig.cameraSetupUrl + "/ISAPI/System/Network/interfaces/2/wireless");
                                }
                            }, 3000);

                        }
                    }
                } else if(eventType == XmlPullParser.END_TAG) {
                    Log.d(TAG,"End tag "+xpp.getName());
                } else if(eventType == XmlPullParser.TEXT) {
                    Log.d(TAG,"Text "+xpp.getText());
                }

                eventType = xpp.next();
            }

            Log.d(TAG,"End document");
        }
        catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Counter trace: the list fetched by call_first_isapi sees 0 and retries. Each
        // call_second_isapi raises the counter before calling back here, so the fetches at 1 and 2
        // retry again and the one at 3 shows the panel, which makes four list reads in all.
        if(!wifi_is_detectable){
            afficher_toast(getResources().getString(R.string.error_wifi_camera_inavailable));
            if (num_call_second_isapi == 3){
                // On API 29 and up, nc is the hotspot request and is dropped here because setup
                // stops; on API 28 the listener stays until onDestroy.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    cm.unregisterNetworkCallback(nc);
                    is_nc_active = false;
                }
                show_wifi_inavailable_message();
                num_call_second_isapi = 0;
            }else{
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        call_second_isapi();
                    }
                }, 2000);
            }
        }


    }

    /**
     * Repeats the scan from onCreate, including the radio toggle below API 29; every retry and
     * reset path goes through it.
     */
    private void call_list_wifi(){
        WifiUtils.enableLog(true);
        if(Build.VERSION.SDK_INT<29){
            WifiUtils.withContext(getApplicationContext()).disableWifi();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    WifiUtils.withContext(getApplicationContext()).enableWifi();
                    WifiUtils.withContext(getApplicationContext()).scanWifi(Wifi_camera_connection_loading.this::getScanResults).start();
                }
            }, 2000);
        }else{
            WifiUtils.withContext(getApplicationContext()).scanWifi(Wifi_camera_connection_loading.this::getScanResults).start();
        }
    }

    /**
     * Reconnects to the SSID fixed in onCreate; the outcome returns to checkResult through
     * successListener and continues the same retry count.
     */
    private void call_connect_wifi(String wifi_password) {
        WifiUtils.withContext(this.getApplicationContext()).connectWith(wifi_name, wifi_password).onConnectionResult(successListener).start();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    /**
     * Not-found dialog with three choices. Try again resets both retry counters and rescans;
     * cancel closes the screen; ok moves on to wired setup with the MAC address, or with the
     * serial number if no address was parsed.
     */
    private void afficher_alert_wifi_not_found() {
        final View view2 = getLayoutInflater().inflate(R.layout.alert_wifi_not_found, null);
        Button ok = (Button)view2.findViewById(R.id.ok);
        Button cancel = (Button)view2.findViewById(R.id.cancel);
        Button btn_try_again = (Button)view2.findViewById(R.id.btn_try_again);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view2);
        builder.setCancelable(true);
        alert = builder.create();
        if(alert==null){
            alert = builder.create();
            // A transparent background lets the inflated layout alone shape the dialog, and the
            // user must pick one of its buttons.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(false);
        }else{
            alert.dismiss();
            alert = builder.create();
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setCancelable(false);
        }

        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                essai_checkresult = 0;
                essai_getScanResults = 0;
                serial_number = intentBundle .getString("serial_number");
                Verification_code = intentBundle .getString("Verification_code");
                alert.dismiss();
                call_list_wifi();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                alert.dismiss();
                quitter();
            }
        });

        ok.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                Intent intent = new Intent(Wifi_camera_connection_loading.this, AddCameraActivity2.class);
                intent.putExtra("current_wifi",current_wifi);
                intent.putExtra("pwd_wifi",pwd_wifi);
                if (!macadress_is_getted)
                    intent.putExtra("MacAdress",serial_number);
                else
                    intent.putExtra("MacAdress",MacAdress);
                intent.putExtra("type",type);
                intent.putExtra("serial_number",serial_number);
                intent.putExtra("Verification_code",Verification_code);
                intent.putExtra("Model",Model);
                startActivity(intent);
                quitter();
            }
        });

        // Not shown once the activity is finishing.
        if(!isFinishing())
            alert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for INTERNET_SETTINGS_REQUEST are acted on.
        if(requestCode == INTERNET_SETTINGS_REQUEST){
            // When is_for_cap_nulle is set, the panel was opened to let the user join the camera
            // network; the flag is cleared and the verification screen opens 1 s later with the
            // current values.
            if(is_for_cap_nulle){
                is_for_cap_nulle = false;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                String slt = "";

                NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nc != null) {
                    // check for cellular
                    if(nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                        slt+= "Cellular";
                    }
                    // check for Wifi
                    if(nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                        slt+= "WIFI";
                    }

                    // check for ethernet
                    if(nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                        slt+= "ETHERNET";
                    }
                }


                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        Intent intent = new Intent(Wifi_camera_connection_loading.this, WifiConfigurationVerificationActivity.class);
                        intent.putExtra("current_wifi",current_wifi);
                        intent.putExtra("pwd_wifi",pwd_wifi);
                        intent.putExtra("MacAdress",MacAdress);
                        intent.putExtra("type",type);
                        intent.putExtra("serial_number",serial_number);
                        intent.putExtra("Verification_code",Verification_code);
                        intent.putExtra("Model",Model);
                        startActivity(intent);
                        quitter();
                    }
                }, 1000);

            }else {
                // Otherwise the panel was opened to turn off mobile data, so the flow restarts
                // from a fresh scan with both counters and the cellular flag reset.
                essai_checkresult = 0;
                essai_getScanResults = 0;
                serial_number = intentBundle.getString("serial_number");
                Verification_code = intentBundle.getString("Verification_code");
                is_4g_switched_on = false;
                call_list_wifi();
            }
        }
    }

    /**
     * Decides from the active network's transports whether the camera can be queried. A cellular
     * transport, or a cellular network seen by the API 28 listener, sends the user to turn data
     * off. With no transport at all before Q it checks again every 10 s. Any other case runs the
     * MAC address request after 5 s and, if that succeeds, the access point list 2 s later.
     */
    private void recheck_netwk_status_and_recallfirstISAPI() {
        // Labels are concatenated: a network with both cellular and Wi-Fi transports gives
        // "CellularWIFI", which still contains "Cellular".
        String slt = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities != null) {
            // check for cellular
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                slt+="Cellular";
            }
            // check for Wifi
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                slt+= "WIFI";
            }
            // check for ethernet
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                slt+= "ETHERNET";
            }
        }
        if(slt.contains("Cellular") ||  is_4g_switched_on){
            {
                int sdkVersionCode = Build.VERSION.SDK_INT;
                if (sdkVersionCode >= Build.VERSION_CODES.Q) {
                    afficher_toast(getString(R.string.msg_disable_data));
                    // The connectivity panel exists from API 29 on; its result returns to
                    // onActivityResult under INTERNET_SETTINGS_REQUEST.
                    Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                    startActivityForResult(panelIntent, INTERNET_SETTINGS_REQUEST);
                }else {
                    // Before Q there is no connectivity panel, so a dialog offers the data usage
                    // settings instead.
                    afficher_alert_cellular_network_warning();
                }
            }
        }else{
            if(slt.equals("") && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 29) {
                            afficher_toast(getString(R.string.msg_inform_wifi_connection)+" "+wifi_name);
                            is_for_cap_nulle = true;
                            // code for Android Q
                            Intent panelIntent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                            startActivityForResult(panelIntent, INTERNET_SETTINGS_REQUEST);
                        }else{
                            recheck_netwk_status_and_recallfirstISAPI();
                        }
                    }
                },10000);
            }else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Unlike call_first_isapi, this path keeps no attempt count: a response
                        // without a MAC address goes straight to the error panel.
                        new ISAPICameraGetDetailsRequestServer(actual_wifi_network, Verification_code) {
                            @Override
                            protected void onPostExecute(HashMap<String, String> hashMap) {
                                super.onPostExecute(hashMap);
                                Log.e("onPostExecute",hashMap.get("result"));
                                logEvent(hashMap.get("result") + "","FIRSTISAPICALL_ANDROID", Wifi_camera_connection_loading.this);

                                parseXml((String)hashMap.get("result"));
                                if(macadress_is_getted){

                                    if (!MacAdress.equalsIgnoreCase("")) {
                                        description_tv.setText(getResources().getString(R.string.msg_mac_adress_obtained));
                                    }

                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            new ISAPICameraGetDetailsRequestServer(actual_wifi_network, Verification_code) {
                                                @Override
                                                protected void onPostExecute(HashMap<String, String> hashMap) {
                                                    super.onPostExecute(hashMap);
                                                    Log.e("onPostExecute","isapi_call_wifis = "+hashMap.get("result"));
                                                    logEvent(hashMap.get("result") + "","SECONDISAPICALL_ANDROID", Wifi_camera_connection_loading.this);
                                                    fetch_wifi_from_xml((String)hashMap.get("result"));
                                                }
                                            }.execute(BuildConfig.cameraSetupUrl + "/ISAPI/System/Network/interfaces/2/wireless/accessPointList");
                                        }
                                    }, 2000);

                                }
                                else{
                                        show_macadress_inavailable_message();
                                    }
                                }
                        }.execute(BuildConfig.cameraSetupUrl + "/ISAPI/System/Network/interfaces/1");
                    }
                }, 5000);
            }
        }
    }
    /**
     * Builds the turn-off-data dialog on first use and keeps it in alertDialog_cellular_network;
     * later calls only show it, and only if it is not already showing.
     */
    private void afficher_alert_cellular_network_warning() {
        if (alertDialog_cellular_network==null){
            final View view2 = getLayoutInflater().inflate(R.layout.alerte_msg_disable_data, null);
            TextView tv_message = (TextView)view2.findViewById(R.id.tv_message);
            Button btn_reset = (Button)view2.findViewById(R.id.btn_reset);
            Button btn_cancel = (Button)view2.findViewById(R.id.btn_cancel);
            Button btn_settings = (Button)view2.findViewById(R.id.btn_settings);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view2);
            builder.setCancelable(true);
            alertDialog_cellular_network = builder.create();
            tv_message.setText(getString(R.string.msg_alert_disabledata));
            btn_settings.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    try {
                        // From API 28 the data usage screen is opened by its action string; before
                        // that, by naming the settings component directly. Any failure to start it
                        // is shown in a toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Intent mIntent = new Intent("android.settings.DATA_USAGE_SETTINGS");
                            startActivityForResult(mIntent, INTENT_DATA_SETTINGS_REQUEST);
                        } else {
                            Intent mIntent = new Intent();
                            mIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings." +
                                    "Settings$DataUsageSummaryActivity"));
                            startActivityForResult(mIntent, INTENT_DATA_SETTINGS_REQUEST);
                        }
                    } catch (Exception e) {
                        afficher_toast("Exception"+e.toString());
                    }
                }
            });
            // Reset clears both retry counters and the cellular flag, reloads values from the
            // bundle and rescans.
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog_cellular_network.dismiss();
                    essai_checkresult = 0;
                    essai_getScanResults = 0;
                    serial_number = intentBundle.getString("serial_number");
                    Verification_code = intentBundle.getString("Verification_code");
                    is_4g_switched_on = false;
                    call_list_wifi();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog_cellular_network.dismiss();
                    finish();
                }
            });
            alertDialog_cellular_network.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if(!alertDialog_cellular_network.isShowing()){
            alertDialog_cellular_network.setCancelable(false);
            alertDialog_cellular_network.show();
        }
    }
    /**
     * Listens for any Wi-Fi network (registered only on API 28) and records the latest available
     * one in actual_wifi_network for the camera requests; registration errors are only logged.
     * onLost is empty, so the last recorded network stays in place.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void registerWIFINetworkCallback() {
        try {
            Log.e("NetworkCallback", "Starting...");
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest networkRequest = builder.build();
            nc = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    actual_wifi_network = network;
                }

                @Override
                public void onLost(Network network) {

                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            cm.registerNetworkCallback(networkRequest, nc);
            is_nc_active = true;
        }catch (Exception e){
            Log.e("NetworkCallback", "Finishing : Exception e = " + e.toString());
        }
    }

    /**
     * Listens for cellular networks; onAvailable sets is_4g_switched_on, and only the reset paths
     * clear it because onLost does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void registerCellularNetworkCallback() {
        try {
            Log.e("NetworkCallback", "Starting...");
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest networkRequest = builder.build();
            nw_cellular = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    is_4g_switched_on = true;
                }

                @Override
                public void onLost(Network network) {

                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            cm.registerNetworkCallback(networkRequest, nw_cellular);
            is_nw_cellular_active = true;
        }catch (Exception e){
            Log.e("NetworkCallback", "Finishing : Exception e = " + e.toString());
        }
    }
    private void check_capability() {
        String slt = "";
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (nc != null) {
            // check for cellular
            if(nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
                slt+="Cellular";
            }
            // check for Wifi
            if(nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                slt+= "WIFI";
            }
            // check for ethernet
            if(nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                slt+= "ETHERNET";
            }
        }
    }
    /**
     * Reads interface 1 from the camera to get its MAC address, retrying every 2 s. Trace: each
     * response raises num_call_first_isapi; responses 1 to 4 without an address schedule another
     * call, and the fifth shows the MAC error panel, resets the counter and, on API 29 and up,
     * drops the hotspot request. With an address, the access point list is requested 2 s later and
     * handed to fetch_wifi_from_xml.
     */
    public void call_first_isapi(){
        new ISAPICameraGetDetailsRequestServer(actual_wifi_network, Verification_code) {
            @Override
            protected void onPostExecute(HashMap<String, String> hashMap) {
                super.onPostExecute(hashMap);
                logEvent(hashMap.get("result") + "","FIRSTISAPICALL_ANDROID", Wifi_camera_connection_loading.this);
                Log.e("onPostExecute",hashMap.get("result"));
                num_call_first_isapi++;
                parseXml((String)hashMap.get("result"));
                if(macadress_is_getted){

                    // The text changes only for a non-empty value, yet an empty MACAddress element
                    // still counts as obtained.
                    if (!MacAdress.equalsIgnoreCase("")) {
                        description_tv.setText(getResources().getString(R.string.msg_mac_adress_obtained));
                    }

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            new ISAPICameraGetDetailsRequestServer(actual_wifi_network, Verification_code) {
                                @Override
                                protected void onPostExecute(HashMap<String, String> hashMap) {
                                    super.onPostExecute(hashMap);
                                    Log.e("onPostExecute","isapi_call_wifis = "+hashMap.get("result"));
                                    logEvent(hashMap.get("result") + "","SECONDISAPICALL_ANDROID", Wifi_camera_connection_loading.this);
                                    fetch_wifi_from_xml((String)hashMap.get("result"));
                                }
                            }.execute(BuildConfig.cameraSetupUrl + "/ISAPI/System/Network/interfaces/2/wireless/accessPointList");
                        }
                    }, 2000);
                }
                else{
                    if (num_call_first_isapi == 5){
                        show_macadress_inavailable_message();
                        num_call_first_isapi = 0;
                        {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                                cm.unregisterNetworkCallback(nc);
                                is_nc_active = false;
                            }
                        }
                    }else{
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                call_first_isapi();
                            }
                        }, 2000);
                    }
                }
            }
        }.execute(BuildConfig.cameraSetupUrl + "/ISAPI/System/Network/interfaces/1");
    }
    /**
     * One more read of the access point list; the counter rises before parsing, so
     * fetch_wifi_from_xml sees how many retries have run.
     */
    private void call_second_isapi() {
        new ISAPICameraGetDetailsRequestServer(actual_wifi_network, Verification_code) {
            @Override
            protected void onPostExecute(HashMap<String, String> hashMap) {
                super.onPostExecute(hashMap);
                Log.e("onPostExecute","isapi_call_wifis = "+hashMap.get("result"));
                num_call_second_isapi++;
                logEvent(hashMap.get("result") + "","SECONDISAPICALL_ANDROID", Wifi_camera_connection_loading.this);
                fetch_wifi_from_xml((String)hashMap.get("result"));
            }
        }.execute(BuildConfig.cameraSetupUrl + "/ISAPI/System/Network/interfaces/2/wireless/accessPointList");
    }
    /**
     * Long toast built from the custom_toast layout, centred at the bottom and raised 40 pixels.
     */
    public void afficher_toast(String texte)
    {
        LayoutInflater li = getLayoutInflater();

        //Getting the View object as defined in the custom_toast.xml file
        View layout = li.inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.custom_toast_container));

        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(texte);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Sends an analytics event named event_name carrying the response text and a local timestamp;
     * callers build res by string concatenation, so a missing result arrives as "null".
     */
    public static void logEvent(String res,String event_name,Activity activity){



        // Firebase
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Formats with a 24-hour clock in the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c);

        Bundle bundle = new Bundle();
        bundle.putString("Message", res);
        bundle.putString("Timestamp",formattedDate);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        mFirebaseAnalytics.logEvent(event_name,bundle);

    }

    /**
     * Unregisters only the callbacks still marked active. Every other unregistration clears its
     * flag, because unregistering a callback twice throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        if (is_nc_active){
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(nc);
        }
        if (is_nw_cellular_active){
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            cm.unregisterNetworkCallback(nw_cellular);
        }
        super.onDestroy();
    }
}
