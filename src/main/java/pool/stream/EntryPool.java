package pool.stream;

import java.util.ArrayList;

/** Entries shared by pooled sources (library internals). */
public class EntryPool {
    public final ArrayList<PoolEntry> entries = new ArrayList<>();

    public void removeEntry(PoolEntry entry) {
        entries.remove(entry);
    }
}
