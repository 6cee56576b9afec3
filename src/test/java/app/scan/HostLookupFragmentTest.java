package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.HistoryStore;

@RunWith(RobolectricTestRunner.class)
public class HostLookupFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HostLookupFragment fragment;

    private void open() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.showFragment(10, null);
        idle();
        fragment = (HostLookupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the host, taps start and waits (bounded) until the conversion has ended. */
    private String convert(String host) throws Exception {
        fragment.hostInput.setText(host);
        fragment.searchButton.performClick();
        for (int i = 0; i < 100 && fragment.ready; i++) {
            Thread.sleep(100);
            idle();
        }
        idle();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < fragment.resultsAdapter.getCount(); i++) {
            rows.append(fragment.resultsAdapter.getItem(i)).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void convertsNameToAddressAndBackAndOpensTheRowMenu() throws Exception {
        open();
        assertTrue(convert("localhost").contains("127.0.0.1\n"));
        assertTrue(convert("127.0.0.1").contains("localhost\n"));
        assertEquals("[localhost, 127.0.0.1]", new HistoryStore("conv_history", 0).data.toString());

        ListView list = activity.findViewById(R.id.hostconv_list);
        shadowOf(list).performItemClick(0);
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu.getListView()).performItemClick(0);
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("localhost", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // "Whois" (row 6) opens the whois tool with the row's host.
        shadowOf(list).performItemClick(0);
        idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(6);
        idle();
        WhoisFragment whois = (WhoisFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("localhost", whois.hostInput.getText().toString());
    }

    /** Whois, ping, traceroute, port scan, DNS and conversion each take a shared host once. */
    @Test
    public void sharedHostFillsTheFieldOnceAndTypedTextSurvivesAResume() throws Exception {
        open();
        for (int tool : new int[]{2, 3, 4, 6, 8, 10}) {
            Bundle args = new Bundle();
            args.putString("extra_host", "localhost");
            activity.showFragment(tool, args);
            idle();
            Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            TextView host = (TextView) shown.getClass().getField("hostInput").get(shown);
            assertEquals("localhost", host.getText().toString());
            host.setText("127.0.0.1");
            controller.pause().resume();
            assertEquals(shown.getClass().getSimpleName(), "127.0.0.1", host.getText().toString());
        }
    }

    @Test
    public void emptyHostIsRefused() throws Exception {
        open();
        assertEquals("", convert(""));
        assertEquals(activity.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
    }
}
