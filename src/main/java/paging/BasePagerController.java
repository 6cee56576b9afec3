package paging;

import android.util.DisplayMetrics;

/** Page selection of a pager, whatever pager it is (library internals). */
public abstract class BasePagerController {
    public abstract void selectLastPage(boolean animate);

    public abstract void smoothScrollToPage(int id);

    public abstract void setPage(int id);

    public abstract int getCurrentPage();

    public abstract int getPageCount();

    public abstract DisplayMetrics getDisplayMetrics();
}
