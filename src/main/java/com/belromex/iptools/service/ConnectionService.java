/*
 * Watches network changes and keeps connection notifications and a connections log up to date.
 * onCreate records the current network type and Wi-Fi name, registers a connectivity broadcast
 * receiver, and starts a repeating refresh task on a timer whose period comes from settings.
 * notifyStatus reads the stored type and name, overwrites them with the new network, appends a log
 * record, then shows or cancels the connected, disconnected and reconnect notifications. onDestroy
 * stops the timer and unregisters the receiver.
 */
package com.belromex.iptools.service;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import network.ConnectionInfo;

import com.belromex.iptools.R;

import content.PurchaseFlow;

import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;

import app.monitor.ConnectivityReceiver;
import app.monitor.MonitorService;
import app.monitor.NetworkRefreshTask;
import app.monitor.NotificationHelper;

import jobs.PurchaseTask;

import task.DefaultHost;

import util.AppUtils;

import wifi.WifiDetails;

import wrappers.AdWrapper;

public class ConnectionService extends MonitorService {

    /**
     * Notification tags. Each is paired with the matching numeric id (201, 202, 203) in notify and
     * cancel calls, so one tag-id pair always addresses the same notification.
     */
    public static final String idConnected = Integer.toString(201);
    public static final String idDisconnected = Integer.toString(202);
    public static final String idReconnect = Integer.toString(203);
    public NotificationHelper notifierConnected;
    public NotificationHelper notifierDisconnected;
    public NotificationHelper notifierReconnect;
    public ConnectivityReceiver receiver;
    public AdWrapper checker;
    public String networkName;
    /**
     * -1 marks that there is no active network; otherwise it holds the value from
     * NetworkInfo.getType.
     */
    public int networkType = -1;
    public int intervalMs = 60000;

    @Override
    public final void onCreate() {
        super.onCreate();
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        WifiManager wifiManager = DefaultHost.getWifiManager();
        ConnectivityManager cm = DefaultHost.getConnectivityManager();
        this.notifierConnected = new NotificationHelper(this, 1);
        this.notifierDisconnected = new NotificationHelper(this, 2);
        this.notifierReconnect = new NotificationHelper(this, 3);

        WifiDetails wNet = new WifiDetails(DefaultHost.getWifiManager());
        ConnectivityManager activeCm = DefaultHost.getConnectivityManager();
        NetworkInfo.State state = NetworkInfo.State.UNKNOWN;
        NetworkInfo activeNetworkInfo;
        int type;
        // Without a connectivity manager or an active network, type falls back to -1.
        if (activeCm != null && (activeNetworkInfo = activeCm.getActiveNetworkInfo()) != null) {
            type = activeNetworkInfo.getType();
            activeNetworkInfo.getSubtype();
            activeNetworkInfo.getTypeName();
            activeNetworkInfo.getSubtypeName();
            activeNetworkInfo.getState();
            activeNetworkInfo.getDetailedState();
            activeNetworkInfo.getExtraInfo();
            activeNetworkInfo.getReason();
            activeNetworkInfo.isRoaming();
        } else {
            type = -1;
        }
        this.networkName = wNet.name;
        this.networkType = type;

        this.receiver = new ConnectivityReceiver(this, wifiManager, cm);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextCompat.registerReceiver(this, this.receiver, filter, ContextCompat.RECEIVER_EXPORTED);

        // Maps the setting index to a period: 0 gives 30 s, 1 gives 60 s, 2 gives 3 min, 3 gives 5
        // min, 4 gives 10 min. Any other value keeps the 60000 ms default.
        int interval = AppUtils.getInt(1, "net_interval");
        switch (interval) {
            case 0:
                this.intervalMs = 30000;
                break;
            case 1:
                this.intervalMs = 60000;
                break;
            case 2:
                this.intervalMs = 180000;
                break;
            case 3:
                this.intervalMs = 300000;
                break;
            case 4:
                this.intervalMs = 600000;
                break;
        }

        // Any earlier timer is stopped before a new wrapper replaces it, so a repeated onCreate
        // does not leave an older refresh task running.
        AdWrapper adWrapper = this.checker;
        if (adWrapper != null) {
            adWrapper.stop();
        }
        this.checker = new AdWrapper(this.intervalMs);
        NetworkRefreshTask task = new NetworkRefreshTask(this, wifiManager, cm);
        AdWrapper m = this.checker;
        if (m.running) {
            m.stop();
        }
        Timer timer = new Timer();
        m.timer = timer;
        // A delay of 0 runs the first refresh at once, then every intervalMs after that, for
        // example every 180000 ms when the setting is 2.
        timer.schedule(task, 0, (long) this.intervalMs);
        m.running = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdWrapper adWrapper = this.checker;
        if (adWrapper != null) {
            adWrapper.stop();
        }
        try {
            // Wrapped because unregisterReceiver throws when the receiver is not registered; that
            // error is ignored here.
            unregisterReceiver(this.receiver);
        } catch (Exception ignored) {
        }
    }

    // Updates the connection notifications after a network change.
    public static void notifyStatus(ConnectionService service,
                                    WifiManager wifiManager, ConnectivityManager cm) {
        // On either early return, networkType and networkName are not updated and no log record is
        // written. The next call therefore still compares against the older network.
        if (!AppUtils.getBoolean("net_check", false)) return;
        if (ContextCompat.checkSelfPermission(service,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            return;
        boolean reconnect = AppUtils.getBoolean("reconnect", false);
        WifiDetails wLast = new WifiDetails(wifiManager);
        ConnectionInfo wStatus = new ConnectionInfo(cm);
        // The previous values are read before they are overwritten, so the branches below compare
        // the last seen network with the current one.
        int lastType = service.networkType;
        String lastName = service.networkName;
        service.networkName = wLast.name;
        service.networkType = wStatus.type;
        // Each change the monitor sees goes on top of the connections log; the writer skips a
        // record equal to the newest one. text_status_notify_scan is the disconnected title.
        String record = wStatus.connected ? service.getString(R.string.text_status_notify_connected) + ": "
                + wStatus.typeName + " " + wStatus.ssid + " " + wStatus.ip : service.getString(R.string.text_status_notify_scan);
        PurchaseTask.appendLog(record, DateFormat.getDateTimeInstance().format(new Date()) + "\n" + record);
        NotificationCompat.Builder info;
        // Offline shows the disconnected notification and cancels the other two. Wi-Fi content is
        // built from both the Wi-Fi details and the connection status; other types use the status
        // alone.
        if (!AppUtils.isOnline()) {
            if (service.networkType == ConnectivityManager.TYPE_WIFI) {
                info = service.notifierDisconnected.updateContent(new PurchaseFlow(service, wLast, wStatus));
            } else {
                info = service.notifierDisconnected.updateContent(new PurchaseFlow(24, service, wStatus));
            }
            service.notificationManager.notify(idDisconnected, 202, info.build());
            service.notificationManager.cancel(idReconnect, 203);
            service.notificationManager.cancel(idConnected, 201);
        } else if (lastType == service.networkType && (
                TextUtils.isEmpty(lastName) || TextUtils.isEmpty(service.networkName)
                        || lastName.equals(service.networkName))) {
            if (service.networkType == ConnectivityManager.TYPE_WIFI) {
                info = service.notifierConnected.updateContent(new PurchaseFlow(service, wLast, wStatus));
            } else {
                info = service.notifierConnected.updateContent(new PurchaseFlow(24, service, wStatus));
            }
            service.notificationManager.cancel(idDisconnected, 202);
            service.notificationManager.notify(idConnected, 201, info.build());
        } else if (reconnect) {
            PurchaseFlow content;
            if (service.networkType == ConnectivityManager.TYPE_WIFI) {
                content = new PurchaseFlow(service, wLast, wStatus);
            } else {
                content = new PurchaseFlow(24, service, wStatus);
            }
            // One content object feeds both the reconnect and the connected notification.
            NotificationCompat.Builder reconnectInfo = service.notifierReconnect.updateContent(content);
            service.notificationManager.notify(idReconnect, 203, reconnectInfo.build());
            service.notificationManager.cancel(idDisconnected, 202);
            service.notificationManager.notify(idConnected, 201,
                    service.notifierConnected.updateContent(content).build());
        }
    }
}
