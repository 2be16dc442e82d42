/*
 * Declares an ad cache view whose size is always "300x250", built from layout attributes during
 * inflation.
 */
package com.dorrarix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public final class DorrarixIABRectangleMAdView extends AdCache {
    public DorrarixIABRectangleMAdView(Context context, AttributeSet attributeSet) {
        super(context, "300x250", attributeSet);
    }
}
