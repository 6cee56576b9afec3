package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

public final class TaskUtils {
    private TaskUtils() {
    }

    public static <T> T awaitTask(Task<T> task) throws Exception {
        return Tasks.await(task, 4, TimeUnit.SECONDS);
    }
}
