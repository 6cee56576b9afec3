/*
 * Wraps a BaseContext and forwards interceptor and registry to it, but always reports itself
 * inactive, whatever base says.
 */
package app.context

import app.parsing.ErrorSink
import app.registry.Registry

class DetachedContext(val base: BaseContext) : BaseContext, ContextElement {
    override val interceptor: ErrorSink
        get() = base.interceptor

    override val registry: Registry
        get() = base.registry

    override val parent: BaseContext
        get() = base

    override val isActive: Boolean = false
}
