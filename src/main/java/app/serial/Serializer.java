/*
 * Pairs decoding and encoding of one value with the Target returned by getDescriptor.
 */
package app.serial;

import targets.Target;
import app.serial.encoding.Decoder;
import app.serial.encoding.Encoder;

public interface Serializer {
    Object deserialize(Decoder decoder);
    Target getDescriptor();
    void serialize(Encoder encoder, Object value);
}
