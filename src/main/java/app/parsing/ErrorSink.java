package app.parsing;

/** Receives parse errors of a context (library internals). */
public interface ErrorSink {
}
