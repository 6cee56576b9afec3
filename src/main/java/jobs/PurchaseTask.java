package jobs;

import android.net.wifi.ScanResult;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import app.ping.TraceHop;
import app.scan.InfoUpdateRunnable;
import app.scan.IpInfoFragment;
import app.scan.WifiFragment;
import app.scan.WifiPollTask;
import app.support.AppCallbacks;
import model.HostInfo;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * A job with two values, picked by kind.
 * - 9: local host details for the IP info screen (background): the device's name and address, the
 *   gateway (the first hop), its name and whether it answers, the hardware address, the link speed
 *   and the time zone; written into the screen by InfoUpdateRunnable.
 * - 10: the connection log (background): first is the connection record, second the same record
 *   under a timestamp line. The timestamped record is added on top of app_conlog when the record
 *   differs from the newest one there.
 * - 11: one Wi-Fi scan result for the signal graph (UI thread): owner is the WifiPollTask.
 * - 7: a purchase of a purchase batch (billing role; nothing to do here).
 */
public final class PurchaseTask implements Runnable {
    /** The separator AppCallbacks.saveStringList joins with. */
    public static final String LOG_SEPARATOR = "\u201a\u2017\u201a";
    public static final String LOG_KEY = "app_conlog";
    public static final int LOG_LIMIT = 200;
    public static final int REACH_TIMEOUT_MS = 1500;

    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public PurchaseTask(int kind, Object owner, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9:
                hostDetails();
                return;
            case 10:
                appendLog((String) first, (String) second);
                return;
            case 11: {
                WifiPollTask poll = (WifiPollTask) owner;
                ScanResult result = (ScanResult) first;
                WifiFragment.addPoint(poll.owner, result.BSSID, result.SSID, result.level);
                return;
            }
            default:
                return;
        }
    }

    public static SpannableStringBuilder labeled(String label, String value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(label);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(' ').append(TextUtils.isEmpty(value) ? "N/A" : value);
        return sb;
    }

    public final void hostDetails() {
        IpInfoFragment fragment = (IpInfoFragment) owner;
        HostInfo host = (HostInfo) first;
        TraceHop hop = (TraceHop) second;
        String gateway = hop != null ? hop.target : null;
        String gatewayName = null;
        String reply = null;
        if (!TextUtils.isEmpty(gateway) && !"0.0.0.0".equals(gateway)) {
            try {
                InetAddress address = InetAddress.getByName(gateway);
                gatewayName = address.getCanonicalHostName();
                reply = address.isReachable(REACH_TIMEOUT_MS) ? "OK" : "Timed out";
            } catch (Exception ignored) {
            }
        } else {
            gateway = null;
        }
        String speed = host != null && host.linkSpeed >= 0 ? host.linkSpeed + " Mbps" : null;
        fragment.runIfActive(new InfoUpdateRunnable(this,
                labeled("Host name:", host != null ? host.hostName : null),
                labeled("Local IP:", host != null ? host.address : null),
                labeled("Gateway:", gateway),
                labeled("Gateway name:", gatewayName),
                labeled("Gateway reply:", reply),
                labeled("MAC:", host != null ? host.mac : null),
                labeled("Link speed:", speed),
                labeled("Time zone:", TimeZone.getDefault().getID())));
    }

    public static synchronized void appendLog(String record, String stamped) {
        AppCallbacks store = new AppCallbacks(17);
        SharedPreferences prefs = (SharedPreferences) store.payload;
        ArrayList<String> entries = new ArrayList<>(Arrays.asList(
                TextUtils.split(prefs.getString(LOG_KEY, ""), LOG_SEPARATOR)));
        entries.remove("");
        // The newest entry is first; its own first line is its timestamp.
        if (!entries.isEmpty()) {
            String newest = entries.get(0);
            int nl = newest.indexOf('\n');
            if (nl >= 0 && newest.substring(nl + 1).equals(record)) {
                return;
            }
        }
        entries.add(0, stamped);
        while (entries.size() > LOG_LIMIT) {
            entries.remove(entries.size() - 1);
        }
        store.saveStringList(LOG_KEY, entries);
    }
}
