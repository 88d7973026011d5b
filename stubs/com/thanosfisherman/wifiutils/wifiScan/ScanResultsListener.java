package com.thanosfisherman.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Stand-in for the WifiUtils library's ScanResultsListener (the library is not served by any
 * registry): handed the access points a Wi-Fi scan found.
 */
public interface ScanResultsListener {
    void onScanResults(@NonNull List<ScanResult> scanResults);
}
