/*
 * Exposes one ViewGroup, the only thing an implementer has to supply.
 */
package com.zenvitec.core.view.holder;

import android.view.ViewGroup;

public interface BannerSlot {
    ViewGroup getViewGroup();
}
