/*
 * Adds a load timeout and event reporting on top of BaseInterstitialAd for ads served by a
 * third-party SDK. load posts a timeout task. Only the first of three outcomes is passed on: the
 * subclass reporting loaded, the subclass reporting failed, or the timeout firing. That first
 * outcome also cancels the pending timeout. Impressions are sent to the AdEventReporter before the
 * base tracker logic runs.
 */
package com.zenvitec.core.interstitialad;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zenvitec.baro.common.AdEventReporter;
import com.zenvitec.baro.network.tracker.TrackerService;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.object.Campaign;
import com.zenvitec.core.model.object.Creative;

public abstract class SdkInterstitialAd extends BaseInterstitialAd {
    private static final String logTag = "SdkInterstitialAd";

    protected final Creative.Sdk creative;
    private final AdEventReporter reporter;

    private final long timeoutMillis;
    /**
     * Created with the constructing thread's Looper, so the ad must be built on a thread that has
     * one, and the timeout runs on that thread.
     */
    private final Handler handler;
    private final Runnable timeoutTask;
    // Set once the ad has either loaded or failed, so only the first outcome is reported
    private boolean finished;

    SdkInterstitialAd(@NonNull final Context context,
                      @NonNull final Campaign campaign,
                      @NonNull final TrackerService requester,
                      @NonNull final AdEventReporter reporter,
                      final long timeoutMillis) {
        super(context, campaign, requester);

        this.creative = (Creative.Sdk) campaign.getCreative();
        this.reporter = reporter;
        // Zero falls back to 6000 ms; for example, 0 becomes 6000 while 3000 stays 3000.
        this.timeoutMillis = timeoutMillis == 0 ? 6000L : timeoutMillis;
        // Treats a load that takes too long as a failure
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                AdLog.log(logTag, "rtb timeout: " + timeoutMillis);
                notifyFailed();
            }
        };
        handler = new Handler();
        finished = false;
    }

    @Override
    @CallSuper
    public void load() {
        // With 6000 ms, a load success arriving at 7000 ms comes after the timeout already called
        // notifyFailed and set finished, so it is dropped.
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    @Override
    protected void notifyLoaded() {
        if (finished) {
            return;
        }
        finished = true;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        reporter.reportLoaded();
        super.notifyLoaded();
    }

    @Override
    protected void notifyFailed() {
        if (finished) {
            return;
        }
        finished = true;
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        reporter.reportFailed();
        super.notifyFailed();
    }

    @Override
    protected void notifyImpression() {
        // Not guarded by finished; every impression is reported.
        reporter.reportImpression();
        super.notifyImpression();
    }
}
