/*
 * Writes only to logcat, and only when enabled; the network-info, Datadog-logs and trace-bundling
 * switches are ignored, while Datadog's logger can send entries to its service.
 */
package com.datadog.android.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Datadog SDK logger (monitoring service, not rebuilt): entries go to logcat under
 * the service name, with the attributes added; nothing is sent anywhere.
 */
public final class Logger {

    private final String serviceName;
    private final boolean logcatLogsEnabled;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    Logger(String serviceName, boolean logcatLogsEnabled) {
        this.serviceName = serviceName;
        this.logcatLogsEnabled = logcatLogsEnabled;
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void d(String message) {
        log(Log.DEBUG, message);
    }

    public void i(String message) {
        log(Log.INFO, message);
    }

    private void log(int priority, String message) {
        if (logcatLogsEnabled) {
            Log.println(priority, serviceName, message + (attributes.isEmpty() ? "" : " " + attributes));
        }
    }

    public static final class Builder {
        private String serviceName = "android";
        private boolean logcatLogsEnabled;

        public Builder setNetworkInfoEnabled(boolean enabled) {
            return this;
        }

        public Builder setLogcatLogsEnabled(boolean enabled) {
            logcatLogsEnabled = enabled;
            return this;
        }

        public Builder setDatadogLogsEnabled(boolean enabled) {
            return this;
        }

        public Builder setBundleWithTraceEnabled(boolean enabled) {
            return this;
        }

        public Builder setServiceName(String name) {
            serviceName = name;
            return this;
        }

        public Logger build() {
            return new Logger(serviceName, logcatLogsEnabled);
        }
    }
}
