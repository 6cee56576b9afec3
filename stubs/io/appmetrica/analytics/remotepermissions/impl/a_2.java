// Stand-in for part of the AppMetrica SDK (io.appmetrica.analytics), which is not served here and
// which the app reaches only from library internals. Written from the app's calls only; it sends
// nothing.
package io.appmetrica.analytics.remotepermissions.impl;

import java.util.Set;

/** The remote permissions model: the permissions the SDK may use. */
public final class a_2 {
    public final Set<String> a;

    public a_2(Set<String> permissions) {
        this.a = permissions;
    }
}
