package app.widget;

import android.graphics.RectF;

import sizes.SizeSpec;

/** Item scales of a pager indicator (library internals). */
public interface ScaleAnimator {
    void onPageSelected(int position);

    void onScroll(float offset, int position);

    void setItemCount(int count);

    RectF selectedItemRect(float xOffset, float yOffset, float viewWidth, boolean rtl);

    SizeSpec itemSizeAt(int offset);

    int strokeColorAt(int offset);

    int colorAt(int offset);

    float strokeWidthAt(int offset);
}
