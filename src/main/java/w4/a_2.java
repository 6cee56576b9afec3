package w4;

/** Supplies a value on demand, here a stream to read (library internals). */
public interface a_2 {
    Object invoke();
}
