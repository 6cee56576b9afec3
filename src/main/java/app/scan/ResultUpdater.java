package app.scan;

import R.BackgroundTask;
import s5.a_2;
import s5.b_2;

/**
 * Copies a result into the calculator fields and hides the progress view. Mode 0 also writes
 * inputE; any other mode writes inputA and inputD instead.
 */
public final class ResultUpdater implements Runnable {
	public final int mode;
	public final BackgroundTask owner;
	public final a_2 info;

	public ResultUpdater(BackgroundTask owner, a_2 info, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		a_2 info = this.info;
		// the int fields are compared as unsigned values
		switch (mode) {
			case 0:
			{
				CalculatorFragment calc = (CalculatorFragment) owner.payload;
				calc.setContentVisible(false);
				calc.inputB.setText("" + info.e());
				calc.inputE.setText(info.g());
				b_2 range = (b_2) info.b;
				calc.inputC.setText(a_2.d(a_2.h(range.d)));
				calc.inputF.setText(a_2.d(a_2.h(range.c_3)));
				b_2 range2 = (b_2) info.b;
				// inputG gets d - 1 and inputH gets c_3 + 1 only when d minus c_3 exceeds 1;
				// otherwise both get 0. Example: d = 10, c_3 = 2 gives 9 and 3, while d = 5, c_3 =
				// 4 gives 0 and 0.
				calc.inputG.setText(a_2.d(a_2.h((range2.d & 0xffffffffL) - (range2.c_3 & 0xffffffffL) > 1L ? range.d - 1 : 0)));
				b_2 range3 = (b_2) info.b;
				calc.inputH.setText(a_2.d(a_2.h((range3.d & 0xffffffffL) - (range3.c_3 & 0xffffffffL) > 1L ? range.c_3 + 1 : 0)));
				break;
			}

			default:
			{
				CalculatorFragment calc = (CalculatorFragment) owner.payload;
				calc.setContentVisible(false);
				calc.inputB.setText("" + info.e());
				b_2 range4 = (b_2) info.b;
				calc.inputC.setText(a_2.d(a_2.h(range4.d)));
				calc.inputF.setText(a_2.d(a_2.h(range4.c_3)));
				b_2 range3 = (b_2) info.b;
				calc.inputG.setText(a_2.d(a_2.h((range3.d & 0xffffffffL) - (range3.c_3 & 0xffffffffL) > 1L ? range3.d - 1 : 0)));
				b_2 range2 = (b_2) info.b;
				calc.inputH.setText(a_2.d(a_2.h((range2.d & 0xffffffffL) - (range2.c_3 & 0xffffffffL) > 1L ? range2.c_3 + 1 : 0)));
				calc.inputA.setText(a_2.d(a_2.h(((b_2) info.b).b)));
				calc.inputD.setText(a_2.d(a_2.h(((b_2) info.b).a)));
				break;
			}
		}
	}
}
