// Stand-in for the mediation ad SDK (an ad service), not its code: only what this library calls.
// A native express ad is a green placeholder with a dislike button; render() shows it when its view
// is in a window and fails otherwise.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.StubAd;

public class GMNativeAd extends StubAd {
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;

    public GMNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    public View getExpressView() {
        return placeholder(Color.rgb(40, 140, 60), "Dislike",
                () -> dislikeCallback.onSelected(0, "Not interested"), () -> listener.onAdClick());
    }

    public void render() {
        if (destroyed) {
            return;
        }
        View view = getExpressView();
        if (view.isAttachedToWindow()) {
            listener.onRenderSuccess(view.getWidth(), view.getHeight());
            listener.onAdShow();
        } else {
            listener.onRenderFail(view, "the ad view is not in a window", ERROR_RENDER);
        }
    }
}
