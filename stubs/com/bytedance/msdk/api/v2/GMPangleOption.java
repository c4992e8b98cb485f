// Stand-in for the mediation ad SDK (an ad service), not its code: only what this library calls.
package com.bytedance.msdk.api.v2;

import java.util.Arrays;

public class GMPangleOption {
    int[] directDownloadNetworkTypes = {};

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        public Builder setDirectDownloadNetworkType(int... types) {
            option.directDownloadNetworkTypes = types;
            return this;
        }

        public GMPangleOption build() {
            return option;
        }
    }

    @Override
    public String toString() {
        return "directDownloadNetworkTypes=" + Arrays.toString(directDownloadNetworkTypes);
    }
}
