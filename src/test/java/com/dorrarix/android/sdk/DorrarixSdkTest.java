/*
 * Robolectric tests for the ad views and managers in this package: banner requests and rendering,
 * request URL parameters, AdWebView setup and link routing, the mraid.js interception, JavaScript
 * dialogs, cached icons, the full-screen flow and retry handling. setUp starts a local server for
 * each test and points AdHelper's static ad and mraid URLs at it. It also clears
 * FullScreenAdManager.fullScreenShowing, because static state would otherwise carry over between
 * tests. Requests run off the main thread, so tests use waitFor to poll while draining the main
 * looper and idle to run posted callbacks.
 */
package com.dorrarix.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class DorrarixSdkTest {
    StandInAdServer server;
    Activity activity;

    /**
     * Records banner callbacks as strings in arrival order; a copy-on-write list can be read by
     * waitFor while another thread appends to it.
     */
    static class Banner implements BannerListener {
        final List<String> log = new CopyOnWriteArrayList<>();
        final String placement, format;
        int retries;
        Banner(String placement, String format) { this.placement = placement; this.format = format; }
        public void onAdShown(AdCache c) { log.add("shown"); }
        public void onRedirect(AdCache c, String url) { log.add("redirect:" + url); }
        public void onAdClosed(AdCache c) { log.add("closed"); }
        public String getAdFormat() { return format; }
        public String getPlacementId() { return placement; }
        /**
         * Logs the code, then says yes while retries is positive and counts it down: with retries
         * 1 the first call returns true and every later one false.
         */
        public boolean shouldRetry(AdCache c, int code) { log.add("retry:" + code); return retries-- > 0; }
        public void onAdError(AdCache c, int code) { log.add("error:" + code); }
    }

    /**
     * Records full-screen callbacks in order for assertions after each synchronous call.
     */
    static class FullScreen implements FullScreenListener {
        final List<String> log = new ArrayList<>();
        public void onAdReady(FullScreenAdManager m) { log.add("ready"); }
        public void onAdShown(FullScreenAdManager m) { log.add("shown"); }
        public void onAdDismissed(FullScreenAdManager m) { log.add("dismissed"); }
        public String getAdType() { return "video"; }
        public String getPlacementId() { return "fs"; }
    }

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps server.requests limited to that test's traffic.
        server = new StandInAdServer().start();
        // Both static endpoints are pointed at the local server, so ad requests and the mraid
        // source resolve there.
        AdHelper.serverUrl = server.baseUrl() + "/dorrarix/ad";
        AdHelper.mraidUrl = server.baseUrl() + "/dorrarix/mraid";
        // Static flag reset, so a full-screen ad shown in an earlier test cannot make show()
        // refuse here.
        FullScreenAdManager.fullScreenShowing = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle() {
        // Runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, draining the main looper each round so
        // results posted from background threads get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked again after the loop, so a condition that never came true fails with "timed
        // out".
        assertTrue("timed out", done.getAsBoolean());
    }

    AdWebView bannerView(AdCache cache) {
        // An AdWebView for the cache that issues no ad request, for tests of the view alone.
        return new AdWebView(new AdContainer(cache));
    }

    @Test
    public void bannerLoadsCreativeFromServerAndReportsShownAndClosed() throws Exception {
        DorrarixMMABannerXLAdView banner = new DorrarixMMABannerXLAdView(activity, null);
        Banner listener = new Banner("home", "text");
        banner.addBannerListener(listener);
        List<AdCache> cached = new CopyOnWriteArrayList<>();
        banner.addCacheListener(cached::add);
        banner.requestAd();
        // The banner adds its AdWebView as a child once the server's creative has arrived.
        waitFor(() -> banner.getChildCount() > 0);

        String request = server.requests.get(0);
        // The request starts with the platform and id parameters and carries the 320x50 size of
        // this banner class; placement and format follow as k and q.
        assertTrue(request, request.startsWith("/dorrarix/ad?p=android&i=") && request.contains("&s=320x50&"));
        assertTrue(request, request.contains("&k=home&q=text"));
        // The cache listener receives the banner itself, exactly once.
        assertEquals(Collections.singletonList(banner), cached);
        AdWebView view = (AdWebView) banner.getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("href=\"mobclix://home\">text ad 320x50 for home<"));

        // Robolectric does not render pages, so the page-finished callback is called by hand; idle
        // then delivers the shown event.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        assertEquals(Arrays.asList("shown"), listener.log);
        // close reports closed at once, without idling, right after shown.
        view.close();
        assertEquals(Arrays.asList("shown", "closed"), listener.log);
    }

    @Test
    public void requestUrlCarriesParamsInOrderAndCountsRequests() {
        AdCache cache = new DorrarixIABRectangleMAdView(activity, null);
        cache.addBannerListener(new Banner("a b", "x"));
        cache.addBannerListener(new Banner("c", "y"));
        AdRequest2 request = new AdRequest2(cache);
        // Two builds from one request: o is a per-request counter, 0 for the first URL and 1 for
        // the second.
        String first = request.buildRequestUrl("&extra=1");
        String second = request.buildRequestUrl(null);
        String start = AdHelper.serverUrl + "?p=android&i=";
        // Placements "a b" and "c" are joined by a comma and form-encoded to a+b%2Cc; formats "x"
        // and "y" are joined by a plus, which encodes to %2B; the extra string comes last.
        assertTrue(first, first.startsWith(start) && first.contains("&o=0&ap=0") && first.endsWith("&lt=0&k=a+b%2Cc&q=x%2By&extra=1"));
        // The pattern pins the full parameter order, from id and size through app, device and
        // screen values to o, ap, l, lt, k and q.
        assertTrue(second, second.matches("\\Q" + start + "\\E[^&]+&s=300x250&rt=native&rtv=\\d+&av=[^&]*&v=2.0&ct=html&ue=app"
                + "&andide=[^&]*&bndl=[^&]+&dm=[^&]*&hwdm=[^&]*&dvmkr=[^&]*&sv=[^&]*&ua=[^&]*&jb=1&sw=\\d+&sh=\\d+&sd=[\\d.]+"
                + "&o=1&ap=0&l=[^&]+&lt=0&k=a\\+b%2Cc&q=x%2By"));

        // After setting creative id, ad enabled, ad search and test mode, the third URL has cr=c+1
        // in place of the i and s parameters, o at 2, ap at 1, and as and t ahead of l.
        request.setCreativeId("c 1");
        request.setAdEnabled(true);
        request.setAdSearch("s");
        request.setTestMode(true);
        String creative = request.buildRequestUrl(null);
        assertTrue(creative, creative.startsWith(AdHelper.serverUrl + "?p=android&cr=c+1&rt=") && creative.contains("&o=2&ap=1&as=s&t=1&l="));

        // A plain AdCache of type "fullscreen" still ends with its k and q values.
        AdCache full = new AdCache(activity, "fullscreen", null);
        full.addBannerListener(new Banner("fs", "video"));
        String fullUrl = new AdRequest2(full).buildRequestUrl(null);
        assertTrue(fullUrl, fullUrl.endsWith("&k=fs&q=video"));
    }

    @Test
    public void settingsStoreKeysAreAppendedToTheRequest() {
        // SettingsStore.settings is static: dbd comes out as d and drg as re, encoded and appended
        // after the extra string, and the finally block restores null so other tests build URLs
        // without them.
        SettingsStore.settings = new HashMap<>();
        SettingsStore.settings.put("dbd", "7");
        SettingsStore.settings.put("drg", "e u");
        try {
            String url = new AdRequest2(new DorrarixMMABannerXLAdView(activity, null)).buildRequestUrl("&x=1");
            assertTrue(url, url.endsWith("&x=1&d=7&re=e+u"));
        } finally {
            SettingsStore.settings = null;
        }
    }

    @Test
    public void adWebViewSetsUpAndWritesContentAndOpensVideoDownloads() throws Exception {
        AdCache cache = new DorrarixMMABannerXLAdView(activity, null);
        AdWebView view = bannerView(cache);
        WebSettings settings = view.getSettings();
        // A new AdWebView enables JavaScript, turns off caching, exposes its bridge as MOBCLIX and
        // routes navigation through MraidWebViewClient.
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertSame(view.bridge, shadowOf(view).getJavascriptInterface("MOBCLIX"));
        assertTrue(shadowOf(view).getWebViewClient() instanceof MraidWebViewClient);
        String sdk = Build.VERSION.SDK;
        // With Build.VERSION.SDK set to "16", a new view exposes no MOBCLIX interface; finally
        // restores the static field for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "16");
        try {
            assertNull(shadowOf(bannerView(cache)).getJavascriptInterface("MOBCLIX"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
        }

        view.setContentHtml("<p>hi</p>");
        view.loadAdContent();
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://" + new File(activity.getCacheDir(), "dorrarix/dorrarix_temp_")));
        assertEquals("<p>hi</p>", new String(Files.readAllBytes(new File(url.substring(7)).toPath())));

        // The first draw sets drawn and loads a JavaScript URL that fires the stateChange
        // listeners.
        view.onDraw(new Canvas());
        assertTrue(view.drawn);
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("tmpListeners['stateChange']"));

        shadowOf(view).getDownloadListener().onDownloadStart("http://127.0.0.1/v.mp4", "", "", "video/mp4", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertTrue(view.ad.clicked);
        assertTrue(AdRegistry.lastShownTimes.containsKey("320x50"));
    }

    @Test
    public void linksAreRoutedByScheme() {
        AdCache cache = new DorrarixMMABannerXLAdView(activity, null);
        Banner listener = new Banner("p", "f");
        cache.addBannerListener(listener);
        AdWebView view = bannerView(cache);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Before pageLoaded, about:blank is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "about:blank"));
        view.pageLoaded = true;
        // After the page loads but before the first draw, a tel: link is consumed yet starts
        // nothing, so taps on an undrawn ad have no effect.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
        assertNull("swallowed before the first draw", shadowOf(activity).getNextStartedActivity());

        view.drawn = true;
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:123"));
        assertEquals("tel:123", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(view.ad.clicked);
        // clickInfo.url holds the string "null", not a null reference.
        assertEquals("null", view.ad.clickInfo.url);
        assertTrue(AdRegistry.lastClickTimes.containsKey("320x50"));

        assertTrue(client.shouldOverrideUrlLoading(view, "sms:555?body=hi"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // An sms: link loses its query: body=hi moves into the sms_body extra and the data keeps
        // only sms:555.
        assertEquals("sms:555", sms.getDataString());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertTrue(client.shouldOverrideUrlLoading(view, "market://details?id=x"));
        assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/a"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // shouldOpenInNewWindow=no keeps an http link inside the ad view instead of starting an
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/b?shouldOpenInNewWindow=no"));
        assertEquals("http://127.0.0.1/b?shouldOpenInNewWindow=no", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // jsdebug: links are consumed as well.
        assertTrue(client.shouldOverrideUrlLoading(view, "jsdebug://oops"));

        assertTrue(client.shouldOverrideUrlLoading(view, "mobclix://promo%20code"));
        // A mobclix: link closes the banner and reports its decoded remainder: promo%20code
        // reaches the listener as "promo code", after closed.
        assertEquals(Arrays.asList("closed", "redirect:promo code"), listener.log);
    }

    @Test
    public void mraidScriptIsServedForMraidJs() throws Exception {
        AdWebView view = bannerView(new DorrarixMMABannerXLAdView(activity, null));
        MraidWebViewClient client = (MraidWebViewClient) shadowOf(view).getWebViewClient();
        // A request for mraid.js is answered with a JavaScript body built for ad unit 320x50 that
        // loads AdHelper.mraidUrl.
        WebResourceResponse response = client.shouldInterceptRequest(view, "file:///x/mraid.js");
        assertEquals("text/javascript", response.getMimeType());
        String js = new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(js, js.contains("_mcIsExpanded:false,mcAdUnitType:'320x50'") && js.contains("'src', '" + AdHelper.mraidUrl + "'"));
        // The script is also written to dorrarix/mraid.js in the cache directory.
        assertTrue(new File(activity.getCacheDir(), "dorrarix/mraid.js").exists());
        // Another URL gives null, which lets the WebView fetch it the usual way.
        assertNull(client.shouldInterceptRequest(view, "http://127.0.0.1/other.js"));
    }

    @Test
    public void chromeClientShowsDialogsAfterFirstDraw() {
        AdWebView view = bannerView(new DorrarixMMABannerXLAdView(activity, null));
        view.attachChromeClient();
        CustomChromeClient chrome = view.chromeClient;
        assertTrue(chrome instanceof VideoChromeClient);
        JsResult early = new JsResult(r -> { });
        // Before the first draw an alert returns true, shows no dialog and cancels the JsResult,
        // so page script is not left waiting.
        assertTrue(chrome.onJsAlert(view, "u", "hello", early));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue("cancelled before the first draw, not left pending", shadowOf(early).wasCancelled());

        view.drawn = true;
        JsResult result = new JsResult(r -> { });
        chrome.onJsAlert(view, "u", "hello", result);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hello", shadowOf(alert).getMessage());
        // Pressing the positive button confirms the result, which then reads true.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(result.getResult());

        List<Boolean> allowed = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt("http://o", (origin, allow, retain) -> allowed.add(allow));
        // Accepting the geolocation prompt passes allow=true to the callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(true), allowed);

        // The video loading view is a LinearLayout whose first child is the "Loading Video" label.
        TextView loading = (TextView) ((LinearLayout) chrome.getVideoLoadingProgressView()).getChildAt(0);
        assertEquals("Loading Video", loading.getText().toString());
    }

    @Test
    public void iconsDecodeOnceAndAreCached() {
        // The close icon decodes 60 px wide and the same Bitmap comes back on each call; the info
        // icon is 20 px wide.
        assertEquals(60, Icons.getCloseIcon().getWidth());
        assertSame(Icons.getCloseIcon(), Icons.getCloseIcon());
        assertEquals(20, Icons.getInfoIcon().getWidth());
    }

    @Test
    public void fullScreenAdLoadsShowsInBrowserActivityAndDismisses() throws Exception {
        String page = server.baseUrl() + "/dorrarix/page?k=fs";
        FullScreenAdManager manager = new FullScreenAdManager(activity, page);
        FullScreen listener = new FullScreen();
        manager.addListener(listener);
        manager.setUrls(new ArrayList<>(Arrays.asList(server.baseUrl() + "/dorrarix/track?on=load")),
                new ArrayList<>(Arrays.asList(server.baseUrl() + "/dorrarix/track?on=close")));
        // load puts the page URL into currentAd; the page finish called by hand then reports
        // ready.
        manager.load();
        AdWebView view = manager.currentAd;
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        assertTrue(manager.show());
        // The static fullScreenShowing flag set by the first show makes the second show return
        // false.
        assertFalse("a full-screen ad already shows", manager.show());
        assertEquals(Arrays.asList("ready", "shown"), listener.log);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DorrarixBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // The browser activity learns the ad type from an extra keyed by the package name plus
        // ".type".
        assertEquals("fullscreen", intent.getStringExtra(activity.getPackageName() + ".type"));
        // The load tracker URL reaches the server in the background.
        waitFor(() -> server.requests.contains("/dorrarix/track?on=load"));
        assertTrue("a gateway link is handled, not loaded", shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mobclix://k"));

        // Creating the browser activity from that Intent moves the ad view into its
        // RelativeLayout.
        DorrarixBrowserActivity browser = Robolectric.buildActivity(DorrarixBrowserActivity.class, intent).setup().get();
        RelativeLayout layout = (RelativeLayout) view.getParent();
        assertSame(browser, layout.getContext());
        view.onDraw(new Canvas());
        View custom = new FrameLayout(browser);
        List<String> hidden = new ArrayList<>();
        // A custom view goes into that same layout on show and is removed on hide, and the hide
        // callback runs once.
        view.chromeClient.onShowCustomView(custom, () -> hidden.add("hidden"));
        assertSame(layout, custom.getParent());
        view.chromeClient.onHideCustomView();
        assertNull(custom.getParent());
        assertEquals(Arrays.asList("hidden"), hidden);

        // Back finishes the browser, reports dismissed, clears the static flag and fires the close
        // tracker.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        assertEquals(Arrays.asList("ready", "shown", "dismissed"), listener.log);
        assertFalse(FullScreenAdManager.fullScreenShowing);
        waitFor(() -> server.requests.contains("/dorrarix/track?on=close"));
    }

    @Test
    public void failuresAskRetryThenReportError() throws Exception {
        // Pointing at /dorrarix/none makes each request fail with code 1.
        AdHelper.serverUrl = server.baseUrl() + "/dorrarix/none";
        DorrarixMMABannerXLAdView banner = new DorrarixMMABannerXLAdView(activity, null);
        Banner listener = new Banner("home", "");
        listener.retries = 1;
        banner.addBannerListener(listener);
        banner.requestAd();
        waitFor(() -> listener.log.size() == 3);
        // With retries 1 the first shouldRetry says yes and the repeat says no, so the log reads
        // retry, retry, then error.
        assertEquals(Arrays.asList("retry:1", "retry:1", "error:1"), listener.log);

        AdHelper.serverUrl = server.baseUrl() + "/dorrarix/ad";
        DorrarixIABRectangleMAdView empty = new DorrarixIABRectangleMAdView(activity, null);
        // An empty placement fails with code 2; with retries 0 the one retry question is refused,
        // the error follows and no view is added.
        Banner noPlacement = new Banner("", "");
        empty.addBannerListener(noPlacement);
        empty.requestAd();
        waitFor(() -> noPlacement.log.size() == 2);
        assertEquals(Arrays.asList("retry:2", "error:2"), noPlacement.log);
        assertEquals(0, empty.getChildCount());
    }

    @Test
    public void fullScreenShowBeforeLoadIsRefusedAndDismissWithoutAdStillNotifies() {
        FullScreenAdManager manager = new FullScreenAdManager(activity, server.baseUrl() + "/dorrarix/page?k=x");
        FullScreen listener = new FullScreen();
        manager.addListener(listener);
        // show before load returns false and starts no activity, yet dismiss still notifies the
        // listener.
        assertFalse(manager.show());
        assertNull(shadowOf(activity).getNextStartedActivity());
        manager.dismiss();
        assertEquals(Arrays.asList("dismissed"), listener.log);
    }
}
