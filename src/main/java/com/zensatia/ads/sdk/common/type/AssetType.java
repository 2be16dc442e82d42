/*
 * Asset names; NativeAd.parse maps each with valueOf, so unknown names fail.
 */
package com.zensatia.ads.sdk.common.type;

public enum AssetType {
    TITLE, DESC, ICON_IMAGE, MAIN_IMAGE, SPONSORED, CTA
}
