package config;

import org.json.JSONException;
import org.json.JSONObject;

import providers.SettingsData;

public interface SettingsTransform {
    SettingsResponse buildSettings(SettingsData data, JSONObject json) throws JSONException;
}
