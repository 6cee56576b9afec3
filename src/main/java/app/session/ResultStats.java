package app.session;

/** Statistics part of a settings result (library internals). */
public class ResultStats {
}
