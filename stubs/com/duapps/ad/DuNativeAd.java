// Stand-in for DU Ad Platform SDK: native ad; a load fills when the placement id is non-zero, assets made from it.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DuNativeAd {
    private final int pid;
    private DuAdListener listener;
    private DuClickCallback clickCallback;
    private boolean loaded;
    private View registered;

    public DuNativeAd(Context context, int pid) {
        this.pid = pid;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void setProcessClickCallback(DuClickCallback callback) {
        clickCallback = callback;
    }

    /**
     * A non-zero pid fills at once on the main looper, and a missing listener drops the result,
     * whereas the DU SDK requests the ad from its server.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = pid != 0;
            if (loaded) listener.onAdLoaded(this);
            else listener.onError(this, new AdError("no fill"));
        });
    }

    public String getTitle() {
        return loaded ? "DU ad " + pid : null;
    }

    public String getShortDesc() {
        return loaded ? "<b>Short</b> description " + pid : null;
    }

    public String getImageUrl() {
        return loaded ? "standin://du/image/" + pid + ".jpg" : null;
    }

    public String getIconUrl() {
        return loaded ? "standin://du/icon/" + pid + ".png" : null;
    }

    public String getCallToAction() {
        return loaded ? "Get" : null;
    }

    public void registerViewForInteraction(View view) {
        unregisterView();
        registered = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
    }

    public void unregisterView() {
        if (registered != null) registered.setOnClickListener(null);
        registered = null;
    }

    public void destory() {
        unregisterView();
        listener = null;
        loaded = false;
    }
}
