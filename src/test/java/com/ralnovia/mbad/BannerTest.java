/*
 * Robolectric tests that drive MBB and MBB2 through the calls Unity makes, then check the views,
 * layout params and listener events that result. Each test gets a fresh activity whose content is
 * a root FrameLayout holding the mask view beneath the banner layout. Every listener call is
 * appended to events as a string, so a test compares the whole ordered list. The ad classes answer
 * by posting to the main looper, so tests idle that looper after each load or click before
 * asserting.
 */
package com.ralnovia.mbad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnovia.adb.MB;
import com.ralnovia.adb.MBListener;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The banners as Unity joins them: an activity, a mask view, a layout and a listener. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Activity activity;
    private FrameLayout layout;
    private View mask;
    /**
     * Listener calls in arrival order; OnShow entries also carry the height, as "tag height".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unity.currentActivity reads this static field, so it has to point at the new activity
        // before any banner is loaded.
        UnityPlayer.currentActivity = activity;
        mask = new View(activity);
        layout = new FrameLayout(activity);
        FrameLayout root = new FrameLayout(activity);
        // The mask goes in first so that layout is drawn above it.
        root.addView(mask);
        root.addView(layout);
        activity.setContentView(root);
    }

    /**
     * Wires a banner the way the host does: a listener that records into events, the shared mask,
     * app id "app-1", the given unit id and alignment, then Load into layout. It idles the main
     * looper before returning, so the posted load answer and any show callback have already run.
     */
    private <T extends MB> T load(T banner, String id, String align, int top) {
        banner.SetListener(new MBListener() {
            public void OnReady(String msg) { events.add(msg); }
            public void OnShow(String msg, int height) { events.add(msg + " " + height); }
            public void OnClick(String msg) { events.add(msg); }
            public void OnClose(String msg) { events.add(msg); }
            public void OnFailed(String msg) { events.add(msg); }
        });
        banner.SetLayoutMask(mask);
        banner.SetID("app-1", id);
        banner.SetAlign(align, top);
        banner.Load(layout);
        idle();
        return banner;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View banner() {
        // Tests that use this rely on the banner's view being the only child of layout.
        return layout.getChildAt(0);
    }

    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * The expected height is heightPixels * 100 / 640 in integer division; for example, a
     * 470-pixel display gives 47000 / 640 = 73.
     */
    @Test
    public void bannerShowsAtBottomAndIsClickedAndClosed() {
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        load(new MBB(), "unit-1", "BOTTOM", 0);

        assertEquals(1, layout.getChildCount());
        assertEquals(height, params(banner()).width);
        assertEquals(height * 100 / 640, params(banner()).height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params(banner()).gravity);
        // Clicking the frame should report OnClick. Clicking its first child, the Close button
        // GMBannerAd adds when the slot allows it, should report OnClose and remove the banner
        // from layout.
        banner().performClick();
        ((ViewGroup) banner()).getChildAt(0).performClick();
        idle();
        // MBB is expected to report no OnReady here, only show, click and close.
        assertEquals(List.of("MBBanner:OnShow " + height * 100 / 640, "MBBanner:OnClick", "MBBanner:OnClose"), events);
        assertEquals(0, layout.getChildCount());
    }

    /**
     * An empty unit id makes the load answer with an AdError whose code is
     * StubAd.ERROR_NO_AD_UNIT. Each banner should pass that error's toString after its tag and add
     * no view.
     */
    @Test
    public void loadsWithoutAnAdUnitFail() {
        load(new MBB(), "", "TOP", 0);
        load(new MBB2(), "", "TOP", 0);

        // Exactly two events, so neither banner may report OnReady before failing.
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("MBBanner:OnFailed AdError{code="));
        assertTrue(events.get(1), events.get(1).startsWith("MBBanner2:OnFailed AdError{code="));
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void nativeBannerShowsIsClickedAndClosedByDislike() {
        MBB2 banner = load(new MBB2(), "unit-2", "TOP", 0);
        float density = activity.getResources().getDisplayMetrics().density;

        // 375 dp converted to pixels and rounded by the +0.5 cast idiom: density 1.0 gives 375,
        // density 2.0 gives 750.
        assertEquals((int) (375 * density + 0.5f), params(banner()).width);
        assertEquals(Gravity.CENTER_HORIZONTAL, params(banner()).gravity);
        // The frame reports OnClick. Its first child, GMNativeAd's Dislike button, fires the
        // dislike callback's onSelected, which is expected to close and remove the banner.
        banner().performClick();
        ((ViewGroup) banner()).getChildAt(0).performClick();
        idle();
        // OnShow should carry 92 dp in pixels, rounded the same way as the width.
        int height = (int) (92 * density + 0.5f);
        assertEquals(List.of("MBBanner2:OnReady", "MBBanner2:OnShow " + height, "MBBanner2:OnClick",
                "MBBanner2:OnClose"), events);
        assertEquals(0, layout.getChildCount());
        banner.destroy();
    }

    /**
     * The test first detaches layout from the root, which takes it out of the window.
     * GMNativeAd.render then finds the ad view unattached and calls onRenderFail, whose message
     * should reach OnFailed. OnReady still comes first because loading itself succeeded.
     */
    @Test
    public void nativeBannerOutsideAWindowFails() {
        ((ViewGroup) layout.getParent()).removeView(layout);
        load(new MBB2(), "unit-2", "TOP", 0);

        assertEquals(List.of("MBBanner2:OnReady", "MBBanner2:OnFailed the ad view is not in a window"), events);
        assertEquals(0, layout.getChildCount());
    }

    /**
     * Runs on real time: each round sleeps 100 ms and then idles the main looper, so anything
     * posted to it by then gets to run. The loop stops at four events or after 25 s; hitting the
     * limit leaves the assertions to fail.
     */
    @Test
    public void nativeBannerIsLoadedAgainTwentySecondsAfterItShows() throws InterruptedException {
        MBB2 banner = load(new MBB2(), "unit-2", "TOP", 0);
        View first = banner();

        long deadline = System.currentTimeMillis() + 25000;
        while (events.size() < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle();
        }
        // Only the tags of the third and fourth events are compared; split drops the height from
        // the OnShow entry.
        assertEquals(List.of("MBBanner2:OnReady", "MBBanner2:OnShow"), List.of(
                events.get(2), events.get(3).split(" ")[0]));
        assertEquals(1, layout.getChildCount());
        // The reload is expected to put a new view in place of the first, not to reuse it.
        assertNotSame(first, banner());
        banner.destroy();
    }

    @Test
    public void bothBannersArePlacedShownHiddenMaskedAndDestroyed() {
        for (MB banner : new MB[] {new MBB(), new MBB2()}) {
            // CUSTOM_TOP is expected to use the top argument as the pixel top margin.
            load(banner, "unit-3", "CUSTOM_TOP", 40);
            assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params(banner()).gravity);
            assertEquals(40, params(banner()).topMargin);

            // Switching to CUSTOM_BOTTOM has to move the value to bottomMargin and also clear the
            // earlier top margin.
            banner.SetAlign("CUSTOM_BOTTOM", 30);
            assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params(banner()).gravity);
            assertEquals(30, params(banner()).bottomMargin);
            assertEquals(0, params(banner()).topMargin);

            // An unknown name is expected to set no vertical gravity, which a FrameLayout places
            // at the top.
            banner.SetAlign("MIDDLE", 0);
            assertEquals(Gravity.CENTER_HORIZONTAL, params(banner()).gravity);

            banner.hide(true);
            assertEquals(View.GONE, banner().getVisibility());
            banner.SetVisible(true);
            assertEquals(View.VISIBLE, banner().getVisibility());
            // The test expects the view to be visible again after SetVisible(false) followed by
            // SetAlign.
            banner.SetVisible(false);
            banner.SetAlign("TOP", 0);
            assertEquals(View.VISIBLE, banner().getVisibility());

            banner.SetMargins(1, 2, 3, 4);
            FrameLayout.LayoutParams filled = params(banner());
            // -1 is MATCH_PARENT for both sizes.
            assertEquals(List.of(-1, -1, 1, 2, 3, 4), List.of(filled.width, filled.height,
                    filled.leftMargin, filled.topMargin, filled.rightMargin, filled.bottomMargin));

            banner.SetMask(true);
            assertEquals(200, ((ColorDrawable) mask.getBackground()).getAlpha());
            banner.SetMask(false);
            assertEquals(0, ((ColorDrawable) mask.getBackground()).getAlpha());

            // Idling lets any removal that destroy posted run before the child count is checked.
            banner.destroy();
            idle();
            assertEquals(0, layout.getChildCount());
        }
    }

    /**
     * Starts a real HttpServer on the host, port and path parsed from the leopard_feedback_url
     * resource, so that port must be free while the test runs. The handler queues "METHOD body"
     * and answers 204 with no body.
     */
    @Test
    public void shownBannerIsReportedToTheCollectionServer() throws Exception {
        Uri url = Uri.parse(activity.getString(R.string.leopard_feedback_url));
        BlockingQueue<String> reports = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            reports.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            load(new MBB(), "unit-4", "TOP", 0);
            // Waits up to 10 s, because LeopardFeedback sends from a thread of its own.
            String report = reports.poll(10, TimeUnit.SECONDS);
            assertTrue(report, report.startsWith("POST "));
            JSONObject json = new JSONObject(report.substring(5));
            assertEquals("unit-4", json.getString("adUnitId"));
            assertEquals(false, json.getBoolean("isVertical"));
            // These values match StubAd.getShowEcpm: platform id PLATFORM_ID (1), the ad unit id
            // as the rit id, and the price "0".
            assertEquals(1, json.getInt("adNetworkPlatformId"));
            assertEquals("unit-4", json.getString("adNetworkRitId"));
            assertEquals("0", json.getString("preEcpm"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
