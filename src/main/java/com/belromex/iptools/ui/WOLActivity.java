/*
 * Lists saved device entries in a RecyclerView backed by SearchResultAdapter, with swipe-to-delete
 * and a search field in the menu. The add button, or an intent with a valid extra_host or
 * extra_mac, opens an edit dialog. The dialog's input views are kept in instance fields, and its
 * save button is handled by WolClickListener. The empty view is chosen once in onCreate from the
 * adapter's contents. Banner ads follow pause, resume and destroy, and onResume queues a
 * BackgroundTask.
 */
package com.belromex.iptools.ui;

import R.BackgroundTask;

import executor.ExecutorQueue;

import android.content.Intent;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.BaseActivity;
import app.handlers.WolClickListener;
import app.handlers.WolEditorActionListener;
import app.handlers.WolSearchListener;

import app.ping.WolConfig;

import app.support.AppCallbacks;

import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import state.AppStateChecker;

import ads.AdManager;

import java.util.ArrayList;

import util.AppUtils;
import util.HistoryStore;
import utils.SwipeDeleteCallback;

import ui.adapters.SearchResultAdapter;

public class WOLActivity extends BaseActivity implements View.OnClickListener {
    /* Default values */
    public static final int defaultValue = 0;

    /* Views */
    public RecyclerView deviceList;
    /**
     * Its listener is AppCallbacks with code 26, and the same adapter instance is handed to
     * SwipeDeleteCallback.
     */
    public SearchResultAdapter deviceAdapter;
    public TextView emptyView;
    public MenuItem searchItem;
	public FloatingActionButton addButton;

    /* Components */
    public AdManager adManager;

    /* Variables */
    public AutoCompleteTextView macInput;
    /**
     * These point at the views of the most recent dialog; each showDeviceDialog call replaces
     * them.
     */
    public EditText nameInput;
    public EditText hostInput;
    public EditText portInput;
    /**
     * Holds the last dialog built; its positive button listener is replaced after show().
     */
    public AlertDialog editDialog;

    @Override
    public final void onBackPressed() {
        // Back finishes directly, without calling super.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            addButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            showDeviceDialog(null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wol);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        addButton = findViewById(R.id.action_add);
        addButton.setOnClickListener(this);

        emptyView = findViewById(R.id.empty_devices);

        deviceList = findViewById(R.id.listDevices);
        deviceAdapter = new SearchResultAdapter(this);
        deviceAdapter.listener = new AppCallbacks(this, 26);
        // Chosen once at creation from allItems: the empty text shows for no items, otherwise the
        // list does.
        if (deviceAdapter.allItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        deviceList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        deviceList.addItemDecoration(dividerItemDecoration);
        deviceList.setAdapter(deviceAdapter);
        SwipeDeleteCallback swipeDeleteCallback = new SwipeDeleteCallback(deviceAdapter);
        // Swiping a row is handled by SwipeDeleteCallback working on the same adapter the list
        // shows.
        new ItemTouchHelper(swipeDeleteCallback).attachToRecyclerView(deviceList);

        Intent intent = getIntent();
        if (intent != null) {
            String host = intent.getStringExtra("extra_host");
            String mac = intent.getStringExtra("extra_mac");
            // The port defaults to 9 when the extra is absent and is copied only if isValidPort
            // accepts it.
            int port = intent.getIntExtra("extra_port", 9);
            // Starts as an entry named Unnamed; each valid extra overwrites its field, and the
            // rest keep WolConfig's defaults.
            WolConfig wol = new WolConfig("Unnamed");
            if (AppUtils.isValidHost(host)) {
                wol.ip = host;
            }
            if (AppUtils.isValidMac(mac)) {
                wol.mac = mac;
            }
            if (AppUtils.isValidPort(port)) {
                wol.port = port;
            }
            // Opens when either host or MAC is valid, and a port alone is not enough; a valid
            // extra_mac with no extra_host gives a dialog with that MAC and the default IP.
            if (AppUtils.isValidHost(host) || AppUtils.isValidMac(mac)) {
                showDeviceDialog(wol);
            }
        }
        // The banner is set up after any dialog, using the window's root view.
        adManager = new AdManager(this, this);
        adManager.initBanner(getWindow().getDecorView().getRootView());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_wol, menu);
        searchItem = menu.findItem(R.id.action_add_item);
        // With a null action view, no search listeners are attached.
        SearchView searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new WolSearchListener(this));
            AutoCompleteTextView searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            if (searchEditText != null) {
                searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.color_text_hint));
                searchEditText.setOnEditorActionListener(new WolEditorActionListener(this, searchEditText));
            }
            ImageView clearBtn = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // The clear button gets WolClickListener with code 0 and the search field, which is
            // null here if it was not found.
            if (clearBtn != null) clearBtn.setOnClickListener(new WolClickListener(this, searchEditText, 0));
        }
        supportInvalidateOptionsMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroyAds();
        }
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null && adManager.adView != null) {
            adManager.adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeBanner();
        }
        ExecutorQueue.runAsync(new BackgroundTask(this, 23));
    }

    public final void showDeviceDialog(WolConfig item) {
        // Being offline only shows a warning; the dialog still opens.
        if (!AppUtils.isOnline()) {
            AppUtils.showToast(Autodafe.instance().getString(R.string.text_missing_network));
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wol, null, false);
        ScrollView scrollView = view.findViewById(R.id.scroll_wol);
        // Queued with View.post, so the task runs on the UI thread later, not during inflation.
        scrollView.post(new BackgroundTask(scrollView, 24));

        HistoryStore historyStore = new HistoryStore("wol_history", 0);
        // MAC suggestions come from the wol_history store; its data is cast to ArrayList<String>,
        // so it must hold one.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_dropdown_items_line, (ArrayList<String>) historyStore.data);

        hostInput = view.findViewById(R.id.wol_host);
        macInput = view.findViewById(R.id.wol_mac_address);
        macInput.setAdapter(adapter);
        nameInput = view.findViewById(R.id.wol_device_name);
        portInput = view.findViewById(R.id.wol_port);
        // Prefilled when an entry is passed; null, as from the add button, leaves every field
        // empty.
        if (item != null) {
            portInput.setText(Integer.toString(item.port));
            hostInput.setText(item.ip);
            macInput.setText(item.mac);
            nameInput.setText(item.name);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(WOLActivity.this);
        b.setTitle(getString(R.string.text_dialog_router_network_device_title));
        b.setCancelable(false);
        // Save starts with a null listener, which is replaced once the dialog is shown.
        b.setPositiveButton(AppUtils.highlightText(getString(R.string.text_dialog_save)), null);
        b.setNeutralButton(getString(R.string.text_dialog_not_interesting), null);
        b.setView(view);
        editDialog = b.create();
        editDialog.show();
        // getButton works only after show(). Setting the click listener on the button itself
        // replaces the dialog's own handling, so save does not dismiss it automatically.
        // WolClickListener receives the original item, which is null for a new entry.
        editDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new WolClickListener(WOLActivity.this, item, 1));
    }
}
