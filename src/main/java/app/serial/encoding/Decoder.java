package app.serial.encoding;

/** Reads serialized values (library internals). */
public interface Decoder {
}
