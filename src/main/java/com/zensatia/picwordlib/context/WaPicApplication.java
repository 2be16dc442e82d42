package com.zensatia.picwordlib.context;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.zensatia.lib.activities.AdLibAppCompatActivity;
import com.zensatia.picwordlib.settings.BookLabels;
import com.zensatia.picwordlib.settings.Settings2;

import standin.AnalyticsLog;

/**
 * Starts the library: settings first, so adScheduleNoSync is known before any ad view, then the
 * book labels and the ad platforms.
 */
public class WaPicApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Settings2.loadFromPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);
        BookLabels.init(this);
        AdLibAppCompatActivity.initAdPlatforms(this);
    }

    public static void sendCustomEvent(Context context, String category, String action, String label) {
        AnalyticsLog.event(category, action, label);
    }
}
