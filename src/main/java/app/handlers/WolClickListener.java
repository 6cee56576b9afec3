/*
 * Click handler for the WOL screen with two modes. Mode 0 clears the search field passed as target
 * and collapses the search action view. Any other mode validates the device form, then either adds
 * a new WolConfig when target is null or updates the WolConfig passed as target. It keeps the two
 * adapter lists, the name list saved under app_wol and each device's own saved settings in step.
 */
package app.handlers;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.ping.WolConfig;
import app.support.AppCallbacks;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.WOLActivity;
import util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public final class WolClickListener implements View.OnClickListener {
    public final int mode;
    public final WOLActivity activity;
    public final Object target;

    public WolClickListener(WOLActivity activity, Object target, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                AutoCompleteTextView input = (AutoCompleteTextView) target;
                if (input != null) {
                    input.setText("");
                }
                if (activity.searchItem != null) {
                    activity.searchItem.collapseActionView();
                }
                break;
            default:
                WOLActivity act = activity;
                String name = act.nameInput.getText().toString();
                String ip = AppUtils.getText(act.hostInput);
                String mac = AppUtils.getText(act.macInput);
                int port;
                try {
                    // A port that does not parse, such as an empty field or "abc", becomes 9
                    // instead of failing the form.
                    port = Integer.parseInt(AppUtils.getText(act.portInput));
                } catch (Exception e) {
                    port = 9;
                }

                // Every check must pass, or only a toast is shown. A name containing the path
                // separator, such as "a/b", is rejected.
                if (!TextUtils.isEmpty(name) && !name.contains(File.separator) && AppUtils.isValidMac(mac) && AppUtils.isValidAddress(ip) && AppUtils.isValidPort(port)) {
                    WolConfig config = (WolConfig) target;
                    // Adds a new entry when there is no config. Editing keeps the entry, also
                    // when the name changes.
                    if (config == null) {
                        // The index is the count of all devices plus one, e.g. 3 devices give
                        // index 4, whatever the search filter shows.
                        int nextIndex = act.deviceAdapter.allItems.size() + 1;
                        // The host address fills two constructor slots, matching the edit path,
                        // which sets both ip and ping to it.
                        WolConfig newConfig = new WolConfig(nextIndex, name, mac, port, ip, ip);
                        act.deviceAdapter.allItems.add(newConfig);
                        // The entry is also added to the filtered list, so it appears even when
                        // the current search filter would not match it.
                        act.deviceAdapter.filteredItems.add(newConfig);
                        android.support.v4.media.SharedHolder settings = act.deviceAdapter.source;
                        ArrayList<String> list = (ArrayList<String>) settings.value;
                        // The name list in source.value is written back under app_wol right after
                        // each change.
                        list.add(newConfig.name);
                        ((AppCallbacks) settings.owner).saveStringList("app_wol", list);
                        newConfig.save();
                        act.deviceAdapter.notifyDataSetChanged();
                    } else {
                        // Editing keeps the old index. A new WolConfig with the form values is
                        // saved, then the shown config is updated to match and the list redrawn.
                        // A name not yet in the name list takes the old one's place there, and the
                        // old name's settings are cleared.
                        int oldIndex = config.index;
                        ArrayList<String> list = (ArrayList<String>) act.deviceAdapter.source.value;
                        // contains is true when the name is unchanged or already used by another
                        // entry, so in those cases neither the list nor the old settings change.
                        // For example, renaming pc to nas in [pc, tv] gives [nas, tv].
                        if (!list.contains(name)) {
                            list.set(list.indexOf(config.name), name);
                            ((AppCallbacks) act.deviceAdapter.source.owner).saveStringList("app_wol", list);
                            config.prefs.edit().clear().apply();
                        }
                        act.deviceAdapter.source.getClass();
                        WolConfig newConfig = new WolConfig(name);
                        newConfig.mac = mac;
                        newConfig.ip = ip;
                        newConfig.index = oldIndex;
                        newConfig.ping = ip;
                        newConfig.port = port;
                        newConfig.save();

                        // The shown config is updated in place instead of being replaced, so it
                        // keeps its position in both adapter lists.
                        config.name = name;
                        config.mac = mac;
                        config.ip = ip;
                        config.port = port;
                        config.ping = ip;
                        act.deviceAdapter.notifyDataSetChanged();
                    }
                    AppUtils.hideKeyboard(act);
                    // The empty view is hidden only when the filtered list has items. After an add
                    // this is always true, since the new entry went into that list.
                    if (act.deviceAdapter.filteredItems.size() > 0) {
                        act.emptyView.setVisibility(View.GONE);
                        act.deviceList.setVisibility(View.VISIBLE);
                    }
                    if (act.editDialog != null) {
                        act.editDialog.dismiss();
                    }
                } else {
                    AppUtils.showToast(act.getString(R.string.wrong));
                }
                break;
        }
    }
}
