package app.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

import task.WhoisTask;

/**
 * Kind 5 disconnects a running whois query's client, which ends its read. Kind 1 completes the
 * app-check start-up source (library role).
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRunnable(Object target, int kind) {
        this(kind, target, null);
    }

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 5: {
                WhoisTask.WhoisClient client = ((WhoisTask) target).client;
                if (client != null) {
                    try {
                        client.disconnect();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }
            case 1:
                ((TaskCompletionSource<Object>) payload).trySetResult(null);
                return;
            default:
                return;
        }
    }
}
