package ads;

/**
 * Process-wide instance, made once on first use.
 */
public final class AdsInitializer {
    public static AdsInitializer instance;

    /**
     * Synchronized so only one instance is ever built.
     */
    public static synchronized AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }
}
