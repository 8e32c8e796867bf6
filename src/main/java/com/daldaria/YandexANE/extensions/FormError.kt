package com.daldaria.yandexane.extensions

import com.google.android.ump.FormError

/** The error's code and message, for a consent event's "error" payload. */
fun FormError.toMap(): Map<String, Any?> = mapOf("code" to errorCode, "message" to message)
