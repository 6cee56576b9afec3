package app.keys

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

// Casts a context element to EventDispatcher, or null when it is another element
class ElementCast(arity: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    companion object {
        @JvmField
        val instance = ElementCast(1)
    }
    /**
     * A non-element argument fails the cast and throws; an element of another type yields null.
     */
    override fun invoke(p1: Any?): Any? {
        val element = p1 as CoroutineContext.Element
        return element as? EventDispatcher
    }
}
