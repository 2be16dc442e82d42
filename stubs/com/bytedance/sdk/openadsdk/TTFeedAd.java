// Stand-in for Pangle SDK: a feed ad.
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(String title, String description, TTImage image, TTImage icon, int interactionType) {
        super(title, description, image, icon, interactionType);
    }
}
