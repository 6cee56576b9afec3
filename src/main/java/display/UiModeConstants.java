package display;

/** Device categories of the ad-measurement info (library internals). */
public final class UiModeConstants {
    public static final int connectedTv = 1;

    private UiModeConstants() {
    }
}
