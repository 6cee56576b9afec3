package R;

import androidx.customview.widget.ViewDragHelper;

/** Posts settle steps of a bottom sheet (library internals). */
public class SettlingTracker {
    public final Object behavior;
    public ViewDragHelper dragHelper;
    public boolean isPosted;
    public int targetState;

    public SettlingTracker(Object behavior) {
        this.behavior = behavior;
    }

    public void scheduleSettle(int targetState) {
        this.targetState = targetState;
    }
}
