/*
 * Static holder for a shared CacheEntry built from three nulls and a mutable current entry.
 */
package coroutine;

import cache.CacheEntry;

public abstract class ContextHolder {
    public static final CacheEntry EMPTY = new CacheEntry(null, null, null);
    public static CacheEntry current;
}
