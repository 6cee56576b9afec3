package util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared by several roles, picked by the constructor:
 * <ul>
 * <li>{@code HistoryStore("name", 0)}: the input history of a tool, kept in the default
 * preferences under that name; {@link #data} is the list the suggestion adapter shows.</li>
 * <li>{@code HistoryStore(tries)}: the loader of the native library "autodafe".</li>
 * <li>a running shell process ({@link #data} its ShellCommand, {@link #process},
 * {@link #listener}), waited on by TraceWaitTask; the flags record how the last wait ended.</li>
 * </ul>
 */
public class HistoryStore {
    private static final String TAG = "HistoryStore";
    /** Joins the entries of a stored history. */
    private static final String SEPARATOR = "\n";
    private static final String LIBRARY = "autodafe";

    public static volatile boolean timedOut;
    public static volatile boolean interrupted;

    public final String name;
    public final int kind;
    public Object data;
    public Object process;
    public Object listener;
    /** The entries as stored, apart from the adapter's copy in data. */
    private final ArrayList<String> saved = new ArrayList<>();

    /** A tool's input history stored under name. */
    public HistoryStore(String name, int kind) {
        this.name = name;
        this.kind = kind;
        String stored = AppUtils.getString(name, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String entry : stored.split(SEPARATOR)) {
                if (!TextUtils.isEmpty(entry) && !saved.contains(entry)) {
                    saved.add(entry);
                }
            }
        }
        this.data = new ArrayList<>(saved);
    }

    /** The native library loader, trying up to tries times. */
    public HistoryStore(int tries) {
        this.name = LIBRARY;
        this.kind = tries;
    }

    /**
     * Stores a new entry and returns true; an empty or already stored entry returns false. The
     * caller adds a new entry to its adapter, whose list is data.
     */
    public synchronized boolean add(String entry) {
        if (TextUtils.isEmpty(entry) || saved.contains(entry)) {
            return false;
        }
        saved.add(entry);
        AppUtils.saveString(name, TextUtils.join(SEPARATOR, saved));
        return true;
    }

    /** A loader message, e.g. log("Beginning load of %s...", "autodafe"). */
    public static void log(String format, Object... args) {
        String message = String.format(Locale.US, format, args);
        // The native library may not be loaded yet, so this cannot ask Autodafe.isDebug().
        Log.d(TAG, message);
    }

    /**
     * Loads the library: through the system loader, else from the app's native library folder.
     * Throws when every try failed.
     */
    public void load(Context context) {
        Throwable last = null;
        int tries = Math.max(1, kind);
        for (int i = 0; i < tries; i++) {
            try {
                System.loadLibrary(name);
                log("%s loaded", name);
                return;
            } catch (UnsatisfiedLinkError e) {
                last = e;
            }
            try {
                File file = new File(context.getApplicationInfo().nativeLibraryDir,
                        System.mapLibraryName(name));
                if (file.isFile()) {
                    System.load(file.getAbsolutePath());
                    log("%s loaded from %s", name, file.getAbsolutePath());
                    return;
                }
            } catch (Throwable e) {
                last = e;
            }
        }
        throw new IllegalStateException("Could not load " + name, last);
    }
}
