/*
 * Saves the whois settings dialog. The server is stored under whois_s_v3 and copied to the
 * fragment only if isValidHost accepts it. The port is stored under whois_port_v3 and copied only
 * if isValidPort accepts it.
 */
package app.scan;

import android.content.DialogInterface;
import android.widget.EditText;

import util.AppUtils;

public final class WhoisSettingsListener implements DialogInterface.OnClickListener {
    public final EditText serverInput;
    public final EditText portInput;
    public final WhoisFragment fragment;

    public WhoisSettingsListener(WhoisFragment fragment, EditText serverInput, EditText portInput) {
        this.fragment = fragment;
        this.serverInput = serverInput;
        this.portInput = portInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String server = AppUtils.getText(this.serverInput);
        int port = 43;
        try {
            // Unparsable text leaves the port at 43: an entry of "abc" throws, the catch ignores
            // the exception, and 43 is then checked and saved.
            port = Integer.parseInt(AppUtils.getText(this.portInput));
        } catch (Exception ignored) {
        }
        boolean valid = AppUtils.isValidHost(server);
        WhoisFragment whoisFragment = this.fragment;
        if (valid) {
            whoisFragment.lastHost = server;
            AppUtils.saveString("whois_s_v3", server);
        }
        if (AppUtils.isValidPort(port)) {
            whoisFragment.port = port;
            AppUtils.writeInt(port, "whois_port_v3");
        }
    }
}
