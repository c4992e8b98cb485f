// Stand-in for the mediation ad SDK (an ad service), not its code: only what this library calls.
package com.bytedance.msdk.api.v2;

/** What the app lets the SDK read; the app overrides what it grants. */
public abstract class GMPrivacyConfig {
    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseMacAddress() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    @Override
    public String toString() {
        return "wifiState=" + isCanUseWifiState() + " writeExternal=" + isCanUseWriteExternal()
                + " location=" + isCanUseLocation() + " phoneState=" + isCanUsePhoneState()
                + " macAddress=" + isCanUseMacAddress() + " oaid=" + getDevOaid();
    }
}
