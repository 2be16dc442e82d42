package com.zensatia.ads.mediation;

import java.util.Locale;

/**
 * One provider's view of the config: slot keys resolve as "provider.section.key", "app.*" keys as
 * "provider.app.*".
 */
public class AdContext {
    public enum AdType { BANNER, BANNER_MRECT }

    private final String m_provider;
    private final AdType m_adType;

    public AdContext(String provider, AdType adType) {
        m_provider = provider.toLowerCase(Locale.ROOT);
        m_adType = adType;
    }

    public String getExtraValue(String key) {
        String section = key.startsWith("app.") ? "" : "banner.";
        return AdManager.getConfig().get(m_provider + "." + section + key);
    }

    public AdType getAdType() {
        return m_adType;
    }
}
