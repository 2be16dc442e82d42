/*
 * Maps any throwable to a null banner config, so an onErrorReturn step can replace a failed load
 * with a null value.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import io.reactivex.functions.Function

internal object ErrorToNullMapper : Function<Throwable, FeedBannerConfig?> {
    override fun apply(error: Throwable): FeedBannerConfig? = null
}
