/*
 * Shows the URL from its launching Intent in a full-screen WebView, optionally themed.
 */
package com.zenvitec.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LandingActivity extends Activity {
    public static final String EXTRA_THEME = "com.zenvitec.landing.THEME";
    public static final String EXTRA_URL = "com.zenvitec.landing.URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        // 0 means no theme extra was given; setTheme has to run before super.onCreate for the
        // theme to apply to the window.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
