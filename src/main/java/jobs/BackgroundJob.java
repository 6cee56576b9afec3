package jobs;

import android.app.Activity;

import com.belromex.iptools.R;

import util.AppUtils;
import util.HistoryStore;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Kind 2: Wake-on-LAN. The magic packet (six 0xFF bytes, then the MAC sixteen times) goes by UDP to
 * the device's address and port; a toast on the activity tells how it went, and a sent MAC is kept
 * in the "wol_history" suggestions.
 */
public final class BackgroundJob implements Runnable {
    public final String mac;
    public final String address;
    public final String port;
    public final Activity activity;
    public final int kind;

    public BackgroundJob(String mac, String address, String port, Activity activity, int kind) {
        this.mac = mac;
        this.address = address;
        this.port = port;
        this.activity = activity;
        this.kind = kind;
    }

    /** "01:23:45:67:89:ab" or "01-23-45-67-89-AB" to its six bytes. */
    public static byte[] macBytes(String mac) {
        String[] parts = mac.trim().split("[:\\-]");
        if (parts.length != 6) {
            throw new IllegalArgumentException("Invalid MAC address: " + mac);
        }
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    public static byte[] magicPacket(String mac) {
        byte[] macBytes = macBytes(mac);
        byte[] packet = new byte[6 + 16 * macBytes.length];
        for (int i = 0; i < 6; i++) {
            packet[i] = (byte) 0xff;
        }
        for (int i = 6; i < packet.length; i += macBytes.length) {
            System.arraycopy(macBytes, 0, packet, i, macBytes.length);
        }
        return packet;
    }

    @Override
    public final void run() {
        if (kind != 2) {
            return;
        }
        boolean sent;
        try {
            byte[] packet = magicPacket(mac);
            InetAddress target = InetAddress.getByName(address);
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setBroadcast(true);
                socket.send(new DatagramPacket(packet, packet.length, target, Integer.parseInt(port)));
            }
            // A sent MAC joins the suggestions of the device dialog's MAC field.
            new HistoryStore("wol_history", 0).add(mac);
            sent = true;
        } catch (Exception e) {
            sent = false;
        }
        final boolean ok = sent;
        activity.runOnUiThread(() -> AppUtils.showToast(activity.getString(ok ? R.string.text_ok : R.string.wrong)));
    }
}
