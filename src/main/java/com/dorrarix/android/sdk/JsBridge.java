package com.dorrarix.android.sdk;

/** The page's MOBCLIX object; sends events to the listeners the page's mraid stub keeps. */
class JsBridge {
    static class Controller {
        boolean openedExternally;
    }

    private final AdWebView webView;
    private final boolean fullScreen;
    DorrarixBrowserActivity.ActivityHost container;
    Controller controller;
    boolean expanded;

    JsBridge(AdWebView webView, boolean fullScreen) {
        this.webView = webView;
        this.fullScreen = fullScreen;
    }

    void resetState() {
        expanded = false;
    }

    void onPageDrawn() {
        sendEvent(fullScreen || expanded ? "'expanded'" : "'default'", "stateChange");
    }

    /** data is a JavaScript expression passed to each listener of the event. */
    void sendEvent(String data, String event) {
        webView.loadUrl("javascript:(function(){var m=window.mraid,l=m&&m.tmpListeners&&m.tmpListeners['" + event
                + "'];if(l)for(var i=0;i<l.length;i++)l[i](" + data + ");})()");
    }
}
