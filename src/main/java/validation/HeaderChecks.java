package validation;

/** Header name and value checks (library internals). */
public final class HeaderChecks {
    private HeaderChecks() {
    }

    public static void checkName(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
    }

    public static void checkValue(String value, String name) {
    }
}
