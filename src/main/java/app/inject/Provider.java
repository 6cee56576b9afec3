package app.inject;

/** Supplies an instance on demand (library internals). */
public interface Provider {
    Object get();
}
