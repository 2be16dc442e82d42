/*
 * Base for ad models; BannerAdItem sets the protected type in its constructor, and the base leaves
 * it null.
 */
package com.zenvitec.core.model;

import com.zenvitec.core.AdType;

public class AdItem {
    protected AdType type;
}
