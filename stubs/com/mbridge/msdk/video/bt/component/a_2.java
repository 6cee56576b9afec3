// Stand-in for part of the Mintegral (MBridge) ads SDK (com.mbridge.msdk), which is not served here.
// Written from the app's calls only.
// a_2 is the SDK's error reporter that Helpers.reportError hands a value and an error message to.
package com.mbridge.msdk.video.bt.component;

public interface a_2 {
    void a(Object value, String message);
}
