/*
 * Lists the saved connections log. On each resume, loadLog reads one preference string, splits it
 * into entries, and posts one UI task first, then one task per entry. A clean link and a menu item
 * both open the same confirmation, and only Yes hands off to the dialog listener; the restart item
 * just reloads. A banner ad is created in onCreate, paused and resumed with the activity, and
 * destroyed with it; the executor queue is shut down on destroy.
 */
package com.belromex.iptools.ui;

import ads.AdManager;

import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.handlers.BaseActivity;
import app.handlers.DialogButtonListener;
import app.handlers.ItemClickListener;
import app.handlers.ItemLongClickAdapter;
import base.LogTask;

import com.belromex.iptools.R;

import executor.ExecutorQueue;

import java.util.ArrayList;
import java.util.Arrays;

import app.tasks2.TaskRunnable;

import app.support.AppCallbacks;

import state.AppStateChecker;

import util.AppUtils;

public class ConnectionsLog extends BaseActivity {

    public ExecutorQueue adManager;
    public AdManager adLoader;
    public ArrayList<String> entries;
    public ArrayAdapter adapter;
    public AppCallbacks preferences;

    public final void loadLog() {
        // A queue still running from an earlier load is shut down before the new load posts tasks.
        if (this.adManager.isRunning()) {
            this.adManager.shutdown();
        }
        // The preferences wrapper is created once on first load and reused afterwards.
        if (this.preferences == null) {
            this.preferences = new AppCallbacks(17);
        }
        // Log entries are stored as one string joined by a separator.
        this.entries = new ArrayList<>(
                Arrays.asList(TextUtils.split(
                        ((SharedPreferences) this.preferences.payload).getString("app_conlog", ""), "‚‗‚")));
        ExecutorQueue.runOnUi(this, new LogTask(this, 1));
        // Each stored entry gets its own UI task, so a log with N records posts N tasks after the
        // first one.
        for (String str : this.entries) {
            ExecutorQueue.runOnUi(this, new TaskRunnable(
                    13, this, str, false));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_list);

        this.adManager = new ExecutorQueue();
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView cleanLog = this.findViewById(R.id.clean_log);
        cleanLog.setPaintFlags(cleanLog.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // No only closes the dialog; Yes runs DialogButtonListener.
        cleanLog.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.text_connections_clean)).setNegativeButton(getString(R.string.text_no), null)
                .setPositiveButton(getString(R.string.text_yes), new DialogButtonListener(this, 0)).show());
        // Premium users do not get the clean link; the clean menu item is still handled in
        // onOptionsItemSelected.
        if (AppUtils.isPremium()) {
            cleanLog.setVisibility(View.GONE);
        }
        this.adapter = new ArrayAdapter(this, R.layout.item_ext);
        ListView v = this.findViewById(R.id.list_view);
        v.setAdapter(this.adapter);
        v.setOnItemClickListener(new ItemClickListener(this, 0));
        v.setOnItemLongClickListener(new ItemLongClickAdapter(this, 0));
        this.adLoader = new AdManager(this, this);
        this.adLoader.initBanner(this.getWindow().getDecorView().getRootView());
        AppUtils.logEvent("app_conlog");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.activity_connection_log, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.adLoader != null && this.adLoader.adView != null)
            this.adLoader.adView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adLoader != null)
            this.adLoader.resumeBanner();
        // Reloading on every resume means records written while the screen was away show up when
        // it returns.
        this.loadLog();
        ExecutorQueue.runAsync(new LogTask(this, 0));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.adLoader != null)
            this.adLoader.destroyAds();
        // Same reset flag as the other screens: res is saved as true only when shouldReset reports
        // it.
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
        ExecutorQueue executorQueue = this.adManager;
        if (executorQueue != null) {
            executorQueue.shutdown();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.item_clean) {
            // Returns true, marking the item handled, without showing a dialog when the activity
            // check fails.
            if (!AppUtils.isActivityAlive(this)) {
                return true;
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(this.getString(R.string.app_name));
            alertBuilder.setMessage(this.getString(R.string.text_connections_clean));
            alertBuilder.setNegativeButton(this.getString(R.string.text_no), null);
            alertBuilder.setCancelable(true);
            alertBuilder.setPositiveButton(this.getString(R.string.text_yes), new DialogButtonListener(this, 0));
            alertBuilder.create().show();
        } else if (item.getItemId() == R.id.item_restart) {
            this.loadLog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
