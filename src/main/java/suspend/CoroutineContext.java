package suspend;

/** Context of a coroutine (library internals). */
public interface CoroutineContext {
}
