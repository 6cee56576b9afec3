/*
 * Base for suspend lambdas limited to the empty coroutine context. A null completion is accepted,
 * but any other completion whose context is not the EmptyCoroutineContext singleton, compared by
 * identity, is rejected with IllegalArgumentException. getContext always reports that singleton.
 */
package coroutine;

import suspend.Continuation;
import suspend.CoroutineContext;
import suspend.EmptyCoroutineContext;

public abstract class RestrictedSuspendLambda extends ContinuationBase {
    public RestrictedSuspendLambda(Continuation completion) {
        super(completion);
        if (completion != null) {
            if (completion.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
