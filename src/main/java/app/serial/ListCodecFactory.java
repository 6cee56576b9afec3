package app.serial;

/** Serializer factories for parametrized types (library internals). */
public enum ListCodecFactory {
    COMPACT, STANDARD
}
