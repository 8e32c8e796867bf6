// Stand-in for the Yandex Mobile Ads SDK (an ad service, not served here): why a load failed.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** The code this stand-in gives a request that it refuses. */
    public static final int INVALID_REQUEST = 2;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AdRequestError(" + code + ", " + description + ")";
    }
}
