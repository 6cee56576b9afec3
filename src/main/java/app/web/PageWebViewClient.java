/*
 * One WebViewClient serves several hosts, chosen by kind at construction. Kind 2 casts the host to
 * RouterPage and drives its progress indicator, title, error toasts, HTTP auth dialog, SSL warning
 * and external links. Kinds 0 and 1 cast the host to WebViewSession or WebSession and override
 * only render-process loss. Any callback a kind does not handle falls through to the WebViewClient
 * default, and a host of the wrong type makes the cast throw. RouterPage's pendingReload flag
 * links error and auth handling: an error clears it, and while it is set, auth requests reuse
 * stored values.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import app.handlers.RouterAuthDialog;
import app.handlers.SslWarningClickListener;
import app.state.SessionState;
import app.support.AppCallbacks;
import util.AppUtils;
import app.webview.WebSession;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.RouterPage;

import java.util.Objects;

/**
 * WebView client whose behaviour depends on {@code kind}: 0 and 1 handle a lost render
 * process of a session web view, 2 serves the router page.
 */
public final class PageWebViewClient extends WebViewClient {
    public final Object host;
    public final int kind;

    public PageWebViewClient(final Object object, final int i) {
        super();
        this.kind = i;
        this.host = object;
    }



    @Override
    public void onPageFinished(final WebView view, final String url) {
        switch (this.kind) {
            case 2: {
                final var routerPage = (RouterPage) this.host;
                View view2 = routerPage.progressIndicator;
                // progressIndicator may be null, so both page callbacks check it before changing
                // visibility.
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                // The activity title follows the loaded document's title on every finished page.
                routerPage.setTitle(view.getTitle());
                break;
            }

            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        switch (this.kind) {
            case 2: {
                final var routerPage = (RouterPage) this.host;
                View view2 = routerPage.progressIndicator;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                break;
            }

            default:
                super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
                                final String description, final String failingUrl) {
        switch (this.kind) {
            case 2: {
                // A null or empty description shows no toast, but pendingReload is still cleared
                // below. The toast has three lines: the localized error text, the description, and
                // "URL: " with the failing URL.
                if (!TextUtils.isEmpty(description)) {
                    final var routerPage = (RouterPage) this.host;
                    AppUtils.showToast(
                            "%s\n%s\nURL: %s".formatted(routerPage.getString(R.string.message_error), description, failingUrl)
                    );
                }

                ((RouterPage) this.host).pendingReload = false;
                break;
            }

            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                          final String host, final String realm) {
        switch (this.kind) {
            case 2: {
                // A null handler gets no answer, since there is nothing to proceed or cancel.
                if (handler == null) {
                    break;
                }

                final var routerPage = (RouterPage) this.host;
                if (!routerPage.pendingReload) {
                    // Without pendingReload, a RouterAuthDialog for this host and realm is built,
                    // and the handler is passed to two of its callback objects.
                    final var routerAuthDialog = new RouterAuthDialog(routerPage, host, realm);
                    routerAuthDialog.httpAuth = new android.support.v4.media.SharedHolder(20, this, handler, false);
                    routerAuthDialog.pendingAuth = new AppCallbacks(this, 24);
                    routerAuthDialog.pendingCancel = new AppCallbacks(handler, 25);
                    try {
                        // Any exception from showing the dialog is ignored.
                        routerAuthDialog.dialog.show();
                    } catch (Exception ignored) { }
                } else {
                    // With pendingReload set, lastUrl and lastHost are passed to proceed as the
                    // user name and password, without asking.
                    handler.proceed(routerPage.lastUrl, routerPage.lastHost);
                }
                break;
            }

            default:
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        switch (this.kind) {
            case 2: {
                final int defaultValue = RouterPage.defaultValue;
                final var routerPage = (RouterPage) this.host;
                // When https_warn is off (it defaults to on) or no dialog may be shown, the load
                // is cancelled.
                if (!AppUtils.getBoolean("https_warn", true) || !AppUtils.isActivityAlive(routerPage)) {
                    handler.cancel();
                    break;
                }
                // Otherwise a dialog is shown whose continue and cancel buttons get
                // SslWarningClickListener kinds 0 and 1, both holding the same handler.
                final var name = new AlertDialog.Builder(routerPage);
                name.setTitle(routerPage.getString(R.string.ssl_warning));
                name.setMessage(routerPage.getString(R.string.ssl_desc));
                name.setPositiveButton(routerPage.getString(R.string.ssl_continue),
                        new SslWarningClickListener(handler, 0));
                name.setNeutralButton(routerPage.getString(R.string.ssl_cancel),
                        new SslWarningClickListener(handler, 1));
                name.create().show();
                break;
            }

            default:
                super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        switch (this.kind) {
            case 1: {
                detail.toString();
                Objects.toString(view);
                final WebSession target = (WebSession) this.host;
                // The session's state is reset to a new SessionState(null) only while the lost
                // view is still its current web view; a stale view is destroyed either way.
                if (target.getWebView() == view) {
                    target.state = new SessionState(null);
                }
                view.destroy();
                // Returning true tells WebView the crash was handled, so the app process is not
                // killed; the destroyed view must not be used again.
                return true;
            }

            // Kind 0 does the same for a WebViewSession host.
            case 0: {
                detail.toString();
                Objects.toString(view);
                final WebViewSession server = (WebViewSession) this.host;
                if (server.getWebView() == view) {
                    server.state = new SessionState(null);
                }
                view.destroy();
                return true;
            }

            default:
                // Other kinds use the default, which returns false and lets the renderer crash end
                // the app process.
                return super.onRenderProcessGone(view, detail);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        switch (this.kind) {
            case 2: {
                final var routerPage = (RouterPage) this.host;
                Uri scheme = request.getUrl();
                final String scheme2 = scheme.getScheme();
                // A URL with no scheme breaks out to the final return true, so WebView does not
                // load it.
                if (TextUtils.isEmpty(scheme2)) {
                    break;
                }
                Intent action;
                // Schemes compare case-insensitively, so "MAILTO" or "HTTPS" match too. mailto
                // gets a send-to intent, tel a dialer, and any other non-web scheme a VIEW intent.
                if (scheme2.equalsIgnoreCase("mailto")) {
                    action = new Intent("android.intent.action.SENDTO", scheme);
                } else if (scheme2.equalsIgnoreCase("tel")) {
                    action = new Intent("android.intent.action.DIAL", scheme);
                } else {
                    if (!scheme2.equalsIgnoreCase("http") && !scheme2.equalsIgnoreCase("https")) {
                        action = new Intent("android.intent.action.VIEW", scheme);
                    } else {
                        action = null;
                    }
                }

                // Only http and https leave action null; returning false lets WebView load them
                // itself.
                if (action == null) {
                    return false;
                }

                // Launch failures such as ActivityNotFoundException are ignored, and the URL is
                // still reported as handled.
                try {
                    routerPage.startActivity(action);
                    routerPage.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                } catch (Exception ignored) { }
                break;
            }

            default:
                return super.shouldOverrideUrlLoading(view, request);
        }

        return true;
    }
}
