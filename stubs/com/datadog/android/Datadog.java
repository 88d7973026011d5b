package com.datadog.android;

import android.content.Context;

/**
 * Stand-in for the Datadog Android SDK entry point (a monitoring service, not rebuilt): it only keeps
 * the configuration and the verbosity that the app sets; log entries go to logcat (see log.Logger).
 */
public final class Datadog {

    static DatadogConfig config;
    static int verbosity = Integer.MAX_VALUE;

    private Datadog() {
    }

    public static void initialize(Context context, DatadogConfig datadogConfig) {
        config = datadogConfig;
    }

    public static void setVerbosity(int priority) {
        verbosity = priority;
    }
}
