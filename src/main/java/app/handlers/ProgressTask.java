/*
 * Runnable with two modes acting on the RouterPage held as the holder's target. Mode 0 shows an
 * indeterminate progress dialog, with its strings read from the holder's payload Context. Any
 * other mode dismisses that dialog and navigates the page to its default address. Both modes touch
 * dialogs, so they must run on the main thread.
 */
package app.handlers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import app.tasks2.TaskRunnable;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.RouterPage;

public final class ProgressTask implements Runnable {
    public final int mode;
    public final TaskRunnable holder;

    public ProgressTask(TaskRunnable holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TaskRunnable taskRunnable = this.holder;
                RouterPage page = (RouterPage) taskRunnable.target;
                String title = ((Context) taskRunnable.payload).getString(R.string.router_progress_title);
                String message = ((Context) taskRunnable.payload).getString(R.string.router_progress_message);
                page.progressDialog = ProgressDialog.show(page, title, message, true);
                break;
            default:
                TaskRunnable holder2 = this.holder;
                Dialog dialog = ((RouterPage) holder2.target).progressDialog;
                // The null check lets the closing mode run even when mode 0 never showed a dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
                RouterPage pageToNav = (RouterPage) holder2.target;
                RouterPage.navigateTo(pageToNav, pageToNav.defaultAddress);
                break;
        }
    }
}
