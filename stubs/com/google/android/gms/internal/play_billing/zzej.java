// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which is not
// served here. Written from the app's calls only; it answers unpaid.
// zzej is the library's internal future callback: zzb gets the value, zza the failure.
package com.google.android.gms.internal.play_billing;

public interface zzej<V> {
    void zzb(V value);

    void zza(Throwable throwable);
}
