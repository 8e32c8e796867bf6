/*
 * Bridges calls from an AIR native extension to the Yandex Mobile Ads SDK and to a consent
 * controller. Each exported function receives the FREContext and an argument vector, checks the
 * argument count, converts the arguments with the frekotlin helpers and hands the work to a
 * banner, interstitial, rewarded or consent controller. init has to run first: it stores the scale
 * factor and the AIR view and creates the three ad controllers, and until then every ad call finds
 * a null controller and does nothing. Test devices set earlier are passed into each later load,
 * and dispose releases the ad controllers.
 */
package com.daldaria.yandexane

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.adobe.air.AndroidActivityWrapper
import com.adobe.air.FreKotlinActivityResultCallback
import com.adobe.air.FreKotlinStateChangeCallback
import com.adobe.fre.FREContext
import com.adobe.fre.FREObject
import com.daldaria.frekotlin.FREArgv
import com.daldaria.frekotlin.FREArray
import com.daldaria.frekotlin.FreArgException
import com.daldaria.frekotlin.FreKotlinLogger
import com.daldaria.frekotlin.FreKotlinMainController
import com.daldaria.frekotlin.List
import com.daldaria.frekotlin.Boolean
import com.daldaria.frekotlin.Float
import com.daldaria.frekotlin.Int
import com.daldaria.frekotlin.String
import com.daldaria.frekotlin.toFREObject
import com.daldaria.yandexane.extensions.ConsentRequestParameters
import com.yandex.mobile.ads.common.MobileAds
import java.util.UUID

/**
 * Acts as the extension's main controller and also receives activity state and activity result
 * callbacks; every exported function returns null on success, so outcomes reach the AIR side
 * through the controllers, not through return values.
 */
class KotlinController : FreKotlinMainController, FreKotlinStateChangeCallback, FreKotlinActivityResultCallback {

    private var _context: FREContext? = null
    /**
     * Setting the context also hands it to FreKotlinLogger, so trace output follows whichever
     * context is current.
     */
    override var context: FREContext?
        get() = _context
        set(value) {
            _context = value
            FreKotlinLogger.setContext(_context)
        }
    private var bannerController: BannerController? = null
    private var interstitialController: InterstitialController? = null
    private var rewardController: RewardedVideoController? = null
    private var consentController: ConsentController? = null
    /**
     * Assigned only in init; it is the first child of the activity's content view and is given to
     * the banner controller as the place to put banners.
     */
    private lateinit var airView: ViewGroup

    override val TAG: String
        get() {
            return javaClass.canonicalName
        }
    private val TRACE = "TRACE"
    private var deviceList: List<String>? = null
    /**
     * Stays 1.0 until init; it multiplies banner coordinates, so with a factor of 2 an x of 10
     * becomes 20.
     */
    private var scaleFactor: Float = 1.0f


    private fun getConsentController(): ConsentController {
        // Uses the held controller when there is one, otherwise builds one on the current context
        // and holds it.
        return consentController ?: ConsentController(context).also { consentController = it }
    }

    fun createGUID(ctx: FREContext, argv: FREArgv): FREObject? {
        return UUID.randomUUID().toString().toFREObject()
    }

    fun requestConsentInfoUpdate(ctx: FREContext, argv: FREArgv): FREObject? {
        // Too few arguments gives an FreArgException, while an argument that fails to convert
        // below ends the call quietly with null.
        if (argv.size < 2) return FreArgException()

        // Without an attached activity nothing is requested and the call returns null.
        val applicationContext = context?.activity?.applicationContext ?: return null
        val consentParams = ConsentRequestParameters(applicationContext, argv[0]) ?: return null

        val callbackId = String(argv[1]) ?: return null
        trace("Calling requestConsentInfoUpdate with callbackId: $callbackId")

        getConsentController().requestConsentInfoUpdate(consentParams, callbackId)
        return null
    }

    fun resetConsent(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Resetting consent")
        getConsentController().resetConsent()
        return null
    }

    fun showConsentForm(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 1) return FreArgException()

        val callbackId = String(argv[0]) ?: return null
        trace("Showing consent form for callbackId: $callbackId")

        getConsentController().showConsentForm(callbackId)
        return null
    }

    fun loadAndShowConsentForm(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 1) return FreArgException()

        val callbackId = String(argv[0]) ?: return null
        trace("Loading and showing consent form for callbackId: $callbackId")

        getConsentController().loadAndShowConsentForm(callbackId)
        return null
    }

    /**
     * Argument order: a float at index 0, tablet flag, scale factor, test-ads flag, age-restricted
     * flag, consent flag; at least six are required.
     */
    fun init(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 6) return FreArgException()

        Float(argv[0]) ?: return null

        val isTablet = Boolean(argv[1]) == true

        // Comparing with true makes a flag that fails to convert count as false.
        val testAdsEnabled = Boolean(argv[3]) == true
        val isAgeRestrictedUser = Boolean(argv[4]) == true

        val userConsent = Boolean(argv[5]) == false

        val activity = ctx.activity ?: return null
        val context = activity.applicationContext ?: return null
        // A scale factor that fails to convert falls back to 1.
        scaleFactor = Float(argv[2]) ?: 1f

        // Assumes the content view's first child is a ViewGroup; any other view makes the cast
        // throw.
        val rootView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        airView = rootView.getChildAt(0) as ViewGroup

        // Consent and age settings go to MobileAds before initialize is called; one flag feeds
        // both user and location consent.
        MobileAds.setUserConsent(userConsent)
        MobileAds.setLocationConsent(userConsent)
        MobileAds.setAgeRestrictedUser(isAgeRestrictedUser)
        // The callback only traces once the SDK reports it is ready.
        MobileAds.initialize(context) {
            trace("Yandex Ads SDK initialized")
        }
        MobileAds.enableLogging(true)

        // The banner controller takes the context held by this controller, while the interstitial
        // and rewarded controllers take the context passed to this call.
        bannerController = BannerController(_context, airView, testAdsEnabled)
        interstitialController = InterstitialController(ctx, testAdsEnabled)
        rewardController = RewardedVideoController(ctx, testAdsEnabled)
        return null
    }

    fun setTestDevices(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 1) return FreArgException()
        // Replaces the whole list; only loads started after this call receive the new devices.
        deviceList = List(FREArray(argv[0]))
        return null
    }

    fun loadBanner(ctx: FREContext, argv: FREArgv): FREObject? {
        // Argument order is unit id, size, targeting, x, y (-1 for either falls back to the
        // alignment), hAlign, vAlign, show-on-load.
        if (argv.size < 8) return FreArgException()
        val adUnitId = String(argv[0]) ?: return null
        val adSize = Int(argv[1]) ?: return null
        val targeting = Targeting(argv[2])
        val x = Float(argv[3]) ?: return null
        val y = Float(argv[4]) ?: return null
        val hAlign = String(argv[5]) ?: return null
        val vAlign = String(argv[6]) ?: return null
        val showOnLoad = Boolean(argv[7]) == true

        trace("Loading banner: $adUnitId, size: $adSize showonLoad : $showOnLoad")
        // Coordinates are scaled before they are passed on, and the current test-device list goes
        // with each load.
        bannerController?.load(
                adUnitId,
                adSize,
                deviceList = deviceList,
                targeting = targeting,
                x = x * scaleFactor,
                y = y * scaleFactor,
                hAlign = hAlign,
                vAlign = vAlign,
                showOnLoad = showOnLoad
        )
        return null
    }

    fun showBanner(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Showing banner")
        bannerController?.show()
        return null
    }

    /**
     * Returns a Kotlin Boolean, not an FREObject, and null when init has not created the banner
     * controller.
     */
    fun isLoadedBanner(ctx: FREContext, argv: FREArgv): Boolean? {
        trace("isLoaded banner" + bannerController?.isLoaded())
        return bannerController?.isLoaded()
    }

    fun clearBanner(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Clearing banner")
        bannerController?.clear()
        return null
    }

    fun getBannerSizes(ctx: FREContext, argv: FREArgv): FREObject? {
        // With no banner controller the result is a one-element array holding -1, which callers
        // can tell apart from real sizes.
        val sizes = bannerController?.getBannerSizes() ?: return FREArray(intArrayOf(-1))
        return FREArray(sizes)
    }

    fun loadInterstitial(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 3) return FreArgException()
        val unitId = String(argv[0]) ?: return null
        // Targeting is built without a null check, unlike the other arguments.
        val targeting = Targeting(argv[1])
        val showOnLoad = Boolean(argv[2]) == true
        trace("Loading interstitial: $unitId")
        interstitialController?.load(unitId, deviceList, targeting, showOnLoad)
        return null
    }

    fun clearInterstitial(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Clearing Interstitial")
        interstitialController?.clear()
        return null
    }

    fun isLoadedInterstitial(ctx: FREContext, argv: FREArgv): Boolean? {
        trace("isLoaded Interstitial" + interstitialController?.isLoaded())
        return interstitialController?.isLoaded()
    }

    fun showInterstitial(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Showing interstitial")
        interstitialController?.show()
        return null
    }

    fun loadRewardVideo(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 3) return FreArgException()
        val unitId = String(argv[0]) ?: return null
        val targeting = Targeting(argv[1])
        val showOnLoad = Boolean(argv[2]) == true
        trace("Loading reward video: $unitId")
        rewardController?.load(unitId, deviceList, targeting, showOnLoad)
        return null
    }


    fun isLoadedRewardVideo(ctx: FREContext, argv: FREArgv): Boolean? {
        trace("isLoaded RewardVideo" + rewardController?.isLoaded())
        return rewardController?.isLoaded()
    }

    fun showRewardVideo(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Showing reward video")
        rewardController?.show()
        return null
    }

    fun clearRewardVideo(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Clearing reward Video")
        rewardController?.clear()
        return null
    }

    /**
     * Uses the same rewarded controller as the reward video functions, so its loaded state, show
     * and clear are shared with them.
     */
    fun loadRewardInterstitial(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 3) return FreArgException()
        val adUnitId = String(argv[0]) ?: return null
        val targeting = Targeting(argv[1])
        val showOnLoad = Boolean(argv[2]) == true
        trace("Loading reward interstitial: $adUnitId")
        rewardController?.load(adUnitId, deviceList, targeting, showOnLoad)
        return null
    }

    fun saveConsentLocally(ctx: FREContext, argv: FREArgv): FREObject? {
        if (argv.size < 2) return FreArgException()
        // Here a flag that fails to convert ends the call, unlike the "== true" checks elsewhere.
        val consented = Boolean(argv[0]) ?: return null
        val context = ctx.activity?.applicationContext ?: return null
        trace("Saving GDPR consent locally: $consented")
        // Saving goes through the lazily created consent controller, so it works even before init.
        getConsentController().saveConsentLocally(context, consented)
        return null
    }

    fun showRewardInterstitial(ctx: FREContext, argv: FREArgv): FREObject? {
        trace("Showing reward interstitial")
        rewardController?.show()
        return null
    }

    /**
     * No activity result is handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Each ad controller is disposed and then set to null, so later calls through this object do
     * nothing; the consent controller is left as it is.
     */
    override fun dispose() {
        super.dispose()
        trace("Disposing all controllers")
        rewardController?.dispose()
        rewardController = null

        bannerController?.dispose()
        bannerController = null

        interstitialController?.dispose()
        interstitialController = null
    }

    /**
     * Only DESTROYED acts, destroying the banner's ad view directly; RESUMED and PAUSED are only
     * traced.
     */
    override fun onActivityStateChanged(activityState: AndroidActivityWrapper.ActivityState?) {
        when (activityState) {
            AndroidActivityWrapper.ActivityState.RESUMED -> {
                trace("Activity RESUMED")

            }
            AndroidActivityWrapper.ActivityState.PAUSED -> {
                trace("Activity PAUSED")

            }
            AndroidActivityWrapper.ActivityState.DESTROYED -> {
                trace("Activity DESTROYED")
                bannerController?.adView?.destroy()

            }
            else -> {}
        }
    }

    /**
     * Configuration changes are ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
    }

}
