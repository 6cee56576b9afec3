package trace;

import android.os.AsyncTask;

import ads.ResultCallback;
import app.ping.TraceHop;
import app.scan.TraceFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Traceroute with the system ping: one echo per TTL from 1 up. A hop that answers "time to live
 * exceeded" is the next router; the trace ends when the target itself answers or after MAX_HOPS.
 * Each hop line goes to the fragment's list (startTrace); the listener hears onFinished at the
 * start and onResult at the end.
 */
public final class TraceAsyncTask extends AsyncTask<Void, String, String> {
    public static final int MAX_HOPS = 30;
    public static final int WAIT_SECONDS = 2;

    public final ResultCallback listener;
    public final String host;

    public TraceAsyncTask(TraceFragment listener, String host) {
        this.listener = listener;
        this.host = host;
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) listener.onFinished();
    }

    @Override
    protected final String doInBackground(Void... voids) {
        String target;
        try {
            target = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            publishProgress("Error: " + e.getMessage());
            return null;
        }
        publishProgress(String.format(Locale.US, "traceroute to %s (%s), %d hops max", host, target, MAX_HOPS));
        for (int ttl = 1; ttl <= MAX_HOPS && !isCancelled(); ttl++) {
            long start = System.currentTimeMillis();
            String output;
            try {
                output = ping(target, ttl);
            } catch (Exception e) {
                publishProgress("Error: " + e.getMessage());
                return null;
            }
            long elapsed = System.currentTimeMillis() - start;
            if (isCancelled()) break;
            TraceHop hop = new TraceHop(target, output);
            if (hop.nextHop == null) {
                publishProgress(String.format(Locale.US, "%d  *", ttl));
                continue;
            }
            String name = hop.nextHop;
            try {
                name = InetAddress.getByName(hop.nextHop).getCanonicalHostName();
            } catch (Exception ignored) {
            }
            publishProgress(String.format(Locale.US, "%d  %s (%s)  %d ms", ttl, name, hop.nextHop, elapsed));
            // Without "100% packet loss" the next hop is the target itself: it was reached.
            if (!output.contains("100% packet loss")) {
                break;
            }
        }
        return target;
    }

    /** One echo request with the given TTL; the output of ping (both streams). */
    public static String ping(String target, int ttl) throws Exception {
        ProcessBuilder pb = new ProcessBuilder("ping", "-c", "1", "-W", Integer.toString(WAIT_SECONDS),
                "-t", Integer.toString(ttl), target);
        pb.redirectErrorStream(true);
        Process process = pb.start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        if (!process.waitFor(WAIT_SECONDS + 3, TimeUnit.SECONDS)) {
            process.destroy();
        }
        return sb.toString();
    }

    @Override
    protected final void onProgressUpdate(String... lines) {
        if (listener instanceof TraceFragment) {
            for (String line : lines) {
                ((TraceFragment) listener).startTrace(line);
            }
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        if (listener != null) listener.onResult(result);
    }
}
