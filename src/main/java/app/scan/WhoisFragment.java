/*
 * Lets the user query a whois server for a host and shows the reply. A tap on the start button
 * either cancels the running WhoisTask or validates the input and starts a new task with the
 * query, server and port. Input matching ADDRESS_PATTERN first goes through a WhoisLookupTask on
 * the fragment's ExecutorQueue. The task reports through onFinished, which sets ready and shows
 * the stop icon, and through onResult, which clears ready, restores the search icon and posts the
 * reply text through the executor. Server and port come from a settings dialog and are stored as
 * preferences, and each query is kept in a HistoryStore that feeds the input's drop-down.
 */
package app.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.tasks.ActionRunnable;

import ads.ResultCallback;

import com.belromex.iptools.R;

import executor.ExecutorQueue;

import app.handlers.BaseFragment;
import app.handlers.EditorActionListener;

import task.WhoisTask;

import util.AppUtils;
import util.HistoryStore;

import watchers.HostTextWatcher;

import java.util.ArrayList;

public class WhoisFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    public AutoCompleteTextView hostInput;
    /**
     * Text sent as the whois query. It is set either from the cleaned input or, for address input,
     * from HostNormalizer's result.
     */
    public String lastQuery;
    public HistoryStore history;
    /**
     * Drop-down list under hostInput. It wraps history.data, and startWhois adds new queries to
     * it.
     */
    public ArrayAdapter<String> historyAdapter;
    public WhoisTask whoisTask;
    public ImageButton startButton;
    public ImageButton settingsButton;
    public AppCompatTextView resultView;
    public Spinner serverSpinner;
    public AlertDialog settingsDialog;
    /**
     * Server and port passed to WhoisTask as its second and third arguments. Only
     * WhoisSettingsListener sets them, when the user saves values that pass validation.
     */
    public String lastHost;
    public int port;
    /**
     * Queue for WhoisLookupTask jobs. It is created in onCreateView and shut down in onDestroy.
     */
    public ExecutorQueue executor;

    /**
     * Called with the reply text, or with null when a running task is cancelled. Null or empty
     * text posts nothing, so resultView keeps its current content.
     */
    @Override
    public final void onResult(Object result) {
        String str = (String) result;
        // Clearing ready here means the next start-button tap begins a new query instead of
        // cancelling one.
        ready = false;
        if (isReady()) {
            setContentVisible(false);
            startButton.setImageResource(R.drawable.ic_menu_search);
            if (!TextUtils.isEmpty(str)) {
                executor.submit(new WhoisLookupTask(this, str, 1));
            }
        }
    }

    /**
     * Loads the saved server and port into a new dialog view, falling back to whois.internic.net
     * and 43. The save button hands both fields to WhoisSettingsListener.
     */
    public final void showSettingsDialog() {
        if (isReady()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.whois_settings_title));
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_whois, null, false);
            EditText hostInput = view.findViewById(R.id.whois_server);
            hostInput.setText(AppUtils.getString("whois_s_v3", "whois.internic.net"));
            EditText portInput = view.findViewById(R.id.whois_port);
            portInput.setText(Integer.toString(AppUtils.getInt(43, "whois_port_v3")));
            builder.setView(view);
            builder.setNegativeButton(activity.getString(R.string.text_cancel), null);
            builder.setPositiveButton(AppUtils.highlightText(activity.getString(R.string.text_dialog_save)), new WhoisSettingsListener(this, hostInput, portInput));
            // The dialog is created only on the first call. Later calls re-show that first dialog
            // if it is hidden, and the builder and fields made on those later calls are not shown.
            if (settingsDialog == null)
            {
                settingsDialog = builder.create();
                settingsDialog.show();
                return;
            }
            if (!settingsDialog.isShowing()) {
                settingsDialog.show();
            }
        }
    }

    /**
     * Marks a query as running: with ready true, the start button acts as a stop button and shows
     * the stop drawable. The logging runs only if isReady() passes.
     */
    @Override
    public final void onFinished() {
        ready = true;
        if (!isReady()) {
            return;
        }
        setContentVisible(true);
        startButton.setImageResource(R.drawable.ic_button_stop);
        AppUtils.logEvent("app_whois");
    }

    /**
     * Needs lastQuery, lastHost and port to be set first. The adapter is updated only when
     * history.add returns true, which keeps the drop-down in step with the store.
     */
    public final void startWhois() {
        if (history.add(lastQuery)) {
            historyAdapter.add(lastQuery);
            historyAdapter.notifyDataSetChanged();
        }
        String[] strArr = new String[3];
        strArr[0] = lastQuery;
        strArr[1] = lastHost;
        strArr[2] = Integer.toString(port);
        // A fresh WhoisTask is made each time because an AsyncTask can execute only once. The
        // array order of query, server and port is the parameter order WhoisTask receives.
        whoisTask = new WhoisTask(this);
        whoisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strArr);
    }

    @Override
    public final void onClick(View view) {
        // The settings button also moves the server spinner to its second entry. Control then
        // reaches the start-button check below and returns there.
        if (view == settingsButton) {
            startButton.performHapticFeedback(16);
            showSettingsDialog();
            Spinner spinner = serverSpinner;
            spinner.setSelection(1);
        }
        if (view != startButton) {
            return;
        }
        startButton.performHapticFeedback(16);
        // While a query runs, a tap cancels it: an ActionRunnable of kind 5 is queued on the
        // task's queue, the listener gets onResult(null) to reset the icon and ready, and the
        // AsyncTask is cancelled with interruption.
        if (ready) {
            WhoisTask task = whoisTask;
            if (task != null) {
                ActionRunnable action = new ActionRunnable(task, 5);
                task.queue.submit(action);
                WhoisFragment listener = task.listener;
                if (listener != null) {
                    listener.onResult(null);
                }
                task.cancel(true);
                return;
            }
        }
        // A new query needs a network connection and a host that passes cleanHost and isValidHost.
        // Each failure shows a toast and returns without starting anything.
        if (!AppUtils.isOnline()) {
            AppUtils.showToast(activity.getString(R.string.no_network));
            return;
        }
        resultView.setText("");
        String input = AppUtils.getText(hostInput);
        String host = AppUtils.cleanHost(input);
        if (!AppUtils.isValidHost(host)) {
            AppUtils.showToast(activity.getString(R.string.invalid_input));
            return;
        }
        AppUtils.hideKeyboard(activity);
        // Address input is normalized on the executor first, and a running executor is shut down
        // before the new job is submitted. WhoisLookupTask then sets lastQuery, and TraceWaitTask
        // calls startWhois.
        if (!TextUtils.isEmpty(host) && AppUtils.ADDRESS_PATTERN.matcher(host).matches()) {
            if (executor.isRunning()) {
                executor.shutdown();
            }
            executor.submit(new WhoisLookupTask(this, host, 0));
            return;
        }
        lastQuery = host;
        startWhois();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
        menuInflater.inflate(R.menu.menu_whois, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Builds the views and wires their listeners. The spinner starts at the index saved under
     * spinner_whois_v4, or 0 if none is saved, and the history adapter is backed by the store's
     * own list.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_whois, container, false);
        executor = new ExecutorQueue();
        resultView = view.findViewById(R.id.whois_result);
        startButton = view.findViewById(R.id.whois_start);
        startButton.setOnClickListener(this);
        settingsButton = view.findViewById(R.id.whois_settings);
        settingsButton.setOnClickListener(this);
        hostInput = view.findViewById(R.id.whois_host);
        hostInput.setOnEditorActionListener(new EditorActionListener(this, 8));
        hostInput.addTextChangedListener(new HostTextWatcher(this, 1));
        String[] stringArray = getResources().getStringArray(R.array.whois_servers);
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, stringArray);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        serverSpinner = view.findViewById(R.id.spinner_server);
        serverSpinner.setAdapter(adapter);
        serverSpinner.setSelection(AppUtils.getInt(0, "spinner_whois_v4"));
        serverSpinner.setOnItemSelectedListener(new ServerSelectionListener(this, 2));
        history = new HistoryStore("whois_history", 0);
        historyAdapter = new ArrayAdapter<>(activity, R.layout.simple_dropdown, (ArrayList) history.data);
        hostInput.setAdapter(historyAdapter);
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Cancels a running task the same way a stop tap does, then shuts down the executor if one was
     * created.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        WhoisTask task = whoisTask;
        if (task != null) {
            ActionRunnable action = new ActionRunnable(task, 5);
            task.queue.submit(action);
            WhoisFragment listener = task.listener;
            if (listener != null) {
                listener.onResult(null);
            }
            task.cancel(true);
        }
        ExecutorQueue executorQueue = executor;
        if (executorQueue != null) {
            executorQueue.shutdown();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The copy action puts the current reply text on the clipboard. Every item, copy included,
        // still goes to the superclass.
        if (menuItem.getItemId() == R.id.action_copy) {
            AppUtils.copyToClipboard(activity, resultView.getText().toString());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bundle b = getArguments();
        // A host passed in the arguments under extra_host replaces the input text. The bundle is
        // then cleared, so later resumes do not overwrite what the user has typed.
        if (b != null && !b.isEmpty()) {
            Editable editable = hostInput.getText();
            TextKeyListener.clear(editable);
            hostInput.setText(b.getString("extra_host"));
            b.clear();
        }
    }
}
