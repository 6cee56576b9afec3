package app.serial;

/** Serializer factories (library internals). */
public enum CodecFactory {
    COMPACT, STANDARD
}
