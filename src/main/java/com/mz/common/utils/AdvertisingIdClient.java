/*
 * Checks that the Play Store package exists, then binds to the Google Play services identifier
 * service. It waits up to five seconds for the binder and sends a single transaction. The string
 * read from the reply becomes the AdInfo id. The parcels are recycled and the service is unbound
 * however the wait or the transaction ends.
 */
package com.mz.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the device's advertising-id service. Blocks, so call it off the
 * main thread; throws when the service is not there.
 */
public class AdvertisingIdClient {

    public static final class AdInfo {
        private final String advertisingId;

        AdInfo(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // The poll below can block for seconds, so a call on the main thread is refused at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // getPackageInfo throws NameNotFoundException when the package is missing, which ends the
        // call before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        // A capacity-one queue hands the binder from the connection callback to this thread; offer
        // drops any further binder once one is waiting.
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) queue.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("advertising id service not found");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Waits at most five seconds; a null result is turned into an IOException.
            IBinder binder = queue.poll(5, TimeUnit.SECONDS);
            if (binder == null) throw new IOException("advertising id service not connected");
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply before the id is read.
            reply.readException();
            return new AdInfo(reply.readString());
        } finally {
            reply.recycle();
            data.recycle();
            // Reached on every path once bindService has succeeded, timeout included.
            context.unbindService(connection);
        }
    }
}
