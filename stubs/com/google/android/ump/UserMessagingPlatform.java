// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
// which is not served here. Written from the app's calls only; there is no consent service, so
// consent requests and form loads fail.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    /** Error code the stand-in gives: no consent service can be reached. */
    static final int INTERNET_ERROR = 2;

    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    /** One process-wide object: status unknown, no form, and every update request fails. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new ConsentInformation() {
                @Override
                public int getConsentStatus() {
                    return ConsentStatus.UNKNOWN;
                }

                @Override
                public boolean isConsentFormAvailable() {
                    return false;
                }

                @Override
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                        OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
                    new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(
                            new FormError(INTERNET_ERROR, "No consent service (stand-in SDK).")));
                }
            };
        }
        return information;
    }

    /** No form can be had here: the failure listener is told, on the main thread. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentFormLoadFailure(
                new FormError(INTERNET_ERROR, "No consent form (stand-in SDK).")));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
