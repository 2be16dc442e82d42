// Stand-in for MoPub: the native ad loader. makeRequest() with a non-empty unit id delivers a NativeAd
// carrying a StaticNativeAd built from the unit id; an empty id fails.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener networkListener) {
        unitId = adUnitId;
        listener = networkListener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer adRenderer) {
        renderer = adRenderer;
    }

    public void makeRequest() {
        main.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(unitId)) {
                listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            } else {
                listener.onNativeLoad(new NativeAd(new StaticNativeAd(unitId)));
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);
        void onNativeFail(NativeErrorCode errorCode);
    }
}
