package com.daldaria.yandexane.extensions

import android.content.Context
import com.adobe.fre.FREObject
import com.daldaria.frekotlin.Boolean
import com.daldaria.frekotlin.FREArray
import com.daldaria.frekotlin.Int
import com.daldaria.frekotlin.List
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

/**
 * Builds UMP's request parameters from the ActionScript object
 * { tagForUnderAgeOfConsent: Boolean, consentDebugSettings: { debugGeography: int, testDeviceHashedIds: Array } };
 * each property may be left out. Null where there is no object or it can't be read.
 */
fun ConsentRequestParameters(context: Context, freObject: FREObject?): ConsentRequestParameters? {
    freObject ?: return null
    return try {
        val builder = ConsentRequestParameters.Builder()
        Boolean(freObject.getProperty("tagForUnderAgeOfConsent"))?.let { builder.setTagForUnderAgeOfConsent(it) }
        val debug = freObject.getProperty("consentDebugSettings")
        if (debug != null) {
            val settings = ConsentDebugSettings.Builder(context)
            Int(debug.getProperty("debugGeography"))?.let { settings.setDebugGeography(it) }
            List(FREArray(debug.getProperty("testDeviceHashedIds"))).forEach { settings.addTestDeviceHashedId(it) }
            builder.setConsentDebugSettings(settings.build())
        }
        builder.build()
    } catch (e: Exception) {
        null
    }
}
