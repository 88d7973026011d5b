package com.thanosfisherman.wifiutils.wifiConnect;

import androidx.annotation.NonNull;

/**
 * Stand-in for the WifiUtils library's ConnectionSuccessListener (the library is not served by
 * any registry): told once whether WifiUtils joined the network asked for.
 */
public interface ConnectionSuccessListener {
    void success();

    void failed(@NonNull ConnectionErrorCode errorCode);
}
