package app.state;

/** State of a web session (library internals). */
public class SessionState {
    public final Object value;

    public SessionState(Object value) {
        this.value = value;
    }
}
