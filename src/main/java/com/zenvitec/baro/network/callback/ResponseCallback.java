/*
 * Result or error callback; TrackerService.request calls exactly one of the two, on the main
 * thread.
 */
package com.zenvitec.baro.network.callback;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
