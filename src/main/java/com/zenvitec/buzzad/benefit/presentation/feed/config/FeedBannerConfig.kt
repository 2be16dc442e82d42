/*
 * Carries no data; FeedRemoteConfig returns a new instance once the response parses as JSON.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.config

class FeedBannerConfig
