// Stand-in for the mediation ad SDK (an ad service), not its code: only what this library calls.
// The part its ads share: every answer comes on the main thread, the ad is a plain coloured
// placeholder view with one labelled button, and nothing fires after destroy().
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMShowEcpm;

import java.util.function.Consumer;

public abstract class StubAd {
    /** The stand-in is the only network it mediates. */
    public static final int PLATFORM_ID = 1;
    public static final int ERROR_NO_AD_UNIT = 40001;
    public static final int ERROR_RENDER = 40002;

    protected final Activity activity;
    protected final String adUnitId;
    protected boolean destroyed;
    protected View view;

    protected StubAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** Answers on the main thread: onLoaded for an ad unit id, onFailed for an empty one. */
    protected void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.accept(new AdError(ERROR_NO_AD_UNIT, "no ad unit id"));
            } else {
                onLoaded.run();
            }
        });
    }

    /** The ad's view, made once: a solid colour that clicks through, and a button when labelled. */
    protected View placeholder(int color, String buttonLabel, Runnable onButton, Runnable onClick) {
        if (view == null) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setBackgroundColor(color);
            frame.setOnClickListener(v -> {
                if (!destroyed) onClick.run();
            });
            if (buttonLabel != null) {
                Button button = new Button(activity);
                button.setText(buttonLabel);
                button.setOnClickListener(v -> {
                    if (!destroyed) onButton.run();
                });
                frame.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
            }
            view = frame;
        }
        return view;
    }

    public GMShowEcpm getShowEcpm() {
        return new GMShowEcpm(PLATFORM_ID, adUnitId, "0");
    }

    public void destroy() {
        destroyed = true;
    }
}
