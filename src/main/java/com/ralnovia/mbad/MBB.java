/*
 * Shows a mediation banner ad inside a host FrameLayout, sized from the display, and reports its
 * show, click, close and failure events to listener. Load runs on the UI thread: it computes the
 * pixel size, creates the banner, registers callbacks and sends the request, and on success adds
 * the banner view and places it through SetMargins. The placement and visibility methods build
 * their values on the calling thread and post the view changes to the UI thread, skipping while
 * adView or myView is null, so they can run before the ad arrives. SetID must come before Load
 * because bannerID is read when the banner is created. Closing the ad, a load failure or destroy
 * releases the banner and sets adView to null.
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
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

// Banner广告
public class MBB extends MB {
    /**
     * Null until Load creates it, and null again after a close, a load failure or destroy; every
     * placement and visibility method tests it first.
     */
    private GMBannerAd adView;
    /**
     * Set in onAdLoaded and added to layout; it is not reset when the banner is released, so the
     * adView checks decide whether a banner is live.
     */
    private View myView;
    private int bannerWidth = 0;
    /**
     * Captured in Load and used for every UI-thread post; SetVisible and the four-argument
     * SetMargins use it without a check, so they need Load to have run.
     */
    private Activity activity;

    @Override
    public void Load(FrameLayout layout) {
        this.layout = layout;
        activity = Unity.getInstance().currentActivity();

        // Any exception thrown while the request is being built is caught below and reported
        // through listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取布局宽度
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager window = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = window.getDefaultDisplay();
                    display.getRealMetrics(displayMetrics);
                    // The real display height in pixels, system bars included, becomes the banner
                    // width: for 1080 the lines below give bannerHeight 1080*100/640 = 168.75,
                    // truncated to 168, a 640:100 ratio.
                    bannerWidth = displayMetrics.heightPixels;
                    //获取布局高度
                    bannerHeight = (int) (bannerWidth * 100f / 640f);
                    //将像素转化为dp
                    float scale = activity.getResources().getDisplayMetrics().density;
                    // The slot takes sizes in dp, rounded to nearest: at density 3, 168/3+0.5 =
                    // 56.5 gives 56 and 1080/3+0.5 = 360.5 gives 360.
                    int dpBannerHeight = (int) (bannerHeight / scale + 0.5f);
                    int dpBannerWidth = (int) (bannerWidth / scale + 0.5f);

                    //创建一个GMBannerAd对象
                    adView = new GMBannerAd(activity, bannerID);
                    //创建广告请求参数AdSlot
                    GMAdSlotBanner mAdSlot = new GMAdSlotBanner.Builder()
                            .setBannerSize(6)
                            .setImageAdSize(dpBannerWidth, dpBannerHeight)
                            .setAllowShowCloseBtn(true)//是否显示关闭按钮
                            .setMuted(true) //静音
                            .setVolume(0.f) //音量
                            .build();

                    //执行广告请求
                    adView.setAdBannerListener(new GMBannerAdListener() {
                        //广告关闭的回调
                        @Override
                        public void onAdClosed() {
                            // The close path releases the banner itself, so a later destroy finds
                            // adView null and does nothing.
                            if (myView != null && adView != null) {
                                layout.removeView(myView);
                            }
                            adView.destroy();
                            adView = null;
                            listener.OnClose("MBBanner:OnClose");
                        }

                        //点击广告的回调
                        @Override
                        public void onAdClicked() {
                            listener.OnClick("MBBanner:OnClick");
                        }

                        //展示广告的回调
                        @Override
                        public void onAdShow() {
                            // The pixel bannerHeight from Load goes with the event; feedback then
                            // reads the shown ad's eCPM data from adView, which is live during
                            // this callback.
                            listener.OnShow("MBBanner:OnShow", bannerHeight);

                            //Leopard自建数据收集上报
                            feedback();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        //点击广告跳离应用
                        @Override
                        public void onAdLeftApplication() {
                        }

                        //展示广告失败的回调
                        @Override
                        public void onAdShowFail(AdError adError) {
                            // A show failure leaves adView and the view in place; only a close, a
                            // load failure or destroy releases them.
                            listener.OnFailed("MBBanner:OnFailed " + adError.toString());
                        }
                    });

                    adView.loadAd(mAdSlot, new GMBannerAdLoadCallback() {
                        //广告请求失败的回调
                        @Override
                        public void onAdFailedToLoad(AdError adError) {
                            // The failed instance is released, and clearing adView makes
                            // SetMargins, hide and destroy skip it.
                            adView.destroy();
                            adView = null;
                            listener.OnFailed("MBBanner:OnFailed " + adError.toString());
                        }

                        //广告数据加载成功的回调
                        @Override
                        public void onAdLoaded() {
                            // The banner view exists only after loading succeeds; SetMargins then
                            // gives it the size and gravity from the stored align and top.
                            myView = adView.getBannerView();
                            layout.addView(myView);
                            SetMargins();
                        }
                    });

                    // adView is already set here, but on a first load myView is still null, so the
                    // posted update does nothing until onAdLoaded calls SetMargins again.
                    SetMargins();
                } catch (Exception e) {
                    listener.OnFailed("MBBanner:OnFailed : dex failed");
                }
            }
        });
    }

    @Override
    public void destroy() {
        // This check only decides whether to post; the removal and release run later on the UI
        // thread, and any exception there is swallowed.
        if (adView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (myView != null) {
                            layout.removeView(myView);
                        }
                        adView.destroy();
                        adView = null;
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    @Override
    public void SetID(String appID, String bannerID) {
        this.appID = appID;
        this.bannerID = bannerID;
    }

    @Override
    public void SetAlign(String align, int top) {
        // Choosing an alignment also un-hides the banner, since SetMargins applies isHide together
        // with the layout params.
        isHide = false;
        this.align = align;
        this.top = top;
        SetMargins();
    }

    @Override
    public void hide(boolean isHide) {
        // The flag is stored even when no banner exists yet, so SetMargins applies it once the
        // view is added.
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
        // align is compared with equals, so it must be non-null whenever a banner exists; adView
        // and myView are checked again on the UI thread because a close may run in between.
        if (adView != null) {
            final FrameLayout.LayoutParams params;
            // TOP and unrecognised values give the same params, since a FrameLayout child with no
            // vertical gravity sits at the top.
            if (align.equals("TOP")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER_HORIZONTAL);
            } else if (align.equals("BOTTOM")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if (align.equals("CUSTOM_TOP")) {
                params = new FrameLayout.LayoutParams(bannerWidth, bannerHeight, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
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
                    if (adView != null) {
                        if (myView != null) {
                            myView.setLayoutParams(params);
                            if (!isHide) {
                                myView.setVisibility(View.VISIBLE);
                            } else {
                                myView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * MATCH_PARENT for both sizes makes the view fill the layout minus these margins and
     * ignore bannerWidth and bannerHeight.
     */
    @Override
    public void SetMargins(int left, int top, int right, int bottom) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        params.setMargins(left, top, right, bottom);
        // These params are not stored, so the next SetMargins() call replaces them; if no view
        // exists when the task runs they are dropped.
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
        // isHide is not updated here, so a later SetAlign or SetMargins() sets visibility again
        // from isHide.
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
        // isMask is stored even without layoutMask; alpha 200 of 255 gives a mostly opaque black
        // overlay, and 0 leaves it fully transparent.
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
     * Context.MODE_PRIVATE is 0, so the package info is requested with no flags; its label
     * resource gives the name, with "app" when the package lookup fails.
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
     * adView must be non-null, as it is in onAdShow, because the network ids and eCPM come from
     * its getShowEcpm result.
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
