package app.scan;

import android.content.DialogInterface;

import util.AppUtils;

/**
 * Neutral button of the Wi-Fi scanner's location dialog: kind 1 stores the user's choice not to
 * see that dialog again ("hide_dialog_perm_gps").
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                AppUtils.saveBoolean("hide_dialog_perm_gps", true);
                break;
            default:
                break;
        }
    }
}
