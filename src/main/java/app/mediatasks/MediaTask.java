package app.mediatasks;

/** A task queued on a flow (library internals). */
public abstract class MediaTask implements Runnable {
    public Object flow;
}
