// Stand-in for Yandex Mobile Ads: views of a native ad layout.
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Only these eight views can be bound here; the Yandex binder also offers views such as domain,
 * feedback, price, rating and review count.
 */
public class NativeAdViewBinder {
    final View adView;
    TextView title, body, sponsored, age, warning;
    ImageView image, icon;
    Button callToAction;

    NativeAdViewBinder(View adView) {
        this.adView = adView;
    }

    public static class Builder {
        private final NativeAdViewBinder binder;

        public Builder(View adView) {
            binder = new NativeAdViewBinder(adView);
        }

        public Builder setTitleView(TextView v) {
            binder.title = v;
            return this;
        }

        public Builder setBodyView(TextView v) {
            binder.body = v;
            return this;
        }

        public Builder setImageView(ImageView v) {
            binder.image = v;
            return this;
        }

        public Builder setIconView(ImageView v) {
            binder.icon = v;
            return this;
        }

        public Builder setCallToActionView(Button v) {
            binder.callToAction = v;
            return this;
        }

        public Builder setSponsoredView(TextView v) {
            binder.sponsored = v;
            return this;
        }

        public Builder setAgeView(TextView v) {
            binder.age = v;
            return this;
        }

        public Builder setWarningView(TextView v) {
            binder.warning = v;
            return this;
        }

        public NativeAdViewBinder build() {
            return binder;
        }
    }
}
