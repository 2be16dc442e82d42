/*
 * Form-encodes a value as UTF-8: a space becomes "+", a comma "%2C" and a plus "%2B".
 */
package com.zenvitec.core.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlCodec {
    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
