package task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belromex.iptools.Autodafe;

import app.ping.TraceHop;
import model.HostInfo;

import org.xbill.DNS.ResolverConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's own network as the system reports it: the system services, and a snapshot of the
 * DHCP lease whose gateway is the default host that the router page and the LAN scan start from.
 */
public final class DefaultHost {
    /** Gateway of the DHCP lease, "0.0.0.0" when there is none. */
    public final String gateway;
    /** The device's own address on the Wi-Fi network, "0.0.0.0" when there is none. */
    public final String address;

    public DefaultHost() {
        DhcpInfo dhcp = getDhcpInfo();
        this.gateway = dhcp != null ? formatIp(dhcp.gateway) : "0.0.0.0";
        this.address = dhcp != null ? formatIp(dhcp.ipAddress) : "0.0.0.0";
    }

    /** A fresh snapshot of the current network. */
    public static DefaultHost getInstance() {
        return new DefaultHost();
    }

    /** The gateway address, e.g. "192.168.1.1", or "0.0.0.0" when not connected. */
    public final String getHostAddress() {
        return gateway;
    }

    public static Context context() {
        return Autodafe.instance();
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Null when there is no Wi-Fi manager. */
    public static WifiInfo getWifiInfo() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null ? wifiManager.getConnectionInfo() : null;
    }

    public static DhcpInfo getDhcpInfo() {
        WifiManager wifiManager = getWifiManager();
        return wifiManager != null ? wifiManager.getDhcpInfo() : null;
    }

    /**
     * The DNS server to ask when the user typed none: the one the DHCP lease names, else the first
     * one the system resolver configuration holds, else the local host.
     */
    public static String defaultHost() {
        DhcpInfo dhcp = getDhcpInfo();
        if (dhcp != null && dhcp.dns1 != 0) {
            return formatIp(dhcp.dns1);
        }
        try {
            List<InetSocketAddress> servers = ResolverConfig.getCurrentConfig().servers();
            if (!servers.isEmpty()) {
                return servers.get(0).getAddress().getHostAddress();
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }

    /** Name, address, hardware address and link speed of this device. */
    public static HostInfo getHostInfo() {
        String address = null;
        String mac = null;
        int speed = -1;
        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            if (wifiInfo.getIpAddress() != 0) {
                address = formatIp(wifiInfo.getIpAddress());
            }
            mac = wifiInfo.getMacAddress();
            speed = wifiInfo.getLinkSpeed();
        }
        // Without a Wi-Fi address the first non-loopback IPv4 address of any interface is used.
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isLoopback()) continue;
                for (InetAddress inet : Collections.list(intf.getInetAddresses())) {
                    if (inet.getAddress().length != 4) continue;
                    if (address == null) {
                        address = inet.getHostAddress();
                    }
                    if (address.equals(inet.getHostAddress()) && (mac == null || "02:00:00:00:00:00".equals(mac))) {
                        byte[] hw = intf.getHardwareAddress();
                        if (hw != null && hw.length == 6) mac = formatMac(hw);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        String hostName = null;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception ignored) {
        }
        return new HostInfo(hostName, address, mac, speed);
    }

    /** The first hop from this device: the gateway, not yet probed (no response). */
    public static TraceHop getTraceHop() {
        return new TraceHop(getInstance().getHostAddress(), null);
    }

    /** DhcpInfo and WifiInfo hold addresses as little-endian ints. */
    public static String formatIp(int ip) {
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >>> 24) & 0xff);
    }

    public static String formatMac(byte[] hw) {
        StringBuilder sb = new StringBuilder();
        for (byte b : hw) {
            if (sb.length() > 0) sb.append(':');
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
