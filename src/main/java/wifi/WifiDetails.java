package wifi;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * The Wi-Fi network the device is on. name is the SSID without quotes, or null when there is no
 * Wi-Fi connection or the SSID is hidden.
 */
public final class WifiDetails {
    public final String name;
    public final String bssid;
    public final int rssi;

    public WifiDetails(WifiManager wifiManager) {
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        String ssid = info != null ? info.getSSID() : null;
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The system reports a hidden or absent SSID as "<unknown ssid>".
        if (ssid != null && (ssid.isEmpty() || ssid.toLowerCase(Locale.US).contains("unknown ssid"))) {
            ssid = null;
        }
        this.name = ssid;
        this.bssid = info != null ? info.getBSSID() : null;
        this.rssi = info != null ? info.getRssi() : 0;
    }
}
