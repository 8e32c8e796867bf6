/*
 * Checks banner loading through the AIR functions. Each test runs init with scale factor 2, loads
 * with a fixed unit id and bottom alignment, and inspects the FrameLayout that the extension puts
 * first in the AIR view. Events are read as the JSON levels recorded for Yandex.OnLoaded and
 * Yandex.OnLoadFailed.
 */
package com.daldaria

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.adobe.fre.FREArray
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BannerTest {
    @get:Rule
    val host = AirHost()

    /**
     * Scale factor 2 doubles the x and y given to loadBanner: the placement test expects 20 and 40
     * from 10 and 20.
     */
    private fun init() = host.init(scaleFactor = 2.0)

    private fun load(size: Int, showOnLoad: Boolean, x: Double = -1.0, y: Double = -1.0, hAlign: String = "center") =
        host.call("loadBanner", "banner-unit", size, emptyMap<String, Any>(), x, y, hAlign, "bottom", showOnLoad)

    private fun container() = host.airView.getChildAt(0) as FrameLayout

    private fun sizes() = (host.call("getBannerSizes") as FREArray).let { a -> (0 until a.length).map { a.getObjectAt(it).asInt } }

    /**
     * This is the level of a banner event: position 0 for banners, and errorCode 0 on a successful
     * load.
     */
    private fun loaded(position: Int = 0, errorCode: Int = 0) = """{"position":$position,"errorCode":$errorCode}"""

    @Test
    fun loadWithShowOnLoadShowsTheBannerInsideTheAirView() {
        init()
        load(0, true)
        assertEquals(listOf(loaded()), host.levels("Yandex.OnLoaded"))
        assertEquals(View.VISIBLE, container().visibility)
        assertTrue(container().getChildAt(0) is BannerAdView)
    }

    @Test
    fun withoutShowOnLoadTheBannerStaysHiddenUntilShowBanner() {
        init()
        load(0, false)
        assertEquals(View.GONE, container().visibility)
        assertEquals(true, host.call("isLoadedBanner")!!.asBool)
        host.call("showBanner")
        assertEquals(View.VISIBLE, container().visibility)
    }

    @Test
    fun clearBannerRemovesTheViewAndTheLoadedState() {
        init()
        load(0, false)
        host.call("clearBanner")
        assertEquals(0, container().childCount)
        assertEquals(false, host.call("isLoadedBanner")!!.asBool)
    }

    @Test
    fun sizesAreMinusOneBeforeInitAndEveryOfferedCodeLoadsWhileAnUnknownOneFails() {
        // Before init, getBannerSizes gives the single code -1. After init, the default
        // Robolectric screen offers 0, 2 and 5, and code 9, which is not offered, fails with
        // errorCode 2.
        assertEquals(listOf(-1), sizes())
        init()
        assertEquals(listOf(0, 2, 5), sizes())
        sizes().forEach { load(it, true) }
        assertEquals(3, host.levels("Yandex.OnLoaded").size)
        load(9, true)
        assertEquals(listOf(loaded(errorCode = 2)), host.levels("Yandex.OnLoadFailed"))
    }

    /**
     * The large qualifier gives a bigger screen, which adds codes 1, 3 and 4 to the list.
     */
    @Test
    @Config(qualifiers = "large")
    fun aLargeScreenOffersAndLoadsEveryCode() {
        init()
        assertEquals(listOf(0, 1, 2, 3, 4, 5), sizes())
        sizes().forEach { load(it, true) }
        assertEquals(6, host.levels("Yandex.OnLoaded").size)
    }

    @Test
    fun xAndYAboveMinusOnePlaceTheScaledContainerElseTheAlignmentDoes() {
        // With x=10 and y=20 at scale 2, the container sits at (20, 40) with top-left gravity.
        // Once x is -1, the alignment strings decide again, giving right and bottom.
        init()
        load(0, true, x = 10.0, y = 20.0)
        assertEquals(20f, container().x)
        assertEquals(40f, container().y)
        assertEquals(Gravity.TOP or Gravity.LEFT, (container().layoutParams as FrameLayout.LayoutParams).gravity)
        load(0, true, x = -1.0, y = 20.0, hAlign = "right")
        assertEquals(Gravity.RIGHT or Gravity.BOTTOM, (container().layoutParams as FrameLayout.LayoutParams).gravity)
    }

    @Test
    fun destroyingTheActivityDestroysTheBannerView() {
        init()
        load(0, true)
        // Taking the activity through pause, stop and destroy sends DESTROYED to the wrapper's
        // state listeners, after which the container must be empty.
        host.activityController.pause().stop().destroy()
        assertEquals(0, container().childCount)
    }
}
