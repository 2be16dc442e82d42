/*
 * Builds an Open Measurement session for a banner ad shown inside a WebView, as an OMCommon
 * subclass that supplies only the session and sets its own log tag. A session is created only when
 * the given view is a WebView and both the context and the configuration exist. Any other view, a
 * null view, or an exception from the library gives null.
 */
package com.mz.common.om;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.mz.common.MzLog;

/**
 * 배너광고의 경우 native base가 아닌 webview base이기 때문에, webview 부분에 대한 처리를 해주어야 함.
 * 따라서, 배너광고는 따로 OMBanner_Webview를 만들어서 사용하도록 한다.
 * */
public class OMBanner_Webview extends OMCommon {

    public OMBanner_Webview(Context context) {
        super(context);
        TAG = "OMBanner_Webview";
    }

    @Override
    protected AdSession getAdSession(View view) { // 배너 광고는 webview 필요함.
        MzLog.d(TAG + " getAdSession");
        AdSession session = null;

        try {
            Partner partner = Partner.createPartner("Cjnet", appVersion);
            AdSessionContext adSessionContext = null;
            AdSessionConfiguration adSessionConfiguration = null;

            // 배너 광고를 webview를 이용
            if(view instanceof WebView) {
                // Reached only for a WebView. For any other view, both objects stay null and the
                // check below skips session creation.
                adSessionContext = AdSessionContext.createHtmlAdSessionContext(
                        partner,
                        ((WebView) view),
                        "",
                        "");

                // Same owners, impression type and flag as the native banner; only the creative
                // type, HTML_DISPLAY, differs.
                adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.HTML_DISPLAY,
                        ImpressionType.BEGIN_TO_RENDER
                        , Owner.NATIVE
                        , Owner.NONE
                        , false);
            }
            if (adSessionContext != null && adSessionConfiguration != null) {
                session = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
            }

            MzLog.d(TAG + "  adSessionContext: " + adSessionContext);
            MzLog.d(TAG + "  adSessionConfiguration: " + adSessionConfiguration);
            MzLog.d(TAG + "  session : " + session);

        } catch (Exception e) {
            // Library failures are swallowed and printed only when MzLog.ISLOG is set, so the
            // method returns null instead of throwing.
            if (MzLog.ISLOG) e.printStackTrace();

        }

        return session;
    }
}
