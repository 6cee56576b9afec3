package com.belromex.iptools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RouterPageTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address field of the address dialog. */
    private static TextView field(Dialog d) {
        return (TextView) ((ViewGroup) d.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    /** Serves a router page answering code on 127.0.0.1, stores its address, opens the page. */
    private RouterPage start(int code) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        return start("127.0.0.1:" + server.getAddress().getPort());
    }

    private RouterPage start(String stored) throws Exception {
        AppUtils.saveString("router_addr", stored);
        return Robolectric.buildActivity(RouterPage.class).setup().get();
    }

    private RouterPage loaded() throws Exception {
        RouterPage page = start(200);
        await(() -> ("http://" + address()).equals(shadowOf(page.webView).getLastLoadedUrl()));
        return page;
    }

    private String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void loadsStoredRouterAddressSetsAnotherAndResets() throws Exception {
        RouterPage page = loaded();
        shadowOf(page).clickMenuItem(R.id.action_page_url);
        assertEquals(address(), field(latest()).getText().toString());
        field(latest()).setText(address() + "/status");
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://" + address() + "/status", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(address() + "/status", AppUtils.getString("router_addr", ""));

        // Reset forgets the address; this device has no gateway, so the address dialog opens.
        shadowOf(page).clickMenuItem(R.id.action_page_url);
        Dialog reset = latest();
        press(reset, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("", AppUtils.getString("router_addr", ""));
        await(() -> latest() != reset && latest().isShowing());
        assertEquals("0.0.0.0", field(latest()).getText().toString());
    }

    @Test
    public void httpLoginCacheAndSslWarning() throws Exception {
        RouterPage page = loaded();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        List<String> calls = new ArrayList<>();
        HttpAuthHandler auth = new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { calls.add(user + "/" + password); }
            @Override public void cancel() { calls.add("cancel"); }
        };
        client.onReceivedHttpAuthRequest(page.webView, auth, "127.0.0.1", "/login");
        Dialog login = latest();
        TextView user = login.findViewById(R.id.dialogUsername);
        assertEquals("admin", user.getText().toString());
        user.setText("root");
        press(login, DialogInterface.BUTTON_POSITIVE);
        // The saved login answers the next challenge without a dialog.
        client.onReceivedHttpAuthRequest(page.webView, auth, "127.0.0.1", "/login");
        assertEquals(login, latest());
        assertEquals("root", AppUtils.getString("router_username", ""));
        shadowOf(page).clickMenuItem(R.id.action_page_reload);
        client.onReceivedHttpAuthRequest(page.webView, auth, "127.0.0.1", "/login");
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("root/admin", "root/admin", "cancel"), calls);

        // "Clear cache" clears behind a progress dialog, then loads the router address again.
        client.onReceivedHttpAuthRequest(page.webView, auth, "127.0.0.1", "/login");
        page.webView.loadUrl("about:blank");
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        await(() -> page.progressDialog != null && !page.progressDialog.isShowing());
        assertEquals("http://" + address(), shadowOf(page.webView).getLastLoadedUrl());

        List<String> ssl = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { ssl.add("proceed"); }
            @Override public void cancel() { ssl.add("cancel"); }
        };
        client.onReceivedSslError(page.webView, handler, null);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        client.onReceivedSslError(page.webView, handler, null);
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        Dialog last = latest();
        client.onReceivedSslError(page.webView, handler, null);
        assertEquals(last, latest());
        // With the warning turned off, the next certificate error cancels the load.
        assertEquals(List.of("proceed", "cancel", "cancel"), ssl);
    }

    @Test
    public void invalidOrFailingAddresses() throws Exception {
        RouterPage page = start("not a host");
        await(() -> latest() != null && latest().isShowing());
        assertNull(shadowOf(page.webView).getLastLoadedUrl());

        // A page that does not answer 200 falls back to the device's gateway (none here).
        RouterPage failing = start(500);
        await(() -> "http://0.0.0.0".equals(shadowOf(failing.webView).getLastLoadedUrl()));
    }
}
