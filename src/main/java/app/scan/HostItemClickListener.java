/*
 * Shares the text of a tapped list row from the fragment's activity through AppUtils.shareText.
 * Both kind values take the same path.
 */
package app.scan;

import android.view.View;
import android.widget.AdapterView;

import util.AppUtils;

public final class HostItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final WifiFragment fragment;

    public HostItemClickListener(WifiFragment wifiGraphFragment, int i) {
        this.kind = i;
        this.fragment = wifiGraphFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                // The cast requires the adapter's items to be Strings. Any other item type throws
                // ClassCastException here.
                AppUtils.shareText(this.fragment.activity, (String) adapterView.getItemAtPosition(i), null);
                return;
            default:
                AppUtils.shareText(this.fragment.activity, (String) adapterView.getItemAtPosition(i), null);
                return;
        }
    }
}
