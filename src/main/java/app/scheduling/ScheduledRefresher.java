package app.scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/** Refreshes a value on a schedule (library internals). */
public class ScheduledRefresher {
    public final Object value;
    public final Executor executor;
    public final ScheduledExecutorService scheduler;

    public ScheduledRefresher(Object value, Executor executor, ScheduledExecutorService scheduler) {
        this.value = value;
        this.executor = executor;
        this.scheduler = scheduler;
    }
}
