// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served
// here. Written from the app's calls only: it records events in memory so a test can read them,
// and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(Pair.create(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /** The events logged in this process, oldest first, each with a copy of its parameters (for tests). */
    public List<Pair<String, Bundle>> recordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
