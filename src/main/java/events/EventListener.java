package events;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String eventName, Bundle eventData);
}
