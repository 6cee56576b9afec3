package source;

import java.io.Closeable;
import java.io.IOException;

/** A readable data source (library internals). */
public interface DataSource extends Closeable {
    @Override
    void close() throws IOException;
}
