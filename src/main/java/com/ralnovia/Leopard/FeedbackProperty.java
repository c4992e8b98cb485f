/*
 * Carries one ad show from the ad callback to LeopardFeedback.feedback, which reads these
 * package-private fields directly instead of through getters. A field the caller never sets keeps
 * Java's default, so a report can go out with null strings, false or 0.
 */
package com.ralnovia.Leopard;

/**
 * One shown ad, as reported by {@link LeopardFeedback}.
 */
public class FeedbackProperty {
    String adUnitId;
    boolean isVertical;
    int adNetworkPlatformId;
    String adNetworkRitId;
    String preEcpm;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public void setAdNetworkPlatformId(int adNetworkPlatformId) {
        this.adNetworkPlatformId = adNetworkPlatformId;
    }

    public void setAdNetworkRitId(String adNetworkRitId) {
        this.adNetworkRitId = adNetworkRitId;
    }

    public void setPreEcpm(String preEcpm) {
        this.preEcpm = preEcpm;
    }
}
