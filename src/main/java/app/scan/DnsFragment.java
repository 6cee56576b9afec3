package app.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatTextView;

import com.belromex.iptools.R;

import executor.ExecutorQueue;
import ads.ResultCallback;
import app.handlers.BaseFragment;
import app.handlers.EditorActionListener;
import app.tasks2.TaskRunnable;
import util.AppUtils;
import util.HistoryStore;
import task.DefaultHost;
import task.NetworkTask;

import java.util.ArrayList;

/**
 * DNS lookup screen. A NetworkTask runs the query, and each result it reports starts a follow-up
 * task on requestQueue.
 */
public class DnsFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    public NetworkTask lookupTask;
    public AutoCompleteTextView hostInput;
    public AutoCompleteTextView serverInput;
    public AppCompatTextView statusText;
    public ExecutorQueue requestQueue;

    public ArrayAdapter hostAdapter;
    public ArrayAdapter serverAdapter;
    public HistoryStore hostHistory;
    public HistoryStore serverHistory;
    public ImageButton searchButton;
    public String selectedDns;

    @Override
    public final void onResult(Object result) {
        ready = false;
        if (!isReady()) return;
        // Only one follow-up runs at a time: queued work is cancelled before the new result is
        // enqueued.
        if (requestQueue.isRunning()) {
            requestQueue.shutdown();
        }

        setContentVisible(false);
        searchButton.setImageResource(R.drawable.ic_menu_search);
        // The result is cast to String. The cancel path and onDestroy call this with null, which
        // is passed on unchanged.
        requestQueue.submit(new TaskRunnable(16, this, (String) result, false));
    }

    @Override
    public final void onFinished() {
        ready = true;
        if (!isReady()) return;
        setContentVisible(true);
        searchButton.setImageResource(R.drawable.ic_button_stop);
        AppUtils.logEvent("app_dns");
    }

    @Override
    public final void onClick(View view) {
        if (view == searchButton) {
            searchButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            // A second tap while running cancels the current lookup
            if (ready) {
                if (lookupTask != null) {
                    DnsFragment scanListener = (DnsFragment) lookupTask.listener;
                    if (scanListener != null) scanListener.onResult(null);
                    lookupTask.cancel(true);
                    return;
                }
            }

            // Cleared before the network check, so old output disappears even when no lookup
            // starts.
            statusText.setText("");
            if (AppUtils.isOnline()) {
                AppUtils.hideKeyboard(activity);
                String host = AppUtils.cleanHost(AppUtils.getText(hostInput));
                String server = AppUtils.cleanHost(AppUtils.getText(serverInput));

                // A host is required. An empty one shows a toast and returns before any history is
                // written.
                if (TextUtils.isEmpty(host)) {
                    AppUtils.showToast(activity.getString(R.string.wrong));
                    return;
                }

                // An empty server field falls back to DefaultHost.defaultHost(), and that fallback
                // is also recorded in the server history.
                if (TextUtils.isEmpty(server)) {
                    server = DefaultHost.defaultHost();
                }

                // addUnique keeps repeated entries out of the suggestion adapters.
                if (hostHistory.add(host)) {
                    hostAdapter.add(host);
                    hostAdapter.notifyDataSetChanged();
                }

                if (serverHistory.add(server)) {
                    serverAdapter.add(server);
                    serverAdapter.notifyDataSetChanged();
                }

                lookupTask = new NetworkTask(this, 0);
                // selectedDns stays null until the spinner has reported a selection.
                lookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{host, server, selectedDns});
            } else {
                AppUtils.showToast(activity.getString(R.string.no_network));
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_dns, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        View view = layoutInflater.inflate(R.layout.fragment_dns, viewGroup, false);
        requestQueue = new ExecutorQueue();
        searchButton = view.findViewById(R.id.dns_start);
        searchButton.setOnClickListener(this);

        hostInput = view.findViewById(R.id.dns_host);
        hostInput.setOnEditorActionListener(new EditorActionListener(this, 3));

        serverInput = view.findViewById(R.id.dns_server);
        statusText = view.findViewById(R.id.dns_result);

        hostHistory = new HistoryStore("dns_history", 0);
        serverHistory = new HistoryStore("dns_server_history", 0);

        hostAdapter = new ArrayAdapter<String>(activity, R.layout.simple_dropdown, (ArrayList) hostHistory.data);
        hostInput.setAdapter(hostAdapter);

        serverAdapter = new ArrayAdapter<String>(activity, R.layout.simple_dropdown, (ArrayList) serverHistory.data);
        serverInput.setAdapter(serverAdapter);
        // Restores the server text saved in onPause. Defaults to empty on first run.
        serverInput.setText(AppUtils.getString("server_dns_v2", ""));

        String[] dnsServers = getResources().getStringArray(R.array.dns_record_types);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, dnsServers);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        Spinner spinner = view.findViewById(R.id.dns_type);
        spinner.setAdapter(arrayAdapter);

        // A stored index the spinner can't apply falls back to the first entry.
        try {
            spinner.setSelection(AppUtils.getInt(0, "spinner_dns_v4"));
        } catch (Exception e) {
            spinner.setSelection(0);
        }

        // The listener is attached after the saved selection is set. The spinner still reports its
        // selection on first layout, which sets selectedDns and saves the index again.
        spinner.setOnItemSelectedListener(new ServerSelectionListener(this, 0));
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listener is notified before the task is cancelled, then any queued follow-up work is
        // dropped.
        if (lookupTask != null) {
            DnsFragment scanListener = (DnsFragment) lookupTask.listener;
            if (scanListener != null) {
                scanListener.onResult(null);
            }

            lookupTask.cancel(true);
        }

        if (requestQueue != null) {
            requestQueue.shutdown();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Shares whatever the status text currently holds, which is empty if no lookup has
        // produced output.
        if (item.getItemId() == R.id.action_share) {
            AppUtils.shareText(activity, statusText.getText().toString(), getString(R.string.share));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saved on every pause, including empty input, so an empty server field is restored as
        // empty.
        AppUtils.saveString("server_dns_v2", serverInput.getText().toString());
    }

    @Override
    public final void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        // extra_host is used only once: the arguments are cleared so later resumes keep the user's
        // input.
        if (arguments != null && !arguments.isEmpty()) {
            TextKeyListener.clear(hostInput.getText());
            hostInput.setText(arguments.getString("extra_host"));
            arguments.clear();
        }
    }
}
