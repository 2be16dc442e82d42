/*
 * Reward value holding one integer amount, read from the reward API's amount field.
 */
package com.zenvitec.buzzad.benefit.core.models

data class BaseReward(val amount: Int)
