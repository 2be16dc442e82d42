/*
 * Turns one Outbrain recommendation into an ad item. The constructor checks the publisher, widget
 * and referrer values and registers the SDK once per process, using the static appId to refuse a
 * different publisher afterwards. requestAd() fetches recommendations for the referrer and widget
 * and keeps the first one; populate() converts its HTML source name and content to plain text and
 * sets the thumbnail. bindView() adds a registered OBTextView to the holder and installs click
 * handlers that report the click and open the landing page, and detachView() undoes all of that.
 * getAdChoices() and openPrivacyInfo() use the recommendation's disclosure only when it is paid
 * and RTB.
 */
package com.zenvitec.core.model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.zenvitec.core.DrawableLoader;
import com.zenvitec.core.ResourceIds;
import com.zenvitec.core.view.ad.AdViewHolder;
import com.zenvitec.core.exception.AdBindException;
import com.zenvitec.core.exception.AdConfigException;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.intent.IntentUtils;
import com.zenvitec.core.model.Adchoice;
import com.zenvitec.core.model.LandingType;
import com.zenvitec.core.model.base.BaseSdkItem;
import com.zenvitec.core.model.object.Creative;
import com.zenvitec.core.util.StringUtils;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;
import com.outbrain.OBSDK.OutbrainException;
import com.outbrain.OBSDK.Viewability.OBTextView;

import java.util.List;

public class OutbrainItem extends BaseSdkItem<AdViewHolder> {
    /**
     * Shared by every instance. The first successful registration sets it, and later items must
     * use the same publisher: a first item with "A" registers, a second "A" skips registration,
     * and a "B" is rejected.
     */
    private static String appId;
    private OBTextView textView;
    final String publisherId;
    final String placementId;
    final String referrerUrl;
    OBRecommendation recommendation;

    public OutbrainItem(Context context, Creative.Sdk sdk) throws AdConfigException {
        super(context);
        this.publisherId = sdk.getPublisherId();
        this.placementId = sdk.getPlacementId();
        this.referrerUrl = sdk.getReferrerUrl();

        // Checks run in order, so the first missing value decides the message; a publisher
        // mismatch is checked last.
        if (StringUtils.isEmpty(publisherId)) {
            throw new AdConfigException("appKey should not empty : OUTBRAIN");
        } else if (StringUtils.isEmpty(placementId)) {
            throw new AdConfigException("widgetId should not empty : OUTBRAIN");
        } else if (StringUtils.isEmpty(referrerUrl)) {
            throw new AdConfigException("referrerUrl should not empty : OUTBRAIN");
        } else if (appId != null && !appId.equals(publisherId)) {
            throw new AdConfigException("appId can not changable : OUTBRAIN, " + publisherId);
        }

        try {
            // appId is assigned only after register() returns, so if registration throws it stays
            // null and the next instance tries again.
            if (appId == null) {
                Outbrain.register(context, publisherId);
                appId = publisherId;
            }
        } catch (OutbrainException e) {
            AdLog.info("[SDK:OUTBRAIN]", "register OUTBRAIN"
                    + " - appKey: " + publisherId
                    + ", referrerUrl: " + referrerUrl
                    + ", widgetId: " + placementId
                    + ", e: " + e);

            throw new AdConfigException("OutbrainException has occurred : OUTBRAIN," + e);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (textView != null) {
            // The holder is recovered from the text view's parent. Click handlers are cleared only
            // when that parent is an AdViewHolder; then the view is removed, the registration is
            // cleared with a null view, and textView is reset so a repeat call does nothing.
            ViewGroup parent = (ViewGroup) textView.getParent();
            if (parent instanceof AdViewHolder) {
                List<View> clickableViews = ((AdViewHolder) parent).getClickableViews();

                if (clickableViews != null) {
                    for (View view : clickableViews) {
                        view.setOnClickListener(null);
                    }
                }
            }

            parent.removeView(textView);
            Outbrain.registerOBTextView(null, placementId, referrerUrl);
            textView = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public Drawable getDefaultIcon() {
        return DrawableLoader.loadDrawable(ResourceIds.getIconResId(OutbrainItem.class));
    }

    @Override
    protected void populate() {
        // Html.fromHtml strips markup from the source name and content, and empty values become
        // empty strings; the main image is set only for a non-empty thumbnail URL.
        title = StringUtils.isEmpty(recommendation.getSourceName()) ? "" : Html.fromHtml(recommendation.getSourceName()).toString();
        description = StringUtils.isEmpty(recommendation.getContent()) ? "" : Html.fromHtml(recommendation.getContent()).toString();
        if (!StringUtils.isEmpty(recommendation.getThumbnail().getUrl())) {
            setMainImageUri(Uri.parse(recommendation.getThumbnail().getUrl()));
        }
        super.populate();
    }

    @Override
    protected void requestAd() {
        AdLog.info("[SDK:OUTBRAIN]", "startRtb OUTBRAIN"
                    + " - appKey: " + publisherId
                    + ", referrerUrl: " + referrerUrl
                    + ", widgetId: " + placementId);

        // Only the first recommendation is used; a null or empty list is reported as a failure
        // rather than passed to populate().
        Outbrain.fetchRecommendations(new OBRequest(referrerUrl, 0, placementId), new RecommendationsListener() {
            @Override
            public void onOutbrainRecommendationsSuccess(List<OBRecommendation> recommendations) {
                if (recommendations == null || recommendations.isEmpty()) {
                    fail("empty recommendations");
                    return;
                }
                recommendation = recommendations.get(0);
                populate();
            }

            @Override
            public void onOutbrainRecommendationsFailure(Exception ex) {
                // String.valueOf gives the exception's string form as the reason, or "null" if
                // none was passed.
                fail(String.valueOf(ex));
            }
        });
    }

    @Override
    public void bindView(AdViewHolder holder) throws AdBindException {
        super.bindView(holder);
        // A new OBTextView is created on every bind and appended at the end of the holder's view
        // group, because index -1 means append; its registration is paired with the null
        // registration in detachView().
        textView = new OBTextView(context);
        holder.getViewGroup().addView(textView, -1);
        Outbrain.registerOBTextView(textView, placementId, referrerUrl);

        List<View> clickableViews = holder.getClickableViews();
        if (clickableViews != null) {
            for (View view : clickableViews) {
                // Replaces any existing click listener on each clickable view. The click is
                // reported and the landing opened only while an item listener is set.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClick();
                            performLanding(v);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public Adchoice getAdChoices(String appKey) {
        if (adchoice == null) {
            // Paid RTB recommendations use their disclosure's click and icon URLs; all others link
            // to the SDK's about URL with no image. The result is built once and cached.
            if (recommendation.isPaid() && recommendation.isRTB()) {
                String linkUrl = recommendation.getDisclosure().getClickUrl();
                String imageUrl = recommendation.getDisclosure().getIconUrl();
                adchoice = new Adchoice.AdchoiceBuilder().setLinkUrl(linkUrl).setImageUrl(imageUrl).setSpec(Adchoice.Spec.OUTBRAIN).build();
            } else {
                String linkUrl = Outbrain.getOutbrainAboutURL(context);
                adchoice = new Adchoice.AdchoiceBuilder().setLinkUrl(linkUrl).setSpec(Adchoice.Spec.OUTBRAIN).build();
            }
        }

        return adchoice;
    }
    @Override
    public void openPrivacyInfo(Context context) {
        // Acts only for a paid RTB recommendation with a non-empty disclosure click URL; otherwise
        // it does nothing.
        if (recommendation.isPaid() && recommendation.isRTB()) {
            String url = recommendation.getDisclosure().getClickUrl();
            if (!StringUtils.isEmpty(url)) {
                IntentUtils.openUrl(context, url);
            }
        }
    }

    /**
     * Does nothing without a recommendation. Paid items open the SDK-provided URL in a Custom Tab
     * and add FLAG_ACTIVITY_NEW_TASK when context is not an Activity, as Android requires when
     * starting an activity from such a context. Organic items open the in-app landing screen with
     * the configured theme. Any throwable is logged and not rethrown.
     */
    protected void performLanding(View view) {
        if (recommendation != null) {

            try {
                String clickUrl = Outbrain.getUrl(recommendation);
                AdLog.debug("[SDK:OUTBRAIN]", "performLanding()" + clickUrl);

                Intent intent;
                if (recommendation.isPaid()) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                    CustomTabsIntent customTabsIntent = builder
                            .build();
                    intent = customTabsIntent.intent;
                    intent.setData(Uri.parse(clickUrl));

                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else {
                    intent = LandingType.IN_APP.buildIntent(context, ResourceIds.getLandingTheme(), clickUrl);
                }
                context.startActivity(intent);
            } catch (Throwable throwable) {
                AdLog.error(throwable);
            }
        }
    }

    @Override
    public String getNetworkName() {
        return "OUTBRAIN";
    }
}
