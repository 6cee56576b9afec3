package task;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.scan.WhoisFragment;
import executor.ExecutorQueue;
import util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Whois query over TCP. Params: the query, the server, the port as text. The server
 * "DEFAULT_WHOIS" starts at IANA and follows the referrals each answer names; any other server is
 * asked once. The result is the answer text (or an error line) for the fragment.
 */
public final class WhoisTask extends AsyncTask<String, Void, String> {
    public static final String DEFAULT_SERVER = "DEFAULT_WHOIS";
    public static final String IANA_SERVER = "whois.iana.org";
    /** Referral lines: IANA "refer:", registries "whois:", registrars, and RIR "ReferralServer:". */
    public static final Pattern REFERRAL = Pattern.compile(
            "^\\s*(?:refer|whois|Registrar WHOIS Server|ReferralServer)\\s*:\\s*(?:r?whois://)?([A-Za-z0-9.\\-]+)(?::(\\d+))?",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    public static final int MAX_REFERRALS = 3;

    public final WhoisFragment listener;
    /** Runs ActionRunnable kind 5, which disconnects the client to stop a running query. */
    public final ExecutorQueue queue = new ExecutorQueue();
    public volatile WhoisClient client;

    public WhoisTask(WhoisFragment listener) {
        this.listener = listener;
    }

    /**
     * The whois server for a query: ARIN for an address, otherwise the server of its top-level
     * domain under whois-servers.net ("example.com" gives "com.whois-servers.net").
     */
    public static String whoisServer(String host) {
        if (TextUtils.isEmpty(host)) return DEFAULT_SERVER;
        String h = host.trim().toLowerCase(Locale.US);
        if (AppUtils.ipPattern.matcher(h).matches() || h.contains(":")) {
            return "whois.arin.net";
        }
        if (h.endsWith(".")) h = h.substring(0, h.length() - 1);
        int dot = h.lastIndexOf('.');
        String tld = dot >= 0 ? h.substring(dot + 1) : h;
        return tld + ".whois-servers.net";
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) listener.onFinished();
    }

    @Override
    protected final String doInBackground(String... params) {
        String query = params[0];
        String server = params.length > 1 ? params[1] : DEFAULT_SERVER;
        int port = 43;
        try {
            port = Integer.parseInt(params[2]);
        } catch (Exception ignored) {
        }
        boolean follow = TextUtils.isEmpty(server) || DEFAULT_SERVER.equals(server);
        if (follow) {
            server = IANA_SERVER;
            port = 43;
        }
        StringBuilder out = new StringBuilder();
        try {
            for (int hop = 0; hop <= MAX_REFERRALS && !isCancelled(); hop++) {
                String answer = query(server, port, query);
                if (out.length() > 0) out.append("\n");
                out.append(answer);
                if (!follow) break;
                Matcher m = REFERRAL.matcher(answer);
                if (!m.find()) break;
                String next = m.group(1);
                int nextPort = m.group(2) != null ? Integer.parseInt(m.group(2)) : 43;
                if (next.equalsIgnoreCase(server) && nextPort == port) break;
                server = next;
                port = nextPort;
                out.append("\n# ").append(server).append("\n");
            }
        } catch (Exception e) {
            if (isCancelled()) return null;
            if (out.length() > 0) out.append("\n");
            out.append("Error: ").append(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return out.toString();
    }

    public final String query(String server, int port, String query) throws IOException {
        WhoisClient whois = new WhoisClient();
        client = whois;
        try {
            whois.connect(server, port);
            return whois.query(query);
        } finally {
            whois.disconnect();
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        if (listener != null) listener.onResult(result);
    }

    /** One whois connection: the query line goes out, the answer is read until the server closes. */
    public static final class WhoisClient {
        public static final int TIMEOUT = 10000;
        public Socket socket;

        public final void connect(String host, int port) throws IOException {
            Socket s = new Socket();
            socket = s;
            s.setSoTimeout(TIMEOUT);
            s.connect(new InetSocketAddress(host, port), TIMEOUT);
        }

        public final String query(String query) throws IOException {
            OutputStream os = socket.getOutputStream();
            os.write((query + "\r\n").getBytes(StandardCharsets.UTF_8));
            os.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }

        public final void disconnect() throws IOException {
            Socket s = socket;
            if (s != null) {
                s.close();
            }
        }
    }
}
