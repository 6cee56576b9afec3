// Stand-in for part of the AppMetrica SDK (io.appmetrica.analytics), which is not served here and
// which the app reaches only from library internals. Written from the app's calls only; it sends
// nothing.
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.protobuf.nano.MessageNano;

import java.nio.charset.StandardCharsets;

/** The stored form of the remote permissions: their names, one a line. */
public final class f_2 extends MessageNano {
    public String[] a = new String[0];

    @Override
    protected byte[] toBytes() {
        return String.join("\n", a).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected void readBytes(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8);
        a = text.isEmpty() ? new String[0] : text.split("\n");
    }
}
