/*
 * Caches a tool row's title view in the row's tag, so getView skips findViewById when a row is
 * reused.
 */
package ui.adapters;

import android.widget.TextView;

public final class ToolItemHolder {
   public TextView textView;
}
