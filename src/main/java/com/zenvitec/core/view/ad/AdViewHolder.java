/*
 * Base FrameLayout for ad layouts: it serves as its own view group for the holder interface, and
 * subclasses supply the other holder views plus sponsored, regulation and disclaimer views.
 */
package com.zenvitec.core.view.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class AdViewHolder extends FrameLayout implements com.zenvitec.core.view.holder.AdViewHolder {
    public AdViewHolder(Context context) {
        super(context);
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    public abstract View getSponsoredView();

    public abstract View getRegulationView();

    public abstract View getDisclaimerView();
}
