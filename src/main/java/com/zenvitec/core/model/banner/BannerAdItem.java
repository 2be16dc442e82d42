/*
 * Banner ad model whose constructor fixes the type to BANNER; size is BANNER until a caller
 * assigns another BannerSize.
 */
package com.zenvitec.core.model.banner;

import com.zenvitec.core.AdType;
import com.zenvitec.core.model.AdItem;

public class BannerAdItem extends AdItem {
    public BannerSize size = BannerSize.BANNER;

    public BannerAdItem() {
        type = AdType.BANNER;
    }

    public enum BannerSize {
        BANNER,
        LARGE_BANNER,
        MEDIUM_RECTANGLE,
    }
}
