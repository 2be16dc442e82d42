/*
 * Marks an ad item as interstitial by setting its type in the constructor.
 */
package com.zenvitec.core.interstitialad;

import com.zenvitec.core.AdType;
import com.zenvitec.core.model.AdItem;

public class InterstitialAdItem extends AdItem {
    public InterstitialAdItem() {
        type = AdType.INTERSTITIAL;
    }
}
