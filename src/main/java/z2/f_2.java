package z2;

import java.io.Closeable;

/** Closes a stream after a failure, keeping the close error as suppressed (library internals). */
public final class f_2 {
    private f_2() {
    }

    public static void e(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            if (cause != null) {
                cause.addSuppressed(t);
            }
        }
    }
}
