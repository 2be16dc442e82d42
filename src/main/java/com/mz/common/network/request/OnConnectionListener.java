/*
 * Receives a request's outcome with its connection status, or a separate call for the case where
 * no network is available.
 */
package com.mz.common.network.request;

import android.content.Context;
import android.os.Message;

public interface OnConnectionListener {
    void onConnection(Context context, RequestNTCommon.CONNECTION connection, RequestNTCommon request, Message msg);

    void onInternetNotSupport(Context context, RequestNTCommon request, Message msg);
}
