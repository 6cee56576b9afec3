package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.TimeZone;

import standin.GeoServer;
import task.NetworkTask;

@RunWith(RobolectricTestRunner.class)
public class IpInfoFragmentTest {
    private IpInfoFragment fragment;

    /** Opens the IP info tool with the geo service setting pointed at 127.0.0.1:port. */
    private void open(int port) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true)
                .putString(NetworkTask.GEO_SERVICE_KEY, "http://127.0.0.1:" + port + "/json/").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment(1, null);
        idle();
        fragment = (IpInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps refresh and waits (bounded) until the lookup has ended. */
    private void refresh() throws Exception {
        fragment.refreshButton.performClick();
        idle();
        for (int i = 0; i < 150 && fragment.ready; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void refreshFillsThePublicAddressAndItsLocation() throws Exception {
        GeoServer server = new GeoServer(0, "stubs/standin/geo.txt");
        server.start();
        try {
            open(server.getPort());
            refresh();
            assertEquals("127.0.0.1", text(fragment.publicIpView));
            assertEquals("Region: North Origin", text(fragment.regionView));
            assertEquals("District: Old Quarter", text(fragment.districtView));
            assertTrue(text(fragment.latencyView).contains("Lat: 51.5"));
            for (int i = 0; i < 100 && !text(fragment.timezoneView).contains(TimeZone.getDefault().getID()); i++) {
                Thread.sleep(100);
                idle();
            }
            assertTrue(text(fragment.timezoneView).contains(TimeZone.getDefault().getID()));
        } finally {
            server.close();
        }
    }

    @Test
    public void stopAndAFailedLookupShowNotAvailable() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            open(silent.getLocalPort());
            fragment.refreshButton.performClick();
            idle();
            try (Socket accepted = silent.accept()) {
                assertTrue(fragment.ready);
                fragment.refreshButton.performClick();
                idle();
            }
            assertFalse(fragment.ready);
            assertEquals("N/A", text(fragment.publicIpView));
            assertEquals(fragment.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        }
        // The port is closed now: the service does not answer.
        ShadowToast.reset();
        refresh();
        assertEquals("N/A", text(fragment.publicIpView));
        assertEquals(fragment.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
    }
}
