/*
 * Turns one FeedbackProperty into a JSON object with five keys and POSTs it as UTF-8 to the URL in
 * the leopard_feedback_url string resource. The URL is read on the caller's thread, because that
 * needs the Context. Everything else runs on a new thread for each report, so reports are neither
 * queued nor retried and can reach the server in any order. The property's fields are read when
 * that thread runs, not when feedback is called, so the caller should leave the object unchanged
 * afterwards.
 */
package com.ralnovia.Leopard;

import android.content.Context;
import android.util.Log;

import com.ralnovia.mbad.R;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Leopard's own data collection: each shown ad goes to the collection server as one JSON POST.
 */
public class LeopardFeedback {
    private static final String TAG = "LeopardFeedback";

    /**
     * Sends on a thread of its own, so the ad callback that calls it never waits. A failure is
     * logged and the report dropped.
     */
    public static void feedback(Context context, FeedbackProperty property) {
        final String url = context.getString(R.string.leopard_feedback_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("adUnitId", property.adUnitId);
                    json.put("isVertical", property.isVertical);
                    json.put("adNetworkPlatformId", property.adNetworkPlatformId);
                    json.put("adNetworkRitId", property.adNetworkRitId);
                    json.put("preEcpm", property.preEcpm);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode blocks until the server replies. Any 2xx passes the check:
                    // the 204 that the tests' server sends gives 204 / 100 == 2, while a 404 gives
                    // 4 and is logged.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code / 100 != 2) {
                        Log.w(TAG, "feedback refused: HTTP " + code);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "feedback failed: " + e);
                }
            }
        }).start();
    }
}
