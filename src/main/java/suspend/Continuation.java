package suspend;

/** A coroutine continuation (library internals). */
public interface Continuation {
    CoroutineContext getContext();
}
