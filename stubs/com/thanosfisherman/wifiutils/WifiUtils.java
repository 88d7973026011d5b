package com.thanosfisherman.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils, not served by any registry):
 * only the members the app calls, doing the work on Android's WifiManager.
 * scanWifi(listener).start() asks for a scan and hands the access points on when the system
 * broadcasts SCAN_RESULTS (at once, with the last results, when the system refuses a new scan).
 * connectWith(ssid, password).onConnectionResult(listener).start() adds and enables a WPA2 network
 * and reports success once the Wi-Fi connection is on that SSID, or TIMEOUT_OCCURRED after 30 s.
 */
public final class WifiUtils {
    private static final String TAG = "WifiUtils";
    private static final long CONNECT_TIMEOUT_MS = 30000;
    private static final long CONNECT_POLL_MS = 500;
    private static boolean logEnabled;

    private final Context context;
    private final WifiManager wifiManager;
    private ScanResultsListener scanResultsListener;
    private String ssid, password;
    private ConnectionSuccessListener connectionSuccessListener;

    private WifiUtils(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public void enableWifi() {
        log("enableWifi");
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        log("disableWifi");
        wifiManager.setWifiEnabled(false);
    }

    public WifiUtils scanWifi(ScanResultsListener listener) {
        scanResultsListener = listener;
        return this;
    }

    public WifiUtils connectWith(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        connectionSuccessListener = listener;
        return this;
    }

    public void start() {
        if (scanResultsListener != null) {
            scan(scanResultsListener);
        } else if (ssid != null) {
            connect();
        }
    }

    private void scan(final ScanResultsListener listener) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                deliverScanResults(listener);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        log("startScan");
        if (!wifiManager.startScan()) {
            context.unregisterReceiver(receiver);
            deliverScanResults(listener);
        }
    }

    private void deliverScanResults(ScanResultsListener listener) {
        List<ScanResult> results = wifiManager.getScanResults();
        log("scan results: " + (results == null ? 0 : results.size()));
        listener.onScanResults(results != null ? results : new ArrayList<ScanResult>());
    }

    private void connect() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        int networkId = wifiManager.addNetwork(config);
        log("connectWith " + ssid + ": networkId = " + networkId);
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            report(ConnectionErrorCode.COULD_NOT_CONNECT);
            return;
        }
        wifiManager.reconnect();
        final long deadline = SystemClock.uptimeMillis() + CONNECT_TIMEOUT_MS;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && info.getSSID() != null && info.getSSID().replace("\"", "").equals(ssid)) {
                    report(null);
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    report(ConnectionErrorCode.TIMEOUT_OCCURRED);
                } else {
                    handler.postDelayed(this, CONNECT_POLL_MS);
                }
            }
        });
    }

    private void report(ConnectionErrorCode errorCode) {
        log("connection result: " + (errorCode == null ? "success" : errorCode));
        if (connectionSuccessListener == null) {
            return;
        }
        if (errorCode == null) {
            connectionSuccessListener.success();
        } else {
            connectionSuccessListener.failed(errorCode);
        }
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
