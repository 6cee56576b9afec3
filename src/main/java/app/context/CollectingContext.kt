/*
 * Wraps a BaseContext and forwards registry and isActive to it, while keeping its own children
 * list and a kind-6 CrashReportContinuation as its interceptor.
 */
package app.context

import callbacks.CrashReportContinuation
import app.parsing.ErrorSink
import app.registry.Registry
import java.util.ArrayList

class CollectingContext(val base: BaseContext) : BaseContext, ContextElement {
    val children = ArrayList<Any?>()
    override val interceptor: ErrorSink = CrashReportContinuation(this, 6)

    override val registry: Registry
        get() = base.registry

    override val parent: BaseContext
        get() = base

    override val isActive: Boolean
        get() = base.isActive
}
