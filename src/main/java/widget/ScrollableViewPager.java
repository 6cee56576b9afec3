package widget;

/** A pager whose scrolling can be switched off (library internals). */
public class ScrollableViewPager {
}
