package app.keys

import kotlin.coroutines.CoroutineContext

/** A coroutine-context element that dispatches events (library internals). */
interface EventDispatcher : CoroutineContext.Element
