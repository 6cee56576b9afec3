package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.service.ConnectionService;
import com.belromex.iptools.service.ConnectionServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsLogTest {
    @Test
    public void logListsMonitoredChangesReloadsAndCleans() throws Exception {
        ServiceController<ConnectionService> monitor = ConnectionServiceTest.start(true);
        ConnectionsLog log = Robolectric.buildActivity(ConnectionsLog.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = log.findViewById(R.id.list_view);
        assertEquals(1, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().matches("(?s).+\nConnected: .*Home.*"));
        ConnectionServiceTest.network(null);
        ConnectionServiceTest.network("Home");
        monitor.destroy();
        assertEquals(1, list.getCount());
        shadowOf(log).clickMenuItem(R.id.item_restart);
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getCount());
        assertTrue(list.getItemAtPosition(1).toString().endsWith("\nConnection lost"));
        shadowOf(log).clickMenuItem(R.id.item_clean);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getCount());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("app_conlog", null));
    }
}
