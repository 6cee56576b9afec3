package app.scan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import app.handlers.BaseFragment;
import app.handlers.EditorActionListener;
import app.handlers.ItemClickListener;
import app.handlers.ItemLongClickAdapter;
import app.tasks2.TaskRunnable;
import ads.ResultCallback;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;
import util.AppUtils;
import util.HistoryStore;
import task.NetworkTask;

import java.util.ArrayList;

/**
 * Host lookup screen. Only the task held in lookupTask can be cancelled, and the search button
 * both starts and cancels it.
 */
public class HostLookupFragment extends BaseFragment implements View.OnClickListener, ResultCallback {
    public NetworkTask lookupTask;
    public String lastHost;
    public AutoCompleteTextView hostInput;
    public AppCompatDialog progressDialog;
    public ArrayAdapter resultsAdapter;
    public ArrayAdapter historyAdapter;
    public ImageButton searchButton;
    public HistoryStore historyStore;

    @Override
    public final void onResult(Object result) {
        // The flag is updated even when isReady() is false, so the next tap starts a new lookup
        // instead of trying to cancel.
        ready = false;
        if (!isReady()) return;
        setContentVisible(false);
        searchButton.setImageResource(R.drawable.ic_menu_search);
    }

    public final void queueLookup(String host) {
        // Null or empty hosts are ignored and nothing is queued.
        if (!TextUtils.isEmpty(host)) runIfActive(new TaskRunnable(15, this, host, false));
    }

    @Override
    public final void onFinished() {
        // Set before the readiness check, so the flag is still updated when the view can't be.
        ready = true;
        if (!isReady()) return;
        setContentVisible(true);
        searchButton.setImageResource(R.drawable.ic_button_stop);
        AppUtils.logEvent("app_host");
    }

    @Override
    public final void onClick(View view) {
        if (view == searchButton) {
            searchButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);

            // A second tap while running cancels the current lookup
            if (ready) {
                // When a task exists, its listener is reset before the task is cancelled, and the
                // tap returns without starting a new lookup.
                if (lookupTask != null) {
                    HostLookupFragment scanListener = (HostLookupFragment) lookupTask.listener;
                    if (scanListener != null) scanListener.onResult(null);
                    lookupTask.cancel(true);
                    return;
                }
            }

            if (AppUtils.isOnline()) {
                // Results are cleared before validation, so an invalid host still empties the
                // previous list.
                resultsAdapter.clear();
                resultsAdapter.notifyDataSetChanged();
                String host = AppUtils.cleanHost(AppUtils.getText(hostInput));
                if (AppUtils.isValidHost(host)) {
                    AppUtils.hideKeyboard(activity);
                    lastHost = host;
                    // The adapter gets the entry only when addUnique reports it as new, so a
                    // repeated host isn't suggested twice.
                    if (historyStore.add(host)) {
                        historyAdapter.add(host);
                        historyAdapter.notifyDataSetChanged();
                    }

                    // The new task replaces the reference. Cancelling through this field reaches
                    // only the latest lookup.
                    lookupTask = new NetworkTask(this, 1);
                    lookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{host});
                } else {
                    AppUtils.showToast(activity.getString(R.string.invalid_input));
                }
            } else {
                AppUtils.showToast(activity.getString(R.string.no_network));
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_tool, menu);
        // The menu is rebuilt on every call, and this item is hidden for premium users.
        menu.findItem(R.id.action_upgrade).setVisible(!PremiumActivity.hasActivePremium());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.fragment_hostconv, viewGroup, false);
        searchButton = view.findViewById(R.id.hostconv_start);
        if (searchButton != null) {
            searchButton.setOnClickListener(this);
        }

        resultsAdapter = new ArrayAdapter<String>(activity, R.layout.item_result);
        ListView resultList = view.findViewById(R.id.hostconv_list);
        if (resultList != null) {
            resultList.setAdapter(resultsAdapter);
            resultList.setOnItemClickListener(new ItemClickListener(this, 3));
            resultList.setOnItemLongClickListener(new ItemLongClickAdapter(this, 1));
        }

        hostInput = view.findViewById(R.id.hostconv_host);
        hostInput.setOnEditorActionListener(new EditorActionListener(this, 2));
        historyStore = new HistoryStore("conv_history", 0);
        historyAdapter = new ArrayAdapter<String>(activity, R.layout.simple_dropdown, (ArrayList) historyStore.data);
        hostInput.setAdapter(historyAdapter);

        progressDialog = new AppCompatDialog(activity, R.style.AlertDialogTheme);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setCancelable(true);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The listener is told first so the screen state is reset, then the task is cancelled.
        if (lookupTask != null) {
            HostLookupFragment scanListener = (HostLookupFragment) lookupTask.listener;
            if (scanListener != null) {
                scanListener.onResult(null);
            }

            lookupTask.cancel(true);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args != null && !args.isEmpty()) {
            // extra_host is used only once: the arguments are cleared afterwards, so later resumes
            // keep what the user typed. TextKeyListener.clear resets pending meta-key state on the
            // old text.
            TextKeyListener.clear(hostInput.getText());
            hostInput.setText(args.getString("extra_host"));
            args.clear();
        }

    }
}
