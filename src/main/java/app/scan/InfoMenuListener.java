/*
 * Dispatches choices from two dialogs on the IP info screen, picked by mode. Mode 0 handles a
 * tools menu whose position is mapped through DeviceMode.values(7). In that menu, indexes 0 to 2
 * open in-app screens, 3 opens the IP finder or its consent flow, and 4 to 6 launch other apps
 * with a market fallback. Any other mode handles a five-item share and copy menu mapped through
 * DeviceMode.values(5), and logs a named event for each pick before acting. Both branches read
 * their views and the activity from the owning IpInfoFragment.
 */
package app.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.ConnectionsLog;
import com.belromex.iptools.ui.IPFinder;
import com.belromex.iptools.ui.MainActivity;
import com.belromex.iptools.ui.PremiumActivity;
import com.belromex.iptools.ui.RouterPage;
import com.belromex.iptools.ui.WOLActivity;

import modes.DeviceMode;
import util.AppUtils;

public final class InfoMenuListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the tools menu; any other value, including a negative one, selects the share and
     * copy menu.
     */
    public final int mode;
    public final IpInfoFragment owner;

    public InfoMenuListener(IpInfoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            default: {
                // which must be a valid position in the DeviceMode.values(5) array, and a mapped
                // index outside 0 to 4 matches no case.
                int copyItemIndex = DeviceMode.ordinal(DeviceMode.values(5)[which]);
                IpInfoFragment self = this.owner;
                switch (copyItemIndex) {
                    case 0:
                        // The event is logged whether or not the share goes ahead, because isReady
                        // is checked only afterwards.
                        AppUtils.logEvent("app_menu_share_ip");
                        if (self.isReady()) {
                            // Shares the text currently displayed by publicIpView rather than a
                            // separately stored value.
                            AppUtils.shareText(self.activity,
                                    self.publicIpView.getText().toString(),
                                    self.activity.getString(R.string.share));
                        }
                        break;
                    case 1:
                        AppUtils.logEvent("app_menu_share_info");
                        if (self.isReady()) {
                            // buildShareText assembles the full info text on the fragment. The
                            // copy action at index 3 calls the same method, so sharing and copying
                            // produce the same content.
                            AppUtils.shareText(self.activity, self.buildShareText(),
                                    self.activity.getString(R.string.share));
                        }
                        break;
                    case 2:
                        AppUtils.logEvent("app_menu_copy_ip");
                        // The copy actions call straight into AppUtils, without the isReady check
                        // used by the share actions.
                        AppUtils.copyToClipboard(self.activity, self.publicIpView.getText().toString());
                        break;
                    case 3:
                        AppUtils.logEvent("app_menu_copy_info");
                        AppUtils.copyToClipboard(self.activity, self.buildShareText());
                        break;
                    case 4:
                        AppUtils.logEvent("app_menu_share_app");
                        if (self.isReady()) {
                            MainActivity activity = self.activity;
                            // Passes share_app_title where the other share actions pass the
                            // generic share string, and shares fixed text from resources.
                            AppUtils.shareText(activity,
                                    activity.getString(R.string.share_app_text),
                                    self.activity.getString(R.string.share_app_title));
                        }
                        break;
                }
                break;
            }
            case 0: {
                // The dialog position goes through DeviceMode.values(7) and then ordinal; any
                // mapped index with no case, such as one above 6, does nothing.
                int item_index = DeviceMode.ordinal(DeviceMode.values(7)[which]);
                IpInfoFragment self = this.owner;
                switch (item_index) {
                    case 0: {
                        Intent routerIntent = new Intent(self.activity, RouterPage.class);
                        self.startActivity(routerIntent);
                        self.activity.overridePendingTransition(2130772024, 2130772025);
                        break;
                    }
                    case 1: {
                        Intent logIntent = new Intent(self.activity, ConnectionsLog.class);
                        self.startActivity(logIntent);
                        self.activity.overridePendingTransition(2130772024, 2130772025);
                        break;
                    }
                    case 2: {
                        Intent wakeIntent = new Intent(self.activity, WOLActivity.class);
                        self.startActivity(wakeIntent);
                        self.activity.overridePendingTransition(2130772024, 2130772025);
                        break;
                    }
                    case 3: {
                        // The IP finder starts here without extra_host. In the non-premium path,
                        // rewardHost is cleared to null before the consent dialog opens, so a host
                        // stored earlier by HostActionListener's finder branch does not carry
                        // over.
                        if (PremiumActivity.hasActivePremium()) {
                            Intent intent = new Intent(self.activity, IPFinder.class);
                            self.startActivity(intent);
                            self.activity.overridePendingTransition(2130772024, 2130772025);
                        } else if (AppUtils.isOnline()) {
                            MainActivity activity = self.activity;
                            activity.rewardHost = null;
                            activity.showConsentDialog(self.progressDialog);
                        } else {
                            AppUtils.showToast(self.activity.getString(R.string.no_network));
                        }
                        break;
                    }
                    case 4: {
                        // Cases 4, 6 and 5 share one pattern: look up the package's launch intent,
                        // start it, and on any exception open the market page. That exception
                        // includes the one a null intent causes when the app is absent. Without a
                        // PackageManager nothing happens, and listing 6 before 5 has no effect on
                        // dispatch.
                        PackageManager manager = self.activity.getPackageManager();
                        if (manager != null) {
                            try {
                                Intent launchIntent = manager.getLaunchIntentForPackage("com.belromex.qute");
                                self.startActivity(launchIntent);
                                self.activity.overridePendingTransition(2130772024, 2130772025);
                            } catch (Exception ignored) {
                                AppUtils.openMarket(self.activity, "market://details?id=com.belromex.qute");
                            }
                        }
                        break;
                    }
                    case 6: {
                        PackageManager manager = self.activity.getPackageManager();
                        if (manager != null) {
                            try {
                                Intent launchIntent = manager.getLaunchIntentForPackage("com.belromex.activity");
                                self.startActivity(launchIntent);
                                self.activity.overridePendingTransition(2130772024, 2130772025);
                            } catch (Exception ignored) {
                                AppUtils.openMarket(self.activity, "market://details?id=com.belromex.activity");
                            }
                        }
                        break;
                    }
                    case 5: {
                        PackageManager manager = self.activity.getPackageManager();
                        if (manager != null) {
                            try {
                                Intent launchIntent = manager.getLaunchIntentForPackage("webtools.ddm.com.webtools");
                                self.startActivity(launchIntent);
                                self.activity.overridePendingTransition(2130772024, 2130772025);
                            } catch (Exception ignored) {
                                AppUtils.openMarket(self.activity, "market://details?id=webtools.ddm.com.webtools");
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
}
