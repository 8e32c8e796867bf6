/*
 * Holds the ad lifecycle event-name strings, each prefixed with "Yandex." like the consent names
 * in ConsentEvent.
 */
package com.daldaria.yandexane

object Constants {
    const val ON_LOADED: String = "Yandex.OnLoaded"
    const val ON_LOAD_FAILED: String = "Yandex.OnLoadFailed"
    const val ON_IMPRESSION: String = "Yandex.OnImpression"
    const val ON_SHOWED: String = "Yandex.OnShowed"
    const val ON_SHOW_FAILED: String = "Yandex.OnShowFailed"
    const val ON_CLICKED: String = "Yandex.OnClicked"
    const val ON_OPENED: String = "Yandex.OnOpened"
    const val ON_LEFTAPPLICATION: String = "Yandex.OnLeftApplication"
    const val ON_RETURNEDTOAPPLICATION: String = "Yandex.OnReturnedApplication"
    const val ON_CLOSED: String = "Yandex.OnClosed"
    /**
     * Unlike the other names here, this value starts with lowercase "on", so listeners must match
     * it exactly as written.
     */
    const val ON_REWARDED: String = "Yandex.onRewarded"
}
