// Stand-in for the analytics connector that the crash-reporting SDK logs through (Firebase
// Analytics' measurement side), which is not served here. Written from the app's calls only: it
// keeps and sends nothing.
package analytics;

import android.os.Bundle;

public class AnalyticsHolder {
    public void logEvent(String origin, String name, Bundle params) {
    }
}
