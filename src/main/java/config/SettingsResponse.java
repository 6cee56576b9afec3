package config;

/** Crash-report settings built from a settings JSON (library internals). */
public class SettingsResponse {
    public final int version;

    public SettingsResponse(int version) {
        this.version = version;
    }
}
