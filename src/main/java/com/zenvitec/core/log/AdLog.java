/*
 * Static wrapper over android.util.Log. log and debug both write at DEBUG and info and warn use
 * their own levels, all under the caller's tag, while error uses the fixed "AdLog" tag and
 * String.valueOf turns a null message into "null".
 */
package com.zenvitec.core.log;

import android.util.Log;

public class AdLog {
    private static final String TAG = "AdLog";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
