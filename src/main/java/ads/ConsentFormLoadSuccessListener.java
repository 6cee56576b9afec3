/*
 * Shows a loaded consent form only when the manager's consent information still reports REQUIRED;
 * in any other case the loaded form is dropped. It reads manager.consentInfo, which
 * AdManager.attach sets before the update that leads here. Dismissal goes to a listener that
 * ignores it.
 */
package ads;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final AdManager manager;
    public final AppCompatActivity activity;

    public ConsentFormLoadSuccessListener(AdManager manager, AppCompatActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        if (manager.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            ConsentFormDismissListener listener = new ConsentFormDismissListener();
            consentForm.show(activity, listener);
        }
    }
}
