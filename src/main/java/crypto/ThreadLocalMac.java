package crypto;

import java.security.Key;

import javax.crypto.Mac;

/** One initialised Mac per thread for the owner's algorithm and key. */
public class ThreadLocalMac extends ThreadLocal<Mac> {
    public final app.widget.WidgetUpdater owner;

    public ThreadLocalMac(app.widget.WidgetUpdater owner) {
        this.owner = owner;
    }

    @Override
    protected Mac initialValue() {
        try {
            Mac mac = Mac.getInstance((String) owner.secondary);
            mac.init((Key) owner.state);
            return mac;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
