package com.belromex.iptools.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.belromex.iptools.ui.WidgetProviderTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {
    private ServiceController<ConnectionService> monitor;

    /** Puts the device on the Wi-Fi network ssid, or on no network for null, and broadcasts it. */
    public static void network(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ssid == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String title(int id) {
        Notification n = shadowOf(manager()).getNotification(Integer.toString(id), id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Monitoring on (as the settings store it) on Wi-Fi "Home": the service's first refresh posts "Connected". */
    public static ServiceController<ConnectionService> start(boolean reconnect) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("net_check", true)
                .putBoolean("reconnect", reconnect).putInt("net_interval", 0).commit();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        network("Home");
        ServiceController<ConnectionService> monitor = Robolectric.buildService(ConnectionService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && title(201) == null; i++) {
            Thread.sleep(100);
        }
        return monitor;
    }

    @After
    public void stop() {
        if (monitor != null) monitor.destroy();
    }

    @Test
    public void monitorStartsOnItsChannelAndStops() throws Exception {
        monitor = start(true);
        assertNotNull(manager().getNotificationChannel("IP Tools Notifications"));
        assertEquals(30000, monitor.get().intervalMs);
        assertEquals("Network monitor", String.valueOf(shadowOf(monitor.get()).getLastForegroundNotification()
                .extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Connected", title(201));
        monitor.destroy();
        monitor = null;
        assertEquals(0, shadowOf(manager()).size());
    }

    @Test
    public void connectDisconnectAndReconnectEachNotify() throws Exception {
        monitor = start(true);
        Notification connected = shadowOf(manager()).getNotification("201", 201);
        assertTrue(WidgetProviderTest.texts(connected.contentView.apply(RuntimeEnvironment.getApplication(), null)).contains("Home"));
        network(null);
        assertEquals("Connection lost", title(202));
        assertNull(title(201));
        network("Home");
        assertEquals("Reconnected", title(203));
        Notification reconnected = shadowOf(manager()).getNotification("203", 203);
        assertTrue(WidgetProviderTest.texts(reconnected.contentView.apply(RuntimeEnvironment.getApplication(), null)).contains("Home"));
        assertEquals("Connected", title(201));
        assertNull(title(202));
        // Without the reconnect setting, coming back posts nothing until the next refresh.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("reconnect", false).commit();
        manager().cancelAll();
        network(null);
        network("Home");
        assertEquals("Connection lost", title(202));
        assertNull(title(203));
    }
}
