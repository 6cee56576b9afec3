package app.reporting;

/** Points at the source whose queue a report task joins (library internals). */
public class ReportHandle {
    public final Source source;

    public ReportHandle(Source source) {
        this.source = source;
    }

    public static class Source {
        public Object flow;
    }
}
