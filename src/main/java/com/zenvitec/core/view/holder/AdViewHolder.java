/*
 * Contract for a layout holding an ad's views; BaseSdkItem.bindView writes title, description and
 * call to action into those views that are TextViews.
 */
package com.zenvitec.core.view.holder;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface AdViewHolder {
    ViewGroup getViewGroup();

    List<View> getClickableViews();

    View getTitleView();

    View getDescriptionView();

    View getCoverImageView();

    View getCoverMediaView();

    View getIconImageView();

    View getCallToActionView();
}
