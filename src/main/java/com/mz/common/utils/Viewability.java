/*
 * Tracks how much of one view is on screen and reports changes, hiding and one delayed impression
 * to a listener. request attaches a view, and check registers a scroll listener on that view's
 * ViewTreeObserver. The first call and each scroll post a delayed getViewPercentCheck on
 * checkHandler. getViewPercentCheck computes the visible-area percent, reports visible or hide on
 * state changes, and schedules impressionCheck once the percent reaches the threshold.
 * impressionCheck's runnable fires impression only if the view still qualifies and the app is in
 * the foreground. isImpressionSent allows one impression per request, and destroy cancels all
 * pending work.
 */
package com.mz.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mz.common.MZUtils;
import com.mz.common.MzLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type Viewability.
 */
public class Viewability {

    /**
     * The interface View able listener.
     */
    public interface ViewAbleListener {
        /**
         * Visible.
         *
         * @param percent the percent
         */
        void visible(int percent);

        /**
         * Impression.
         */
        void impression();

        /**
         * Hide.
         */
        void hide();
    }

    //impression check time 1000 = 1sec
    private long impressionCheckTime = 1000;

    //impression check percent
    private long impressionCheckPercent = 50;

    /**
     * Delay between a visibility trigger and the percent check. It is also subtracted from the
     * impression wait, so about impressionCheckTime passes from trigger to impression decision.
     * For example, 500 ms to the check plus 1000 − 500 = 500 ms more.
     */
    private long initCheckTime = 500;

    //view loading time
    private long viewLoadingTime = 0;

    //check view
    private View checkView = null;

    //view parnent
    private ViewTreeObserver viewTreeObserver = null;

    //listener
    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = null;

    /**
     * getViewPercentCheck calls visible and hide on this without a null check, so it must be set
     * before request.
     */
    private ViewAbleListener viewAbleListener;

    //handler or runable
    private Runnable checkRunnable   = null;
    /**
     * Non-null only between check and stop. visibleCheck posts nothing while it is null.
     */
    private Handler  checkHandler    = null;

    //context
    private Context ctx;

    //handler or runnable
    private Runnable impCheckRunnable = null;
    /**
     * Created once in the constructor and kept across stop, so a pending impression survives stop
     * and is cancelled only by impressionDestroy.
     */
    private Handler  impCheckHandler;

    //impressioned flag
    private boolean isImpression    = false;

    //impression reported flag
    private boolean isImpressionSent = false;

    //old status
    private int oldPercent  = -1;
    /**
     * Together with oldPercent, this forms a key such as "visible_73" that is compared with each
     * new reading, so visible fires only on change. impressionDestroy resets this to "hide", which
     * makes the next reading report visible again even at the same percent.
     */
    private String oldStatus = "none";

    //is activate
    private boolean isStart = false;

    /**
     * Instantiates a new Viewability.
     *
     * @param ctx the ctx
     */
    public Viewability(Context ctx) {
        // new Handler() binds to the constructing thread's Looper, so that thread must have one.
        // stop here only clears handler fields, because checkView is still null.
        MzLog.d("Viewability init");
        this.ctx = ctx;
        stop();
        this.checkView = null;
        this.impCheckHandler = new Handler();
    }

    /**
     * request
     * @param view the check view
     */
    public void request(View view) {
        MzLog.d("Viewability request");
        // stop reads checkView to find the observer, so it must run before checkView is replaced
        // or the old view keeps its scroll listener.
        stop();
        // Resetting this allows one new impression for this request.
        isImpressionSent = false;
        this.checkView = view;
        check();
    }

    /**
     * Cancels the latest posted check and removes the scroll listener, fetching the observer again
     * from the view. The impression runnable is left alone; destroy cancels it through
     * impressionDestroy.
     */
    private void stop() {
        MzLog.d("Viewability  stop");
        isStart = false;

        if(checkHandler != null) {
            checkHandler.removeCallbacks(checkRunnable);
        }
        checkRunnable = null;
        checkHandler  = null;

        if(checkView != null) {
            viewTreeObserver = checkView.getViewTreeObserver();
            viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener);
            onScrollChangedListener = null;
            viewTreeObserver = null;

        }
    }

    /**
     * Destroy.
     */
    public void destroy() {
        MzLog.d("Viewability destroy");
        // stop detaches from the view first, then impressionDestroy cancels any pending
        // impression.
        stop();
        impressionDestroy();
    }

    /**
     * Check
     */
    private void check() {
        MzLog.d("Viewability  check");
        // When checkView is set, stop leaves viewTreeObserver null, so the block below registers a
        // new listener on each check.
        stop();
        isStart = true;
        // The handler must exist before visibleCheck, which posts only when checkHandler is
        // non-null.
        checkHandler  = new Handler();

        visibleCheck();

        if(viewTreeObserver == null) {
            viewTreeObserver = checkView.getViewTreeObserver();
            onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    visibleCheck();
                }
            };
            viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener);
        }
    }

    /**
     * Visible check.
     */
    public void visibleCheck() {
        // Each call posts a new runnable and keeps only the latest in checkRunnable. A view with
        // no parent ends tracking through stop.
        if(checkView != null && checkView.getParent() != null) {
            if(checkHandler != null) {
                checkRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getViewPercentCheck();
                    }
                };
                checkHandler.postDelayed(checkRunnable, initCheckTime);
            }
        } else {
            MzLog.e("visibleCheck stop");
            stop();
        }
    }

    private String getCurrentTime() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy_MM-dd-HH-mm-ss");
        return sdfNow.format(date);
    }

    /**
     * Request impression check
     */
    private void impressionCheck() {
        // Cancelling first means each qualifying reading restarts the wait. A percent change that
        // stays above the threshold pushes the impression back by the full delay.
        impressionDestroy();
        // impressionDestroy has just nulled impCheckRunnable, so in effect only isImpressionSent
        // gates scheduling.
        if(impCheckRunnable == null && !isImpressionSent) {
            impCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    MzLog.e("------> IMP TRY CURRENT TIME " + getCurrentTime());
                    //fg, bg
                    if(getViewAbleListener() != null) {
                        // isImpression is rechecked when the runnable runs. In the background,
                        // nothing is sent and isImpressionSent stays false, so a later qualifying
                        // reading can try again.
                        if(isImpression) {
                            if(MZUtils.isForeground(ctx)) {
                                MzLog.e("-----------> IMP SHOUT CURRENT TIME " + getCurrentTime());
                                isImpressionSent = true;
                                getViewAbleListener().impression();
                            } else {
                                MzLog.e("-----------> BACKROUND CURRENT TIME " + getCurrentTime());
                            }
                        } else {
                            MzLog.e("-----------> IMP FAIL CURRENT TIME " + getCurrentTime());
                        }
                    }
                    //imp not repetitive
                    impressionDestroy();
                }
            };

            MzLog.d("berfore viewLoadingTime : " + viewLoadingTime);
            MzLog.d("berfore viewLoadingTime impressionCheckTime: "   + impressionCheckTime);

            // With impressionCheckTime 1000 and initCheckTime 500 the delay is 500. A time below
            // 500, such as 300, gives 0 rather than a negative value.
            long delay = 0;
            if(impressionCheckTime >= initCheckTime) {
                delay = impressionCheckTime - initCheckTime;
            }

            MzLog.d("viewLoadingTime : " + viewLoadingTime);
            MzLog.d("viewLoadingTime impressionCheckTime: "   + impressionCheckTime);


            impCheckHandler.postDelayed(impCheckRunnable, delay);
        }
    }

    /**
     * Request impression destroy
     */
    private void impressionDestroy() {
        // oldStatus is reset even when nothing is pending, so the next visible reading is always
        // reported.
        if(impCheckRunnable != null) {
            MzLog.e("IMPRESSION DESTROY");
            impCheckHandler.removeCallbacks(impCheckRunnable);
            impCheckRunnable = null;
        }
        oldStatus = "hide"; //not recive visible, imp call break!!!
    }

    /**
     * Set imp time 1000 = 1sec
     *
     * @param impressionCheckTime the impression request
     */
    public void setImpressionCheckTime(long impressionCheckTime) {
        // Values below initCheckTime give a zero extra delay in impressionCheck.
        this.impressionCheckTime = impressionCheckTime;
    }

    /**
     * Gets view percent visible check
     *
     * @return the view percent check
     */
    public int getViewPercentCheck() {
        // -1 is returned when tracking is stopped, the view or its parent is missing, or the view
        // is fully clipped.
        int visibilityPercentage = -1;
        boolean blVisible = false;

        if(isStart) {

            if(checkView != null) {

                if(checkView.getParent() != null) {

                    // The parent's hit rect is only a starting value; getLocalVisibleRect
                    // overwrites it and returns false when no part of the view is visible.
                    Rect currentViewRect = new Rect();
                    ((View)checkView.getParent()).getHitRect(currentViewRect);

                    // Returns true if any part of the view is visible.
                    blVisible = checkView.getLocalVisibleRect(currentViewRect);

                    if(blVisible) {
                        // isShown also requires every ancestor to be visible, so a hidden
                        // container counts as hidden.
                        if(checkView.isShown()) {
                            // Get the view rect.
                            Rect currentRect = new Rect();
                            checkView.getGlobalVisibleRect(currentRect);

                            //rect area
                            int viewArea    = checkView.getWidth() * checkView.getHeight();
                            // The percent is visible area × 100 ÷ full area, truncated. A 200×100
                            // view with 200×60 showing gives 12000 × 100 ÷ 20000 = 60. A zero-size
                            // view divides as double, so the int cast yields 0 or
                            // Integer.MAX_VALUE instead of throwing.
                            double currentArea  = currentRect.width() * currentRect.height();

                            // Find the percentage on screen, by applying the formula for the amount of visibility.
                            visibilityPercentage = (int)(currentArea * 100 / viewArea);

                            String nowStatus =  oldStatus + "_" + oldPercent;
                            if(!("visible" + "_" + visibilityPercentage).equals(nowStatus)) {
                                getViewAbleListener().visible(visibilityPercentage);

                                // With the default threshold of 50, a 49% reading cancels any
                                // pending impression and a 50% reading schedules one.
                                if(visibilityPercentage >= impressionCheckPercent) {
                                    isImpression = true;
                                    MzLog.e("--> IMP CATCH CURRENT TIME " + getCurrentTime() +" ( PER : " + visibilityPercentage + "% )");
                                    impressionCheck();
                                } else {
                                    if(isImpression) {
                                        MzLog.e("---------------------------------------> IMPRESSION CANCEL! ");
                                    }
                                    isImpression = false;
                                    impressionDestroy();
                                }
                            }
                            oldStatus  = "visible";
                            oldPercent = visibilityPercentage;
                        } else {
                            MzLog.e("---> checkView no show");
                            // hide is reported only on the change into the hidden state, not on
                            // every hidden reading.
                            if(!"hide".equals(oldStatus)) {
                                MzLog.e("---> HIDE");
                                getViewAbleListener().hide();
                            }
                            impressionDestroy();
                            oldStatus  = "hide";
                            oldPercent = -1;
                        }
                    } else {
                        // A fully clipped view is handled like a not-shown one: hide is reported
                        // once, any impression is cancelled and the stored percent is reset.
                        if(!"hide".equals(oldStatus)) {
                            getViewAbleListener().hide();
                        }
                        impressionDestroy();
                        oldStatus  = "hide";
                        oldPercent = -1;
                    }
                } else {
                    MzLog.e("---> checkviewParent is null");
                }
            } else {
                MzLog.e("---> checkview is null");
            }
        } else {
            MzLog.e("---> isStart is false");
        }

        return visibilityPercentage;
    }

    /**
     * Gets view able listener.
     *
     * @return the view able listener
     */
    public ViewAbleListener getViewAbleListener() {
        return viewAbleListener;
    }

    /**
     * Sets view able listener.
     *
     * @param viewAbleListener the view able listener
     */
    public void setViewAbleListener(ViewAbleListener viewAbleListener) {
        this.viewAbleListener = viewAbleListener;
    }

    /**
     * Sets view loading time.
     *
     * @param viewLoadingTime the view loading time
     */
    public void setViewLoadingTime(long viewLoadingTime) {
        this.viewLoadingTime = viewLoadingTime;
    }
}
