package wrappers;

import java.util.Timer;

import ads.AdManager;
import app.support.AppCallbacks;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

/**
 * Two roles, picked by the constructor. Without an argument it is the load listener of a Yandex
 * rewarded ad for its owner (an AdManager), shown on arrival when showAfterLoad is set. With an
 * interval it holds the repeating Timer that its user schedules (timer, running) and stops.
 */
public final class AdWrapper implements RewardedAdLoadListener {
    public AdManager owner;
    public boolean showAfterLoad;
    public long intervalMs;
    public Timer timer;
    public boolean running;

    public AdWrapper() {
    }

    public AdWrapper(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    /**
     * Cancels the timer, if any; safe to call more than once.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        owner.yandexRewardedAd = ad;
        // The events (shown, reward, dismissed) reach the owner through AppCallbacks.
        ad.setAdEventListener(new AppCallbacks(this, 14));
        if (showAfterLoad) {
            ad.show(owner.activity);
        }
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        owner.yandexRewardedAd = null;
        // The last fallback failed: no ad will come, so the waiting dialog a show request opened
        // is closed.
        if (showAfterLoad && owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
    }
}
