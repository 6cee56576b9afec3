package app.parsing;

/** A value decoded from JSON (library internals). */
public class ParsedValue {
}
