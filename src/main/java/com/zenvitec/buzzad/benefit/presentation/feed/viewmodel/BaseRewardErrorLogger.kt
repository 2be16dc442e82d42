/*
 * Error consumer that logs a failed base reward fetch at error level, with the throwable, under
 * the FeedViewModel tag.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.lib.BuzzLog
import io.reactivex.functions.Consumer

internal object BaseRewardErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        BuzzLog.e("FeedViewModel", "Failed to get base reward", error)
    }
}
