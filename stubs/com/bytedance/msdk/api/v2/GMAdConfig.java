// Stand-in for the GroMore ad SDK (not served): the settings are accepted and ignored.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
