// Stand-in for Yandex Mobile Ads: native ad events (nothing to implement).
package com.yandex.mobile.ads.nativeads;

public interface NativeAdEventListener {
    default void onAdClicked() {
    }
}
