/*
 * Test doubles for the view side of ads. Holder builds one child view per native asset in a fixed
 * order and returns them through the AdViewHolder getters, offering only the title and
 * call-to-action as clickable. Slot is a FrameLayout that serves as its own banner container.
 * Recorder counts listener calls so that a test can assert on them.
 */
package com.zenvitec.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.view.ad.AdViewHolder;
import com.zenvitec.core.view.holder.BannerSlot;

import java.util.Arrays;
import java.util.List;

/** A native holder with the usual asset views, a banner slot, and a listener that records outcomes. */
public class ZvTestViews {
    public static class Holder extends AdViewHolder {
        public final TextView title, description, sponsored, regulation, disclaimer;
        public final Button cta;
        public final ImageView cover, icon;
        /**
         * The caller supplies this view and it is never added as a child, so it shows up in the
         * holder's layout only if the caller attaches it.
         */
        final View media;

        public Holder(Context context, View media) {
            super(context);
            this.media = media;
            title = add(new TextView(context));
            description = add(new TextView(context));
            cta = add(new Button(context));
            cover = add(new ImageView(context));
            icon = add(new ImageView(context));
            sponsored = add(new TextView(context));
            regulation = add(new TextView(context));
            disclaimer = add(new TextView(context));
        }

        /**
         * Adds the view as the next child and returns it, so each field is set and attached in one
         * step; the children end up in constructor order, with title at index 0 and disclaimer at
         * index 7.
         */
        private <V extends View> V add(V v) {
            addView(v);
            return v;
        }

        /**
         * Only these two views are listed as clickable; the description, the images and the other
         * labels are left out.
         */
        @Override public List<View> getClickableViews() { return Arrays.asList(title, cta); }
        @Override public View getTitleView() { return title; }
        @Override public View getDescriptionView() { return description; }
        @Override public View getCoverImageView() { return cover; }
        @Override public View getCoverMediaView() { return media; }
        @Override public View getIconImageView() { return icon; }
        @Override public View getCallToActionView() { return cta; }
        @Override public View getSponsoredView() { return sponsored; }
        @Override public View getRegulationView() { return regulation; }
        @Override public View getDisclaimerView() { return disclaimer; }
    }

    public static class Slot extends FrameLayout implements BannerSlot {
        public Slot(Context context) {
            super(context);
        }

        /**
         * Returns itself, so the slot and its view group are the same object.
         */
        @Override public FrameLayout getViewGroup() { return this; }
    }

    public static class Recorder implements BaseSdkItem.Listener {
        public int loaded, clicks;
        /**
         * Holds only the latest message and stays null until onAdFailed is called; loaded and
         * clicks both start at 0.
         */
        public String failure;

        @Override public void onAdLoaded(BaseSdkItem<?> item) { loaded++; }
        @Override public void onAdFailed(String message) { failure = message; }
        @Override public void onAdClick() { clicks++; }
    }
}
