/*
 * Turns a choice in a host action dialog into an action on either a host lookup fragment or a
 * trace fragment, as selected by mode. The dialog position is first mapped to an index through
 * DeviceMode. Indexes 0 and 1 copy or share the address, and 5 opens the IP finder or its consent
 * flow. The remaining indexes hide the fragment's content and pass a numeric result code, along
 * with the stored extras, to sendResult. The two branches behave the same for indexes 0 to 5; they
 * differ in the codes sent for 6 and 7 and in which dialog is handed to the consent flow.
 */
package app.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.handlers.BaseFragment;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.IPFinder;
import com.belromex.iptools.ui.MainActivity;
import com.belromex.iptools.ui.PremiumActivity;

import modes.DeviceMode;
import util.AppUtils;

public final class HostActionListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the host lookup branch; any other value selects the trace branch.
     */
    public final int mode;
    public final BaseFragment host;
    public final String address;
    /**
     * Passed unchanged to sendResult by every index that sends a code.
     */
    public final Bundle extras;
    public final String extraHost;

    /**
     * host must be a HostLookupFragment when mode is 0 and a TraceFragment for any other mode,
     * or the cast in onClick throws ClassCastException. address is what gets copied or shared, and
     * extraHost is what the IP finder screen receives.
     */
    public HostActionListener(BaseFragment host, String address, Bundle extras, String extraHost, int mode) {
        this.mode = mode;
        this.host = host;
        this.address = address;
        this.extras = extras;
        this.extraHost = extraHost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                // which must be a valid position in the array returned by DeviceMode.values(8), or
                // the indexing throws; a mapped index that matches no case makes the tap do
                // nothing.
                int index = DeviceMode.ordinal(DeviceMode.values(8)[which]);
                Bundle args = extras;
                HostLookupFragment frag = (HostLookupFragment) host;
                String ip = address;
                switch (index) {
                    case 0:
                        AppUtils.copyToClipboard(frag.activity, ip);
                        break;
                    case 1:
                        MainActivity activity = frag.activity;
                        AppUtils.shareText(activity, ip, activity.getString(R.string.share));
                        break;
                    case 2:
                        // Every code-sending index hides the content before sending its result.
                        // Here index 2 sends 3, index 3 sends 6 and index 4 sends 8, the same
                        // codes as the trace branch.
                        frag.setContentVisible(false);
                        frag.sendResult(3, args);
                        break;
                    case 3:
                        frag.setContentVisible(false);
                        frag.sendResult(6, args);
                        break;
                    case 4:
                        frag.setContentVisible(false);
                        frag.sendResult(8, args);
                        break;
                    case 5:
                        // Premium users go straight to the IP finder, with extraHost passed as
                        // extra_host. Otherwise, when the device is online, extraHost is stored on
                        // the activity's rewardHost before the consent dialog is shown, so the
                        // activity holds the host while that dialog is up. Offline users only get
                        // a toast.
                        if (PremiumActivity.hasActivePremium()) {
                            Intent intent = new Intent(frag.activity, IPFinder.class);
                            intent.putExtra("extra_host", extraHost);
                            frag.startActivity(intent);
                            frag.activity.overridePendingTransition(2130772024, 2130772025);
                        } else if (AppUtils.isOnline()) {
                            frag.activity.rewardHost = extraHost;
                            // This branch hands progressDialog to the consent flow, where the
                            // trace branch hands helpDialog.
                            frag.activity.showConsentDialog(frag.progressDialog);
                        } else {
                            AppUtils.showToast(frag.activity.getString(R.string.no_network));
                        }
                        break;
                    case 6:
                        // Unlike the trace branch, index 6 here sends code 2 (whois).
                        frag.setContentVisible(false);
                        frag.sendResult(2, args);
                        break;
                    case 7:
                        frag.setContentVisible(false);
                        frag.sendResult(4, args);
                        break;
                }
                break;
            }
            default: {
                int index = DeviceMode.ordinal(DeviceMode.values(8)[which]);
                Bundle args = extras;
                // Throws ClassCastException unless host is a TraceFragment, since every mode other
                // than 0 lands here.
                TraceFragment frag = (TraceFragment) host;
                String value = address;
                switch (index) {
                    case 0:
                        AppUtils.copyToClipboard(frag.activity, value);
                        break;
                    case 1:
                        MainActivity activity = frag.activity;
                        AppUtils.shareText(activity, value, activity.getString(R.string.share));
                        break;
                    case 2:
                        frag.setContentVisible(false);
                        frag.sendResult(3, args);
                        break;
                    case 3:
                        frag.setContentVisible(false);
                        frag.sendResult(6, args);
                        break;
                    case 4:
                        frag.setContentVisible(false);
                        frag.sendResult(8, args);
                        break;
                    case 5:
                        if (PremiumActivity.hasActivePremium()) {
                            Intent intent = new Intent(frag.activity, IPFinder.class);
                            intent.putExtra("extra_host", extraHost);
                            frag.startActivity(intent);
                            frag.activity.overridePendingTransition(2130772024, 2130772025);
                        } else if (AppUtils.isOnline()) {
                            frag.activity.rewardHost = extraHost;
                            frag.activity.showConsentDialog(frag.helpDialog);
                        } else {
                            AppUtils.showToast(frag.activity.getString(R.string.no_network));
                        }
                        break;
                    // These codes are specific to the trace branch: index 6 sends 10 and index 7
                    // sends 2, where the lookup branch sends 2 and 4.
                    case 6:
                        frag.setContentVisible(false);
                        frag.sendResult(10, args);
                        break;
                    case 7:
                        frag.setContentVisible(false);
                        frag.sendResult(2, args);
                        break;
                }
                break;
            }
        }
    }
}
