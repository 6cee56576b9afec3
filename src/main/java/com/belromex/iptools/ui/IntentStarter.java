/*
 * A launch screen with three buttons: one opens MainActivity, and the other two open the system
 * Wi-Fi settings or Wi-Fi IP settings screens. After a successful launch the screen closes itself.
 * On each resume it queues a background task, and on destroy it saves a flag when AppStateChecker
 * asks for a reset.
 */
package com.belromex.iptools.ui;

import R.BackgroundTask;

import com.belromex.iptools.R;

import executor.ExecutorQueue;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import state.AppStateChecker;

import app.handlers.BaseActivity;

import util.AppUtils;

public class IntentStarter extends BaseActivity implements View.OnClickListener {
    public Button appButton;
    public Button wifiButton;
    public Button wifiIpButton;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (AppStateChecker.shouldReset())
            AppUtils.saveBoolean("res", true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_starter);
        appButton = findViewById(R.id.starter_app);
        appButton.setOnClickListener(this);
        wifiButton = findViewById(R.id.starter_wifi);
        wifiButton.setOnClickListener(this);
        wifiIpButton = findViewById(R.id.starter_wifi_ip);
        wifiIpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // MainActivity is the default, so a click from any other view also opens it; each
            // following if replaces the intent for its own button.
            Intent intent = new Intent(this, MainActivity.class);
            if (v == appButton) {
                appButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                intent = new Intent(this, MainActivity.class);
            }
            if (v == wifiButton) {
                wifiButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            }
            if (v == wifiIpButton) {
                wifiIpButton.performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                intent = new Intent(Settings.ACTION_WIFI_IP_SETTINGS);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.open_next, R.anim.close_main);
            // finish runs only if startActivity did not throw; on failure the exception is
            // swallowed and this screen stays open.
            finish();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Queued on every resume, not only the first one.
        ExecutorQueue.runAsync(new BackgroundTask(this, 14));
    }
}
