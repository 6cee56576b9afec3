/*
 * Reads Wi-Fi data and posts UI work to WifiFragment through runIfActive. Kind 0 lists saved
 * network configurations, posting one TaskRunnable of kind 21 per network and then a
 * WifiUpdateTask that ends the client scan. Any other kind refreshes the scan list: it posts a
 * clear, then one TaskRunnable of kind 22 per result, then a WifiResultsTask that ends the list
 * scan.
 */
package app.scan;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import app.tasks2.TaskRunnable;

import app.support.AppCallbacks;

import task.DefaultHost;

import java.util.List;

public final class WifiScanTask implements Runnable {
    public final int kind;
    public final WifiFragment owner;

    public WifiScanTask(WifiFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        WifiFragment owner = this.owner;
        switch (kind) {
            case 0:
                List<WifiConfiguration> configuredNetworks = DefaultHost.getWifiManager().getConfiguredNetworks();
                // A null or empty list takes the else branch, which ends the client scan with an
                // error toast. A single saved network posts one row task and then the normal end.
                if (configuredNetworks != null && !configuredNetworks.isEmpty()) {
                    for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                        AppCallbacks callback = new AppCallbacks(wifiConfiguration, 22);
                        owner.runIfActive(new TaskRunnable(21, this, callback, false));
                    }
                    owner.runIfActive(new WifiUpdateTask(this, 1));
                } else {
                    owner.runIfActive(new WifiUpdateTask(this, 0));
                }
                return;
            default:
                // The clear is queued before any entry, so old rows are removed first. When
                // getScanResults returns null, only the clear and the end of the scan are posted.
                owner.runIfActive(new WifiResultsTask(this, 0));
                List<ScanResult> scanResults = DefaultHost.getWifiManager().getScanResults();
                if (scanResults != null) {
                    for (ScanResult scanResult : scanResults) {
                        android.support.v4.media.SharedHolder entry = new android.support.v4.media.SharedHolder(scanResult);
                        owner.runIfActive(new TaskRunnable(22, this, entry, false));
                    }
                }
                owner.runIfActive(new WifiResultsTask(this, 1));
                return;
        }
    }
}
