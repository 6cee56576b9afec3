package app.handlers;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Cancels the pending HTTP auth request when the dialog is cancelled.
 */
public final class AuthDialogCancelListener implements DialogInterface.OnCancelListener {
    public final RouterAuthDialog dialog;

    public AuthDialogCancelListener(RouterAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        RouterAuthDialog d = dialog;
        if (d.pendingCancel != null) {
            ((HttpAuthHandler) d.pendingCancel.payload).cancel();
        }
    }
}
