package com.thanosfisherman.wifiutils.wifiConnect;

/**
 * Stand-in for the WifiUtils library's ConnectionErrorCode (the library is not served by any
 * registry): why WifiUtils could not join a network.
 */
public enum ConnectionErrorCode {
    /** The network could not be added or enabled on the Wi-Fi manager. */
    COULD_NOT_CONNECT,
    /** The device did not report the network as joined before the time-out. */
    TIMEOUT_OCCURRED
}
