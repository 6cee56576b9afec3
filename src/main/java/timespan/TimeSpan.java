/*
 * Immutable pair of start and end values.
 */
package timespan;

public final class TimeSpan {
    public final long start;
    public final long end;

    public TimeSpan(long start, long end, int flags) {
        this.start = start;
        this.end = end;
    }
}
