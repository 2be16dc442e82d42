/*
 * ImageView with only the inflation constructor, so it can be declared in layout XML but not built
 * in code from a Context alone.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MainAdView extends ImageView {
    public MainAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
