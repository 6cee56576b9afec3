// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
// Written from the app's calls only; it loads no ads and reports "no fill".
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);
}
