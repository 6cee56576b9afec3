package util;

import android.os.Build;
import android.text.TextUtils;

import java.net.IDN;
import java.net.InetAddress;

import task.DefaultHost;

/** Host names as the network tools need them, and this device's own names. */
public final class HostNormalizer {
    private HostNormalizer() {
    }

    /**
     * An internationalised host in its ASCII (punycode) form, e.g. "bücher.de" gives
     * "xn--bcher-kva.de"; other text comes back unchanged.
     */
    public static String normalize(String host) {
        if (TextUtils.isEmpty(host)) {
            return host;
        }
        try {
            return IDN.toASCII(host.trim(), IDN.ALLOW_UNASSIGNED);
        } catch (Exception e) {
            return host;
        }
    }

    /** This device's host name, else its model name. */
    public static String getHostName() {
        try {
            String name = InetAddress.getLocalHost().getHostName();
            if (!TextUtils.isEmpty(name) && !"localhost".equalsIgnoreCase(name)) {
                return name;
            }
        } catch (Exception ignored) {
        }
        return Build.MODEL;
    }

    /** The gateway of the current network, null when there is none. */
    public static String getDefaultHost() {
        try {
            String gateway = DefaultHost.getInstance().getHostAddress();
            if (TextUtils.isEmpty(gateway) || "0.0.0.0".equals(gateway)) {
                return null;
            }
            return gateway;
        } catch (Exception e) {
            return null;
        }
    }
}
