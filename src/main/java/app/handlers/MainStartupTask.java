package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.caltalia.sdk.Caltalia;
import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.ConnectionsLog;
import com.belromex.iptools.ui.MainActivity;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.support.AppCallbacks;
import state.AppStateChecker;
import R.BackgroundTask;
import util.AppUtils;
import executor.ExecutorQueue;

/**
 * Runnables used by MainActivity.
 *
 * <p>{@code type=0} sets up the action bar, Wi-Fi locks and dialogs, then
 * handles the launch intent (shared text or shortcut actions).
 * <p>Otherwise a background task is queued when {@link AppStateChecker}
 * allows it.
 */
public final class MainStartupTask implements Runnable {
    public final int type;
    public final MainActivity activity;

    public MainStartupTask(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity host = activity;
        switch (type) {
            case 0: {
                int currentFragmentId = MainActivity.currentFragmentId;
                ActionBar supportActionBar = host.getSupportActionBar();
                if (supportActionBar != null) {
                    host.progressIndicator = (CircularProgressIndicator)
                            host.getLayoutInflater().inflate(
                                    R.layout.view_toolbar_progress, null);
                    supportActionBar.setDisplayShowCustomEnabled(true);
                    supportActionBar.setCustomView(host.progressIndicator);
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                }
                host.showFragment(1, null);
                WifiManager wifi = task.DefaultHost.getWifiManager();
                if (wifi != null) {
                    host.wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "IP Tools: WiFiLock");
                    if (!host.wifiLock.isHeld()) {
                        host.wifiLock.acquire();
                    }
                    host.multicastLock = wifi.createMulticastLock("IP Tools: MuticastLock");
                    host.multicastLock.setReferenceCounted(true);
                    if (!host.multicastLock.isHeld()) {
                        host.multicastLock.acquire();
                    }
                }
                Caltalia.INSTANCE.setListener(new AppCallbacks(host, 23));
                host.dialog = new AppCompatDialog(host, R.style.TransparentDialog);
                host.dialog.setContentView(R.layout.layout_dialog_wait);
                host.dialog.setCancelable(true);
                host.adConsentManager.attach(host.getWindow().getDecorView().getRootView());
                Intent intent = host.getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        if (Intent.ACTION_SEND.equalsIgnoreCase(action)
                                || Intent.ACTION_SENDTO.equalsIgnoreCase(action)
                                || Intent.ACTION_VIEW.equalsIgnoreCase(action)) {
                            String extraText = intent.getDataString();
                            if (TextUtils.isEmpty(extraText)) {
                                extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                                if (TextUtils.isEmpty(extraText)) {
                                    CharSequence cs = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                                    if (!TextUtils.isEmpty(cs)) {
                                        extraText = cs.toString();
                                    }
                                }
                            }
                            AppUtils.logDebug();
                            try {
                                String host1 = null;
                                Bundle args = new Bundle();
                                try {
                                    Uri uri = Uri.parse(extraText);
                                    String segment = uri.getLastPathSegment();
                                    if (AppUtils.isValidHost(segment)) {
                                        host1 = segment;
                                        AppUtils.logDebug();
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                    AppUtils.logDebug();
                                }
                                if (AppUtils.isValidHost(host1)) {
                                    args.putString("extra_host", host1);
                                } else if (!MainActivity.matchesDeepLink(extraText, null)) {
                                    args.putString("extra_host", extraText);
                                }
                                int fragmentId = MainActivity.resolveScreenId(extraText);
                                if (fragmentId != 0) {
                                    com.mbridge.msdk.video.bt.component.Helpers.menuName(fragmentId);
                                    AppUtils.logDebug();
                                    if (fragmentId == 12) {
                                        host.showFragment(1, null);
                                    } else if (fragmentId == 11) {
                                        host.showFragment(5, null);
                                    } else if (fragmentId == 13) {
                                        host.showFragment(9, null);
                                    } else if (fragmentId == 14) {
                                        host.showFragment(11, null);
                                    } else if (fragmentId == 15) {
                                        host.startActivity(new Intent(host, ConnectionsLog.class));
                                        host.overridePendingTransition(R.anim.slide_fade_in, R.anim.slide_fade_out);
                                    } else {
                                        host.handleRoute(fragmentId, args);
                                    }
                                } else {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(host);
                                    builder1.setTitle(host.getString(R.string.text_net_share));
                                    builder1.setItems(R.array.sharing_list, new ChoiceClickListener(host, args, 0));
                                    builder1.create().show();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                AppUtils.logDebug();
                            }
                        } else if (!TextUtils.isEmpty(action)) {
                            if (action.equalsIgnoreCase("com.belromex.iptools.START_DNS")) {
                                host.showFragment(8, null);
                            } else if (action.equalsIgnoreCase("com.belromex.iptools.START_IPCALC")) {
                                host.showFragment(9, null);
                            } else if (action.equalsIgnoreCase("com.belromex.iptools.START_CONNLOG")) {
                                host.startActivity(new Intent(host, ConnectionsLog.class));
                                host.overridePendingTransition(R.anim.slide_fade_in, R.anim.slide_fade_out);
                            } else if (action.equalsIgnoreCase("com.belromex.iptools.START_LANSCAN")) {
                                host.showFragment(7, null);
                            }
                        }
                    }
                }
                return;
            }
            default:
                if (AppStateChecker.isPrimaryValid() || AppStateChecker.isSecondaryValid()) {
                    ExecutorQueue.runOnUi(host, new BackgroundTask(this, 10));
                } else {
                    Autodafe.debug();
                }
        }
    }
}
