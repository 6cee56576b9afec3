package pool.stream;

/** A pooled entry with its count of open sources (library internals). */
public class PoolEntry {
    public int sourceCount;
    public boolean pendingRemoval;
}
