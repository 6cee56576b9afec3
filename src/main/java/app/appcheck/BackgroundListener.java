/*
 * Receives foreground and background changes from the Play services BackgroundDetector. Of its
 * three constructor arguments it keeps only the scheduler; a move to the background returns early.
 */
package app.appcheck;

import app.scheduling.ScheduledRefresher;
import app.time.ClockSource;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class BackgroundListener implements BackgroundDetector.BackgroundStateChangeListener {
  public final RefreshScheduler target;

  public BackgroundListener(
      final RefreshScheduler tokenRefreshScheduler, final ScheduledRefresher manager, final ClockSource mainThread) {
    this.target = tokenRefreshScheduler;
  }

  @Override
  public final void onBackgroundStateChanged(final boolean isInBackground) {
    RefreshScheduler tokenRefreshScheduler = this.target;
    tokenRefreshScheduler.getClass();
    if (isInBackground) {
      return;
    }
    tokenRefreshScheduler.getClass();
  }
}
