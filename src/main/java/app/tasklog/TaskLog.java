package app.tasklog;

import java.util.logging.Level;

import app.scheduler.TaskScheduler;

public final class TaskLog {
    private TaskLog() {
    }

    public static void log(TaskScheduler.Task task, Object group, String message) {
        TaskScheduler.logger.log(Level.FINE, group + " " + task.name + ": " + message);
    }

    public static String formatDuration(long nanos) {
        return (nanos / 1000000L) + " ms";
    }
}
