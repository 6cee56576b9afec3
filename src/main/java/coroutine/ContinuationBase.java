package coroutine;

import suspend.Continuation;
import suspend.CoroutineContext;

/** Base of suspend lambdas: keeps the completion (library internals). */
public abstract class ContinuationBase implements Continuation {
    public final Continuation completion;

    public ContinuationBase(Continuation completion) {
        this.completion = completion;
    }

    @Override
    public abstract CoroutineContext getContext();
}
