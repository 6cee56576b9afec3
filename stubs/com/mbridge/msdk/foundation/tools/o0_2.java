// Stand-in for part of the Mintegral (MBridge) ads SDK (com.mbridge.msdk), which is not served here.
// Written from the app's calls only.
// o0_2 is the SDK's logger: a logs an error line, b a debug line.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class o0_2 {
    private o0_2() {
    }

    public static void a(String tag, String message) {
        Log.e(tag, message);
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
