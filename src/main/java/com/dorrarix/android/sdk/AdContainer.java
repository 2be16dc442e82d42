package com.dorrarix.android.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Links one creative's AdWebView to its AdCache: message 0 on the handler means the page finished,
 * the listener hears the view close.
 */
class AdContainer {
    interface Listener {
        void onClosed();
    }

    static class ClickInfo {
        String url;
    }

    final AdCache adView;
    boolean clicked;
    final ClickInfo clickInfo = new ClickInfo();
    final Handler handler;
    final Listener listener;
    private AdCache owner;

    AdContainer(final AdCache adView) {
        this.adView = adView;
        this.owner = adView;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0 && owner != null) owner.onShown();
            }
        };
        listener = new Listener() {
            public void onClosed() {
                adView.onClosed();
            }
        };
    }

    /** Once the creative is closed, later page loads are no longer reported as shown. */
    void release() {
        owner = null;
    }
}
