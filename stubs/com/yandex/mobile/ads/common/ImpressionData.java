// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): an impression's data.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
