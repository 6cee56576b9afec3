// Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which is not
// served here. Written from the app's calls only; it answers unpaid.
// zzco is the library's internal immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

public final class zzco<E> extends AbstractList<E> {
    private final ArrayList<E> items;

    private zzco(Collection<? extends E> source) {
        items = new ArrayList<>(source);
    }

    /** An unmodifiable copy of the given collection. */
    public static <E> zzco<E> zzk(Collection<? extends E> source) {
        return new zzco<>(source);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
