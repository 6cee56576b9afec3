/*
 * Gives carousel decoration lines their bounds from a CarouselLayoutManager: the start padding is
 * the top padding and the end bound is the height minus the bottom padding, while the start bound
 * is 0 and the total width is the full width.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselBounds extends BoundsHelper {
    public final CarouselLayoutManager layoutManager;

    public CarouselBounds(final CarouselLayoutManager layoutManager) {
        super(0);
        this.layoutManager = layoutManager;
    }



    @Override
    public final int getEndBound() {
        final CarouselLayoutManager carouselLayoutManager = this.layoutManager;

        // Example: a height of 800 with bottom padding 24 gives an end bound of 776.
        return carouselLayoutManager.getHeight() - carouselLayoutManager.getPaddingBottom();
    }

    @Override
    public final int getHorizontalExtent() {
        final CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        int width;

        // The width counts only when canScrollHorizontally() is true; otherwise the extent is 0.
        if (carouselLayoutManager.canScrollHorizontally()) {
            width = carouselLayoutManager.getWidth();
        } else {
            width = 0;
        }

        return width;
    }

    @Override
    public final int getStartBound() {
        return 0;
    }

    @Override
    public final int getStartPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public final int getTotalWidth() {
        return layoutManager.getWidth();
    }
}
