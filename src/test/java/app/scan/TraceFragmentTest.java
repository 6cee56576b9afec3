package app.scan;

import static app.scan.PingFragmentTest.show;
import static app.scan.PingFragmentTest.type;
import static app.scan.PingFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TraceFragmentTest {

    @Test
    public void tracesLoopbackAndSendsAHopToPing() throws Exception {
        TraceFragment trace = show(4);
        for (String host : new String[]{"127.0.0.1", "localhost"}) {
            type(trace.getView(), R.id.trace_host, host, R.id.trace_start);
            waitFor(() -> !trace.ready && trace.resultAdapter.getCount() > 1);
            // The header, then hop 1: the target itself.
            assertEquals(2, trace.resultAdapter.getCount());
            assertTrue(trace.resultAdapter.getItem(1), trace.resultAdapter.getItem(1).matches("1 .*\\(127\\.0\\.0\\.1\\) .*ms"));
        }
        // A tap on the hop opens its menu (HostActionListener mode 1); "Ping" takes the hop there.
        ListView list = trace.getView().findViewById(R.id.listview_trace);
        list.performItemClick(null, 1, 1);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        PingFragment ping = (PingFragment) trace.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("127.0.0.1", ping.hostInput.getText().toString());
    }
}
