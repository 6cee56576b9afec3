/*
 * Takes a failed consent form load and does nothing, so ads carry on without the form ever being
 * shown.
 */
package ads;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    @Override
    public void onConsentFormLoadFailure(FormError formError) {
    }
}
