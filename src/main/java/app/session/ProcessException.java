/*
 * A checked exception that carries a message and its underlying cause.
 */
package app.session;

public final class ProcessException extends Exception {

    public ProcessException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
