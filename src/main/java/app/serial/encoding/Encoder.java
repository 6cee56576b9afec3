package app.serial.encoding;

/** Writes serialized values (library internals). */
public interface Encoder {
}
