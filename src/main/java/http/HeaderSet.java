package http;

/** Header names and values, alternating (library internals). */
public class HeaderSet {
    public final String[] namesAndValues;

    public HeaderSet(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
