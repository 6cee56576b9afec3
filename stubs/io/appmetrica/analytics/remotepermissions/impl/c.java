// Stand-in for part of the AppMetrica SDK (io.appmetrica.analytics), which is not served here and
// which the app reaches only from library internals. Written from the app's calls only; it sends
// nothing.
package io.appmetrica.analytics.remotepermissions.impl;

import java.util.Arrays;
import java.util.HashSet;

/** Converts the remote permissions model to its stored message and back. */
public final class c {
    public final f_2 a(a_2 model) {
        f_2 message = new f_2();
        message.a = model.a.toArray(new String[0]);
        return message;
    }

    public final a_2 a(f_2 message) {
        return new a_2(new HashSet<>(Arrays.asList(message.a)));
    }
}
