/*
 * Runs the extension end to end once through AirHost. It calls init, then loads and shows each ad
 * format, checks where the banner went in the view tree, runs both consent calls and disposes.
 * Each result is printed by describe, and each event is printed through onEvent.
 */
package com.daldaria

import android.view.ViewGroup
import com.adobe.fre.FREArray
import com.adobe.fre.FREObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: plays the AIR runtime and its ActionScript caller, calling the extension's functions
 * by name and printing each result and each event. Run it with `mvn -B test -Dtest=AirHostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class AirHostExample {
    @get:Rule
    val host = AirHost()

    private fun call(name: String, vararg args: Any?) {
        println("> $name -> ${describe(host.call(name, *args))}")
    }

    /**
     * Reads an FREArray as ints. Otherwise it tries the value as a String, then as a Boolean, and
     * prints "object" when both reads throw, as for an Error object.
     */
    private fun describe(result: FREObject?): String = when (result) {
        null -> "null"
        is FREArray -> (0 until result.length).map { result.getObjectAt(it).asInt }.toString()
        else -> runCatching { result.asString }.getOrElse { runCatching { result.asBool.toString() }.getOrDefault("object") }
    }

    @Test
    fun run() {
        // Events print while host.call runs, so they appear above the result line of the call that
        // caused them, because that line is built only after the call returns.
        host.onEvent = { code, level -> println("  event $code $level") }
        val noTargeting = emptyMap<String, Any>()
        call("init", 1.0, false, 1.0, true, false, false)
        call("getBannerSizes")
        // Passes size code 0 and no targeting, -1 for both x and y so that the alignment strings
        // place the banner, and true to show it on load.
        call("loadBanner", "demo-banner", 0, noTargeting, -1.0, -1.0, "center", "bottom", true)
        // The AIR view's first child is the container that loadBanner added, and the container's
        // first child is the banner view.
        val container = host.airView.getChildAt(0) as ViewGroup
        println("  the AIR view holds a container with ${container.getChildAt(0).javaClass.simpleName}")
        call("loadInterstitial", "demo-interstitial", noTargeting, false)
        call("isLoadedInterstitial")
        call("showInterstitial")
        call("loadRewardVideo", "demo-rewarded", noTargeting, false)
        call("showRewardVideo")
        call("requestConsentInfoUpdate", mapOf("consentDebugSettings" to mapOf("debugGeography" to 1)), "consent-1")
        call("loadAndShowConsentForm", "consent-2")
        host.dispose()
        println("> dispose")
    }
}
