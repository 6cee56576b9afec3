/*
 * Hosts the subnet calculator screen. onCreateView binds the eight EditText fields and the two
 * buttons, and adds a TextChangeWatcher to the IP, mask and CIDR fields so focusedInput tracks the
 * last one edited. Both buttons use ButtonClickListener instances built in the constructor.
 * loadingTask is an ExecutorQueue rebuilt with each view. ButtonClickListener, ResultUpdater,
 * TextChangeWatcher and ToastRunnable read and write the public fields directly.
 */
package app.scan;

import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;

import app.handlers.BaseFragment;
import app.handlers.EditorActionListener;
import executor.ExecutorQueue;

/**
 * Calculator screen. The IP, mask and CIDR fields have edit watchers, and ResultUpdater writes results back
 * into the fields. A calculation runs on loadingTask.
 */
public class CalculatorFragment extends BaseFragment {
	/**
	 * Both listeners are built in the constructor, before any view exists, and are reused each
	 * time onCreateView runs; mode 0 calculates and mode 1 clears.
	 */
	public final ButtonClickListener calculateListener;
	public final ButtonClickListener clearListener;
	public EditText ipInput;
	public EditText hostsInput;
	public EditText broadcastInput;
	public EditText maskInput;
	public EditText cidrInput;
	public EditText networkInput;
	public EditText lastInput;
	public EditText firstInput;
	/**
	 * The last of the IP, mask or CIDR fields whose text changed; it is null until one of their
	 * watchers fires.
	 */
	public EditText focusedInput;
	public Button calculateButton;
	public Button clearButton;
	public ExecutorQueue loadingTask;

	/**
	 * Empties the field's Editable. Any exception is swallowed so clearing goes on, including the
	 * NullPointerException from a null field such as an unset focusedInput.
	 */
	public static void clearField(CalculatorFragment calculator, EditText textBox) {
		try {
			TextKeyListener.clear(textBox.getText());
		} catch (Exception exception) {
		}
	}


	public CalculatorFragment() {
		calculateListener = new ButtonClickListener(this, 0);
		clearListener = new ButtonClickListener(this, 1);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menu.clear();
		menuInflater.inflate(R.menu.menu_tool, menu);
		// The upgrade item stays visible only while PremiumActivity reports no active premium.
		menu.findItem(R.id.action_upgrade).setVisible(!PremiumActivity.hasActivePremium());
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_calc, container, false);
		// A fresh queue is made with each view, after the last view's queue is stopped. onDestroy
		// stops it.
		if (loadingTask != null)
			loadingTask.shutdown();
		loadingTask = new ExecutorQueue();

		hostsInput = view.findViewById(R.id.calc_hosts);

		broadcastInput = view.findViewById(R.id.calc_broadcast);

		ipInput = view.findViewById(R.id.calc_ip);
		// Watcher modes 0, 1 and 2 mark ipInput, maskInput and cidrInput respectively as
		// focusedInput.
		ipInput.addTextChangedListener(new TextChangeWatcher(this, 0));

		maskInput = view.findViewById(R.id.calc_mask);
		maskInput.addTextChangedListener(new TextChangeWatcher(this, 1));
		// maskInput submits through EditorActionHandler, which clicks calculate. cidrInput uses the
		// shared EditorActionListener instead.
		maskInput.setOnEditorActionListener(new EditorActionHandler(this));

		cidrInput = view.findViewById(R.id.calc_cidr);
		cidrInput.addTextChangedListener(new TextChangeWatcher(this, 2));
		cidrInput.setOnEditorActionListener(new EditorActionListener(this, 1));

		networkInput = view.findViewById(R.id.calc_network);
		lastInput = view.findViewById(R.id.calc_last);
		firstInput = view.findViewById(R.id.calc_first);

		calculateButton = view.findViewById(R.id.calc_calculate);
		calculateButton.setOnClickListener(calculateListener);

		clearButton = view.findViewById(R.id.calc_clear);
		clearButton.setOnClickListener(clearListener);

		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (loadingTask != null)
			loadingTask.shutdown();
	}
}
