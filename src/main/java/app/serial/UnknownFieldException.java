/*
 * Signals an unrecognized field; the int constructor gives a message such as "An unknown field for
 * index 7".
 */
package app.serial;

public class UnknownFieldException extends SerializationException {
    public UnknownFieldException(int i) {
        super("An unknown field for index " + i);
    }
    /**
     * The constructor with custom message.
     */
    public UnknownFieldException(String message) {
        super(message);
    }
}
