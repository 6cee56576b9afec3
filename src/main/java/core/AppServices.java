package core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belromex.iptools.Autodafe;

/** The app's system services: the current network for the widget. */
public final class AppServices {
    private AppServices() {
    }

    @SuppressWarnings("deprecation")
    public static NetworkState networkState() {
        ConnectivityManager manager =
                (ConnectivityManager) Autodafe.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return new NetworkState(manager != null ? manager.getActiveNetworkInfo() : null);
    }

    public static final class NetworkState {
        public final NetworkInfo info;

        public NetworkState(NetworkInfo info) {
            this.info = info;
        }

        /** The network type, with its subtype when there is one; "N/A" without a network. */
        @SuppressWarnings("deprecation")
        public String summaryText() {
            if (info == null) {
                return "N/A";
            }
            String sub = info.getSubtypeName();
            return sub == null || sub.isEmpty() ? info.getTypeName() : info.getTypeName() + " " + sub;
        }
    }
}
