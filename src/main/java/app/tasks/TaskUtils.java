/*
 * Combines two tasks by attaching the same continuation to both. That continuation shares a
 * TaskCompletionSource, an AtomicBoolean that starts false, and a CancellationTokenSource, and the
 * caller receives the completion source's task.
 */
package app.tasks;

import androidx.arch.core.executor.DirectExecutor;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

import continuations.RaceContinuation;

public abstract class TaskUtils {
    public static final DirectExecutor executor = new DirectExecutor(2);

    public static Task<?> firstOf(Task<?> task, Task<?> task2) {
        CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
        // Binding the completion source to this token means that cancelling
        // cancellationTokenSource cancels the returned task if it has not completed yet.
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource(cancellationTokenSource.getToken());
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        RaceContinuation raceContinuation = new RaceContinuation(taskCompletionSource, atomicBoolean, cancellationTokenSource, 8);
        task.continueWithTask(executor, raceContinuation);
        task2.continueWithTask(executor, raceContinuation);
        return taskCompletionSource.getTask();
    }
}
