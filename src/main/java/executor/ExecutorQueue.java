package executor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work. The static side is one shared pool for fire-and-forget tasks and a way back to
 * a screen's UI thread. An instance is a queue of its own: its tasks run one after another on one
 * worker thread, and {@link #shutdown()} drops them (interrupting the running one) while leaving
 * the queue ready for the next {@link #submit}.
 */
public class ExecutorQueue {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ThreadFactory FACTORY = r -> {
        Thread t = new Thread(r, "ExecutorQueue-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    };
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(FACTORY);

    private ExecutorService worker;
    private final List<Future<?>> futures = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();

    /** Runs the task on the shared background pool. */
    public static void runAsync(Runnable task) {
        SHARED.execute(task);
    }

    /** Runs the task on the activity's UI thread, unless the activity is gone. */
    public static void runOnUi(Activity activity, Runnable task) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(task);
    }

    /** Queues the task on this queue's worker. */
    public synchronized void submit(Runnable task) {
        if (worker == null || worker.isShutdown()) {
            worker = Executors.newSingleThreadExecutor(FACTORY);
        }
        futures.removeIf(Future::isDone);
        futures.add(worker.submit(task));
    }

    /** True while a task of this queue is running or waiting. */
    public synchronized boolean isRunning() {
        futures.removeIf(Future::isDone);
        return !futures.isEmpty();
    }

    /** Drops the waiting tasks and interrupts the running one; a later submit starts afresh. */
    public synchronized void shutdown() {
        for (Future<?> f : futures) {
            f.cancel(true);
        }
        futures.clear();
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }

    /** Holds a task back until {@link #start()}, so a batch is queued whole. */
    public synchronized void add(Runnable task) {
        pending.add(task);
    }

    /** Queues the held-back tasks in the order they were added. */
    public synchronized void start() {
        for (Runnable task : pending) {
            submit(task);
        }
        pending.clear();
    }
}
