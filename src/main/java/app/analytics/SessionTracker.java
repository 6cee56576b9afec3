package app.analytics;

import android.os.Message;

import org.json.JSONObject;

/** Automatic session events of an analytics client (library internals). */
public class SessionTracker {
    public static long sessionStartTime;

    public final Api api;
    public final Config config = new Config();
    public boolean isForeground;
    public boolean isPaused;

    public SessionTracker(Api api) {
        this.api = api;
    }

    public static class Config {
        public double minSessionDuration = 10000;
        public double sessionTimeoutDuration = Double.MAX_VALUE;
    }

    public static class Api {
        public boolean autoEventsEnabled;
        public String token;
        public final Counters counters = new Counters();
        public final Options options = new Options();
        public final Dispatcher dispatcher = new Dispatcher();

        public void track(JSONObject properties, String event, boolean automatic) {
        }

        public boolean isBlocked() {
            return false;
        }
    }

    public static class Counters {
        public void increment(String name, double amount) {
        }
    }

    public static class Options {
        public boolean flushOnBackground;
    }

    public static class Dispatcher {
        public final Handler handler = new Handler();
    }

    public static class Handler {
        public void send(Message message) {
        }
    }
}
