package app.carousel;

/** Layout bounds of a carousel along one orientation (library internals). */
public abstract class BoundsHelper {
    public final int orientation;

    public BoundsHelper(int orientation) {
        this.orientation = orientation;
    }

    public abstract int getEndBound();

    public abstract int getHorizontalExtent();

    public abstract int getStartBound();

    public abstract int getStartPadding();

    public abstract int getTotalWidth();
}
