/*
 * A runnable walk-through rather than a check: it plays the host's part in one banner's life using
 * values from system properties, and asserts nothing. It prints every listener call and, for each
 * child of layout, its size, gravity, margins and visibility. The calls come in the same order the
 * tests use: set Unity's current activity, initialise MBCenter, add the mask and then the layout,
 * configure the banner, Load, and idle the main looper so the queued answers run. With no
 * properties it loads MBB bottom-aligned with unit 102345678 under app 5001121.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnovia.adb.MB;
import com.ralnovia.adb.MBListener;
import com.ralnovia.mbad.MBB;
import com.ralnovia.mbad.MBB2;
import com.ralnovia.mbad.MBCenter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, as its C# side would: mvn -q test -Dtest=UnityExample [-Dmb.class=MBB2]
 * [-Dmb.app=...] [-Dmb.unit=...] [-Dmb.align=BOTTOM] [-Dmb.top=0]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() throws InterruptedException {
        // Sends Android log output, including the lines GMMediationAdSdk logs, to the console.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        MBCenter.init(activity, System.getProperty("mb.app", "5001121"));

        View mask = new View(activity);
        FrameLayout layout = new FrameLayout(activity);
        // The mask is added before layout so the banner is drawn above it.
        activity.addContentView(mask, new FrameLayout.LayoutParams(-1, -1));
        activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -1));

        // Any mb.class value other than MBB2 gives MBB.
        MB banner = System.getProperty("mb.class", "MBB").equals("MBB2") ? new MBB2() : new MBB();
        banner.SetLayoutMask(mask);
        banner.SetListener(new MBListener() {
            public void OnReady(String msg) { System.out.println(msg); }
            public void OnShow(String msg, int height) { System.out.println(msg + " height=" + height); }
            public void OnClick(String msg) { System.out.println(msg); }
            public void OnClose(String msg) { System.out.println(msg); }
            public void OnFailed(String msg) { System.out.println(msg); }
        });
        banner.SetID(System.getProperty("mb.app", "5001121"), System.getProperty("mb.unit", "102345678"));
        banner.SetAlign(System.getProperty("mb.align", "BOTTOM"), Integer.getInteger("mb.top", 0));
        banner.Load(layout);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Gravity is printed in hex; for example, BOTTOM | CENTER_HORIZONTAL is 0x50 | 0x01 =
            // 0x51.
            System.out.println("banner " + params.width + "x" + params.height + " px, gravity=0x"
                    + Integer.toHexString(params.gravity) + ", margins=" + params.leftMargin + ","
                    + params.topMargin + "," + params.rightMargin + "," + params.bottomMargin
                    + (view.getVisibility() == View.VISIBLE ? ", visible" : ", hidden"));
        }
        Thread.sleep(1000); // lets the show report reach the collection server
        banner.destroy();
    }
}
