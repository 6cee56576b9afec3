package core;

/** App-wide core singleton (library internals). */
public final class AppCore {
    private static final AppCore INSTANCE = new AppCore();

    private AppCore() {
    }

    public static AppCore getInstance() {
        return INSTANCE;
    }
}
