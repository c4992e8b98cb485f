// Stand-in for the mediation ad SDK (an ad service), not its code: only what this library calls.
// It serves no ads from a network: it logs what the app hands it (tag GMMediationAdSdk).
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {
    private static final String TAG = "GMMediationAdSdk";

    public static void initialize(Context context, GMAdConfig config) {
        Log.i(TAG, "initialize appId=" + config.appId + " appName=" + config.appName + " "
                + config.pangleOption + " debug=" + config.debug + " openAdnTest=" + config.openAdnTest
                + " " + config.privacyConfig);
    }

    public static void updatePrivacyConfig(GMPrivacyConfig config) {
        Log.i(TAG, "updatePrivacyConfig " + config);
    }
}
