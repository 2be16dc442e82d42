/*
 * Logs a failed banner config load at error level under the FeedViewModel tag, with the throwable
 * attached.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object BannerConfigErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to load Banner Config", error)
    }
}
