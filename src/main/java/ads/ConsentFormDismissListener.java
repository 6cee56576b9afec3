/*
 * Takes the consent form's dismissal and ignores it, including any FormError, so nothing follows
 * when the form closes.
 */
package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError formError) {
    }
}
