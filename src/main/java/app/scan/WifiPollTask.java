/*
 * TimerTask that, on each run, advances the fragment's startTime by 1000. It then wraps each
 * current Wi-Fi scan result in a holder and posts it to the fragment as a PurchaseTask of kind 11
 * through runIfActive.
 */
package app.scan;

import android.net.wifi.ScanResult;

import jobs.PurchaseTask;

import task.DefaultHost;

import java.util.List;
import java.util.TimerTask;

public final class WifiPollTask extends TimerTask {
    public final WifiFragment owner;

    public WifiPollTask(WifiFragment wifiGraphFragment) {
        this.owner = wifiGraphFragment;
    }

    @Override
    public final void run() {
        WifiFragment fragment = this.owner;
        fragment.startTime += (long) 1000;
        List<ScanResult> scanResults = DefaultHost.getWifiManager().getScanResults();
        // getScanResults can return null, and in that case only startTime moves on.
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                android.support.v4.media.SharedHolder entry = new android.support.v4.media.SharedHolder(scanResult);
                fragment.runIfActive(new PurchaseTask(11, this, scanResult, entry, false));
            }
        }
    }
}
