/*
 * Handles a dialog button click in one of two ways, picked by type. Type 0 shows the manager's
 * dialog, then shows the stored AdMob rewarded ad or, if none is stored, asks for a load that
 * shows the ad once it arrives. Type 1 opens PremiumActivity. Any other type does nothing.
 */
package ads;

import android.content.DialogInterface;
import android.content.Intent;

import app.support.AppCallbacks;

import com.belromex.iptools.ui.PremiumActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final AdManager manager;

    public DialogClickListener(AdManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        switch (type) {
            case 0:
                // The manager's dialog stays up until FullScreenAdCallback dismisses it when the
                // ad appears.
                if (manager.dialog != null) {
                    if (!manager.dialog.isShowing()) manager.dialog.show();
                }
                if (manager.rewardedAd != null) {
                    manager.rewardedAd.show(manager.activity, new AppCallbacks(this, 15));
                } else {
                    AdManager.loadRewarded(manager, true);
                }
                break;
            case 1:
                Intent intento = new Intent(manager.activity, PremiumActivity.class);
                manager.activity.startActivity(intento);
                manager.activity.overridePendingTransition(2130772024, 2130772025);
                break;
            default:
                break;
        }
    }
}
