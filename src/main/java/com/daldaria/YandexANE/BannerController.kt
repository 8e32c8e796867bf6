/*
 * Manages one Yandex banner for an AIR native extension context. load destroys any previous
 * banner, builds a new BannerAdView with the chosen size, and positions the shared FrameLayout
 * container. The listener attaches the banner and container to airView only once the ad arrives,
 * and reports each result to the AIR side as JSON through dispatchEvent. show and hide toggle the
 * container's visibility, reading state the listener writes. clear releases only the banner, while
 * dispose also removes and drops the container, which is created only in init.
 */
package com.daldaria.yandexane

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adobe.fre.FREContext
import com.google.gson.Gson
import com.daldaria.frekotlin.FreKotlinController
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class BannerController(override var context: FREContext?, private val airView: ViewGroup, private val testAdsEnabled: Boolean) :
    FreKotlinController {

    /**
     * Set true only by onAdLoaded; load, a failed load, clear and every call to show set it back
     * to false.
     */
    private var _adLoaded = false
    var adView: BannerAdView? = null
    private val gson = Gson()
    private val isDestroyed = true
    /**
     * Copied from each load call and read by onAdLoaded to choose between show and hide.
     */
    private var _showOnLoad = true
    /**
     * Written only by listener callbacks; load does not reset it, so an earlier LOADED value
     * remains until the new request resolves.
     */
    private var adState = AdState.LOADING

    /**
     * Wraps the banner; its layout params and x/y place the ad inside airView.
     */
    private var container: FrameLayout? = null

    init {
        val appContext = context?.activity?.applicationContext
        if (appContext != null) {
            container = FrameLayout(appContext).apply {
                isClickable = false
                val params =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Bottom-centre is only the starting gravity; each load replaces the
                        // container's params.
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    }
                layoutParams = params
            }
        }
    }

    override val TAG: String = javaClass.canonicalName

    enum class AdState {
        LOADING, LOADED, FAILED
    }

    /**
     * Uses the full screen width in dp with a fixed 90 dp height; for example, 1080 px at density
     * 2.75 gives 392 dp.
     */
    private fun getAdSizeAdaptive(): BannerAdSize {
        val displayMetrics = DisplayMetrics()
        context?.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        return BannerAdSize.fixedSize(context?.activity!!, widthDp, 90)
    }

    private fun getAdSizeAdaptiveSticky(): BannerAdSize {
        val displayMetrics = DisplayMetrics()
        context?.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        return BannerAdSize.stickySize(context?.activity!!, widthDp)
    }

    private fun getAdSizeAdaptiveInline(): BannerAdSize {
        val displayMetrics = DisplayMetrics()
        context?.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val widthDp = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        // The height limit is half the screen in dp, so 2400 px at density 3.0 gives 400.
        val heightDp = (displayMetrics.heightPixels / displayMetrics.density).toInt() / 2
        return BannerAdSize.inlineSize(context?.activity!!, widthDp, heightDp)
    }

    private fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    private fun logError(message: String) {
        Log.e(TAG, message)
    }

    /**
     * The size code picks the banner size. The view joins the container only in onAdLoaded, so
     * nothing is shown before the ad arrives.
     */
    @Suppress("UNUSED_PARAMETER")
    fun load(unitId: String, size: Int, deviceList: List<String>?, targeting: Targeting?, x: Float, y: Float, hAlign: String, vAlign: String, showOnLoad: Boolean) {
        logDebug("Loading ad with unitId: $unitId and size: $size")
        _adLoaded = false
        _showOnLoad = showOnLoad

        // Clean up existing ad view
        adView?.let { ad ->
            if (ad.parent == container) {
                container?.removeView(ad)
            }
            // The previous view is destroyed before the reference is replaced, so at most one
            // banner is kept.
            ad.destroy()
        }

        val appContext = context?.activity?.applicationContext
        if (appContext == null) {
            logError("Context is null, cannot load ad.")
            return
        }

        adView = BannerAdView(appContext).apply {
            adUnitId = unitId
            setBannerAdEventListener(createBannerAdEventListener())
        }
        logDebug("Ad view created.")

        adView?.let { ad ->
            when (size) {
                0 -> ad.setAdSize(BannerAdSize.fixedSize(appContext, 320, 50))
                1 -> ad.setAdSize(BannerAdSize.fixedSize(appContext, 728, 90))
                2 -> ad.setAdSize(BannerAdSize.fixedSize(appContext, 300, 250))
                3 -> ad.setAdSize(getAdSizeAdaptiveSticky())
                4 -> ad.setAdSize(getAdSizeAdaptiveInline())
                5 -> ad.setAdSize(getAdSizeAdaptive())
                else -> {}
            }
            ad.loadAd(createAdRequest())

            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // Both coordinates must be above -1, otherwise alignment is used; for example, x=10
            // and y=-1 falls back to hAlign and vAlign. Explicit coordinates move the container
            // itself and pin it top-left.
            if (x > -1f && y > -1f) {
                container?.x = x
                container?.y = y
                params.gravity = Gravity.TOP or Gravity.LEFT
            } else {
                params.gravity = getGravityForAlignment(hAlign, vAlign)
            }

            // These params position the container within airView, not the banner within the
            // container.
            container?.layoutParams = params
        }
    }

    private fun createBannerAdEventListener(): BannerAdEventListener {
        return object : BannerAdEventListener {
            override fun onAdLoaded() {
                adState = AdState.LOADED
                logDebug("Ad successfully loaded.")
                _adLoaded = true
                // The banner and container are attached when an ad first arrives; once attached,
                // later loads reuse the container already in airView.
                if (adView?.parent == null) {
                    container?.addView(adView)
                }
                if (container?.parent == null) {
                    airView.addView(container)
                }
                // adState and _adLoaded are set above, so a show call from here passes its checks.
                if (_showOnLoad) {
                    show()
                } else {
                    hide()
                }
                // Every event carries the BANNER ordinal; only the failure event adds the error
                // code.
                dispatchEvent(Constants.ON_LOADED, gson.toJson(YandexEvent(Position.BANNER.ordinal)))
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                adState = AdState.FAILED
                _adLoaded = false
                logError("Ad failed to load: ${adRequestError.code}")
                trace(adRequestError.toString())
                trace(adRequestError.description)
                dispatchEvent(Constants.ON_LOAD_FAILED, gson.toJson(YandexEvent(Position.BANNER.ordinal, adRequestError.code)))
            }

            override fun onAdClicked() {
                logDebug("Ad clicked.")
                dispatchEvent(Constants.ON_CLICKED, gson.toJson(YandexEvent(Position.BANNER.ordinal)))
            }

            override fun onImpression(impressionData: ImpressionData?) {
                logDebug("Ad impression recorded.")
                dispatchEvent(Constants.ON_IMPRESSION, gson.toJson(YandexEvent(Position.BANNER.ordinal)))
            }

            override fun onLeftApplication() {
                logDebug("User left application.")
                dispatchEvent(Constants.ON_LEFTAPPLICATION, gson.toJson(YandexEvent(Position.BANNER.ordinal)))
            }

            override fun onReturnedToApplication() {
                logDebug("User returned to application.")
                dispatchEvent(Constants.ON_RETURNEDTOAPPLICATION, gson.toJson(YandexEvent(Position.BANNER.ordinal)))
            }
        }
    }

    /**
     * If building throws, the same builder is tried once more, and a second exception propagates
     * to load.
     */
    private fun createAdRequest(): AdRequest {
        return try {
            AdRequest.Builder().build()
        } catch (e: Exception) {
            logError("Error creating ad request: ${e.message}")
            AdRequest.Builder().build()
        }
    }

    /**
     * Unknown strings fall back to centre-horizontal and bottom; for example, "left" with "middle"
     * gives LEFT or BOTTOM.
     */
    private fun getGravityForAlignment(hAlign: String, vAlign: String): Int {
        val hGravity = when(hAlign) {
            "left" -> Gravity.LEFT
            "center" -> Gravity.CENTER_HORIZONTAL
            "right" -> Gravity.RIGHT
            else -> Gravity.CENTER_HORIZONTAL
        }

        val vGravity = when(vAlign) {
            "top" -> Gravity.TOP
            "center" -> Gravity.CENTER_VERTICAL
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.BOTTOM
        }

        return hGravity or vGravity
    }

    /**
     * Runs clear first so the banner is destroyed before its container leaves airView.
     */
    fun dispose() {
        logDebug("Disposing ad resources.")
        clear()
        airView.removeView(container)
        container = null
        adView = null
    }

    /**
     * Does nothing when no banner exists. The listener is removed before destroy, and the
     * container stays attached for a later load.
     */
    fun clear() {
        if (adView != null) {
            container?.removeView(adView)
            val oldAdView = adView
            adView?.setBannerAdEventListener(null)
            adView = null
            _adLoaded = false
            oldAdView?.destroy()
        }
    }

    fun show() {
        // Requires the banner to sit inside the container with adState LOADED. _adLoaded is
        // cleared on both paths, so isLoaded turns false after any show call.
        if (!_adLoaded || adView == null || adView?.parent != container || adState != AdState.LOADED) {
            logError("Ad is not loaded, cannot show.")
            _adLoaded = false
            return
        }
        container?.visibility = View.VISIBLE
        _adLoaded = false
    }

    fun isLoaded(): Boolean {
        return _adLoaded && adView != null
    }

    /**
     * Only changes visibility; the banner stays attached and loaded.
     */
    fun hide() {
        container?.visibility = View.GONE
    }

    /**
     * Large and xlarge screens get all six size codes, others get 0, 2 and 5; a missing context
     * yields null, which also gets the short list.
     */
    fun getBannerSizes(): IntArray {
        val screenSize: Int? = context?.activity?.resources?.configuration?.screenLayout?.and(Configuration.SCREENLAYOUT_SIZE_MASK)
        return if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            intArrayOf(0, 1, 2, 3, 4, 5)
        else intArrayOf(0, 2, 5)
    }
}
