/*
 * The constructor encodes the identifying fields once into a query suffix, and each report method
 * appends it to AdSdkConfig.eventUrl after its event name. The request runs on TrackerService's
 * shared pool, its body is discarded, and an IOException is only logged.
 */
package com.zenvitec.baro.common;

import androidx.annotation.Nullable;

import com.zenvitec.baro.network.tracker.TrackerService;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.util.AppInfoProvider;
import com.zenvitec.core.util.UrlCodec;

import java.io.IOException;

/**
 * Reports a campaign's load and impression events to the ad server, off the main thread.
 */
public class AdEventReporter {
    private static final String logTag = "AdEventReporter";
    private final String query;

    public AdEventReporter(String campaignId, String publisherId, String placementId, AppInfoProvider.AppInfo appInfo, String deviceId) {
        // Null fields become empty values, so a null deviceId yields "&device_id=", while appInfo
        // itself must be non-null.
        query = "&campaign_id=" + encode(campaignId) + "&publisher_id=" + encode(publisherId) + "&placement_id=" + encode(placementId)
                + "&package=" + encode(appInfo.packageName) + "&version=" + encode(appInfo.versionName) + "&device_id=" + encode(deviceId);
    }

    public void reportLoaded() {
        report("loaded");
    }

    public void reportFailed() {
        report("failed");
    }

    public void reportImpression() {
        report("impression");
    }

    private void report(final String event) {
        // eventUrl is read at call time, so a change applies to later reports; the suffix starts
        // with & because "?event=" comes first.
        final String url = AdSdkConfig.eventUrl + "?event=" + event + query;
        TrackerService.executor.execute(() -> {
            try {
                TrackerService.get(url);
            } catch (IOException e) {
                AdLog.log(logTag, "report " + event + " failed : " + e);
            }
        });
    }

    private static String encode(@Nullable final String value) {
        return value == null ? "" : UrlCodec.encode(value);
    }
}
