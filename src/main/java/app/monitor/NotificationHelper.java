/*
 * Builds and refreshes the notification that reports the connection service's current activity
 * through a custom layout. The constructor sets the builder's alert behaviour and title from the
 * index that DeviceMode.ordinal(state) returns. updateContent later rewrites the layout's status
 * text from a PurchaseFlow's connection details for the same index. The builder and views are
 * shared between the two, so updateContent only changes what the next build of the returned
 * builder shows, and the caller must post it.
 */
package app.monitor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.belromex.iptools.R;
import com.belromex.iptools.service.ConnectionService;
import com.belromex.iptools.ui.IntentStarter;

import content.PurchaseFlow;
import modes.DeviceMode;
import network.ConnectionInfo;
import util.HostNormalizer;

public final class NotificationHelper {
    public final NotificationCompat.Builder builder;
    public final ConnectionService service;
    public final int state;
    /**
     * Not final, because the ping branch of updateContent replaces it.
     */
    public RemoteViews views;

    public NotificationHelper(ConnectionService connectionService, int state) {
        this.service = connectionService;
        this.state = state;
        int color = ContextCompat.getColor(connectionService, R.color.colorPrimary);
        Intent intent = new Intent(connectionService, IntentStarter.class);
        intent.setPackage(connectionService.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The builder holds this views object by reference through setContent. Later
        // setTextViewText calls on it therefore show in the next notification built.
        this.views = new RemoteViews(connectionService.getPackageName(),
                R.layout.notification_layout);
        this.builder = new NotificationCompat.Builder(connectionService,
                "IP Tools Notifications");
        this.builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        this.builder.setCategory("service");
        this.builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        this.builder.setSmallIcon(R.drawable.ic_stat_notify);
        this.builder.setAutoCancel(false);
        // Ongoing is off by default, and only the branch titled text_status_notify_connected turns
        // it on, so the scan and ping notifications can be swiped away.
        this.builder.setOngoing(false);
        this.builder.setWhen(System.currentTimeMillis());
        // The LED blinks in the primary colour, 500 ms on and 100 ms off.
        this.builder.setLights(color, 500, 100);
        this.builder.setContentIntent(PendingIntent.getActivity(connectionService, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        this.builder.setContent(this.views);
        if (Build.VERSION.SDK_INT > 30) {
            this.builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        }
        // Index 0 takes the connected branch, 1 the scan branch and 2 the ping branch. Any other
        // index keeps the base setup above, with no title or status text.
        int e = DeviceMode.ordinal(state);
        if (e != 0) {
            if (e == 1) {
                String string = connectionService.getString(R.string.text_status_notify_scan);
                // The scan branch alerts with every default (sound, vibration and lights) and
                // alerts again on each update. The ping branch below uses vibration and lights
                // only.
                this.builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                this.builder.setTicker(string);
                this.builder.setContentTitle(string);
                this.builder.setOnlyAlertOnce(false);
                this.views.setTextViewText(R.id.text_status, string);
                return;
            }
            if (e != 2) {
                return;
            }
            String string2 = connectionService.getString(R.string.text_status_notify_ping);
            this.builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
            this.builder.setTicker(string2);
            this.builder.setContentTitle(string2);
            this.builder.setOnlyAlertOnce(false);
            this.views.setTextViewText(R.id.text_status, string2);
            return;
        }
        String string3 = connectionService.getString(R.string.text_status_notify_connected);
        // Only this branch wraps the custom view in the system decoration and alerts just once, so
        // repeated updates of this notification stay silent.
        this.builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        this.builder.setTicker(string3);
        this.builder.setContentTitle(string3);
        this.builder.setOngoing(true);
        this.builder.setOnlyAlertOnce(true);
        this.views.setTextViewText(R.id.text_status, string3);
    }

    /**
     * Returns the shared builder rather than a Notification. For an index other than 0, 1 or 2
     * nothing is changed.
     */
    public final NotificationCompat.Builder updateContent(PurchaseFlow content) {
        Context context = this.service;
        int index = DeviceMode.ordinal(this.state);
        // Strings come from the content's service, while the package name comes from this helper's
        // service.
        Context connectionService = (ConnectionService) content.service;
        // info may be null. The scan and ping text is then null, and the connected text falls back
        // to the host name.
        ConnectionInfo info = (ConnectionInfo) content.connection;
        if (index != 0) {
            String str = null;
            if (index != 1) {
                if (index == 2) {
                    // The ping branch replaces the views with a fresh layout on each call and
                    // hands it to the builder. The other branches reuse the existing ones.
                    RemoteViews remoteViews = this.views = new RemoteViews(context.getPackageName(),
                            R.layout.notification_layout);
                    if (info != null) {
                        str = (connectionService.getString(R.string.text_status_notify_ping) +
                                " \n(" + info.host + ", " + info.ssid + ")").trim();
                    }
                    remoteViews.setTextViewText(R.id.text_status, str);
                    this.builder.setContent(remoteViews);
                }
            } else {
                RemoteViews remoteViews = this.views;
                if (info != null) {
                    str = connectionService.getString(R.string.text_status_notify_scan) +
                            " " + info.ssid;
                }
                remoteViews.setTextViewText(R.id.text_status, str);
            }
        } else {
            RemoteViews remoteViews = this.views;
            String str;
            if (info != null) {
                String wifiText = connectionService.getString(R.string.text_title_wifi) + " " +
                        info.ssid;
                String gatewayText = connectionService.getString(R.string.text_title_gateway) + " " +
                        info.gateway;
                // With info present the text has two lines. The first holds the gateway host
                // label, the host, the Wi-Fi label and the ssid. The second holds the gateway IP
                // label, the ip, the gateway label with the gateway, and the network type.
                str = connectionService.getString(R.string.text_gateway_host) + " " +
                        info.host + " " + wifiText + "\n" +
                        connectionService.getString(R.string.text_gateway_ip) + " " +
                        ((String) info.ip) + " " + gatewayText + " " + content.getNetworkType();
            } else {
                // Without connection details, only the name from HostNormalizer.getHostName() and
                // the network type are shown.
                str = connectionService.getString(R.string.text_gateway_host) + " " +
                        HostNormalizer.getHostName() + ", " + content.getNetworkType();
            }
            remoteViews.setTextViewText(R.id.text_status, str);
        }
        return this.builder;
    }
}
