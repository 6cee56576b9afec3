package app.scan;

import static app.scan.PingFragmentTest.show;
import static app.scan.PingFragmentTest.type;
import static app.scan.PingFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belromex.iptools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PortScanFragmentTest {

    @Test
    public void listsTheOpenPortsOfLoopback() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        try (ServerSocket a = new ServerSocket(0, 5, lo); ServerSocket b = new ServerSocket(0, 5, lo);
             ServerSocket closed = new ServerSocket(0, 5, lo)) {
            int low = Math.min(a.getLocalPort(), b.getLocalPort()), high = Math.max(a.getLocalPort(), b.getLocalPort());
            closed.close();
            PortScanFragment scan = show(6);
            ((TextView) scan.getView().findViewById(R.id.portscan_ports)).setText(high + "," + closed.getLocalPort() + "," + low);
            type(scan.getView(), R.id.portscan_host, "127.0.0.1", R.id.portscan_start);
            waitFor(() -> scan.scanPool == null && !scan.ready);
            assertEquals(Arrays.asList(low + "/tcp open", high + "/tcp open"),
                    Arrays.asList(scan.resultAdapter.getItem(0), scan.resultAdapter.getItem(1)));
            assertEquals(2, scan.resultAdapter.getCount());
        }
    }
}
