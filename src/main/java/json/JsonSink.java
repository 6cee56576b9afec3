package json;

/** Output of a JSON stream writer (library internals). */
public interface JsonSink {
    void writeChar(char c);

    void writeQuoted(String text);

    void writeLong(long value);

    void write(String text);
}
