package app.pending;

import java.util.ArrayList;

/** Entries waiting to be handled (library internals). */
public class PendingList {
    public final Object entries = new ArrayList<Object>();
}
