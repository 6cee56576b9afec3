package app.scheduler;

import java.util.ArrayDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/** A task queue served by worker loops (library internals). */
public class TaskScheduler {
    public static final Logger logger = Logger.getLogger(TaskScheduler.class.getName());

    public final Backend backend;
    public final ArrayDeque<Task> ready = new ArrayDeque<>();

    public TaskScheduler(Backend backend) {
        this.backend = backend;
    }

    /** The next ready task, or null when none is left. Called with this scheduler locked. */
    public Task awaitNextTask() {
        return ready.poll();
    }

    public static void runTask(TaskScheduler scheduler, Task task) {
        task.runnable.run();
    }

    public static class Backend {
        public final ThreadPoolExecutor executor;

        public Backend(ThreadPoolExecutor executor) {
            this.executor = executor;
        }
    }

    public static class Task {
        public final String name;
        public final Runnable runnable;
        public Object group;

        public Task(String name, Runnable runnable) {
            this.name = name;
            this.runnable = runnable;
        }
    }
}
