/*
 * Sets up the mediation ad SDK once per process with the given app id, the app's label as its
 * name, download network options and fixed privacy answers, and draws a random user id first.
 * After setup it asks the device identifier SDK for an OAID on Unity's current activity. When the
 * device supports it, the callback sends a new privacy config that carries that OAID with the same
 * permission answers. isInit and userID are static state shared by every caller.
 */
package com.ralnovia.mbad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class MBCenter {
    /**
     * Set only after the SDK call returns, so later init calls return at once; nothing here resets
     * it.
     */
    private static boolean isInit = false;
    public static String userID = "";

    public static void init(Context context, String appId) {
        if (isInit) return;
        // Eight lowercase letters and digits, drawn on the first init only.
        userID = getRandomString(8);

        // Of the privacy answers given, only reading Wi-Fi state is allowed; external storage
        // writes, location, phone state and MAC address are declined.
        GMMediationAdSdk.initialize(
                context,
                new GMAdConfig.Builder()
                        //设置appId
                        .setAppId(appId)
                        //设置sdk应用名称
                        .setAppName(MBCenter.getAppName(context))
                        //穿山甲-设置允许直接下载的网络类型
                        .setPangleOption(new GMPangleOption.Builder()
                                .setDirectDownloadNetworkType(4, 1, 2, 3, 5)
                                .build())
                        .setPrivacyConfig(new GMPrivacyConfig() {
                            @Override
                            public boolean isCanUseWifiState() {
                                return true;
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseMacAddress() {
                                return false;
                            }
                        })
                        .setDebug(false)
                        .setOpenAdnTest(false)
                        .build()
        );

        // The flag is set before the OAID request, whose result arrives asynchronously and may
        // update the SDK later.
        isInit = true;
        setOAID();
    }

    private static void setOAID() {
        // UnityPlayer.currentActivity is used here, not the context passed to init.
        MdidSdkHelper.InitSdk(UnityPlayer.currentActivity, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // Without support or a supplier the config from init, which has no OAID, stays in
                // place.
                if (idSupplier == null || !isSupport) {
                    return;
                }
                // The permission answers repeat those from init, so only the OAID differs.
                GMMediationAdSdk.updatePrivacyConfig(new GMPrivacyConfig() {
                    //传入OAID
                    @Override
                    public String getDevOaid() {
                        // The value is read from idSupplier each time this getter is called.
                        return idSupplier.getOAID();
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }
                });
            }
        });
    }

    private static String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), Context.MODE_PRIVATE);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "app";
    }

    //随机字符串
    private static String getRandomString(int len) {
        // 36 symbols, 26 letters and 10 digits; for len 8 that gives 36^8, about 2.8 trillion,
        // possible ids.
        String str = "abcdefghijklmnopqrstuvwxyz";
        str += "0123456789";
        Random rd = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // Each character is picked uniformly by an index from 0 to 35.
            sb.append(str.charAt(rd.nextInt(str.length())));
        }
        return sb.toString();
    }
}
