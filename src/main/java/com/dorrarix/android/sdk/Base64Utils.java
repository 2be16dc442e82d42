/*
 * Decodes standard Base64 text, turning the platform's IllegalArgumentException on malformed input
 * into an IOException for callers.
 */
package com.dorrarix.android.sdk;

import android.util.Base64;

import java.io.IOException;

class Base64Utils {
    static byte[] decode(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
