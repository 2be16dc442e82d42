/*
 * Describes the AdChoices badge shown on an ad: its icon, the link it opens, an alignment and a
 * size spec. Instances are made only through AdchoiceBuilder. createView turns one into an
 * ImageView subclass that styles itself from the Adchoice and opens the link on touch. The icon
 * comes from a set drawable, else from imageUrl via ImageLoader, else from the bundled resource,
 * which is also the fallback when loading fails.
 */
package com.zenvitec.core.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zenvitec.core.DebugLog;
import com.zenvitec.core.DrawableLoader;
import com.zenvitec.core.ResourceIds;
import com.zenvitec.core.intent.IntentUtils;
import com.zenvitec.core.util.DisplayUtils;
import com.zenvitec.core.util.ImageLoader;
import com.zenvitec.core.util.StringUtils;

public class Adchoice {
    protected Align align = Align.TOP_RIGHT;
    protected Spec spec = Spec.DEFAULT;
    private String linkUrl;
    private Drawable image;
    /**
     * Read when each Adchoice is constructed, so changing it affects only instances built
     * afterwards.
     */
    public static String defaultImageUrl = "https://cdn.adserver.example/sdk/icn_adchoices.png";
    private String imageUrl = defaultImageUrl;
    private boolean clickable;

    private Adchoice() {
    }

    @SuppressLint("AppCompatCustomView")
    public class AdchoiceView extends ImageView {
        private Adchoice adchoice;

        public AdchoiceView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // super still runs for normal ImageView handling, but its result is ignored and true
            // is returned, so the view consumes every touch event.
            super.onTouchEvent(event);
            // Only ACTION_DOWN triggers the click, so one tap opens the link once and not again on
            // release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (adchoice != null) {
                    adchoice.onClick(getContext());
                }
            }
            return true;
        }

        public void setAdchoice(Adchoice adchoice) {
            this.adchoice = adchoice;
            // Styling happens here, so a view gets its size, background and icon only once
            // setAdchoice is called.
            adchoice.applyStyle(this);
        }
    }

    @Nullable
    public AdchoiceView createView(Context context) {
        // Without a link URL no badge view is created, and callers receive null.
        if (StringUtils.isEmpty(linkUrl)) {
            return null;
        }
        AdchoiceView adchoiceView = new AdchoiceView(context);
        adchoiceView.setAdchoice(this);
        return adchoiceView;
    }

    void applyStyle(AdchoiceView view) {
        // DEFAULT leaves size and padding unset. OUTBRAIN caps the view at 25dp square, with
        // padding of 5dp on the left and bottom and 2.5dp on the top and right.
        switch (spec) {
            case OUTBRAIN:
                view.setMaxWidth(DisplayUtils.dpToPx(25f));
                view.setMaxHeight(DisplayUtils.dpToPx(25f));
                view.setPadding(DisplayUtils.dpToPx(5f), DisplayUtils.dpToPx(2.5f), DisplayUtils.dpToPx(2.5f), DisplayUtils.dpToPx(5f));
                break;
            case DEFAULT:
                break;
            default:
                view.setMaxWidth(DisplayUtils.dpToPx(40f));
                view.setMaxHeight(DisplayUtils.dpToPx(40f));
                int margin = DisplayUtils.dpToPx(10f);
                view.setPadding(margin, margin, margin, margin);
        }
        // ARGB hex with alpha B2 (178 of 255, about 70 percent), giving a translucent white
        // background for every spec.
        view.setBackgroundColor(Color.parseColor("#B2FFFFFF"));

        // Without a local drawable, load the icon from its URL and fall back to the bundled one on error
        if (image == null && !StringUtils.isEmpty(imageUrl)) {
            ImageLoader.load(imageUrl, view, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap image) {

                }

                @Override
                public void onError() {
                    view.setImageDrawable(DrawableLoader.loadDrawable(ResourceIds.getAdchoiceIconId()));
                }
            });
        } else if (image != null) {
            view.setImageDrawable(image);
        } else {
            view.setImageDrawable(DrawableLoader.loadDrawable(ResourceIds.getAdchoiceIconId()));
        }
    }

    public void onClick(Context context) {
        // A link always wins; clickable matters only when there is no link, and then it only logs
        // when DebugLog is enabled.
        if (!StringUtils.isEmpty(linkUrl)) {
            IntentUtils.openUrl(context, linkUrl);
        } else if (clickable) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("adchoice clicked if can!");
            }
        }
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public static class AdchoiceBuilder {
        /**
         * The builder fills a single Adchoice, and build returns that same object, so setters
         * called after build still change it.
         */
        Adchoice adchoice;

        public AdchoiceBuilder() {
            adchoice = new Adchoice();
        }

        public AdchoiceBuilder setImageUrl(String imageUrl) {
            adchoice.imageUrl = imageUrl;
            return this;
        }

        public AdchoiceBuilder setLinkUrl(String linkUrl) {
            adchoice.linkUrl = linkUrl;
            return this;
        }

        public AdchoiceBuilder setImage(Drawable image) {
            adchoice.image = image;
            return this;
        }

        public AdchoiceBuilder setClickable(boolean clickable) {
            adchoice.clickable = clickable;
            return this;
        }

        public AdchoiceBuilder setAlign(Align align) {
            adchoice.align = align;
            return this;
        }

        public AdchoiceBuilder setSpec(Spec spec) {
            adchoice.spec = spec;
            return this;
        }

        public Adchoice build() {
            return adchoice;
        }
    }

    public enum Spec {
        DEFAULT,
        OUTBRAIN,
    }

    public enum Align {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
    }
}
