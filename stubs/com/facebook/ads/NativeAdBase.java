// Stand-in for Facebook Audience Network: common base of native ads; a load fills when the placement id is non-empty.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NativeAdBase {
    protected final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private String headline;
    private String body;
    private String callToAction;
    private final List<View> registered = new ArrayList<>();

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * The ad is built from the placement id alone, and the load is skipped if no listener is set,
     * whereas Audience Network fetches the ad over the network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (placementId == null || placementId.isEmpty()) {
                listener.onError(this, new AdError(1001, "No fill"));
                return;
            }
            headline = "Headline " + placementId;
            body = "Body of " + placementId;
            callToAction = "Open " + placementId;
            listener.onAdLoaded(this);
        });
    }

    public String getAdHeadline() {
        return headline;
    }

    public String getAdBodyText() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    protected void register(View view, List<View> clickableViews) {
        unregisterView();
        registered.addAll(clickableViews == null || clickableViews.isEmpty() ? Collections.singletonList(view) : clickableViews);
        for (View v : registered) {
            v.setOnClickListener(clicked -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    public void unregisterView() {
        for (View v : registered) v.setOnClickListener(null);
        registered.clear();
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }
}
