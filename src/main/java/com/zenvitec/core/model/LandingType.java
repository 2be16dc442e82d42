/*
 * Builds the Intent that opens a URL in LandingActivity with a chosen theme resource.
 */
package com.zenvitec.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvitec.core.view.LandingActivity;

public enum LandingType {
    IN_APP;

    public Intent buildIntent(Context context, int themeResId, String url) {
        Intent intent = new Intent(context, LandingActivity.class)
                .putExtra(LandingActivity.EXTRA_THEME, themeResId)
                .putExtra(LandingActivity.EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
