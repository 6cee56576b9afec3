package app.lazy;

/** A value computed later from its source (library internals). */
public class LazyValue {
    public final Object source;

    public LazyValue(Object source) {
        this.source = source;
    }
}
