package json;

/** Hands out char buffers (library internals). */
public final class CharPool {
    public static final CharPool shared = new CharPool();

    public char[] take(int size) {
        return new char[size];
    }
}
