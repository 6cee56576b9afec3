/*
 * On a long press, builds one plain-text report from every row of the list and opens the share
 * flow with it. The text starts with the app name line and the results header string, followed by
 * one row per line. Both kind values build the same text. Returning true consumes the long press,
 * so no ordinary item click follows it.
 */
package app.scan;

import android.view.View;
import android.widget.AdapterView;

import com.belromex.iptools.R;

import app.handlers.BaseFragment;

import util.AppUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public final class ResultLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final WifiFragment fragment;

    public ResultLongClickListener(WifiFragment wifiGraphFragment, int i) {
        this.kind = i;
        this.fragment = wifiGraphFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        int count;
        BaseFragment owner = this.fragment;
        switch (this.kind) {
            case 0: {
                Pattern pattern = AppUtils.HOST_PATTERN;
                Locale locale = Locale.US;
                StringBuilder sb = new StringBuilder(owner.activity.getString(R.string.app_name) + " (https://netscanner.example)\n");
                sb.append(owner.activity.getString(R.string.results_header));
                // The count is read once before the loop. For three rows, the output is the two
                // header parts followed by three lines, each ending in a newline.
                count = adapterView.getCount();
                for (int i2 = 0; i2 < count; i2++) {
                    // append(Object) uses the item's toString, so non-String rows work and a null
                    // row becomes the word null.
                    sb.append(adapterView.getItemAtPosition(i2));
                    sb.append("\n");
                }
                AppUtils.shareText(owner.activity, sb.toString(), null);
                return true;
            }
            default: {
                Pattern pattern = AppUtils.HOST_PATTERN;
                Locale locale = Locale.US;
                StringBuilder sb2 = new StringBuilder(owner.activity.getString(R.string.app_name) + " (https://netscanner.example)\n");
                sb2.append(owner.activity.getString(R.string.results_header));
                count = adapterView.getCount();
                for (int i3 = 0; i3 < count; i3++) {
                    sb2.append(adapterView.getItemAtPosition(i3));
                    sb2.append("\n");
                }
                AppUtils.shareText(owner.activity, sb2.toString(), null);
                return true;
            }
        }
    }
}
