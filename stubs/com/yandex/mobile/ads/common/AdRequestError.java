// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
// Written from the app's calls only; it loads no ads and reports "no fill".
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** The code the SDK gives when no ad could be served. */
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /** What every load gets from this stand-in. */
    public static AdRequestError noFill() {
        return new AdRequestError(NO_FILL, "Ad request completed successfully, but there are no ads available (stand-in SDK).");
    }
}
