package network;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;

import task.DefaultHost;
import util.HostNormalizer;
import wifi.WifiDetails;

/**
 * The active connection: its type (-1 when there is none), the type name, and for the
 * notification and the widget the host name, Wi-Fi name, gateway and local address.
 */
public final class ConnectionInfo {
    public final int type;
    public final String typeName;
    public final boolean connected;
    public String host;
    public String ssid;
    public String gateway;
    public Object ip;
    /** Widget lines: network name, local address, gateway. */
    public String title;
    public String summary;
    public String details;

    public ConnectionInfo(ConnectivityManager cm) {
        NetworkInfo active = cm != null ? cm.getActiveNetworkInfo() : null;
        this.type = active != null ? active.getType() : -1;
        this.typeName = active != null ? active.getTypeName() : "N/A";
        this.connected = active != null && active.isConnected();
        this.host = HostNormalizer.getHostName();
        String ssid = null;
        String gateway = "N/A";
        String ip = "N/A";
        if (this.type == ConnectivityManager.TYPE_WIFI) {
            ssid = new WifiDetails(DefaultHost.getWifiManager()).name;
            DhcpInfo dhcp = DefaultHost.getDhcpInfo();
            if (dhcp != null) {
                gateway = DefaultHost.formatIp(dhcp.gateway);
                ip = DefaultHost.formatIp(dhcp.ipAddress);
            }
        }
        if ("N/A".equals(ip) || "0.0.0.0".equals(ip)) {
            String address = DefaultHost.getHostInfo().address;
            if (address != null) ip = address;
        }
        this.ssid = ssid != null ? ssid : "";
        this.gateway = gateway;
        this.ip = ip;
        this.title = ssid != null ? ssid : (active != null ? this.typeName : null);
        this.summary = ip;
        this.details = gateway;
    }
}
