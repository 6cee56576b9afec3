package callbacks;

import app.parsing.ErrorSink;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import crash.CrashReportTask;

/**
 * Kind 21 runs a queued runnable, kind 20 a crash report, after the previous task of a serial
 * chain; kind 6 is an error sink bound to a context (library internals).
 */
public class CrashReportContinuation implements Continuation<Void, Task<Void>>, ErrorSink {
    public final Object target;
    public final int kind;

    public CrashReportContinuation(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        if (kind == 20) {
            return ((CrashReportTask) target).call();
        }
        ((Runnable) target).run();
        return Tasks.forResult(null);
    }
}
