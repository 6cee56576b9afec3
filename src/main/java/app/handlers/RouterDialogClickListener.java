/*
 * Dialog button handler for RouterPage, chosen by mode. Mode 0 resets the router session: it
 * clears the reload state, the WebView data and the stored credentials, forgets the saved router
 * address and restarts the router check. Mode 1 sends the user to the WebView package's settings
 * screen, falling back to its store page, then closes the page. Any other mode just closes the
 * page.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.RouterPage;
import util.AppUtils;

public final class RouterDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RouterPage page;

    public RouterDialogClickListener(RouterPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                page.pendingReload = false;
                page.lastUrl = "";
                page.lastHost = "";
                if (page.webView != null) {
                    page.webView.clearFormData();
                    page.webView.clearSslPreferences();
                    page.webView.clearHistory();
                    page.webView.clearMatches();
                    page.webView.clearCache(true);
                }
                // Both fields were cleared just above, so these saves overwrite the stored
                // username and password with the cleared values.
                AppUtils.saveString("router_username", page.lastUrl);
                AppUtils.saveString("router_password", page.lastHost);
                // With router_addr removed, the next check reads the default host, because
                // RouterCheckTask passes that host as the getString default.
                AppUtils.prefs().edit().remove("router_addr").apply();
                page.restartRouterTask();
                break;
            case 1:
                // Each launch is wrapped, so a missing settings screen or store handler falls
                // through to the next option and finally to a toast. The page finishes in every
                // case.
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", "com.google.android.webview", null));
                    page.startActivity(intent);
                    page.overridePendingTransition(2130772024, 2130772025);
                } catch (Exception e) {
                    try {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"));
                        page.startActivity(intent2);
                        page.overridePendingTransition(2130772024, 2130772025);
                    } catch (Exception e2) {
                        AppUtils.showToast(page.getString(R.string.wrong));
                    }
                }
                page.finish();
                break;
            default:
                this.page.finish();
                break;
        }
    }
}
