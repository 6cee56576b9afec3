/*
 * Sets up process-wide state when the application starts. It keeps the instance in a static field
 * and loads the native library through a history store, falling back to a direct loader call. It
 * also tracks whether the app is in the background through the process lifecycle.
 */
package com.belromex.iptools;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import util.HistoryStore;

public class App extends Application {

    /**
     * Written only by the lifecycle observer below. It is true after the process's last visible
     * activity stops, and false again when one starts.
     */
    public static boolean inBackground = false;
    private static App context = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        context = this;
        try {
            HistoryStore store = new HistoryStore(3);
            HistoryStore.log("Beginning load of %s...", "autodafe");
            store.load(this);
        } catch (Exception e) {
            // Falls back to the system loader.
            System.loadLibrary("autodafe");
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                App.inBackground = false;
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                App.inBackground = true;
            }
        });
    }
}
