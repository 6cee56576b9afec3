package app.handlers;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.ConnectionsLog;

import java.util.regex.Matcher;

import app.scan.HostActionListener;
import app.scan.HostLookupFragment;
import app.scan.TraceFragment;
import util.AppUtils;

/**
 * Taps on a result row. Kind 0 (connections log) copies the entry. Kind 3 (host / IP conversion)
 * and kind 7 (traceroute) open the row's action menu, handled by HostActionListener in mode 0 and
 * mode 1; the menu rows follow that listener's branches.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int kind;

    public ItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        String row = item.toString();
        switch (kind) {
            case 0: {
                ConnectionsLog log = (ConnectionsLog) owner;
                AppUtils.copyToClipboard(log, row);
                AppUtils.showToast(log.getString(R.string.text_ok));
                return;
            }
            case 3: {
                HostLookupFragment fragment = (HostLookupFragment) owner;
                showMenu(fragment, row, R.array.menu_host_actions, 0);
                return;
            }
            default: {
                TraceFragment fragment = (TraceFragment) owner;
                showMenu(fragment, row, R.array.menu_trace_actions, 1);
            }
        }
    }

    /** The address in a row: its first IPv4 address, else its first word. */
    public static String hostOf(String row) {
        Matcher matcher = AppUtils.ipPattern.matcher(row);
        if (matcher.find()) {
            return matcher.group();
        }
        String[] words = row.trim().split("\\s+");
        return words.length > 0 ? words[0] : row;
    }

    private static void showMenu(BaseFragment fragment, String row, int menu, int mode) {
        if (!fragment.isReady()) {
            return;
        }
        String host = hostOf(row);
        Bundle args = new Bundle();
        args.putString("extra_host", host);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(host);
        builder.setItems(fragment.getResources().getStringArray(menu),
                new HostActionListener(fragment, row, args, host, mode));
        builder.create().show();
    }
}
