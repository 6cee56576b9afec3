package shell;

import com.belromex.iptools.Autodafe;

import java.util.HashMap;

/** Debug switches of the shell runner. */
public final class DebugLog {
    public static final HashMap<String, Object> entries = new HashMap<>();

    private DebugLog() {
    }

    public static boolean isDebug() {
        return Autodafe.isDebug();
    }
}
