package indicators;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/** A fragment holding a ViewPager that an indicator follows (library internals). */
public abstract class PagerFragment extends Fragment {
    public abstract ViewPager getViewPager();
}
