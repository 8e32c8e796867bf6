/*
 * Checks behaviour that all functions share: the context registers 23 of them and each reaches a
 * controller method. It also covers argument count and type handling, test devices, GUIDs, the
 * rewarded-interstitial path and dispose. A failed call shows up as a TRACE line containing
 * "failed", which failures() collects.
 */
package com.daldaria

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionTest {
    @get:Rule
    val host = AirHost()

    private val noTargeting = emptyMap<String, Any>()

    private fun failures() = host.levels("TRACE").filter { "failed" in it }

    @Test
    fun contextOffersAll23FunctionsAndEachReachesItsMethod() {
        assertEquals(23, host.functions.size)
        // Calling every function with no arguments must leave no "failed" trace, which shows that
        // each name matches a method with the right signature. Error objects returned for too few
        // arguments do not count as failures.
        host.functions.keys.forEach { host.call(it) }
        assertEquals(emptyList<String>(), failures())
    }

    @Test
    fun createGuidGivesANewUuidAtEachCall() {
        val first = host.call("createGUID")!!.asString
        val second = host.call("createGUID")!!.asString
        // Round-tripping through UUID.fromString checks that the string is in canonical UUID form.
        assertEquals(first, UUID.fromString(first).toString())
        assertNotEquals(first, second)
    }

    @Test
    fun setTestDevicesTakesAnArrayOfIdsAndLoadsGoOn() {
        host.init()
        // The array mixes a String with an int. The call still returns null without a failure
        // trace, and a later load still succeeds.
        assertNull(host.call("setTestDevices", listOf("device-1", 2)))
        host.call("loadInterstitial", "unit", noTargeting, false)
        assertEquals(listOf("Yandex.OnLoaded"), host.codes())
        assertEquals(emptyList<String>(), failures())
    }

    @Test
    fun rewardedInterstitialLoadsAndShowsThroughTheRewardedController() {
        host.init()
        host.call("loadRewardInterstitial", "unit", noTargeting, false)
        assertEquals(true, host.call("isLoadedRewardVideo")!!.asBool)
        host.call("showRewardInterstitial")
        assertEquals(listOf("Yandex.OnLoaded", "Yandex.OnShowed", "Yandex.OnOpened", "Yandex.OnImpression",
            "Yandex.onRewarded", "Yandex.OnClosed"), host.codes())
        // The rewarded interstitial reports with position 2, the same position as rewarded video.
        assertEquals(listOf("""{"position":2,"errorCode":0}"""), host.levels("Yandex.OnLoaded"))
    }

    @Test
    fun disposeRemovesTheActivityListenersAndReleasesTheControllers() {
        host.init()
        host.call("loadBanner", "unit", 0, noTargeting, -1.0, -1.0, "center", "bottom", true)
        // After dispose, the banner container leaves the AIR view and later calls dispatch
        // nothing. isLoadedBanner then returns null, and destroying the activity traces nothing
        // about the Activity.
        host.dispose()
        assertEquals(0, host.airView.childCount)
        host.events.clear()
        host.call("loadInterstitial", "unit", noTargeting, true)
        assertNull(host.call("isLoadedBanner"))
        host.activityController.pause().stop().destroy()
        assertEquals(emptyList<String>(), host.codes())
        assertEquals(emptyList<String>(), host.levels("TRACE").filter { "Activity" in it })
    }

    @Test
    fun tooFewArgumentsGiveTheCallerAnErrorObject() {
        // Each name maps to the number of arguments it needs. Passing one fewer, all null, must
        // give back an object whose message property is set, as FreArgException builds it.
        mapOf("init" to 6, "setTestDevices" to 1, "loadBanner" to 8, "loadInterstitial" to 3, "loadRewardVideo" to 3,
            "loadRewardInterstitial" to 3, "requestConsentInfoUpdate" to 2, "showConsentForm" to 1,
            "loadAndShowConsentForm" to 1, "saveConsentLocally" to 2
        ).forEach { (name, needed) ->
            assertNotNull(name, host.call(name, *arrayOfNulls<Any>(needed - 1))?.getProperty("message"))
        }
    }

    @Test
    fun anArgumentThatDoesNotConvertEndsTheCallWithNullAndNoLoad() {
        host.init()
        // "big" does not convert to an int size, so the call returns null before anything loads or
        // any event goes out.
        assertNull(host.call("loadBanner", "unit", "big", noTargeting, -1.0, -1.0, "center", "bottom", true))
        assertEquals(emptyList<String>(), host.codes())
        assertEquals(0, host.airView.childCount)
    }
}
