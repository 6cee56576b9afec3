/*
 * Immutable holder for one page's horizontal span, top and bottom edges, display metrics and
 * position index.
 */
package app.pager;

import android.util.DisplayMetrics;

public final class PageLayout {
    public final int bottom;
    public final DisplayMetrics metrics;
    public final int left;
    public final int position;
    public final int right;
    public final int top;
    public final int width;

    public PageLayout(int left, int width, int top, int bottom, DisplayMetrics displayMetrics, int position) {
        this.position = position;
        this.width = width;
        this.left = left;
        // Right is derived rather than passed in, so left 10 with width 100 gives right 110.
        this.right = left + width;
        this.top = top;
        this.bottom = bottom;
        this.metrics = displayMetrics;
    }
}
