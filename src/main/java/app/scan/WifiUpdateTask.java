/*
 * Ends WifiFragment's client scan. Kind 0, posted when no saved networks were found, also shows
 * the wrong-result toast.
 */
package app.scan;

import com.belromex.iptools.R;

import util.AppUtils;

public final class WifiUpdateTask implements Runnable {
    public final int kind;
    public final WifiScanTask task;

    public WifiUpdateTask(WifiScanTask wifiScanTask, int i) {
        this.kind = i;
        this.task = wifiScanTask;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WifiScanTask wifiScanTask = this.task;
                wifiScanTask.owner.stopClientScan();
                AppUtils.showToast(wifiScanTask.owner.activity.getString(R.string.wrong));
                return;
            default:
                // Any other kind follows a scan that posted at least one network.
                this.task.owner.stopClientScan();
                return;
        }
    }
}
