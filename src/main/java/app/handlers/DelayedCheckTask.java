package app.handlers;

import android.app.Activity;

import com.belromex.iptools.Autodafe;

import R.BackgroundTask;
import executor.ExecutorQueue;
import state.AppStateChecker;

/**
 * A screen's integrity check run off the UI thread: when AppStateChecker accepts the install,
 * BackgroundTask kind 20 runs AppUtils.checkActivity on the screen's UI thread; otherwise
 * Autodafe.debug() runs.
 */
public final class DelayedCheckTask implements Runnable {
    public final Activity activity;

    public DelayedCheckTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
            ExecutorQueue.runOnUi(activity, new BackgroundTask(this, 20));
        } else {
            Autodafe.debug();
        }
    }
}
