package app.serial.cache;

/** Serializers cached per class (library internals). */
public interface SerializerCache {
}
