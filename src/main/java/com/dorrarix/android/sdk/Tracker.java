package com.dorrarix.android.sdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Traces the steps of building an ad request and logs its events. Never throws. */
class Tracker {
    private static Tracker instance;
    private final Map<String, String> parents = new ConcurrentHashMap<String, String>();
    private final AtomicInteger ids = new AtomicInteger();

    static synchronized Tracker getInstance() {
        if (instance == null) instance = new Tracker();
        return instance;
    }

    /** The trace's root id is the ad id. */
    String beginTrace(String adId) {
        return adId;
    }

    String markStep(String parentId, String name) {
        String id = name + "#" + ids.incrementAndGet();
        if (parentId != null) parents.put(id, parentId);
        return id;
    }

    /** Returns the parent of the step; a root or unknown id is returned as it is. */
    String endStep(String id) {
        String parent = id == null ? null : parents.remove(id);
        return parent != null ? parent : id;
    }

    void logEvent(String value, String event, String adId) {
        Log.d("Tracker", adId + " " + event + ": " + value);
    }

    void cancelTrace(String adId) {
        Log.d("Tracker", adId + " cancelled");
    }
}
