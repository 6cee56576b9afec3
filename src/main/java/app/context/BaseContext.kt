package app.context

import app.parsing.ErrorSink
import app.registry.Registry

/** A parsing context (library internals). */
interface BaseContext {
    val interceptor: ErrorSink
    val registry: Registry
    val parent: BaseContext
    val isActive: Boolean
}

interface ContextElement

interface Decoder {
    fun decode(context: BaseContext, json: org.json.JSONObject?): Any?
}
