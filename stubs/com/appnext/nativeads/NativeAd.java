// Stand-in for Appnext SDK: native ad; a load fills when the placement id is non-empty, assets made from it.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private final List<View> clickable = new ArrayList<>();
    private int privacyPosition;
    private int privacyColor;

    /**
     * The context is ignored; nothing from it is kept.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        // Unlike the SDK, no network request is made and the request options are ignored: on the
        // next main-looper turn the ad fills exactly when the placement id is non-empty, and
        // otherwise fails with No Ads.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AppnextError("No Ads"));
        });
    }

    public String getAdTitle() {
        return loaded ? "Appnext " + placementId : null;
    }

    public String getAdDescription() {
        return loaded ? "Description of " + placementId : null;
    }

    public String getWideImageURL() {
        return loaded ? "standin://appnext/wide/" + placementId + ".png" : null;
    }

    public String getIconURL() {
        return loaded ? "standin://appnext/icon/" + placementId + ".png" : null;
    }

    public String getCTAText() {
        return loaded ? "Install" : null;
    }

    public void setNativeAdView(NativeAdView view) {
        if (view != null && loaded && listener != null) listener.adImpression(this);
        if (view == null) {
            for (View v : clickable) v.setOnClickListener(null);
            clickable.clear();
        }
    }

    public void registerClickableViews(List<View> views) {
        clickable.clear();
        if (views == null) return;
        clickable.addAll(views);
        for (View v : views) {
            v.setOnClickListener(clicked -> {
                if (listener != null) listener.onAdClicked(this);
            });
        }
    }

    public void setPrivacyPolicyPosition(int position) {
        privacyPosition = position;
    }

    public void setPrivacyPolicyColor(int color) {
        privacyColor = color;
    }

    public void destroy() {
        for (View v : clickable) v.setOnClickListener(null);
        clickable.clear();
        listener = null;
        loaded = false;
    }
}
