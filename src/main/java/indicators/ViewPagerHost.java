package indicators;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/** A view holding a ViewPager2 that an indicator follows (library internals). */
public abstract class ViewPagerHost extends FrameLayout {
    public ViewPagerHost(Context context) {
        super(context);
    }

    public abstract ViewPager2 getViewPager();
}
