package crash;

import app.tasks.SerialExecutor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Crash-reporting controller (library internals): only the members the app calls. */
public class CrashController {
    public final SettingsManager settingsManager = new SettingsManager();
    public final ExecutorHolder executorHolder = new ExecutorHolder();
    public final TaskCompletionSource<Void> initTask = new TaskCompletionSource<>();

    public static Task<Void> processPendingReports(CrashController controller) {
        return Tasks.forResult(null);
    }

    public static class SettingsManager {
        public Task<Void> submit(Object settings, Executor executor) {
            return Tasks.forResult(null);
        }
    }

    public static class ExecutorHolder {
        public final SerialExecutor executor = new SerialExecutor(Executors.newSingleThreadExecutor());
    }
}
