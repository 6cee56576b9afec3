/*
 * Stand-in for the geo IP service (ip-api.com's JSON API), which can't be had here: answers
 * GET /json/<host>?fields=a,b,... over HTTP on 127.0.0.1 by looking the address up in a data file
 * of address ranges. A name is resolved first; no host means the caller's own address. Unknown
 * addresses and names answer {"status":"fail"} as the service does.
 * Run: java -cp <classpath> standin.GeoServer <port> stubs/standin/geo.txt
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class GeoServer {
    static final String[] FIELDS = {"country", "countryCode", "region", "regionName", "city", "district",
            "zip", "lat", "lon", "timezone", "isp", "org", "as"};
    private final HttpServer server;
    private final List<String[]> ranges = new ArrayList<>();

    /** Each data line: first-last|country|countryCode|...|as (FIELDS order); '#' starts a comment. */
    public GeoServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) ranges.add(line.split("\\|", -1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void close() {
        server.stop(0);
    }

    static BigInteger number(InetAddress address) {
        return new BigInteger(1, address.getAddress());
    }

    /** The answer for host (an address or a name) asked by caller, with only the fields asked for. */
    JSONObject answer(String host, InetAddress caller, String fields) throws JSONException {
        JSONObject json = new JSONObject();
        InetAddress address;
        try {
            address = host.isEmpty() ? caller : InetAddress.getByName(host);
        } catch (IOException e) {
            return json.put("status", "fail").put("message", "invalid query").put("query", host);
        }
        json.put("status", "fail").put("message", "reserved range").put("query", address.getHostAddress());
        for (String[] range : ranges) {
            String[] bounds = range[0].split("-");
            try {
                InetAddress first = InetAddress.getByName(bounds[0]);
                InetAddress last = InetAddress.getByName(bounds[1]);
                if (first.getAddress().length != address.getAddress().length
                        || number(address).compareTo(number(first)) < 0 || number(address).compareTo(number(last)) > 0) {
                    continue;
                }
            } catch (IOException e) {
                continue;
            }
            json.put("status", "success").remove("message");
            for (int i = 0; i < FIELDS.length; i++) {
                String value = range[i + 1];
                json.put(FIELDS[i], FIELDS[i].equals("lat") || FIELDS[i].equals("lon") ? Double.valueOf(value) : value);
            }
            break;
        }
        if (fields == null) return json;
        JSONObject asked = new JSONObject();
        for (String field : fields.split(",")) {
            if (json.has(field)) asked.put(field, json.get(field));
        }
        return asked;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String host = URLDecoder.decode(path.startsWith("/json") ? path.substring(5) : path, "UTF-8").replace("/", "").trim();
        String fields = null;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("fields=")) fields = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        byte[] body;
        try {
            body = answer(host, exchange.getRemoteAddress().getAddress(), fields).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        GeoServer server = new GeoServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/standin/geo.txt");
        server.start();
        System.out.println("geo stand-in on http://127.0.0.1:" + server.getPort() + "/json/");
    }
}
