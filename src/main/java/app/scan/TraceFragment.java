package app.scan;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import ads.ResultCallback;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;

import app.tasks2.TaskRunnable;

import app.handlers.BaseFragment;
import app.handlers.EditorActionListener;
import app.handlers.ItemClickListener;
import app.handlers.ItemLongClickAdapter;

import trace.TraceAsyncTask;

import util.AppUtils;
import util.HistoryStore;

import java.util.ArrayList;

/**
 * Trace screen. The ready flag, set by onFinished and cleared by onResult, decides
 * whether a start-button tap stops the running trace or starts a new one.
 */
public class TraceFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    public AutoCompleteTextView hostInput;
    public HistoryStore history;
    public TraceAsyncTask traceTask;
    public ArrayAdapter<String> historyAdapter;
    public String lastHost;
    public ImageButton startButton;
    public ArrayAdapter<String> resultAdapter;
    public AppCompatDialog helpDialog;

    @Override
    public final void onResult(Object result) {
        // The flag is cleared before the isReady() guard, so it changes even when the view update
        // is skipped.
        ready = false;
        if (!isReady()) {
            return;
        }
        setContentVisible(false);
        startButton.setImageResource(R.drawable.ic_menu_search);
    }

    /**
     * A null host is ignored, and the work only goes through runIfActive.
     */
    public final void startTrace(String host) {
        if (host != null) {
            runIfActive(new TaskRunnable(20, this, host, false));
        }
    }

    @Override
    public final void onFinished() {
        ready = true;
        if (!isReady()) {
            return;
        }
        setContentVisible(true);
        startButton.setImageResource(R.drawable.ic_button_stop);
        AppUtils.logEvent("app_trace");
    }

    @Override
    public final void onClick(View view) {
        if (view != startButton) {
            return;
        }
        startButton.performHapticFeedback(16);
        // Stop path: the listener is told first so the button and content reset, then the task is
        // cancelled with interruption. If ready is set but no task exists, this falls through and
        // starts a new trace.
        if (ready) {
            TraceAsyncTask task = traceTask;
            if (task != null) {
                TraceFragment listener = (TraceFragment) task.listener;
                if (listener != null) {
                    listener.onResult(null);
                }
                task.cancel(true);
                return;
            }
        }
        if (!AppUtils.isOnline()) {
            AppUtils.showToast(activity.getString(R.string.no_network));
            return;
        }
        // Results are cleared before validation, so an invalid host still leaves an empty list.
        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
        String host = AppUtils.cleanHost(AppUtils.getText(hostInput));
        if (!AppUtils.isValidHost(host)) {
            AppUtils.showToast(activity.getString(R.string.invalid_input));
            return;
        }
        AppUtils.hideKeyboard(activity);
        // Recorded only after the host passes validation.
        lastHost = host;
        // The adapter grows only when history.add reports the host as added, so the dropdown
        // follows the store.
        if (history.add(host)) {
            historyAdapter.add(host);
            historyAdapter.notifyDataSetChanged();
        }
        traceTask = new TraceAsyncTask(this, host);
        // The thread-pool executor lets the trace run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        traceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_tool, menu);
        menu.findItem(R.id.action_upgrade).setVisible(!PremiumActivity.hasActivePremium());
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflaterView = inflater.inflate(R.layout.fragment_trace, container, false);
        TextView textView = inflaterView.findViewById(R.id.traceinfo);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new com.google.android.material.datepicker.PremiumLinkListener(this, 3));
        // The info link is hidden in the full version.
        if (AppUtils.isPremium()) {
            textView.setVisibility(View.GONE);
        }
        startButton = inflaterView.findViewById(R.id.trace_start);
        startButton.setOnClickListener(this);
        hostInput = inflaterView.findViewById(R.id.trace_host);
        hostInput.setOnEditorActionListener(new EditorActionListener(this, 7));
        resultAdapter = new ArrayAdapter<String>(activity, R.layout.item_result);
        ListView resultList = inflaterView.findViewById(R.id.listview_trace);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new ItemClickListener(this, 7));
        resultList.setOnItemLongClickListener(new ItemLongClickAdapter(this, 5));
        history = new HistoryStore("tracer_history", 0);
        historyAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown, (ArrayList) history.data);
        hostInput.setAdapter(historyAdapter);
        helpDialog = new AppCompatDialog(activity, R.style.AlertDialogTheme);
        helpDialog.setContentView(R.layout.dialog_progress);
        helpDialog.setCancelable(true);
        return inflaterView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Same stop sequence as a stop tap: listener reset first, then cancel with interruption.
        // The dialog is dismissed so its window does not outlive the fragment.
        TraceAsyncTask task = traceTask;
        if (task != null) {
            TraceFragment listener = (TraceFragment) task.listener;
            if (listener != null) {
                listener.onResult(null);
            }
            task.cancel(true);
        }
        AppCompatDialog dialog = helpDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Arguments are used once: the input gets extra_host, then the bundle is cleared so a
        // later resume does not overwrite what the user typed.
        Bundle b = getArguments();
        if (b != null && !b.isEmpty()) {
            Editable text = hostInput.getText();
            TextKeyListener.clear(text);
            hostInput.setText(b.getString("extra_host"));
            b.clear();
        }
    }
}
