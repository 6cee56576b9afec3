package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.SessionData;

/** One pending crash report (library internals). */
public class CrashReportTask {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;
    public final SessionData sessionData;

    public CrashReportTask(CrashController controller, long timestamp, Throwable error, Thread thread,
            SessionData sessionData) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
        this.sessionData = sessionData;
    }

    public Task<Void> call() {
        return Tasks.forResult(null);
    }
}
