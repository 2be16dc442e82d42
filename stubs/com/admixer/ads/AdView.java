// Stand-in for AdMixer SDK: a banner that loads by itself once given its AdInfo; fills when the unit
// id is non-empty, shows a text built from it, reports a tap as a click.
package com.admixer.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;
    private boolean alwaysShow;
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo info, Activity activity) {
        handler.post(() -> {
            if (listener == null) return;
            if (info.adUnitId == null || info.adUnitId.isEmpty()) {
                listener.onFailedToReceiveAd(-1, "no ad unit id", this);
                return;
            }
            setText("AdMixer " + info.adUnitId);
            setOnClickListener(v -> listener.onClickedAd("AdMixer", this));
            listener.onReceivedAd("AdMixer", this);
        });
    }

    public void setAlwaysShowAdView(boolean always) {
        alwaysShow = always;
    }

    public void setAdViewListener(AdViewListener l) {
        listener = l;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
