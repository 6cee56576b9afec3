/*
 * A Runnable that destroys the web view taken from a WebViewSession (mode 0) or a WebSession (mode
 * 1). Both modes call destroy(). Because the view is captured at construction, run destroys that
 * instance even if the session later holds another.
 */
package app.web;

import android.webkit.WebView;

import app.webview.WebSession;

public final class WebViewDestroyer implements Runnable {
    public final int mode;
    public final WebView webView;

    public WebViewDestroyer(final WebViewSession server) {
        this.mode = 0;
        this.webView = server.webView;
    }

    public WebViewDestroyer(final WebSession target) {
        this.mode = 1;
        this.webView = target.webView;
    }



    @Override
    public final void run() {
        switch (mode) {
            case 0:
                webView.destroy();
                break;
            default:
                webView.destroy();
        }
    }
}
