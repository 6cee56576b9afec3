package android.support.v4.media;

import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import app.support.AppCallbacks;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.Viewport;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small holder shared by several roles, picked by the constructor:
 * <ul>
 * <li>{@code SharedHolder(12)}: the stored Wake-on-LAN device names; value is the name list read
 * from "app_wol", owner the preferences wrapper (AppCallbacks kind 17) that saves it back.</li>
 * <li>{@code SharedHolder(20, client, handler, false)}: a pending HTTP login of the router page;
 * owner is the PageWebViewClient, value the HttpAuthHandler that gets the answer.</li>
 * <li>{@code SharedHolder(scanResult)}: one Wi-Fi network of a scan, shown by its text.</li>
 * <li>{@code SharedHolder(kind)} as a GraphView label formatter (j); owner may hold the
 * Viewport.</li>
 * </ul>
 */
public class SharedHolder extends DefaultLabelFormatter {
    public final int kind;
    public boolean flag;
    public Object value;
    public Object owner;

    /* Wi-Fi network role */
    public String ssid;
    public String bssid;
    public String capabilities;
    public int level;
    public int frequency;
    public int channel;

    public SharedHolder(int kind) {
        super();
        this.kind = kind;
        if (kind == 12) {
            AppCallbacks preferences = new AppCallbacks(17);
            this.owner = preferences;
            String stored = ((SharedPreferences) preferences.payload).getString("app_wol", "");
            // Same separator as AppCallbacks.saveStringList; an empty value gives an empty list.
            this.value = new ArrayList<>(Arrays.asList(TextUtils.split(stored, "\u201a\u2017\u201a")));
        }
    }

    public SharedHolder(int kind, Object owner, Object value, boolean flag) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.flag = flag;
    }

    public SharedHolder(ScanResult result) {
        super();
        this.kind = 0;
        this.value = result;
        this.ssid = TextUtils.isEmpty(result.SSID) ? "N/A" : result.SSID;
        this.bssid = result.BSSID;
        this.capabilities = result.capabilities;
        this.level = result.level;
        this.frequency = result.frequency;
        this.channel = channelOf(result.frequency);
    }

    /** The Wi-Fi channel of a frequency in MHz (2.4, 5 and 6 GHz bands), 0 when unknown. */
    public static int channelOf(int frequency) {
        if (frequency == 2484) {
            return 14;
        }
        if (frequency >= 2412 && frequency < 2484) {
            return (frequency - 2407) / 5;
        }
        if (frequency >= 5955 && frequency <= 7115) {
            return (frequency - 5950) / 5;
        }
        if (frequency >= 4910 && frequency <= 5895) {
            return (frequency - 5000) / 5;
        }
        return 0;
    }

    /** Listener role: a failed command reports its message here. */
    public void onError(int code, String message) {
        value = message;
    }

    /** Label of an axis value; subclasses format one axis their own way. */
    public String j(double value, boolean isValueX) {
        return super.formatLabel(value, isValueX);
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        if (mViewport == null && owner instanceof Viewport) {
            setViewport((Viewport) owner);
        }
        return j(value, isValueX);
    }

    @Override
    public String toString() {
        if (ssid == null) {
            return super.toString();
        }
        return ssid + "\n" + bssid + "\n" + level + " dBm, " + frequency + " MHz, ch " + channel
                + "\n" + capabilities;
    }
}
