package filters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Origins, events and parameters excluded from crash-log analytics (library internals). */
public final class EventFilter {
    public static final Set<String> excludedOrigins = new HashSet<>();
    public static final Set<String> excludedEvents = new HashSet<>();
    public static final ParamList excludedParams = new ParamList();

    private EventFilter() {
    }

    public static final class ParamList {
        public final ArrayList<String> names = new ArrayList<>();
        public int count;

        public Object get(int index) {
            return names.get(index);
        }
    }
}
