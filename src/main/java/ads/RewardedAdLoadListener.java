/*
 * Takes the result of an AdMob rewarded load for one manager. On success it stores the ad,
 * attaches FullScreenAdCallback and, if showAfterLoad is true, shows the ad at once. On failure it
 * clears rewardedAd, and for four error codes it switches to a Yandex rewarded load with the same
 * showAfterLoad.
 */
package ads;

import app.support.AppCallbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdLoadListener extends RewardedAdLoadCallback {
    public final AdManager manager;
    public final boolean showAfterLoad;

    public RewardedAdLoadListener(AdManager manager, boolean showAfterLoad) {
        this.manager = manager;
        this.showAfterLoad = showAfterLoad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.rewardedAd = null;
        int code = loadAdError.getCode();
        // Fall back to the Yandex rewarded ad only for these AdMob error codes
        boolean fallback = code == 3
                || code == 9
                || code == 0
                || code == 2;
        if (fallback) {
            manager.loadYandexRewarded(showAfterLoad);
        }
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // showPending is cleared on every load, so a later dismissal notifies host only if
        // something sets the flag again after this point.
        manager.showPending = false;
        manager.rewardedAd = ad;
        ad.setFullScreenContentCallback(new FullScreenAdCallback(this));
        if (showAfterLoad) {
            manager.rewardedAd.show(manager.activity, new AppCallbacks(this, 16));
        }
    }
}
