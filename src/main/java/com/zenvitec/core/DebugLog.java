/*
 * Thin wrappers deferring to AdLog for the debug switch and writing messages under the tag
 * DebugLog.
 */
package com.zenvitec.core;

import com.zenvitec.core.log.AdLog;

public class DebugLog {
    public static boolean isEnabled() {
        return AdLog.isDebug();
    }

    public static void log(String msg) {
        AdLog.debug("DebugLog", msg);
    }
}
