/*
 * Converts between a_2 values and bytes in MessageNano wire form, passing each direction through
 * field a. fromModel and toModel are the untyped Converter entry points for the two typed methods.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.data.Converter;
import io.appmetrica.analytics.protobuf.nano.MessageNano;

public final class b_2 implements Converter {

    public final c a = new c();

    public final byte[] a(a_2 remotePermissions) {
        return MessageNano.toByteArray(a.a(remotePermissions));
    }

    public final a_2 a(byte[] bArr) {
        try {
            // Parses into a fresh f_2. Parse failures, which MessageNano declares as checked
            // exceptions, leave through sneakyThrow without being declared here.
            return a.a(MessageNano.mergeFrom(new f_2(), bArr));
        } catch (Throwable e) {
            // sneakyThrow never returns, and the throw keyword is only there to satisfy the
            // compiler.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final Object fromModel(Object o) {
        a_2 remotePermissions = (a_2) o;
        return MessageNano.toByteArray(a.a(remotePermissions));
    }

    @Override
    public final Object toModel(Object o) {
        return a((byte[]) o);
    }

    // Rethrows the parse exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
