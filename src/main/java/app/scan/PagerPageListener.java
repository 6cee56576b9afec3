/*
 * Keeps the WifiFragment menu icon in step with the ViewPager page by calling updateMenuIcon while
 * a swipe moves and again once a page is selected.
 */
package app.scan;

import androidx.viewpager.widget.ViewPager;

public final class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final WifiFragment host;

    public PagerPageListener(WifiFragment wifiGraphFragment) {
        this.host = wifiGraphFragment;
    }

    @Override
    public final void onPageScrolled(int position, float f, int i2) {
        // Here position is the leftmost page currently shown, so the icon can change partway
        // through a swipe.
        host.updateMenuIcon(position);
    }

    @Override
    public final void onPageSelected(int position) {
        host.updateMenuIcon(position);
    }

    @Override
    public final void onPageScrollStateChanged(int i2) {
    }
}
