package cache;

/** A cached entry of three parts (library internals). */
public class CacheEntry {
    public final Object a;
    public final Object b;
    public final Object c;

    public CacheEntry(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
