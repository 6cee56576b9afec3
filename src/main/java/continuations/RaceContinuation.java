package continuations;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/** The first of several tasks to finish completes the shared source and cancels the rest. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RaceContinuation implements Continuation {
    public final TaskCompletionSource source;
    public final AtomicBoolean done;
    public final CancellationTokenSource cancellation;
    public final int kind;

    public RaceContinuation(TaskCompletionSource source, AtomicBoolean done,
            CancellationTokenSource cancellation, int kind) {
        this.source = source;
        this.done = done;
        this.cancellation = cancellation;
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        if (done.compareAndSet(false, true)) {
            if (task.isSuccessful()) {
                source.trySetResult(task.getResult());
            } else if (task.getException() != null) {
                source.trySetException(task.getException());
            }
            cancellation.cancel();
        }
        return Tasks.forResult(null);
    }
}
