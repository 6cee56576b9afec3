/*
 * Runnable with two jobs, chosen by kind. Kind 0 runs for a WhoisLookupTask: it shows a retry
 * toast and starts the fragment's whois query. Any other kind takes a HistoryStore whose data is a
 * ShellCommand and whose process is a running Process, then waits up to the command's timeout and
 * reports any timeout or interruption to the store's listener.
 */
package app.scan;

import com.belromex.iptools.R;
import com.belromex.xshell.XShellJNI;

import shell.DebugLog;
import shell.ShellCommand;

import util.AppUtils;
import util.HistoryStore;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class TraceWaitTask implements Runnable {
    public final int kind;
    public final Object target;

    public TraceWaitTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WhoisLookupTask task = (WhoisLookupTask) target;
                AppUtils.showToast(task.fragment.activity.getString(R.string.whois_retry));
                task.fragment.startWhois();
                return;
            default:
                HistoryStore store = (HistoryStore) target;
                // Waits for the process; once the timeout elapses it is destroyed and the error is reported.
                try {
                    long timeout = ((ShellCommand) store.data).timeout;
                    // A timeout of zero or less means no limit: the wait blocks until the process
                    // exits, and nothing is reported.
                    if (timeout <= 0) {
                        ((Process) store.process).waitFor();
                        return;
                    }
                    // Example: with a timeout of 5000 and the process still running after 5000 ms,
                    // waitFor returns false. Both class-wide HistoryStore flags are then set, the
                    // process is destroyed, and the thrown exception is caught below.
                    if (!((Process) store.process).waitFor(timeout, TimeUnit.MILLISECONDS)) {
                        HistoryStore.timedOut = true;
                        try {
                            Process process = (Process) store.process;
                            if (process != null) {
                                process.destroy();
                            }
                        } catch (Exception ignored) {
                        }
                        HistoryStore.interrupted = true;
                        throw new InterruptedException("Time elapsed");
                    }
                    try {
                        HashMap entries = DebugLog.entries;
                        XShellJNI.isDebug();
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                } catch (InterruptedException e) {
                    if (DebugLog.isDebug()) {
                        e.printStackTrace();
                    }
                    ((android.support.v4.media.SharedHolder) store.listener).onError(1956030524, e.getMessage());
                    return;
                }
        }
    }
}
