// Stand-in for Yandex Mobile Ads: native ad loader; a load fills when the block id is non-empty.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;

public class NativeAdLoader {
    private final Context context;
    private final NativeAdLoaderConfiguration configuration;
    private OnLoadListener listener;

    public NativeAdLoader(Context context, NativeAdLoaderConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    /**
     * No network request is made here, and the request object is never read.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            String blockId = configuration.blockId;
            if (blockId == null || blockId.isEmpty()) listener.onAdFailedToLoad(new AdRequestError("empty block id"));
            else listener.onAdLoaded(new NativeGenericAd(context, blockId));
        });
    }

    public interface OnLoadListener {
        void onAdLoaded(NativeGenericAd ad);

        void onAdFailedToLoad(AdRequestError error);
    }
}
