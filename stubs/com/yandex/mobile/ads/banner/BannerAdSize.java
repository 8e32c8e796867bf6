// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): a banner's size in dp,
// reached as BannerAdSize.a.fixedSize(...) as the project's code calls it.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public static final Sizes a = new Sizes();

    final int width;
    final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static final class Sizes {
        public BannerAdSize fixedSize(Context context, int width, int height) {
            return new BannerAdSize(width, height);
        }

        public BannerAdSize stickySize(Context context, int width) {
            return new BannerAdSize(width, 50);
        }

        public BannerAdSize inlineSize(Context context, int width, int maxHeight) {
            return new BannerAdSize(width, maxHeight);
        }
    }
}
