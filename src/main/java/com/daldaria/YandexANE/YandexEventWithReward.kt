/*
 * Reward event payload that adds the reward amount and type to the position and error code.
 */
package com.daldaria.yandexane

data class YandexEventWithReward(
    val position: Int,
    val errorCode: Int = 0,
    val amount: Int = 0,
    val type: String? = null
)
