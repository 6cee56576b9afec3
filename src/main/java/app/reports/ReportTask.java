package app.reports;

/** A task queued on a flow (library internals). */
public abstract class ReportTask implements Runnable {
    public Object flow;
}
