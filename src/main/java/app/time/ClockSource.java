package app.time;

/** A clock picked by kind (library internals). */
public class ClockSource {
    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }
}
