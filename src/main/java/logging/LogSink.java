package logging;

import android.os.Bundle;

public interface LogSink {
    void logAdEvent(Bundle params);
}
