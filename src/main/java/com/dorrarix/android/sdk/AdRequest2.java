/*
 * Builds the query URL for one ad cache view's request and runs that build on a background thread.
 * startRequest starts a RequestTask thread, which calls the synchronized buildRequestUrl, passes
 * the result to the ResultTask base through deliver, notifies the cache's CacheListeners, and then
 * runs the base task. If the task throws, a "failure" message goes to the cache's response handler
 * instead. The setters store per-request options that buildRequestUrl reads each time it runs. A
 * shared Tracker records a trace step around each group of parameters. cancel interrupts and
 * forgets the current worker.
 */
package com.dorrarix.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class AdRequest2 {
    /**
     * A weak reference, so this request does not by itself keep the cache view reachable; the
     * listener loops and RequestTask read it through get().
     */
    private WeakReference<AdCache> adView = null;
    /**
     * When this is non-null and the size is "fullscreen", keywords and queries come from its
     * listeners instead of the cache's banner listeners.
     */
    private WeakReference<FullScreenAdManager> interstitialRef = null;
    /**
     * Taken from the cache at construction; RequestTask hands it to its base class and posts
     * failure messages to it.
     */
    private Handler responseHandler = null;
    private String adSize = null;
    private String adId = null;
    /**
     * The thread running the latest RequestTask; startRequest and cancel both change it only while
     * holding this object's lock.
     */
    private Thread worker;
    /**
     * Starts at 0 and is sent as "&o=" before being incremented, so the first URL built carries
     * o=0 and the second carries o=1.
     */
    private int requestOrder;
    /**
     * When this is non-empty, buildRequestUrl sends "&cr=" in place of the provider, device, size
     * and adurl parameters.
     */
    private String creativeId = null;
    private String adProvider = null;
    private String adUrl = null;
    private String adSearch = null;
    private String ipAddress = null;
    private boolean testMode = false;
    private boolean adEnabled = false;
    private Tracker tracker;

    /**
     * Reads the size, id and response handler once, here, so later changes on the cache are not
     * seen by this request.
     */
    AdRequest2(AdCache adView) {
        this.adSize = adView.getSize();
        this.requestOrder = 0;
        this.adId = adView.adId;
        // Any exception from Tracker.getInstance is swallowed, which leaves tracker null.
        try {
            this.tracker = Tracker.getInstance();
        } catch (Exception e) {
        }
        this.responseHandler = adView.getAdResponseHandler();

        this.adView = new WeakReference<AdCache>(adView);
    }

    /**
     * Returns "&k=" followed by the URL-encoded placement ids joined by "%2C" (an encoded comma);
     * for example, "a" and "b c" give "&k=a%2Cb+c". With no non-empty ids, or on any exception, it
     * returns "" and drops anything built so far.
     */
    private String keywordParams() {
        String keywords = "";
        StringBuffer params = new StringBuffer();

        try {
            // Fullscreen with an interstitial set reads its listeners; otherwise the banner
            // listeners of the cache are read.
            if (adSize.equals("fullscreen") && interstitialRef != null) {
                String keyword = null;

                // A null listener repeats the previous keyword
                for(FullScreenListener listener : interstitialRef.get().listeners) {
                    if (listener != null) {
                        keyword = listener.getPlacementId();
                    }
                    // Null and empty ids are skipped, but duplicate ids are kept and repeated.
                    if (keyword == null) keyword = "";
                    if (keyword.equals("")) continue;

                    // Only the first id gets the "&k=" prefix; each later id gets a separator
                    // instead.
                    if (params.length() == 0) {
                        params.append("&k=");
                        params.append(URLEncoder.encode(keyword, "UTF-8"));
                    } else {
                        params.append("%2C");
                        params.append(URLEncoder.encode(keyword, "UTF-8"));
                    }
                }
            } else {
                String keyword = null;

                // Banner branch, taken for every size other than "fullscreen" and for fullscreen
                // with no interstitial set. A null listener here also repeats the previous id.
                for(BannerListener listener : adView.get().bannerListeners) {
                    if (listener != null) {
                        keyword = listener.getPlacementId();
                    }
                    if (keyword == null) keyword = "";
                    if (keyword.equals("")) continue;

                    if (params.length() == 0) {
                        params.append("&k=");
                        params.append(URLEncoder.encode(keyword, "UTF-8"));
                    } else {
                        params.append("%2C");
                        params.append(URLEncoder.encode(keyword, "UTF-8"));
                    }
                }
            }

            keywords = params.toString();
        } catch (Exception ex) {
        }

        return keywords;
    }

    /**
     * Same shape as keywordParams but joined by "%2B" (an encoded plus). For example, "x" and "y"
     * give "&q=x%2By". Fullscreen with an interstitial uses getAdType and banners use getAdFormat.
     */
    private String queryParams() {
        String queries = "";
        StringBuffer params = new StringBuffer();

        // Because queries is assigned only after both loops finish, an exception anywhere returns
        // "" and no partial list is kept.
        try {
            if (adSize.equals("fullscreen") && interstitialRef != null) {
                String query = null;

                // A null listener repeats the previous query
                for(FullScreenListener listener : interstitialRef.get().listeners) {
                    if (listener != null) {
                        query = listener.getAdType();
                    }
                    if (query == null) query = "";
                    if (query.equals("")) continue;

                    if (params.length() == 0) {
                        params.append("&q=");
                        params.append(URLEncoder.encode(query, "UTF-8"));
                    } else {
                        params.append("%2B");
                        params.append(URLEncoder.encode(query, "UTF-8"));
                    }
                }
            } else {
                String query = null;

                for(BannerListener listener : adView.get().bannerListeners) {
                    if (listener != null) {
                        query = listener.getAdFormat();
                    }
                    if (query == null) query = "";
                    if (query.equals("")) continue;

                    if (params.length() == 0) {
                        params.append("&q=");
                        params.append(URLEncoder.encode(query, "UTF-8"));
                    } else {
                        params.append("%2B");
                        params.append(URLEncoder.encode(query, "UTF-8"));
                    }
                }
            }

            queries = params.toString();
        } catch (Exception ex) {
        }

        return queries;
    }

    /**
     * Uses the same lock as startRequest; with no worker it does nothing. After a call, a later
     * cancel does not reach the interrupted thread.
     */
    void cancel() {
        synchronized (this) {
            if (worker != null) {
                worker.interrupt();
                worker = null;
            }
        }
    }

    String getAdProvider() { return adProvider; }
    String getAdSearch() { return adSearch; }

    /**
     * Synchronized so that concurrent workers cannot interleave the requestOrder read and
     * increment. Output is the server URL, then "?p=android", then the parameters in a fixed
     * order, then the caller's request text appended as is. On any exception it returns "".
     */
    synchronized String buildRequestUrl(String request) {
        // The trace opened here is closed by the final of the two endStep calls, both on success
        // and in the catch block.
        String requestId = tracker.beginTrace(adId);
        String traceId = tracker.markStep(requestId, "build_request");

        // Computed before the try block; both helpers already turn their own failures into "".
        String keywords = keywordParams();
        String queries = queryParams();

        AdHelper helper = null;
        StringBuffer params = new StringBuffer();

        try {
            helper = AdHelper.getInstance();
            traceId = tracker.markStep(traceId, "ad_feed_id_params");
            params.append(helper.getServerUrl());
            params.append("?p=android");

            // A creative id takes precedence over everything else in this block. Without one, a
            // provider is sent if set, otherwise the device id and size are sent; for example, a
            // null creativeId and an empty provider give "&i=<device id>&s=<size>". "&adurl=" is
            // added only in this non-creative branch.
            if (creativeId != null && !creativeId.equals("")) {
                params.append("&cr=");
                params.append(URLEncoder.encode(creativeId,"UTF-8"));
            } else {
                if (adProvider != null && !adProvider.equals("")) {
                    params.append("&a=");
                    params.append(URLEncoder.encode(adProvider,"UTF-8"));
                } else {
                    params.append("&i=");
                    params.append(URLEncoder.encode(helper.getDeviceId(),"UTF-8"));
                    params.append("&s=");
                    params.append(URLEncoder.encode(adSize,"UTF-8"));
                }
                if (adUrl != null && !adUrl.equals("")) {
                    params.append("&adurl=");
                    params.append(URLEncoder.encode(adUrl,"UTF-8"));
                }
            }

            params.append("&rt=");
            params.append(URLEncoder.encode(helper.getRuntimeType(),"UTF-8"));
            params.append("&rtv=");
            params.append(URLEncoder.encode(helper.getRuntimeVersion(),"UTF-8"));
            traceId = tracker.endStep(traceId);
            traceId = tracker.markStep(traceId, "software_env");
            params.append("&av=");
            params.append(URLEncoder.encode(helper.getAppVersion(),"UTF-8"));
            params.append("&v=");
            params.append(URLEncoder.encode(helper.getSdkVersion(),"UTF-8"));
            params.append("&ct=");
            params.append(URLEncoder.encode(helper.getContentType(),"UTF-8"));
            traceId = tracker.endStep(traceId);
            params.append("&ue=");
            params.append(URLEncoder.encode(helper.getUserEnv(),"UTF-8"));
            params.append("&andide=");
            params.append(URLEncoder.encode(helper.getAndroidId(),"UTF-8"));
            params.append("&bndl=");
            params.append(URLEncoder.encode(helper.getBundleId(), "UTF-8"));
            traceId = tracker.markStep(traceId, "hardware_env");
            params.append("&dm=");
            params.append(URLEncoder.encode(helper.getDeviceModel(),"UTF-8"));
            params.append("&hwdm=");
            params.append(URLEncoder.encode(helper.getHwDeviceModel(),"UTF-8"));
            params.append("&dvmkr=");
            params.append(URLEncoder.encode(helper.getDeviceMaker(),"UTF-8"));
            params.append("&sv=");
            params.append(URLEncoder.encode(helper.getSdkVersionString(),"UTF-8"));
            params.append("&ua=");
            params.append(URLEncoder.encode(helper.getUserAgent(),"UTF-8"));
            // "&jb" is sent only when JavaScript is enabled: "1" if it is also active, "0" if not.
            if (helper.isJsEnabled()) {
                if (helper.isJsActive())
                    params.append("&jb=1");
                else
                    params.append("&jb=0");
            }

            // These -1 defaults are sent if reading the display metrics throws.
            float scale = -1;
            int sr_width = -1;
            int sr_height = -1;

            try {
                Display display = ((WindowManager) helper.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                scale = displayMetrics.density;
                sr_width = displayMetrics.widthPixels;
                sr_height = displayMetrics.heightPixels;
                // Pixels are divided by density to get density-independent units, and the cast
                // truncates; for example, 1080x1920 pixels at density 3.0 give sw=360, sh=640 and
                // sd=3.0.
                sr_width = (int) (sr_width / scale);
                sr_height = (int) (sr_height / scale);
            } catch (Exception ex) {
            }

            params.append("&sw=");
            params.append(URLEncoder.encode(Integer.toString(sr_width),"UTF-8"));
            params.append("&sh=");
            params.append(URLEncoder.encode(Integer.toString(sr_height),"UTF-8"));
            params.append("&sd=");
            params.append(URLEncoder.encode(Float.toString(scale),"UTF-8"));
            traceId = tracker.endStep(traceId);
            traceId = tracker.markStep(traceId, "ad_view_state_id_params");
            params.append("&o=");
            // The counter advances even if a later step throws and the method returns "".
            params.append(requestOrder);
            requestOrder = requestOrder + 1;
            // "&ap=1" needs both the flag on this request and AdHelper enabling ads for this size;
            // otherwise "&ap=0" is sent.
            if (isAdEnabled() && AdHelper.getInstance().isAdEnabledFor(adSize)) {
                params.append("&ap=1");
            } else {
                params.append("&ap=0");
            }
            if (adSearch != null && !adSearch.equals("")) {
                params.append("&as=");
                params.append(URLEncoder.encode(adSearch));
            }
            // "&t=1" is added only in test mode; when test mode is off, no "t" parameter is sent
            // at all.
            if (testMode) {
                params.append("&t=1");
            }
            traceId = tracker.endStep(traceId);
            traceId = tracker.markStep(traceId, "geo_lo");
            // The text "null" marks an unknown location, and then "&ll=" is left out.
            if (!helper.getGeoLocation().equals("null")) {
                params.append("&ll=");
                params.append(URLEncoder.encode(helper.getGeoLocation(),"UTF-8"));
            }
            params.append("&l=");
            params.append(URLEncoder.encode(helper.getLocale(), "UTF-8"));
            traceId = tracker.endStep(traceId);
            // The mcc, mnc and ip parameters are each left out when the value is null or the text
            // "null".
            if (helper.getMcc() != null && !helper.getMcc().equals("null")) {
                params.append("&mcc=");
                params.append(URLEncoder.encode(helper.getMcc(), "UTF-8"));
            }
            if (helper.getMnc() != null && !helper.getMnc().equals("null")) {
                params.append("&mnc=");
                params.append(URLEncoder.encode(helper.getMnc(), "UTF-8"));
            }
            if (ipAddress != null && !ipAddress.equals("null")) {
                params.append("&ip=");
                params.append(URLEncoder.encode(ipAddress, "UTF-8"));
            }

            // "&lt" is always present: 1 when limited tracking is on, 0 otherwise.
            params.append("&lt=");
            if (helper.isLimitedTracking())
                params.append("1");
            else
                params.append("0");

            //Keywords
            traceId = tracker.markStep(traceId, "keywords");
            if (keywords != null && !keywords.equals("")) {
                params.append(keywords);
            }

            //Queries
            traceId = tracker.endStep(traceId);
            traceId = tracker.markStep(traceId, "query");
            if (queries != null && !queries.equals("")) {
                params.append(queries);
            }
            traceId = tracker.endStep(traceId);

            // An encoding failure here is caught locally, so it leaves a bare "&fb=" in the URL
            // and the rest of the URL is still built.
            if (helper.getFacebookId() != null) {
                try {
                    params.append("&fb=");
                    params.append(URLEncoder.encode(helper.getFacebookId(), "UTF-8"));
                } catch (Exception ex) {
                }
            }

            //Additional parameters supplied for this request
            traceId = tracker.markStep(traceId, "additional_params");
            // The caller's text is appended without encoding or adding a separator, so it must
            // already be in "&name=value" form.
            if (request != null && !request.equals("")) {
                params.append(request);
            }

            //Dynamic settings

            if (SettingsStore.settings != null) {
                if (SettingsStore.settings.containsKey("dbd")) {
                    params.append("&d=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dbd"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dec")) {
                    params.append("&e=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dec"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("den")) {
                    params.append("&r=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("den"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dg")) {
                    params.append("&g=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dg"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("ddg")) {
                    params.append("&dg=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("ddg"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dic")) {
                    params.append("&m=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dic"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dms")) {
                    params.append("&x=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dms"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("drl")) {
                    params.append("&j=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("drl"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dac")) {
                    params.append("&c=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dac"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dci")) {
                    params.append("&ci=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dci"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dco")) {
                    params.append("&co=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dco"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("ddc")) {
                    params.append("&dc=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("ddc"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("dpo")) {
                    params.append("&z=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("dpo"), "UTF-8"));
                }

                if (SettingsStore.settings.containsKey("drg")) {
                    params.append("&re=");
                    params.append(URLEncoder.encode(SettingsStore.settings.get("drg"), "UTF-8"));
                }
            }
            
            traceId = tracker.endStep(traceId);
            traceId = tracker.endStep(traceId); //End overall step

            // The finished URL is logged under adId before it is returned.
            tracker.logEvent(params.toString(), "request_url", adId);
            return params.toString();
        } catch (Exception ex) {
            traceId = tracker.endStep(traceId);
            traceId = tracker.endStep(traceId); //End overall step
            tracker.cancelTrace(adId);
            return "";
        }
    }

    String getCreativeId() {
        return creativeId;
    }

    String getIpAddress() {
        return ipAddress;
    }

    String getAdUrl() {
        return adUrl;
    }

    boolean isAdEnabled() {
        return adEnabled;
    }

    boolean isTestMode() {return testMode;}

    /**
     * Each call starts a new thread and replaces worker without interrupting the earlier thread,
     * so cancel can reach only the most recent one.
     */
    void startRequest(String request) {
        synchronized (this) {
            RequestTask task = new RequestTask(this, request);
            worker = new Thread(task);
            worker.start();
        }
    }

    void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    void setAdSearch(String adSearch) { this.adSearch = adSearch; }

    void setAdEnabled(boolean flag) { this.adEnabled = flag; }

    void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    void setTestMode(boolean flag) { this.testMode = flag; }

    /**
     * Runs one request on a worker thread. The ResultTask base is built with an empty string and
     * the owner's response handler.
     */
    private static class RequestTask extends AdHelper.ResultTask {
        String requestKey = "";
        AdRequest2 owner = null;

        RequestTask(AdRequest2 owner, String requestKey) {
            super("", owner.responseHandler);
            this.owner = owner;
            this.requestKey = requestKey;
        }

        @Override
        public void run() {
            try {
                // buildRequestUrl does not throw and signals failure by returning "", so an empty
                // URL is delivered here like any other URL.
                deliver(owner.buildRequestUrl(requestKey));

                // Cache listeners are notified only when the weak reference is set and the cache's
                // listener list is non-null. Each listener receives the cache itself.
                if (owner.adView != null && owner.adView.get().listeners != null)
                    for (AdCache.CacheListener listener : owner.adView.get().listeners)
                        listener.onCached(owner.adView.get());

                super.run();
            } catch (Exception ex) {
                // If anything above throws, super.run is skipped and the handler gets a message
                // whose data holds type "failure".
                Bundle args = new Bundle();
                args.putString("type", "failure");

                Message msg = new Message();
                msg.setData(args);
                owner.responseHandler.sendMessage(msg);
            }
        }
    }
}
