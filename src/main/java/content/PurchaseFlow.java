package content;

import java.util.ArrayDeque;
import java.util.ArrayList;

import executor.ExecutorQueue;
import network.ConnectionInfo;
import wifi.WifiDetails;

/**
 * Several roles, picked by the constructor:
 * - the monitor's notification content: the service, the connection (null when not on Wi-Fi) and
 *   the connection status that names the network type;
 * - a purchase batch: the purchases, the product items and the queue their tasks run on;
 * - a report queue (queue, current, scheduleNext) for the library roles of BackgroundTask.
 */
public final class PurchaseFlow {
    public Object service;
    public Object connection;
    public ConnectionInfo status;
    public WifiDetails wifi;
    public Object items;
    public Object queue;
    public Object current;
    public Object callback;

    /** Wi-Fi content: the connection info carries the Wi-Fi name. */
    public PurchaseFlow(Object service, WifiDetails wifi, ConnectionInfo status) {
        this.service = service;
        this.wifi = wifi;
        this.status = status;
        if (status != null && wifi != null && wifi.name != null) {
            status.ssid = wifi.name;
        }
        this.connection = status;
    }

    /** Content for a network that is not Wi-Fi: no connection details, only the type. */
    public PurchaseFlow(int kind, Object service, ConnectionInfo status) {
        this.service = service;
        this.status = status;
        this.connection = null;
    }

    public PurchaseFlow(ArrayList<String> purchases, Object callback) {
        this.callback = callback;
        this.items = new ArrayList<Object>();
        this.queue = new ExecutorQueue();
    }

    /** The type name of the connection, e.g. "WIFI" or "MOBILE"; "N/A" when there is none. */
    public final String getNetworkType() {
        return status != null ? status.typeName : "N/A";
    }

    /** Takes the next queued entry as the current one and runs it when it is a Runnable. */
    public final void scheduleNext() {
        Object next = queue instanceof ArrayDeque ? ((ArrayDeque<?>) queue).poll() : null;
        current = next;
        if (next instanceof Runnable) {
            ((Runnable) next).run();
        }
    }
}
