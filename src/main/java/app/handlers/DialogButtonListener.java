package app.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.ConnectionsLog;
import com.belromex.iptools.ui.PremiumActivity;
import com.belromex.iptools.ui.WOLActivity;

import java.util.ArrayList;

import app.ping.WolConfig;
import app.scan.SettingsFragment;
import app.scan.WifiFragment;
import app.support.AppCallbacks;
import core.AppCore;
import ui.adapters.SearchResultAdapter;
import util.AppUtils;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogButtonListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: // ConnectionsLog — clear the log
                ConnectionsLog log = (ConnectionsLog) target;
                log.entries.clear();
                log.preferences.saveStringList("app_conlog", log.entries);
                log.adapter.clear();
                log.adapter.notifyDataSetChanged();
                AppUtils.showToast(log.getString(R.string.text_ok));
                return;

            case 1: // PremiumActivity — close
                ((PremiumActivity) target).finish();
                return;

            case 2: { // WOLActivity — delete the device and its saved settings
                WolDialogClickListener listener = (WolDialogClickListener) target;
                WOLActivity activity = listener.activity;
                SearchResultAdapter adapter = activity.deviceAdapter;
                WolConfig device = adapter.getItem(listener.index);
                adapter.allItems.remove(device);
                adapter.filteredItems.remove(device);
                String name = device.name;
                android.support.v4.media.SharedHolder store = adapter.source;
                AppCore.getInstance();
                SharedPreferences sharedPreferences = Autodafe.instance().getSharedPreferences(name, 0);
                sharedPreferences.getInt("wol_index", 0);
                sharedPreferences.getString("wol_ip", "");
                sharedPreferences.getString("wol_ping", "");
                sharedPreferences.getString("wol_mac", "");
                sharedPreferences.getInt("wol_port", 0);
                sharedPreferences.edit().clear().apply();
                ArrayList names = (ArrayList) store.value;
                names.remove(name);
                ((AppCallbacks) store.owner).saveStringList("app_wol", names);
                adapter.notifyDataSetChanged();
                if (activity.deviceAdapter.filteredItems.size() <= 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.deviceList.setVisibility(View.GONE);
                }
                return;
            }

            case 3: { // SettingsFragment — restart the app
                SettingsFragment fragment = (SettingsFragment) target;
                Intent intent = fragment.activity.getPackageManager()
                    .getLaunchIntentForPackage(fragment.activity.getPackageName());
                if (intent != null) {
                    fragment.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
                    fragment.activity.overridePendingTransition(
                        R.anim.slide_fade_in, R.anim.slide_fade_out);
                }
                System.exit(0);
                return;
            }

            case 4: { // WifiFragment — open location settings
                WifiFragment fragment = (WifiFragment) target;
                try {
                    fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    fragment.activity.overridePendingTransition(
                        R.anim.slide_fade_in, R.anim.slide_fade_out);
                } catch (Exception e) {
                    AppUtils.showToast(fragment.activity.getString(R.string.text_error_msg));
                }
                return;
            }

            default: { // open the store listing, then kill the process
                Activity activity = (Activity) target;
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.app")));
                    activity.overridePendingTransition(
                        R.anim.slide_fade_in, R.anim.slide_fade_out);
                } catch (Exception ignored) {
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
        }
    }
}
