// Stand-in for part of the AppMetrica SDK (io.appmetrica.analytics), which is not served here and
// which the app reaches only from library internals. Written from the app's calls only; it sends
// nothing.
package io.appmetrica.analytics.protobuf.nano;

/** A message with a byte form. The stand-in's messages say how they write and read themselves. */
public abstract class MessageNano {
    protected abstract byte[] toBytes();

    protected abstract void readBytes(byte[] data);

    public static byte[] toByteArray(MessageNano message) {
        return message.toBytes();
    }

    public static <T extends MessageNano> T mergeFrom(T message, byte[] data) {
        message.readBytes(data);
        return message;
    }
}
