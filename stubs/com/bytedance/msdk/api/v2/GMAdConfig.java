// Stand-in for the mediation ad SDK (an ad service), not its code: only what this library calls.
package com.bytedance.msdk.api.v2;

/**
 * Holds the settings that GMMediationAdSdk.initialize only logs; the Builder fills one instance,
 * and each build() returns that same object.
 */
public class GMAdConfig {
    String appId;
    String appName;
    GMPangleOption pangleOption;
    GMPrivacyConfig privacyConfig;
    boolean debug;
    boolean openAdnTest;

    public static class Builder {
        private final GMAdConfig config = new GMAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setPangleOption(GMPangleOption pangleOption) {
            config.pangleOption = pangleOption;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            config.privacyConfig = privacyConfig;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setOpenAdnTest(boolean openAdnTest) {
            config.openAdnTest = openAdnTest;
            return this;
        }

        public GMAdConfig build() {
            return config;
        }
    }
}
