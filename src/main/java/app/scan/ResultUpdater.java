package app.scan;

import R.BackgroundTask;
import app.subnet.SubnetInfo;
import app.subnet.SubnetCalculator;

/**
 * Copies a result into the calculator fields and hides the progress view. Mode 0 also writes
 * cidrInput; any other mode writes ipInput and maskInput instead.
 */
public final class ResultUpdater implements Runnable {
	public final int mode;
	public final BackgroundTask owner;
	public final SubnetInfo info;

	public ResultUpdater(BackgroundTask owner, SubnetInfo info, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		SubnetInfo info = this.info;
		// the int fields are compared as unsigned values
		switch (mode) {
			case 0:
			{
				CalculatorFragment calc = (CalculatorFragment) owner.payload;
				calc.setContentVisible(false);
				calc.hostsInput.setText("" + info.getAddressCount());
				calc.cidrInput.setText(info.getCidrSignature());
				SubnetCalculator range = info.subnet;
				calc.broadcastInput.setText(SubnetCalculator.format(range.broadcast));
				calc.networkInput.setText(SubnetCalculator.format(range.network));
				// lastInput gets broadcast - 1 and firstInput gets network + 1 only when broadcast minus
				// network exceeds 1; otherwise both get 0. Example: broadcast = 10, network = 2 gives
				// 9 and 3, while broadcast = 5, network = 4 gives 0 and 0.
				calc.lastInput.setText(SubnetCalculator.format((range.broadcast & 0xffffffffL) - (range.network & 0xffffffffL) > 1L ? range.broadcast - 1 : 0));
				calc.firstInput.setText(SubnetCalculator.format((range.broadcast & 0xffffffffL) - (range.network & 0xffffffffL) > 1L ? range.network + 1 : 0));
				break;
			}

			default:
			{
				CalculatorFragment calc = (CalculatorFragment) owner.payload;
				calc.setContentVisible(false);
				calc.hostsInput.setText("" + info.getAddressCount());
				SubnetCalculator range = info.subnet;
				calc.broadcastInput.setText(SubnetCalculator.format(range.broadcast));
				calc.networkInput.setText(SubnetCalculator.format(range.network));
				calc.lastInput.setText(SubnetCalculator.format((range.broadcast & 0xffffffffL) - (range.network & 0xffffffffL) > 1L ? range.broadcast - 1 : 0));
				calc.firstInput.setText(SubnetCalculator.format((range.broadcast & 0xffffffffL) - (range.network & 0xffffffffL) > 1L ? range.network + 1 : 0));
				calc.ipInput.setText(SubnetCalculator.format(range.address));
				calc.maskInput.setText(SubnetCalculator.format(range.netmask));
				break;
			}
		}
	}
}
