/*
 * Handles a choice in a scan result's action dialog. The chosen index selects an entry of
 * DeviceMode.values(8), whose ordinal picks the case. The ip can be copied or shared, a numbered
 * result can be sent with args after hiding the owner's content, or the IPFinder or WOLActivity
 * screen can be opened with host, and mac for WOLActivity.
 */
package app.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.IPFinder;
import com.belromex.iptools.ui.PremiumActivity;
import com.belromex.iptools.ui.WOLActivity;

import modes.DeviceMode;
import util.AppUtils;

public final class ResultMenuListener implements DialogInterface.OnClickListener {
    public final LanScanFragment owner;
    public final String ip;
    public final Bundle args;
    public final String host;
    public final String mac;

    public ResultMenuListener(LanScanFragment owner, String ip, Bundle args, String host, String mac) {
        this.owner = owner;
        this.ip = ip;
        this.args = args;
        this.host = host;
        this.mac = mac;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An index outside the array from DeviceMode.values(8) throws, and any ordinal without a
        // case does nothing.
        switch (DeviceMode.ordinal(DeviceMode.values(8)[which])) {
            case 0:
                AppUtils.copyToClipboard(owner.activity, ip);
                break;
            case 1:
                AppUtils.shareText(owner.activity, ip, owner.activity.getString(R.string.share_ip));
                break;
            case 2:
                owner.setContentVisible(false);
                owner.sendResult(3, args);
                break;
            case 3:
                owner.setContentVisible(false);
                owner.sendResult(6, args);
                break;
            case 4:
                owner.setContentVisible(false);
                owner.sendResult(8, args);
                break;
            case 5:
                // Without premium, and only when online, host is stored in the activity's
                // rewardHost before the consent dialog opens, so it is available later; offline
                // only a toast is shown.
                if (PremiumActivity.hasActivePremium()) {
                    Intent intent = new Intent(owner.activity, IPFinder.class);
                    intent.putExtra("extra_host", host);
                    owner.startActivity(intent);
                    owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else if (AppUtils.isOnline()) {
                    owner.activity.rewardHost = host;
                    owner.activity.showConsentDialog(owner.helpDialog);
                } else {
                    AppUtils.showToast(owner.activity.getString(R.string.no_network));
                }
                break;
            case 6:
                owner.setContentVisible(false);
                owner.sendResult(10, args);
                break;
            // Unlike case 5, this opens the screen without a premium check and passes both host
            // and mac.
            case 7: {
                owner.setContentVisible(false);
                Intent wolIntent = new Intent(owner.activity, WOLActivity.class);
                wolIntent.putExtra("extra_host", host);
                wolIntent.putExtra("extra_mac", mac);
                owner.startActivity(wolIntent);
                owner.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            }
            default:
                break;
        }
    }

}
