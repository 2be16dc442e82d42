/*
 * Static holder of the application context that reports the app's package name and version name;
 * init must run before getAppInfo, which reads appContext without a check.
 */
package com.zenvitec.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public class AppInfoProvider {
    private static Context appContext;

    public static void init(@NonNull final Context context) {
        // Keeps the application context, not the one passed in, so a static field never holds an
        // Activity.
        appContext = context.getApplicationContext();
    }

    @NonNull
    public static AppInfo getAppInfo() {
        String versionName = null;
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // When the package lookup fails versionName stays null; the package name is returned
        // either way.
        return new AppInfo(appContext.getPackageName(), versionName);
    }

    public static class AppInfo {
        public final String packageName;
        public final String versionName;

        AppInfo(final String packageName, final String versionName) {
            this.packageName = packageName;
            this.versionName = versionName;
        }
    }
}
