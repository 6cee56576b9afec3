/*
 * Lets the enter key on the mask field start a calculation by clicking the calculate button and
 * consuming the event; any other action returns false so default handling runs.
 */
package app.scan;

import android.view.KeyEvent;
import android.widget.TextView;

import util.AppUtils;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
	public final CalculatorFragment owner;

	public EditorActionHandler(CalculatorFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (AppUtils.isEnterKey(actionId, event)) {
			this.owner.calculateButton.performClick();
			return true;
		}
		return false;
	}
}
