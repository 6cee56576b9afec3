/*
 * Posted by WifiScanTask. Kind 0 empties the fragment's first list adapter before new scan rows
 * arrive, and any other kind ends the list scan through stopListScan.
 */
package app.scan;

public final class WifiResultsTask implements Runnable {
    public final int kind;
    public final WifiScanTask task;

    public WifiResultsTask(WifiScanTask wifiScanTask, int i) {
        this.kind = i;
        this.task = wifiScanTask;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.task.owner.firstAdapter.clear();
                return;
            default:
                this.task.owner.stopListScan();
                return;
        }
    }
}
