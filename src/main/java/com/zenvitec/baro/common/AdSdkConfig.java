/*
 * Per-instance SDK setup: initialises AppInfoProvider with the context, keeps the device id,
 * creates a TrackerService, and builds an AdTracker from a macro map of DEVICE_ID and
 * PACKAGE_NAME. eventUrl is static and shared with AdEventReporter, which reads it on every
 * report.
 */
package com.zenvitec.baro.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.baro.network.tracker.TrackerService;
import com.zenvitec.core.tracking.macro.AdTracker;
import com.zenvitec.core.util.AppInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class AdSdkConfig {
    /** Event endpoint of the ad server (setting). */
    public static String eventUrl = "https://event.zenvitec.example/event";

    private final String deviceId;
    private final TrackerService trackerService = new TrackerService();
    private final AdTracker tracker;

    public AdSdkConfig(@NonNull final Context context, @Nullable final String deviceId) {
        AppInfoProvider.init(context);
        this.deviceId = deviceId;
        // Values are fixed when the map is built; HashMap allows a null deviceId to be stored as
        // the DEVICE_ID value.
        final Map<String, String> macros = new HashMap<>();
        macros.put("DEVICE_ID", deviceId);
        macros.put("PACKAGE_NAME", context.getPackageName());
        tracker = new AdTracker(macros);
    }

    @NonNull
    public TrackerService getTrackerService() {
        return trackerService;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @NonNull
    public AdTracker getTracker() {
        return tracker;
    }
}
