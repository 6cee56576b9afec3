/*
 * Loads an address typed by the user into a WebView, defaulting to the saved router_addr value.
 * onCreate inflates and configures the WebView, setting loadFailed if inflation throws. It also
 * sets up a banner, starts a RouterCheckTask on its own ExecutorQueue, and opens the address
 * dialog at once when the intent carries a valid extra_host. The dialog hands its field to
 * ChoiceClickListener, and navigateTo turns text into a URL and loads it. The lifecycle methods
 * pause, resume and release the WebView, banner and queues in step with the activity.
 */
package com.belromex.iptools.ui;

import app.web.PageWebViewClient;

import executor.ExecutorQueue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import app.handlers.BaseActivity;
import app.handlers.ChoiceClickListener;
import app.handlers.RouterChromeClient;
import app.handlers.RouterCheckTask;
import app.handlers.RouterDialogClickListener;

import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import state.AppStateChecker;

import ads.AdManager;

import util.AppUtils;

public class RouterPage extends BaseActivity {
    /* Default values */
    public static final int defaultValue = 0;

    /* Views */
    public WebView webView;
    public ProgressDialog progressDialog;
    public LinearProgressIndicator progressIndicator;

    /* Variables */
    public ExecutorQueue pendingTask;
    /**
     * Owned by this activity: restartRouterTask creates it on first use, and onDestroy shuts it
     * down.
     */
    public ExecutorQueue routerTask;
    public AdManager adManager;
    public String lastUrl;
    public String lastHost;
    /**
     * hintText is shown as the address field hint, and defaultAddress is the fallback when no
     * router_addr value is saved; both start empty.
     */
    public String hintText = "";
    public String defaultAddress = "";
    /**
     * Set only when inflating the WebView throws; onResume then shows the not-supported dialog,
     * and nothing here resets it, so the dialog returns on each resume.
     */
    public boolean loadFailed = false;
    /**
     * Cleared when the reload menu item is chosen.
     */
    public boolean pendingReload = false;

    @Override
    public final void onBackPressed() {
        // Back walks through WebView history first and finishes once none is left; with a null
        // webView the key is ignored.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        progressIndicator = findViewById(R.id.progress_indicator);
        progressIndicator.setVisibility(View.GONE);

        LinearLayout networkContainer = findViewById(R.id.router_container);
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            // Inflating inside try means a device whose WebView cannot be created ends with
            // webView null and loadFailed set, instead of failing onCreate.
            webView = (WebView) layoutInflater.inflate(R.layout.web_view, networkContainer, false);
            networkContainer.addView(webView);
        } catch (Exception e) {
            loadFailed = true;
        }

        if (webView != null) {
            // Wide viewport with overview mode fits pages to the screen, pinch zoom works without
            // on-screen controls, and JavaScript with DOM storage is on.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setGeolocationEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setSavePassword(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Page events go to PageWebViewClient with code 2, and chrome events go to
            // RouterChromeClient.
            webView.setWebViewClient(new PageWebViewClient(this, 2));
            webView.setWebChromeClient(new RouterChromeClient(this));
        }

        adManager = new AdManager(this, this);
        adManager.initBanner(getWindow().getDecorView().getRootView());

        // Being offline only shows a toast; setup continues.
        if (!AppUtils.isOnline()) {
            AppUtils.showToast(Autodafe.instance().getString(R.string.text_missing_network));
        }
        AppUtils.logEvent("app_router");
        // Started before the host check, so it runs even when the intent has no host.
        restartRouterTask();
        Intent intent = getIntent();
        if (intent != null) {
            String host = intent.getStringExtra("extra_host");
            // A valid extra_host opens the dialog prefilled with that host; otherwise the dialog
            // is reached from the menu.
            if (AppUtils.isValidHost(host)) {
                showAddressDialog(host);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_router, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, then ads and both queues are released,
        // each behind a null check.
        if (webView != null) webView.destroy();
        if (adManager != null) {
            adManager.destroyAds();
        }
        if (pendingTask != null) {
            pendingTask.shutdown();
        }
        if (routerTask != null) {
            routerTask.shutdown();
        }
        if (AppStateChecker.shouldReset()) {
            AppUtils.saveBoolean("res", true);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_page_reload) {
            pendingReload = false;
            if (webView != null) {
                webView.reload();
            }
        } else if (id == R.id.action_page_url) {
            // Passing null makes showAddressDialog fall back to the saved router_addr.
            showAddressDialog(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null && adManager.adView != null) {
            adManager.adView.pause();
        }
        if (webView != null) webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (loadFailed) {
            AlertDialog.Builder b = new AlertDialog.Builder(RouterPage.this);
            b.setTitle(getString(R.string.text_warning_alert_title));
            b.setMessage(getString(R.string.text_not_supported_message));
            b.setCancelable(false);
            // Continue and not-interested go to RouterDialogClickListener with codes 1 and 2.
            b.setPositiveButton(getString(R.string.text_dialog_continue), new RouterDialogClickListener(this, 1));
            b.setNegativeButton(getString(R.string.text_dialog_not_interesting), new RouterDialogClickListener(this, 2));
            Dialog status = b.create();
            status.show();
        }
        if (webView != null) {
            webView.onResume();
        }
        if (adManager != null) {
            adManager.resumeBanner();
        }
        // A RouterCheckTask with code 0 is queued on each resume, apart from the code 1 task kept
        // in routerTask.
        ExecutorQueue.runAsync(new RouterCheckTask(this, 0));
    }

    @Override
    public final void onStop() {
        // clearCache(true) also removes disk files, so cached pages are dropped whenever the
        // screen stops.
        if (webView != null) webView.clearCache(true);
        super.onStop();
    }

    /**
     * Reuses one queue object: a running queue is shut down before the new code 1 task is
     * submitted to it.
     */
    public final void restartRouterTask() {
        if (routerTask == null) {
            routerTask = new ExecutorQueue();
        } else {
            if (routerTask.isRunning()) {
                routerTask.shutdown();
            }
        }
        routerTask.submit(new RouterCheckTask(this, 1));
    }

    public static void navigateTo(RouterPage page, String url) {
        url = url.trim();
        if (!AppUtils.URL_PATTERN.matcher(url).matches()) {
            url = "http://" + url;
        }
        if (page.webView != null) {
            page.webView.loadUrl(url);
        }
        AppUtils.logEvent("app_router");
    }

    public final void showAddressDialog(String host) {
        if (!AppUtils.isActivityAlive(this)) {
            return;
        }
        // A null or empty host falls back to the saved router_addr, and then to defaultAddress.
        if (TextUtils.isEmpty(host)) {
            host = AppUtils.getString("router_addr", defaultAddress);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setCancelable(false);
        b.setTitle(getString(R.string.text_dialog_router_title));
        EditText v = (EditText) View.inflate(this, R.layout.dialog_router, null);
        // Clears any text the inflated field already holds before appending, so the field ends up
        // holding exactly the host.
        TextKeyListener.clear(v.getText());
        v.append(host);
        v.setHint(hintText);
        b.setView(v);
        b.setNegativeButton(getString(R.string.text_dialog_not_interesting), null);
        b.setNeutralButton(getString(R.string.text_dialog_router_network_settings), new RouterDialogClickListener(this, 0));
        // OK passes the field to ChoiceClickListener with code 3, and the neutral button goes to
        // RouterDialogClickListener with code 0; the dialog is not cancelable.
        b.setPositiveButton(getString(R.string.text_dialog_ok), new ChoiceClickListener(this, v, 3));
        Dialog status = b.create();
        status.show();
    }
}
