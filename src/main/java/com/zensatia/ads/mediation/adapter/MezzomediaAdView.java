/*
 * Wraps a third-party AdView banner as a BaseAdView child for the mediation layer. The first load
 * builds the AdView from three codes and an optional size in the AdContext extras, attaches a
 * listener, adds the view and starts its service, and later loads reuse that view. Listener
 * callbacks become notifyLoaded, notifyClicked and notifyFailed, but only when the event comes
 * from this instance's AdView. Pause and resume stop and restart the service, while destroy stops
 * it, removes the view and clears the field so the next load builds a fresh one.
 */
package com.zensatia.ads.mediation.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.dorretec.android.view.AdView;
import com.mz.common.listener.AdListener;
import com.zensatia.ads.mediation.AdContext;
import com.zensatia.ads.mediation.common.Utils;

public class MezzomediaAdView  extends BaseAdView{

    private static final String TAG = "MezzomediaAdView";

    public MezzomediaAdView(Context context) {
        super(context);
    }

    /**
     * Null until initView succeeds, and null again after onDestroy or a failed init; load uses
     * null as its cue to build a new view.
     */
    private AdView m_adView;


    /**
     * Any exception thrown here goes up to load, which treats it as a failed init and clears
     * m_adView.
     */
    private void initView(final AdContext config) {

        String publisherCode = config.getExtraValue("app.publisherCode");
        String mediaCode = config.getExtraValue("mediaCode");
        String sectionCode = config.getExtraValue("sectionCode");


        m_adView = new AdView(getContext(), 1,
                0,
                1);
        m_adView.setAdViewCode(publisherCode, mediaCode, sectionCode);

        m_adView.isAnimateImageBanner(false);
        m_adView.setAdListener(new AdListener() {
            @Override
            public void onChargeableBannerType(View view, boolean isChargeable) {
                String msg = "onChargeableBannerType() isChargeable:" + isChargeable;
                if(D){
                    Log.d(TAG, msg);
                }
                // Each callback compares the reporting view with m_adView, so events from a view
                // that was replaced, or cleared by onDestroy, are ignored.
                if(m_adView == view){
                    // Loaded is reported whether isChargeable is true or false.
                    notifyLoaded();
                }
            }

            @Override
            public void onAdClick(View view) {
                String msg = "onAdClick()";
                if(D){
                    Log.d(TAG, msg);
                }
                if(m_adView == view){
                    notifyClicked();
                }

            }

            @Override
            public void onFailedToReceive(View view, int error) {
                String msg = "onFailedToReceive() error:" + error;
                if(D){
                    Log.e(TAG, msg);
                }

                if(m_adView == view){
                    // Only negative codes are failures; 0 and 3 (AD_ADCLICK) are not.
                    if(error < 0){
                        printErrorCode(error);
                        notifyFailed();
                    }
                }

            }

            @Override
            public void onInterClose(View view) {
                String msg = "onInterClose()";
                if(D){
                    Log.d(TAG, msg);
                }
            }
        });


        // By default the view fills the parent's width and wraps its height; a size extra that
        // parseSize turns into a Point replaces both with that Point's x and y.
        LinearLayout.LayoutParams defParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        String size = config.getExtraValue("size");
        Point wh = Utils.parseSize(getContext(), size, TypedValue.COMPLEX_UNIT_DIP);
        if(wh != null){
            defParams = new LinearLayout.LayoutParams(wh.x,
                    wh.y);
        }


        addView(m_adView, defParams);

        // The service starts only after the listener is set and the view is attached.
        m_adView.StartService();

    }




    /**
     * Logs a name for each listed code. Any other value, such as -50, matches no case and logs
     * nothing, and code 0 logs the raw number instead of a name.
     */
    private void printErrorCode(int code){
        switch (code) {
            case -100:
                Log.e(TAG, "NETWORK_ERROR");
                break;
            case -200:
                Log.e(TAG, "SERVER_ERROR");
                break;
            case -300:
                Log.e(TAG, "API_TYPE_ERROR");
                break;
            case -400:
                Log.e(TAG, "APP_ID_ERROR");
                break;
            case -500:
                Log.e(TAG, "WINDOW_ID_ERROR");
                break;
            case -600:
                Log.e(TAG, "AD_ID_BAD");
                break;
            case -700:
                Log.e(TAG, "AD_ID_NO_AD");
                break;
            case -800:
                Log.e(TAG, "AD_ETC_ERROR");
                break;
            case -900:
                Log.e(TAG, "CREATIVE_ERROR");
                break;
            case -1000:
                Log.e(TAG, "AD_INTERVAL");
                break;
            case 3:
                Log.e(TAG, "AD_ADCLICK");
                break;
            case -8000:
                Log.e(TAG, "AD_BACKGROUND_CALL");
                break;
            case 0:
                Log.e(TAG, "-------> Code=" + code);
                break;
        }


    }

    @Override
    public void load(AdContext config) {
        // If initView throws, the field is cleared, a failure is reported and the next load
        // retries.
        if(m_adView == null){
            try{
                initView(config);
            }catch(Exception ex){
                String msg = "load ex:" + ex.getMessage();
                if(D){
                    Log.d(TAG, msg);
                }
                m_adView = null;
            }
        }

        // Sent even when initView failed; the failure follows then.
        notifyRequest();
        if(m_adView == null){
            notifyFailed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(m_adView != null){
            m_adView.StopService();
        }
        removeAllViews();
        // Clearing the field makes the next load rebuild the view through initView.
        m_adView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume do nothing until a view exists.
        if(m_adView != null){
            m_adView.StopService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(m_adView != null){
            m_adView.StartService();
        }
    }
}
