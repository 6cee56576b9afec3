package app.scan;

import static app.scan.PingFragmentTest.show;
import static app.scan.PingFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.WOLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LanScanFragmentTest {

    private static int rowOf(LanScanFragment lan, String ip) {
        for (int i = 0; i < lan.resultAdapter.getCount(); i++) {
            if (lan.resultAdapter.getItem(i).split("[ \n]")[0].equals(ip)) return i;
        }
        return -1;
    }

    /** Taps menu entry item of the row of ip; the dialog it leaves on screen. */
    private static Dialog menu(LanScanFragment lan, String ip, int item) {
        int row = rowOf(lan, ip);
        ((ListView) lan.getView().findViewById(R.id.listview_lanscan)).performItemClick(null, row, row);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scansALoopbackRangeAndActsOnAHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The device's network as the system reports it: gateway 127.0.0.1.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        try (ServerSocket a = new ServerSocket(62078, 5, InetAddress.getByName("127.0.0.2"));
             ServerSocket b = new ServerSocket(62078, 5, InetAddress.getByName("127.0.0.3"))) {
            LanScanFragment lan = show(7);
            waitFor(() -> lan.settings != null && lan.hostInput.length() > 0);
            assertEquals("127.0.0.1", lan.hostInput.getText().toString());
            lan.hostInput.setText("127.0.0.1/29");
            lan.hostInput.onEditorAction(EditorInfo.IME_ACTION_GO);
            waitFor(() -> !lan.ready);
            assertTrue(rowOf(lan, "127.0.0.2") >= 0 && rowOf(lan, "127.0.0.3") >= 0 && rowOf(lan, "127.0.0.4") < 0);
            // With "ping_all_lan" the hosts that only answer a ping are listed too.
            util.AppUtils.saveBoolean("ping_all_lan", true);
            lan.startButton.performClick();
            waitFor(() -> !lan.ready);
            assertTrue(rowOf(lan, "127.0.0.4") >= 0 && rowOf(lan, "127.0.0.6") >= 0 && rowOf(lan, "127.0.0.7") < 0);

            menu(lan, "127.0.0.2", 0);
            assertEquals("127.0.0.2", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText().toString());
            menu(lan, "127.0.0.2", 1);
            Intent share = shadowOf(lan.activity).getNextStartedActivity();
            assertEquals("127.0.0.2", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
            Dialog consent = menu(lan, "127.0.0.2", 5);
            // Without premium the IP finder asks for an ad or premium first.
            assertTrue(consent.isShowing());
            consent.dismiss();
            // The reward, as the ad SDK delivers it, opens the finder for that row's host.
            lan.activity.onRewardedAdFinished();
            assertEquals("127.0.0.2", shadowOf(lan.activity).getNextStartedActivity().getStringExtra("extra_host"));
            menu(lan, "127.0.0.2", 7);
            Intent wake = shadowOf(lan.activity).getNextStartedActivity();
            assertEquals(WOLActivity.class.getName(), wake.getComponent().getClassName());
            assertEquals("127.0.0.2", wake.getStringExtra("extra_host"));
            menu(lan, "127.0.0.2", 3);
            PortScanFragment ports = (PortScanFragment) lan.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals("127.0.0.2", ports.hostInput.getText().toString());
        }
    }
}
