package app.serial.cache;

/** Picks the serializer cache kind (library internals). */
public final class CacheConfig {
    public static final boolean usePrimary = true;

    private CacheConfig() {
    }
}
