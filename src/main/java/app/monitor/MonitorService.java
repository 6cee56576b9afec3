/*
 * Base for a started service that keeps itself in the foreground with an ongoing notification.
 * onCreate raises the static running flag, registers the notification channel and then posts the
 * foreground notification, and onDestroy undoes each of these. startForeground is skipped while
 * App.inBackground is set, so a later start that carries the runForegroundFromBg extra retries it
 * through onStartCommand. onBind returns null, so the service cannot be bound.
 */
package app.monitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belromex.iptools.App;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.IntentStarter;

public abstract class MonitorService extends Service {
    /**
     * Static, so it is shared by every instance. It is set true in onCreate and false in
     * onDestroy.
     */
    public static boolean running;
    public NotificationManagerCompat notificationManager;

    public final void startForegroundNotification() {
        Intent intent = new Intent(getApplicationContext(), IntentStarter.class);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The channel id must match the one created in onCreate. Request code 1 keeps this
        // PendingIntent separate from the one NotificationHelper builds with code 0 for the same
        // activity intent.
        NotificationCompat.Builder onlyAlertOnce = new NotificationCompat.Builder(this,
                "IP Tools Notifications")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("service")
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setTicker(getString(R.string.action_scan_lan_name))
                .setContentTitle(getString(R.string.action_scan_lan_name))
                .setContentText(getString(R.string.monitor_running))
                .setContentIntent(PendingIntent.getActivity(this, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // SDK_INT above 30 means API 31 or later, where immediate foreground-service display is
        // requested so the notification is shown without delay.
        if (Build.VERSION.SDK_INT > 30) {
            onlyAlertOnce.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);
        }
        Notification build = onlyAlertOnce.build();
        // Marks the notification as belonging to a foreground service.
        build.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // While the app is marked as in the background, the notification is built but never
        // posted, and the service stays out of the foreground until onStartCommand retries.
        if (App.inBackground) {
            return;
        }
        // Any failure from startForeground is swallowed, and the service keeps running without
        // foreground status.
        try {
            startForeground(1, build);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        String string = getString(R.string.action_scan_lan_name);
        NotificationChannel notificationChannel = new NotificationChannel(
                "IP Tools Notifications", string,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setDescription(string);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(false);
        if (Build.VERSION.SDK_INT > 28) {
            notificationChannel.setAllowBubbles(false);
        }
        // The manager is kept in a field for onDestroy. The channel must exist before
        // startForegroundNotification posts to it.
        NotificationManagerCompat from = NotificationManagerCompat.from(getApplicationContext());
        this.notificationManager = from;
        from.createNotificationChannel(notificationChannel);
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelAll clears every notification this app has posted, not only the foreground one.
        this.notificationManager.cancelAll();
        stopForeground(true);
        running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("runForegroundFromBg", false)) {
            startForegroundNotification();
        }
        // 1 is START_STICKY, so the system may restart the service after killing it, this time
        // with a null intent, which the null check above allows for.
        return 1;
    }
}
