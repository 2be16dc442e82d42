// Stand-in for MoPub: the banner view. loadAd() with a non-empty unit id fills it with a creative made
// from the unit id, else fails with MISSING_AD_UNIT_ID; a click on the loaded banner reports onBannerClicked.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loads post to the main looper and destroy() drops pending ones; expanded and collapsed callbacks
 * never fire here.
 */
public class MoPubView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String unitId;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(v -> {
            // The child TextView isn't clickable, so its taps reach this listener.
            if (listener != null && getChildCount() > 0) {
                listener.onBannerClicked(this);
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        unitId = adUnitId;
    }

    public void setBannerAdListener(BannerAdListener bannerAdListener) {
        listener = bannerAdListener;
    }

    public void loadAd() {
        main.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                return;
            }
            removeAllViews();
            TextView creative = new TextView(getContext());
            creative.setText("MoPub ad " + unitId);
            addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (listener != null) listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }
}
