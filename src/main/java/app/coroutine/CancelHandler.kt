package app.coroutine

import kotlin.jvm.internal.Lambda

/**
 * Cancellation callback: for kind 0 it only releases the lock, otherwise it
 * first clears the lock owner and then releases the lock.
 */
class CancelHandler(
    val lock: LockState,
    val waiter: LockWaiter,
    val kind: Int
) : Lambda<Unit>(1),
    (Throwable?) -> Unit {
    /**
     * The cause p is ignored, and every kind ends in release(null).
     */
    override fun invoke(p: Throwable?) {
        when (kind) {
            0 -> lock.release(null)
            else -> {
                // The owner is cleared before release, so the lock is never released while it
                // still names an owner.
                val owner = LockState.OWNER
                owner.set(lock, null)
                lock.release(null)
            }
        }
    }
}
