// Stand-in for Google Mobile Ads: native ad options (image orientation, AdChoices placement, video options).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final int ORIENTATION_LANDSCAPE = 2;
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private final int imageOrientation, adChoicesPlacement;
    private final VideoOptions videoOptions;

    private NativeAdOptions(Builder b) {
        imageOrientation = b.imageOrientation;
        adChoicesPlacement = b.adChoicesPlacement;
        videoOptions = b.videoOptions;
    }

    public static final class Builder {
        private int imageOrientation, adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private VideoOptions videoOptions;

        public Builder setImageOrientation(int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
