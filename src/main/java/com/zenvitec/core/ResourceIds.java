/*
 * Maps needs to drawable and style ids in the library's R class; getIconResId matches one simple
 * class name and returns 0 for any other class.
 */
package com.zenvitec.core;

import com.zensatia.picwordlib.R;

public class ResourceIds {
    public static int getAdchoiceIconId() {
        return R.drawable.zv_adchoices;
    }

    public static int getIconResId(Class<?> itemClass) {
        return "OutbrainItem".equals(itemClass.getSimpleName()) ? R.drawable.zv_icon_outbrain : 0;
    }

    public static int getLandingTheme() {
        return R.style.ZvLandingTheme;
    }
}
