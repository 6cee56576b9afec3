// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which is not
// served here. Written from the app's calls only; it answers unpaid.
package com.android.billingclient.api;

/** A completed purchase; no purchase is ever made here, so none is created. */
public class Purchase {
    Purchase() {
    }
}
