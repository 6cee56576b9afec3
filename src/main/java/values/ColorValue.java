package values;

/** A typed expression value (library internals). */
public class ColorValue {
}
