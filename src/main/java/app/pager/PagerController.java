/*
 * Adapts a classic ViewPager held by a PagerFragment to the BasePagerController contract. Page
 * moves go through setCurrentItem, and the page count comes from the PagerAdapter. Display metrics
 * are read once at construction and cached.
 */
package app.pager;

import android.util.DisplayMetrics;

import androidx.viewpager.widget.PagerAdapter;

import indicators.PagerFragment;
import paging.BasePagerController;

public final class PagerController extends BasePagerController {
    public final PagerFragment host;
    public final DisplayMetrics displayMetrics;

    public PagerController(PagerFragment host) {
        this.host = host;
        displayMetrics = host.getResources().getDisplayMetrics();
    }

    @Override
    public final void selectLastPage(boolean animate) {
        this.host.getViewPager().setCurrentItem(getPageCount() - 1, animate);
    }

    @Override
    public final void smoothScrollToPage(int id) {
        int pages = getPageCount();
        // Only ids from 0 to count - 1 reach the pager, so with 3 pages an id of 3 or -1 does
        // nothing.
        if (id >= 0 && id < pages) {
            this.host.getViewPager().setCurrentItem(id, true);
        }
    }

    @Override
    public final void setPage(int id) {
        int pages = getPageCount();
        if (id >= 0 && id < pages) {
            this.host.getViewPager().setCurrentItem(id, false);
        }
    }

    @Override
    public final int getCurrentPage() {
        return this.host.getViewPager().getCurrentItem();
    }

    @Override
    public final int getPageCount() {
        PagerAdapter adapter = this.host.getViewPager().getAdapter();
        // A missing adapter is reported as zero pages, so setPage and smoothScrollToPage accept no
        // id.
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    @Override
    public final DisplayMetrics getDisplayMetrics() {
        return this.displayMetrics;
    }
}
