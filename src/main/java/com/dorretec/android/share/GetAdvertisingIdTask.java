/*
 * Reads the advertising id off the main thread and delivers it back on the main thread. Each
 * execute call starts a new thread that performs the blocking AdvertisingIdClient lookup and logs
 * any exception. It then posts the result, null when the lookup threw, to a main-looper Handler,
 * so the listener always runs on the main thread.
 */
package com.dorretec.android.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mz.common.MzLog;
import com.mz.common.listener.AdvertisingIdListener;
import com.mz.common.utils.AdvertisingIdClient;

/**
 * Reads the advertising id in the background and hands it (null on failure) to the listener on
 * the main thread.
 */
public class GetAdvertisingIdTask {
    private final Context context;
    private final AdvertisingIdListener listener;

    public GetAdvertisingIdTask(Context context, AdvertisingIdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        // Created on the calling thread but bound to the main looper, so execute may be called
        // from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.AdInfo info = null;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (Exception e) {
                    MzLog.e("advertising id : " + e);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final AdvertisingIdClient.AdInfo result = info;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceivedAdvertisingId(result);
                    }
                });
            }
        }).start();
    }
}
