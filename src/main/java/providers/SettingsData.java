package providers;

/** Data the crash-report settings are built from (library internals). */
public class SettingsData {
}
