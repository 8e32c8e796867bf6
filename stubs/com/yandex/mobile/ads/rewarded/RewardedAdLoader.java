// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): a load answers later on the
// main looper: it fails for a blank ad unit id and gives an ad otherwise.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class RewardedAdLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {}

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            String adUnitId = configuration.getAdUnitId();
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdFailedToLoad(new AdRequestError(AdRequestError.INVALID_REQUEST, "Ad unit id is blank"));
            } else {
                listener.onAdLoaded(new RewardedAd());
            }
        });
    }
}
