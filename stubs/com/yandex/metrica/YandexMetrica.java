// Stand-in for Yandex AppMetrica: activation with an API key config and activity auto-tracking.
package com.yandex.metrica;

import android.app.Application;

public class YandexMetrica {
    private static YandexMetricaConfig activeConfig;
    private static boolean autoTracking;

    public static void activate(Application application, YandexMetricaConfig config) {
        activeConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        if (activeConfig == null) throw new IllegalStateException("AppMetrica is not activated");
        autoTracking = true;
    }
}
