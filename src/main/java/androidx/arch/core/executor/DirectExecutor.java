package androidx.arch.core.executor;

import java.util.concurrent.Executor;

/** An executor that runs each command at once on the calling thread (library internals). */
public final class DirectExecutor implements Executor {
    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
