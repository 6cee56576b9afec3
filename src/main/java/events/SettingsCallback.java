package events;

import crash.EventLogger;

public interface SettingsCallback {
    void setDelegate(EventLogger delegate);
}
