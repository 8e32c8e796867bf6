package com.daldaria.frekotlin

import com.adobe.fre.FREContext

/** Sends trace lines to ActionScript as TRACE status events. */
object FreKotlinLogger {
    private var context: FREContext? = null

    fun setContext(context: FREContext?) {
        this.context = context
    }

    fun trace(tag: String?, vararg value: Any?) {
        context?.dispatchStatusEventAsync("TRACE", "[$tag] " + value.joinToString(" "))
    }
}
