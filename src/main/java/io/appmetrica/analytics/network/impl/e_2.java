/*
 * Stream and map helpers. One reads a supplied stream into a byte array under a size limit, and
 * the other makes an unmodifiable copy of a map.
 */
package io.appmetrica.analytics.network.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

public abstract class e_2 {
    // Reads the provided stream until it ends or more than the limit has been read;
    // any failure yields an empty array.
    public static byte[] a(int limit, Function0 streamProvider) {
        try {
            InputStream stream = (InputStream) streamProvider.invoke();
            if (stream == null) {
                return new byte[0];
            }
            byte[] bytes;
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[8192];
                    int total = 0;
                    while (true) {
                        int read = stream.read(buffer);
                        // The limit is checked after each read, so the result can exceed it by up
                        // to one 8192-byte chunk. With limit 10000 and a long stream of full
                        // reads, two chunks (16384 bytes) are kept and the third read is
                        // discarded.
                        if (-1 == read || total > limit) {
                            break;
                        }
                        if (read > 0) {
                            output.write(buffer, 0, read);
                            total += read;
                        }
                    }
                    bytes = output.toByteArray();
                } catch (Throwable e) {
                    // A failed read keeps nothing of what was already read, and the method then
                    // returns an empty array.
                    bytes = null;
                }
                output.close();
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            stream.close();
            return bytes != null ? bytes : new byte[0];
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    public static final Map a(Map map) {
        // Because of the copy, later changes to the given map are not seen. A null map throws from
        // the HashMap constructor.
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
