package app.scan;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches one calculator field: mode 0 is inputA, 1 is inputD, anything else is inputE.
 */
public final class TextChangeWatcher implements TextWatcher {
	public final int mode;
	public final CalculatorFragment owner;

	public TextChangeWatcher(CalculatorFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// remember which field was edited last
		switch (mode) {
			case 0:
			{
				// inputI then refers to the same EditText as the edited field, so clearing inputI
				// clears that field again.
				this.owner.inputI = this.owner.inputA;
				break;
			}

			case 1:
			{
				this.owner.inputI = this.owner.inputD;
				break;
			}

			default:
			{
				this.owner.inputI = this.owner.inputE;
				break;
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
		switch (mode) {
			case 0:
			{
				break;
			}

			case 1:
			{
				break;
			}

			default:
			{
				break;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		switch (mode) {
			case 0:
			{
				break;
			}

			case 1:
			{
				break;
			}

			default:
			{
				break;
			}
		}

	}
}
