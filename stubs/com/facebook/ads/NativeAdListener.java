// Stand-in for Facebook Audience Network: native ad load/click callbacks.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(NativeAdBase ad);

    void onError(NativeAdBase ad, AdError error);

    void onAdClicked(NativeAdBase ad);
}
