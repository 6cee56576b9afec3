/*
 * Takes a failed consent information update and ignores the error, so no consent form is loaded on
 * that run.
 */
package ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
