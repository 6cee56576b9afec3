package app.reports;

import app.reporting.ReportHandle;

public class AppReporter extends ReportTask {
    public final ReportHandle.Source source;

    public AppReporter(ReportHandle.Source source) {
        this.source = source;
    }

    @Override
    public void run() {
    }
}
