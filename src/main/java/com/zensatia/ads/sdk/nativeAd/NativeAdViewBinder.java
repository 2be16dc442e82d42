/*
 * Immutable set of resource ids: one layout plus one view id per asset slot, given to NativeAd and
 * read back through its getViewBinder. The class only stores and returns the values it was given
 * and checks none of them.
 */
package com.zensatia.ads.sdk.nativeAd;

/** The caller's ad layout and the ids of its asset views (0 for none). */
public class NativeAdViewBinder {
    /**
     * All eight are ints, so swapping two constructor arguments still compiles; the parameter
     * order must match the field order.
     */
    private final int mLayoutResId, mTitleResId, mDescResId, mMainImageResId, mIconImageResId, mOptoutResId, mSponsoredResId, mCtaResId;

    public NativeAdViewBinder(int layoutResId, int titleResId, int descResId, int mainImageResId, int iconImageResId,
                              int optoutResId, int sponsoredResId, int ctaResId) {
        mLayoutResId = layoutResId;
        mTitleResId = titleResId;
        mDescResId = descResId;
        mMainImageResId = mainImageResId;
        mIconImageResId = iconImageResId;
        mOptoutResId = optoutResId;
        mSponsoredResId = sponsoredResId;
        mCtaResId = ctaResId;
    }

    public int getLayoutResId() { return mLayoutResId; }
    public int getTitleResId() { return mTitleResId; }
    public int getDescResId() { return mDescResId; }
    public int getMainImageResId() { return mMainImageResId; }
    public int getIconImageResId() { return mIconImageResId; }
    public int getOptoutResId() { return mOptoutResId; }
    public int getSponsoredResId() { return mSponsoredResId; }
    public int getCtaResId() { return mCtaResId; }
}
