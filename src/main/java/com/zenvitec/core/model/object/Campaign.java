/*
 * Immutable record of a campaign: id, creative, and impression and click tracker lists, stored as
 * the references given. toString prints only the id, so a logged campaign leaves out its creative
 * and trackers.
 */
package com.zenvitec.core.model.object;

import androidx.annotation.NonNull;

import java.util.List;

public class Campaign {
    private final String id;
    private final Creative creative;
    private final List<String> impressionTrackers;
    private final List<String> clickTrackers;

    public Campaign(String id, Creative creative, List<String> impressionTrackers, List<String> clickTrackers) {
        this.id = id;
        this.creative = creative;
        this.impressionTrackers = impressionTrackers;
        this.clickTrackers = clickTrackers;
    }

    public String getId() {
        return id;
    }

    public Creative getCreative() {
        return creative;
    }

    public List<String> getImpressionTrackers() {
        return impressionTrackers;
    }

    public List<String> getClickTrackers() {
        return clickTrackers;
    }

    @NonNull
    @Override
    public String toString() {
        return "Campaign{id=" + id + "}";
    }
}
