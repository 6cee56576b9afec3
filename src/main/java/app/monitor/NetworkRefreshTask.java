/*
 * Timer task that, each time it runs, passes its stored service and system managers to
 * ConnectionService.notifyStatus. It makes the same call as ConnectivityReceiver, but on whatever
 * schedule it is given.
 */
package app.monitor;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.belromex.iptools.service.ConnectionService;

import java.util.TimerTask;

public final class NetworkRefreshTask extends TimerTask {
    public final ConnectivityManager connectivityManager;
    public final ConnectionService service;
    public final WifiManager wifiManager;

    public NetworkRefreshTask(ConnectionService connectionService, WifiManager wifiManager,
                       ConnectivityManager connectivityManager) {
        this.service = connectionService;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final void run() {
        // Runs on the Timer's own thread, not on the main thread.
        ConnectionService.notifyStatus(this.service, this.wifiManager,
                this.connectivityManager);
    }
}
