package source;

import java.io.IOException;

/** Forwards to another source (library internals). */
public abstract class DelegatingSource implements DataSource {
    public final DataSource delegate;

    public DelegatingSource(DataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
