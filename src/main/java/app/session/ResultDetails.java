package app.session;

/** Details part of a settings result (library internals). */
public class ResultDetails {
}
