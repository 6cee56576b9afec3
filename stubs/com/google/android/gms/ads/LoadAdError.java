// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// served here. Written from the app's calls only; it loads no ads and reports "no fill".
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code the SDK gives when no ad could be served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** What every load gets from this stand-in. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill (stand-in SDK serves no ads).");
    }
}
