/*
 * Handles AdMob banner events for one AdManager. A click is logged, and a successful load hides
 * any Yandex banner. A failure with one of four error codes hides the AdMob view and builds a
 * Yandex inline banner in the same layout. The Yandex banner is built at most once per manager,
 * because that step runs only while manager.yandexBanner is null.
 */
package ads;

import android.util.DisplayMetrics;
import android.view.View;

import com.belromex.iptools.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.common.AdRequest;

import callbacks.BannerEventListener;
import util.AppUtils;

public final class BannerAdListener extends AdListener {
    public final AdManager manager;
    public final View view;

    public BannerAdListener(AdManager manager, View view) {
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AppUtils.logEvent("app_click");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        int code = loadAdError.getCode();

        // Fall back to the Yandex banner only for these AdMob error codes
        if (code == 3
                || code == 9
                || code == 0
                || code == 2
        ) {
            AdManager.setVisible(manager.adView, false);
            // Only the first failure that qualifies builds the Yandex banner; later ones just hide
            // the AdMob view.
            if (manager.yandexBanner == null) {
                try {
                    manager.yandexBanner = view.findViewById(R.id.adViewYandex);
                    AdManager.setVisible(manager.yandexBanner, true);
                    manager.yandexBanner.setAdUnitId("YOUR_YANDEX_BANNER_UNIT_ID");
                    int adWidthDp;
                    // The width comes from the laid-out view, or from the screen width when the
                    // view is not measured yet (width 0). Both values are pixels, whatever the
                    // name adWidthDp says.
                    if (manager.yandexBanner.getWidth() != 0) {
                        adWidthDp = manager.yandexBanner.getWidth();
                    } else {
                        DisplayMetrics displayMetrics = manager.activity.getResources().getDisplayMetrics();
                        adWidthDp = displayMetrics.widthPixels;
                    }
                    float density = manager.activity.getResources().getDisplayMetrics().density;
                    // Converts pixels to dp: 1080 px at density 2.75 gives round(392.7) = 393 dp,
                    // and the banner is requested at that width and 50 dp high.
                    int adW = Math.round(adWidthDp / density);
                    manager.yandexBanner.setAdSize(
                            BannerAdSize.inlineSize(manager.activity, adW, 50)
                    );
                    manager.yandexBanner.setBannerAdEventListener(new BannerEventListener(28));
                    manager.yandexBanner.loadAd(new AdRequest.Builder().build());
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // An AdMob fill hides the Yandex banner but does not destroy it, so it stays in
        // manager.yandexBanner.
        AdManager.setVisible(manager.yandexBanner, false);
    }
}
