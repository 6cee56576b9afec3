// Stand-in for a view of the Yandex Mobile Ads SDK (com.monetization.ads.*), which is not served
// here. Written from the app's calls only: no multi-banner is ever shown, so nothing is laid out.
package com.monetization.ads.nativeads.view.pager;

import android.view.View;

public class MultiBannerControlsContainer {
    /** Layout-change hook of the container's controls; with no banner there is nothing to move. */
    public static void b(MultiBannerControlsContainer container, View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
