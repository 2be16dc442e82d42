/*
 * Fetches a banner for each StartService call and shows it inside this frame. The call is posted
 * to the main looper and checks the codes. ShareUtil.setAdViewCode then decides whether a request
 * may go out, and request builds the SSP URL and sends it through Nt. The reply becomes either an
 * image, downloaded on its own thread and shown in an ImageView, or HTML loaded into a WebView.
 * Every step shares the counter run: each callback carries the value it started with and is
 * dropped once StartService or StopService has moved run on.
 */
package com.dorretec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorretec.android.network.UrlManager;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.ShareUtil;
import com.mz.common.Flip3dAnimation;
import com.mz.common.MZUtils;
import com.mz.common.MzLog;
import com.mz.common.listener.AdListener;
import com.mz.common.network.Nt;
import com.mz.common.network.data.DataNTSSP;
import com.mz.common.network.parser.ParserSSP;
import com.mz.common.network.request.OnConnectionListener;
import com.mz.common.network.request.RequestNTCommon;
import com.mz.common.utils.BrowserUtl;

import java.io.InputStream;
import java.net.URL;

/**
 * Banner view: StartService sets the placement up, fetches a banner from the SSP server and shows
 * it as an image or as HTML; results reach the AdListener on the main thread.
 */
public class AdView extends FrameLayout {

    /**
     * Runs the posted StartService work, the image result and the no-network failure on the main
     * looper; Nt also receives this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int mediaType;
    private final String codeType;
    private final int viewStyle;
    /**
     * Empty means unset; StartService fails with AD_NOT_REQUIRED_VALUE when publisher or media is
     * empty, while section may stay empty.
     */
    private String publisher = "", media = "", section = "";
    private boolean animateImageBanner;
    private AdListener adListener;
    /** Bumped by StartService and StopService; a result of an older run is dropped. */
    private int run;

    /**
     * @param codeType 0 for ShareUtil.CODETYPE.CODE_JAVA (image banners), 1 for CODE_HTML
     * @param viewStyle AdInfoKey.VIEWSTYLE: RESIZE fits an image banner to the view's width
     */
    public AdView(Context context, int mediaType, int codeType, int viewStyle) {
        super(context);
        this.mediaType = mediaType;
        // Any value other than 1 maps to CODE_JAVA, so 0 and 2 both give image banners.
        this.codeType = codeType == 1 ? ShareUtil.CODETYPE.CODE_HTML : ShareUtil.CODETYPE.CODE_JAVA;
        this.viewStyle = viewStyle;
    }

    public void setAdViewCode(String publisher, String media, String section) {
        // Null becomes "", so the empty checks and Uri.encode never see null.
        this.publisher = publisher == null ? "" : publisher;
        this.media = media == null ? "" : media;
        this.section = section == null ? "" : section;
    }

    public void isAnimateImageBanner(boolean animate) {
        animateImageBanner = animate;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void StartService() {
        // Example: two StartService calls in a row leave run at 2, so every callback of the first
        // call carries 1 and is dropped.
        final int current = ++run;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable, so codes set after StartService but before
                // the looper runs it are still seen.
                if ("".equals(publisher) || "".equals(media)) {
                    fail(current, AdInfoKey.AD_NOT_REQUIRED_VALUE);
                    return;
                }
                ShareUtil.getInstance().setAdViewCode(getContext(), publisher, media, section, mediaType, codeType,
                        new ShareUtil.AdViewCodeCompleteListener() {
                            @Override
                            public void AdViewCodeComplete(boolean useViewCode) {
                                // False means no request is sent and the listener gets
                                // AD_INTERVAL.
                                if (useViewCode) request(current);
                                else fail(current, AdInfoKey.AD_INTERVAL);
                            }

                            @Override
                            public void AdViewCodeError(RequestNTCommon.CONNECTION conn) {
                                fail(current, errorCode(conn));
                            }
                        });
            }
        });
    }

    public void StopService() {
        // The bump makes in-flight callbacks stale, and removeCallbacksAndMessages drops anything
        // not yet run, including a pending StartService runnable.
        run++;
        handler.removeCallbacksAndMessages(null);
    }

    private static int errorCode(RequestNTCommon.CONNECTION conn) {
        switch (conn) {
            case NETWORK_FAIL:
                return AdInfoKey.NETWORK_ERROR;
            case TIMEOUT:
                return AdInfoKey.AD_TIMEOUT;
            case NETWORK_DATA_NULL:
                return AdInfoKey.AD_ID_NO_AD;
            // SERVER_FAIL and every other status not listed above map to AD_SERVER_ERROR.
            default:
                return AdInfoKey.AD_SERVER_ERROR;
        }
    }

    private void fail(int current, final int code) {
        // Failures from a stale run are silent, just like stale successes.
        if (current == run && adListener != null) {
            adListener.onFailedToReceive(this, code);
        }
    }

    private void request(final int current) {
        // Checked again because setAdViewCode answers asynchronously and a stop may have come in
        // between.
        if (current != run) return;
        ShareUtil share = ShareUtil.getInstance();
        RequestNTCommon req = new RequestNTCommon();
        req.setContext(getContext());
        req.setMethod(RequestNTCommon.METHOD.GET);
        req.setMsg(new Message());
        // Only pub, media and section are encoded; the adid and random parameters are appended as
        // returned, with no separator added here.
        req.setUrl(UrlManager.SSP_URL + "?pub=" + Uri.encode(publisher) + "&media=" + Uri.encode(media) + "&section=" + Uri.encode(section)
                + "&media_type=" + mediaType + "&code_type=" + codeType + share.getAdid(getContext()) + share.getRandParam());
        req.setParser(new ParserSSP());
        req.setConnectionListener(new OnConnectionListener() {
            @Override
            public void onConnection(Context context, RequestNTCommon.CONNECTION connection, RequestNTCommon request, Message msg) {
                // Read before the status check but only used on the NETWORK_SUCCESS path.
                DataNTSSP ad = (DataNTSSP) request.getResult();
                if (connection != RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
                    fail(current, errorCode(connection));
                } else if (!"0".equals(ad.getError_code())) {
                    fail(current, AdInfoKey.AD_ID_NO_AD);
                } else if (!"".equals(ad.getImg_path())) {
                    loadImage(current, ad);
                } else {
                    WebView web = new WebView(getContext());
                    web.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            click(ad, url);
                            // Returning true keeps the WebView from navigating, so each link the
                            // creative opens counts as a click and goes to the browser.
                            return true;
                        }
                    });
                    // The html field is used unless it is empty, in which case adm is loaded
                    // instead.
                    web.loadDataWithBaseURL(null, "".equals(ad.getHtml()) ? ad.getAdm() : ad.getHtml(), "text/html", "UTF-8", null);
                    // Shown at once, without waiting for the page to finish loading.
                    show(current, ad, web);
                }
            }

            @Override
            public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
                // Posted so that fail, and with it the listener, runs on the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(current, AdInfoKey.NETWORK_ERROR);
                    }
                });
            }
        });
        // Sent without error reporting or a progress bar.
        new Nt(getContext(), handler, false, false).execute(req);
    }

    private void loadImage(final int current, final DataNTSSP ad) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The stream is closed by try-with-resources. Any exception leaves bitmap null,
                // and decodeStream also returns null for bytes it cannot decode; both cases end in
                // AD_CREATIVE_ERROR.
                try (InputStream in = new URL(ad.getImg_path()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    if (MzLog.ISLOG) e.printStackTrace();
                }
                final Bitmap image = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (image == null) {
                            fail(current, AdInfoKey.AD_CREATIVE_ERROR);
                            return;
                        }
                        ImageView view = new ImageView(getContext());
                        view.setImageBitmap(image);
                        // RESIZE lets the height follow the image's aspect ratio within the
                        // MATCH_PARENT by WRAP_CONTENT slot that show gives it.
                        if (viewStyle == AdInfoKey.VIEWSTYLE.RESIZE) {
                            view.setAdjustViewBounds(true);
                            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            // CENTER does no scaling, so an image larger than the view is cropped
                            // and a smaller one sits in the middle.
                            view.setScaleType(ImageView.ScaleType.CENTER);
                        }
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                click(ad, ad.getLanding_url());
                            }
                        });
                        show(current, ad, view);
                        if (animateImageBanner) {
                            // Optional flip lasting 500 ms, built from half of this frame's
                            // current width and height.
                            Flip3dAnimation flip = new Flip3dAnimation(90, 0, getWidth() / 2f, getHeight() / 2f);
                            flip.setDuration(500);
                            view.startAnimation(flip);
                        }
                    }
                });
            }
        }).start();
    }

    private void show(int current, DataNTSSP ad, View creative) {
        // A stale creative is discarded before the frame is touched.
        if (current != run) return;
        try {
            // A colour string Color.parseColor rejects throws IllegalArgumentException, which is
            // logged; the banner still shows on the old background.
            if (!"".equals(ad.getBg_color())) setBackgroundColor(Color.parseColor(MZUtils.checkColorFormat(ad.getBg_color())));
        } catch (IllegalArgumentException e) {
            MzLog.e("bg_color : " + ad.getBg_color());
        }
        // Replaces whatever creative the previous run left.
        removeAllViews();
        addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Impressions are sent once per shown banner; hit skips a URL that is null or empty.
        hit(ad.getSsp_imp());
        hit(ad.getDsp_imp());
        // Reported as chargeable for every banner that gets shown.
        if (adListener != null) adListener.onChargeableBannerType(this, true);
    }

    private void click(DataNTSSP ad, String url) {
        if (adListener != null) adListener.onAdClick(this);
        // The SSP click is tracked only on the first tap of this ad because the flag flips to YES,
        // while the DSP click is tracked on every tap; three taps give one SSP hit and three DSP
        // hits.
        if (DataNTSSP.SSPCLICK.NO.equals(ad.getChk_ssp_click())) {
            ad.setChk_ssp_click(DataNTSSP.SSPCLICK.YES);
            hit(ad.getSsp_click());
        }
        hit(ad.getDsp_click());
        BrowserUtl.callBrowser(getContext(), url);
    }

    /** Sends a tracking URL; the answer is not read. */
    private void hit(String url) {
        // An ad without a given tracking URL sends nothing for it.
        if (url == null || "".equals(url)) return;
        RequestNTCommon req = new RequestNTCommon();
        req.setContext(getContext());
        req.setMethod(RequestNTCommon.METHOD.GET);
        req.setUrl(url);
        // No parser or listener is set, and each hit gets its own Nt thread.
        new Nt(getContext(), handler, false, false).execute(req);
    }
}
