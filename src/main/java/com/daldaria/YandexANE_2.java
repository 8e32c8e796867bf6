/*
 * Acts as the native extension entry point, creating a YandexANEContext that pairs a new
 * KotlinController with a fixed list of function names; dispose passes on to that context, and
 * initialize does nothing.
 */
package com.daldaria;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.daldaria.yandexane.KotlinController;

public class YandexANE_2 implements FREExtension {

    /**
     * Function names passed to the context constructor together with the controller, in this
     * order.
     */
    private static final String[] FUNCTIONS = {
            "init"
            , "createGUID"

            , "loadBanner"
            , "showBanner"
            , "isLoadedBanner"
            , "clearBanner"

            , "loadInterstitial"
            , "showInterstitial"
            , "clearInterstitial"
            , "getBannerSizes"

            , "setTestDevices"

            /* reward */
            , "loadRewardVideo"
            , "showRewardVideo"
            , "clearRewardVideo"

            , "loadRewardInterstitial"
            , "showRewardInterstitial"

            /* consent */
            , "requestConsentInfoUpdate"
            , "resetConsent"
            , "showConsentForm"
            , "loadAndShowConsentForm"
            , "saveConsentLocally"


            , "isLoadedRewardVideo"
            , "isLoadedInterstitial"

    };

    /**
     * Held statically, so each createContext call overwrites it and dispose reaches only the most
     * recently created context.
     */
    private static YandexANEContext extensionContext;

    @Override
    public FREContext createContext(String s) {
        extensionContext = new YandexANEContext("com.daldaria.YandexANE", new KotlinController(), FUNCTIONS);
        return extensionContext;
    }

    @Override
    public void dispose() {
        extensionContext.dispose();
    }

    @Override
    public void initialize() {
    }
}
