package app.appcheck.api;

/** App-integrity token service (library internals). */
public interface AppCheck {
}
