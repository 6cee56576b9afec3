package com.belromex.iptools.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.belromex.iptools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import util.AppUtils;
import utils.SwipeDeleteCallback;

@RunWith(RobolectricTestRunner.class)
public class WOLActivityTest {

    private static Dialog confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** Types a device into the open dialog and presses Save. */
    private static Dialog save(WOLActivity a, String name, String mac, String port) {
        a.nameInput.setText(name);
        a.hostInput.setText("127.0.0.1");
        a.macInput.setText(mac);
        a.portInput.setText(port);
        return confirm();
    }

    /** Taps the row and picks option (0 wake, 1 edit, 2 delete) of its menu. */
    private static void rowMenu(WOLActivity a, int position, int option) {
        a.deviceList.measure(480, 800);
        a.deviceList.layout(0, 0, 480, 800);
        a.deviceList.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addEditWakeSearchAndDeleteDevices() throws Exception {
        WOLActivity a = Robolectric.buildActivity(WOLActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        a.addButton.performClick();
        save(a, "pc", "01:23:45:67:89:AB", "9");
        a.addButton.performClick();
        save(a, "nas", "AA-BB-CC-DD-EE-FF", "9");
        assertEquals(View.GONE, a.emptyView.getVisibility());
        assertEquals("pc\u201a\u2017\u201anas", AppUtils.prefs().getString("app_wol", ""));

        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(10000);
            rowMenu(a, 0, 1);
            assertEquals("9", a.portInput.getText().toString());
            save(a, "pc", "01:23:45:67:89:AC", "" + listener.getLocalPort());
            assertEquals(listener.getLocalPort(), a.getSharedPreferences("pc", 0).getInt("wol_port", 0));
            // The row shows the edited MAC at once.
            a.deviceList.measure(480, 800);
            a.deviceList.layout(0, 0, 480, 800);
            assertEquals("01:23:45:67:89:AC, 127.0.0.1", ((TextView) a.deviceList.findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.device_subtitle)).getText().toString());

            rowMenu(a, 0, 0);
            DatagramPacket packet = new DatagramPacket(new byte[200], 200);
            listener.receive(packet);
            byte[] expected = new byte[102];
            byte[] mac = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAC};
            for (int i = 0; i < 102; i++) expected[i] = i < 6 ? (byte) 0xFF : mac[(i - 6) % 6];
            assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
        }
        RouterPageTest.await(() -> a.getString(R.string.text_ok).equals(ShadowToast.getTextOfLatestToast()));
        a.addButton.performClick();
        assertEquals("01:23:45:67:89:AC", a.macInput.getAdapter().getItem(0));
        ShadowDialog.getLatestDialog().dismiss();

        SearchView search = (SearchView) a.searchItem.getActionView();
        a.searchItem.expandActionView();
        search.setQuery("ee-ff", false);
        assertEquals("nas", a.deviceAdapter.getItem(0).name);
        assertEquals(1, a.deviceAdapter.getItemCount());
        search.setQuery("", false);
        assertEquals(2, a.deviceAdapter.getItemCount());

        // A new name replaces the old device, in the list and in the store.
        rowMenu(a, 1, 1);
        save(a, "nas2", "AA-BB-CC-DD-EE-FF", "9");
        assertEquals(2, a.deviceAdapter.getItemCount());
        assertEquals("pc\u201a\u2017\u201anas2", AppUtils.prefs().getString("app_wol", ""));
        assertTrue(a.getSharedPreferences("nas", 0).getAll().isEmpty());

        rowMenu(a, 1, 2);
        confirm();
        assertEquals("pc", AppUtils.prefs().getString("app_wol", ""));
        new SwipeDeleteCallback(a.deviceAdapter).onSwiped(
                a.deviceList.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        confirm();
        assertEquals("", AppUtils.prefs().getString("app_wol", ""));
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
    }

    @Test
    public void badDeviceInputKeepsTheDialogOpen() {
        WOLActivity a = Robolectric.buildActivity(WOLActivity.class).setup().get();
        a.addButton.performClick();
        String[][] bad = {{"pc", "01:23:45", "9"}, {"", "01:23:45:67:89:AB", "9"},
                {"a/b", "01:23:45:67:89:AB", "9"}, {"pc", "01:23:45:67:89:AB", "70000"}};
        for (String[] input : bad) {
            ShadowToast.reset();
            assertTrue(save(a, input[0], input[1], input[2]).isShowing());
            assertEquals(a.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, a.deviceAdapter.getItemCount());
        assertEquals("", AppUtils.prefs().getString("app_wol", ""));
    }
}
