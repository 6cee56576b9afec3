/*
 * Handles the calculator's two buttons, chosen by mode. Mode 0 hides the keyboard, stops any run
 * in progress and starts a calculation on the owner's loadingTask. Any other mode empties every
 * result and input field of the owner.
 */
package app.scan;

import android.view.View;

import R.BackgroundTask;
import util.AppUtils;

public final class ButtonClickListener implements View.OnClickListener {
	public final int mode;
	public final CalculatorFragment owner;

	public ButtonClickListener(final CalculatorFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0:
			{
				owner.calculateButton.performHapticFeedback(16);
				AppUtils.hideKeyboard(owner.activity);
				// A running calculation is shut down first, so only the newly submitted task goes
				// on to work for this click.
				if (owner.loadingTask.isRunning()) {
					owner.loadingTask.shutdown();
				}
				// The progress view is shown before the task is queued; ResultUpdater and
				// ToastRunnable both hide it again.
				owner.setContentVisible(true);
				owner.loadingTask.submit(new BackgroundTask(this.owner, 26));
				break;
			}

			default:
			{
				// clear every field
				this.owner.clearButton.performHapticFeedback(16);
				CalculatorFragment.clearField(this.owner, this.owner.ipInput);
				CalculatorFragment.clearField(this.owner, this.owner.maskInput);
				CalculatorFragment.clearField(this.owner, this.owner.cidrInput);
				CalculatorFragment.clearField(this.owner, this.owner.broadcastInput);
				CalculatorFragment.clearField(this.owner, this.owner.networkInput);
				CalculatorFragment.clearField(this.owner, this.owner.lastInput);
				CalculatorFragment.clearField(this.owner, this.owner.firstInput);
				CalculatorFragment.clearField(this.owner, this.owner.hostsInput);
				// Clearing ipInput, maskInput and cidrInput above fires their watchers, so by now focusedInput
				// points at cidrInput, which is already empty.
				CalculatorFragment.clearField(this.owner, this.owner.focusedInput);
				break;
			}
		}
	}
}
