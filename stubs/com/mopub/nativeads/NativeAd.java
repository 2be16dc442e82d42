// Stand-in for MoPub: a loaded native ad. A view given to prepare() reports clicks and, once shown,
// one impression to the MoPubNativeEventListener; clear() unregisters it.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;
    private boolean impressed, destroyed;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
        listener = eventListener;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void prepare(View view) {
        view.setOnClickListener(v -> {
            if (listener != null && !destroyed) listener.onClick(v);
        });
        view.post(() -> {
            if (listener != null && !destroyed && !impressed && view.isShown()) {
                impressed = true;
                listener.onImpression(view);
            }
        });
    }

    public void clear(View view) {
        view.setOnClickListener(null);
    }

    public void destroy() {
        destroyed = true;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);
        void onClick(View view);
    }
}
