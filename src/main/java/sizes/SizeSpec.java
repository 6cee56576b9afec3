package sizes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belromex.iptools.Autodafe;

/** Size of a pager indicator item; statusText is the connection status shown by the widget. */
public abstract class SizeSpec {

    /** "Connected" when the active network is connected, otherwise "Disconnected". */
    @SuppressWarnings("deprecation")
    public static String statusText() {
        ConnectivityManager manager =
                (ConnectivityManager) Autodafe.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? "Connected" : "Disconnected";
    }
}
