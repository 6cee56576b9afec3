/*
 * Editor action listener for the WOL search field. It treats a search action with no key event, or
 * a release of Enter, numpad Enter or Search under the go action, as a submit. A non-empty query
 * only hides the keyboard, while an empty one resets the adapter filter and collapses the search
 * item.
 */
package app.handlers;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.belromex.iptools.ui.WOLActivity;
import util.AppUtils;

/**
 * submitted is true only for the call whose action submits the search.
 */
public final class WolEditorActionListener implements TextView.OnEditorActionListener {
    public boolean submitted;
    public final WOLActivity activity;
    public final AutoCompleteTextView input;

    public WolEditorActionListener(WOLActivity activity, AutoCompleteTextView input) {
        this.activity = activity;
        this.input = input;
        this.submitted = false;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The flag is reset on every call, so a key press, or any other action, returns false and
        // is left to the default handling.
        submitted = false;
        boolean actionDone = (actionId == EditorInfo.IME_ACTION_SEARCH) && (event == null);
        boolean actionSearch;
        if (event != null) {
            // Only the key release counts, so one press submits once. For example, Enter down
            // returns false and Enter up returns true.
            boolean actionUp = event.getAction() == KeyEvent.ACTION_UP;
            int keyCode = event.getKeyCode();
            actionSearch = actionId == EditorInfo.IME_ACTION_GO && actionUp && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH);
        } else {
            actionSearch = false;
        }
        if (actionDone || actionSearch) {
            submitted = true;
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                AppUtils.hideKeyboard(activity);
            } else {
                activity.deviceAdapter.filter(text);
                if (activity.searchItem != null) {
                    activity.searchItem.collapseActionView();
                }
            }
        }
        return submitted;
    }
}
