/*
 * Treats only View.VISIBLE as shown, so INVISIBLE and GONE count alike.
 */
package com.zensatia.ads.sdk.common.util;

import android.view.View;

public class Visibility {
    public static boolean isScreenVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    /**
     * Only crossings count: INVISIBLE to GONE is false, VISIBLE to GONE is true.
     */
    public static boolean hasScreenVisibilityChanged(int oldVisibility, int newVisibility) {
        return isScreenVisible(oldVisibility) != isScreenVisible(newVisibility);
    }
}
