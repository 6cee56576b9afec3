// Stand-in for the feedback tracking service that RateActivity's feedback dialog reports to
// (ChoiceClickListener kind 2). Nothing leaves the device: sent events are kept in memory, and
// whether a review was already sent is kept in the app's preferences.
package review;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ReviewTracker {
    private static ReviewTracker instance;

    private final SharedPreferences preferences;
    /** Events sent through this tracker, oldest first: {event name, payload}. */
    public final List<Object[]> events = new ArrayList<>();

    private ReviewTracker(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("review_tracker", Context.MODE_PRIVATE);
    }

    public static synchronized ReviewTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ReviewTracker(context);
        }
        return instance;
    }

    /** True once a review has been sent from this install. */
    public boolean isSent() {
        return preferences.getBoolean("review_sent", false);
    }

    public synchronized void sendJson(JSONObject payload, String event, boolean immediate) {
        events.add(new Object[]{event, payload.toString()});
        if ("app_review".equals(event)) {
            preferences.edit().putBoolean("review_sent", true).apply();
        }
    }
}
