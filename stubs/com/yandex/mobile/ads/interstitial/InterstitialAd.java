// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): showing reports shown, an
// impression, then dismissed, later on the main looper.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd() {}

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShown();
            if (listener != null) listener.onAdImpression(null);
            if (listener != null) listener.onAdDismissed();
        });
    }
}
