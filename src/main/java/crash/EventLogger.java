package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Crash-log event sink (library internals). */
public class EventLogger {
    public final Core core = new Core();

    public static class Core {
        public final long startTime = System.currentTimeMillis();
        public final Worker worker = new Worker();
    }

    public static class Worker {
        public final ExecutorService queue = Executors.newSingleThreadExecutor();
    }
}
