/*
 * Shared load lifecycle for SDK-backed ad items. load() arms a main-thread timeout and calls
 * loadAd. Whichever of populate or fail runs first settles the attempt and notifies the Listener,
 * and any later outcome is ignored. Subclasses fill the texts and image URIs before populate.
 * bindView refuses to run unless the attempt succeeded, and destroy or destroyAd cancel a pending
 * timeout and drop the view holder.
 */
package com.zenvitec.core.model.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.core.exception.AdBindException;
import com.zenvitec.core.log.AdLog;
import com.zenvitec.core.model.Adchoice;
import com.zenvitec.core.view.holder.AdViewHolder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkItem<H> {
    /**
     * Milliseconds before an unfinished load is failed with "timeout".
     */
    private static final int DEFAULT_TIMEOUT = 5000;

    protected final Context context;
    protected String title;
    protected String description;
    protected String callToAction;
    protected String age;
    protected String warning;
    protected Uri iconUri;
    protected Uri mainImageUri;
    protected Adchoice adchoice;
    protected ClickSpec spec;
    protected Listener listener;
    protected H holder;

    private final int timeoutMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper, so a timeout failure reaches the listener on the main thread.
     */
    private final Runnable timeout = () -> fail("timeout");
    /**
     * loaded becomes true only through a successful populate; finished becomes true once either
     * outcome has been reported for the current attempt.
     */
    private boolean loaded;
    private boolean finished;

    public BaseSdkItem(Context context, int timeoutMs) {
        this.context = context;
        this.timeoutMs = timeoutMs;
    }

    public BaseSdkItem(Context context) {
        this(context, DEFAULT_TIMEOUT);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        // The click spec forwards to the listener given here; passing null clears both, so later
        // SDK clicks go nowhere.
        this.spec = listener == null ? null : listener::onAdClick;
    }

    public void load() {
        // Resetting both flags lets one item be loaded again after an earlier success or failure.
        loaded = false;
        finished = false;
        handler.postDelayed(timeout, timeoutMs);
        loadAd();
    }

    protected void loadAd() {
        requestAd();
    }

    protected void requestAd() {
    }

    protected void populateAssets() {
        populate();
    }

    protected void populate() {
        // The timeout is cancelled before the finished check, so no timeout stays pending.
        // Example: the timeout fires at 5000 ms and fail runs; a success arriving later returns
        // here without setting loaded, and bindView keeps throwing.
        handler.removeCallbacks(timeout);
        if (finished) {
            return;
        }
        finished = true;
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    protected void onLoadFailed(String message) {
        fail(message);
    }

    protected void fail(String message) {
        handler.removeCallbacks(timeout);
        // The failure is logged even when the attempt has already finished, so late errors still
        // show in the log.
        AdLog.debug(getLogTag(), "load failed - " + message);
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onAdFailed(message);
        }
    }

    protected void setImageUri(Uri uri) {
        setMainImageUri(uri);
    }

    protected void setMainImageUri(Uri uri) {
        mainImageUri = uri;
    }

    public void bindView(H holder) throws AdBindException {
        // Binding before a successful load throws AdBindException naming the network.
        if (!loaded) {
            throw new AdBindException("not loaded : " + getNetworkName());
        }
        this.holder = holder;
        // A holder of another type is only stored; text is copied only into AdViewHolder views,
        // and a view that is not a TextView is skipped.
        if (holder instanceof AdViewHolder) {
            AdViewHolder views = (AdViewHolder) holder;
            setText(views.getTitleView(), title);
            setText(views.getDescriptionView(), description);
            setText(views.getCallToActionView(), callToAction);
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void detachView() {
        holder = null;
    }

    public void destroy() {
        destroyAd();
    }

    public void destroyAd() {
        handler.removeCallbacks(timeout);
        holder = null;
    }

    public void performClick(Context context) {
    }

    public void openPrivacyInfo(Context context) {
    }

    public View createMediaView(Context context) {
        return null;
    }

    public Drawable getDefaultIcon() {
        return null;
    }

    /**
     * All five keys are present, and null fields become empty strings, so the map holds no null
     * values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title == null ? "" : title);
        map.put("description", description == null ? "" : description);
        map.put("callToAction", callToAction == null ? "" : callToAction);
        map.put("imageUrl", mainImageUri == null ? "" : mainImageUri.toString());
        map.put("iconUrl", iconUri == null ? "" : iconUri.toString());
        return map;
    }

    public String getSdkName() {
        return null;
    }

    public String getNetworkName() {
        return getSdkName();
    }

    public String getLogTag() {
        // With the base getSdkName returning null, this gives "[SDK:null]".
        return "[SDK:" + getNetworkName() + "]";
    }

    @NonNull
    public Adchoice getAdChoice(String backupAdChoiceUrl) {
        // Built once from the first argument; later calls return the cached Adchoice whatever URL
        // they pass.
        if (adchoice == null) {
            adchoice = new Adchoice.AdchoiceBuilder().setLinkUrl(backupAdChoiceUrl).build();
        }
        return adchoice;
    }

    @NonNull
    public Adchoice getAdChoices(String appKey) {
        // Passes its argument straight through as the backup link URL.
        return getAdChoice(appKey);
    }

    public interface ClickSpec {
        void onClick();
    }

    public interface Listener {
        void onAdLoaded(BaseSdkItem<?> item);

        void onAdFailed(String message);

        void onAdClick();
    }
}
