package app.keys

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class MappedKey(
    baseKey: CoroutineContext.Key<*>,
    mapper: (CoroutineContext.Element) -> Any?
) : CoroutineContext.Key<CoroutineContext.Element> {
    @JvmField
    val mapper = mapper as Lambda<*>

    // Nested mapped keys always point at the innermost base key
    @JvmField
    val unwrappedKey: CoroutineContext.Key<*> = if (baseKey is MappedKey) baseKey.unwrappedKey else baseKey
}
