/*
 * Runs one set of tests once per format through the parameterised runner, building each function
 * name from the format string, such as loadInterstitial or isLoadedRewardVideo. showEvents is the
 * expected sequence for a full show, with onRewarded only at position 2, and REWARD is that
 * event's payload.
 */
package com.daldaria

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters

/** Interstitial (position 1) and rewarded video (position 2): the same jobs, one controller each. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class FullscreenAdTest(private val format: String, private val position: Int) {
    @get:Rule
    val host = AirHost()

    companion object {
        @JvmStatic
        @Parameters(name = "{0}")
        fun formats() = listOf(arrayOf<Any>("Interstitial", 1), arrayOf<Any>("RewardVideo", 2))

        const val REWARD = """{"position":2,"errorCode":0,"amount":10,"type":"coins"}"""
    }

    private val showEvents = listOf("Yandex.OnShowed", "Yandex.OnOpened", "Yandex.OnImpression") +
        (if (position == 2) listOf("Yandex.onRewarded") else emptyList()) + "Yandex.OnClosed"

    private fun load(adUnitId: String, autoShow: Boolean) {
        host.init()
        host.call("load$format", adUnitId, emptyMap<String, Any>(), autoShow)
    }

    private fun isLoaded() = host.call("isLoaded$format")!!.asBool

    @Test
    fun autoShowReportsTheLoadAndTheWholeShow() {
        load("unit", true)
        assertEquals(listOf("Yandex.OnLoaded") + showEvents, host.codes())
        // The close event's level carries the format's position and error code 0.
        assertEquals(listOf("""{"position":$position,"errorCode":0}"""), host.levels("Yandex.OnClosed"))
        if (position == 2) assertEquals(listOf(REWARD), host.levels("Yandex.onRewarded"))
    }

    @Test
    fun withoutAutoShowTheAdStaysLoadedUntilShown() {
        load("unit", false)
        assertEquals(true, isLoaded())
        host.call("show$format")
        // Showing uses up the ad, so isLoaded turns false afterwards.
        assertEquals(false, isLoaded())
        assertEquals(listOf("Yandex.OnLoaded") + showEvents, host.codes())
    }

    @Test
    fun showBeforeAnyLoadFails() {
        host.init()
        host.call("show$format")
        // With nothing loaded, show dispatches OnShowFailed and nothing else.
        assertEquals(listOf("Yandex.OnShowFailed"), host.codes())
    }

    @Test
    fun aBlankAdUnitFailsToLoad() {
        // A unit id of one space fails to load, yet its level still has errorCode 0, so only the
        // event code tells the failure apart, and autoShow shows nothing.
        load(" ", true)
        assertEquals(listOf("""{"position":$position,"errorCode":0}"""), host.levels("Yandex.OnLoadFailed"))
        assertEquals(listOf("Yandex.OnLoadFailed"), host.codes())
    }

    @Test
    fun clearDropsALoadedAd() {
        load("unit", false)
        // Clearing leaves the ad unloaded, so the show that follows fails.
        host.call("clear$format")
        assertEquals(false, isLoaded())
        host.call("show$format")
        assertEquals(listOf("Yandex.OnLoaded", "Yandex.OnShowFailed"), host.codes())
    }
}
