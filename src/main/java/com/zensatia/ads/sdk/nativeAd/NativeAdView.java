/*
 * Shows one native ad in the layout that the ad's view binder names, and handles its clicks,
 * impressions and screen visibility. The constructor inflates that layout and looks up each asset
 * view. It also registers a screen-state receiver and, when the host is an AppCompatActivity, a
 * lifecycle observer. onAdLoaded then builds a new visibility tracker and fills the asset views
 * from the response. mAd is assigned only after filling, so taps before that return early.
 * destroy() or the host's ON_DESTROY event unregisters the receiver.
 */
package com.zensatia.ads.sdk.nativeAd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.Glide;
import com.zensatia.ads.sdk.common.type.AdResponse;
import com.zensatia.ads.sdk.common.type.AdResponseNativeAd;
import com.zensatia.ads.sdk.common.type.AssetType;
import com.zensatia.ads.sdk.common.util.BrowserUtils;
import com.zensatia.ads.sdk.common.util.ObjectUtil;
import com.zensatia.ads.sdk.common.util.TrackerUtils;

public class NativeAdView extends FrameLayout implements LifecycleObserver {
    private static final String TAG = "NativeAdView";

    private Context mContext;
    private NativeAd mNativeAd;
    private NativeAdVisibilityTracker mVisibilityTracker;
    /**
     * Last window visibility seen by onWindowVisibilityChanged; the screen-state receiver only
     * acts while this counts as visible.
     */
    private int mScreenVisibility;
    private NativeAdViewBinder mViewBinder;
    private BroadcastReceiver mScreenStateReceiver;
    private TextView mTitleView;
    private TextView mDescView;
    private MainAdView mImageView;
    private ImageView mIconView;
    private TextView mSponsoredTextView;
    private ImageView mOptoutImageView;
    private Button mCallToActionView;
    private AdResponse mAd;
    /**
     * Makes click trackers fire once per loaded ad; onAdLoaded resets it so the next ad reports
     * its own first click.
     */
    private boolean mClicked = false;

    public NativeAdView(Context context, NativeAd nativeAd) {
        super(context, null);

        mViewBinder = nativeAd.getViewBinder();
        mNativeAd = nativeAd;
        mContext = context;
        // Seeds the stored visibility before any window callback has arrived.
        mScreenVisibility = getVisibility();

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        registerScreenStateBroadcastReceiver();
        loadLayout();
    }

    private void handleUrl(String url) {
        // The URL goes to BrowserUtils with an ordered list of browser name hints; how they are
        // matched is decided there.
        String[] preferredBrowsers = new String[] { "sec", "chrome", "google" };
        BrowserUtils.launch(mContext, url, preferredBrowsers);
    }

    private void loadAdData(AdResponse ad) {
        AdResponseNativeAd nad = ad.nativeAd;

        // Only the asset types listed in the response are filled; views for other types keep
        // whatever the layout gave them.
        for(AssetType assetType: nad.assetTypes) {
            // Each asset has its own try because loadLayout may have left a view field null when
            // the binder's id is not in the layout; the NullPointerException is swallowed and the
            // next asset still loads.
            try {
                switch (assetType) {
                    case TITLE:
                        mTitleView.setText(nad.title);
                        break;
                    case DESC:
                        mDescView.setText(nad.desc);
                        break;
                    case ICON_IMAGE:
                        // Glide loads the image asynchronously, so the view may show its layout
                        // content briefly until the request finishes.
                        Glide.with(mContext)
                                .load(Uri.parse(nad.img_icon))
                                .into(mIconView);
                        break;
                    case MAIN_IMAGE:
                        Glide.with(mContext)
                                .load(Uri.parse(nad.img_main))
                                .into(mImageView);
                        break;
                    case SPONSORED:
                        mSponsoredTextView.setText(nad.sponsored);
                        break;
                    case CTA:
                        mCallToActionView.setText(nad.cta);
                        // The button only gets a listener when the response lists a CTA asset.
                        mCallToActionView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onCallToActionClicked();
                            }
                        });
                        break;
                    default:
                }
            } catch (Exception e) {}
        }

        // The two negations cancel, so this runs when isNotEmpty returns true. It is outside any
        // try, so an exception here leaves loadAdData before mAd is assigned.
        if(!ObjectUtil.isNotEmpty(nad.optoutimg) == false){
            Glide.with(mContext)
                    .load(Uri.parse(nad.optoutimg))
                    .into(mOptoutImageView);
            mOptoutImageView.setClickable(true);
            mOptoutImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptoutImageClicked(nad.optouturl);
                }
            });
        }

        // Assigned last: the click, opt-out and impression handlers all return early while mAd is
        // null.
        mAd = ad;
    }

    private void loadLayout() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the root element's layout_ attributes, so addView
        // below gives it FrameLayout's default params.
        View adView = inflater.inflate(mViewBinder.getLayoutResId(), null);
        // The whole ad root is a click target; child views with their own click listeners, such as
        // the call-to-action button, take their own taps first.
        adView.setClickable(true);
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });

        // Clears any earlier child so a reload does not stack layouts.
        removeAllViews();
        addView(adView);

        // Each lookup is guarded on its own so a failing binder getter for one asset leaves only
        // that field null.
        try {
            mTitleView = adView.findViewById(mViewBinder.getTitleResId());
        } catch (Exception e) {}

        try {
            mDescView = adView.findViewById(mViewBinder.getDescResId());
        } catch (Exception e) {}

        try {
            mImageView = adView.findViewById(mViewBinder.getMainImageResId());
        } catch (Exception e) {}

        try {
            mIconView = adView.findViewById(mViewBinder.getIconImageResId());
        } catch (Exception e) {}

        try {
            mOptoutImageView = adView.findViewById(mViewBinder.getOptoutResId());
        } catch (Exception e) {}

        try {
            mSponsoredTextView = adView.findViewById(mViewBinder.getSponsoredResId());
        } catch (Exception e) {}

        try {
            mCallToActionView = adView.findViewById(mViewBinder.getCtaResId());
        } catch (Exception e) {}
    }

    private void loadAttrs(AttributeSet attrs) {
    }

    void setWindowInsets(@NonNull WindowInsets insets) {
    }

    private void onAdClicked() {
        if(mAd == null){
            return;
        }

        if ( mNativeAd == null){
            return;
        }

        // The NativeAd is notified on every tap, but the click trackers are fired only on the
        // first tap for this ad.
        mNativeAd.notifyAdClicked();
        if(!mClicked) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }

        // The ad link opens on every tap, including repeat taps.
        handleUrl(mAd.nativeAd.link);

        mClicked = true;
    }

    /**
     * Follows the same path as onAdClicked, so both must be changed together.
     */
    private void onCallToActionClicked() {
        if(mAd == null){
            return;
        }

        if ( mNativeAd == null){
            return;
        }

        mNativeAd.notifyAdClicked();

        if(!mClicked) {
            TrackerUtils.fireTrackers(mAd.ctrackers);
        }

        handleUrl(mAd.nativeAd.link);
        mClicked = true;
    }

    /**
     * Needs only a loaded ad, not mNativeAd, because nothing is reported to it.
     */
    private void onOptoutImageClicked(String optoutUrl) {
        if(mAd == null){
            return;
        }

        handleUrl(optoutUrl);
    }

    private void registerScreenStateBroadcastReceiver() {
        mScreenStateReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Screen events are ignored while the window is hidden; for example, a
                // USER_PRESENT arriving then leaves the view's visibility unchanged.
                if (com.zensatia.ads.sdk.common.util.Visibility.isScreenVisible(mScreenVisibility)) {
                    if (intent == null) return;
                    String action = intent.getAction();
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        setAdVisibility(VISIBLE);
                    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        setAdVisibility(GONE);
                    }
                }
            }
        };
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenStateReceiver, filter);

        // Only AppCompatActivity hosts get automatic cleanup through the lifecycle; with any other
        // context the receiver stays registered until destroy() is called.
        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity)mContext;
            activity.getLifecycle().addObserver(this);
        }
    }

    private void unregisterScreenStateBroadcastReceiver() {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so a
            // second unregister (destroy() after ON_DESTROY, or the reverse) is caught and logged.
            mContext.unregisterReceiver(mScreenStateReceiver);
        } catch (Exception e) {
            Log.e(TAG, "Failed to unregister screen state broadcast receiver (never registered).");
        }
    }

    private void setAdVisibility(int visibility) {
        // Every input maps to VISIBLE or GONE, never INVISIBLE.
        setVisibility(com.zensatia.ads.sdk.common.util.Visibility.isScreenVisible(visibility) ? VISIBLE : GONE);
    }

    public void destroy() {
        unregisterScreenStateBroadcastReceiver();
        if (mVisibilityTracker != null) mVisibilityTracker.destroy();

        removeAllViews();
    }

    public Activity getActivity(){
        // Throws ClassCastException when the view was built with a context that is not an
        // Activity.
        return (Activity)mContext;
    }

    public void onAdLoaded(AdResponse ad) {
        // Destroying the old tracker keeps a previous ad's listener from firing impressions for
        // the new one.
        if(mVisibilityTracker != null){
            mVisibilityTracker.destroy();
        }

        mVisibilityTracker = new NativeAdVisibilityTracker(mContext, this, 10, 10);
        // Each tracker callback fires the impression trackers and notifies the NativeAd; how often
        // it calls back is up to NativeAdVisibilityTracker.
        mVisibilityTracker.setBannerVisibilityTrackerListener(new NativeAdVisibilityTracker.NativeAdVisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged() {
                if ( mAd == null){
                    return;
                }

                TrackerUtils.fireTrackers(mAd.itrackers);

                mNativeAd.notifyAdShown();
            }
        });

        mClicked = false;
        loadAdData(ad);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Insets are only forwarded on API 28 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWindowInsets(insets);
        }

        return super.onApplyWindowInsets(insets);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWindowInsets(getRootWindowInsets());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        unregisterScreenStateBroadcastReceiver();

        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity)mContext;
            activity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Acts only when Visibility reports a change, then stores the new value and maps it to
        // VISIBLE or GONE.
        if (com.zensatia.ads.sdk.common.util.Visibility.hasScreenVisibilityChanged(mScreenVisibility, visibility)) {
            mScreenVisibility = visibility;
            setAdVisibility(mScreenVisibility);
        }
    }

}
