/*
 * WebView chrome client that copies page load progress onto the RouterPage's progress bar, when
 * there is one, and uses each received page title as the activity title.
 */
package app.handlers;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.RouterPage;

public final class RouterChromeClient extends WebChromeClient {
    public final RouterPage page;

    public RouterChromeClient(RouterPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (page.progressIndicator != null) {
            page.progressIndicator.setProgress(newProgress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        RouterPage p = page;
        // A null or empty title falls back to the app name, so the title is never set blank.
        if (TextUtils.isEmpty(title)) {
            title = p.getString(R.string.app_name);
        }
        p.setTitle(title);
    }
}
