// Stand-in for the analytics connector that the crash-reporting SDK logs through (Firebase
// Analytics' measurement side), which is not served here. Written from the app's calls only: it
// records events in memory so a test can read them, and sends nothing.
package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsHolder {
    /** One logged event: its origin, name and a copy of its parameters. */
    public static final class Event {
        public final String origin;
        public final String name;
        public final Bundle params;

        Event(String origin, String name, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public void logEvent(String origin, String name, Bundle params) {
        events.add(new Event(origin, name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** What has been logged in this process, oldest first (for tests). */
    public static List<Event> recordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
