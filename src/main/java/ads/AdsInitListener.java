/*
 * Waits for AdMob initialization to finish, then starts the first AdMob rewarded load with
 * showAfterLoad false, so the ad is only stored in the manager.
 */
package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final AdManager manager;

    public AdsInitListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        AdManager.loadRewarded(manager, false);
    }
}
