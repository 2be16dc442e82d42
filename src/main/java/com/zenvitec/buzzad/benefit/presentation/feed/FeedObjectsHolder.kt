package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle

/**
 * The loaded feed objects of each unit.
 */
class FeedObjectsHolder(private val entries: Map<String, Entry>) {
    fun get(unitId: String): Entry? = entries[unitId]

    class Entry(val articles: List<NativeArticle>?, val ads: List<*>?)
}
