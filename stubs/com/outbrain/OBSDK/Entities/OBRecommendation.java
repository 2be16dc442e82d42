// Stand-in for Outbrain SDK: one recommendation with thumbnail and (paid RTB) disclosure.
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    private final String sourceName;
    private final String content;
    private final Thumbnail thumbnail;
    private final String clickTarget;
    private final boolean paid;
    private final Disclosure disclosure;

    public OBRecommendation(String sourceName, String content, String thumbnailUrl, String clickTarget, boolean paid, String disclosureBase) {
        this.sourceName = sourceName;
        this.content = content;
        this.thumbnail = new Thumbnail(thumbnailUrl);
        this.clickTarget = clickTarget;
        this.paid = paid;
        this.disclosure = new Disclosure(disclosureBase + "/click", disclosureBase + "/icon.png");
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getContent() {
        return content;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * In this stub isRTB returns the same flag as isPaid, so every paid recommendation counts as
     * RTB; in the Outbrain SDK, RTB recommendations are only one kind of paid recommendation.
     */
    public boolean isRTB() {
        return paid;
    }

    public Disclosure getDisclosure() {
        return disclosure;
    }

    public String getClickTarget() {
        return clickTarget;
    }

    public static class Thumbnail {
        private final String url;

        Thumbnail(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Disclosure {
        private final String clickUrl;
        private final String iconUrl;

        Disclosure(String clickUrl, String iconUrl) {
            this.clickUrl = clickUrl;
            this.iconUrl = iconUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
