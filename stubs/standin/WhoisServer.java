/*
 * Stand-in for a whois server, which can't be had here: answers each query (one line over TCP, as
 * whois clients send it) with the record of that name in a data file, or "No match".
 * Run: java -cp <classpath> standin.WhoisServer <port> stubs/standin/whois.txt
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class WhoisServer extends Thread {
    private final ServerSocket server;
    private final Map<String, String> records = new LinkedHashMap<>();

    /** The data file holds records separated by blank lines; the first line of each names it. */
    public WhoisServer(int port, String dataFile) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        for (String record : data.split("\\n\\s*\\n")) {
            String first = record.trim().split("\\n")[0];
            int colon = first.indexOf(':');
            if (colon > 0) records.put(first.substring(colon + 1).trim().toLowerCase(Locale.ROOT), record.trim() + "\n");
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    String answer(String query) {
        String key = query.trim().toLowerCase(Locale.ROOT);
        if (key.startsWith("domain ")) key = key.substring(7).trim();
        String record = records.get(key);
        return record != null ? record : "No match for \"" + query.trim().toUpperCase(Locale.ROOT) + "\".\n";
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String query = in.readLine();
                OutputStream out = socket.getOutputStream();
                out.write(answer(query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        WhoisServer server = new WhoisServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/standin/whois.txt");
        System.out.println("whois stand-in on 127.0.0.1:" + server.getPort());
        server.run();
    }
}
