// Stand-in for the analytics connector that the crash-reporting SDK logs through (Firebase
// Analytics' measurement side), which is not served here. Written from the app's calls only: it
// sends nothing.
package analytics;

public class AnalyticsLogger extends AnalyticsHolder {
    public final AnalyticsHolder measurement;

    public AnalyticsLogger(AnalyticsHolder measurement) {
        this.measurement = measurement;
    }
}
