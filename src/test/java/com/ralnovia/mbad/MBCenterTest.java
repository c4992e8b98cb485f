/*
 * Checks that a second MBCenter.init changes neither the generated userID nor the SDK setup,
 * reading back what GMMediationAdSdk logged to see which values were passed in. The first line is
 * initialize with the first app id and no OAID. The second is updatePrivacyConfig carrying a
 * 36-character OAID, which MdidSdkHelper supplies as a random UUID.
 */
package com.ralnovia.mbad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MBCenterTest {
    @Test
    public void initSetsUpTheSdkOnceAndHandsOnTheOaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        MBCenter.init(activity, "app-1");
        String userID = MBCenter.userID;
        MBCenter.init(activity, "app-2");

        assertTrue(userID, userID.matches("[a-z0-9]{8}"));
        assertEquals(userID, MBCenter.userID);
        List<String> sdk = ShadowLog.getLogsForTag("GMMediationAdSdk").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        // Exactly two lines means the second init logged nothing.
        assertEquals(2, sdk.size());
        String flags = "wifiState=true writeExternal=false location=false phoneState=false macAddress=false";
        assertEquals("initialize appId=app-1 appName=MBAd directDownloadNetworkTypes=[4, 1, 2, 3, 5]"
                + " debug=false openAdnTest=false " + flags + " oaid=null", sdk.get(0));
        assertTrue(sdk.get(1), sdk.get(1).matches("updatePrivacyConfig " + flags + " oaid=[0-9a-f-]{36}"));
    }
}
