package crash;

/** Queued write of one crash-log event (library internals). */
public class SendEventRunnable implements Runnable {
    public final EventLogger.Core core;
    public final long elapsed;
    public final String event;
    public final int kind;

    public SendEventRunnable(EventLogger.Core core, long elapsed, String event, int kind) {
        this.core = core;
        this.elapsed = elapsed;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
