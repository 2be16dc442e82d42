/*
 * Three ad formats; ordinal() and values() follow this declared order.
 */
package com.zenvitec.core;

public enum AdType {
    NATIVE,
    BANNER,
    INTERSTITIAL,
}
