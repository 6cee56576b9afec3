package text;

public final class Messages {
    private Messages() {
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
