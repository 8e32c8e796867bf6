/*
 * Wraps an interstitial ad loader for a host runtime context and turns its load and show callbacks
 * into dispatched events whose JSON payload carries the interstitial position ordinal. load builds
 * the loader once, records the unit id and auto-show flag, then requests an ad. The load listener
 * stores the ad and may call show at once. Dismissal and show failure go through cleanupAd, which
 * resets the shared ad, loaded flag and auto-show flag, while clear and dispose also drop the
 * loader.
 */
package com.daldaria.yandexane

import android.app.Activity

import com.adobe.fre.FREContext
import com.google.gson.Gson
import com.daldaria.frekotlin.FreKotlinController
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

class InterstitialController(override var context: FREContext?, private val testAdsEnabled: Boolean) : FreKotlinController {
    override val TAG: String = javaClass.canonicalName

    private val gson = Gson()

    private var interstitialAd: InterstitialAd? = null
    private var adLoader: InterstitialAdLoader? = null
    private var showOnLoad = true
    private var adLoaded: Boolean = false
    private var adUnitId = ""


    private fun initAdLoader(){
        // With no activity no loader is built, so adLoader stays null and the later loadAd call
        // through the safe call does nothing and dispatches no event.
        val activity: Activity = context?.activity ?: return
        adLoader?.setAdLoadListener(null)
        adLoader = InterstitialAdLoader(activity).apply {
            setAdLoadListener(object : InterstitialAdLoadListener {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    adLoaded = true
                    dispatchEvent(Constants.ON_LOADED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
                    if (showOnLoad) {
                        show()
                    }
                }
                override fun onAdFailedToLoad(error: AdRequestError) {
                    adLoaded = false
                    dispatchEvent(Constants.ON_LOAD_FAILED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
                }
            })
        }
    }

    fun load(unitId: String, deviceList: List<String>? = null, targeting: Targeting? = null, autoShowOnLoad: Boolean = true) {
        showOnLoad=autoShowOnLoad
        // Reset first so isLoaded reports false while the new request is in flight.
        adLoaded=false
        if (adLoader == null) {
            initAdLoader()
        }
        // Stored before loading because loadInterstitialAd() reads adUnitId; calling it again
        // reloads the last unit id.
        adUnitId=unitId
        loadInterstitialAd()
    }

    fun loadInterstitialAd(){
        val request = AdRequestConfiguration.Builder(adUnitId).build()
        adLoader?.loadAd(request)
    }

    fun show() {
        val activity: Activity = context?.activity ?: return
        // A show request with no ready ad fails at once with ON_SHOW_FAILED instead of waiting,
        // and the cleanupAd call means an ad still loading will not appear by itself later.
        if (!adLoaded || interstitialAd == null) {
            cleanupAd()
            dispatchEvent(Constants.ON_SHOW_FAILED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
            return
        }
        interstitialAd?.setAdEventListener(object : InterstitialAdEventListener {
            override fun onAdShown() {
                adLoaded = false
                // Each shown ad emits ON_SHOWED and then ON_OPENED, one right after the other.
                dispatchEvent(Constants.ON_SHOWED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
                dispatchEvent(Constants.ON_OPENED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
            }
            override fun onAdFailedToShow(error: AdError) {
                adLoaded = false
                cleanupAd()
                dispatchEvent(Constants.ON_SHOW_FAILED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
            }
            override fun onAdDismissed() {
                cleanupAd()
                dispatchEvent(Constants.ON_CLOSED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
            }
            override fun onAdClicked() {
                dispatchEvent(Constants.ON_CLICKED, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
            }
            override fun onAdImpression(impressionData: ImpressionData?) {
                dispatchEvent(Constants.ON_IMPRESSION, gson.toJson(YandexEvent(Position.INTERSTITIAL.ordinal)))
            }
        })
        interstitialAd?.show(activity)
        // Cleared as soon as show is called, so a second show call on the same ad sees adLoaded
        // false and reports ON_SHOW_FAILED.
        adLoaded = false
    }

    /**
     * Needs both the flag and the stored ad, since cleanupAd can drop the ad independently of a
     * load result.
     */
    fun isLoaded() = adLoaded && interstitialAd != null

    fun clear() {
        destroy()
        adLoaded = false
    }

    fun dispose() = destroy()

    /**
     * With adLoader set to null, the next load call runs initAdLoader again and builds a fresh
     * loader.
     */
    private fun destroy(){
        adLoader?.setAdLoadListener(null)
        adLoader = null
        cleanupAd()
    }

    // Detaches the listener and drops the current ad; also cancels any pending auto-show.
    private fun cleanupAd() {
        showOnLoad = false
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null
        adLoaded = false
    }
}
