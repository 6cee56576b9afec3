package app.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.belromex.iptools.ui.RouterPage;

import app.tasks2.TaskRunnable;
import app.web.PageWebViewClient;
import util.AppUtils;
import executor.ExecutorQueue;

/**
 * Button listeners for {@link RouterAuthDialog}: positive, negative and neutral.
 */
public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final RouterAuthDialog dialog;

    public AuthDialogClickListener(RouterAuthDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0: { // OK — save creds, proceed with HTTP auth
                RouterAuthDialog d = dialog;
                if (d.httpAuth != null) {
                    String host = d.host;
                    String path = d.path;
                    String username = d.usernameField.getText().toString();
                    String password = d.passwordField.getText().toString();
                    PageWebViewClient webViewClient = (PageWebViewClient) d.httpAuth.owner;
                    RouterPage page = (RouterPage) webViewClient.host;
                    page.lastUrl = username;
                    page.lastHost = password;
                    AppUtils.saveString("router_username", page.lastUrl);
                    AppUtils.saveString("router_password", page.lastHost);
                    ((HttpAuthHandler) d.httpAuth.value)
                            .proceed(username, password);
                    page.pendingReload = true;
                }
                return;
            }

            case 1: { // Cancel — cancel HTTP auth callback
                RouterAuthDialog d = dialog;
                if (d.pendingCancel != null) {
                    ((HttpAuthHandler) d.pendingCancel.payload).cancel();
                }
                return;
            }

            default: { // Neutral — run the router page's task
                RouterAuthDialog d = dialog;
                if (d.pendingAuth != null) {
                    RouterPage page = (RouterPage) ((PageWebViewClient) d.pendingAuth.payload).host;
                    if (page.pendingTask == null) {
                        page.pendingTask = new ExecutorQueue();
                    } else if (page.pendingTask.isRunning()) {
                        page.pendingTask.shutdown();
                    }
                    Context app = page.getApplicationContext();
                    page.pendingTask.submit(new TaskRunnable(
                            14, page, app, false));
                }
            }
        }
    }
}
