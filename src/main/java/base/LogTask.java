package base;

import com.belromex.iptools.Autodafe;
import com.belromex.iptools.ui.ConnectionsLog;

import executor.ExecutorQueue;
import state.AppStateChecker;
import util.AppUtils;

/**
 * Work of the connections log screen, picked by kind.
 * - 0: the integrity check on resume (background): when the app state is valid, kind 2 is posted to
 *   the screen; otherwise Autodafe.debug() runs.
 * - 1: empties the list before the entries are added again (UI thread).
 * - 2: checks the activity (UI thread).
 */
public final class LogTask implements Runnable {
    public final ConnectionsLog activity;
    public final int kind;

    public LogTask(ConnectionsLog activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                    ExecutorQueue.runOnUi(activity, new LogTask(activity, 2));
                } else {
                    Autodafe.debug();
                }
                return;
            case 1:
                activity.adapter.clear();
                activity.adapter.notifyDataSetChanged();
                return;
            default:
                AppUtils.checkActivity(activity);
                return;
        }
    }
}
