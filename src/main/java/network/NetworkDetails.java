package network;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import task.DefaultHost;

/**
 * Local network details of the device: its address, DNS server, subnet mask, broadcast address,
 * host name, hardware address and prefix length. Fields that cannot be found keep "N/A" (or -1 for
 * the prefix length).
 */
public final class NetworkDetails {
    public Object localIp = "N/A";
    public Object dns = "N/A";
    public String subnet = "N/A";
    public String broadcast = "N/A";
    public String host = "N/A";
    public String mac = "N/A";
    public int prefixLength = -1;

    public NetworkDetails(WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            if (wifiInfo.getIpAddress() != 0) {
                localIp = DefaultHost.formatIp(wifiInfo.getIpAddress());
            }
            String wifiMac = wifiInfo.getMacAddress();
            if (wifiMac != null && !"02:00:00:00:00:00".equals(wifiMac)) {
                mac = wifiMac;
            }
        }
        DhcpInfo dhcp = DefaultHost.getDhcpInfo();
        if (dhcp != null && dhcp.dns1 != 0) {
            dns = DefaultHost.formatIp(dhcp.dns1);
        }
        // The interface that holds the local address gives the prefix, mask and broadcast. With no
        // Wi-Fi address the first non-loopback IPv4 interface is used.
        try {
            outer:
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isLoopback()) continue;
                for (InterfaceAddress ia : intf.getInterfaceAddresses()) {
                    InetAddress inet = ia.getAddress();
                    if (inet == null || inet.getAddress().length != 4) continue;
                    if (!"N/A".equals(localIp) && !inet.getHostAddress().equals(localIp)) continue;
                    localIp = inet.getHostAddress();
                    prefixLength = ia.getNetworkPrefixLength();
                    subnet = maskOf(prefixLength);
                    if (ia.getBroadcast() != null) broadcast = ia.getBroadcast().getHostAddress();
                    byte[] hw = intf.getHardwareAddress();
                    if ("N/A".equals(mac) && hw != null && hw.length == 6) mac = DefaultHost.formatMac(hw);
                    host = inet.getCanonicalHostName();
                    break outer;
                }
            }
        } catch (Exception ignored) {
        }
        if (dhcp != null && "N/A".equals(subnet) && dhcp.netmask != 0) {
            subnet = DefaultHost.formatIp(dhcp.netmask);
            prefixLength = Integer.bitCount(dhcp.netmask);
        }
    }

    /** e.g. 24 gives "255.255.255.0". */
    public static String maskOf(int prefix) {
        if (prefix < 0 || prefix > 32) return "N/A";
        long mask = prefix == 0 ? 0 : (0xffffffffL << (32 - prefix)) & 0xffffffffL;
        return ((mask >> 24) & 0xff) + "." + ((mask >> 16) & 0xff) + "." + ((mask >> 8) & 0xff) + "." + (mask & 0xff);
    }
}
