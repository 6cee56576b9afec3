/*
 * Formats graph axis labels: x-axis values are shown as clock time, and other values fall back to
 * the default numeric label.
 */
package app.scan;

import com.jjoe64.graphview.DefaultLabelFormatter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeAxisFormatter extends DefaultLabelFormatter {
    @Override
    public final String formatLabel(double value, boolean b) {
        if (b) {
            // The double is read as epoch milliseconds in the default time zone. In a UTC zone,
            // 3600000 shows as 01:00:00.
            return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Double.valueOf(value));
        }
        return super.formatLabel(value, false);
    }

    public TimeAxisFormatter(int i) {
        super();
    }
}
