/*
 * Opens a URL in a browser, preferring the first installed one whose package name contains a
 * preferred word, else letting the system choose.
 */
package com.zensatia.ads.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class BrowserUtils {
    /** Opens url with ACTION_VIEW in the first installed browser whose package holds a preferred word, else the default. */
    public static void launch(Context context, String url, String[] preferred) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> browsers = context.getPackageManager().queryIntentActivities(intent, 0);
        // The order of preferred sets priority: with {"a", "b"}, a package matching "a" wins even
        // if a "b" match is listed earlier by the package manager.
        for (String word : preferred) {
            for (ResolveInfo info : browsers) {
                if (info.activityInfo.packageName.contains(word)) {
                    intent.setPackage(info.activityInfo.packageName);
                    context.startActivity(intent);
                    return;
                }
            }
        }
        context.startActivity(intent);
    }
}
