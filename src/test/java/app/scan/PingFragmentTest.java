package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PingFragmentTest {

    /** The main screen (onboarded; its IP info lookup pointed at 127.0.0.1) showing tool id. */
    @SuppressWarnings("unchecked")
    static <T> T show(int id) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true).putString("geo_service_url", "http://127.0.0.1:9/").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment(id, null);
        ShadowLooper.idleMainLooper();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(Integer.toString(id - 1));
    }

    /** Types text into the input and taps the button, as a user does. */
    static void type(android.view.View root, int input, String text, int button) {
        ((TextView) root.findViewById(input)).setText(text);
        root.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pingsLoopbackByAddressAndName() throws Exception {
        PingFragment ping = show(3);
        for (String host : new String[]{"127.0.0.1", "localhost"}) {
            type(ping.getView(), R.id.ping_host, host, R.id.ping_start);
            waitFor(() -> ping.resultAdapter.getCount() >= 2);
            assertTrue(ping.resultAdapter.getItem(0), ping.resultAdapter.getItem(0).matches("1\\. (127\\.0\\.0\\.1|localhost): [\\d.]+ ms.*"));
            assertTrue(util.AppUtils.getString("ping_history", "").contains(host));
            ping.startButton.performClick();
        }
    }

    @Test
    public void theSameButtonStopsARunningPing() throws Exception {
        PingFragment ping = show(3);
        type(ping.getView(), R.id.ping_host, "127.0.0.1", R.id.ping_start);
        Thread thread = ping.pingThread;
        ping.startButton.performClick();
        thread.join(10000);
        assertFalse(thread.isAlive());
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ping.resultAdapter.getCount());
        assertFalse(ping.ready);
        assertNull(ping.pingThread);
    }

    @Test
    public void everyToolRefusesAnInvalidHost() {
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.invalid_input);
        PingFragment ping = show(3);
        type(ping.getView(), R.id.ping_host, "bad host_name!", R.id.ping_start);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        assertNull(ping.pingThread);
        TraceFragment trace = show(4);
        type(trace.getView(), R.id.trace_host, "", R.id.trace_start);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        assertNull(trace.traceTask);
        PortScanFragment ports = show(6);
        type(ports.getView(), R.id.portscan_host, "-x-", R.id.portscan_start);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        assertNull(ports.scanPool);
        LanScanFragment lan = show(7);
        type(lan.getView(), R.id.lanscan_host, "127.0.0", R.id.lanscan_start);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        assertNull(lan.scanPool);
    }
}
