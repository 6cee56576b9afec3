/*
 * Reacts to spinner selections on three settings screens, with each mode casting owner to a
 * different fragment type. The DNS mode stores the chosen item text and persists its position. The
 * theme mode saves and applies a new theme only when it has changed. The WHOIS mode sets the
 * fragment's server and port, then persists the position.
 */
package app.scan;

import android.view.View;
import android.widget.AdapterView;

import app.handlers.BaseFragment;

import util.AppUtils;
import task.WhoisTask;

/**
 * Spinner listener. Mode 0 stores the chosen DNS server on a DnsFragment, mode 1 switches the
 * theme on a SettingsFragment, and any other mode picks the WHOIS server on a WhoisFragment.
 */
public final class ServerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final BaseFragment owner;

    public ServerSelectionListener(BaseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 1: {
                // Spinners also report their initial selection, so comparing with the stored theme
                // id (default 0) skips re-applying an unchanged theme. For example, choosing 2
                // when 2 is stored does nothing, while choosing 1 writes 1 and calls applyTheme.
                if (position != AppUtils.getInt(0, "app_theme_id_v2")) {
                    AppUtils.writeInt(position, "app_theme_id_v2");
                    SettingsFragment.applyTheme((SettingsFragment) this.owner);
                }
                break;
            }
            default: {
                WhoisFragment whoisFragment = (WhoisFragment) this.owner;
                String host = AppUtils.getText(whoisFragment.hostInput);

                switch (position) {
                    case 0: {
                        whoisFragment.lastHost = "DEFAULT_WHOIS";
                        whoisFragment.port = 43;
                        break;
                    }
                    case 1: {
                        // Uses a custom server from preferences, defaulting to whois.internic.net
                        // on 43. If the host or the port fails validation, the settings dialog
                        // opens and lastHost and port keep their previous values, though the
                        // position below is still saved.
                        String host_value = AppUtils.getString("whois_s_v3", "whois.internic.net");
                        int port = AppUtils.getInt(43, "whois_port_v3");
                        if (AppUtils.isValidHost(host_value) && AppUtils.isValidPort(port)) {
                            whoisFragment.lastHost = host_value;
                            whoisFragment.port = port;
                        } else {
                            whoisFragment.showSettingsDialog();
                        }
                        break;
                    }
                    case 2: {
                        // The server is derived from the host typed in hostInput, which is read
                        // before the switch.
                        whoisFragment.lastHost = WhoisTask.whoisServer(host);
                        whoisFragment.port = 43;
                        break;
                    }
                    default: {
                        Object serverName = parent.getItemAtPosition(position);
                        // Later positions use the spinner item itself as the server name, so the
                        // item must be a String or the cast throws.
                        whoisFragment.lastHost = (String) serverName;
                        whoisFragment.port = 43;
                        break;
                    }
                }

                AppUtils.writeInt(position, "spinner_whois_v4");
                break;
            }
            case 0: {
                // A non-String item or a non-DnsFragment owner is swallowed here, leaving
                // selectedDns and the stored position unchanged.
                try {
                    DnsFragment dnsFragment = (DnsFragment) this.owner;
                    Object serverName = parent.getItemAtPosition(position);
                    dnsFragment.selectedDns = (String) serverName;
                    AppUtils.writeInt(position, "spinner_dns_v4");
                } catch (Exception ignored) {}
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        switch (mode) {
            // Only the WHOIS mode resets on an empty selection, back to DEFAULT_WHOIS on port 43;
            // the DNS and theme modes keep their state.
            default:
                WhoisFragment whoisFragment = (WhoisFragment) this.owner;
                whoisFragment.lastHost = "DEFAULT_WHOIS";
                whoisFragment.port = 43;
                return;
            case 0:
            case 1:
                return;
        }
    }

    private final void onNothingSelectedDns(AdapterView<?> parent) {
    }

    private final void onNothingSelectedTheme(AdapterView<?> parent) {
    }
}
