// Stand-in for Amazon Mobile Ads SDK: the banner view; loadAd fills when the app key given to
// AdRegistration.setAppKey is non-empty, showing a text built from it; destroy stops it.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdLayout extends TextView implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSize size;
    private AdListener listener;

    public AdLayout(Activity activity, AdSize size) {
        super(activity);
        this.size = size;
    }

    public void setListener(AdListener l) {
        listener = l;
    }

    public boolean loadAd(AdTargetingOptions options) {
        final String key = AdRegistration.appKey;
        handler.post(() -> {
            if (listener == null) return;
            if (key == null || key.isEmpty()) {
                listener.onAdFailedToLoad(this, new AdError("no app key"));
            } else {
                setText("Amazon " + key + (AdRegistration.testing ? " (test)" : "") + " " + size.width + "x" + size.height);
                listener.onAdLoaded(this, new AdProperties(key));
            }
        });
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
