package pool.stream;

import java.io.IOException;

import source.DataSource;
import source.DelegatingSource;

public final class PooledSource extends DelegatingSource {
    public final PoolEntry entry;
    public final EntryPool pool;
    public boolean closed;

    public PooledSource(DataSource delegate, EntryPool pool, PoolEntry entry) {
        super(delegate);
        this.pool = pool;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // The closed flag makes repeated close calls decrement sourceCount only once, though
        // super.close still runs each time.
        if (!this.closed) {
            this.closed = true;
            // The entry is removed once its last open source is closed and it was marked for removal.
            synchronized (this.pool) {
                if (--this.entry.sourceCount == 0 && this.entry.pendingRemoval) {
                    this.pool.removeEntry(this.entry);
                }
            }
        }
    }
}
