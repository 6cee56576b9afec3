/*
 * Pairs a View with a text label, both fixed at construction.
 */
package app.ping;

import android.view.View;

public final class ViewTag {
    public final String label;
    public final View view;

    public ViewTag(View view, String label) {
        this.label = label;
        this.view = view;
    }
}
