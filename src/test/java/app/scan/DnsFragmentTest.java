package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Spinner;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import util.HistoryStore;

import java.net.DatagramSocket;
import java.net.InetAddress;

import standin.DnsServer;

@RunWith(RobolectricTestRunner.class)
public class DnsFragmentTest {
    private MainActivity activity;
    private DnsFragment fragment;

    private void open(String server) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment(8, null);
        idle();
        fragment = (DnsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.serverInput.setText(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the record type in the spinner, types the host, taps start and waits (bounded) for the answer. */
    private String lookup(String host, int type) throws Exception {
        ((Spinner) activity.findViewById(R.id.dns_type)).setSelection(type);
        idle();
        fragment.hostInput.setText(host);
        fragment.searchButton.performClick();
        for (int i = 0; i < 150 && fragment.ready; i++) {
            Thread.sleep(100);
            idle();
        }
        for (int i = 0; i < 20 && fragment.statusText.getText().length() == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        return fragment.statusText.getText().toString();
    }

    @Test
    public void looksUpRecordsAtTheTypedServer() throws Exception {
        DnsServer server = new DnsServer(0, "stubs/standin/zone.txt");
        server.start();
        try {
            open("127.0.0.1:" + server.getPort());
            assertTrue(lookup("example.test", 0).contains("127.0.0.10"));
            String mx = lookup("example.test", 2);
            assertEquals("MX", fragment.selectedDns);
            assertTrue(mx, mx.contains("10 mail.example.test."));
            assertTrue(lookup("example.test", 3).contains("v=spf1 -all"));
            assertTrue(lookup("127.0.0.20", 4).contains("other.test."));
            assertTrue(new HistoryStore("dns_history", 0).data.toString().contains("127.0.0.20"));
        } finally {
            server.close();
        }
    }

    @Test
    public void emptyHostIsRefusedAndASilentServerGivesAnError() throws Exception {
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            open("127.0.0.1:" + silent.getLocalPort());
            assertEquals("", lookup("", 0));
            assertEquals(activity.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
            String answer = lookup("example.test", 0);
            assertTrue(answer, answer.contains("@127.0.0.1:" + silent.getLocalPort()) && !answer.contains("127.0.0.10"));
        }
    }
}
