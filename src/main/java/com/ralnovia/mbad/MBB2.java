/*
 * Shows a native express ad as a fixed-size banner inside a host FrameLayout and replaces it with
 * a new ad 20 seconds after each show. Load computes a 375 by 92 dp box in pixels on the UI thread
 * and requests one ad; on success it stores the ad, wires render, click, show and dislike
 * callbacks, adds the express view and calls SetMargins, which sets the params and triggers
 * render. onAdShow reports feedback and starts a Timer whose task calls destroy and then Load, so
 * the cycle continues only while each new ad reaches its show event. Placement and visibility
 * methods post their view changes to the UI thread and skip while adView or myView is null.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MB;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

// 信息流广告当做Banner
public class MBB2 extends MB {
    /**
     * Native express ad laid out as a banner. Each shown ad is replaced 20 seconds later by
     * destroying it and loading again, so adView, nativeAdLoader and myView change on every cycle.
     */
    private GMNativeAd adView;
    /**
     * Kept so destroy can release it with the loaded ad; Load creates a new one on every cycle.
     */
    private GMUnifiedNativeAd nativeAdLoader;
    /**
     * Express view of the current ad, added to layout in onAdLoaded; destroy removes it from
     * layout but does not reset this field.
     */
    private View myView;
    private int bannerWidth = 0;
    // 0: 未加载, 2: 加载成功, -1: 加载失败
    private int state = 0;
    private Activity activity;
    /**
     * Non-null only from a show until the refresh task or destroy cancels it.
     */
    private Timer changeTimer;

    @Override
    public void Load(FrameLayout layout) {
        this.layout = layout;
        // Load runs again from the refresh task, so the activity is read fresh on each cycle and
        // later posts go through it.
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The size is a fixed 375 by 92 dp converted to pixels with rounding: at density
                // 3, 375*3+0.5 = 1125.5 gives 1125 and 92*3+0.5 = 276.5 gives 276.
                try {
                    //获取布局宽度
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager window = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = window.getDefaultDisplay();
                    display.getRealMetrics(displayMetrics);
                    //将像素转化为dp
                    float scale = activity.getResources().getDisplayMetrics().density;
                    //获取布局高度
                    bannerHeight = (int) (92 * scale + 0.5f);
                    //获取布局宽度
                    bannerWidth = (int) (375 * scale + 0.5f);

                    //创建一个GMUnifiedNativeAd对象
                    nativeAdLoader = new GMUnifiedNativeAd(activity, bannerID);
                    //创建广告请求参数AdSlot
                    GMAdSlotNative mAdSlot = new GMAdSlotNative.Builder()
                            .setAdStyleType(1)
                            .setImageAdSize(375, 0)
                            .setAdCount(1) // 请求广告数量
                            .setMuted(true) //静音
                            .setVolume(0.f) //音量
                            .build();

                    //执行广告请求
                    nativeAdLoader.loadAd(mAdSlot, new GMNativeAdLoadCallback() {
                        //广告请求失败的回调
                        @Override
                        public void onAdLoadedFail(AdError adError) {
                            // No timer is pending at this point, so the refresh cycle ends with
                            // this failure.
                            state = -1;
                            if (listener != null) {
                                listener.OnFailed("MBBanner2:OnFailed " + adError.toString());
                            }
                        }

                        //广告数据加载成功的回调
                        @Override
                        public void onAdLoaded(List<GMNativeAd> ads) {
                            // An empty result is handled like a load failure.
                            if (ads == null || ads.size() == 0) {
                                state = -1;
                                if (listener != null) {
                                    listener.OnFailed("MBBanner2:OnFailed");
                                }
                                return;
                            }
                            state = 2;
                            // Only the first ad is used, matching the count of one set on the
                            // slot.
                            adView = ads.get(0);
                            if (listener != null) {
                                // OnReady fires before the view is added or rendered; OnShow comes
                                // later from the express listener.
                                listener.OnReady("MBBanner2:OnReady");
                            }
                            adView.setNativeAdListener(new GMNativeExpressAdListener() {

                                //广告渲染失败回调
                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    // The timer starts only on show, so after this release no
                                    // refresh follows.
                                    destroy();
                                    if (listener != null) {
                                        listener.OnFailed("MBBanner2:OnFailed " + msg);
                                    }
                                }

                                //广告渲染成功回调
                                @Override
                                public void onRenderSuccess(float width, float height) {
                                }

                                //广告点击回调
                                @Override
                                public void onAdClick() {
                                    if (listener != null) {
                                        listener.OnClick("MBBanner2:OnClick");
                                    }
                                }

                                //广告展示回调
                                @Override
                                public void onAdShow() {
                                    // Every show restarts the timer, so the ad on screen is
                                    // replaced 20 seconds after its latest show event.
                                    if (listener != null) {
                                        listener.OnShow("MBBanner2:OnShow", bannerHeight);
                                    }
                                    //Leopard自建数据收集上报
                                    feedback();

                                    //启动定时器刷新(20s)
                                    startTimer();
                                }
                            });
                            // Picking a dislike reason closes the banner; destroy cancels any
                            // pending refresh, so no new ad is loaded.
                            adView.setDislikeCallback(activity, new GMDislikeCallback() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onSelected(int position, String value) {
                                    destroy();
                                    if (listener != null) {
                                        listener.OnClose("MBBanner2:OnClose");
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onRefuse() {
                                }
                            });

                            // The view is attached now but drawn only when SetMargins calls
                            // render.
                            myView = adView.getExpressView();
                            layout.addView(myView);
                            SetMargins();
                        }
                    });

                    // On a first Load adView is still null here, and on a refresh the destroy
                    // posted earlier has already cleared it, so this call does nothing in both
                    // cases.
                    SetMargins();
                } catch (Exception e) {
                    listener.OnFailed("MBBanner2:OnFailed : dex failed");
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The timer is cancelled at once on the calling thread, while the view and ad are released
        // later on the UI thread, and only when adView was non-null at call time.
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
        if (adView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (myView != null) {
                            layout.removeView(myView);
                        }
                        // Checked again because another posted destroy may already have cleared
                        // it.
                        if (adView != null) {
                            adView.destroy();
                        }
                        adView = null;
                        if (nativeAdLoader != null) {
                            nativeAdLoader.destroy();
                        }
                        nativeAdLoader = null;
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    //开启计时器,20s刷新
    private void startTimer() {
        // Only one refresh can be pending: a second show before the timer fires cancels the
        // earlier schedule.
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
        // A cancelled Timer cannot schedule again, so each cycle needs a new Timer and thread; the
        // task below runs once after 20000 ms.
        changeTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The spent timer is cancelled, which lets this task
                // finish and then ends its thread, and cleared so destroy skips it. destroy and
                // Load both post to the UI thread from here, so the old view is removed before the
                // new request is built.
                if (changeTimer != null) {
                    changeTimer.cancel();
                    changeTimer = null;
                }
                destroy();
                Load(layout);
            }
        };
        changeTimer.schedule(task, 20000);
    }

    @Override
    public void SetID(String appID, String bannerID) {
        this.appID = appID;
        this.bannerID = bannerID;
    }

    @Override
    public void SetAlign(String align, int top) {
        // Choosing an alignment also un-hides the banner, since SetMargins applies isHide with the
        // params.
        isHide = false;
        this.align = align;
        this.top = top;
        SetMargins();
    }

    @Override
    public void hide(boolean isHide) {
        // Stored even with no ad yet, so SetMargins applies it after the view is added.
        this.isHide = isHide;
        if (adView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myView != null) {
                        if (isHide) {
                            myView.setVisibility(View.GONE);
                        } else {
                            myView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void SetMargins() {
        // align is compared with equals, so it must be non-null whenever an ad exists; TOP and
        // unknown values give the same top-centred params.
        if (adView != null) {
            final FrameLayout.LayoutParams params;
            if (align.equals("TOP")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER_HORIZONTAL);
            } else if (align.equals("BOTTOM")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if (align.equals("CUSTOM_TOP")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                // For CUSTOM_TOP top is the pixel gap below the top edge; for CUSTOM_BOTTOM the
                // same value is the gap above the bottom edge.
                params.setMargins(0, top, 0, 0);
            } else if (align.equals("CUSTOM_BOTTOM")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                params.setMargins(0, 0, 0, top);
            } else {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER_HORIZONTAL);
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every call re-renders the ad on a white background, so a SetAlign after load
                    // also triggers a new render.
                    if (adView != null) {
                        if (myView != null) {
                            myView.setLayoutParams(params);
                            if (!isHide) {
                                myView.setVisibility(View.VISIBLE);
                            } else {
                                myView.setVisibility(View.GONE);
                            }
                            //渲染广告
                            myView.setBackgroundColor(Color.WHITE);
                            adView.render();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void SetMargins(int left, int top, int right, int bottom) {
        // MATCH_PARENT for both sizes makes the view fill the layout minus these margins and
        // ignore bannerWidth and bannerHeight.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        params.setMargins(left, top, right, bottom);

        // Not stored: the next SetMargins() replaces these params, and they are dropped if no view
        // exists when the task runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null && myView != null) {
                    myView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void SetVisible(boolean isShow) {
        // isHide is left unchanged, so a later SetAlign or SetMargins() sets visibility again from
        // isHide.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null && myView != null) {
                    if (isShow) {
                        myView.setVisibility(View.VISIBLE);
                    } else {
                        myView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void SetMask(boolean isMask) {
        // isMask is stored even without layoutMask; alpha 200 of 255 darkens strongly, 0 leaves
        // the black fully transparent.
        this.isMask = isMask;
        if (layoutMask != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMask) {
                        layoutMask.setBackgroundColor(Color.BLACK);
                        layoutMask.getBackground().setAlpha(200);
                    } else {
                        layoutMask.setBackgroundColor(Color.BLACK);
                        layoutMask.getBackground().setAlpha(0);
                    }
                }
            });
        }
    }

    /**
     * Flags value 0 via Context.MODE_PRIVATE; the label resource gives the name, with "app" when
     * the package lookup fails.
     */
    public static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), Context.MODE_PRIVATE);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "app";
    }

    /**
     * Called from onAdShow, where adView is the shown ad whose getShowEcpm result supplies the
     * network ids and eCPM.
     */
    public void feedback() {
        FeedbackProperty property = new FeedbackProperty();
        property.setAdUnitId(bannerID);
        property.setIsVertical(false);
        property.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());
        property.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());
        property.setPreEcpm(adView.getShowEcpm().getPreEcpm());
        LeopardFeedback.feedback(activity, property);
    }
}
