// Stand-in for Outbrain SDK: registration and recommendation fetch; a fetch fills when the widget id is
// non-empty, with one recommendation made from the request (paid when the widget id contains "paid").
package com.outbrain.OBSDK;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Viewability.OBTextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Outbrain {
    private static String partnerKey;
    private static final Map<String, OBTextView> textViews = new HashMap<>();

    public static void register(Context context, String key) throws OutbrainException {
        if (key == null || key.isEmpty()) throw new OutbrainException("partner key is empty");
        partnerKey = key;
    }

    public static void registerOBTextView(OBTextView view, String widgetId, String url) {
        if (view == null) textViews.remove(widgetId + url);
        else textViews.put(widgetId + url, view);
    }

    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        // The answer is posted to the main looper and built from the request alone, with no
        // network call, unlike the Outbrain SDK, which fetches recommendations from its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            String widget = request.getWidgetId();
            if (partnerKey == null || widget == null || widget.isEmpty()) {
                listener.onOutbrainRecommendationsFailure(new OutbrainException("no recommendations for widget " + widget));
                return;
            }
            String base = "standin://outbrain/" + widget + "/" + request.getIdx();
            // Here paid depends only on the widget id's text, not on anything a server sends.
            boolean paid = widget.toLowerCase().contains("paid");
            listener.onOutbrainRecommendationsSuccess(Collections.singletonList(new OBRecommendation(
                    "<i>Source</i> " + widget, "Content for " + request.getUrl(), base + "/thumb.jpg",
                    base + "/click?ref=" + Uri.encode(request.getUrl()), paid, base + "/disclosure")));
        });
    }

    public static String getOutbrainAboutURL(Context context) {
        return "standin://outbrain/about?key=" + partnerKey;
    }

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getClickTarget();
    }
}
