package settings;

import org.json.JSONObject;

import config.SettingsResponse;
import config.SettingsTransform;
import providers.SettingsData;

public class Settings3Transform implements SettingsTransform {
    @Override
    public SettingsResponse buildSettings(SettingsData data, JSONObject json) {
        return new SettingsResponse(3);
    }
}
