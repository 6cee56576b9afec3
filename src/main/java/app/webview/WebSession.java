package app.webview;

import android.webkit.WebView;

import app.state.SessionState;

/**
 * A web view with its session state; the state is reset when its render process is lost.
 */
public class WebSession {
    public WebView webView;
    public SessionState state;

    public WebView getWebView() {
        return webView;
    }
}
