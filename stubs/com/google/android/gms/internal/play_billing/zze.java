// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which is not
// served here. Written from the app's calls only; it answers unpaid.
// zze is the library's internal logger.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zze {
    private zze() {
    }

    /** Logs a warning with its cause. */
    public static void zzm(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
