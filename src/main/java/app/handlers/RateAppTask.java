package app.handlers;

import android.content.Intent;
import android.net.Uri;

import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.RateActivity;

import state.AppStateChecker;
import R.BackgroundTask;
import executor.ExecutorQueue;

/**
 * Runnables used by RateActivity. Type=0 queues a background task when
 * AppStateChecker allows it; otherwise the store listing is opened.
 */
public final class RateAppTask implements Runnable {
    public final int type;
    public final RateActivity activity;

    public RateAppTask(RateActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                    BackgroundTask task = new BackgroundTask(this, 15);
                    ExecutorQueue.runOnUi(activity, task);
                } else {
                    Autodafe.debug();
                }
                return;
            default: {
                RateActivity host = activity;
                try {
                    host.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.app")));
                    host.overridePendingTransition(
                            R.anim.slide_fade_in, R.anim.slide_fade_out);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
