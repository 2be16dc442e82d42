/*
 * Holds a base macro map and expands it, together with per-call extras, into tracker URLs.
 */
package com.zenvitec.core.tracking.macro;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.core.util.UrlCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Replaces {NAME} macros in tracker URLs with URL-encoded values.
 */
public class AdTracker {
    private final Map<String, String> macros;

    public AdTracker(@NonNull final Map<String, String> macros) {
        this.macros = macros;
    }

    @NonNull
    public String replaceMacros(@NonNull final String url, @Nullable final Map<String, String> extra) {
        // Working copy: an extra overrides a base value of the same name for this call only, and
        // the stored map stays unchanged.
        final Map<String, String> values = new HashMap<>(macros);
        if (extra != null) {
            values.putAll(extra);
        }
        String result = url;
        for (final Map.Entry<String, String> entry : values.entrySet()) {
            // Encoding turns braces into %7B and %7D, so an inserted value cannot form a new macro
            // and the map order does not matter. A null value clears its macro, and unknown macros
            // stay. Example: ID "a b" turns x?id={ID} into x?id=a+b.
            result = result.replace("{" + entry.getKey() + "}", entry.getValue() == null ? "" : UrlCodec.encode(entry.getValue()));
        }
        return result;
    }
}
