package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belromex.iptools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import standin.GeoServer;
import task.NetworkTask;
import util.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class IPFinderTest {
    private IPFinder finder;

    /** Opens the IP finder with the geo service setting pointed at 127.0.0.1:port. */
    private void open(int port) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NetworkTask.GEO_SERVICE_KEY, "http://127.0.0.1:" + port + "/json/").commit();
        finder = Robolectric.buildActivity(IPFinder.class).setup().get();
    }

    /** Types the host, taps go and waits (bounded) until the lookup has ended. */
    private void find(String host) throws Exception {
        finder.hostInput.setText(host);
        finder.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 150 && finder.busy; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void lookupsByNameAndByAddressFillTheScreen() throws Exception {
        GeoServer server = new GeoServer(0, "stubs/standin/geo.txt");
        server.start();
        try {
            open(server.getPort());
            find("localhost");
            assertEquals("Host localhost", finder.hostView.getText().toString());
            assertEquals("Country Loopland", finder.countryView.getText().toString());
            find("127.1.2.3");
            assertEquals("IP 127.1.2.3", finder.ipView.getText().toString());
            assertEquals("City Echoville", finder.cityView.getText().toString());
            assertEquals("ISP Echo Telecom", finder.ispView.getText().toString());
            shadowOf(finder).clickMenuItem(R.id.menu_map);
            Intent map = shadowOf(finder).getNextStartedActivity();
            assertEquals("geo:0,0?q=35.68,139.69(127.1.2.3)", map.getDataString());
            assertTrue(new HistoryStore("finder_history", 0).data.toString().contains("localhost, 127.1.2.3"));
        } finally {
            server.close();
        }
    }

    @Test
    public void badHostIsRefusedAndAFailedLookupEnds() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        open(port);
        String before = finder.ipView.getText().toString();
        find("bad host!");
        assertEquals(finder.getString(R.string.msg_e4), ShadowToast.getTextOfLatestToast());
        assertNull(finder.lookupTask);
        find("127.0.0.1");
        assertFalse(finder.busy);
        assertEquals(before, finder.ipView.getText().toString());
    }
}
