/*
 * A FrameLayout that asks for an ad of its size through AdRequest2 and receives the fetched result
 * as a Bundle on a main-looper Handler. It picks one creative from the response and shows it in a
 * new AdWebView that replaces any earlier child. Failures go to its BannerListeners: if any
 * listener asks for a retry, the request starts again; otherwise all of them get onAdError. The
 * AdContainer built for each creative calls back onShown and onClosed, which fan out to the same
 * listeners.
 */
package com.dorrarix.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A banner ad view of a fixed size: requests ads from the ad server and shows the chosen creative in
 * an AdWebView, reporting to its BannerListeners.
 */
public class AdCache extends FrameLayout {
    /** Error codes given to shouldRetry and onAdError. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_NO_FILL = 2;

    /** Told on the request thread once an ad request has been fetched. */
    public interface CacheListener {
        void onCached(AdCache adCache);
    }

    private final String size;
    /**
     * A random UUID per view, so each banner carries its own id.
     */
    final String adId = UUID.randomUUID().toString();
    /**
     * Copy-on-write sets let listeners be added while a notification loop iterates; adding the
     * same listener twice has no effect.
     */
    final Set<BannerListener> bannerListeners = new CopyOnWriteArraySet<BannerListener>();
    final Set<CacheListener> listeners = new CopyOnWriteArraySet<CacheListener>();
    private final Handler responseHandler;
    private AdRequest2 request;
    private String overrideUrl;

    public AdCache(Context context, String size, AttributeSet attrs) {
        super(context, attrs);
        this.size = size;
        // Clickability doubles as the enabled flag that isAdEnabled reports.
        setClickable(true);
        AdHelper.getInstance().setContext(context);
        // Responses arrive through this handler, so onResponse always runs on the main thread,
        // where views may be changed.
        responseHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onResponse(msg.getData());
            }
        };
    }

    public void addBannerListener(BannerListener listener) {
        bannerListeners.add(listener);
    }

    public void addCacheListener(CacheListener listener) {
        listeners.add(listener);
    }

    /** Requests an ad; the listeners hear onAdShown, or shouldRetry and onAdError. */
    public void requestAd() {
        // The AdRequest2 is created once and reused for every later request, retries included.
        if (request == null) request = new AdRequest2(this);
        request.startRequest(null);
    }

    String getSize() { return size; }
    Handler getAdResponseHandler() { return responseHandler; }
    boolean isAdEnabled() { return isClickable(); }
    String getOverrideAdUrlForAdView() { return overrideUrl; }

    private void onResponse(Bundle data) {
        // Any type other than "success", including a missing one, counts as a network error.
        if (!"success".equals(data.getString("type"))) {
            fail(ERROR_NETWORK);
            return;
        }
        JSONObject creative = pick(data.getString("response"));
        if (creative == null) {
            fail(ERROR_NO_FILL);
            return;
        }
        // The creative's url, or null when it has none, is kept for getOverrideAdUrlForAdView.
        overrideUrl = creative.optString("url", null);
        AdWebView view = new AdWebView(new AdContainer(this));
        view.setContentHtml(creative.optString("html"));
        // The earlier creative is removed so only one AdWebView is a child at a time.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.loadAdContent();
    }

    /** The first creative that is not a fallback; if all are, the first one. */
    private static JSONObject pick(String response) {
        CreativeCursor cursor = new CreativeCursor(response, 0);
        // Null or empty creatives give null, which onResponse reports as ERROR_NO_FILL. Otherwise
        // the walk starts at index 0: [fallback, normal, fallback] returns the second, and
        // [fallback, fallback] returns the first.
        if (cursor.creatives == null || cursor.getCount() == 0) return null;
        JSONObject first = cursor.getCurrent();
        do {
            if (!cursor.isFallback(cursor.getIndex())) return cursor.getCurrent();
        } while (cursor.moveNext());
        return first;
    }

    private void fail(int code) {
        boolean retry = false;
        // The |= asks every listener instead of stopping at the first yes, so each one sees the
        // failure; a single yes is enough to retry.
        for (BannerListener listener : bannerListeners) retry |= listener.shouldRetry(this, code);
        if (retry) requestAd();
        else for (BannerListener listener : bannerListeners) listener.onAdError(this, code);
    }

    void onShown() {
        for (BannerListener listener : bannerListeners) listener.onAdShown(this);
    }

    void onClosed() {
        for (BannerListener listener : bannerListeners) listener.onAdClosed(this);
    }
}
