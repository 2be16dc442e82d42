package com.dorrarix.android.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** When an ad of each size was last opened full and last clicked. */
class AdRegistry {
    static final Map<String, Long> lastShownTimes = new ConcurrentHashMap<String, Long>();
    static final Map<String, Long> lastClickTimes = new ConcurrentHashMap<String, Long>();
}
