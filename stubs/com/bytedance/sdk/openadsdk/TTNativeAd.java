// Stand-in for Pangle SDK: a native ad's assets; taps on registered views report clicks, the
// registration reports the show.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    private final String title, description;
    private final TTImage image, icon;
    private final int interactionType;

    TTNativeAd(String title, String description, TTImage image, TTImage icon, int interactionType) {
        this.title = title;
        this.description = description;
        this.image = image;
        this.icon = icon;
        this.interactionType = interactionType;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public List<TTImage> getImageList() { return Collections.singletonList(image); }
    public TTImage getIcon() { return icon; }
    public int getInteractionType() { return interactionType; }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    /**
     * The container and dislike view are ignored and onAdShow fires at once on registration,
     * whereas the Pangle SDK reports the show once the ad is actually displayed.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(view -> listener.onAdClicked(view, this));
        for (View v : creativeViews) v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        listener.onAdShow(this);
    }
}
