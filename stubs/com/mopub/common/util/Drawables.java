// Stand-in for MoPub: bundled drawables; the privacy-information icon is a plain placeholder shape.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Draws the privacy icon as a plain 20 dp colored oval.
 */
public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON(0xFF607D8B);

    private final int color;

    Drawables(int color) {
        this.color = color;
    }

    public Drawable createDrawable(Context context) {
        int px = Math.round(20 * context.getResources().getDisplayMetrics().density);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        shape.setSize(px, px);
        return shape;
    }
}
