/*
 * Converts dp to whole pixels with the system display density; at density 1.5, 1 dp is 1.5 and
 * rounds to 2 px.
 */
package com.zenvitec.core.util;

import android.content.res.Resources;

public class DisplayUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
