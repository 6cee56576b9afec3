package threads;

import java.util.concurrent.ThreadFactory;

/** Names the threads of a background pool (library internals). */
public class TaskThreadFactory implements ThreadFactory {
    public final String prefix;

    public TaskThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix);
    }
}
