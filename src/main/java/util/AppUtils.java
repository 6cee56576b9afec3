package util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.belromex.iptools.App;
import com.belromex.iptools.Autodafe;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.PremiumActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Pattern;

import state.AppStateChecker;

/**
 * App-wide helpers: the default SharedPreferences of the running {@link App}, input checks and
 * their patterns, toasts, clipboard and share intents, analytics events and the check every
 * screen runs on resume.
 */
public final class AppUtils {
    private static final String TAG = "IPTools";

    /** A host name: dot-separated labels of letters, digits and hyphens. */
    public static final Pattern HOST_PATTERN = Pattern.compile(
            "^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*\\.?$");
    /** A host written with non-ASCII characters (an internationalised name) that must be converted first. */
    public static final Pattern ADDRESS_PATTERN = Pattern.compile("^.*[^\\x00-\\x7F].*$");
    /** Text that already starts with a URL scheme. */
    public static final Pattern URL_PATTERN = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://.*$");
    /** An IPv4 address anywhere in a text (trace output). */
    public static final Pattern ipPattern = Pattern.compile("\\b(?:(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\b");
    /** A whole text that is an IPv4 address. */
    private static final Pattern IPV4_PATTERN = Pattern.compile("^(?:(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /** A whole text that is an IPv6 address (hex groups with colons, optionally with a zone). */
    public static final Pattern ipv6Pattern = Pattern.compile("^(?=.*:)[0-9A-Fa-f:.]{2,45}(%[0-9A-Za-z._-]+)?$");
    /** A hardware address: six hex pairs split by colons or hyphens. */
    private static final Pattern MAC_PATTERN = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}$");

    /* Fields of ping output, e.g. "64 bytes from 127.0.0.1: icmp_seq=1 ttl=64 time=0.045 ms" */
    public static final Pattern timePattern = Pattern.compile("time[=<]\\s*([0-9]+(?:\\.[0-9]+)?)");
    public static final Pattern ttlPattern = Pattern.compile("ttl=\\s*([0-9]+)", Pattern.CASE_INSENSITIVE);
    /** "rtt min/avg/max/mdev = 0.045/0.045/0.045/0.000 ms": the names and the values. */
    public static final Pattern rttPattern = Pattern.compile("(?:rtt|round-trip)\\s+(\\S+)\\s*=\\s*(\\S+(?:\\s*ms)?)");
    /** "1 packets transmitted, 1 received, 0% packet loss": the received count and the loss. */
    public static final Pattern lossPattern = Pattern.compile("([0-9]+) (?:packets )?received,.*?([0-9]+(?:\\.[0-9]+)?)% packet loss");
    public static final Pattern icmpPattern = Pattern.compile("icmp_[rs]eq=\\s*([0-9]+)");

    private AppUtils() {
    }

    /* Preferences: the default SharedPreferences of the running App */

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Autodafe.instance());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Note the order: the default comes first, then the key. */
    public static int getInt(int defValue, String key) {
        return prefs().getInt(key, defValue);
    }

    /** Note the order: the value comes first, then the key. */
    public static void writeInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /* Events and logs */

    /** Reports an analytics event without parameters. */
    public static void logEvent(String name) {
        try {
            FirebaseAnalytics.getInstance(Autodafe.instance()).logEvent(name, null);
        } catch (Exception e) {
            if (Autodafe.isDebug()) {
                e.printStackTrace();
            }
        }
        logDebug();
    }

    /** In debug builds, logs the place it is called from. */
    public static void logDebug() {
        if (Autodafe.isDebug()) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            Log.d(TAG, trace.length > 1 ? trace[1].toString() : "debug");
        }
    }

    /** A short toast on the main thread, from any thread. */
    public static void showToast(final String message) {
        final App app = Autodafe.instance();
        if (app == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }

    /* Text */

    /** "Label: value" with the label in bold; a null value shows as empty. */
    public static CharSequence formatLabel(String label, Object value) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(label == null ? "" : label).append(": ");
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(value == null ? "" : String.valueOf(value));
        return sb;
    }

    /** The text in bold, e.g. for the main button of a dialog. */
    public static CharSequence highlightText(CharSequence text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** The trimmed text of a field, "" for none. */
    public static String getText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    /**
     * A host as typed: without spaces, and for a pasted URL only its host part, e.g.
     * " https://Example.com/a " gives "Example.com".
     */
    public static String cleanHost(String input) {
        if (input == null) {
            return "";
        }
        String s = input.trim().replaceAll("\\s+", "");
        if (URL_PATTERN.matcher(s).matches()) {
            try {
                String host = Uri.parse(s).getHost();
                if (!TextUtils.isEmpty(host)) {
                    return host;
                }
            } catch (Exception ignored) {
            }
            s = s.substring(s.indexOf("://") + 3);
            int slash = s.indexOf('/');
            if (slash >= 0) {
                s = s.substring(0, slash);
            }
        }
        return s;
    }

    /** True when the host has characters that need converting before use (see HostNormalizer). */
    public static boolean needsNormalizing(String host) {
        return !TextUtils.isEmpty(host) && ADDRESS_PATTERN.matcher(host).matches();
    }

    /* Checks of user input */

    /** A host name (an internationalised one by its ASCII form), an IPv4 or an IPv6 address. */
    public static boolean isValidHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return isValidIp(host) || HOST_PATTERN.matcher(HostNormalizer.normalize(host)).matches();
    }

    /** An IPv4 or IPv6 address literal. */
    public static boolean isValidIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (IPV4_PATTERN.matcher(host).matches()) {
            return true;
        }
        if (!ipv6Pattern.matcher(host).matches()) {
            return false;
        }
        try {
            return java.net.InetAddress.getByName(host) instanceof java.net.Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An address to open or send to: a host or IP, optionally with a scheme, a port and a path,
     * e.g. "192.168.1.1", "http://router.lan:8080/".
     */
    public static boolean isValidAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        String s = address.trim();
        if (!URL_PATTERN.matcher(s).matches()) {
            s = "http://" + s;
        }
        try {
            Uri uri = Uri.parse(s);
            String host = uri.getHost();
            if (host != null && host.startsWith("[") && host.endsWith("]")) {
                host = host.substring(1, host.length() - 1);
            }
            int port = uri.getPort();
            return isValidHost(host) && (port == -1 || isValidPort(port));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidMac(String mac) {
        return !TextUtils.isEmpty(mac) && MAC_PATTERN.matcher(mac.trim()).matches();
    }

    public static boolean isValidPort(int port) {
        return port > 0 && port <= 65535;
    }

    /** The IME action or the Enter key that submits a one-line field. */
    public static boolean isEnterKey(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            return true;
        }
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /* Network state */

    /** A network connection is up. */
    @SuppressWarnings("deprecation")
    public static boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) Autodafe.instance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** Wi-Fi is switched on. */
    public static boolean isWifiAvailable() {
        try {
            WifiManager wm = (WifiManager) Autodafe.instance().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wm != null && wm.isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * From Android 9 the system throttles Wi-Fi scans, so results may be older than the scan that
     * was asked for.
     */
    public static boolean isLimitedMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /* Premium */

    /** Premium is active, or a purchase was found already owned ("def_oo"). */
    public static boolean isPremium() {
        return PremiumActivity.hasActivePremium() || getBoolean("def_oo", false);
    }

    /* Activities */

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Applies the stored theme ("app_theme_id_v2": 0 system, 1 light, 2 dark) before the views exist. */
    public static void setupActivity(Activity activity) {
        int mode;
        switch (getInt(0, "app_theme_id_v2")) {
            case 1:
                mode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 2:
                mode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Sets the text of a view on the activity's UI thread (callers may be on a worker). */
    public static void setResultText(Activity activity, final String text, final TextView view) {
        if (!isActivityAlive(activity) || view == null) {
            return;
        }
        activity.runOnUiThread(() -> view.setText(text));
    }

    /**
     * The integrity check, run on the UI thread after AppStateChecker accepted the install: a
     * screen that does not run in this app's own package is closed.
     */
    public static void checkActivity(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (!"com.belromex.iptools".equals(activity.getPackageName()) || AppStateChecker.shouldReset()) {
            activity.finishAffinity();
        }
    }

    /* Clipboard, sharing and the store */

    public static void copyToClipboard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
        }
    }

    /** Offers the text to other apps; a null title uses the plain "Share". */
    public static void shareText(Context context, String text, String title) {
        if (context == null || text == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title != null ? title : context.getString(R.string.share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            showToast(context.getString(R.string.text_error));
        }
    }

    /** Opens a "market://details?id=..." link, or the same page on the web when no store app is there. */
    public static void openMarket(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            try {
                String web = url.replaceFirst("^market://", "https://play.google.com/store/apps/");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
            } catch (Exception e2) {
                showToast(activity.getString(R.string.text_error));
            }
        }
    }
}
