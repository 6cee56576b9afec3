package app.scan;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches one calculator field: mode 0 is ipInput, 1 is maskInput, anything else is cidrInput.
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
				// focusedInput then refers to the same EditText as the edited field, so clearing focusedInput
				// clears that field again.
				this.owner.focusedInput = this.owner.ipInput;
				break;
			}

			case 1:
			{
				this.owner.focusedInput = this.owner.maskInput;
				break;
			}

			default:
			{
				this.owner.focusedInput = this.owner.cidrInput;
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
