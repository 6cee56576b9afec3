/*
 * Listens for connectivity broadcasts and forwards each one to ConnectionService.notifyStatus,
 * together with the service and the two system managers it was given at construction.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.belromex.iptools.service.ConnectionService;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final ConnectivityManager connectivityManager;
    public final ConnectionService service;
    public final WifiManager wifiManager;

    public ConnectivityReceiver(ConnectionService connectionService, WifiManager wifiManager,
                                ConnectivityManager connectivityManager) {
        this.service = connectionService;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case, and any other action is dropped, so registering
        // this receiver for extra actions has no effect. A null action also fails the check.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(intent.getAction())) {
            ConnectionService.notifyStatus(this.service, this.wifiManager,
                    this.connectivityManager);
        }
    }
}
