package task;

import android.net.DhcpInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import ads.ResultCallback;
import app.scan.HostLookupFragment;
import info.IpInfo;
import model.GeoResult;
import util.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.ReverseMap;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Network lookups that report to a ResultCallback: onFinished when the lookup starts, onResult with
 * its result when it ends (null on failure).
 * - kind 0: DNS lookup; params host, DNS server (optionally "server:port"), record type. The result
 *   is the answer as text.
 * - kind 1: host conversion; params host. A name gives its addresses, an address its name; each
 *   one goes to the listener's list as it is found.
 * - kind 2: geo lookup at the geo service (setting GEO_SERVICE_KEY); params host. An empty host
 *   asks for the device's own public address and gives an IpInfo, any other host a GeoResult.
 */
public final class NetworkTask extends AsyncTask<String, Void, Object> {
    /** The geo service address; the host asked for is appended to it. */
    public static final String GEO_SERVICE_KEY = "geo_service_url";
    public static final String GEO_SERVICE_DEFAULT = "http://ip-api.com/json/";
    public static final String GEO_FIELDS = "status,message,country,countryCode,region,regionName,city,district,zip,lat,lon,timezone,isp,org,as,query";

    public final int kind;
    public ResultCallback listener;

    public NetworkTask(ResultCallback listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) listener.onFinished();
    }

    @Override
    protected final Object doInBackground(String... params) {
        try {
            switch (kind) {
                case 0:
                    return dnsLookup(params[0], params.length > 1 ? params[1] : null, params.length > 2 ? params[2] : null);
                case 1:
                    convert(params[0]);
                    return null;
                default:
                    return geoLookup(params.length > 0 ? params[0] : "");
            }
        } catch (Exception e) {
            if (kind == 0) {
                return "Error: " + e.getMessage();
            }
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (listener != null) listener.onResult(result);
    }

    /** The record type from the spinner text, e.g. "MX" or "MX (mail)"; A when unknown. */
    public static int recordType(String typeText) {
        if (TextUtils.isEmpty(typeText)) return Type.A;
        String token = typeText.trim().split("[\\s(]")[0].toUpperCase(Locale.US);
        int type = Type.value(token);
        return type < 0 ? Type.A : type;
    }

    public static String dnsLookup(String host, String server, String typeText) throws Exception {
        int type = recordType(typeText);
        if (TextUtils.isEmpty(server)) {
            server = DefaultHost.defaultHost();
        }
        // "host:port" picks another port than 53; a bare IPv6 address has several colons and no
        // port, "[v6]:port" has one.
        String serverHost = server.trim();
        int port = 53;
        if (serverHost.startsWith("[") && serverHost.contains("]:")) {
            port = Integer.parseInt(serverHost.substring(serverHost.indexOf("]:") + 2));
            serverHost = serverHost.substring(1, serverHost.indexOf("]:"));
        } else if (serverHost.indexOf(':') > 0 && serverHost.indexOf(':') == serverHost.lastIndexOf(':')) {
            port = Integer.parseInt(serverHost.substring(serverHost.indexOf(':') + 1));
            serverHost = serverHost.substring(0, serverHost.indexOf(':'));
        }
        SimpleResolver resolver = new SimpleResolver(serverHost);
        resolver.setPort(port);
        resolver.setTimeout(Duration.ofSeconds(5));
        Name name;
        // An address asked for its PTR record is turned into its reverse name.
        if (type == Type.PTR && AppUtils.ipPattern.matcher(host).matches()) {
            name = ReverseMap.fromAddress(host);
        } else {
            name = Name.fromString(host.endsWith(".") ? host : host + ".");
        }
        Lookup lookup = new Lookup(name, type);
        lookup.setResolver(resolver);
        lookup.setCache(null);
        Record[] records = lookup.run();
        StringBuilder sb = new StringBuilder();
        sb.append(";; ").append(Type.string(type)).append(" ").append(name).append(" @")
                .append(serverHost).append(port != 53 ? ":" + port : "").append("\n");
        if (lookup.getResult() == Lookup.SUCCESSFUL && records != null) {
            for (Record record : records) {
                sb.append(record.toString()).append("\n");
            }
        } else {
            sb.append(";; ").append(lookup.getErrorString()).append("\n");
        }
        return sb.toString();
    }

    /** Each address of a name, or the name of an address, goes to the listener's result list. */
    public final void convert(String host) throws Exception {
        HostLookupFragment fragment = (HostLookupFragment) listener;
        if (AppUtils.ipPattern.matcher(host).matches()) {
            InetAddress address = InetAddress.getByName(host);
            fragment.queueLookup(address.getCanonicalHostName());
            return;
        }
        for (InetAddress address : InetAddress.getAllByName(host)) {
            if (isCancelled()) return;
            fragment.queueLookup(address.getHostAddress());
        }
    }

    public static String geoServiceUrl() {
        String url = AppUtils.getString(GEO_SERVICE_KEY, GEO_SERVICE_DEFAULT);
        return TextUtils.isEmpty(url) ? GEO_SERVICE_DEFAULT : url;
    }

    public static Object geoLookup(String host) throws Exception {
        String query = host == null ? "" : host.trim();
        String base = geoServiceUrl();
        if (!base.endsWith("/")) base = base + "/";
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(base + query + "?fields=" + GEO_FIELDS).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) return null;
            JSONObject json = new JSONObject(body.string());
            if (!"success".equalsIgnoreCase(json.optString("status", "success"))) return null;
            if (query.isEmpty()) {
                DhcpInfo dhcp = DefaultHost.getDhcpInfo();
                String gateway = dhcp != null ? DefaultHost.formatIp(dhcp.gateway) : "N/A";
                return new IpInfo(json, gateway);
            }
            return new GeoResult(query, json);
        }
    }
}
