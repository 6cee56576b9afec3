package app.tasks2;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import app.handlers.ProgressTask;
import app.scan.HostLookupFragment;
import app.scan.TraceFragment;
import app.scan.DnsFragment;
import app.scan.WifiScanTask;
import app.support.AppCallbacks;
import com.belromex.iptools.ui.ConnectionsLog;
import com.belromex.iptools.ui.RouterPage;
import util.AppUtils;

import java.io.File;

/**
 * One step of a screen's work, picked by kind; target is the screen or task it works on and payload
 * what it works with.
 * - 13: adds one connection log entry (payload) to the ConnectionsLog list (UI thread).
 * - 14: clears the router page's WebView cache, cookies and saved HTTP logins behind a progress
 *   dialog, then loads the router address again (background; payload is the app context).
 * - 15: adds one conversion result (payload) to the HostLookupFragment list (UI thread).
 * - 16: shows the DNS answer (payload, null on stop) in the DnsFragment status view.
 * - 20: adds one traceroute hop line (payload) to the TraceFragment list (UI thread).
 * - 21: adds the name of one saved network (payload, an AppCallbacks holding its WifiConfiguration)
 *   to the Wi-Fi client list; target is the WifiScanTask. Rows are text, which a tap shares.
 * - 22: adds the text of one scan result (payload) to the Wi-Fi network list; target is the
 *   WifiScanTask.
 * - 12: a product of a purchase batch (billing role; nothing to do here).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final boolean flag;

    public TaskRunnable(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {
            case 13: {
                ConnectionsLog log = (ConnectionsLog) target;
                String entry = (String) payload;
                // Splitting an empty log gives one empty entry, which is not shown.
                if (!TextUtils.isEmpty(entry)) {
                    log.adapter.add(entry);
                    log.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 14: {
                RouterPage page = (RouterPage) target;
                Context context = (Context) payload;
                page.runOnUiThread(new ProgressTask(this, 0));
                page.runOnUiThread(() -> {
                    try {
                        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
                        CookieManager.getInstance().removeAllCookies(null);
                        if (page.webView != null) {
                            page.webView.clearCache(true);
                            page.webView.clearHistory();
                        }
                    } catch (Exception ignored) {
                    }
                });
                deleteContents(context.getCacheDir());
                page.runOnUiThread(new ProgressTask(this, 1));
                return;
            }
            case 15: {
                HostLookupFragment fragment = (HostLookupFragment) target;
                fragment.resultsAdapter.add(payload);
                fragment.resultsAdapter.notifyDataSetChanged();
                return;
            }
            case 16: {
                DnsFragment fragment = (DnsFragment) target;
                String text = (String) payload;
                if (text != null) {
                    fragment.runIfActive(() -> AppUtils.setResultText(fragment.activity, text, fragment.statusText));
                }
                return;
            }
            case 20: {
                TraceFragment fragment = (TraceFragment) target;
                fragment.resultAdapter.add((String) payload);
                fragment.resultAdapter.notifyDataSetChanged();
                return;
            }
            case 21: {
                WifiScanTask task = (WifiScanTask) target;
                task.owner.secondAdapter.add(((WifiConfiguration) ((AppCallbacks) payload).payload).SSID);
                task.owner.secondAdapter.notifyDataSetChanged();
                return;
            }
            case 22: {
                WifiScanTask task = (WifiScanTask) target;
                task.owner.firstAdapter.add(payload.toString());
                task.owner.firstAdapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }

    /** Deletes what a directory holds, keeping the directory. */
    public static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) deleteContents(file);
            file.delete();
        }
    }
}
