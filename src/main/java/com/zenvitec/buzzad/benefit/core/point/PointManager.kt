/*
 * Reports the activation flag fixed at construction as a Single that emits it at once.
 */
package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.Single

class PointManager(private val activated: Boolean) {
    fun isActivated(): Single<Boolean> = Single.just(activated)
}
