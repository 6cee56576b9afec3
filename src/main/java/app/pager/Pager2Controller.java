/*
 * Adapts a ViewPager2 held by a ViewPagerHost to the BasePagerController contract. Page moves go
 * through setCurrentItem, and the page count comes from the RecyclerView adapter. Display metrics
 * are read once at construction and cached for getDisplayMetrics.
 */
package app.pager;

import android.util.DisplayMetrics;

import androidx.recyclerview.widget.RecyclerView;

import indicators.ViewPagerHost;
import paging.BasePagerController;

public final class Pager2Controller extends BasePagerController {
    public final ViewPagerHost host;
    public final DisplayMetrics displayMetrics;

    public Pager2Controller(ViewPagerHost host) {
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
        // Out-of-range ids are ignored instead of being passed to the pager, and that includes
        // every id when there is no adapter and the count is 0.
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
        RecyclerView.Adapter<?> adapter = this.host.getViewPager().getAdapter();
        // A pager without an adapter counts as zero pages, which turns setPage and
        // smoothScrollToPage into no-ops.
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    @Override
    public final DisplayMetrics getDisplayMetrics() {
        return this.displayMetrics;
    }
}
