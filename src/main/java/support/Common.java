package support;

/** Small helpers of library internals. */
public final class Common {
    private Common() {
    }

    /** Only the FIPS-compatibility level 2 (no FIPS requirement) is available here. */
    public static boolean isCompatible(int level) {
        return level == 2;
    }

    /** Linear mix: fraction 1 gives from, 0 gives to. */
    public static float blend(float from, float to, float fraction, float fallback) {
        return fraction * (from - to) + to;
    }
}
