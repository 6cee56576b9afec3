/*
 * Runnable posted by RouterCheckTask back to its page. Mode 0 opens page.defaultAddress, which the
 * check task set before posting. Any other mode calls showAddressDialog with null.
 */
package app.handlers;

import com.belromex.iptools.ui.RouterPage;

public final class RouterFollowUpTask implements Runnable {
    public final int mode;
    public final RouterCheckTask checkTask;

    public RouterFollowUpTask(RouterCheckTask checkTask, int mode) {
        this.mode = mode;
        this.checkTask = checkTask;
    }

    @Override
    public final void run() {
        RouterCheckTask task = this.checkTask;
        switch (mode) {
            case 0:
                RouterPage page = task.page;
                RouterPage.navigateTo(page, page.defaultAddress);
                break;
            default:
                RouterPage page2 = task.page;
                int defaultValue = RouterPage.defaultValue;
                page2.showAddressDialog(null);
                break;
        }
    }
}
