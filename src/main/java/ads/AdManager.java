/*
 * Runs the screen's ads: an AdMob banner and rewarded ad, Yandex banner and rewarded ads, and the
 * consent check that comes before them. Every load path first checks isAdsAllowed, so a premium
 * user gets nothing loaded and the banner views are hidden. The constructor starts AdMob
 * initialization, whose listener loads the AdMob rewarded ad, and it also loads a Yandex rewarded
 * ad at once. attach runs the consent refresh and then the banner set-up. The public fields are
 * state shared with the listener classes, which read and write rewardedAd, yandexBanner,
 * showPending and dialog.
 */
package ads;

import wrappers.AdWrapper;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import app.handlers.BaseActivity;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import util.AppUtils;

public final class AdManager {
    /**
     * activity supplies the Context for every ad and consent call; host is the one told, through
     * onRewardedAdFinished, when a pending rewarded ad is dismissed.
     */
    public final BaseActivity activity, host;
    public ConsentInformation consentInfo;
    public AdView adView;
    public BannerAdView yandexBanner;
    public RewardedAd rewardedAd;
    public com.yandex.mobile.ads.rewarded.RewardedAd yandexRewardedAd;
    public LinearLayout adLayout;
    public AppCompatDialog dialog;
    /**
     * FullScreenAdCallback reads this on dismissal and, when true, resets it and notifies host;
     * RewardedAdLoadListener sets it to false on every AdMob load.
     */
    public boolean showPending = false;

    public AdManager(BaseActivity act, BaseActivity hst) {
        activity = act;
        host = hst;
        // Nothing starts for premium users. Each step is wrapped, so an SDK failure leaves the
        // manager usable with no ads.
        if (isAdsAllowed()) {
            try {
                MobileAds.initialize(activity, new AdsInitListener(this));
            } catch (Exception ignored) {
            }
            try {
                loadYandexRewarded(false);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Static with an explicit manager. showPending becomes the listener's showAfterLoad, so true
     * shows the ad as soon as it loads. A thrown exception is swallowed and leaves rewardedAd
     * unchanged.
     */
    public static void loadRewarded(AdManager manager, boolean showPending) {
        boolean allowed = isAdsAllowed();
        if (!allowed) return;
        try {
            RewardedAd.load(manager.activity, "YOUR_ADMOB_REWARDED_UNIT_ID", new AdRequest.Builder().build(),
                    new RewardedAdLoadListener(manager, showPending));
        } catch (Exception ignored) {
        }
    }

    public static boolean isAdsAllowed() {
        // Both checks must report no premium; if either one does, every ad path is turned off.
        return !PremiumActivity.hasActivePremium() && !AppUtils.isPremium();
    }

    public static void setVisible(View view, boolean flag) {
        // GONE rather than INVISIBLE, so hidden ad views take no layout space. A null view is
        // ignored, which lets callers hide views that were never found.
        if (view != null) view.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Releases every ad reference so the next load starts fresh. The Yandex rewarded listener is
     * detached first, so no late event reaches this manager. The AdMob rewarded ad is only
     * dereferenced.
     */
    public void destroyAds() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (yandexBanner != null) {
            yandexBanner.destroy();
            yandexBanner = null;
        }
        if (yandexRewardedAd != null) {
            yandexRewardedAd.setAdEventListener(null);
            yandexRewardedAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    /**
     * Each call makes a new loader. The result goes to an AdWrapper that holds this manager as
     * owner and b as showAfterLoad.
     */
    public void loadYandexRewarded(boolean b) {
        if (!isAdsAllowed()) return;
        RewardedAdLoader yL = new RewardedAdLoader(activity);
        AdWrapper adWr = new AdWrapper();
        adWr.owner = this;
        adWr.showAfterLoad = b;
        yL.setAdLoadListener(adWr);
        AdRequestConfiguration rC = new AdRequestConfiguration.Builder("YOUR_YANDEX_REWARDED_UNIT_ID").build();
        yL.loadAd(rC);
    }

    /**
     * Resumes the AdMob banner only while it is visible. If premium was gained since set-up, it
     * hides the layout and both banners instead.
     */
    public void resumeBanner() {
        if (isAdsAllowed()) {
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                adView.resume();
            }
        } else {
            setVisible(adLayout, false);
            setVisible(adView, false);
            setVisible(yandexBanner, false);
        }
    }

    /**
     * The main screen's set-up: refreshes the consent state (its listeners load and show the form
     * when one is needed), then sets up the banner.
     */
    public void attach(View view) {
        if (isAdsAllowed()) {
            try {
                consentInfo = UserMessagingPlatform.getConsentInformation(activity);
                consentInfo.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                        new ConsentUpdateSuccessListener(this), new ConsentUpdateFailureListener());
            } catch (Exception ignored) {
            }
        }
        // Runs even when ads are off, so initBanner can hide the ad views for premium users.
        initBanner(view);
    }

    public void initBanner(View view) {
        try {
            // adLayout is looked up before the premium check so it can be hidden as well. Any
            // exception, such as a null adView from a missing id, is swallowed and leaves the
            // banner unloaded.
            adLayout = view.findViewById(R.id.adLayout);
            boolean allowed = isAdsAllowed();
            if (allowed) {
                setVisible(adLayout, true);
                adView = view.findViewById(R.id.adView);
                setVisible(adView, true);
                // The listener keeps view so that, if this load fails, it can find the Yandex
                // banner in the same layout.
                adView.setAdListener(new BannerAdListener(this, view));
                adView.loadAd(new AdRequest.Builder().build());
            } else {
                setVisible(adLayout, false);
                setVisible(adView, false);
                setVisible(yandexBanner, false);
            }
        } catch (Exception ignored) {
        }
    }
}
