package json;

/**
 * JSON escapes per character below 0x80: marker 0 writes the character, 1 writes the string from
 * strings, any other marker is the character written after a backslash.
 */
public final class EscapeTables {
    public static final byte[] markers = new byte[128];
    public static final String[] strings = new String[128];

    static {
        for (int c = 0; c < 32; c++) {
            markers[c] = 1;
            strings[c] = String.format("\\u%04x", c);
        }
        markers['\b'] = 'b';
        markers['\t'] = 't';
        markers['\n'] = 'n';
        markers['\f'] = 'f';
        markers['\r'] = 'r';
        markers['"'] = '"';
        markers['\\'] = '\\';
    }

    private EscapeTables() {
    }
}
