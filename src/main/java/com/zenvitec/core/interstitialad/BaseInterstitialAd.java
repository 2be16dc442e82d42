/*
 * Holds what every interstitial shares: the campaign, the context, the tracker service and an
 * optional callback. Subclasses implement load and show and call the notify methods as their ad's
 * events arrive. Each notify forwards to the callback if one is set, and impression and click
 * first fire the campaign's tracker URLs through the TrackerService. The macro tracker must be set
 * with setTracker before an impression or click is notified, since requestTrackers uses it without
 * a null check.
 */
package com.zenvitec.core.interstitialad;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.baro.network.callback.ResponseCallback;
import com.zenvitec.baro.network.tracker.TrackerService;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.object.Campaign;
import com.zenvitec.core.tracking.macro.AdTracker;
import com.zenvitec.core.util.UrlCodec;

import java.util.List;

public abstract class BaseInterstitialAd {
    private static final String logTag = "BaseInterstitialAd";

    private final TrackerService requester;
    protected final Context context;
    protected final Campaign campaign;
    /**
     * Set after construction by InterstitialAdFactory.withTracker; null until then.
     */
    protected AdTracker tracker;
    /**
     * Optional; every notify method skips it while it is null, so events raised before setCallback
     * never reach a listener.
     */
    private InterstitialAdCallback callback;

    public BaseInterstitialAd(
            @NonNull final Context context,
            @NonNull final Campaign campaign,
            @NonNull final TrackerService requester
    ) {
        this.context = context;
        this.campaign = campaign;
        this.requester = requester;
    }

    public abstract void load();

    public abstract void show(boolean immersive);

    // Fires each tracker URL after macro substitution
    private void requestTrackers(@Nullable final List<String> urls) {
        AdLog.log(logTag, "requestTrackers - " + urls);
        // A null or empty list sends no requests.
        if (urls == null || urls.size() == 0) {
            return;
        }

        for (final String url : urls) {
            final String newUrl = tracker.replaceMacros(url, null);
            // The same URL-encoded campaign id goes with every request.
            final String id = UrlCodec.encode(String.valueOf(campaign.getId()));
            // One request per URL, issued without waiting on the others; success or failure is
            // only logged and never reaches the callback.
            requester.request(new TrackerService.TrackerRequest(newUrl, id), new ResponseCallback<TrackerService.TrackerResponse>() {
                @Override
                public void onSuccess(TrackerService.TrackerResponse result) {
                    AdLog.log(logTag, "requestTracking success");
                }

                @Override
                public void onFailure(Throwable error) {
                    AdLog.log(logTag, "requestTracking failure");
                }
            });
        }
    }

    public void setCallback(@NonNull InterstitialAdCallback interstitialAdCallback) {
        callback = interstitialAdCallback;
    }

    @CallSuper
    protected void notifyLoaded() {
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @CallSuper
    protected void notifyFailed() {
        if (callback != null) {
            callback.onAdFailed();
        }
    }

    @CallSuper
    protected void notifyClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @CallSuper
    protected void notifyImpression() {
        // Tracker requests are issued before the callback runs.
        requestTrackers(campaign.getImpressionTrackers());
        if (callback != null) {
            callback.onAdImpression();
        }
    }

    @CallSuper
    protected void notifyClicked() {
        requestTrackers(campaign.getClickTrackers());
        if (callback != null) {
            callback.onAdClicked();
        }
    }

    @CallSuper
    protected void notifyLeftApplication() {
        if (callback != null) {
            callback.onAdLeftApplication();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return campaign.toString() + "," + campaign.getCreative().toString();
    }

    public void setTracker(@NonNull AdTracker adTracker) {
        this.tracker = adTracker;
    }

    @Nullable
    public String getNetworkName() {
        return null;
    }

    public interface InterstitialAdCallback {
        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();

        void onAdImpression();

        void onAdClicked();

        void onAdLeftApplication();
    }
}
