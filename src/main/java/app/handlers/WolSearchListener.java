/*
 * Filters the WOL device list on every query change, so the list follows typing. Both callbacks
 * return false, which leaves SearchView's default handling in place, and submitting does no extra
 * work.
 */
package app.handlers;

import androidx.appcompat.widget.SearchView;

import com.belromex.iptools.ui.WOLActivity;

public final class WolSearchListener implements SearchView.OnQueryTextListener {
    public final WOLActivity activity;

    public WolSearchListener(WOLActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        activity.deviceAdapter.filter(newText);
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }
}
