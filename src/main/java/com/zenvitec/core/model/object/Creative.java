/*
 * Describes what an ad shows: a Type and, for web creatives, the URL that AdContainer fetches. The
 * Sdk subclass fixes the type to SDK and carries network, publisher, placement and referrer values
 * instead of a URL.
 */
package com.zenvitec.core.model.object;

import androidx.annotation.NonNull;

public class Creative {
    private final Type type;
    private String url;

    /**
     * Leaves url null; Sdk uses this form, so getUrl returns null for SDK creatives.
     */
    public Creative(Type type) {
        this.type = type;
    }

    /** A web creative (WEB, HTML, JS) fetched from url. */
    public Creative(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Type getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "Creative{type=" + type + "}";
    }

    public enum Type {
        WEB,
        HTML,
        JS,
        SDK,
    }

    public static class Sdk extends Creative {
        private final String network;
        private final String publisherId;
        private final String placementId;
        private final String referrerUrl;

        public Sdk(String network, String publisherId, String placementId, String referrerUrl) {
            super(Type.SDK);
            this.network = network;
            this.publisherId = publisherId;
            this.placementId = placementId;
            this.referrerUrl = referrerUrl;
        }

        public String getNetwork() {
            return network;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getReferrerUrl() {
            return referrerUrl;
        }

        @NonNull
        @Override
        public String toString() {
            // Shows network and placement so log lines identify the SDK slot; publisher and
            // referrer are left out.
            return "Sdk{network=" + network + ", placement=" + placementId + "}";
        }
    }
}
