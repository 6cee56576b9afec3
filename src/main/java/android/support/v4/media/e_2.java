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
 * <li>{@code e_2(12)}: the stored Wake-on-LAN device names; c_3 is the name list read from
 * "app_wol", d_3 the preferences wrapper (AppCallbacks kind 17) that saves it back.</li>
 * <li>{@code e_2(20, client, handler, false)}: a pending HTTP login of the router page; d_3 is the
 * PageWebViewClient, c_3 the HttpAuthHandler that gets the answer.</li>
 * <li>{@code e_2(scanResult)}: one Wi-Fi network of a scan, shown by its text.</li>
 * <li>{@code e_2(kind)} as a GraphView label formatter (j); d_3 may hold the Viewport.</li>
 * </ul>
 */
public class e_2 extends DefaultLabelFormatter {
    public final int a_3;
    public boolean b_3;
    public Object c_3;
    public Object d_3;

    /* Wi-Fi network role */
    public String ssid;
    public String bssid;
    public String capabilities;
    public int level;
    public int frequency;
    public int channel;

    public e_2(int kind) {
        super();
        this.a_3 = kind;
        if (kind == 12) {
            AppCallbacks preferences = new AppCallbacks(17);
            this.d_3 = preferences;
            String stored = ((SharedPreferences) preferences.payload).getString("app_wol", "");
            // Same separator as AppCallbacks.saveStringList; an empty value gives an empty list.
            this.c_3 = new ArrayList<>(Arrays.asList(TextUtils.split(stored, "\u201a\u2017\u201a")));
        }
    }

    public e_2(int kind, Object owner, Object target, boolean flag) {
        super();
        this.a_3 = kind;
        this.d_3 = owner;
        this.c_3 = target;
        this.b_3 = flag;
    }

    public e_2(ScanResult result) {
        super();
        this.a_3 = 0;
        this.c_3 = result;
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
    public void o(int code, String message) {
        c_3 = message;
    }

    /** Label of an axis value; subclasses format one axis their own way. */
    public String j(double value, boolean isValueX) {
        return super.formatLabel(value, isValueX);
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        if (mViewport == null && d_3 instanceof Viewport) {
            setViewport((Viewport) d_3);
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
