package app.settings;

import android.content.Context;

/** A named store of a context (library internals). */
public class ContextStore {
    public final Context context;
    public final String name;

    public ContextStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
