package androidx.collection;

/**
 * String joining helpers: o and p concatenate two or three parts, y starts a builder from a
 * text, B starts a builder from four parts.
 */
public final class a_2 {
    private a_2() {
    }

    public static String o(String first, String second) {
        return first + second;
    }

    public static String p(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder y(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder B(String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder;
    }

    public static StringBuilder B(String first, String second, String third, String fourth, String fifth) {
        return B(first, second, third, fourth).append(fifth);
    }
}
