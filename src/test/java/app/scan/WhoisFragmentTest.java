package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.HistoryStore;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import standin.WhoisServer;

@RunWith(RobolectricTestRunner.class)
public class WhoisFragmentTest {
    private MainActivity activity;
    private WhoisFragment fragment;

    /** Opens the whois tool and sets the custom server through the settings dialog. */
    private void open(int port) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("app_onboarded", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showFragment(2, null);
        idle();
        fragment = (WhoisFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        fragment.settingsButton.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.whois_server)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.whois_port)).setText(Integer.toString(port));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, fragment.serverSpinner.getSelectedItemPosition());
        assertEquals("127.0.0.1", fragment.lastHost);
        assertEquals(port, fragment.port);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the host, taps start and waits (bounded) until the query has ended. */
    private String query(String host) throws Exception {
        fragment.hostInput.setText(host);
        fragment.startButton.performClick();
        for (int i = 0; i < 150 && (fragment.ready || fragment.resultView.getText().length() == 0); i++) {
            Thread.sleep(100);
            idle();
        }
        return fragment.resultView.getText().toString();
    }

    @Test
    public void queriesTheCustomServerAndCopiesTheAnswer() throws Exception {
        WhoisServer server = new WhoisServer(0, "stubs/standin/whois.txt");
        server.start();
        try {
            open(server.getPort());
            assertTrue(query("example.test").contains("Registrar: Stand-in Registrar"));
            assertTrue(query("127.0.0.1").contains("netname: LOOPBACK"));
            // an internationalised name is asked for by its ASCII form
            assertTrue(query("b\u00fccher.test").contains("XN--BCHER-KVA.TEST"));
            assertEquals(activity.getString(R.string.whois_retry), ShadowToast.getTextOfLatestToast());
            shadowOf(activity).clickMenuItem(R.id.action_copy);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("BCHER"));
            assertTrue(new HistoryStore("whois_history", 0).data.toString().contains("example.test"));
        } finally {
            server.close();
        }
    }

    @Test
    public void emptyHostIsRefusedAndStopDisconnectsASilentServer() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            silent.setSoTimeout(10000);
            open(silent.getLocalPort());
            fragment.startButton.performClick();
            idle();
            assertEquals("", fragment.resultView.getText().toString());
            assertEquals(activity.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());

            fragment.hostInput.setText("example.test");
            fragment.startButton.performClick();
            idle();
            assertTrue(fragment.ready);
            Socket accepted = silent.accept();
            accepted.setSoTimeout(10000);
            fragment.startButton.performClick();
            idle();
            InputStream in = accepted.getInputStream();
            while (in.read() != -1) {
                // the query line, then the end of the stream when the client disconnects
            }
            assertTrue(!fragment.ready);
            accepted.close();
        }
    }
}
