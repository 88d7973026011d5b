/*
 * Stores its arguments only; useEUEndpoints sets a flag, where Datadog's builder moves its upload
 * endpoints to EU.
 */
package com.datadog.android;

/** Stand-in for the Datadog SDK configuration (monitoring service, not rebuilt): holds what the app gives. */
public final class DatadogConfig {

    public final String clientToken;
    public final String environment;
    public final boolean euEndpoints;

    DatadogConfig(String clientToken, String environment, boolean euEndpoints) {
        this.clientToken = clientToken;
        this.environment = environment;
        this.euEndpoints = euEndpoints;
    }

    @Override
    public String toString() {
        return "DatadogConfig(env=" + environment + ", eu=" + euEndpoints + ")";
    }

    public static final class Builder {
        private final String clientToken;
        private final String environment;
        private boolean euEndpoints;

        public Builder(String clientToken, String environment) {
            this.clientToken = clientToken;
            this.environment = environment;
        }

        public Builder useEUEndpoints() {
            euEndpoints = true;
            return this;
        }

        public DatadogConfig build() {
            return new DatadogConfig(clientToken, environment, euEndpoints);
        }
    }
}
