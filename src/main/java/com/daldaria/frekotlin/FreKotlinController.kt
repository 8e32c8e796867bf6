package com.daldaria.frekotlin

import com.adobe.fre.FREContext

/** A controller that speaks back to ActionScript through its AIR context. */
interface FreKotlinController {
    var context: FREContext?
    val TAG: String?

    /** Sends a status event: the event's name as its code, its value as its level. */
    fun dispatchEvent(name: String, value: String) {
        context?.dispatchStatusEventAsync(name, value)
    }

    fun trace(vararg value: Any?) {
        FreKotlinLogger.trace(TAG, *value)
    }
}
