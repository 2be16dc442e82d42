/*
 * Holds only the unit id, fixed at construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

class FeedConfig(val unitId: String)
