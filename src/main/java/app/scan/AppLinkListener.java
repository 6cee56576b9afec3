/*
 * Handles taps on three kinds of link on the IP info screen, with the branch fixed by the mode
 * given at construction. Modes 1 and 0 each try to open a separate installed app by package name
 * and fall back to that app's market page. Every other mode opens an external referral link that
 * carries an identifier kept in preferences. Each successful launch is followed by the same
 * overridePendingTransition pair on the owning fragment's activity.
 */
package app.scan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belromex.iptools.R;

import java.util.Locale;
import java.util.UUID;

import util.AppUtils;

public final class AppLinkListener implements View.OnClickListener {
    public final int mode;
    public final IpInfoFragment owner;

    public AppLinkListener(IpInfoFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1: {
                IpInfoFragment self = this.owner;
                PackageManager manager = self.activity.getPackageManager();
                // With no PackageManager the tap does nothing at all, not even the market
                // fallback.
                if (manager != null) {
                    try {
                        // getLaunchIntentForPackage returns null when the package is not
                        // installed, and starting a null intent throws, so control lands in the
                        // catch and the store listing opens instead.
                        Intent launchIntent = manager.getLaunchIntentForPackage("com.belromex.blocknet");
                        self.startActivity(launchIntent);
                        self.activity.overridePendingTransition(2130772024, 2130772025);
                    } catch (Exception ignored) {
                        AppUtils.openMarket(self.activity, "market://details?id=com.belromex.blocknet");
                    }

                }
                break;
            }
            case 0: {
                IpInfoFragment self = this.owner;
                PackageManager manager = self.activity.getPackageManager();
                if (manager != null) {
                    try {
                        Intent launchIntent = manager.getLaunchIntentForPackage("com.belromex.iptoolslight");
                        self.startActivity(launchIntent);
                        self.activity.overridePendingTransition(2130772024, 2130772025);
                    } catch (Exception ignored) {
                        AppUtils.openMarket(self.activity, "market://details?id=com.belromex.iptoolslight");
                    }

                }
                break;
            }
            default: {
                IpInfoFragment self = this.owner;
                try {
                    // The identifier is created only once. A missing or empty stored value gets a
                    // fresh random UUID saved under the same key, and later taps reuse it, so
                    // every link from one install carries the same value.
                    String referer = AppUtils.getString("referer", "");
                    if (TextUtils.isEmpty(referer)) {
                        referer = UUID.randomUUID().toString();
                        AppUtils.saveString("referer", referer);
                    }

                    // Locale.US keeps the formatting independent of the device locale, and the
                    // stored identifier becomes the suffix of the start parameter.
                    String url = String.format(Locale.US, "https://t.me/example_bot?start=android_app_%s", referer);
                    StringBuilder sb = new StringBuilder();
                    String logMsg = sb.append("Ref link: ").append(url).toString();
                    AppUtils.logDebug();
                    Uri uri = Uri.parse(url);
                    self.startActivity(new Intent("android.intent.action.VIEW", uri));
                    self.activity.overridePendingTransition(2130772024, 2130772025);
                } catch (Exception e) {
                    AppUtils.showToast(self.activity.getString(R.string.wrong));
                }
                break;
            }
        }
    }
}
