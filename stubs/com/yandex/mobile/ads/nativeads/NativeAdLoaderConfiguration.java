// Stand-in for Yandex Mobile Ads: native loader config (block id, auto image loading).
package com.yandex.mobile.ads.nativeads;

public class NativeAdLoaderConfiguration {
    final String blockId;
    /**
     * Nothing here reads this flag, while the Yandex SDK loads images itself when it is set.
     */
    final boolean loadImages;

    NativeAdLoaderConfiguration(String blockId, boolean loadImages) {
        this.blockId = blockId;
        this.loadImages = loadImages;
    }

    public static class Builder {
        private final String blockId;
        private final boolean loadImages;

        public Builder(String blockId, boolean loadImages) {
            this.blockId = blockId;
            this.loadImages = loadImages;
        }

        public NativeAdLoaderConfiguration build() {
            return new NativeAdLoaderConfiguration(blockId, loadImages);
        }
    }
}
