package json;

/** Hands out byte buffers (library internals). */
public final class BytePool {
    public static final BytePool shared = new BytePool();

    public byte[] take(int size) {
        return new byte[size];
    }
}
