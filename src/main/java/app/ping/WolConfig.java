/*
 * Holds a named entry of index, MAC, IP, ping and port values, stored in a private
 * SharedPreferences file named by the group string. One constructor takes the values directly and
 * the other loads them from that file. save() writes them back.
 */
package app.ping;

import android.content.Context;
import android.content.SharedPreferences;

import com.belromex.iptools.Autodafe;

import ads.AdsInitializer;

public final class WolConfig {
    public final SharedPreferences prefs;
    public String name;
    public int index;
    public String ip;
    public String ping;
    public String mac;
    public int port;

    public WolConfig(int index, String group, String mac, int port, String ip, String ping) {
        AdsInitializer.getInstance();
        this.prefs = Autodafe.instance().getSharedPreferences(group, Context.MODE_PRIVATE);

        this.name = group;
        this.index = index;
        this.ip = ip;
        this.ping = ping;
        this.mac = mac;
        this.port = port;
    }

    public WolConfig(String group) {
        AdsInitializer.getInstance();
        this.prefs = Autodafe.instance().getSharedPreferences(group, Context.MODE_PRIVATE);

        this.name = group;
        // Missing keys fall back to 0 or an empty string, and name comes from the group argument
        // rather than the stored wol_name key.
        this.index = prefs.getInt("wol_index", 0);
        this.ip = prefs.getString("wol_ip", "");
        this.ping = prefs.getString("wol_ping", "");
        this.mac = prefs.getString("wol_mac", "");
        this.port = prefs.getInt("wol_port", 0);
    }

    public final void save() {
        // Every key gets its own editor and apply call, so each write is queued asynchronously by
        // itself instead of being committed as one batch.
        this.prefs.edit().putString("wol_name", this.name).apply();
        this.prefs.edit().putInt("wol_index", this.index).apply();
        this.prefs.edit().putString("wol_mac", this.mac).apply();
        this.prefs.edit().putString("wol_ip", this.ip).apply();
        this.prefs.edit().putString("wol_ping", this.ping).apply();
        this.prefs.edit().putInt("wol_port", this.port).apply();
    }
}
