// Stand-in for Yandex AppMetrica: activation config.
package com.yandex.metrica;

public class YandexMetricaConfig {
    /**
     * The key is dropped here, unlike AppMetrica, whose config keeps it.
     */
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        public Builder withLogs() {
            return this;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
