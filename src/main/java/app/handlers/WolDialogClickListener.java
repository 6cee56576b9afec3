/*
 * Handles a choice in a device's action list. The clicked position is mapped through
 * DeviceMode.values(3) to an ordinal, which selects waking the device at index, opening its edit
 * dialog, or asking to delete it. The wake path checks connectivity and the saved MAC, address and
 * port before submitting a BackgroundJob. The delete confirmation's yes button is handled by
 * DialogButtonListener with mode 2.
 */
package app.handlers;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ping.WolConfig;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.WOLActivity;
import executor.ExecutorQueue;
import jobs.BackgroundJob;
import modes.DeviceMode;
import util.AppUtils;

public final class WolDialogClickListener implements DialogInterface.OnClickListener {
    public final WOLActivity activity;
    public final int index;

    public WolDialogClickListener(WOLActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int modeId = DeviceMode.ordinal(DeviceMode.values(3)[which]);
        WOLActivity act = activity;
        int idx = index;
        if (modeId == 0) {
            WolConfig config = act.deviceAdapter.getItem(idx);
            if (config != null) {
                String mac = config.mac;
                String ip = config.ip;
                int port = config.port;
                // The offline case and the invalid-data case each show their own toast, and
                // nothing is submitted.
                if (AppUtils.isOnline()) {
                    if (AppUtils.isValidMac(mac) && AppUtils.isValidAddress(ip) && AppUtils.isValidPort(port)) {
                        String portStr = Integer.toString(port);
                        // The port is passed as text. The app_wol event is logged as soon as the
                        // job is submitted, not when it finishes.
                        new ExecutorQueue().submit(new BackgroundJob(mac, ip, portStr, act, 2));
                        AppUtils.logEvent("app_wol");
                    } else {
                        AppUtils.showToast(act.getString(R.string.invalid_input));
                    }
                } else {
                    AppUtils.showToast(act.getString(R.string.no_network));
                }
            }
        } else if (modeId == 1) {
            WolConfig config = act.deviceAdapter.getItem(idx);
            act.showDeviceDialog(config);
        } else if (modeId == 2) {
            WolConfig config = act.deviceAdapter.getItem(idx);
            if (config != null) {
                String title = config.name;
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setTitle(act.getString(R.string.app_name));
                builder.setMessage(act.getString(R.string.wol_delete) + " " + title + "?");
                // The dialog is not cancelable, so it closes only through yes or no. No has no
                // listener and just dismisses.
                builder.setCancelable(false);
                builder.setPositiveButton(act.getString(R.string.text_yes), new DialogButtonListener(this, 2));
                builder.setNegativeButton(act.getString(R.string.text_no), null);
                builder.create().show();
            }
        }
    }
}
