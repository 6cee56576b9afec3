// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
// which is not served here. Written from the app's calls only; there is no consent service, so
// consent requests and form loads fail.
package com.google.android.ump;

import android.app.Activity;

/** No form is ever loaded here, so no instance of this type exists. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
