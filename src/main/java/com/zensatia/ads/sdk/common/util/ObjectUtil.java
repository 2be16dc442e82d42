/*
 * Null-safe check that a string has at least one character; whitespace counts as content.
 */
package com.zensatia.ads.sdk.common.util;

public class ObjectUtil {
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
