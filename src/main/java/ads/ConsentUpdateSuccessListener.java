/*
 * Runs after the consent information refresh. When a consent form is available and ads are still
 * allowed, it loads the form and passes it to ConsentFormLoadSuccessListener, which decides
 * whether to show it.
 */
package ads;

import app.handlers.BaseActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final AdManager manager;

    public ConsentUpdateSuccessListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (manager.consentInfo.isConsentFormAvailable()) {
            BaseActivity act = manager.activity;
            // Premium is checked again here, because it may have been granted while the update
            // ran.
            if (AdManager.isAdsAllowed()) {
                try {
                    UserMessagingPlatform.loadConsentForm(act, new ConsentFormLoadSuccessListener(manager, act), new ConsentFormLoadFailureListener());
                } catch (Exception ignored) {
                }
            }
        }
    }
}
