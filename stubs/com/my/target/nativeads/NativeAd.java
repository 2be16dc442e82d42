// Stand-in for myTarget SDK: native ad; a load fills when the slot id is non-zero, banner made from it.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot 0 gets onNoAd, any other a banner built from its id; the Context goes unused.
 */
public class NativeAd {
    private final int slotId;
    private NativeAdListener listener;
    private final List<View> registered = new ArrayList<>();

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (slotId == 0) listener.onNoAd("No ad for slot " + slotId, this);
            else listener.onLoad(new NativePromoBanner(slotId), this);
        });
    }

    public void registerView(View view, List<View> clickableViews) {
        unregisterView();
        // No clickable views means the whole view takes clicks.
        registered.addAll(clickableViews == null || clickableViews.isEmpty() ? List.of(view) : clickableViews);
        for (View v : registered) {
            v.setOnClickListener(clicked -> {
                if (listener != null) listener.onClick(this);
            });
        }
    }

    public void unregisterView() {
        for (View v : registered) v.setOnClickListener(null);
        registered.clear();
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);
    }
}
