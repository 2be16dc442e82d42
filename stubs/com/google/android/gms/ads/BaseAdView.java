// Stand-in for Google Mobile Ads: banner behaviour shared by AdView and PublisherAdView. A load with a
// non-empty unit id fills the view with a creative made from the unit id and size; an empty id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();
    private String unitId;
    protected AdSize size = AdSize.BANNER;
    private boolean impressionDue;

    public BaseAdView(Context context) {
        super(context);
        // A click on the shown creative opens the ad and leaves the app.
        setOnClickListener(v -> {
            if (getChildCount() > 0) {
                listener.onAdOpened();
                listener.onAdClicked();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        unitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener != null ? adListener : new AdListener();
    }

    protected void fill() {
        main.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                AdListener.fail(listener, 1, "Invalid request: empty ad unit id");
                return;
            }
            removeAllViews();
            TextView creative = new TextView(getContext());
            creative.setText("Ad " + unitId + " " + size);
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            impressionDue = true;
            listener.onAdLoaded();
            impress();
        });
    }

    private void impress() {
        if (impressionDue && isShown()) {
            impressionDue = false;
            listener.onAdImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::impress);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = new AdListener();
    }
}
