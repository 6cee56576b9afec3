/*
 * Button handler for an SSL warning dialog. Mode 0 lets the WebView continue despite the
 * certificate error. Any other mode cancels the pending load and stores https_warn as false.
 */
package app.handlers;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import util.AppUtils;

public final class SslWarningClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SslErrorHandler sslHandler;

    public SslWarningClickListener(SslErrorHandler handler, int mode) {
        this.mode = mode;
        this.sslHandler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                sslHandler.proceed();
                break;
            default:
                sslHandler.cancel();
                AppUtils.saveBoolean("https_warn", false);
                break;
        }
    }
}
