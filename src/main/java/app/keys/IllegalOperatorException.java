package app.keys;

public class IllegalOperatorException extends RuntimeException {
    public IllegalOperatorException() {
        super();
    }
}
