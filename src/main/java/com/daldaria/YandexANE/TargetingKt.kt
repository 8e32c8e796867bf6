/*
 * Exposes its top-level members to Java callers under the TargetingKt class name.
 */
@file:JvmName("TargetingKt")

package com.daldaria.yandexane

import com.adobe.fre.FREObject

private operator fun FREObject.get(s: String): Any = false
