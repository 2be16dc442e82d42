// Stand-in for Amazon Mobile Ads SDK: the banner view; K loads (fills when the app key given to x.d is
// non-empty, showing a text built from it), p destroys.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdLayout extends TextView implements e_2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final d0 size;
    private p listener;

    public AdLayout(Activity activity, d0 size) {
        super(activity);
        this.size = size;
    }

    public void setListener(p l) {
        listener = l;
    }

    public boolean K(g0 options) {
        final String key = x.appKey;
        handler.post(() -> {
            if (listener == null) return;
            if (key == null || key.isEmpty()) {
                listener.onAdFailedToLoad(this, new m("no app key"));
            } else {
                setText("Amazon " + key + (x.testing ? " (test)" : "") + " " + size.width + "x" + size.height);
                listener.onAdLoaded(this, new w(key));
            }
        });
        return true;
    }

    public void p() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
