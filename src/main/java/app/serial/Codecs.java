/*
 * Builds four process-wide serializer caches, one for each pairing of compact or standard with the
 * plain or list factory. The flag is read once, when the class is initialized, so changing it
 * later does not swap the caches.
 */
package app.serial;

import app.serial.cache.CacheConfig;
import app.serial.cache.FallbackCache;
import app.serial.cache.ParametrizedSerializerCache;
import app.serial.cache.PrimaryCache;
import app.serial.cache.SerializerCache;

/**
 * Shared caches; {@link CacheConfig#usePrimary} picks the cache implementation.
 */
public abstract class Codecs {
    public static final SerializerCache compactCodec = CacheConfig.usePrimary
            ? new PrimaryCache(CodecFactory.COMPACT)
            : new FallbackCache(CodecFactory.COMPACT);

    public static final SerializerCache standardCodec = CacheConfig.usePrimary
            ? new PrimaryCache(CodecFactory.STANDARD)
            : new FallbackCache(CodecFactory.STANDARD);

    /**
     * The list caches are typed ParametrizedSerializerCache, so both cache classes must implement
     * that type as well as SerializerCache.
     */
    public static final ParametrizedSerializerCache compactListCodec = CacheConfig.usePrimary
            ? new PrimaryCache(ListCodecFactory.COMPACT)
            : new FallbackCache(ListCodecFactory.COMPACT);

    public static final ParametrizedSerializerCache standardListCodec = CacheConfig.usePrimary
            ? new PrimaryCache(ListCodecFactory.STANDARD)
            : new FallbackCache(ListCodecFactory.STANDARD);
}
