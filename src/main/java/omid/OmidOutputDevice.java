package omid;

/** Output-device kind per device category ordinal (library internals). */
public final class OmidOutputDevice {
    public static final int[] deviceCategoryMap = {1, 2, 3};

    private OmidOutputDevice() {
    }
}
