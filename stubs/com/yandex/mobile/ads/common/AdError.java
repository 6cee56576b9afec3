// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
// Written from the app's calls only; it loads no ads and reports "no fill".
package com.yandex.mobile.ads.common;

/** Show failures; no ad is ever shown here, so none is made. */
public class AdError {
}
