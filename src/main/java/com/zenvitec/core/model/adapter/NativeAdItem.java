/*
 * Marks an ad item as native type and carries an enabled flag fixed at construction.
 */
package com.zenvitec.core.model.adapter;

import com.zenvitec.core.AdType;
import com.zenvitec.core.model.AdItem;

public class NativeAdItem extends AdItem {
    public final boolean enabled;

    public NativeAdItem(boolean enabled) {
        this.type = AdType.NATIVE;
        this.enabled = enabled;
    }
}
