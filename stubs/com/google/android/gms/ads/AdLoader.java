// Stand-in for Google Mobile Ads: the native ad loader. A load with a non-empty unit id delivers a
// UnifiedNativeAd built from the unit id and the request; an empty id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder b;

    private AdLoader(Builder builder) {
        b = builder;
    }

    /**
     * Any non-empty unit id fills at once with an ad built locally, with no network request as the
     * Google Mobile Ads SDK makes; the NativeAdOptions given to the builder change nothing.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(b.unitId)) {
                AdListener.fail(b.listener, 1, "Invalid request: empty ad unit id");
            } else if (b.onLoaded != null) {
                b.onLoaded.onUnifiedNativeAdLoaded(new UnifiedNativeAd(b.unitId, request, b.listener));
            }
        });
    }

    public static class Builder {
        private final String unitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
        private AdListener listener = new AdListener();
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            unitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener) {
            onLoaded = onUnifiedNativeAdLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            listener = adListener != null ? adListener : new AdListener();
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions nativeAdOptions) {
            options = nativeAdOptions;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
