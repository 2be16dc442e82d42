/*
 * Success consumer that does nothing, because FeedViewModel already applies the banner config in
 * doOnSuccess.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig
import io.reactivex.functions.Consumer

internal object NoOpBannerConfigConsumer : Consumer<FeedBannerConfig> {
    override fun accept(config: FeedBannerConfig?) {}
}
