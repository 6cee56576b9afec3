package app.logging;

/** A tagged logger with a level (library internals). */
public class Logger {
    public final String tag;
    public final int level;

    public Logger(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
}
