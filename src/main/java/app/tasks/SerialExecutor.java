/*
 * Runs plain work directly on a delegate ExecutorService. Through enqueue, it also chains
 * runnables so that each one starts only after the previously enqueued task has completed, whether
 * that task succeeded or failed.
 */
package app.tasks;

import callbacks.CrashReportContinuation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public final ExecutorService delegate;
    public final Object lock = new Object();
    /**
     * Starts as an already completed task, so the first enqueued runnable can run at once.
     */
    public Task<Void> tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService executorService) {
        this.delegate = executorService;
    }

    // Chains the runnable after the previously queued work
    public final Task<Void> enqueue(Runnable runnable) {
        Task<Void> continueWithTask;
        // Reading and replacing tail under the lock keeps two concurrent enqueue calls from
        // chaining onto the same predecessor.
        synchronized (lock) {
            continueWithTask = tail.continueWithTask(delegate, new CrashReportContinuation(runnable, 21));
            tail = continueWithTask;
        }
        return continueWithTask;
    }

    @Override
    public final void execute(Runnable runnable) {
        // This bypasses the chain and is not ordered relative to enqueued work.
        delegate.execute(runnable);
    }
}
