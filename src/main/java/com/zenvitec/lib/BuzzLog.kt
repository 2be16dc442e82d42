/*
 * Error logging entry point; @JvmStatic lets Java call BuzzLog.e directly, and tr may be null.
 */
package com.zenvitec.lib

import android.util.Log

object BuzzLog {
    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) {
        Log.e(tag, msg, tr)
    }
}
