/*
 * Fetches the web creative's page off the main thread and later hosts it in a full-screen Dialog
 * over a WebView with a close button in the top-end corner. load() calls TrackerService.get on
 * TrackerService.executor, then posts the outcome to the main looper, so markup and notifyLoaded
 * or notifyFailed are handled on the main thread. show() does nothing until a load has stored
 * markup. After that it reports an impression once the dialog is up, a click and leaving the app
 * for each navigation the page starts, and closed whenever the dialog goes away.
 */
package com.zenvitec.core.interstitialad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.zenvitec.baro.network.tracker.TrackerService;
import com.zenvitec.core.intent.IntentUtils;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.object.Campaign;
import com.zenvitec.core.util.StringUtils;

import java.io.IOException;

/**
 * Web interstitial: fetches the campaign's web creative and shows it full-screen in a WebView.
 * A tap on a link in it is the click, opened outside the app.
 */
public class AdContainer extends BaseInterstitialAd {
    private static final String logTag = "AdContainer";
    /**
     * Page body from the last successful load; it stays null until then, and that is what makes
     * show() return early.
     */
    private String markup;

    public AdContainer(@NonNull final Context context, @NonNull final Campaign campaign, @NonNull final TrackerService requester) {
        super(context, campaign, requester);
    }

    @Override
    public void load() {
        final String url = campaign.getCreative().getUrl();
        final Handler main = new Handler(Looper.getMainLooper());
        TrackerService.executor.execute(() -> {
            // Stays null when the request throws, so an IO failure and an empty body both end in
            // notifyFailed below.
            String body = null;
            try {
                body = TrackerService.get(url);
            } catch (IOException e) {
                AdLog.log(logTag, "load failed : " + e);
            }
            // Effectively-final copy, needed because body is assigned twice and so cannot be
            // captured by the posted lambda.
            final String result = body;
            main.post(() -> {
                if (StringUtils.isEmpty(result)) {
                    notifyFailed();
                } else {
                    markup = result;
                    notifyLoaded();
                }
            });
        });
    }

    @Override
    public void show(boolean immersive) {
        if (markup == null) {
            return;
        }
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true cancels the navigation inside the WebView, so the creative stays in
            // place while the URL goes to IntentUtils.openUrl, with notifyClicked before it and
            // notifyLeftApplication after.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                notifyClicked();
                IntentUtils.openUrl(context, url);
                notifyLeftApplication();
                return true;
            }
        });
        // Using the creative URL as base lets relative links and assets in the fetched markup
        // resolve against the address the markup came from.
        webView.loadDataWithBaseURL(campaign.getCreative().getUrl(), markup, "text/html", "UTF-8", null);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> dialog.dismiss());
        final FrameLayout layout = new FrameLayout(context);
        layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        // Fires on every dismissal, whether from the close button or the back key, so closed is
        // reported once per dismissed dialog.
        dialog.setOnDismissListener(d -> notifyClosed());
        // The flags go on the dialog's own decor view before show(), so the bars stay hidden while
        // the ad is up.
        if (immersive) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        dialog.show();
        notifyImpression();
    }
}
