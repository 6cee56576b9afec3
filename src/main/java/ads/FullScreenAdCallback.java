/*
 * Follows a shown AdMob rewarded ad. When the ad appears, it closes the manager's dialog. On
 * dismissal it drops the used ad and preloads the next one without showing it. It tells host the
 * rewarded flow finished only when showPending is set.
 */
package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

import util.AppUtils;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final RewardedAdLoadListener owner;

    public FullScreenAdCallback(RewardedAdLoadListener adListener) {
        this.owner = adListener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        AppUtils.logEvent("app_click");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        owner.manager.rewardedAd = null;
        AdManager.loadRewarded(owner.manager, false);
        if (owner.manager.showPending) {
            owner.manager.showPending = false;
            owner.manager.host.onRewardedAdFinished();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        if (owner.manager.dialog != null) {
            if (owner.manager.dialog.isShowing()) owner.manager.dialog.dismiss();
        }
    }
}
