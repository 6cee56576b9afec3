// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump:user-messaging-platform),
// which is not served here. Written from the app's calls only; there is no consent service, so
// consent requests and form loads fail.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
