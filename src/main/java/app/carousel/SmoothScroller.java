/*
 * A LinearSmoothScroller that returns no scroll vector and zero x and y distances for any view.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * скролер
 */
public final class SmoothScroller extends LinearSmoothScroller {
    public SmoothScroller(final Context context) {
        super(context);
    }



    @Override
    public final PointF computeScrollVectorForPosition(int i) {
        // With a null vector, LinearSmoothScroller jumps straight to the target position instead
        // of scrolling toward it.
        return null;
    }

    @Override
    public final int calculateDyToMakeVisible(View view, int i) {
        // Zero distances mean that, once the target view is found, no further scroll is applied to
        // align it.
        return 0;
    }

    @Override
    public final int calculateDxToMakeVisible(View view, int i) {
        return 0;
    }
}
