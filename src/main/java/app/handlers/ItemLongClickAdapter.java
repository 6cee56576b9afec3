package app.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.ConnectionsLog;

import util.AppUtils;

/**
 * A long press on a result list shares the whole list, one row per line: kind 0 the connections
 * log, kind 1 the host / IP conversion results, kind 5 the traceroute hops. The press is consumed.
 */
public final class ItemLongClickAdapter implements AdapterView.OnItemLongClickListener {
    public final Object owner;
    public final int kind;

    public ItemLongClickAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        Activity activity = kind == 0 ? (ConnectionsLog) owner : ((BaseFragment) owner).activity;
        if (!AppUtils.isActivityAlive(activity)) {
            return true;
        }
        StringBuilder sb = new StringBuilder();
        int count = adapterView.getCount();
        for (int i = 0; i < count; i++) {
            sb.append(adapterView.getItemAtPosition(i)).append('\n');
        }
        AppUtils.shareText(activity, sb.toString(), activity.getString(R.string.share));
        return true;
    }
}
