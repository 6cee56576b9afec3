package app.serial.cache;

import java.util.concurrent.ConcurrentHashMap;

/** A serializer cache built on a factory (library internals). */
public final class PrimaryCache implements SerializerCache, ParametrizedSerializerCache {
    public final Object factory;
    public final ConcurrentHashMap<Object, Object> entries = new ConcurrentHashMap<>();

    public PrimaryCache(Object factory) {
        this.factory = factory;
    }
}
