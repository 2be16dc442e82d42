/*
 * Builds an Open Measurement session for an ad drawn with native views and measured through
 * verification scripts, as an OMCommon subclass that supplies only the session. A session is made
 * only when getVerificationScriptResource() returns true and both the context and the
 * configuration are created. Otherwise, or if the library throws, null is returned.
 */
package com.mz.common.om;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.mz.common.MzLog;

/**
 * 배너 광고로 만들어진 OM, 일반적으론 배너광고 부분은 Webview로 관리되며, 따로 만들어진 OMBanner_Webview를 사용함
 * 하지만, Native의 경우 배너 광고를 Webview가 아닌 native로 만들고, 이때 전달되는 리소스가 script면 OMBanner_Native 를 사용할 수 있음
 * */
public class OMBanner_Native extends OMCommon {


    public OMBanner_Native(Context context) {
        super(context);
    }

    @Override
    protected AdSession getAdSession(View view) {
        MzLog.d(TAG + " getAdSession");
        AdSession session = null;
        if (getVerificationScriptResource()) {
            try {
                // The partner carries the name "Cjnet" and appVersion. The context combines the
                // OMID JavaScript content and the verification script list from OMCommon, with two
                // empty trailing strings.
                AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(Partner.createPartner("Cjnet", appVersion), OMID_JS_SERVICE_CONTENT, verificationScriptResources, "", "");
                // Native display creative, impression counted when rendering begins, impressions
                // owned by the native side, no media events owner, and the final flag false.
                AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.NATIVE_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false);

                if (adSessionContext != null && adSessionConfiguration != null) {
                    session = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
                }

                MzLog.d(TAG + "  adSessionContext: " + adSessionContext);
                MzLog.d(TAG + "  adSessionConfiguration: " + adSessionConfiguration);
                MzLog.d(TAG + "  session : " + session);

            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
            }
        }
        return session;
    }
}
