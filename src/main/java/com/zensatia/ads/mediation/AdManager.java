/*
 * Keeps one process-wide key-value config that AdContext and AdManagerAdView look values up in.
 * ConfigBuilder collects the pairs, and init swaps the stored map for the one given.
 */
package com.zensatia.ads.mediation;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the provider config that AdContext reads. init replaces it.
 */
public class AdManager {
    /**
     * Starts empty, so every lookup before init returns null.
     */
    private static Map<String, String> s_config = Collections.emptyMap();

    public static ConfigBuilder newConfigBuilder() {
        return new ConfigBuilder();
    }

    public static void init(Context context, Map<String, String> config) {
        s_config = config;
    }

    static Map<String, String> getConfig() {
        return s_config;
    }

    public static class ConfigBuilder {
        private final Map<String, String> m_values = new LinkedHashMap<>();

        public ConfigBuilder add(String key, String value) {
            m_values.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            // The built map is a copy, so later add calls do not change it. A repeated key keeps
            // its first position but takes the last value.
            return Collections.unmodifiableMap(new LinkedHashMap<>(m_values));
        }
    }
}
