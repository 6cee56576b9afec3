package app.serial.cache;

/** Serializers cached per class and type arguments (library internals). */
public interface ParametrizedSerializerCache {
}
