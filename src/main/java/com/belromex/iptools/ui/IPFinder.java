/*
 * Looks up network and location details for a host name or IP address typed by the user and shows
 * them in labelled text views. A button click checks and cleans the input, adds it to a history
 * list that feeds the input's dropdown, and starts a NetworkTask. onFinished and onResult switch
 * the busy flag, the progress indicator and the button icon. onResult also fills the views and
 * keeps the host and coordinates for the map action. While busy is set, the same button cancels
 * the running lookup. Menu items share the shown text or open the stored coordinates in a map app.
 */
package com.belromex.iptools.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import R.BackgroundTask;

import ads.ResultCallback;

import com.belromex.iptools.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import model.GeoResult;

import state.AppStateChecker;

import java.util.ArrayList;

import task.NetworkTask;

import app.handlers.BaseActivity;
import app.handlers.EditorActionListener;

import util.AppUtils;
import util.HistoryStore;

public class IPFinder extends BaseActivity implements View.OnClickListener, ResultCallback {
    public ImageButton actionButton;
    public AutoCompleteTextView hostInput;
    public CircularProgressIndicator progressIndicator;
    public TextView ipView;
    public TextView hostView;
    public TextView ispView;
    public TextView orgView;
    public TextView countryView;
    public TextView locationView;
    public TextView cityView;
    public TextView regionView;
    public TextView timezoneView;
    public TextView zipView;
    /**
     * Cleaned host of the latest lookup started; the share text quotes it, so it is null until the
     * first valid click.
     */
    public String lastQuery;
    /**
     * Set true in onFinished and false in onResult; while it is true, the action button cancels
     * instead of starting a lookup.
     */
    public boolean busy;
    public HistoryStore historyStore;
    public ArrayAdapter historyAdapter;
    public NetworkTask lookupTask;
    /**
     * Place label and coordinates for the map menu; onCreate sets them to an empty string and
     * "0.0", and each non-null result replaces them.
     */
    public String placeName;
    public String latitude;
    public String longitude;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_finder);
        //init actionbar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The progress indicator exists only when there is an action bar, so later uses check
            // it for null.
            progressIndicator = (CircularProgressIndicator) getLayoutInflater().inflate(R.layout.widget_progress, null);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(progressIndicator);
        }
        //vars
        placeName = "";
        latitude = "0.0";
        longitude = "0.0";
        //init views
        actionButton = findViewById(R.id.finder_button_go);
        if (actionButton != null)
            actionButton.setOnClickListener(this);
        ipView = findViewById(R.id.ip_textview);
        hostView = findViewById(R.id.host_textview);
        ispView = findViewById(R.id.isp_textview);
        orgView = findViewById(R.id.org_textview);
        countryView = findViewById(R.id.country_textview);
        locationView = findViewById(R.id.location_textview);
	    cityView = findViewById(R.id.city_textview);
	    regionView = findViewById(R.id.region_textview);
	    timezoneView = findViewById(R.id.timezone_textview);
	    zipView = findViewById(R.id.zip_textview);
        hostInput = findViewById(R.id.finder_editText);
        hostInput.setOnEditorActionListener(new EditorActionListener(this, 0));
        historyStore = new HistoryStore("finder_history", 0);
        // The dropdown is backed by the history store's data list, so past queries appear as
        // suggestions.
        historyAdapter = new ArrayAdapter<>(this, R.layout.simple_dropdown, (ArrayList) historyStore.data);
        hostInput.setAdapter(historyAdapter);
        //prefill
        Intent intent = getIntent();
        if (intent != null) {
            String host = intent.getStringExtra("extra_host");
            // A host passed in the extra_host extra fills the input only if it passes the host
            // check; no lookup starts by itself.
            if (AppUtils.isValidHost(host)) {
                hostInput.setText(host);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_finder, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (AppStateChecker.shouldReset())
            AppUtils.saveBoolean("res", true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Each id is tested by its own if, and every case still reaches the superclass handler.
        if (id == android.R.id.home)
            finish();
        if (id == R.id.finder_menu_share) {
            // Joins fixed labels, the last query and the current text of every result view in
            // order, so before any lookup the views' starting texts are shared.
            String result =
                    getString(R.string.msg_result) + " (https://product.example)\n"
                            + getString(R.string.msg_app) + "\n"
                            + getString(R.string.host_textview) + " " + lastQuery + "\n\n"
                            + getString(R.string.msg_result) + "\n"
                            + hostInput.getText().toString() + "\n"
                            + ipView.getText().toString() + "\n"
                            + hostView.getText().toString() + "\n"
                            + cityView.getText().toString() + "\n"
                            + regionView.getText().toString() + "\n"
                            + countryView.getText().toString() + "\n"
                            + orgView.getText().toString() + "\n"
                            + ispView.getText().toString() + "\n"
                            + locationView.getText().toString() + "\n"
                            + timezoneView.getText().toString() + "\n"
                            + zipView.getText().toString() + "\n";
            AppUtils.shareText(this, result, null);
        }
        if (id == R.id.menu_map) {
            // Before any result, placeName is empty and is taken from the input; with the defaults
            // and the input example.org, the URI becomes geo:0,0?q=0.0,0.0(example.org).
            if (TextUtils.isEmpty(placeName))
                placeName = hostInput.getText().toString();
            final String geoUri = "geo:0,0?q=" + latitude + "," + longitude + "(" + placeName + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
            try {
                startActivity(intent);
                overridePendingTransition(R.anim.open_next, R.anim.close_main);
            } catch (Exception e) {
                AppUtils.showToast(getString(R.string.msg_e6));
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        executor.ExecutorQueue.runAsync(new BackgroundTask(this, 12));
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            actionButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
            // A tap while a lookup runs first passes a null result to the task's listener, then
            // cancels the task. In this class, onResult(null) clears busy and restores the search
            // icon but leaves the result views as they are.
            if (busy && lookupTask != null) {
                if (lookupTask.listener != null)
                    lookupTask.listener.onResult(null);
                lookupTask.cancel(true);
                return;
            }
            // Checks run in order: connectivity first, then host or IP syntax of the cleaned text;
            // either failure shows a toast and starts nothing.
            if (!AppUtils.isWifiAvailable()) {
                AppUtils.showToast(getString(R.string.text_error1));
                return;
            }
            final String host = AppUtils.cleanHost(AppUtils.getText(hostInput));
            if (!AppUtils.isValidHost(host) && !AppUtils.isValidIp(host)) {
                AppUtils.showToast(getString(R.string.msg_e4));
                return;
            }
            AppUtils.hideKeyboard(this);
            lastQuery = host;
            // The dropdown gets the host only when add returns true.
            if (historyStore.add(host)) {
                historyAdapter.add(host);
                historyAdapter.notifyDataSetChanged();
            }
            // A new task is made for each lookup and run on the shared thread pool, so lookupTask
            // always refers to the latest one for cancelling.
            lookupTask = new NetworkTask(IPFinder.this, 2);
            lookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, host);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onResult(Object obj) {
        GeoResult result = (GeoResult) obj;
        busy = false;
        // busy is cleared before the liveness check, so the flag is right even when the activity
        // is gone and its views are skipped.
        if (!AppUtils.isActivityAlive(this))
            return;
        if (progressIndicator != null)
            progressIndicator.setVisibility(View.GONE);
        actionButton.setImageResource(R.drawable.ic_menu_search);
        // A null result, as sent on cancel, leaves the old values on screen and in the map fields.
        if (result != null) {
	        placeName = result.host;
            // Double.toString gives the text used in the geo URI; for example, 52.52 becomes
            // "52.52".
            latitude = Double.toString(result.latitude);
            longitude = Double.toString(result.longitude);
	        cityView.setText(getString(R.string.city_textview) + " " + result.city);
	        regionView.setText(getString(R.string.region_textview) + " " + result.region);
	        hostView.setText(getString(R.string.host_textview) + " " + result.host);
	        ipView.setText(getString(R.string.ip_textview) + " " + result.ip);
	        countryView.setText(getString(R.string.country_textview) + " " + result.country);
	        ispView.setText(getString(R.string.isp_textview) + " " + result.isp);
	        orgView.setText(getString(R.string.org_textview) + " " + result.org);
            final String lat = getString(R.string.latitude_textview) + " " + result.latitude;
            final String lon = getString(R.string.longitude_textview) + " " + result.longitude;
            // Shows the location label, then latitude and longitude on their own tab-indented
            // lines.
            locationView.setText(getString(R.string.location_textview)
                    .concat("\n\t")
                    .concat(lat + "\n\t" + lon));
	        timezoneView.setText(getString(R.string.timezone_textview) + " " + result.timezone);
	        zipView.setText(getString(R.string.zip_textview) + " " + result.zip);
        }
    }

    @Override
    public final void onFinished() {
        // Marks a lookup as running and swaps the button to the cancel icon, so the next click
        // takes the cancel path.
        busy = true;
        if (!AppUtils.isActivityAlive(this))
            return;
        if (progressIndicator != null)
            progressIndicator.setVisibility(View.VISIBLE);
        actionButton.setImageResource(R.drawable.ic_menu_cancel);
        AppUtils.logEvent("app_finder");
    }
}
