package enums;

/** Maps a device category to its ordinal (library internals). */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
