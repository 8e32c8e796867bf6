// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): showing reports shown, an
// impression, a reward of 10 coins, then dismissed, later on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    private RewardedAdEventListener listener;

    RewardedAd() {}

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShown();
            if (listener != null) listener.onAdImpression(null);
            if (listener != null) listener.onRewarded(new Reward(10, "coins"));
            if (listener != null) listener.onAdDismissed();
        });
    }
}
