/*
 * Polls the view on the main looper every 100 ms from construction, measuring the share of its
 * area on screen. A visible poll starts a timer and any invisible poll resets it; once the stretch
 * reaches minVisibleMs the listener is called and polling stops. destroy removes the pending poll;
 * without it, polling goes on while the condition is unmet.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/** Reports once when the view has shown at least minVisiblePercent of its area for minVisibleMs. */
public class NativeAdVisibilityTracker {
    public interface NativeAdVisibilityTrackerListener {
        void onVisibilityChanged();
    }

    private static final long CHECK_INTERVAL_MS = 100;

    private final View mView;
    private final int mMinVisiblePercent;
    private final int mMinVisibleMs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NativeAdVisibilityTrackerListener mListener;
    /**
     * -1 means not in a visible stretch; otherwise the uptime of the stretch's first visible poll.
     */
    private long mVisibleSince = -1;
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    public NativeAdVisibilityTracker(Context context, View view, int minVisiblePercent, int minVisibleMs) {
        mView = view;
        mMinVisiblePercent = minVisiblePercent;
        mMinVisibleMs = minVisibleMs;
        // Polling begins here; if the condition is met before a listener is set, nothing is
        // reported and polling still stops.
        mHandler.postDelayed(mCheck, CHECK_INTERVAL_MS);
    }

    public void setBannerVisibilityTrackerListener(NativeAdVisibilityTrackerListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mHandler.removeCallbacks(mCheck);
    }

    private void check() {
        if (isVisible()) {
            long now = SystemClock.uptimeMillis();
            if (mVisibleSince < 0) mVisibleSince = now;
            // With minVisibleMs 1000, the first visible poll sets the start and the report comes
            // on about the eleventh consecutive visible poll.
            if (now - mVisibleSince >= mMinVisibleMs) {
                if (mListener != null) mListener.onVisibilityChanged();
                // Returning without reposting ends the tracker, so it reports at most once.
                return;
            }
        } else {
            mVisibleSince = -1;
        }
        mHandler.postDelayed(mCheck, CHECK_INTERVAL_MS);
    }

    private boolean isVisible() {
        Rect rect = new Rect();
        if (!mView.isShown() || !mView.getGlobalVisibleRect(rect)) return false;
        // Long math keeps width times height times 100 from overflowing int on large views.
        long area = (long) mView.getWidth() * mView.getHeight();
        // A zero-area view never counts; a 100x200 view at 50 percent needs a visible rect of at
        // least 10000 px, so 100x100 passes and 100x99 fails.
        return area > 0 && (long) rect.width() * rect.height() * 100 >= area * mMinVisiblePercent;
    }
}
