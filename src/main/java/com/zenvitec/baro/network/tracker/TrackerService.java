/*
 * request runs on a shared cached thread pool, sends a GET built from the request URL plus a
 * campaign_id parameter, and posts success or failure to the main looper. get is the blocking
 * worker, also used by AdEventReporter, and returns the body as UTF-8 text. The executor is
 * static, so every instance shares it.
 */
package com.zenvitec.baro.network.tracker;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zenvitec.baro.network.callback.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends tracker GET requests off the main thread and answers on the main thread.
 */
public class TrackerService {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public void request(@NonNull final TrackerRequest request, @NonNull final ResponseCallback<TrackerResponse> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Adds "&" when the URL already has a query, else "?": a URL ending in "?a=1" gets
            // "&campaign_id=" plus the id, which is appended as given, already encoded.
            try {
                get(request.url + (request.url.contains("?") ? "&" : "?") + "campaign_id=" + request.encodedCampaignId);
                // The body returned by get is discarded; TrackerResponse carries nothing.
                main.post(() -> callback.onSuccess(new TrackerResponse()));
            } catch (final IOException e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    /** Blocking GET; a non-2xx answer is an IOException. */
    @NonNull
    public static String get(@NonNull final String url) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Integer division maps 200 to 299 to 2, so 204 passes while 302 or 404 throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " : " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class TrackerRequest {
        final String url;
        final String encodedCampaignId;

        public TrackerRequest(@NonNull final String url, @NonNull final String encodedCampaignId) {
            this.url = url;
            this.encodedCampaignId = encodedCampaignId;
        }
    }

    public static class TrackerResponse {
    }
}
