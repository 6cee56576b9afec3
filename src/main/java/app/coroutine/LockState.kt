package app.coroutine

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/** A mutex state whose owner is cleared before release (library internals). */
class LockState {
    @Volatile
    @JvmField
    var owner: Any? = null

    fun release(owner: Any?) {
        this.owner = null
    }

    companion object {
        @JvmField
        val OWNER: AtomicReferenceFieldUpdater<LockState, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(LockState::class.java, Any::class.java, "owner")
    }
}

class LockWaiter
