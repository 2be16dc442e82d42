/*
 * Declares an ad cache view whose size is always "320x50", built from layout attributes during
 * inflation.
 */
package com.dorrarix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class DorrarixMMABannerXLAdView extends AdCache {
    public DorrarixMMABannerXLAdView(Context context, AttributeSet attributeSet) {
        super(context, "320x50", attributeSet);
    }
}
