// Stand-in for Yandex Mobile Ads: text assets of a native ad.
package com.yandex.mobile.ads.nativeads;

public class NativeAdAssets {
    private final String blockId;

    NativeAdAssets(String blockId) {
        this.blockId = blockId;
    }

    /**
     * These texts are made from the block id or fixed, not taken from a served ad.
     */
    public String getTitle() {
        return "Yandex " + blockId;
    }

    public String getBody() {
        return "Body of " + blockId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAge() {
        return "18+";
    }

    public String getWarning() {
        return "Warning for " + blockId;
    }

    public String getSponsored() {
        return "Ad";
    }
}
