package modes;

/**
 * Option tables of the menus and dialogs. The table of an n-row menu holds the option constants
 * 1..n in row order, and {@link #ordinal(int)} turns a constant back into the 0-based branch the
 * handlers switch on, so a menu's rows must follow its handler's branches.
 */
public final class DeviceMode {
    private DeviceMode() {
    }

    /** The option constants of an n-row table: {1, 2, ..., n}. */
    public static int[] values(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The 0-based position of an option constant. */
    public static int ordinal(int value) {
        if (value < 1) {
            throw new IllegalArgumentException("No option " + value);
        }
        return value - 1;
    }
}
