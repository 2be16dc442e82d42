// Stand-in for Google Mobile Ads: a full-screen interstitial. A load with a non-empty unit id fills; show()
// opens a full-screen dialog made from the unit id; a tap on it is a click, dismissing it closes the ad.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();
    private String unitId;
    private boolean loaded, immersive;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        unitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener != null ? adListener : new AdListener();
    }

    /**
     * Any non-empty unit id fills with no network request, and the request is ignored, unlike the
     * Google Mobile Ads SDK.
     */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                AdListener.fail(listener, 1, "Invalid request: empty ad unit id");
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setImmersiveMode(boolean immersiveModeEnabled) {
        immersive = immersiveModeEnabled;
    }

    /**
     * The creative appears in a full-screen dialog over the given context, whereas the Google
     * Mobile Ads SDK opens its own ad activity.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView creative = new TextView(context);
        creative.setText("Interstitial " + unitId);
        creative.setOnClickListener(v -> {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        });
        dialog.setContentView(creative);
        dialog.setOnDismissListener(d -> main.post(listener::onAdClosed));
        if (immersive) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        dialog.show();
        main.post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
        });
    }
}
