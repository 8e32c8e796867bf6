/*
 * Wraps the Yandex rewarded-ad loader and ad, and reports each step of their lifecycle to the FRE
 * context through dispatchEvent as JSON with the REWARD position. Control runs from load through
 * initAdLoader and loadRewardedAd to the load listener, which stores the ad and, if showOnLoad is
 * set, calls show. Show attaches the event listener and displays the ad. The fields rewardedAd,
 * adLoaded and showOnLoad are shared between these callbacks, so show only succeeds after a load
 * has finished.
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
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

class RewardedVideoController(override var context: FREContext?, private val testAdsEnabled: Boolean) : FreKotlinController {

    private val gson: Gson = Gson()
    private var rewardedAd: RewardedAd? = null
    private var showOnLoad: Boolean = true
    private var adLoaded: Boolean = false
    private var adLoader: RewardedAdLoader? = null
    private var adUnitId: String = ""

    override val TAG: String?
        get() = this.javaClass.canonicalName

    /**
     * Without an activity no loader is created, so the later loadAd call does nothing and no load
     * event is sent.
     */
    private fun initAdLoader() {
        val act: Activity? = context?.activity
        if (act == null) {
            return
        }

        // Detaches the listener from any earlier loader so that its callbacks can no longer change
        // this controller's state.
        adLoader?.setAdLoadListener(null)
        adLoader = RewardedAdLoader(act)
        adLoader?.setAdLoadListener(object : RewardedAdLoadListener {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                adLoaded = true
                dispatchEvent(Constants.ON_LOADED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
                // Auto-show uses the flag captured by the latest load call; cleanupAd clears it.
                if (showOnLoad) {
                    show()
                }
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                adLoaded = false
                dispatchEvent(Constants.ON_LOAD_FAILED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            }
        })

    }

    fun load(unitId: String, deviceList: List<String>? = null,
             targeting: Targeting? = null, autoShowOnLoad: Boolean = true) {
        showOnLoad = autoShowOnLoad
        // Reset first so that isLoaded reports false until this new request finishes.
        adLoaded = false

        // One loader is reused across loads; after destroy it is null and is created again here.
        if (adLoader == null) {
            initAdLoader()
        }

        adUnitId = unitId
        loadRewardedAd()
    }

    fun loadRewardedAd() {
        val adRequestConfiguration: AdRequestConfiguration =
            AdRequestConfiguration.Builder(adUnitId).build()
        adLoader?.loadAd(adRequestConfiguration)
    }

    fun show() {
        val act: Activity = context?.activity ?: return
        // A call before any load finishes, or after cleanup, sends ON_SHOW_FAILED at once and also
        // clears showOnLoad.
        if (!adLoaded || rewardedAd == null) {
            cleanupAd()
            dispatchEvent(Constants.ON_SHOW_FAILED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            return
        }
        rewardedAd?.setAdEventListener(object : RewardedAdEventListener {
            override fun onAdShown() {
                // A shown ad cannot be shown again, so the loaded state ends here.
                adLoaded = false
                dispatchEvent(Constants.ON_SHOWED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
                dispatchEvent(Constants.ON_OPENED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            }

            override fun onAdFailedToShow(adError: AdError) {
                adLoaded = false
                cleanupAd()
                dispatchEvent(Constants.ON_SHOW_FAILED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            }

            // Dismissal releases the ad, so a new load is needed before the next show.
            override fun onAdDismissed() {
                cleanupAd()
                dispatchEvent(Constants.ON_CLOSED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            }

            override fun onAdClicked() {
                dispatchEvent(Constants.ON_CLICKED, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            }

            override fun onAdImpression(impressionData: ImpressionData?) {
                dispatchEvent(Constants.ON_IMPRESSION, gson.toJson(YandexEvent(Position.REWARD.ordinal)))
            }

            override fun onRewarded(reward: Reward) {
                dispatchEvent(Constants.ON_REWARDED, gson.toJson(YandexEventWithReward(Position.REWARD.ordinal, 0, reward.amount, reward.type)))
            }
        })

        rewardedAd?.show(act)
        // Cleared right after the show request so that a second show call fails even before
        // onAdShown fires.
        adLoaded = false
    }

    fun isLoaded(): Boolean {
        return adLoaded && rewardedAd != null
    }

    fun clear() {
        destroy()
    }

    fun dispose() {
        destroy()
    }

    private fun destroy() {
        adLoader?.setAdLoadListener(null)
        adLoader = null
        cleanupAd()
    }

    /**
     * Also clears showOnLoad, so an ad loaded later is not shown automatically unless load sets
     * the flag again.
     */
    private fun cleanupAd() {
        showOnLoad = false
        rewardedAd?.setAdEventListener(null)
        rewardedAd = null
        adLoaded = false
    }
}
