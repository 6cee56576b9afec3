/*
 * Keeps only the ResultDetails argument; the settings data and stats passed in are not stored.
 */
package app.session;

import providers.SettingsData;

public final class ResultHolder {

    public final ResultDetails details;

    public ResultHolder(final SettingsData settingsData, final ResultDetails details, final ResultStats stats) {
        this.details = details;
    }
}
