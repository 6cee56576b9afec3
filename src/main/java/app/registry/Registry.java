package app.registry;

/** Registry of parsers a context reads from (library internals). */
public interface Registry {
}
