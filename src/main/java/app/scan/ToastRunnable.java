/*
 * Hides the calculator's progress view and shows a toast. Mode 0 reports invalid input and any
 * other mode a general error, both read through the fragment's activity.
 */
package app.scan;

import com.belromex.iptools.R;

import R.BackgroundTask;
import util.AppUtils;

public final class ToastRunnable implements Runnable {
	public final int mode;
	public final BackgroundTask owner;

	public ToastRunnable(BackgroundTask owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
			{
				((CalculatorFragment) owner.payload).setContentVisible(false);
				AppUtils.showToast(((CalculatorFragment) owner.payload).activity.getString(R.string.invalid_input));
				break;
			}

			default:
			{
				((CalculatorFragment) owner.payload).setContentVisible(false);
				AppUtils.showToast(((CalculatorFragment) owner.payload).activity.getString(R.string.wrong));
				break;
			}
		}
	}
}
