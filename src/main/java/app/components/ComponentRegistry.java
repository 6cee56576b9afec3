package app.components;

import android.content.Context;

/** Registry of app components (library internals): its context and storage key. */
public class ComponentRegistry {
    public final Context context;
    public final String name;
    public boolean deleted;

    public ComponentRegistry(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("ComponentRegistry was deleted");
        }
    }

    public String getStorageKey() {
        return name;
    }
}
