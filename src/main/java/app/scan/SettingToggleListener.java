/*
 * Saves a switch's checked state as a boolean setting: type 0 writes "ping_all_lan", and any other
 * type writes "reconnect".
 */
package app.scan;

import android.widget.CompoundButton;

import util.AppUtils;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int type;

    public SettingToggleListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (type) {
            case 0:
                AppUtils.saveBoolean("ping_all_lan", isChecked);
                break;
            default:
                AppUtils.saveBoolean("reconnect", isChecked);
                break;
        }
    }
}
