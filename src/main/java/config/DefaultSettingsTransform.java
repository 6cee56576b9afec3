package config;

import org.json.JSONObject;

import providers.SettingsData;

public class DefaultSettingsTransform implements SettingsTransform {
    @Override
    public SettingsResponse buildSettings(SettingsData data, JSONObject json) {
        return new SettingsResponse(json.optInt("settings_version", 0));
    }
}
