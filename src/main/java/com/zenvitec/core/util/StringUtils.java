/*
 * True for null or zero length; a string of spaces counts as non-empty.
 */
package com.zenvitec.core.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
