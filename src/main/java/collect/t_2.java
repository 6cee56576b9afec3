package collect;

import java.util.Collections;
import java.util.Set;

/** Shared empty set (library internals). */
public final class t_2 {
    public static final Set<Object> b = Collections.emptySet();

    private t_2() {
    }
}
