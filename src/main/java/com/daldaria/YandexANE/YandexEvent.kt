/*
 * JSON payload for plugin events: the ad position ordinal and an error code.
 */
package com.daldaria.yandexane

data class YandexEvent(
        val position: Int,
        val errorCode: Int = 0
)
