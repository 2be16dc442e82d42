/*
 * Empty class; feed entries hold lists of it.
 */
package com.zenvitec.buzzad.benefit.presentation.article

class NativeArticle
