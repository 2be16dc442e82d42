// Stand-in for Outbrain SDK: recommendation request (article URL, widget index, widget id).
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
    private final String url;
    private final int idx;
    private final String widgetId;

    public OBRequest(String url, int idx, String widgetId) {
        this.url = url;
        this.idx = idx;
        this.widgetId = widgetId;
    }

    public String getUrl() {
        return url;
    }

    public int getIdx() {
        return idx;
    }

    public String getWidgetId() {
        return widgetId;
    }
}
