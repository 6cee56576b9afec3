/*
 * Supplies ViewPager pages from a list of ViewTag entries, each giving a ready-made view and its
 * tab label. Pages are added to and removed from the container as the pager asks, and the page
 * object handed back to the pager is the view itself.
 */
package ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.ping.ViewTag;

import java.util.ArrayList;

public final class PageAdapter extends PagerAdapter {
   public final ArrayList pages;

   public PageAdapter(ArrayList pages) {
      this.pages = pages;
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   public int getCount() {
      return this.pages.size();
   }

   public CharSequence getPageTitle(int position) {
      return ((ViewTag)this.pages.get(position)).label;
   }

   public Object instantiateItem(ViewGroup container, int position) {
      View view = ((ViewTag)this.pages.get(position)).view;
      container.addView(view);
      return view;
   }

   /**
    * A plain identity check is enough because instantiateItem returns the page's view as its key.
    */
   public boolean isViewFromObject(View view, Object object) {
      boolean same;
      if (view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
