package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.scan.IpInfoFragment;

/**
 * Connectivity broadcasts for the IP info screen. Kind 1 refreshes the screen when the network
 * changes (and once on registration, since the broadcast is sticky), unless a lookup is running.
 */
public final class ConnectivityListener extends BroadcastReceiver {
    public final int kind;
    public final IpInfoFragment owner;

    public ConnectivityListener(IpInfoFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 1 && intent != null
                && "android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {
            if (owner.isReady() && !owner.ready) {
                owner.refresh();
            }
        }
    }
}
