/*
 * Fires tracker URLs as plain GET requests on one background daemon thread, logging failures and
 * never reading response bodies.
 */
package com.zensatia.ads.sdk.common.util;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackerUtils {
    private static final String TAG = "TrackerUtils";
    // One worker thread, so trackers are sent in the order they were fired.
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, TAG);
        // Daemon, so the worker thread alone does not hold the process open.
        t.setDaemon(true);
        return t;
    });

    public static void fireTrackers(List<String> trackers) {
        // A null list is a no-op; each URL is its own task, so one failure does not stop the rest.
        if (trackers == null) return;
        for (final String url : trackers) {
            sExecutor.execute(() -> fire(url));
        }
    }

    private static void fire(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Reading the response code is what sends the request and waits for the answer.
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "tracker failed: " + url, e);
        }
    }
}
