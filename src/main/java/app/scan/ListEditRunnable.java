package app.scan;

import app.support.AppCallbacks;

/**
 * Action 0 removes the item from the result list. Any other action inserts it at the top, position
 * 0. holder.payload.payload must be a LanScanFragment, or the cast throws.
 */
public final class ListEditRunnable implements Runnable {
    public final AppCallbacks holder;
    public final String item;
    public final int action;

    public ListEditRunnable(AppCallbacks holder, String item, int action) {
        this.holder = holder;
        this.item = item;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ((LanScanFragment) ((AppCallbacks) holder.payload).payload).resultAdapter.remove(item);
                ((LanScanFragment) ((AppCallbacks) holder.payload).payload).resultAdapter.notifyDataSetChanged();
                break;
            default:
                ((LanScanFragment) ((AppCallbacks) holder.payload).payload).resultAdapter.insert(item, 0);
                ((LanScanFragment) ((AppCallbacks) holder.payload).payload).resultAdapter.notifyDataSetChanged();
                break;
        }
    }


}
