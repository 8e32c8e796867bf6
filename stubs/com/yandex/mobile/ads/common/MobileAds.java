// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): the SDK's settings are
// taken and dropped; initialization reports completion on the main looper.
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {}

    public static void setUserConsent(boolean consent) {}

    public static void setLocationConsent(boolean consent) {}

    public static void setAgeRestrictedUser(boolean ageRestricted) {}

    public static void enableLogging(boolean enabled) {}

    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationCompleted);
    }
}
